/*
 * Wraps one private preferences file opened by name. Each setter commits synchronously, and the
 * submit flag reads false until set.
 */
package com.synolix.drivetrain.coach.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preferences file of the screens on RemoteDataManager ("HAS_SUBMIT", "USER_ID").
 */
public class SharedPreferencesUtil {

	private SharedPreferences sp;

	public SharedPreferencesUtil(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public boolean isHasSubmit() {
		return sp.getBoolean("HAS_SUBMIT", false);
	}

	public void setHasSubmit(boolean hasSubmit) {
		sp.edit().putBoolean("HAS_SUBMIT", hasSubmit).commit();
	}

	/**
	 * The id is stored as a string, so a null id is written as the text "null".
	 */
	public void setUserId(Integer userId) {
		sp.edit().putString("USER_ID", String.valueOf(userId)).commit();
	}
}
