/*
 * Holds the server entry addresses, the app folder on external storage and the SharedPreferences
 * key names; AApplication reads the release entry and the token key.
 */
package com.synolix.drivetrain.coach;

import android.os.Environment;

public class Config {
	//用户可能登录的服务器
	public static final String service_entry_debug = "http://203.0.113.10:81";
	public static final String service_entry_release = "https://api.coachapp.example/";

	/**
	 * Computed once, when the class loads.
	 */
	public static final String PATH_ON_SD_CARD_OF_APP = Environment.getExternalStorageDirectory() + "/coach/";

	public static final String SHARED_PREFERENCES_KEY_TOKEN = "KEY_TOKEN";
	
	public static final String SHARED_PREFERENCES_KEY_IS_LOGIN = "KEY_IS_LOGIN";
	public static final String SHARED_PREFERENCES_KEY_USER_ID = "KEY_USER_ID";

	public static final String SHARED_PREFERENCES_KEY_HOME_INFO = "KEY_HOME_INFO";
}
