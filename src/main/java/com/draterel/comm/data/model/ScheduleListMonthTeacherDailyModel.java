package com.draterel.comm.data.model;

import org.joda.time.DateTime;

/**
 * One entry of teacher2.getScheduleMonth's Items; DateValue is parsed in ApiSender's yyyy-MM-dd
 * HH:mm:ss format.
 */
public class ScheduleListMonthTeacherDailyModel {

	private DateTime DateValue;
	/** 0 = nothing arranged that day, 1 = something arranged */
	private int Status;

	public DateTime getDateValue() {
		return DateValue;
	}

	public int getStatus() {
		return Status;
	}
}
