/*
 * Lets the player set up a quick game. A spinner picks the game mode and shows its tip, a vertical
 * list of map names picks the map and swaps the preview image, and Start launches mainApplication
 * with those choices as extras. currentMap is the shared state: the map click handler writes it,
 * changeImage uses it to pick a drawable, and the Start handler sends it on. The tip and the
 * preview change the same way: add the new child, call showNext, then remove the old child. The
 * activity finishes when the game starts or when Back is pressed.
 */
package norlelor.CityDefenseReload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;

public class FastGame extends Activity 
{
	/**
	 * Dialog id handled by onCreateDialog, which builds a dialog with the demo title and message
	 * and a single OK button.
	 */
	public static final int DIALOG_FULLONLY = 10;
	private LinearLayout map_linear;
	private ImageSwitcher map_image;
	private Spinner mode_spin;
	private TextSwitcher mode_tip;
	/**
	 * Zero-based index of the selected map among map_linear's children. The default 0 matches the
	 * quickmap1 preview and the red highlight set at the end of onCreate.
	 */
	private int currentMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		setContentView(R.layout.fastgame);
		super.onCreate(savedInstanceState);
		map_linear = findViewById(R.id.FastMapLinear);
		map_image = findViewById(R.id.FastImage);
		mode_spin = findViewById(R.id.FastModeSpinner);
		mode_tip = findViewById(R.id.FastModeTip);
		
		// Each new selection builds a fresh TextView from the same position in the mode_tip string
		// array, so the spinner entries and that array must line up index for index.
		mode_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				String[] mode_tip_txt = getResources().getStringArray(R.array.mode_tip);
				
				// The old view is captured before the new one is added, because after showNext
				// getCurrentView returns the new view.
				View temp = mode_tip.getCurrentView();
				TextView text = new TextView(FastGame.this);
				text.setText(String.format(mode_tip_txt[position], (Object[]) null));
				text.setGravity(Gravity.CENTER_VERTICAL);
				ViewGroup.LayoutParams lparam = new ViewGroup.LayoutParams
				(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT
				);
				mode_tip.addView(text, lparam);
				mode_tip.showNext();
				// Removing the previous view stops the switcher from collecting one more TextView
				// on every selection.
				mode_tip.removeView(temp);
			}

			public void onNothingSelected(AdapterView<?> parent) { }
			
		});
		
		// With no target class and finish set, IntentStarter only closes this screen.
		findViewById(R.id.FastBack).setOnClickListener(new IntentStarter(this, null, null, true));
		findViewById(R.id.FastStart).setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Spinner positions are zero-based but the game type sent on is one-based: the
				// first mode becomes type 1 and the third becomes type 3.
				int fastGameType = mode_spin.getSelectedItemPosition() + 1;
				Bundle extras = new Bundle();
				extras.putBoolean("fastGame", true);
				extras.putInt("currentMap", currentMap);
				extras.putInt("fastGameType", fastGameType);
				Intent i = new Intent(FastGame.this, mainApplication.class);
				i.putExtras(extras);
				startActivity(i);
				// Finishing takes this setup screen off the back stack, so leaving the game goes
				// back to the activity beneath it.
				finish();
			}
		});
		
		// The preview starts on quickmap1 to match the initial currentMap of 0. changeImage
		// replaces it later.
		ImageView img = new ImageView(FastGame.this);
		img.setImageResource(R.drawable.quickmap1);
		map_image.addView(img);
		
		String[] mapsArray = getResources().getStringArray(R.array.map_array);
		for(int i = 0; i < mapsArray.length; i++)
		{
			TextView tv = new TextView(this);
			tv.setText(mapsArray[i]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
			// Ids start at 1 while child indexes start at 0, so the child at index i carries id i
			// + 1. The click handler finds the tapped entry by comparing these ids.
			tv.setId(i + 1); 
			tv.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					// Walks every map entry, turning the tapped one red and the rest white.
					// Tapping the third name (id 3) matches at i = 2, which sets currentMap to 2
					// and calls changeImage(2). Tapping the map that is already selected leaves
					// currentMap and the preview unchanged.
					for(int i = 0; i < map_linear.getChildCount(); i++)
					{
						TextView tv = (TextView) map_linear.getChildAt(i);
						if(tv.getId() == v.getId())
						{
							if(currentMap != i)
							{
								tv.setTextColor(Color.RED);
								currentMap = i;
								changeImage(currentMap);
							}
						}
						else tv.setTextColor(Color.WHITE);
					}
				}
			});
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
			(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
			);
			map_linear.addView(tv, param);
		}
		
		((TextView) map_linear.getChildAt(currentMap)).setTextColor(Color.RED);
	}
	
	/**
	 * Picks the preview by comparing the text of the entry at position, ignoring case, against
	 * map_array in order. Entries 0 to 5 give quickmap1 to quickmap6, 6 to 10 give mappack1_map1
	 * to mappack1_map5, and 11 to 15 give mappack2_map1 to mappack2_map5. The first matching name
	 * wins, so position 7 shows mappack1_map2 unless an earlier entry has the same name. Text that
	 * matches no branch leaves the preview as it was.
	 */
	private void changeImage(int position)
	{
		String[] map_names = getResources().getStringArray(R.array.map_array);
		String selected = ((TextView) map_linear.getChildAt(position)).getText().toString();
		if(selected.equalsIgnoreCase(map_names[0]))
		{
			ImageView img = new ImageView(FastGame.this);
			img.setImageResource(R.drawable.quickmap1);
			// Same swap as the mode tip. The old image is captured first, the new one is added and
			// shown, then the old one is removed so images do not pile up inside the switcher.
			View v = map_image.getCurrentView();
			map_image.addView(img);
			map_image.showNext();
			map_image.removeView(v);
		}
		else if(selected.equalsIgnoreCase(map_names[1]))
		{
			ImageView img = new ImageView(FastGame.this);
			img.setImageResource(R.drawable.quickmap2);
			View v = map_image.getCurrentView();
			map_image.addView(img);
			map_image.showNext();
			map_image.removeView(v);
		}
		else if(selected.equalsIgnoreCase(map_names[2]))
		{
			ImageView img = new ImageView(FastGame.this);
			img.setImageResource(R.drawable.quickmap3);
			View v = map_image.getCurrentView();
			map_image.addView(img);
			map_image.showNext();
			map_image.removeView(v);
		}
		else if(selected.equalsIgnoreCase(map_names[3]))
		{
			ImageView img = new ImageView(FastGame.this);
			img.setImageResource(R.drawable.quickmap4);
			View v = map_image.getCurrentView();
			map_image.addView(img);
			map_image.showNext();
			map_image.removeView(v);
		}
		else if(selected.equalsIgnoreCase(map_names[4]))
		{
			ImageView img = new ImageView(FastGame.this);
			img.setImageResource(R.drawable.quickmap5);
			View v = map_image.getCurrentView();
			map_image.addView(img);
			map_image.showNext();
			map_image.removeView(v);
		}
		else if(selected.equalsIgnoreCase(map_names[5]))
		{
			ImageView img = new ImageView(FastGame.this);
			img.setImageResource(R.drawable.quickmap6);
			View v = map_image.getCurrentView();
			map_image.addView(img);
			map_image.showNext();
			map_image.removeView(v);
		}
		else if(selected.equalsIgnoreCase(map_names[6]))
		{
			// From index 6 onward the names point at the first map pack's drawables instead of the
			// quick maps.
			ImageView img = new ImageView(FastGame.this);
			img.setImageResource(R.drawable.mappack1_map1);
			View v = map_image.getCurrentView();
			map_image.addView(img);
			map_image.showNext();
			map_image.removeView(v);
		}
		else if(selected.equalsIgnoreCase(map_names[7]))
		{
			ImageView img = new ImageView(FastGame.this);
			img.setImageResource(R.drawable.mappack1_map2);
			View v = map_image.getCurrentView();
			map_image.addView(img);
			map_image.showNext();
			map_image.removeView(v);
		}
		else if(selected.equalsIgnoreCase(map_names[8]))
		{
			ImageView img = new ImageView(FastGame.this);
			img.setImageResource(R.drawable.mappack1_map3);
			View v = map_image.getCurrentView();
			map_image.addView(img);
			map_image.showNext();
			map_image.removeView(v);
		}
		else if(selected.equalsIgnoreCase(map_names[9]))
		{
			ImageView img = new ImageView(FastGame.this);
			img.setImageResource(R.drawable.mappack1_map4);
			View v = map_image.getCurrentView();
			map_image.addView(img);
			map_image.showNext();
			map_image.removeView(v);
		}
		else if(selected.equalsIgnoreCase(map_names[10]))
		{
			ImageView img = new ImageView(FastGame.this);
			img.setImageResource(R.drawable.mappack1_map5);
			View v = map_image.getCurrentView();
			map_image.addView(img);
			map_image.showNext();
			map_image.removeView(v);
		}
		else if(selected.equalsIgnoreCase(map_names[11]))
		{
			// Indexes 11 to 15 use the second map pack's drawables.
			ImageView img = new ImageView(FastGame.this);
			img.setImageResource(R.drawable.mappack2_map1);
			View v = map_image.getCurrentView();
			map_image.addView(img);
			map_image.showNext();
			map_image.removeView(v);
		}
		else if(selected.equalsIgnoreCase(map_names[12]))
		{
			ImageView img = new ImageView(FastGame.this);
			img.setImageResource(R.drawable.mappack2_map2);
			View v = map_image.getCurrentView();
			map_image.addView(img);
			map_image.showNext();
			map_image.removeView(v);
		}
		else if(selected.equalsIgnoreCase(map_names[13]))
		{
			ImageView img = new ImageView(FastGame.this);
			img.setImageResource(R.drawable.mappack2_map3);
			View v = map_image.getCurrentView();
			map_image.addView(img);
			map_image.showNext();
			map_image.removeView(v);
		}
		else if(selected.equalsIgnoreCase(map_names[14]))
		{
			ImageView img = new ImageView(FastGame.this);
			img.setImageResource(R.drawable.mappack2_map4);
			View v = map_image.getCurrentView();
			map_image.addView(img);
			map_image.showNext();
			map_image.removeView(v);
		}
		else if(selected.equalsIgnoreCase(map_names[15]))
		{
			ImageView img = new ImageView(FastGame.this);
			img.setImageResource(R.drawable.mappack2_map5);
			View v = map_image.getCurrentView();
			map_image.addView(img);
			map_image.showNext();
			map_image.removeView(v);
		}
	}
	
	/**
	 * Builds the DIALOG_FULLONLY dialog on first request, and any other id falls back to the
	 * Activity default. The managed-dialog mechanism keeps the returned Dialog per id, so the
	 * build runs once and later requests reuse it.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog_fullonly;
		switch(id)
		{
			case DIALOG_FULLONLY:
				// Uses the custom dialog theme and the simple_dialog_1 layout, as Play's dialogs
				// do. The title, message and centre button are each set visible explicitly.
				dialog_fullonly = new Dialog(this, R.style.Theme_CustomDialog);
				dialog_fullonly.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog_fullonly.setContentView(R.layout.simple_dialog_1);
				// Back cannot close this dialog, so the OK button is what dismisses it.
				dialog_fullonly.setCancelable(false);
				
				TextView fullonly_title = dialog_fullonly.findViewById(R.id.DialogTitle);
				fullonly_title.setText(R.string.demo_dialog_title);
				fullonly_title.setVisibility(View.VISIBLE);
				
				TextView fullonly_message = dialog_fullonly.findViewById(R.id.DialogMessage);
				fullonly_message.setText(R.string.demo_dialog_message);
				fullonly_message.setVisibility(View.VISIBLE);
				
				Button fullonly_ok = dialog_fullonly.findViewById(R.id.DialogButtonCenter);
				fullonly_ok.setText(R.string.ok);
				fullonly_ok.setVisibility(View.VISIBLE);
				fullonly_ok.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						// Dismissing, rather than removing, keeps the built dialog for the next
						// request of this id.
						dismissDialog(FastGame.DIALOG_FULLONLY);
					}
				});
				break;
				default: dialog_fullonly = super.onCreateDialog(id);
		}
		return dialog_fullonly;
	}
}
