/*
 * Checks the menu screens under Robolectric: the launch path from Splash to Main and which screen
 * each button starts. It also covers the Load dialog, the quick game and campaign pickers with the
 * extras they pass to the game screen, and EndGame's pictures and unlocking. Setup and Rank are
 * checked to read back what DataBase stored. After each DataBase write the screen is built again,
 * so the written values show.
 */
package norlelor.CityDefenseReload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends AppTest
{
	static void setProgress(Activity context, int progress)
	{
		// Writes game_progress straight to DataBase, so the next campaign screen reads it.
		DataBase database = openDataBase(context);
		database.game_progress = progress;
		database.saveProgress();
		database.close();
	}
	
	/** The app's start: the launcher's activity from the manifest, then Main after the splash's 3 s. */
	@Test
	public void appStartsAtSplashAndReachesMain()
	{
		// The launch intent comes from the manifest's launcher entry, so this checks that Splash
		// starts the app.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("norlelor.CityDefenseReload");
		assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
		Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
		// At 2.9 s Splash has started nothing. 200 ms more passes the 3 s mark, so Main is started
		// and Splash finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.BT_Play).getVisibility());
		
		// Back during the splash leaves the app: Main does not open after it.
		ActivityController<Splash> left = Robolectric.buildActivity(Splash.class, launch).setup();
		// Back, then the usual pause, stop and destroy; 3.1 s later no Main has been started.
		left.get().onBackPressed();
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertNull(shadowOf(left.get()).getNextStartedActivity());
		System.out.println("Started: Splash, then Main with its menu");
	}
	
	@Test
	public void mainMenuOpensEachScreenAndSearchesForMoreGames()
	{
		Main main = start(Main.class);
		// Buttons and screens are paired by index.
		int[] buttons = {R.id.BT_Play, R.id.BT_Rank, R.id.BT_Help, R.id.BT_Setup, R.id.BT_Credits};
		Class<?>[] screens = {Play.class, Rank.class, Help.class, Setup.class, Credits.class};
		for(int b = 0; b < buttons.length; b++)
		{
			assertEquals(screens[b].getName(), clickAndGetStarted(main, buttons[b]).getComponent().getClassName());
		}
		// More Games starts a view intent for a market search, and Main stays open.
		Intent market = clickAndGetStarted(main, R.id.BT_MoreGames);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertTrue(market.getData().toString().startsWith("market://search"));
		assertFalse(main.isFinishing());
	}
	
	@Test
	public void helpAndCreditsGoBack()
	{
		for(Class<? extends Activity> screen : new Class[] {Help.class, Credits.class})
		{
			Activity activity = start(screen);
			// Back closes each screen without starting another.
			activity.findViewById(R.id.BT_Back).performClick();
			assertTrue(activity.isFinishing());
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}
	
	@Test
	public void playMenuOpensCampaignAndQuickGameAndLoadsOnlyASavedGame()
	{
		Play play = start(Play.class);
		assertEquals(CampaignGame.class.getName(), clickAndGetStarted(play, R.id.BT_Campaign).getComponent().getClassName());
		assertEquals(FastGame.class.getName(), clickAndGetStarted(play, R.id.BT_Fast).getComponent().getClassName());
		// With no saved game, Load is disabled.
		assertFalse(play.findViewById(R.id.BT_Load).isEnabled());
		
		DataBase database = openDataBase(play);
		// After a save with 20 life is written, a new Play enables Load.
		database.save_life = 20;
		database.saveGame();
		database.close();
		ActivityController<Play> controller = Robolectric.buildActivity(Play.class).setup();
		play = controller.get();
		assertTrue(play.findViewById(R.id.BT_Load).isEnabled());
		
		play.findViewById(R.id.BT_Load).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The right button, No, closes the dialog and starts nothing.
		dialog.findViewById(R.id.DialogButtonRight).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(play).getNextStartedActivity());
		
		play.findViewById(R.id.BT_Load).performClick();
		// The left button, Yes, starts the game screen with load set.
		dialog.findViewById(R.id.DialogButtonLeft).performClick();
		Intent game = shadowOf(play).getNextStartedActivity();
		assertEquals(mainApplication.class.getName(), game.getComponent().getClassName());
		assertTrue(game.getBooleanExtra("load", false));
		
		play.findViewById(R.id.BT_Back).performClick();
		assertTrue(play.isFinishing());
	}
	
	@Test
	public void fastGameListsTheMapsAndModesAndStartsTheChosenOne()
	{
		FastGame fast = start(FastGame.class);
		idle();
		LinearLayout maps = (LinearLayout) fast.findViewById(R.id.FastMapLinear);
		// There are sixteen maps, one for each quick map index from 0 to 15. At the start the
		// first map is chosen and shown red.
		assertEquals(16, maps.getChildCount());
		assertEquals(Color.RED, ((TextView) maps.getChildAt(0)).getCurrentTextColor());
		View picture = ((android.widget.ImageSwitcher) fast.findViewById(R.id.FastImage)).getCurrentView();
		
		// Choosing map 9 moves the red mark to it, turns map 0 white and puts a new view in the
		// picture switcher.
		maps.getChildAt(9).performClick();
		assertEquals(Color.RED, ((TextView) maps.getChildAt(9)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) maps.getChildAt(0)).getCurrentTextColor());
		assertTrue(picture != ((android.widget.ImageSwitcher) fast.findViewById(R.id.FastImage)).getCurrentView());
		
		Spinner modes = (Spinner) fast.findViewById(R.id.FastModeSpinner);
		assertEquals(9, modes.getCount());
		// At spinner position 6, the tip shown is that mode's mode_tip entry with %% shown as %.
		modes.setSelection(6);
		idle();
		String tip = ((TextView) ((TextSwitcher) fast.findViewById(R.id.FastModeTip)).getCurrentView()).getText().toString();
		assertEquals(fast.getResources().getStringArray(R.array.mode_tip)[6].replace("%%", "%"), tip);
		
		Intent game = clickAndGetStarted(fast, R.id.FastStart);
		assertEquals(mainApplication.class.getName(), game.getComponent().getClassName());
		assertTrue(game.getBooleanExtra("fastGame", false));
		assertEquals(9, game.getIntExtra("currentMap", -1));
		// The mode is sent as position + 1, so position 6 gives fastGameType 7, inside the 1 to 9
		// range the game screen reads.
		assertEquals(7, game.getIntExtra("fastGameType", -1));
		// Starting a game closes FastGame.
		assertTrue(fast.isFinishing());
		
		fast = start(FastGame.class);
		fast.findViewById(R.id.FastBack).performClick();
		assertTrue(fast.isFinishing());
	}
	
	@Test
	public void campaignOpensMapsUpToTheProgressAndStartsAtTheirWave()
	{
		CampaignGame campaign = start(CampaignGame.class);
		LinearLayout maps = (LinearLayout) campaign.findViewById(R.id.CampaignMapLinear);
		// Seven campaign maps are listed, and with progress 0 only the first is open.
		assertEquals(7, maps.getChildCount());
		assertTrue(maps.getChildAt(0).isEnabled());
		assertFalse(maps.getChildAt(1).isEnabled());
		
		// Progress 2 opens maps 0 to 2 while map 3 stays shut.
		setProgress(campaign, 2);
		campaign = start(CampaignGame.class);
		maps = (LinearLayout) campaign.findViewById(R.id.CampaignMapLinear);
		assertTrue(maps.getChildAt(2).isEnabled());
		assertFalse(maps.getChildAt(3).isEnabled());
		maps.getChildAt(2).performClick();
		Intent game = shadowOf(campaign).getNextStartedActivity();
		assertEquals(mainApplication.class.getName(), game.getComponent().getClassName());
		// Map 2 starts at wave 2 × 20 = 40.
		assertEquals(40, game.getIntExtra("start", -1));
	}
	
	/**
	 * Opens EndGame with the two extras that mainApplication.endGame sends.
	 */
	static EndGame endGame(int result, int mapCleared)
	{
		Intent intent = new Intent().putExtra("endMessage", result).putExtra("mapCleared", mapCleared);
		return Robolectric.buildActivity(EndGame.class, intent).setup().get();
	}
	
	@Test
	public void endGameShowsEachResultAndClosesOnAClick()
	{
		int[] results = {EndGame.CAMPAIGN_LOSE, EndGame.FAST_WIN, EndGame.FAST_LOSE, EndGame.CAMPAIGN_WIN};
		// Pictures are paired with results by index; mapCleared is given as 7 for each.
		int[] pictures = {R.drawable.campaign_gameover, R.drawable.quickgame_finalwin, R.drawable.quickgame_gameover,
				R.drawable.campaign_finalwin};
		for(int r = 0; r < results.length; r++)
		{
			EndGame end = endGame(results[r], 7);
			android.widget.ImageView background = (android.widget.ImageView) end.findViewById(R.id.EndGameBackground);
			assertEquals(pictures[r], shadowOf(background.getDrawable()).getCreatedFromResId());
			// A click on the picture closes the screen.
			background.performClick();
			assertTrue(end.isFinishing());
		}
	}
	
	@Test
	public void campaignWinBeyondTheProgressUnlocksTheNextMap()
	{
		// mapCleared 1 is beyond the stored progress of 0.
		EndGame end = endGame(EndGame.CAMPAIGN_WIN, 1);
		View title = end.findViewById(R.id.EndGameCongratulations);
		assertEquals(View.VISIBLE, title.getVisibility());
		// The title changes to the unlock text over time, so up to 20 half-second steps, 10 s in
		// all, are allowed.
		for(int step = 0; step < 20 && !((TextView) title).getText().toString().equals(end.getString(R.string.endgame_unlock)); step++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		assertEquals(end.getString(R.string.endgame_unlock), ((TextView) title).getText().toString());
		DataBase database = openDataBase(end);
		database.loadProgress(null);
		database.close();
		// The new progress, 1, was written to DataBase.
		assertEquals(1, database.game_progress);
	}
	
	@Test
	public void setupKeepsMusicAndSoundBetweenRuns()
	{
		Setup setup = start(Setup.class);
		CheckBox music = (CheckBox) setup.findViewById(R.id.SetupMusic);
		// Music starts checked; the click turns it off, and the change outlasts the screen.
		assertTrue(music.isChecked());
		music.performClick();
		setup.findViewById(R.id.BT_Back).performClick();
		assertTrue(setup.isFinishing());
		
		setup = start(Setup.class);
		assertFalse(((CheckBox) setup.findViewById(R.id.SetupMusic)).isChecked());
		// Only music changed, so sound stays on.
		assertTrue(((CheckBox) setup.findViewById(R.id.SetupSound)).isChecked());
	}
	
	@Test
	public void rankListsTheRecordedGamesBestFirst()
	{
		Rank rank = start(Rank.class);
		// With no rows, the empty view shows.
		assertEquals(View.VISIBLE, rank.findViewById(R.id.RankEmpty).getVisibility());
		DataBase database = openDataBase(rank);
		database.addRank(0, 2, 25, 300);
		database.addRank(3, 4, 40, 120);
		database.close();
		rank = start(Rank.class);
		ListView list = (ListView) rank.findViewById(R.id.RankList);
		assertEquals(2, list.getAdapter().getCount());
		// Wave 40 with 120 points comes before wave 25 with 300, so the order goes by wave before
		// points. A quick game is listed by its mode and map names, a campaign game by its map
		// number.
		assertEquals("Short on Misty Woods: wave 40, 120 points", list.getAdapter().getItem(0));
		assertEquals("Campaign map 2: wave 25, 300 points", list.getAdapter().getItem(1));
	}
}
