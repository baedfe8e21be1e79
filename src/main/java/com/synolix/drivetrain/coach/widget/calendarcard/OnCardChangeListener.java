package com.synolix.drivetrain.coach.widget.calendarcard;

/**
 * A calendar card's arrow asks to move num pages (-1 the month before, 1 the month after).
 */
public interface OnCardChangeListener {
	void onItemStatus(int num);
}
