/*
 * Main menu. It registers ad test devices, then wires each menu button to its screen through
 * IntentStarter without finishing, so Back from those screens returns here. The last button opens
 * a store search for more games.
 */
package norlelor.CityDefenseReload;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.admob.android.ads.AdManager;

public class Main extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		setContentView(R.layout.mainmenu);
		super.onCreate(savedInstanceState);
		
		// Vi ser till att annonserna uppfyller Testkraven
		final String[] testDevices = {"427EF5EB4D684AB0664ABA45D84AB5D1", "emulator"};
		// Registers the listed device ids with the ad library so those devices receive test ads.
		AdManager.setTestDevices(testDevices);
				
		findViewById(R.id.BT_Play).setOnClickListener(new IntentStarter(Main.this, Play.class, null, false));
		findViewById(R.id.BT_Rank).setOnClickListener(new IntentStarter(Main.this, Rank.class, null, false));
		findViewById(R.id.BT_Help).setOnClickListener(new IntentStarter(Main.this, Help.class, null, false));
		findViewById(R.id.BT_Setup).setOnClickListener(new IntentStarter(Main.this, Setup.class, null, false));
		findViewById(R.id.BT_Credits).setOnClickListener(new IntentStarter(Main.this, Credits.class, null, false));
		findViewById(R.id.BT_MoreGames).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// ACTION_VIEW with a market: URI lets the installed store app handle the search.
				// If no app can handle it, startActivity throws ActivityNotFoundException.
				Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://search?q=pub:\"Sample Games Studio\""));
                startActivity(intent);
			}
		});
	}
}
