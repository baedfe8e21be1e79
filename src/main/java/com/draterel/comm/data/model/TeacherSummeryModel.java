/*
 * The answer of teacher2.getSummery. Today, NextClassTitle and NextClass arrive as ready strings
 * and TodayMoney as an exact BigDecimal; the two lesson counts and Status are ints that stay 0
 * when the JSON leaves them out.
 */
package com.draterel.comm.data.model;

import java.math.BigDecimal;

public class TeacherSummeryModel {

	private String Today;
	private String NextClassTitle;
	private String NextClass;
	private BigDecimal TodayMoney;
	private int TotalLessons;
	private int FinishLessons;
	/** 0 = can begin a lesson, 1 = a lesson is going on, 2 = nothing to teach now */
	private int Status;

	public String getToday() {
		return Today;
	}

	public String getNextClassTitle() {
		return NextClassTitle;
	}

	public String getNextClass() {
		return NextClass;
	}

	public BigDecimal getTodayMoney() {
		return TodayMoney;
	}

	public int getTotalLessons() {
		return TotalLessons;
	}

	public int getFinishLessons() {
		return FinishLessons;
	}

	public int getStatus() {
		return Status;
	}
}
