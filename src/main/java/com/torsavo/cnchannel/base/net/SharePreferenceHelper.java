package com.torsavo.cnchannel.base.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Set;

/**
 * SharedPreferences的帮助类
 */
public class SharePreferenceHelper {
	private static Context mContext = null;
	private static SharedPreferences mSp = null;
	private static final String SHARE_PREF_NAME = "dl_save_data";
	public static final String KEY_ANDROIDID = "key_userid";

	/**
	 * Call this before any get or set. Until then, getters return the default, setters do nothing
	 * and getAllKey returns null.
	 */
	public static void init(Context context){
		// Keeping the application context stops the static field from holding an Activity.
		mContext = context.getApplicationContext();
		getSharedPreferences();
	}
	
	private static SharedPreferences getSharedPreferences(){
		if(mContext == null){
			return null;
		}
		// The instance is created once and reused for every later call.
		if(mSp == null){
			mSp = mContext.getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE);
		}
		return mSp;
	}

	public static String getString(String key, String defValue) {
		SharedPreferences sp = getSharedPreferences();
		if(sp == null){
			return defValue;
		}
		return sp.getString(key, defValue);
	}

	public static void setString(String key, String value) {
		SharedPreferences sp = getSharedPreferences();
		if(sp == null){
			return;
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		applyToEditor(editor);
	}

	public static int getInt(String key, int defValue) {
		SharedPreferences sp = getSharedPreferences();
		if(sp == null){
			return defValue;
		}
		return sp.getInt(key, defValue);
	}

	public static void setInt(String key, int value) {
		SharedPreferences sp = getSharedPreferences();
		if(sp == null){
			return;
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		applyToEditor(editor);
	}
	
	public static long getLong(String key, long defValue) {
		SharedPreferences sp = getSharedPreferences();
		if(sp == null){
			return defValue;
		}
		return sp.getLong(key, defValue);
	}

	public static void setLong(String key, long value) {
		SharedPreferences sp = getSharedPreferences();
		if(sp == null){
			return;
		}
		SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        applyToEditor(editor);
    }

	private static void applyToEditor(SharedPreferences.Editor editor) {
		// apply() exists from API level 9 and writes asynchronously; older versions fall back to a
		// synchronous commit().
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
			editor.apply();
		} else {
			editor.commit();
		}
	}

	public static Set<String> getAllKey(){
		SharedPreferences sp = getSharedPreferences();
		if(sp == null){
			return null;
		}
		// Returns null rather than an empty set when init was never called.
		return sp.getAll().keySet();
	}

	public static void removeKey(String key){
		SharedPreferences sp = getSharedPreferences();
		if(sp == null){
			return;
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		applyToEditor(editor);
	}

}
