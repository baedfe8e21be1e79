package com.draterel.comm.data.model;

import java.util.List;

/**
 * The answer of teacher2.getScheduleMonth, holding its Items list as Gson reads it.
 */
public class ScheduleListMonthTeacherModel {

	private List<ScheduleListMonthTeacherDailyModel> Items;

	public List<ScheduleListMonthTeacherDailyModel> getItems() {
		return Items;
	}
}
