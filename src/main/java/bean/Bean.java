/*
 * Holds one call entry as mutable fields with getters and setters and no other logic: name,
 * number, call status, a Date and string duration and times, two int image ids, two Uris, and
 * float date and time.
 */
package bean;

import android.net.Uri;

import java.util.Date;

public class Bean {

	/**
	 * Fields are package-private, so other classes in package bean can read and write them without
	 * the accessors.
	 */
	String name;
	String callstatus;
	Date calldate;
	String callduration;
	String state;
	int userimage;
	int callimage;
	String number;
	float date;
	float time;
	String calltime;
	String currenttime;
	Uri contactimage;
	Uri uricontactimage;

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

	public void setCallduration(String callduration) {
		this.callduration = callduration;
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
	 * Takes an Integer and unboxes it into the int field, so passing null throws
	 * NullPointerException.
	 */
	public void setUserimage(Integer userimage) {
		this.userimage = userimage;
	}

	public int getUserimage() {
		return userimage;
	}

	/**
	 * Same unboxing as setUserimage: a null argument throws NullPointerException.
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
	 * Boxes the float field, so the returned Float is never null, and an unset date reads as 0.0.
	 */
	public Float getDate() {
		return date;
	}

	public void setDate(float date) {
		this.date = date;
	}

	public void setTime(float time) {
		this.time = time;
	}

	public float getTime() {

		return time;
	}

	public int setTime(String callduration) {
		return 0;
	}
}
