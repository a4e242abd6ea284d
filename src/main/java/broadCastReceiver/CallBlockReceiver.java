/*
 * Rejects incoming calls from numbers found in the contact database. Each onReceive registers a
 * new MyPhoneStateListener for call-state changes. On the first RINGING, the listener calls
 * doWork, which checks the number with isNumberBlocked and, on a match, ends the call through
 * ITelephony obtained by reflection. An IDLE state clears callstart and stops listening.
 */
package broadCastReceiver;

import Database.MyDataBaseContact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import ellador.UserDetails;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

public class CallBlockReceiver extends BroadcastReceiver {
	Context context = null;
    /**
     * Created lazily in doWork on first use and reused for later lookups on this receiver
     * instance.
     */
    MyDataBaseContact daHandler1 = null;
    private ITelephony  telephonyService;
    /**
     * Set on the first RINGING event and cleared on IDLE, so repeated RINGING callbacks for the
     * same call skip doWork.
     */
    boolean callstart = false; 
    MyPhoneStateListener PhoneListener;
    TelephonyManager tmgr;
    
    @SuppressWarnings("static-access")
    public void onReceive(Context ct, Intent intent) 
    {    	
        this.context = ct;
        try
		{
			tmgr = (TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE);
			PhoneListener = new MyPhoneStateListener();
			System.out.println("CallBlockReceiver.onReceive");
			tmgr.listen(PhoneListener,PhoneStateListener.LISTEN_CALL_STATE); 

		}catch(Exception e)
		{
			Log.e("Phone Receive Error", " " + e);
		}
    }
    
	private class MyPhoneStateListener extends PhoneStateListener
	{
		public void onCallStateChanged(int state,String incomingNumber)
		{	
			System.out.println("CallBlockReceiver_telephone manager"+incomingNumber	
					+ "  " + state + "  ");
			
			switch (state)
			{
				case TelephonyManager.CALL_STATE_IDLE:
					System.out.println("CallBlockReceiver_Idle");
					break;

				case TelephonyManager.CALL_STATE_OFFHOOK:
					System.out.println("CallBlockReceiver_Offhook");
					break;

				case TelephonyManager.CALL_STATE_RINGING:
					System.out.println("CallBlockReceiver_Ringing");
					break;
			}
			
			if (state == TelephonyManager.CALL_STATE_RINGING && callstart!=true)
			{
				callstart = true;
				
				String msg = "Current contact got inside "+ incomingNumber;
					    
				System.out.println("CallBlockReceiver"+msg);
				doWork(incomingNumber);				
			} 	 
			if(state == TelephonyManager.CALL_STATE_IDLE)
			{
				try 
				{
					callstart = false;
					// Cancels call-state updates for the listener last stored in PhoneListener, so
					// onReceive must register again before later calls are seen.
					tmgr.listen(PhoneListener, PhoneStateListener.LISTEN_NONE); 
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}
    
	public void doWork(String c_num)	
	{
		try
		{
			if(daHandler1 == null)
				daHandler1 = new MyDataBaseContact(context);

			System.out.println("CallBlockReceiver.onReceive  "+isNumberBlocked(c_num,daHandler1));
			if(c_num != null && isNumberBlocked(c_num,daHandler1))
			{
				TelephonyManager telephony = (TelephonyManager) 
					context.getSystemService(Context.TELEPHONY_SERVICE); 
				try 
				{
					// getITelephony is not public on TelephonyManager, so it is looked up by name
					// and made accessible before being invoked.
					Class c = Class.forName(telephony.getClass().getName());
					Method m = c.getDeclaredMethod("getITelephony");
					m.setAccessible(true);

					telephonyService = (ITelephony)m.invoke(telephony);
					telephonyService.endCall();		
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		}
		catch (Exception e) {
		}
	}
  
	public static boolean isNumberBlocked(String current, MyDataBaseContact daHandler1)
    {					
		UserDetails _user  = daHandler1.Get_Contact(current);
		
		if (_user != null)
			System.out.println("CallBlockReceiver.onReceive   "+_user+"  "+_user.getUser_Contact()+
					"  "+current+"  "+current.contains(_user.getUser_Contact()));	    
		    
		// Blocked means a record came back and the incoming number contains its stored contact as
		// a substring, e.g. incoming "+15551234" contains stored "5551234"; spaces are not removed
		// here.
		return (_user != null && current.contains(_user.getUser_Contact()));
    }
}
