/*
 * Formats a DateTime's date as yyyy-MM-dd or its clock time as 24-hour HH:mm, in the zone the
 * DateTime carries.
 */
package com.draterel.comm.utils;

import org.joda.time.DateTime;

public class DateTimeUtils {

	public static String toDateString(DateTime dateTime) {
		return dateTime.toString("yyyy-MM-dd");
	}

	public static String toShortTimeString(DateTime dateTime) {
		return dateTime.toString("HH:mm");
	}
}
