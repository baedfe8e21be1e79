package com.draterel.comm.data.model;

/**
 * One entry in the Sites list of teacher2.getScheduleDaily.
 */
public class SiteTagModel {

	private String TagName;
	private String SiteName;

	public String getTagName() {
		return TagName;
	}

	public String getSiteName() {
		return SiteName;
	}
}
