/*
 * Reusable click listener that can start an activity with optional extras and can also finish the
 * Activity passed in. A null target class with finish set turns it into a plain back button.
 */
package norlelor.CityDefenseReload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class IntentStarter implements View.OnClickListener 
{
	private Context context;
	private Class<?> intentClass;
	private Bundle extras;
	private boolean finish;
	
	public IntentStarter(Context context, Class<?> intentClass, Bundle extras,boolean finish)
	{
		this.intentClass = intentClass;
		this.context = context;
		this.finish = finish;
		this.extras = extras;
	}
	
	public void onClick(View v) 
	{
		if(intentClass != null)
		{
			Intent intent = new Intent(context, intentClass);
			if (extras != null) intent.putExtras(extras);
			context.startActivity(intent);
		}
		// The cast requires the context to be an Activity whenever finish is true.
		if(finish) ((Activity) context).finish();
	}
	
}
