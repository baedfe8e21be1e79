/*
 * Gson model of one main-picture entry: the JSON keys ID and PicID are bound to fields, and the
 * getters and setters pass the values through unchanged.
 */
package com.synolix.drivetrain.coach.net.response;

import com.google.gson.annotations.SerializedName;

public class GetMainPicsResult {
	/**
	 * ID is a boxed Integer, so an absent ID key leaves it null rather than 0.
	 */
	@SerializedName("ID")
	private Integer ID;
	@SerializedName("PicID")
	private String picID;
	
	public Integer getID() {
		return ID;
	}

	public void setID(Integer iD) {
		ID = iD;
	}

	public String getPicID() {
		return picID;
	}

	public void setPicID(String picID) {
		this.picID = picID;
	}
}
