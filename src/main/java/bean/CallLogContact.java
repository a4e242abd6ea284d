/*
 * Groups a contact's name, Uri string and number as public mutable fields.
 */
package bean;

public class CallLogContact {
	public String contactName;
	public String contactUri;
	public String contactNumber;
}
