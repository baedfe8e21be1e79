package com.synolix.drivetrain.coach.net.response;

import com.google.gson.annotations.SerializedName;

/**
 * One message; its ID is what deleteMessage takes.
 */
public class GetMessageListResult {
	@SerializedName("ID")
	private String ID;

	public String getID() {
		return ID;
	}
}
