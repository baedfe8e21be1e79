/*
 * One area tab as Gson reads it from the JSON keys shown. Every field is a boxed type, so a
 * missing key leaves null, not zero.
 */
package com.synolix.drivetrain.coach.net.response;

import com.google.gson.annotations.SerializedName;

public class GetAreaTabsResult {
	@SerializedName("ID")
	private Integer ID;
	@SerializedName("AreaCode")
	private String AreaCode;
	@SerializedName("AreaName")
	private String AreaName;
	@SerializedName("LevelNum")
	private Integer LevelNum;

	public Integer getID() {
		return ID;
	}
	public String getAreaCode() {
		return AreaCode;
	}
	public String getAreaName() {
		return AreaName;
	}
	public Integer getLevelNum() {
		return LevelNum;
	}
}
