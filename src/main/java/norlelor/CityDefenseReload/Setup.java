/*
 * Shows two checkboxes for music and sound effects, filled from the stored setup when the screen
 * is created. One listener serves both boxes: on any change it reopens the shared database, copies
 * both boxes' states into its fields and saves them together, so each save writes the current
 * pair.
 */
package norlelor.CityDefenseReload;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Music on/off and sound effects on/off. Each change is saved at once, and the game applies both
 * when it starts.
 */
public class Setup extends Activity 
{
	private CheckBox music;
	private CheckBox sound;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		setContentView(R.layout.setup);
		super.onCreate(savedInstanceState);
		music = findViewById(R.id.SetupMusic);
		sound = findViewById(R.id.SetupSound);
		
		DataBase database = DataBase.getDataBase();
		database.open(Setup.this);
		database.loadSetup(null);
		// The boxes are filled before the listener is attached, so loading them here triggers no
		// save.
		music.setChecked(database.music);
		sound.setChecked(database.sound);
		database.close();
		
		CompoundButton.OnCheckedChangeListener save = new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton button, boolean isChecked) 
			{
				DataBase database = DataBase.getDataBase();
				database.open(Setup.this);
				database.music = music.isChecked();
				database.sound = sound.isChecked();
				database.saveSetup();
				database.close();
			}
		};
		music.setOnCheckedChangeListener(save);
		sound.setOnCheckedChangeListener(save);
		findViewById(R.id.BT_Back).setOnClickListener(new IntentStarter(Setup.this, null, null, true));
	}
}
