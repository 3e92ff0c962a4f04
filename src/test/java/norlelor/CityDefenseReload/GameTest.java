/*
 * Plays the game screen under Robolectric through the helpers AppTest shares. Each test starts a
 * campaign or quick game, taps the splash away, then runs frames by hand, setting wave, life,
 * points or soldiers directly to reach a case quickly. Results are read from the EndGame intent
 * that mainApplication.endGame starts, from the rank rows in DataBase, and from the game's own
 * fields. Three tests build WaveManager or Soldier alone, with no screen, and one test runs on
 * Robolectric's clock instead of moving the game's time marks back.
 */
package norlelor.CityDefenseReload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class GameTest extends AppTest
{
	/**
	 * Checks that the game screen is closing and started EndGame with the given result. It returns
	 * that intent so a test can read its other extras, such as mapCleared.
	 */
	static Intent endOf(mainApplication app, int result)
	{
		assertTrue(app.isFinishing());
		Intent end = shadowOf(app).getNextStartedActivity();
		assertEquals(EndGame.class.getName(), end.getComponent().getClassName());
		assertEquals(result, end.getIntExtra("endMessage", 0));
		return end;
	}
	
	/** The running wave is gone, as if its soldiers had all been killed. */
	static void clearWave(CityDefense game)
	{
		// Only the alive flag of each slot up to maxSoldiers is cleared. The tests rely on the
		// next frame then treating the wave as cleared, which moves it on or ends the game.
		for(int s = 0; s < game.maxSoldiers; s++) game.soldiers[s].alive = false;
	}
	
	@Test
	public void campaignMapIsWonAtItsTwentiethWaveAndRanked() throws Exception
	{
		// Start wave 20 puts the campaign on its second map, index 1, with 190 points, as the
		// asserts below expect.
		mainApplication app = startGame(new Intent().putExtra("start", 20));
		CityDefense game = app.drawer.game;
		assertEquals(0, game.gameMode);
		assertEquals(1, game.mapIndex());
		assertEquals(190, game.points);
		assertEquals(140, game.wm.lastWave);
		// While the splash shows, any lifted finger closes it; 100, 100 is just a point on the
		// board.
		touch(app, MotionEvent.ACTION_UP, 100, 100);
		assertFalse(game.isOnSplash);
		
		// This map's waves are 20 to 39. Clearing wave 38 moves the game to 39 and it goes on;
		// clearing 39 ends it as a win.
		game.wm.setWave(38);
		clearWave(game);
		frame(app.drawer, 60);
		assertEquals(39, game.wm.getWave());
		assertFalse(app.isFinishing());
		clearWave(game);
		frame(app.drawer, 60);
		// endGame sends mapCleared as wave / 20, so the ended wave 40 gives 2.
		assertEquals(2, endOf(app, EndGame.CAMPAIGN_WIN).getIntExtra("mapCleared", 0));
		
		DataBase database = openDataBase(app);
		// Rank rows are {gameMode, map, wave, points}, and a campaign map is stored as mapIndex()
		// + 1, so index 1 becomes map 2.
		assertArrayEquals(new int[] {0, 2, 40, 190}, database.loadRank().get(0));
		database.close();
	}
	
	@Test
	public void soldiersAtTheGateTakeLifeUntilTheCampaignIsLost() throws Exception
	{
		mainApplication app = startGame(new Intent().putExtra("start", 0));
		final CityDefense game = app.drawer.game;
		touch(app, MotionEvent.ACTION_UP, 100, 100);
		// With 2 life, the first soldier at the gate leaves 2 - STR, and later soldiers bring it
		// to 0, which loses the campaign.
		game.life = 2;
		final Soldier first = game.soldiers[0];
		// framesUntil runs 60 ms frames, so 3000 of them allow 180000 ms, three minutes of game
		// time, for the soldier to walk its route.
		framesUntil(app.drawer, 3000, () -> !first.alive);
		assertEquals(2 - first.STR, game.life);
		assertFalse(app.isFinishing());
		framesUntil(app.drawer, 3000, () -> game.life == 0);
		endOf(app, EndGame.CAMPAIGN_LOSE);
	}
	
	@Test
	public void quickGameIsWonAtItsModesLastWave() throws Exception
	{
		// Quick map 4 in mode 3 starts with 350 points and a last wave of 20.
		mainApplication app = startQuickGame(4, 3);
		CityDefense game = app.drawer.game;
		assertEquals(3, game.gameMode);
		assertEquals(350, game.points);
		assertEquals(20, game.wm.lastWave);
		touch(app, MotionEvent.ACTION_UP, 100, 100);
		// Wave 19 is this mode's last wave, so clearing it wins at once.
		game.wm.setWave(19);
		clearWave(game);
		frame(app.drawer, 60);
		endOf(app, EndGame.FAST_WIN);
	}
	
	@Test
	public void quickGameWithOneLifeIsLostByTheFirstSoldierAtTheGate() throws Exception
	{
		// Mode 7 gives a single life, so the first soldier at the gate ends the game.
		mainApplication app = startQuickGame(15, 7);
		final CityDefense game = app.drawer.game;
		assertEquals(1, game.life);
		touch(app, MotionEvent.ACTION_UP, 100, 100);
		framesUntil(app.drawer, 3000, () -> game.gameEnd);
		assertEquals(0, game.life);
		endOf(app, EndGame.FAST_LOSE);
	}
	
	@Test
	public void towerIsBuiltOnFreeGroundAndRefusedElsewhere() throws Exception
	{
		mainApplication app = startQuickGame(0, 1);
		CityDefense game = app.drawer.game;
		touch(app, MotionEvent.ACTION_UP, 100, 100);
		// Finds the first free cell in row-major order: free counts cells, with column free % COLS
		// and row free / COLS.
		int free = 0;
		while(game.board.cells[free % Board.COLS][free / Board.COLS] != Board.FREE) free++;
		int i = free % Board.COLS, j = free / Board.COLS;
		
		// The game is drawn at twice its size: the touch maps back to the same cell.
		app.drawer.onWindowResize(640, 960);
		// onTouchEvent scales x by game.w / drawer.w, here 320 / 640, so i * 64 + 32 becomes i *
		// 32 + 16 before the division by Board.TILE.
		touch(app, MotionEvent.ACTION_DOWN, i * 64 + 32, j * 64 + 32);
		// While a finger is down the cursor shows, and setCursorKind says a tower may stand on the
		// cell.
		assertTrue(app.showCursorMarker);
		assertTrue(app.setCursorKind);
		assertArrayEquals(new int[] {i, j}, app.cursorTablePos);
		touch(app, MotionEvent.ACTION_UP, i * 64 + 32, j * 64 + 32);
		// Lifting the finger hides the cursor and builds there, paying TOWER_COST out of the 250
		// points this mode starts with.
		assertFalse(app.showCursorMarker);
		assertEquals(1, game.numTowers);
		assertEquals(250 - CityDefense.TOWER_COST, game.points);
		// Back to 320x480 so the touches below use board pixels directly, as tapCell assumes.
		app.drawer.onWindowResize(320, 480);
		
		// The route's first cell is the entry and its last cell is the gate.
		int[] entry = CityDefense.ROUTES[game.mapIndex()][0];
		int[] gate = CityDefense.ROUTES[game.mapIndex()][CityDefense.ROUTES[game.mapIndex()].length - 1];
		int tree = 0;
		while(game.board.cells[tree % Board.COLS][tree / Board.COLS] != Board.TREE) tree++;
		assertEquals(Board.GATE, game.board.cells[gate[0]][gate[1]]);
		// The cell just built on, the entry, the gate and a tree must each refuse a tower; tapping
		// them builds nothing.
		int[][] refused = {{i, j}, entry, gate, {tree % Board.COLS, tree / Board.COLS}};
		for(int[] cell : refused)
		{
			touch(app, MotionEvent.ACTION_DOWN, cell[0] * Board.TILE + 16, cell[1] * Board.TILE + 16);
			assertFalse(app.setCursorKind);
			tapCell(app, cell[0], cell[1]);
		}
		assertEquals(1, game.numTowers);
		
		free++;
		while(game.board.cells[free % Board.COLS][free / Board.COLS] != Board.FREE) free++;
		// One point short of TOWER_COST refuses the build. Enough points with maxTower 1, which is
		// already reached, refuses it too. Raising maxTower to 2 lets the same tap build.
		game.points = CityDefense.TOWER_COST - 1;
		tapCell(app, free % Board.COLS, free / Board.COLS);
		game.points = 1000;
		game.maxTower = 1;
		tapCell(app, free % Board.COLS, free / Board.COLS);
		assertEquals(1, game.numTowers);
		game.maxTower = 2;
		tapCell(app, free % Board.COLS, free / Board.COLS);
		assertEquals(2, game.numTowers);
	}
	
	@Test
	public void towersKillTheWaveForGoldAndTheNextWaveComes() throws Exception
	{
		mainApplication app = startQuickGame(0, 4);
		final CityDefense game = app.drawer.game;
		touch(app, MotionEvent.ACTION_UP, 100, 100);
		// Towers on every free cell near the entry.
		for(int i = 0; i < 5; i++)
			for(int j = 0; j < 6; j++)
				game.addTower(i, j);
		int points = game.points;
		// addTower refuses the cells of the 5 by 6 corner where no tower may stand, so the test
		// only checks that more than three were built.
		assertTrue(game.numTowers > 3);
		
		// Copies the first maxSoldiers slots, which hold this wave's soldiers, so the loop can
		// keep checking them even after the slots are set up for the next wave.
		final Soldier[] wave = java.util.Arrays.copyOf(game.soldiers, game.maxSoldiers);
		framesUntil(app.drawer, 3000, () -> java.util.Arrays.stream(wave).allMatch(soldier -> soldier.isDead));
		int gold = 0;
		for(Soldier soldier : wave) gold += soldier.goldvalue;
		// Each killed soldier's goldvalue is paid once, so points end at the start amount plus
		// their sum. No soldier reached the gate, so life stays at 20.
		assertEquals(points + gold, game.points);
		assertEquals(20, game.life);
		// The shot effect that onCreate loaded into the SoundPool was played.
		assertTrue(shadowOf(app.soundManager.soundPool).wasResourcePlayed(R.raw.shot));
		// The dead are gone after their countdown, and the next wave is set up.
		framesUntil(app.drawer, 100, () -> game.wm.getWave() == 1);
		// Wave 1 reuses the slots: the first slot is alive again but not yet sent out.
		assertEquals(WaveManager.SOLDIER_NOTGEN, game.soldiers[0].soldierStartControl);
		assertTrue(game.soldiers[0].alive);
	}
	
	@Test
	public void musicAndShotsSoundOnlyWhileSetupHasThemOn() throws Exception
	{
		// Gives the music resource a known 2000 ms length in Robolectric's MediaPlayer, so the
		// music can start when loading ends.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://norlelor.CityDefenseReload/" + R.raw.music), new ShadowMediaPlayer.MediaInfo(2000, 0));
		mainApplication app = startQuickGame(0, 4);
		assertTrue(app.soundManager.listMusicPlayer[0].isPlaying());
		// The first Back pauses and the second leaves, as onKeyDown does; onPause then stops the
		// music.
		back(app);
		back(app);
		app.onPause();
		android.media.MediaPlayer music = app.soundManager.listMusicPlayer[0];
		assertFalse(music.isPlaying());
		// onDestroy releases the players, which leaves the music in Robolectric's END state.
		new android.app.Instrumentation().callActivityOnDestroy(app);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		
		// The next game's onCreate reads music and sound as off, so neither the music nor the shot
		// effect plays.
		DataBase database = openDataBase(app);
		database.music = false;
		database.sound = false;
		database.saveSetup();
		database.close();
		app = startQuickGame(0, 4);
		final CityDefense game = app.drawer.game;
		assertFalse(app.soundManager.listMusicPlayer[0].isPlaying());
		touch(app, MotionEvent.ACTION_UP, 100, 100);
		for(int i = 0; i < 5; i++)
			for(int j = 0; j < 6; j++)
				game.addTower(i, j);
		// The soldier's death needs shots, yet the shot effect was never played.
		framesUntil(app.drawer, 3000, () -> game.soldiers[0].isDead);
		assertFalse(shadowOf(app.soundManager.soundPool).wasResourcePlayed(R.raw.shot));
	}
	
	@Test
	public void backPausesATapResumesAndBackAgainLeaves() throws Exception
	{
		mainApplication app = startQuickGame(2, 1);
		final CityDefense game = app.drawer.game;
		touch(app, MotionEvent.ACTION_UP, 100, 100);
		final Soldier first = game.soldiers[0];
		// Waits until the first soldier walks, so its x shows whether the pause holds it.
		framesUntil(app.drawer, 100, () -> first.isMoving);
		int x = first.coord[0];
		
		back(app);
		assertTrue(game.gamePause);
		assertEquals(mainApplication.dialog.PAUSE, app.currentDialog);
		// 100 paused frames move every time mark back by 6000 ms in all. The soldier stays put,
		// and the second soldier is not sent.
		for(int f = 0; f < 100; f++) frame(app.drawer, 60);
		assertEquals(x, first.coord[0]);
		assertEquals(WaveManager.SOLDIER_NOTGEN, game.soldiers[1].soldierStartControl);
		
		touch(app, MotionEvent.ACTION_UP, 100, 100);
		assertFalse(game.gamePause);
		// The tap adds now - timePauseStart to timePauseDuration. Each frame moved timePauseStart
		// back 60 ms, so at least 100 × 60 = 6000 ms is added.
		assertTrue(app.drawer.timePauseDuration >= 6000);
		frame(app.drawer, 60);
		assertTrue(first.coord[0] != x);
		// The second soldier comes its spacing after the first, not at once for the time paused.
		assertEquals(WaveManager.SOLDIER_NOTGEN, game.soldiers[1].soldierStartControl);
		// The second soldier is sent later, within 100 more frames.
		framesUntil(app.drawer, 100, () -> game.soldiers[1].soldierStartControl == WaveManager.SOLDIER_GEN);
		
		// A Back after resuming pauses again instead of leaving; only the next Back finishes the
		// screen.
		back(app);
		assertFalse(app.isFinishing());
		back(app);
		assertTrue(app.isFinishing());
	}
	
	@Test
	public void leavingTheScreenStopsTheDrawingAndFreesTheBitmaps() throws Exception
	{
		mainApplication app = startQuickGame(1, 1);
		DrawerCityDefense drawer = app.drawer;
		// Kept so the test can check that it was recycled after the game is freed.
		android.graphics.Bitmap map = drawer.game.board.bmpComposedMap;
		android.view.SurfaceHolder holder = ((android.view.SurfaceView) ((android.view.ViewGroup) app.findViewById(android.R.id.content))
				.getChildAt(0)).getHolder();
		// Robolectric's surface gives no canvas: the thread draws on a bitmap instead.
		final Canvas screen = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		// Replaces the drawing thread's holder with a proxy: lockCanvas returns the bitmap's
		// canvas and every other method returns null.
		app.thread.mSurfaceHolder = (android.view.SurfaceHolder) java.lang.reflect.Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {android.view.SurfaceHolder.class},
				(proxy, method, args) -> method.getName().equals("lockCanvas") ? screen : null);
		// surfaceCreated starts the drawing thread. surfaceChanged passes 640x960 on to the
		// drawer, which exists because loading is done.
		app.surfaceCreated(holder);
		app.surfaceChanged(holder, 0, 640, 960);
		assertEquals(640, drawer.w);
		// Waits up to about a second, in 10 ms sleeps, for lastBoardAnimation to leave 0 while the
		// thread runs.
		for(int wait = 0; wait < 100 && drawer.lastBoardAnimation == 0; wait++) Thread.sleep(10);
		assertTrue(drawer.lastBoardAnimation > 0);
		// surfaceDestroyed sets toFinishGame, stops the thread and joins it, so the thread is
		// already dead here. The game is gone, its map bitmap is recycled, and the screen
		// finishes.
		app.surfaceDestroyed(holder);
		assertFalse(app.thread.isAlive());
		assertTrue(drawer.toFinishGame);
		assertEquals(null, drawer.game);
		assertTrue(map.isRecycled());
		assertTrue(app.isFinishing());
	}
	
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawScalesTheGameWithItsTowersGateAndPauseToTheSurface() throws Exception
	{
		mainApplication app = startQuickGame(0, 4);
		CityDefense game = app.drawer.game;
		touch(app, MotionEvent.ACTION_UP, 100, 100);
		// Below the top row, where the gold, life and wave stand.
		int cell = Board.COLS;
		// Looks from the second row on for a free cell whose cell below is not a tree.
		while(!game.board.isFree(cell % Board.COLS, cell / Board.COLS)
				|| game.board.cells[cell % Board.COLS][cell / Board.COLS + 1] == Board.TREE) cell++;
		game.addTower(cell % Board.COLS, cell / Board.COLS);
		// The frame is twice the 320x480 layout, so the pixels read below are cell centres at that
		// scale: index × 64 + 32.
		app.drawer.onWindowResize(640, 960);
		Bitmap frame = Bitmap.createBitmap(640, 960, Bitmap.Config.ARGB_8888);
		app.drawer.drawFrame(new Canvas(frame), new Paint());
		
		// The tower and the gate are each expected to be in their fixed colour at their cell
		// centres.
		int tower = frame.getPixel(cell % Board.COLS * 64 + 32, cell / Board.COLS * 64 + 32);
		assertEquals(Color.rgb(150, 150, 165), tower);
		assertEquals(Color.rgb(120, 120, 130), frame.getPixel(game.gateI * 64 + 32, game.gateJ * 64 + 32));
		// Back pauses the game, and drawn while paused, the same pixel has less red than before.
		back(app);
		app.drawer.drawFrame(new Canvas(frame), new Paint());
		assertTrue(Color.red(frame.getPixel(cell % Board.COLS * 64 + 32, cell / Board.COLS * 64 + 32)) < Color.red(tower));
	}
	
	@Test
	public void laterWavesBringMoreAndStrongerSoldiers()
	{
		// A WaveManager with no game starts at wave 0. The fixed seed makes the draws the same on
		// every run.
		WaveManager wm = new WaveManager(null);
		java.util.Random random = new java.util.Random(1);
		for(int draw = 0; draw < 200; draw++)
		{
			int type = wm.soldierType(random);
			assertTrue(type == Soldier.SOLDIER_A1 || type == Soldier.SOLDIER_A2);
		}
		int first = wm.soldiersInWave();
		// By wave 120, E3 shows up within 500 draws and a wave holds more soldiers than the first.
		wm.setWave(120);
		boolean strongest = false;
		for(int draw = 0; draw < 500; draw++) strongest |= wm.soldierType(random) == Soldier.SOLDIER_E3;
		assertTrue(strongest);
		assertTrue(wm.soldiersInWave() > first);
		// Wave 139 reaches the cap, MAX_SOLDIERS.
		wm.setWave(139);
		assertEquals(CityDefense.MAX_SOLDIERS, wm.soldiersInWave());
	}
	
	@Test
	public void everyMapsRouteLeadsItsSoldiersToTheGate()
	{
		// Copies ROUTES with one more slot for an extra route.
		int[][][] routes = java.util.Arrays.copyOf(CityDefense.ROUTES, CityDefense.ROUTES.length + 1);
		// A road may also run straight across, then straight down.
		routes[CityDefense.ROUTES.length] = new int[][] {{0, 1}, {4, 1}, {4, 6}, {6, 8}};
		for(int[][] cells : routes)
		{
			int[][] route = new int[cells.length][];
			for(int p = 0; p < cells.length; p++)
				route[p] = new int[] {cells[p][0] * Board.TILE + 16, cells[p][1] * Board.TILE + 16};
			// An E3 soldier with no game walks each route. update gets the step number as its time
			// and runs at most 2000 times.
			Soldier soldier = new Soldier(null, 27, 52, 10, Soldier.SOLDIER_E3, route);
			soldier.setIsMoving(true);
			for(int step = 0; step < 2000 && !soldier.endOfRoute; step++) soldier.update(step);
			assertTrue(soldier.endOfRoute);
			// The soldier must stop exactly on the route's last point, the gate.
			assertArrayEquals(route[route.length - 1], soldier.coord);
		}
	}
	
	/**
	 * The campaign's last map, with the towers its gold buys each on the free cell that the most
	 * road passes in range of, holds its first wave. The game's clock is Robolectric's here, so
	 * soldiers, towers and shots keep their own times.
	 */
	@Test
	@Config(instrumentedPackages = {"norlelor.CityDefenseReload"})
	public void lastCampaignMapsGoldBuysTowersThatHoldItsFirstWave() throws Exception
	{
		mainApplication app = startGame(new Intent().putExtra("start", 120));
		CityDefense game = app.drawer.game;
		touch(app, MotionEvent.ACTION_UP, 100, 100);
		// Spends all the gold greedily. Each pass taps the buildable cell with the most ROUTE
		// cells within a squared distance of 4; ties keep the first found, scanning columns and
		// then rows.
		while(game.points >= CityDefense.TOWER_COST)
		{
			int[] best = null;
			int bestRoad = -1;
			for(int i = 0; i < Board.COLS; i++)
				for(int j = 0; j < Board.ROWS; j++)
				{
					int road = 0;
					for(int ri = 0; ri < Board.COLS; ri++)
						for(int rj = 0; rj < Board.ROWS; rj++)
							if(game.board.cells[ri][rj] == Board.ROUTE && (ri - i) * (ri - i) + (rj - j) * (rj - j) <= 4) road++;
					if(game.canBuild(i, j) && road > bestRoad) { best = new int[] {i, j}; bestRoad = road; }
				}
			tapCell(app, best[0], best[1]);
		}
		// This way the last map's gold buys 20 towers.
		assertEquals(20, game.numTowers);
		// Each pass lets 25 ms of Robolectric time pass and runs one frame, until the wave moves
		// on or the game ends. Reaching wave 121 means the wave was held.
		while(game.wm.getWave() == 120 && !game.gameEnd)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			app.drawer.updateFrame();
		}
		assertEquals(121, game.wm.getWave());
	}
}
