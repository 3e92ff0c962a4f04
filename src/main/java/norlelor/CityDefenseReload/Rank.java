package norlelor.CityDefenseReload;

import java.util.ArrayList;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The best finished games, as the game screen records them: the furthest wave first.
 */
public class Rank extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		setContentView(R.layout.rank);
		super.onCreate(savedInstanceState);
		
		DataBase database = DataBase.getDataBase();
		database.open(Rank.this);
		ArrayList<int[]> games = database.loadRank();
		database.close();
		
		String[] modes = getResources().getStringArray(R.array.mode_names);
		String[] maps = getResources().getStringArray(R.array.map_array);
		ArrayList<String> rows = new ArrayList<String>();
		for(int[] game : games)
		{
			// game holds mode, map, wave and points. Mode 0 is the campaign, whose maps count from 1.
			if(game[0] == 0) rows.add(getString(R.string.rank_campaign, game[1], game[2], game[3]));
			else rows.add(getString(R.string.rank_quick, modes[game[0] - 1], maps[game[1]], game[2], game[3]));
		}
		
		ListView list = findViewById(R.id.RankList);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setEmptyView(findViewById(R.id.RankEmpty));
		findViewById(R.id.BT_Back).setOnClickListener(new IntentStarter(Rank.this, null, null, true));
	}
}
