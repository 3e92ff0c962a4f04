package norlelor.CityDefenseReload;

import java.util.Arrays;
import java.util.Random;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * One game: its map, the soldiers of the running wave, the towers and their shots, the points and
 * the life of the city. It is laid out at w x h (320x480) and drawn scaled to the surface size
 * that the drawer keeps.
 */
public class CityDefense {

	static final int MAX_SOLDIERS = 60;
	static final int MAX_TOWERS = 40;
	static final int TOWER_COST = 50;

	/*************************************************************/
	/* ROTAS
	/*
	 * Caminho dos soldados em cada mapa, em células do tabuleiro, da entrada ao portão: os 7 da
	 * campanha, depois os 16 rápidos. Cada trecho muda x e y, e um deslocamento é múltiplo do outro.
	 */
	static final int[][][] ROUTES = {
		{{1, 1}, {5, 5}, {2, 8}, {6, 12}, {4, 14}},
		{{8, 1}, {4, 5}, {8, 9}, {5, 12}, {7, 14}},
		{{0, 2}, {4, 4}, {2, 8}, {8, 11}, {6, 13}},
		{{9, 3}, {5, 7}, {1, 9}, {3, 11}, {7, 13}},
		{{4, 1}, {1, 4}, {5, 8}, {1, 12}, {3, 14}},
		{{2, 1}, {6, 3}, {8, 5}, {3, 10}, {5, 12}, {4, 14}},
		{{7, 1}, {3, 3}, {1, 5}, {5, 9}, {2, 12}, {3, 14}},
		{{0, 1}, {3, 4}, {7, 6}, {2, 11}, {4, 13}},
		{{9, 1}, {6, 4}, {2, 6}, {7, 11}, {5, 13}},
		{{5, 1}, {8, 4}, {4, 8}, {1, 11}, {2, 13}},
		{{1, 2}, {3, 6}, {7, 8}, {4, 11}, {8, 13}},
		{{8, 2}, {6, 6}, {2, 8}, {5, 11}, {1, 13}},
		{{3, 1}, {7, 5}, {5, 9}, {1, 11}, {2, 13}},
		{{6, 1}, {2, 5}, {4, 9}, {8, 11}, {7, 13}},
		{{0, 3}, {3, 6}, {1, 8}, {5, 12}, {7, 14}},
		{{9, 2}, {6, 5}, {8, 7}, {4, 11}, {1, 14}},
		{{2, 1}, {4, 3}, {1, 6}, {7, 9}, {5, 11}, {6, 13}},
		{{7, 2}, {9, 4}, {3, 7}, {6, 10}, {2, 12}, {4, 14}},
		{{4, 1}, {8, 3}, {5, 6}, {1, 8}, {4, 11}, {5, 13}},
		{{1, 1}, {2, 3}, {6, 7}, {4, 9}, {8, 11}, {6, 13}},
		{{8, 1}, {7, 3}, {3, 7}, {5, 9}, {1, 11}, {3, 13}},
		{{5, 2}, {1, 4}, {3, 6}, {7, 10}, {4, 13}},
		{{0, 1}, {4, 3}, {8, 5}, {6, 7}, {2, 11}, {5, 14}}
	};
	static final int[] PICTURES = {R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4,
		R.drawable.f5, R.drawable.f6, R.drawable.f7, R.drawable.quickmap1, R.drawable.quickmap2,
		R.drawable.quickmap3, R.drawable.quickmap4, R.drawable.quickmap5, R.drawable.quickmap6,
		R.drawable.mappack1_map1, R.drawable.mappack1_map2, R.drawable.mappack1_map3,
		R.drawable.mappack1_map4, R.drawable.mappack1_map5, R.drawable.mappack2_map1,
		R.drawable.mappack2_map2, R.drawable.mappack2_map3, R.drawable.mappack2_map4,
		R.drawable.mappack2_map5};
	static final int NUM_TREES = 14;

	DrawerCityDefense drawer;
	Resources res;
	int w, h;

	/* Estado do jogo: modo 0 campanha, 1 a 9 o tipo de jogo rápido. */
	int gameMode = 0;
	int start = 0;
	int points = 0;
	int life = 20;
	int maxTower = MAX_TOWERS;
	boolean gamePause = false, gameEnd = false, gameReady = false, isOnSplash = false;

	/* Soldados da onda em curso, os primeiros maxSoldiers do conjunto. */
	int maxSoldiers = 0;
	Soldier[] soldiers = new Soldier[MAX_SOLDIERS];
	private Soldier[] drawOrder = new Soldier[MAX_SOLDIERS];
	Tower[] towers = new Tower[MAX_TOWERS];
	int numTowers = 0;

	Board board;
	WaveManager wm;
	ShotManager sm;

	/* Rota em pixels, e árvores como célula e tipo. */
	int[][] route;
	int[][] trees = new int[0][];
	int gateI, gateJ;

	Bitmap bmpBrasao, bmpCastle, bmpSoldier1, bmpSoldier2, bmpSoldier3, bmpTower, bmpTree;
	int numKindsTree;
	Bitmap[] bmpTreeBottom, bmpTreeTop;

	private Random random = new Random();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CityDefense(DrawerCityDefense drawer, Resources res, int w, int h, int numKindsTree) {
		this.drawer = drawer;
		this.res = res;
		this.w = w;
		this.h = h;
		this.numKindsTree = numKindsTree;

		bmpBrasao = BitmapFactory.decodeResource(res, R.drawable.brasao);
		bmpCastle = BitmapFactory.decodeResource(res, R.drawable.castle);
		bmpSoldier1 = BitmapFactory.decodeResource(res, R.drawable.soldier1);
		bmpSoldier2 = BitmapFactory.decodeResource(res, R.drawable.soldier2);
		bmpSoldier3 = BitmapFactory.decodeResource(res, R.drawable.soldier3);
		bmpTower = BitmapFactory.decodeResource(res, R.drawable.tower);
		// Each kind of tree is a column of the sheet: its top over its trunk.
		bmpTree = BitmapFactory.decodeResource(res, R.drawable.tree);
		bmpTreeTop = new Bitmap[numKindsTree];
		bmpTreeBottom = new Bitmap[numKindsTree];
		for(int kind = 0; kind < numKindsTree; kind++) {
			bmpTreeTop[kind] = Bitmap.createBitmap(bmpTree, kind * Board.TILE, 0, Board.TILE, Board.TILE);
			bmpTreeBottom[kind] = Bitmap.createBitmap(bmpTree, kind * Board.TILE, Board.TILE, Board.TILE, Board.TILE);
		}

		board = new Board(res);
		wm = new WaveManager(this);
		sm = new ShotManager(res, 3);
	}

	/** The map played: 0-6 the campaign's, by its start wave, 7-22 the quick maps. */
	public int mapIndex() {
		return wm.QUICK ? 7 + wm.currentMap : Math.min(start / 20, 6);
	}

	/** The map's route in pixels, through the centres of its cells. */
	private int[][] routePixels() {
		int[][] cells = ROUTES[mapIndex()];
		int[][] pixels = new int[cells.length][2];
		for(int p = 0; p < cells.length; p++) {
			pixels[p][0] = cells[p][0] * Board.TILE + Board.TILE / 2;
			pixels[p][1] = cells[p][1] * Board.TILE + Board.TILE / 2;
		}
		return pixels;
	}

	/** Builds the board of the map, with its road, its trees and its gate; the same map always has the same trees. */
	public void loadMap() {
		route = routePixels();
		board.build(res, PICTURES[mapIndex()], route);
		Random place = new Random(mapIndex());
		trees = new int[NUM_TREES][];
		int t = 0;
		while(t < NUM_TREES) {
			int i = place.nextInt(Board.COLS), j = 1 + place.nextInt(Board.ROWS - 1);
			if(board.isFree(i, j)) {
				board.setCell(i, j, Board.TREE);
				trees[t++] = new int[] {i, j, place.nextInt(numKindsTree)};
			}
		}
		// New games call only loadMap, so the map places its gate here too.
		configGate();
	}

	/** The gate stands at the route's end. */
	public void configGate() {
		gateI = route[route.length - 1][0] / Board.TILE;
		gateJ = route[route.length - 1][1] / Board.TILE;
		board.setCell(gateI, gateJ, Board.GATE);
	}

	/** Fills the soldier pool for the wave, each soldier a few seconds after the one before. */
	public void wavePreparation() {
		route = routePixels();
		maxSoldiers = wm.soldiersInWave();
		int spacing = Math.max(600, 1500 - 10 * wm.getWave());
		for(int s = 0; s < maxSoldiers; s++) {
			int type = wm.soldierType(random);
			if(soldiers[s] == null)
				soldiers[s] = new Soldier(res, Soldier.SOLDIER_WIDTH, Soldier.SOLDIER_HEIGHT, Soldier.SOLDIER_FRAMES, type, route);
			else
				soldiers[s].updateSoldier(res, Soldier.SOLDIER_WIDTH, Soldier.SOLDIER_HEIGHT, Soldier.SOLDIER_FRAMES, type, route);
			soldiers[s].soldierStartControl = WaveManager.SOLDIER_NOTGEN;
			soldiers[s].soldierDelayToStart = 2000 + s * spacing;
		}
		sm.shots.clear();
		drawer.timeGameStarted = System.currentTimeMillis();
		drawer.timePauseStart = drawer.timeGameStarted;
		drawer.timePauseDuration = 0;
	}

	/**
	 * Moves each released soldier one step every SPEED ms while the game isn't paused. One at the
	 * gate takes its strength from life and is gone; a dead one is gone after its countdown.
	 */
	public void checkSoldiers() {
		long time = System.currentTimeMillis();
		// The wave's clock starts when the splash closes.
		if(isOnSplash) {
			drawer.timeGameStarted = time;
			return;
		}
		if(gamePause)
			return;
		for(int s = 0; s < maxSoldiers; s++) {
			Soldier soldier = soldiers[s];
			if(!soldier.alive || soldier.soldierStartControl != WaveManager.SOLDIER_GEN)
				continue;
			if(soldier.isReady) {
				soldier.isReady = false;
				soldier.setIsMoving(true);
				soldier.lastUpdateMili = time;
			}
			if(time - soldier.lastUpdateMili >= soldier.SPEED)
				soldier.update(time);
			if(soldier.endOfRoute) {
				soldier.alive = false;
				life = Math.max(0, life - soldier.attack());
				if(life == 0) {
					gameEnd = true;
					drawer.gameEnd = true;
				}
			} else if(soldier.currentHP == -1) {
				soldier.alive = false;
			}
		}
	}

	/** Each tower whose delay has passed shoots the first walking soldier in its range. */
	public void makeTowersFire() {
		long time = System.currentTimeMillis();
		for(int t = 0; t < numTowers; t++) {
			Tower tower = towers[t];
			for(int s = 0; s < maxSoldiers; s++) {
				Soldier soldier = soldiers[s];
				if(soldier.alive && soldier.isMoving && tower.inRange(soldier)) {
					if(tower.fire(time)) {
						sm.fire(tower, soldier, time);
						drawer.myApp.soundManager.requestPlayFX(drawer.myApp.fxShot);
					}
					break;
				}
			}
		}
		sm.update(this, time);
	}

	/** A tower may stand on free ground with no tower, while points pay for it and fewer than maxTower stand. */
	public boolean canBuild(int i, int j) {
		if(!board.isFree(i, j) || points < TOWER_COST || numTowers >= maxTower)
			return false;
		for(int t = 0; t < numTowers; t++)
			if(towers[t].i == i && towers[t].j == j)
				return false;
		return true;
	}

	public boolean addTower(int i, int j) {
		if(!canBuild(i, j))
			return false;
		towers[numTowers] = new Tower(res, 512, 64, 64, 64, 5, i, j, 1);
		numTowers++;
		points -= TOWER_COST;
		return true;
	}

	public void clearTowers() {
		numTowers = 0;
	}

	public void draw(Canvas canvas) {
		canvas.save();
		canvas.scale((float) drawer.w / w, (float) drawer.h / h);
		board.draw(canvas);
		for(int[] tree : trees)
			canvas.drawBitmap(bmpTreeBottom[tree[2]], tree[0] * Board.TILE, tree[1] * Board.TILE, null);
		for(int t = 0; t < numTowers; t++)
			towers[t].draw(canvas, bmpTower);
		drawer.drawCursor(canvas);

		// compareTo puts the lowest on screen first, so drawing from the end leaves the nearest on top.
		System.arraycopy(soldiers, 0, drawOrder, 0, maxSoldiers);
		Arrays.sort(drawOrder, 0, maxSoldiers);
		for(int s = maxSoldiers - 1; s >= 0; s--) {
			Soldier soldier = drawOrder[s];
			if(soldier.alive && soldier.soldierStartControl == WaveManager.SOLDIER_GEN) {
				Bitmap sheet = soldier.type < 5 ? bmpSoldier1 : soldier.type < 10 ? bmpSoldier2 : bmpSoldier3;
				// The sprite's feet stand on the road, centred on it.
				soldier.draw(canvas, sheet, soldier.coord[0] - Soldier.SOLDIER_WIDTH / 2, soldier.coord[1] + 8);
				if(!soldier.isDead)
					soldier.drawLifeBar(canvas, soldier.coord[0] - 15, soldier.coord[1] + 8);
			}
		}
		sm.draw(canvas);

		for(int[] tree : trees)
			canvas.drawBitmap(bmpTreeTop[tree[2]], tree[0] * Board.TILE, (tree[1] - 1) * Board.TILE, null);
		canvas.drawBitmap(bmpCastle, gateI * Board.TILE + (Board.TILE - bmpCastle.getWidth()) / 2,
				(gateJ + 1) * Board.TILE - bmpCastle.getHeight(), null);

		paint.setColor(Color.argb(160, 0, 0, 0));
		canvas.drawRect(0, 0, w, 24, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(16);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("Gold " + points, 6, 18, paint);
		canvas.drawText("Life " + life, 120, 18, paint);
		canvas.drawText("Wave " + (wm.getWave() + 1) + "/" + wm.lastWave, 210, 18, paint);

		if(isOnSplash || gamePause) {
			paint.setColor(Color.argb(170, 0, 0, 0));
			canvas.drawRect(0, 0, w, h, paint);
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(24);
			if(gamePause) {
				canvas.drawText("Paused", w / 2, h / 2 - 20, paint);
				paint.setTextSize(14);
				canvas.drawText("Touch to go on, Back to leave", w / 2, h / 2 + 10, paint);
			} else {
				canvas.drawBitmap(bmpBrasao, (w - bmpBrasao.getWidth()) / 2, h / 2 - bmpBrasao.getHeight() - 20, null);
				canvas.drawText("Wave " + (wm.getWave() + 1), w / 2, h / 2 + 20, paint);
				paint.setTextSize(14);
				canvas.drawText("Touch to start", w / 2, h / 2 + 50, paint);
			}
		}
		canvas.restore();
	}

	/* Salva o jogo em curso, com as torres como "i,j,tipo;". */
	public void createSaveData() {
		StringBuilder saved = new StringBuilder();
		for(int t = 0; t < numTowers; t++)
			saved.append(towers[t].i).append(',').append(towers[t].j).append(',').append(towers[t].type).append(';');
		DataBase db = DataBase.getDataBase();
		db.open(drawer.c);
		db.save_mode = gameMode;
		db.save_map = wm.currentMap;
		db.save_start = start;
		db.save_wave = wm.getWave();
		db.save_points = points;
		db.save_life = life;
		db.save_towers = saved.toString();
		db.saveGame();
		db.close();
	}

	/* Restaura o jogo salvo. */
	public void loadContext() {
		DataBase db = DataBase.getDataBase();
		db.open(drawer.c);
		db.loadSavedGame(null);
		gameMode = db.save_mode;
		start = db.save_start;
		points = db.save_points;
		life = db.save_life;
		wm.QUICK = gameMode != 0;
		wm.currentMap = db.save_map;
		wm.fastGameType = gameMode;
		wm.setWave(db.save_wave);
		// As startFastGame sets it for mode 6.
		if(gameMode == 6)
			maxTower = 5;
		numTowers = 0;
		for(String tower : db.save_towers.split(";")) {
			if(tower.length() > 0) {
				String[] cell = tower.split(",");
				towers[numTowers++] = new Tower(res, 512, 64, 64, 64, 5, Integer.parseInt(cell[0]),
						Integer.parseInt(cell[1]), Integer.parseInt(cell[2]));
			}
		}
		db.close();
	}

	/* O jogo acabou: o jogo salvo é apagado. */
	public void finishGame() {
		DataBase db = DataBase.getDataBase();
		db.open(drawer.c);
		db.save_life = 0;
		db.saveGame();
		db.close();
	}
}
