/*
 * The body of teacher2.submitSchedules: one site, lesson type and price, sent together with a list
 * of start times, each written by ApiSender as yyyy-MM-dd HH:mm:ss.
 */
package com.draterel.comm.data.model;

import org.joda.time.DateTime;

import java.math.BigDecimal;
import java.util.List;

public class ScheduleSubmit2Model {

	private int SiteID;
	private int LessonTypeID;
	private BigDecimal Price;
	/** the slots' start times */
	private List<DateTime> Items;

	public void setSiteID(int siteID) {
		SiteID = siteID;
	}

	public void setLessonTypeID(int lessonTypeID) {
		LessonTypeID = lessonTypeID;
	}

	public void setPrice(BigDecimal price) {
		Price = price;
	}

	public void setItems(List<DateTime> items) {
		Items = items;
	}
}
