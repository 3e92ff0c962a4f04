/*
 * Saves a game by playing it past a cleared wave and leaving, then loads it through Play's Load
 * dialog and compares the loaded game with the one that was left. A game that is played to its end
 * leaves Load disabled.
 */
package norlelor.CityDefenseReload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SaveLoadTest extends AppTest
{
	/** Play's Load, then Yes: the game screen that this starts. */
	static mainApplication loadThroughPlay() throws Exception
	{
		// Load is enabled only while a saved game exists. The dialog's left button is Yes, and the
		// intent it starts is passed to startGame.
		Play play = start(Play.class);
		assertTrue(play.findViewById(R.id.BT_Load).isEnabled());
		play.findViewById(R.id.BT_Load).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.DialogButtonLeft).performClick();
		Intent load = shadowOf(play).getNextStartedActivity();
		return startGame(load);
	}
	
	@Test
	public void gameSavedAfterAClearedWaveLoadsThroughPlayAsItWas() throws Exception
	{
		mainApplication app = startQuickGame(12, 6);
		CityDefense game = app.drawer.game;
		touch(app, MotionEvent.ACTION_UP, 100, 100);
		int towers = 0;
		for(int cell = 0; towers < 2; cell++)
		{
			// addTower returns whether it built, so cells are tried from 0 until two towers stand.
			if(game.addTower(cell % Board.COLS, cell / Board.COLS)) towers++;
		}
		game.life = 17;
		GameTest.clearWave(game);
		// Clearing wave 0 moves the game to wave 1. The save holds this state: life 17, the points
		// and the two towers.
		frame(app.drawer, 60);
		assertEquals(1, game.wm.getWave());
		int points = game.points;
		// Towers built after the save are not in it.
		for(int cell = 0; game.numTowers < 3; cell++) game.addTower(cell % Board.COLS, cell / Board.COLS);
		back(app);
		back(app);
		assertTrue(app.isFinishing());
		
		mainApplication loaded = loadThroughPlay();
		CityDefense again = loaded.drawer.game;
		assertTrue(again.wm.QUICK);
		assertEquals(6, again.gameMode);
		assertEquals(12, again.wm.currentMap);
		assertEquals(game.mapIndex(), again.mapIndex());
		assertEquals(1, again.wm.getWave());
		assertEquals(points, again.points);
		assertEquals(17, again.life);
		// Mode 6's maxTower of 5 and last wave of 30 come back with the save.
		assertEquals(5, again.maxTower);
		assertEquals(30, again.wm.lastWave);
		assertEquals(2, again.numTowers);
		for(int t = 0; t < 2; t++)
		{
			assertArrayEquals(new int[] {game.towers[t].i, game.towers[t].j}, new int[] {again.towers[t].i, again.towers[t].j});
			assertFalse(again.canBuild(again.towers[t].i, again.towers[t].j));
		}
	}
	
	@Test
	public void loadedCampaignGoesOnAtItsWaveAndAFinishedGameLeavesLoadOff() throws Exception
	{
		// Leaving a campaign that started at wave 60 with two Backs still leaves a save of wave
		// 60.
		mainApplication app = startGame(new Intent().putExtra("start", 60));
		back(app);
		back(app);
		
		mainApplication loaded = loadThroughPlay();
		CityDefense game = loaded.drawer.game;
		assertFalse(game.wm.QUICK);
		assertEquals(3, game.mapIndex());
		assertEquals(60, game.wm.getWave());
		assertEquals(450, game.points);
		assertTrue(game.isOnSplash);
		
		touch(loaded, MotionEvent.ACTION_UP, 100, 100);
		// Clearing wave 79 ends this map and the game finishes; afterwards a new Play has Load
		// disabled.
		game.wm.setWave(79);
		GameTest.clearWave(game);
		frame(loaded.drawer, 60);
		assertTrue(loaded.isFinishing());
		assertFalse(start(Play.class).findViewById(R.id.BT_Load).isEnabled());
	}
}
