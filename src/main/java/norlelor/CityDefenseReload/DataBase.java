package norlelor.CityDefenseReload;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The game's SQLite database, one for the whole app. The campaign progress, the saved game and the
 * setup live in the single row of the table game; each load reads the columns it is given (null
 * reads them all) into the public fields, and each save writes its own fields back. The table rank
 * keeps the finished games. The game thread and the screens share it, so open and close count
 * their callers and only the last close shuts the file.
 */
public class DataBase
{
	private static DataBase dataBase;
	
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;
	private int openCount = 0;
	
	public int game_progress;
	/** save_life 0 means that there is no saved game. */
	public int save_mode, save_map, save_start, save_wave, save_points, save_life;
	/** The saved towers as "i,j,type;" for each. */
	public String save_towers = "";
	public boolean music = true, sound = true;
	
	public static synchronized DataBase getDataBase()
	{
		if(dataBase == null) dataBase = new DataBase();
		return dataBase;
	}
	
	public synchronized void open(Context context)
	{
		if(helper == null)
		{
			helper = new SQLiteOpenHelper(context.getApplicationContext(), "citydefense.db", null, 1)
			{
				@Override
				public void onCreate(SQLiteDatabase db)
				{
					db.execSQL("CREATE TABLE game (game_progress INTEGER DEFAULT 0, save_mode INTEGER DEFAULT 0, "
							+ "save_map INTEGER DEFAULT 0, save_start INTEGER DEFAULT 0, save_wave INTEGER DEFAULT 0, "
							+ "save_points INTEGER DEFAULT 0, save_life INTEGER DEFAULT 0, save_towers TEXT DEFAULT '', "
							+ "music INTEGER DEFAULT 1, sound INTEGER DEFAULT 1)");
					db.execSQL("INSERT INTO game DEFAULT VALUES");
					db.execSQL("CREATE TABLE rank (mode INTEGER, map INTEGER, wave INTEGER, points INTEGER)");
				}
				
				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
			};
		}
		db = helper.getWritableDatabase();
		openCount++;
	}
	
	public synchronized void close()
	{
		if(openCount > 0 && --openCount == 0) helper.close();
	}
	
	public synchronized void loadProgress(String[] columns)
	{
		load(columns);
	}
	
	public synchronized void loadSavedGame(String[] columns)
	{
		load(columns);
	}
	
	public synchronized void loadSetup(String[] columns)
	{
		load(columns);
	}
	
	/** Reads the given columns of the game row, null meaning all, into the fields of the same names. */
	private void load(String[] columns)
	{
		Cursor cursor = db.query("game", columns, null, null, null, null, null);
		if(cursor.moveToFirst())
		{
			game_progress = read(cursor, "game_progress", game_progress);
			save_mode = read(cursor, "save_mode", save_mode);
			save_map = read(cursor, "save_map", save_map);
			save_start = read(cursor, "save_start", save_start);
			save_wave = read(cursor, "save_wave", save_wave);
			save_points = read(cursor, "save_points", save_points);
			save_life = read(cursor, "save_life", save_life);
			music = read(cursor, "music", music ? 1 : 0) != 0;
			sound = read(cursor, "sound", sound ? 1 : 0) != 0;
			int towers = cursor.getColumnIndex("save_towers");
			if(towers >= 0) save_towers = cursor.getString(towers);
		}
		cursor.close();
	}
	
	private int read(Cursor cursor, String column, int old)
	{
		int index = cursor.getColumnIndex(column);
		return index < 0 ? old : cursor.getInt(index);
	}
	
	public synchronized void saveProgress()
	{
		ContentValues values = new ContentValues();
		values.put("game_progress", game_progress);
		db.update("game", values, null, null);
	}
	
	public synchronized void saveGame()
	{
		ContentValues values = new ContentValues();
		values.put("save_mode", save_mode);
		values.put("save_map", save_map);
		values.put("save_start", save_start);
		values.put("save_wave", save_wave);
		values.put("save_points", save_points);
		values.put("save_life", save_life);
		values.put("save_towers", save_towers);
		db.update("game", values, null, null);
	}
	
	public synchronized void saveSetup()
	{
		ContentValues values = new ContentValues();
		values.put("music", music ? 1 : 0);
		values.put("sound", sound ? 1 : 0);
		db.update("game", values, null, null);
	}
	
	/** Records a finished game: its mode (0 campaign, 1-9 quick), its map, the wave reached and the points. */
	public synchronized void addRank(int mode, int map, int wave, int points)
	{
		ContentValues values = new ContentValues();
		values.put("mode", mode);
		values.put("map", map);
		values.put("wave", wave);
		values.put("points", points);
		db.insert("rank", null, values);
	}
	
	/** The ten best finished games, the furthest wave first and then the most points. */
	public synchronized ArrayList<int[]> loadRank()
	{
		ArrayList<int[]> rank = new ArrayList<int[]>();
		Cursor cursor = db.query("rank", new String[] {"mode", "map", "wave", "points"}, null, null, null, null,
				"wave DESC, points DESC", "10");
		while(cursor.moveToNext())
		{
			rank.add(new int[] {cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3)});
		}
		cursor.close();
		return rank;
	}
}
