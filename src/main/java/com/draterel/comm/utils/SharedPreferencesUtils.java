package com.draterel.comm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's preferences: strings, ints, and objects stored as JSON. init(Context) comes first.
 */
public class SharedPreferencesUtils {

	private static SharedPreferences sPreferences;
	private static final Gson sGson = new Gson();

	public static void init(Context context) {
		sPreferences = context.getSharedPreferences("comm", Context.MODE_PRIVATE);
	}

	/** null when nothing is stored under key */
	public static String getString(String key) {
		return sPreferences.getString(key, null);
	}

	public static void putString(String key, String value) {
		sPreferences.edit().putString(key, value).apply();
	}

	/** 0 when nothing is stored under key */
	public static int getInt(String key) {
		return sPreferences.getInt(key, 0);
	}

	public static void putInt(String key, int value) {
		sPreferences.edit().putInt(key, value).apply();
	}

	/** null when nothing is stored under key */
	public static <T> T getObj(String key, Class<T> cls) {
		String json = getString(key);
		return json == null ? null : sGson.fromJson(json, cls);
	}

	public static void putObj(String key, Object obj) {
		putString(key, sGson.toJson(obj));
	}
}
