package norlelor.CityDefenseReload;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What the app's tests share: starting screens and the game, touches, and the game's clock. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	/** Each test has its own app and data, so the app-wide DataBase starts anew. */
	@After
	public void forgetDataBase() throws Exception
	{
		java.lang.reflect.Field single = DataBase.class.getDeclaredField("dataBase");
		single.setAccessible(true);
		single.set(null, null);
	}
	
	static <T extends Activity> T start(Class<T> screen)
	{
		return Robolectric.buildActivity(screen).setup().get();
	}
	
	static Intent clickAndGetStarted(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}
	
	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	static DataBase openDataBase(Activity context)
	{
		DataBase database = DataBase.getDataBase();
		database.open(context);
		return database;
	}
	
	/** Starts the game screen as the intent says, and waits for the game that it builds off the UI thread. */
	static mainApplication startGame(Intent intent) throws InterruptedException
	{
		mainApplication app = Robolectric.buildActivity(mainApplication.class, intent).setup().get();
		for(int wait = 0; wait < 1000 && !app.loadDone; wait++)
		{
			Thread.sleep(10);
			idle();
		}
		assertTrue(app.loadDone);
		return app;
	}
	
	static mainApplication startQuickGame(int map, int mode) throws InterruptedException
	{
		return startGame(new Intent().putExtra("fastGame", true).putExtra("currentMap", map).putExtra("fastGameType", mode));
	}
	
	static void touch(mainApplication app, int action, float x, float y)
	{
		app.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}
	
	static void back(mainApplication app)
	{
		app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
	
	/** Lifts a finger at the centre of board cell (i, j), with the game drawn at 320x480. */
	static void tapCell(mainApplication app, int i, int j)
	{
		touch(app, MotionEvent.ACTION_DOWN, i * Board.TILE + 16, j * Board.TILE + 16);
		touch(app, MotionEvent.ACTION_UP, i * Board.TILE + 16, j * Board.TILE + 16);
	}
	
	/** Runs one frame as if ms had passed since the last: the game's time marks move back by ms. */
	static void frame(DrawerCityDefense drawer, long ms)
	{
		CityDefense game = drawer.game;
		drawer.timeGameStarted -= ms;
		drawer.timePauseStart -= ms;
		for(int s = 0; s < game.maxSoldiers; s++) game.soldiers[s].lastUpdateMili -= ms;
		for(int t = 0; t < game.numTowers; t++) game.towers[t].lastShot -= ms;
		for(ShotManager.Shot shot : game.sm.shots) shot.last -= ms;
		drawer.updateFrame();
	}
	
	/** Runs 60 ms frames until done holds, at most max of them; returns how many ran. */
	static int framesUntil(DrawerCityDefense drawer, int max, java.util.function.BooleanSupplier done)
	{
		int frames = 0;
		while(!done.getAsBoolean() && frames < max)
		{
			frame(drawer, 60);
			frames++;
		}
		assertTrue("not reached in " + max + " frames", done.getAsBoolean());
		return frames;
	}
}
