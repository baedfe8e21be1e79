/*
 * A slot as Gson reads it: its id, its start as the server's string, and two flags. The flags are
 * boxed, so a missing key gives null, and callers must check for that before treating them as
 * booleans.
 */
package com.synolix.drivetrain.coach.net.response;

import com.google.gson.annotations.SerializedName;

/**
 * One slot of a GetScheduleResult day.
 */
public class ScheduleTinyModel {
	@SerializedName("Id")
	private Integer id;
	@SerializedName("BeginOn")
	private String beginOn;
	@SerializedName("IsConfirmed")
	private Boolean isConfirmed;
	@SerializedName("IsSelected")
	private Boolean isSelected;

	public Integer getId() {
		return id;
	}
	public String getBeginOn() {
		return beginOn;
	}
	public Boolean getIsConfirmed() {
		return isConfirmed;
	}
	public Boolean getIsSelected() {
		return isSelected;
	}
}
