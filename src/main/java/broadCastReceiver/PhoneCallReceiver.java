/*
 * Tracks call-state changes, hands call starts and ends to subclass callbacks, and rejects ringing
 * calls from numbers in the contact database. onReceive registers one static
 * PhonecallStartEndDetector with TelephonyManager. The detector ignores repeated states, runs
 * doWork on the first RINGING, and maps each change from lastState to one of the abstract
 * callbacks. doWork writes a blocked number into call history and ends the call. The listener
 * shares callstart and telephony with its receiver, and IDLE clears callstart and unregisters it.
 */
package broadCastReceiver;

import Database.MyDataBaseContact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import ellador.UserDetails;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * BroadcastReceiver to handle call state changes (incoming and outgoing calls)
 */
public abstract class PhoneCallReceiver extends BroadcastReceiver 
{  
  protected Context savedContext;  
  /**
   * Static, so one listener serves every receiver instance; being an inner class, its callbacks
   * use the savedContext, telephony and callstart of the instance that first created it.
   */
  static PhonecallStartEndDetector listener;
  private TelephonyManager telephony; 
  private ITelephony        telephonyService;
  boolean callstart = false;
  MyDataBaseContact daHandler1 = null;
  
		
	
	@Override
    public void onReceive(Context context, Intent intent)
	{
		this.savedContext = context;
		// register
		if (listener == null) 
		{
			listener = new PhonecallStartEndDetector();
		}
		
		String action = intent.getAction();
		// Registration happens only for intents with an action and lasts until the listener
		// unregisters itself on IDLE.
		if (action != null) 
		{
			telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
			
			telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}  
	  
	public static boolean isNumberBlocked(String current, MyDataBaseContact daHandler1)
    {					
		// Spaces are dropped before both the lookup and the containment check, so "555 1234" is
		// compared as "5551234".
		current = current.replace(" ", "");
		UserDetails _user  = daHandler1.Get_Contact(current);
		    
		return (_user != null && current.contains(_user.getUser_Contact()));
    }
  
	public void doWork(String c_num)	
	{
		try
		{
			if(daHandler1 == null)
				daHandler1 = new MyDataBaseContact(savedContext);
			
			System.out.println("PhonecallStartEndDetector.onReceive  "+isNumberBlocked(c_num,daHandler1));
			if(c_num != null && isNumberBlocked(c_num,daHandler1))
			{				
			    SimpleDateFormat fullDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
			    
			    Calendar cal = Calendar.getInstance();
			    String am_pm = "";     
			    if(cal.get(Calendar.AM_PM) == Calendar.AM)
			        am_pm = "AM";
			    else
			        am_pm = "PM"; 
						    
			    // Hours are 12-hour, so the marker tells them apart. For example, 14:07:09 becomes
			    // "02:07:09 PM".
			    String currentDate = fullDate.format(cal.getTime());
			    currentDate = currentDate+" "+am_pm;
			    
			    
				
				// The number serves as both name and contact; this constructor strips spaces for
				// User_Contact and keeps the raw number as the original.
				UserDetails _user = new UserDetails(c_num,c_num,currentDate);
				// History is written before the call is ended, so the entry exists even when
				// ending the call fails below.
				daHandler1.Add_Contact_History(_user);
				
				TelephonyManager telephony = (TelephonyManager) 
					savedContext.getSystemService(Context.TELEPHONY_SERVICE); 
				
				try 
				{
					// Android 9 and later end the call through TelecomManager; older phones use
					// the hidden ITelephony.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
					{
						((TelecomManager) savedContext.getSystemService(Context.TELECOM_SERVICE)).endCall();
						return;
					}
					Class c = Class.forName(telephony.getClass().getName());
					Method m = c.getDeclaredMethod("getITelephony");
					m.setAccessible(true);
					
					System.out.println("PhonecallStartEndDetector.onReceive  "+c+"   "+m+"  ");
					telephonyService = (ITelephony)m.invoke(telephony);
					telephonyService.endCall();
				}
				catch (Throwable e)
				{
					// Catching Throwable means errors such as a missing getITelephony method are
					// only logged, and the method returns normally.
					System.out.println("PhonecallStartEndDetectorPhoneCallReceiver.doWork.."+e.getMessage());
				}

			}
		}catch(Exception e)
		{
			
		}
	}
	  
  protected abstract void onMissedCall(Context ctx, String number, Date start);
  protected abstract void onIncomingCallEnded(Context ctx, String number, Date start, Date end);
  protected abstract void onOutgoingCallEnded(Context ctx, String number, Date start, Date end);
  protected abstract void onOutgoingCallStarted(Context ctx, String number, Date start);
  protected abstract void onIncomingCallStarted(Context ctx, String number, Date start);
  protected abstract void onStealthCall(Context context);
  			

  public class PhonecallStartEndDetector extends PhoneStateListener
  {
	  int lastState 	= TelephonyManager.CALL_STATE_IDLE;
	  Date callStartTime;  
	  boolean isIncoming;
	  String savedNumber;
    
    
    public void setOutgoingNumber(String number)
    {
      savedNumber = number;
    }
  
    @Override
    public void onCallStateChanged(int state, String incomingNumber) 
    {   
      super.onCallStateChanged(state, incomingNumber);
      
      // Every event equal to lastState is dropped, including a first IDLE, since lastState starts
      // at IDLE.
      if (lastState == state) 
      {
        return; //No change, debounce extras
      }
      else
      {
    		 System.out.println("PhonecallStartEndDetector.onCallStateChanged"+state+"   "+incomingNumber);
    		 // Runs before the switch, so a blocked number is recorded and its call ended before
    		 // onIncomingCallStarted fires.
    		 if (state == TelephonyManager.CALL_STATE_RINGING && callstart!=true)
  			{
  				callstart = true;
  				
  				String msg = "Current contact got inside "+ incomingNumber;
  					    
  				doWork(incomingNumber);				
  			} 	 
    		 
    	  	 if(state == TelephonyManager.CALL_STATE_IDLE)
	    	{
	  			try 
	  			{
	  				callstart = false;
	  				telephony.listen(listener, PhoneStateListener.LISTEN_NONE); 
	  			}catch (Exception e)
	  			{
	  				e.printStackTrace();
	  			}
	  				
	    	}
    	 
        switch (state) 
        {
          case TelephonyManager.CALL_STATE_RINGING:
            isIncoming = true;
            callStartTime = new Date();
            savedNumber = incomingNumber;
            onIncomingCallStarted(savedContext, incomingNumber, callStartTime);                  
            break;
            
          // Uses savedNumber, which comes from setOutgoingNumber or from an earlier RINGING event.
          case TelephonyManager.CALL_STATE_OFFHOOK:

            //Transition of ringing->offhook are pickups of incoming calls.  Nothing done on them
            if(lastState != TelephonyManager.CALL_STATE_RINGING)
            {
              isIncoming = false;
              callStartTime = new Date();
              onOutgoingCallStarted(savedContext, savedNumber, callStartTime);            	                
            }
                      
            break;
          
          case TelephonyManager.CALL_STATE_IDLE:
            
            // The previous state decides the outcome: RINGING then IDLE is a missed call; RINGING,
            // OFFHOOK, IDLE ends an incoming call because isIncoming stays true; IDLE, OFFHOOK,
            // IDLE ends an outgoing one.
            if(lastState == TelephonyManager.CALL_STATE_RINGING)
            //Ring but no pickup-  a miss-
            {
            												onMissedCall(savedContext, savedNumber, callStartTime);
            }
            else if(isIncoming)
            {
            	onIncomingCallEnded(savedContext, savedNumber, callStartTime, new Date());
            }
            else
            {
            	onOutgoingCallEnded(savedContext, savedNumber, callStartTime, new Date());
            }
            
            break;
        }

        // Updated last so that the switch above still compares against the previous state.
        lastState = state;
      }
    }        
}
}
