package com.draterel.comm.data.model;

/**
 * One entry of teacher2.getTeacherSites, read by Gson through its field names.
 */
public class SiteModel {

	private int ID;
	private String SiteName;

	public int getID() {
		return ID;
	}

	public String getSiteName() {
		return SiteName;
	}
}
