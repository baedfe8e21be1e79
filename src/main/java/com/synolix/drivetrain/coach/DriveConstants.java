package com.synolix.drivetrain.coach;

public class DriveConstants {
	/**
	 * String.format pattern (photo id, width, height) of a photo's URL; AApplication sets it from
	 * the server entry.
	 */
	public static String IMAGE_URL_DEFAULT;
}
