package norlelor.CityDefenseReload;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The 7 campaign maps. Map k can be chosen while k <= game_progress + 1, and starts the game at
 * wave (k - 1) * 20, each map being 20 waves of the campaign.
 */
public class CampaignGame extends Activity 
{
	private static final int MAPS = 7;
	private LinearLayout map_linear;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		setContentView(R.layout.campaigngame);
		super.onCreate(savedInstanceState);
		map_linear = findViewById(R.id.CampaignMapLinear);
		for(int k = 1; k <= MAPS; k++)
		{
			ImageView map = new ImageView(this);
			// The campaign's maps come first among the game's map pictures.
			map.setImageResource(CityDefense.PICTURES[k - 1]);
			map.setAdjustViewBounds(true);
			map.setMaxHeight((int) (120 * getResources().getDisplayMetrics().density));
			map.setPadding(0, 4, 0, 4);
			Bundle extras = new Bundle();
			extras.putInt("start", (k - 1) * 20);
			map.setOnClickListener(new IntentStarter(CampaignGame.this, mainApplication.class, extras, false));
			map_linear.addView(map);
		}
		findViewById(R.id.BT_Back).setOnClickListener(new IntentStarter(this, null, null, true));
	}
	
	@Override
	protected void onStart() 
	{
		// Read each time the screen shows, so a map cleared in the game opens the next one here.
		DataBase database = DataBase.getDataBase();
		database.open(CampaignGame.this);
		database.loadProgress(null);
		for(int k = 1; k <= MAPS; k++)
		{
			boolean open = k <= database.game_progress + 1;
			map_linear.getChildAt(k - 1).setEnabled(open);
			// Locked maps are dimmed.
			map_linear.getChildAt(k - 1).setAlpha(open ? 1f : 0.3f);
		}
		database.close();
		super.onStart();
	}
}
