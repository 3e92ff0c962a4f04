package norlelor.CityDefenseReload;

import java.util.ArrayList;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * The towers' shots in flight. Each flies from its tower to its soldier at SPEED px per ms and
 * damages it on arrival; a kill pays the soldier's gold. Used from the drawing thread only.
 */
public class ShotManager {

	static final float SPEED = 0.3f;
	static final int SIZE = 8;

	/* Folha com os quadros dos tiros, recortada em bmpShotFrames. */
	Bitmap bmpShot;
	int numKindsShots;
	Bitmap[] bmpShotFrames;

	class Shot {
		float x, y;
		Soldier target;
		int damage;
		long last;
		int frame;
	}

	ArrayList<Shot> shots = new ArrayList<Shot>();

	public ShotManager(Resources res, int numKindsShots) {
		this.numKindsShots = numKindsShots;
		bmpShot = BitmapFactory.decodeResource(res, R.drawable.shot);
		bmpShotFrames = new Bitmap[numKindsShots];
		for(int index = 0; index < numKindsShots; index++)
			bmpShotFrames[index] = Bitmap.createBitmap(bmpShot, index * SIZE, 0, SIZE, SIZE);
	}

	public void fire(Tower tower, Soldier target, long time) {
		Shot shot = new Shot();
		shot.x = tower.centerX();
		shot.y = tower.centerY();
		shot.target = target;
		shot.damage = tower.damage;
		shot.last = time;
		shots.add(shot);
	}

	/** Moves every shot; one that reaches a soldier still on its way hits it, the others vanish. */
	public void update(CityDefense game, long time) {
		for(int s = shots.size() - 1; s >= 0; s--) {
			Shot shot = shots.get(s);
			Soldier target = shot.target;
			if(!target.alive || target.isDead || target.endOfRoute) {
				shots.remove(s);
				continue;
			}
			float dx = target.coord[0] - shot.x;
			float dy = target.coord[1] - shot.y;
			float left = (float) Math.sqrt(dx * dx + dy * dy);
			float step = SPEED * (time - shot.last);
			shot.last = time;
			shot.frame = (shot.frame + 1) % numKindsShots;
			if(step >= left) {
				// damage is true only on the kill.
				if(target.damage(shot.damage))
					game.points += target.goldvalue;
				shots.remove(s);
			} else {
				shot.x += dx * step / left;
				shot.y += dy * step / left;
			}
		}
	}

	public void draw(Canvas canvas) {
		for(Shot shot : shots)
			canvas.drawBitmap(bmpShotFrames[shot.frame], shot.x - SIZE / 2, shot.y - SIZE / 2, null);
	}
}
