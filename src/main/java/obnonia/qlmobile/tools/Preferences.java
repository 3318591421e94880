/*
 * Wraps one private SharedPreferences file named by prefsName. Each put opens a new editor, stores
 * one value and commits it synchronously before returning. Reads go straight to the stored
 * preferences, with getString falling back to null.
 */
package obnonia.qlmobile.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
	
	Context context;
	String prefsName;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	public Preferences(Context context, String prefsName) {
		this.context = context;
		this.prefsName = prefsName;
		prefs = this.context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		// Replaced on every put, so this first editor is never written through.
		editor = prefs.edit();
	}
	
	public void putString(String key, String val)
	{
		editor = prefs.edit();
		editor.putString(key, val);
		editor.commit();
	}
	
	public void putInt(String key, int val)
	{
		editor = prefs.edit();
		editor.putInt(key, val);
		editor.commit();
	}

	public String getString(String key)
	{
		return prefs.getString(key, null);
	}
	
	public void putBoolean(String key, boolean val)
	{
		editor = prefs.edit();
		editor.putBoolean(key, val);
		editor.commit();
	}
	
	public int getInt(String key, int def)
	{
		return prefs.getInt(key, def);
	}

	public boolean getBoolean(String key, boolean def)
	{
		return prefs.getBoolean(key, def);
	}
}
