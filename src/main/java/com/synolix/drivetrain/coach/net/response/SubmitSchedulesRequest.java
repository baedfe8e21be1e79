/*
 * Gson-mapped holder of a single BeginOn string, exposed through a plain getter and setter.
 */
package com.synolix.drivetrain.coach.net.response;

import com.google.gson.annotations.SerializedName;

public class SubmitSchedulesRequest {
	@SerializedName("BeginOn")
	private String beginOn;

	public String getBeginOn() {
		return beginOn;
	}

	public void setBeginOn(String beginOn) {
		this.beginOn = beginOn;
	}
	
}
