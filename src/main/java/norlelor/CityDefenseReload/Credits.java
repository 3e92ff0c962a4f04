/*
 * Shows the credits layout and gives its back button an IntentStarter built with no target
 * activity and no extras.
 */
package norlelor.CityDefenseReload;

import android.app.Activity;
import android.os.Bundle;

public class Credits extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		setContentView(R.layout.credits);
		super.onCreate(savedInstanceState);
		findViewById(R.id.BT_Back).setOnClickListener(new IntentStarter(Credits.this, null, null, true));
	}
}
