/*
 * A singleton made on the first getInstance call. It keeps each Activity passed to addActivity in
 * arrival order, and the same activity added twice is listed twice.
 */
package com.synolix.drivetrain.coach.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that register themselves.
 */
public class ActivityUtil {

	private static ActivityUtil instance = null;

	private List<Activity> activities = new ArrayList<Activity>();

	public static ActivityUtil getInstance() {
		if (instance == null) {
			instance = new ActivityUtil();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
