/*
 * Shows the end-of-game screen picked by the "endMessage" intent extra. A campaign loss and both
 * quick-game results show one full image whose tap is handed to an IntentStarter. A campaign win
 * first reads the stored progress. It then slides in the cleared map's picture and the title and
 * message texts. If this map is newer than the stored progress, it saves the new progress, slides
 * the texts out and shows an unlock title. After that it swaps the picture to the next map's image
 * and makes it tappable.
 */
package norlelor.CityDefenseReload;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class EndGame extends Activity{

	public static final int CAMPAIGN_WIN = 1;
	public static final int CAMPAIGN_LOSE = 2;
	public static final int FAST_WIN = 3;
	public static final int FAST_LOSE = 4;
	
	/**
	 * Start offset, in milliseconds, of both slide-out animations, so the win texts stay on screen
	 * about two seconds before leaving.
	 */
	private static final int MESSAGE_INTERVAL = 2000;
	
	private TextView endgameTitle;
	private TextView endgameMessage;
	private ImageView endgameBackground;
	private ImageView endgameForeground;
	private int mapCleared;
	/**
	 * Stored progress read by loadProgress; the campaign-win path compares it with mapCleared to
	 * decide whether a new map was unlocked.
	 */
	private int gameProgress;
	/**
	 * Next map's image, chosen from mapCleared (3 gives f4); it is shown only at the end of the
	 * unlock sequence.
	 */
	private int bgId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.endgame);
		
		endgameTitle = findViewById(R.id.EndGameCongratulations);
		endgameMessage = findViewById(R.id.EndGameMessage);
		endgameBackground = findViewById(R.id.EndGameBackground);
		endgameForeground = findViewById(R.id.EndGameForeground);
		
		// The default 0 matches no case, so such an intent leaves the screen with no image change
		// and no tap handler.
		int imgToLoad = getIntent().getIntExtra("endMessage", 0);
		mapCleared = getIntent().getIntExtra("mapCleared", -1);
		
		switch (imgToLoad) {
		case CAMPAIGN_LOSE:
			endgameBackground.setImageResource(R.drawable.campaign_gameover);
			endgameBackground.setOnClickListener(new IntentStarter(this, null, null, true));
			break;
		case FAST_WIN:
			endgameBackground.setImageResource(R.drawable.quickgame_finalwin);
			endgameBackground.setOnClickListener(new IntentStarter(this, null, null, true));
			break;
		case FAST_LOSE:
			endgameBackground.setImageResource(R.drawable.quickgame_gameover);
			endgameBackground.setOnClickListener(new IntentStarter(this, null, null, true));
			break;
		case CAMPAIGN_WIN:
			loadProgress();
			 // This break sits inside the if and leaves the outer switch, so the last map skips
			 // the whole slide-in sequence.
			 if(mapCleared == 7) {
		        	endgameBackground.setImageResource(R.drawable.campaign_finalwin);
		        	endgameBackground.setOnClickListener(new IntentStarter(this, null, null, true));
		        	break;
			}
			// A mapCleared outside 1 to 6, such as the default -1, sets no foreground image and
			// leaves bgId at 0.
			switch (mapCleared) {
			case 1:
				endgameForeground.setImageResource(R.drawable.f1);
				bgId = R.drawable.f2;
				break;
			case 2:
				endgameForeground.setImageResource(R.drawable.f2);
				bgId = R.drawable.f3;
				break;
			case 3:
				endgameForeground.setImageResource(R.drawable.f3);
				bgId = R.drawable.f4;
				break;
			case 4:
				endgameForeground.setImageResource(R.drawable.f4);
				bgId = R.drawable.f5;
				break;
			case 5:
				endgameForeground.setImageResource(R.drawable.f5);
				bgId = R.drawable.f6;
				break;
			case 6:
				endgameForeground.setImageResource(R.drawable.f6);
				bgId = R.drawable.f7;
				break;
			}
			endgameForeground.setVisibility(View.VISIBLE);
			Animation anima = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
			anima.setStartOffset(100);
			// The message starts 200 ms after the title with the same animation, so it ends last;
			// that is why the next step hangs on animb.
			Animation animb = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
			animb.setStartOffset(300);
			
			animb.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// With stored progress 2, clearing map 3 runs the unlock sequence; clearing
					// map 2 again only makes the background tappable.
					if (mapCleared > gameProgress) {
					
						Animation anima = AnimationUtils.loadAnimation(EndGame.this, R.anim.push_left_out);
						anima.setStartOffset(MESSAGE_INTERVAL);
						Animation animb = AnimationUtils.loadAnimation(EndGame.this, R.anim.push_left_out);
						animb.setStartOffset(MESSAGE_INTERVAL);
						animb.setAnimationListener(new Animation.AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								// Both texts are hidden once they have slid out, and the title
								// view is then reused for the unlock text.
								endgameMessage.setVisibility(View.GONE);
								endgameTitle.setVisibility(View.GONE);
								Animation anima = AnimationUtils.loadAnimation(EndGame.this, R.anim.push_left_in);
								anima.setStartOffset(100);
								anima.setAnimationListener(new Animation.AnimationListener() {
									
									@Override
									public void onAnimationStart(Animation animation) {
										
									}
									
									@Override
									public void onAnimationRepeat(Animation animation) {
										
									}
									
									@Override
									public void onAnimationEnd(Animation animation) {
										endgameForeground.setImageResource(bgId);
										endgameForeground.setOnClickListener(new IntentStarter(EndGame.this, null, null, true));
									}
								});
								endgameTitle.setText(R.string.endgame_unlock);
								endgameTitle.setAnimation(anima);
								endgameTitle.setVisibility(View.VISIBLE);
							}
						});
						endgameTitle.setAnimation(anima);
						endgameMessage.setAnimation(animb);
						// The save runs at once, while the slide-out animations are still waiting
						// on their offset.
						updateProgress();
					} else {
						endgameBackground.setOnClickListener(new IntentStarter(EndGame.this, null, null, true));
					}
				}
			});
			endgameTitle.setAnimation(anima);
			endgameMessage.setAnimation(animb);
			endgameTitle.setVisibility(View.VISIBLE);
			endgameMessage.setVisibility(View.VISIBLE);
			
			break;
		}

		
	}
	
	
	/**
	 * Reads game_progress from the shared DataBase instance, opening it before the read and
	 * closing it afterwards.
	 */
	private void loadProgress() {		
		DataBase db = DataBase.getDataBase();
		db.open(this);
		db.loadProgress(null);
		gameProgress = db.game_progress;
		db.close();		
	}
	
	/**
	 * Stores mapCleared as the new progress; it is only called when mapCleared is greater than the
	 * stored value.
	 */
	private void updateProgress() {
		DataBase db = DataBase.getDataBase();
		db.open(this);
		db.game_progress = mapCleared;
		db.saveProgress();
		db.close();
	}
}
