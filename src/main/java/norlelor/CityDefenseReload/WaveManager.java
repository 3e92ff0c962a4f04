package norlelor.CityDefenseReload;

import java.util.Random;

/**
 * The waves: which one is running, when it is gone, and which soldiers make it. The chance_soldier_*
 * values weigh the draw of each soldier's type; the stronger types gain weight as the waves go on,
 * and each wave brings more soldiers than the one before.
 */
public class WaveManager {

	static final int SOLDIER_NOTGEN = 0;
	static final int SOLDIER_GEN = 1;

	/* Ondas de cada modo rápido, 1 a 9; a campanha tem 140, 20 por mapa. */
	static final int[] QUICK_WAVES = {30, 60, 20, 40, 30, 30, 20, 80, 100};
	static final int CAMPAIGN_WAVES = 140;

	CityDefense game;

	boolean QUICK = false;
	int currentMap = 0;
	int fastGameType = 0;
	int lastWave = CAMPAIGN_WAVES;
	private int wave = 0;

	int chance_soldier_a1 = 100, chance_soldier_a2 = 20, chance_soldier_a3 = 0;
	int chance_soldier_b1 = 0, chance_soldier_b2 = 0, chance_soldier_b3 = 0;
	int chance_soldier_c1 = 0, chance_soldier_c2 = 0, chance_soldier_c3 = 0;
	int chance_soldier_d1 = 0, chance_soldier_d2 = 0, chance_soldier_d3 = 0;
	int chance_soldier_e1 = 0, chance_soldier_e2 = 0, chance_soldier_e3 = 0;
	int min_soldiers = 0;

	public WaveManager(CityDefense game) {
		this.game = game;
	}

	/** True once every soldier of the running wave is gone: killed or through the gate. */
	public boolean checkSoldiers() {
		if(game.gameEnd)
			return false;
		for(int s = 0; s < game.maxSoldiers; s++)
			if(game.soldiers[s].alive)
				return false;
		return true;
	}

	public int getWave() {
		return wave;
	}

	public void setWave(int wave) {
		this.wave = wave;
	}

	public void waveCleared() {
		wave++;
	}

	public void setLastWave() {
		lastWave = QUICK ? QUICK_WAVES[fastGameType - 1] : CAMPAIGN_WAVES;
	}

	/** How many soldiers the running wave has, min_soldiers and more as the waves go on. */
	public int soldiersInWave() {
		return Math.min(CityDefense.MAX_SOLDIERS, min_soldiers + 5 + wave / 2);
	}

	/**
	 * Draws a soldier type. From weakest to strongest the 15 types are a1, a2, a3, b1 ... e3, and
	 * the k-th of them weighs its chance_soldier_* value plus 5 for each wave past wave 7 * k.
	 */
	public int soldierType(Random random) {
		int[] chances = {chance_soldier_a1, chance_soldier_a2, chance_soldier_a3,
				chance_soldier_b1, chance_soldier_b2, chance_soldier_b3,
				chance_soldier_c1, chance_soldier_c2, chance_soldier_c3,
				chance_soldier_d1, chance_soldier_d2, chance_soldier_d3,
				chance_soldier_e1, chance_soldier_e2, chance_soldier_e3};
		int total = 0;
		for(int k = 0; k < chances.length; k++) {
			chances[k] += Math.max(0, wave - 7 * k) * 5;
			total += chances[k];
		}
		int pick = random.nextInt(Math.max(total, 1));
		int k = 0;
		while(k < chances.length - 1 && pick >= chances[k]) {
			pick -= chances[k];
			k++;
		}
		// Letter k / 3 and level k % 3 give Soldier's type number, as SOLDIER_B2 = 1 + 5.
		return k / 3 + 5 * (k % 3);
	}
}
