package com.draterel.comm.data.model;

import java.math.BigDecimal;

/**
 * One hour slot in the Items of teacher2.getScheduleDaily, filled by Gson from keys named as the
 * fields. Hour and Status also have setters, so they can be changed after parsing; the other
 * fields are read only.
 */
public class ScheduleListDailyTeacherHoursModel {

	private int Hour;
	/** 0 = arranged and free, 1 = booked by a student */
	private int Status;
	private boolean IsSelected;
	private String LessonType;
	private BigDecimal Price;
	private String SiteTagName;

	public int getHour() {
		return Hour;
	}

	public void setHour(int hour) {
		Hour = hour;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public boolean isSelected() {
		return IsSelected;
	}

	public String getLessonType() {
		return LessonType;
	}

	public BigDecimal getPrice() {
		return Price;
	}

	public String getSiteTagName() {
		return SiteTagName;
	}
}
