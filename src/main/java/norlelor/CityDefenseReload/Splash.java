/*
 * Shows a full-screen splash layout and, 3000 ms later, opens Main and closes itself. onCreate
 * posts a delayed START_APP message to the handler, whose handleMessage starts Main and then
 * finishes the splash; onDestroy withdraws the message if it is still pending.
 */
package norlelor.CityDefenseReload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

public class Splash extends Activity 
{
	private static final int START_APP = 1;
	private static final int DELAY = 3000;
	
	/**
	 * Built with the no-argument Handler, so it uses the looper of the thread that creates the
	 * activity, and START_APP is handled on that thread.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) 
			{
				case START_APP:
					Intent startGameIntent = new Intent(Splash.this,Main.class);
					startActivity(startGameIntent);
					Splash.this.finish();
					break;
	
				default:
					break;
			}//switch
		}//handleMessage
	};
	
    /** Called when the activity is first created. */

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	// Window features must be requested before setContentView adds content, or Android throws.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	this.getWindow().setFlags(
    		WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
        setContentView(R.layout.splash);
        super.onCreate(savedInstanceState);
        
        Message msg = new Message();
        msg.what = START_APP;
        this.handler.sendMessageDelayed(msg, DELAY);
    }//onCreate
    
    /** A splash left by Back, or recreated, drops its pending start of Main. */
    @Override
    protected void onDestroy() 
    {
    	this.handler.removeMessages(START_APP);
    	super.onDestroy();
    }//onDestroy
}//Splash
