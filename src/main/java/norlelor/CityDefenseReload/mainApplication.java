package norlelor.CityDefenseReload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The game screen. It is started for the campaign (extra "start", the start wave), for a quick game
 * ("fastGame", "currentMap" 0-15, "fastGameType" 1-9) or to load the saved game ("load"). A
 * SurfaceView shows what DrawingThread draws: "Loading" until the DrawerCityDefense, built off the
 * UI thread, is set, then the game every frame.
 */
public class mainApplication extends Activity implements SurfaceHolder.Callback
{
	/** What stands over the game. */
	public enum dialog { NODIALOG, PAUSE }
	
	public dialog currentDialog = dialog.NODIALOG;
	public int aux_start;
	public volatile boolean loadDone = false;
	
	/* Cursor de construção: célula do tabuleiro, e se uma torre pode ficar nela. */
	public boolean showCursorMarker = false;
	public boolean setCursorKind = false;
	public int[] cursorTablePos = new int[2];
	
	SoundManager soundManager;
	int fxShot;
	DrawingThread thread;
	volatile DrawerCityDefense drawer;
	private int surfaceWidth = 0, surfaceHeight = 0;
	
	/** Gets 8 when a new game is set up and 9 when loading is done. */
	public Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) 
			{
				case 9:
					loadDone = true;
					// A game left while it loaded starts no music.
					if(!isFinishing()) soundManager.requestPlayMusic(0);
					break;
	
				default:
					break;
			}//switch
		}//handleMessage
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		aux_start = intent.getIntExtra("start", 0);
		
		SurfaceView view = new SurfaceView(this);
		view.getHolder().addCallback(this);
		setContentView(view);
		thread = new DrawingThread(view.getHolder(), this);
		thread.setBoss(this);
		
		soundManager = new SoundManager(this);
		soundManager.createMusic(R.raw.music);
		fxShot = soundManager.createFx(R.raw.shot);
		DataBase database = DataBase.getDataBase();
		database.open(this);
		database.loadSetup(null);
		soundManager.setMusicState(database.music);
		soundManager.setSoundState(database.sound);
		database.close();
		
		// The game loads its bitmaps and its save off the UI thread, while "Loading" is drawn.
		new Thread()
		{
			@Override
			public void run()
			{
				boolean fastGame = intent.getBooleanExtra("fastGame", false);
				int fastGameType = intent.getIntExtra("fastGameType", 1);
				DrawerCityDefense built = new DrawerCityDefense(mainApplication.this, fastGame ? fastGameType : 0,
						intent.getIntExtra("currentMap", 0), fastGameType, intent.getBooleanExtra("load", false));
				drawer = built;
				if(surfaceWidth > 0) built.onWindowResize(surfaceWidth, surfaceHeight);
				thread.setGame(built);
			}
		}.start();
	}
	
	public void surfaceCreated(SurfaceHolder holder)
	{
		thread.setRunning(true);
		thread.start();
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		surfaceWidth = width;
		surfaceHeight = height;
		thread.setScreenResolution(width, height);
		if(drawer != null) drawer.onWindowResize(width, height);
	}
	
	/** Leaving the screen ends the drawing for good, and the thread frees the game's bitmaps. */
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		stopDrawing();
		boolean retry = true;
		while(retry)
		{
			try
			{
				thread.join();
				retry = false;
			}
			catch (InterruptedException e) { }
		}
		finish();
	}
	
	private void stopDrawing()
	{
		if(drawer != null) drawer.toFinishGame = true;
		thread.setRunning(false);
	}
	
	@Override
	protected void onPause()
	{
		stopSounds();
		super.onPause();
	}
	
	public void stopSounds()
	{
		soundManager.stopAllMusics();
	}
	
	@Override
	protected void onDestroy()
	{
		soundManager.releaseAll();
		super.onDestroy();
	}
	
	/**
	 * Back pauses the game; Back while paused leaves to the menu, and the save of the last wave
	 * stays for Load.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
		if(!loadDone || drawer == null || drawer.game == null || drawer.game.gamePause)
		{
			finish();
		}
		else
		{
			drawer.timePauseStart = System.currentTimeMillis();
			drawer.game.gamePause = true;
			currentDialog = dialog.PAUSE;
		}
		return true;
	}
	
	/**
	 * A tap closes the splash or ends the pause. Otherwise the cursor follows the finger over the
	 * board, and lifting it where a tower may stand builds one there.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(!loadDone || drawer == null || drawer.game == null) return true;
		CityDefense game = drawer.game;
		int action = event.getAction();
		if(game.isOnSplash || game.gamePause)
		{
			if(action == MotionEvent.ACTION_UP)
			{
				if(game.gamePause)
				{
					// Release times move on by the time paused.
					drawer.timePauseDuration += System.currentTimeMillis() - drawer.timePauseStart;
					game.gamePause = false;
					currentDialog = dialog.NODIALOG;
				}
				game.isOnSplash = false;
			}
			return true;
		}
		// The game is laid out at 320x480 and drawn scaled to the surface, so touches map back.
		cursorTablePos[0] = (int) (event.getX() * game.w / drawer.w) / Board.TILE;
		cursorTablePos[1] = (int) (event.getY() * game.h / drawer.h) / Board.TILE;
		setCursorKind = game.canBuild(cursorTablePos[0], cursorTablePos[1]);
		showCursorMarker = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
		if(action == MotionEvent.ACTION_UP && setCursorKind) game.addTower(cursorTablePos[0], cursorTablePos[1]);
		return true;
	}
	
	/**
	 * Records the result for Rank, opens EndGame with it and closes the game screen. Called once,
	 * from the frame that ends the game.
	 */
	public void endGame()
	{
		CityDefense game = drawer.game;
		int wave = game.wm.getWave();
		boolean won = game.life > 0;
		DataBase database = DataBase.getDataBase();
		database.open(this);
		// Campaign maps count from 1, quick maps from 0 as FastGame lists them.
		database.addRank(game.gameMode, game.gameMode == 0 ? game.mapIndex() + 1 : game.wm.currentMap, wave, game.points);
		database.close();
		
		final Intent intent = new Intent(this, EndGame.class);
		if(game.gameMode == 0)
		{
			intent.putExtra("endMessage", won ? EndGame.CAMPAIGN_WIN : EndGame.CAMPAIGN_LOSE);
			intent.putExtra("mapCleared", wave / 20);
		}
		else intent.putExtra("endMessage", won ? EndGame.FAST_WIN : EndGame.FAST_LOSE);
		stopDrawing();
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				startActivity(intent);
				finish();
			}
		});
	}
}
