/*
 * One past lesson as Gson reads it: site, begin and end times, and student. The times stay the
 * server's strings, unparsed. The keys use "Id" casing, unlike the "ID" of GetAreaTabsResult, and
 * Gson matches them case by case.
 */
package com.synolix.drivetrain.coach.net.response;

import com.google.gson.annotations.SerializedName;

public class GetStudentHisSchedulesResult {
	@SerializedName("Id")
	private Integer id;
	@SerializedName("SiteId")
	private Integer siteId;
	@SerializedName("SiteName")
	private String siteName;
	@SerializedName("BeginOn")
	private String beginOn;
	@SerializedName("EndOn")
	private String endOn;
	@SerializedName("StudentId")
	private Integer studentId;
	@SerializedName("StudentRealName")
	private String studentRealName;

	public Integer getId() {
		return id;
	}
	public Integer getSiteId() {
		return siteId;
	}
	public String getSiteName() {
		return siteName;
	}
	public String getBeginOn() {
		return beginOn;
	}
	public String getEndOn() {
		return endOn;
	}
	public Integer getStudentId() {
		return studentId;
	}
	public String getStudentRealName() {
		return studentRealName;
	}
}
