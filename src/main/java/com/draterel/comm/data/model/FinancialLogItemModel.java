/*
 * One entry of teacher2.getFinancialLogList, filled by Gson from keys named as the fields.
 */
package com.draterel.comm.data.model;

import org.joda.time.DateTime;

import java.math.BigDecimal;

public class FinancialLogItemModel {

	private String EventName;
	private DateTime CreateOn;
	private BigDecimal Money;

	public String getEventName() {
		return EventName;
	}

	public DateTime getCreateOn() {
		return CreateOn;
	}

	public BigDecimal getMoney() {
		return Money;
	}
}
