/*
 * Mutable holder for one call entry's details: number, name, image Uris, call time, duration,
 * status, date and state, set and read through getters and setters with no further logic. Fields
 * other than number are package-private, so code in this package can also read them directly.
 */
package velledor;

import android.net.Uri;

import java.util.Date;

public class Bean {
    public String number;
    Uri contactimage;
    String currenttime;
    Uri uricontactimage;
    String name;
    String callduration;
    String callstatus,calltime;
    Date calldate;
    /**
     * The float date is set apart from the Date calldate; nothing here keeps the two in step.
     */
    float date;
    float time;
    String state;
    int  userimage, callimage;

    public String getCalltime() {
        return calltime;
    }
    public void setCalltime(String calltime) {
        this.calltime = calltime;
    }

    public Uri getContactimage() {
        return contactimage;
    }

    public void setContactimage(Uri contactimage) {
        this.contactimage = contactimage;
    }

    public String getCurrenttime() {
        return currenttime;
    }

    public void setCurrenttime(String currenttime) {
        this.currenttime = currenttime;
    }

    public Uri getUricontactimage() {
        return uricontactimage;
    }

    public void setUricontactimage(Uri uricontactimage) {
        this.uricontactimage = uricontactimage;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getName() {
        return name;
    }

    public void setCallstatus(String callstatus) {
        this.callstatus = callstatus;
    }

    public String getCallstatus() {
        return callstatus;
    }

    public void setCalldate(Date calldate) {
        this.calldate = calldate;
    }

    public Date getCalldate() {
        return calldate;
    }

    public void setCallduration(String callDuration) {
        this.callduration = callDuration;
    }

    public String getCallduration() {
        return callduration;
    }



    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    /**
     * The Integer argument is unboxed into an int field, so passing null throws
     * NullPointerException.
     */
    public void setUserimage(Integer userimage) {
        this.userimage = userimage;
    }

    public int getUserimage() {
        return userimage;
    }

    /**
     * Same unboxing as setUserimage, so null also throws here.
     */
    public void setCallimage(Integer callimage) {
        this.callimage = callimage;
    }

    public int getCallimage() {
        return callimage;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Boxes the primitive field, so the result is never null; an unset date reads as 0.0.
     */
    public Float getDate() {
        return date;
    }

    public void setDate(float date) {
        this.date = date;
    }

    public int   setTime(String time) {
        return 0;
    }

    public void setTime( float  time) {
        this.time = time;
    }

    public float getTime() {
        return time;
    }


}
