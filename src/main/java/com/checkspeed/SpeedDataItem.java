/*
 * An immutable record of one speed test, whose six strings are set once through the constructor in
 * the order id, ping, download, upload, date-time, connection type. Nothing is parsed or
 * validated, and HistoryAdapter prints the values as they are.
 */
package com.checkspeed;

/**
 * One saved speed test, with every value kept as the text it was stored with.
 */
public class SpeedDataItem {

    private String id, ping, download, upload, dateTime, connectionType;

    public SpeedDataItem(String id, String ping, String download, String upload, String dateTime, String connectionType) {
        this.id = id;
        this.ping = ping;
        this.download = download;
        this.upload = upload;
        this.dateTime = dateTime;
        this.connectionType = connectionType;
    }

    public String getId() {
        return id;
    }

    public String getPing() {
        return ping;
    }

    public String getDownload() {
        return download;
    }

    public String getUpload() {
        return upload;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getConnectionType() {
        return connectionType;
    }
}
