/*
 * Gson model of one schedule entry: each SerializedName annotation binds a PascalCase JSON key to
 * a field, and the getters and setters expose the fields unchanged. Begin and end times stay
 * strings, so any parsing or time-zone handling falls to the caller. The fields match
 * GetMySelectedSchedulesResult one for one, but the two are separate types, so a change to one
 * does not reach the other.
 */
package com.synolix.drivetrain.coach.net.response;

import com.google.gson.annotations.SerializedName;

public class GetMyAllSchedulesResult {
	/**
	 * The Integer fields are boxed, so a key absent from the JSON reads back as null, and unboxing
	 * it without a check throws NullPointerException.
	 */
	@SerializedName("ID")
	private Integer ID;
	@SerializedName("SiteID")
	private Integer SiteID;
	@SerializedName("SiteName")
	private String SiteName;
	@SerializedName("BeginOn")
	private String BeginOn;//开始时间
	@SerializedName("EndOn")
	private String EndOn;//结束时间
	@SerializedName("StudentID")
	private Integer StudentID;
	@SerializedName("StudentRealName")
	private String StudentRealName;
	public Integer getID() {
		return ID;
	}
	public void setID(Integer iD) {
		ID = iD;
	}
	public Integer getSiteID() {
		return SiteID;
	}
	public void setSiteID(Integer siteID) {
		SiteID = siteID;
	}
	public String getSiteName() {
		return SiteName;
	}
	public void setSiteName(String siteName) {
		SiteName = siteName;
	}
	public String getBeginOn() {
		return BeginOn;
	}
	public void setBeginOn(String beginOn) {
		BeginOn = beginOn;
	}
	public String getEndOn() {
		return EndOn;
	}
	public void setEndOn(String endOn) {
		EndOn = endOn;
	}
	public Integer getStudentID() {
		return StudentID;
	}
	public void setStudentID(Integer studentID) {
		StudentID = studentID;
	}
	public String getStudentRealName() {
		return StudentRealName;
	}
	public void setStudentRealName(String studentRealName) {
		StudentRealName = studentRealName;
	}
}
