package com.synolix.drivetrain.coach.widget.calendarcard;

import java.util.Calendar;

/**
 * The day a calendar card's cell stands for.
 */
public class CardGridItem {

	private Calendar date;

	public CardGridItem(Calendar date) {
		this.date = date;
	}

	public Calendar getDate() {
		return date;
	}
}
