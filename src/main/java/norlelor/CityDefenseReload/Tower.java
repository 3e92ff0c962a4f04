package norlelor.CityDefenseReload;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A tower on one board cell. It shoots every fireDelay ms at a soldier within range pixels of its
 * centre, and steps its sheet frame with each shot.
 */
public class Tower {

	int fireDelay;
	int widthSprite, heightSprite;
	int range;
	int spriteCount;
	int frame = 0;
	/* Célula do tabuleiro. */
	int i, j;
	int type;
	int damage;
	long lastShot = 0;

	private Rect src = new Rect(), dst = new Rect();

	/** Same pattern as Soldier's: the sheet's cell size and frames a row, then the tower's own values. */
	public Tower(Resources res, int fireDelay, int widthSprite, int heightSprite, int range,
			int spriteCount, int i, int j, int type) {
		this.fireDelay = fireDelay;
		this.widthSprite = widthSprite;
		this.heightSprite = heightSprite;
		this.range = range;
		this.spriteCount = spriteCount;
		this.i = i;
		this.j = j;
		this.type = type;
		this.damage = 100 + 20 * type;
	}

	public int centerX() {
		return i * Board.TILE + Board.TILE / 2;
	}

	public int centerY() {
		return j * Board.TILE + Board.TILE / 2;
	}

	public boolean inRange(Soldier soldier) {
		int dx = soldier.coord[0] - centerX();
		int dy = soldier.coord[1] - centerY();
		return dx * dx + dy * dy <= range * range;
	}

	/** True when fireDelay has passed since the last shot; the shot is then taken at time. */
	public boolean fire(long time) {
		if(time - lastShot < fireDelay)
			return false;
		lastShot = time;
		frame = (frame + 1) % spriteCount;
		return true;
	}

	/** Draws the current frame over its cell, rising one cell above it. */
	public void draw(Canvas canvas, Bitmap sheet) {
		src.set(frame * widthSprite, 0, (frame + 1) * widthSprite, heightSprite);
		dst.set(i * Board.TILE, (j - 1) * Board.TILE, (i + 1) * Board.TILE, (j + 1) * Board.TILE);
		canvas.drawBitmap(sheet, src, dst, null);
	}
}
