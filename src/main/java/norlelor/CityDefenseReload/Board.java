package norlelor.CityDefenseReload;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * The board: COLS x ROWS cells of TILE px over the 320x480 game. Each cell is free ground, road,
 * gate or tree. bmpComposedMap is the map's picture with the road drawn over it; tiles come from
 * the atlas, 8 a row: 1 the road, 2-5 the frames of the flag where the soldiers enter, 23 and 24
 * the cursor where a tower may and may not stand.
 */
public class Board {

	static final int TILE = 32, COLS = 10, ROWS = 15;
	static final int FREE = 0, ROUTE = 1, GATE = 2, TREE = 3;
	static final int TILE_ROUTE = 1, TILE_FLAG = 2, FLAG_FRAMES = 4;

	Bitmap bmpMapa, bmpTexAtlas, bmpComposedMap;
	int[][] cells = new int[COLS][ROWS];
	int entryI, entryJ;
	int frame = 0;

	private Rect src = new Rect(), dst = new Rect();

	public Board(Resources res) {
		bmpTexAtlas = BitmapFactory.decodeResource(res, R.drawable.atlas);
	}

	/** Marks the road under a route given in pixels, and composes the map's picture with it. */
	public void build(Resources res, int picture, int[][] route) {
		cells = new int[COLS][ROWS];
		for(int p = 1; p < route.length; p++) {
			int dx = route[p][0] - route[p - 1][0];
			int dy = route[p][1] - route[p - 1][1];
			int length = Math.max(Math.abs(dx), Math.abs(dy));
			for(int s = 0; s <= length; s++)
				setCell((route[p - 1][0] + dx * s / length) / TILE, (route[p - 1][1] + dy * s / length) / TILE, ROUTE);
		}
		entryI = route[0][0] / TILE;
		entryJ = route[0][1] / TILE;

		bmpMapa = BitmapFactory.decodeResource(res, picture);
		bmpComposedMap = Bitmap.createBitmap(COLS * TILE, ROWS * TILE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmpComposedMap);
		canvas.drawBitmap(bmpMapa, null, new Rect(0, 0, COLS * TILE, ROWS * TILE), null);
		for(int i = 0; i < COLS; i++)
			for(int j = 0; j < ROWS; j++)
				if(cells[i][j] == ROUTE)
					drawTile(canvas, i, j, TILE_ROUTE);
	}

	public void setCell(int i, int j, int kind) {
		if(i >= 0 && j >= 0 && i < COLS && j < ROWS)
			cells[i][j] = kind;
	}

	/** Free ground, inside the board. */
	public boolean isFree(int i, int j) {
		return i >= 0 && j >= 0 && i < COLS && j < ROWS && cells[i][j] == FREE;
	}

	/* Avança o quadro da bandeira de entrada. */
	public void animate() {
		frame = (frame + 1) % FLAG_FRAMES;
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(bmpComposedMap, 0, 0, null);
		drawTile(canvas, entryI, entryJ, TILE_FLAG + frame);
	}

	public void drawTile(Canvas canvas, int i, int j, int tile) {
		src.set(tile % 8 * TILE, tile / 8 * TILE, tile % 8 * TILE + TILE, tile / 8 * TILE + TILE);
		dst.set(i * TILE, j * TILE, i * TILE + TILE, j * TILE + TILE);
		canvas.drawBitmap(bmpTexAtlas, src, dst, null);
	}
}
