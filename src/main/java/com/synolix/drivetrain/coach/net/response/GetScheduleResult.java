/*
 * Gson model of one day in a schedule: the date arrives as a string under DateValue, a status code
 * under Status, and that day's ScheduleTinyModel entries under Items.
 */
package com.synolix.drivetrain.coach.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetScheduleResult {
	@SerializedName("DateValue")
	private String dateValue;
	@SerializedName("Status")
	private Integer status;
	/**
	 * getItems returns this same list, so a caller's changes to it show up in this object; the
	 * list is null when Items is absent.
	 */
	@SerializedName("Items")
	private ArrayList<ScheduleTinyModel> items;
	public String getDateValue() {
		return dateValue;
	}
	public void setDateValue(String dateValue) {
		this.dateValue = dateValue;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public ArrayList<ScheduleTinyModel> getItems() {
		return items;
	}
	public void setItems(ArrayList<ScheduleTinyModel> items) {
		this.items = items;
	}
}
