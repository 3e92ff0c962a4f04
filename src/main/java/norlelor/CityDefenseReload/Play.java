/*
 * Play menu. Campaign and Fast open their setup screens, Back finishes, and Load asks for
 * confirmation before resuming a saved game. onStart checks the database each time the screen
 * becomes visible and enables Load only when save_life is nonzero. Confirming the load dialog
 * starts mainApplication with load set to true, while this menu stays beneath it.
 */
package norlelor.CityDefenseReload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class Play extends Activity 
{
	/**
	 * Distinct ids for the two dialogs built in onCreateDialog.
	 */
	private final static int DIALOG_DEMO = 123;
	private final static int DIALOG_LOAD = 124;
	private Button bt_load;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		setContentView(R.layout.playmenu);
		super.onCreate(savedInstanceState);
		// Neither setup screen finishes this menu, so Back from them returns here.
		findViewById(R.id.BT_Campaign).setOnClickListener(new IntentStarter(this, CampaignGame.class, null, false));
		findViewById(R.id.BT_Fast).setOnClickListener(new IntentStarter(Play.this, FastGame.class, null, false));
		bt_load = findViewById(R.id.BT_Load);
		bt_load.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Only opens the confirmation dialog; the game itself starts from the dialog's Yes
				// button.
				showDialog(DIALOG_LOAD);
			}
		});
		findViewById(R.id.BT_Back).setOnClickListener(new IntentStarter(this, null, null, true));
	}
	
	@Override
	protected void onStart() 
	{
		// Runs every time the screen becomes visible, so the Load button is rechecked after the
		// player returns from a game or another screen. The shared database is opened and closed
		// around this single check.
		DataBase database = DataBase.getDataBase();
		database.open(Play.this);
		database.loadSavedGame(null);
		// A save_life of 0, as read after loadSavedGame, counts as no saved game and disables
		// Load.
		if(database.save_life == 0) bt_load.setEnabled(false);
		else bt_load.setEnabled(true);
		database.close();
		super.onStart();
	}
	
	/**
	 * Builds each dialog id on first request; later showDialog calls reuse the same Dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		switch(id)
		{
			case DIALOG_DEMO:
				dialog = new Dialog(this, R.style.Theme_CustomDialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.simple_dialog_1);
				dialog.setCancelable(false);
				
				TextView demo_dialog_title = dialog.findViewById(R.id.DialogTitle);
				demo_dialog_title.setText(R.string.demo_dialog_title);
				demo_dialog_title.setVisibility(View.VISIBLE);
				
				TextView demo_dialog_message = dialog.findViewById(R.id.DialogMessage);
				demo_dialog_message.setText(R.string.demo_dialog_message);
				demo_dialog_message.setVisibility(View.VISIBLE);
				
				Button demo_dialog_ok = dialog.findViewById(R.id.DialogButtonCenter);
				demo_dialog_ok.setText(R.string.ok);
				demo_dialog_ok.setVisibility(View.VISIBLE);
				demo_dialog_ok.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						dismissDialog(DIALOG_DEMO);
					}
				});
				break;
			case DIALOG_LOAD: 
				Dialog load_dialog = new Dialog(this, R.style.Theme_CustomDialog);
				load_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				load_dialog.setContentView(R.layout.simple_dialog_1);
				// Not cancelable, so Yes or No is what closes it.
				load_dialog.setCancelable(false);
				
				TextView load_dialog_title = load_dialog.findViewById(R.id.DialogTitle);
				load_dialog_title.setText(R.string.load_dialog_title);
				load_dialog_title.setVisibility(View.VISIBLE);
				
				TextView load_dialog_message = load_dialog.findViewById(R.id.DialogMessage);
				load_dialog_message.setText(R.string.load_dialog_message);
				load_dialog_message.setVisibility(View.VISIBLE);
				
				Button load_dialog_yes = load_dialog.findViewById(R.id.DialogButtonLeft);
				load_dialog_yes.setText(R.string.yes);
				load_dialog_yes.setVisibility(View.VISIBLE);
				
				load_dialog_yes.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						// Unlike FastGame's Start, this sends only the load flag and does not
						// finish Play, so the menu stays beneath the game.
						Intent i = new Intent(Play.this, mainApplication.class);
						i.putExtra("load", true);
						startActivity(i);
						// Dismissed after starting the game, so the dialog is already closed when
						// the player comes back to this menu.
						dismissDialog(DIALOG_LOAD);
					}
				});
				
				Button load_dialog_no = load_dialog.findViewById(R.id.DialogButtonRight);
				load_dialog_no.setText(R.string.no);
				load_dialog_no.setVisibility(View.VISIBLE);
				load_dialog_no.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						dismissDialog(DIALOG_LOAD);
					}
				});
				dialog = load_dialog;
				break;
			// Unknown ids fall back to the Activity default.
			default: dialog = super.onCreateDialog(id);
		}
		return dialog;
		
	}
}
