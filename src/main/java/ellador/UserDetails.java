/*
 * Holds one contact or call-history row with id, name, space-free contact number, number as
 * entered and timestamp, exposed both as public fields and through getters and setters.
 */
package ellador;

public class UserDetails //database model class..
{
	public int User_ID;
	public String User_Name; 
	public String User_Contact;
	public String User_Contact_original;
	public String User_TimeStamp;
	
	private UserDetails(){}
	
	
	/**
	 * The two id-taking constructors store the contact exactly as given, unlike the name/number
	 * constructors below.
	 */
	public UserDetails(int id, String name, String _phone_number, String original, String timestamp)
	{
		this.User_ID   = id;
		this.User_Name = name;
		this.User_Contact  = _phone_number;
		this.User_Contact_original = original;
		this.User_TimeStamp = timestamp;
	}
	public UserDetails(int id, String _phone_number, String original, String timestamp)
	{ 
		this.User_ID   = id;
		this.User_Contact  = _phone_number;
		this.User_Contact_original = original;
		this.User_TimeStamp = timestamp;
		
	}
	public UserDetails( String name, String _phone_number,String timstamp)
	{
		this.User_Name = name;
		// Spaces are removed for User_Contact, the form that isNumberBlocked matches, while
		// User_Contact_original keeps the input; "555 123 4567" becomes "5551234567". A null
		// number throws NullPointerException here.
		this.User_Contact  = _phone_number.replace(" ", "");
		this.User_Contact_original  = _phone_number;
		this.User_TimeStamp = timstamp;
	}
	public UserDetails( String _phone_number,String timstamp)
	{		
		// Same cleaning as the three-argument constructor, but no name is set.
		this.User_Contact  = _phone_number.replace(" ", "");
		this.User_Contact_original  = _phone_number;
		this.User_TimeStamp = timstamp;
	}

	public String getUserTimeStamp() {
		return User_TimeStamp;
	}
	public void setUserTimeStamp(String timeStamp) {
		this.User_TimeStamp = timeStamp;
	}
	
	public String getUserName() {
		return User_Name;
	}
	public void setUserName(String name) {
		this.User_Name = name;
	}
	public String getUser_Contact() {
		return User_Contact;
	}
	
	public void setUser_Contact(String name) {
		this.User_Contact = name;
	}
	public void setUser_Contact_original(String user_Contact_original) {
		User_Contact_original = user_Contact_original;
	}
	public String getUser_Contact_original() {
		return User_Contact_original;
	}
	
	public int getUser_ID() {
		return User_ID;
	}
	public void setUser_ID(int name) {
		this.User_ID = name;
	}
}
