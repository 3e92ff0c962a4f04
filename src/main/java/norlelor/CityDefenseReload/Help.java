/*
 * Help screen whose one wired control, the back button, finishes the activity and returns to the
 * previous screen.
 */
package norlelor.CityDefenseReload;

import android.app.Activity;
import android.os.Bundle;

public class Help extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		setContentView(R.layout.help);
		super.onCreate(savedInstanceState);
		findViewById(R.id.BT_Back).setOnClickListener(new IntentStarter(Help.this, null, null, true));
	}
}
