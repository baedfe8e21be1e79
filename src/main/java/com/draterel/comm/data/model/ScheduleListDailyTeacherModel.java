package com.draterel.comm.data.model;

import java.util.List;

/**
 * The answer of teacher2.getScheduleDaily: a list of sites and a list of hour slots, each null
 * when the JSON leaves it out.
 */
public class ScheduleListDailyTeacherModel {

	private List<SiteTagModel> Sites;
	private List<ScheduleListDailyTeacherHoursModel> Items;

	public List<SiteTagModel> getSites() {
		return Sites;
	}

	public List<ScheduleListDailyTeacherHoursModel> getItems() {
		return Items;
	}
}
