/*
 * One lesson slot as returned by teacher.getStudentHisSchedules and teacher2.getMyHisSchedules,
 * and the base of the items of getNotStartedSchedules. BeginOn and EndOn are read in ApiSender's
 * yyyy-MM-dd HH:mm:ss format and Price as an exact BigDecimal. Fields have getters only, so Gson
 * fills them by reflection.
 */
package com.draterel.comm.data.model;

import org.joda.time.DateTime;

import java.math.BigDecimal;

public class ScheduleModel {

	private DateTime BeginOn;
	private DateTime EndOn;
	private String LessonType;
	private BigDecimal Price;
	private String SiteName;
	/** 0 when nobody booked it */
	private int StudentID;
	private String StudentRealName;

	public DateTime getBeginOn() {
		return BeginOn;
	}

	public DateTime getEndOn() {
		return EndOn;
	}

	public String getLessonType() {
		return LessonType;
	}

	public BigDecimal getPrice() {
		return Price;
	}

	public String getSiteName() {
		return SiteName;
	}

	public int getStudentID() {
		return StudentID;
	}

	public String getStudentRealName() {
		return StudentRealName;
	}
}
