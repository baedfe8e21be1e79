package com.synolix.drivetrain.coach.utils;

import java.util.Calendar;

/**
 * Months as 2-digit strings ("01".."12"). A calendar card's display title is "M/yyyy" (the month
 * number, "/", the 4-digit year).
 */
public class CalendarUtil {

	public static String getNextMonth(String month) {
		return String.format("%02d", Integer.parseInt(month) % 12 + 1);
	}

	public static String getDisplayMonth(String title) {
		return String.format("%02d", Integer.parseInt(title.split("/")[0].trim()));
	}

	public static int getDaysInDisplayMonth(String title) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Integer.parseInt(title.split("/")[1].trim()),
				Integer.parseInt(title.split("/")[0].trim()) - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
