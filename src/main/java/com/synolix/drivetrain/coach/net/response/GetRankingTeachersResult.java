/*
 * Gson model of one teacher ranking row: SortNum, UserID, RealName, PhotoID, SiteID, SiteName and
 * Score are bound by SerializedName and exposed through getters and setters that change nothing.
 * The class neither sorts nor ranks, and both SortNum and Score are stored exactly as received.
 */
package com.synolix.drivetrain.coach.net.response;

import com.google.gson.annotations.SerializedName;

public class GetRankingTeachersResult {
	/**
	 * The boxed Integers keep a missing key as null, so compare or unbox them only after a null
	 * check.
	 */
	@SerializedName("SortNum")
	private Integer SortNum;
	@SerializedName("UserID")
	private Integer UserID;
	@SerializedName("RealName")
	private String RealName;//教练名称
	@SerializedName("PhotoID")
	private String PhotoID;//教练头像
	@SerializedName("SiteID")
	private Integer SiteID;
	@SerializedName("SiteName")
	private String SiteName;
	@SerializedName("Score")
	private Integer Score;
	
	public Integer getSortNum() {
		return SortNum;
	}
	public void setSortNum(Integer sortNum) {
		SortNum = sortNum;
	}
	public Integer getUserID() {
		return UserID;
	}
	public void setUserID(Integer userID) {
		UserID = userID;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public String getPhotoID() {
		return PhotoID;
	}
	public void setPhotoID(String photoID) {
		PhotoID = photoID;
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
	public Integer getScore() {
		return Score;
	}
	public void setScore(Integer score) {
		Score = score;
	}
}
