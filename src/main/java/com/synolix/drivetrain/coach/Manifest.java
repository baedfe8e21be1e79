/*
 * Holds the app's JPush message permission name as a constant.
 */
package com.synolix.drivetrain.coach;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.synolix.drivetrain.coach.permission.JPUSH_MESSAGE";
	}
}
