package com.synolix.drivetrain.coach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example (README "Start"), not a test: it runs the app from its manifest under Robolectric
 * with the stand-in server, opens the launcher screen and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	/** Runs once the application (AApplication) has started and points its settings at the stand-in. */
	@Rule
	public final StandIn standIn = new StandIn(false);

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ActivityInfo info = app.getPackageManager().resolveActivity(launcher, 0).activityInfo;
		launcher.setClassName(info.packageName, info.name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
		Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();

		System.out.println("Stand-in server: " + standIn.server().url());
		System.out.println("Application: " + app.getClass().getName());
		System.out.println("Launcher: " + info.name);
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof EditText) {
			System.out.println("  [" + ((EditText) view).getHint() + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
