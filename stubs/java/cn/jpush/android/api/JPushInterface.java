/*
 * Stand-in for the JPush SDK's JPushInterface, which no registry serves. It offers only the static
 * calls the app makes. There is no push service: setAlias keeps the alias and reports success.
 */
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;

public class JPushInterface {

	/** The alias last set, kept so that a caller can see what the app registered. */
	public static volatile String alias;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		if (callback != null) {
			callback.gotResult(0, alias, Collections.<String>emptySet());
		}
	}
}
