/*
 * Holds five string values for one device, filled by setters one at a time. There is no
 * constructor with arguments, so each field stays null until its setter runs. Nothing is checked
 * or converted, and count is kept as text rather than as a number.
 */
package app.pnd.fourg;

/**
 * One bonded Bluetooth device as the Bluetooth screen lists it.
 */
public class BluetoothBean {

    private String name, mac, status, mybtdevicename, count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMybtdevicename() {
        return mybtdevicename;
    }

    public void setMybtdevicename(String mybtdevicename) {
        this.mybtdevicename = mybtdevicename;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
