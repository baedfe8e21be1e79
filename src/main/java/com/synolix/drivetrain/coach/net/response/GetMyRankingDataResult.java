/*
 * Gson model of a wrapped ranking reply: Status and Message are read into fields, and the payload
 * under Obj is bound to the inner GetMyRankingData, which holds SortNum, LessonCount and Score.
 * Only obj has accessors here, so this class gives no way to read status or message.
 */
package com.synolix.drivetrain.coach.net.response;

import com.google.gson.annotations.SerializedName;

public class GetMyRankingDataResult {
	
	@SerializedName("Status")
	private int status;
	
	@SerializedName("Message")
	private String message;
	
	@SerializedName("Obj")
	private GetMyRankingData obj;

	public GetMyRankingData getObj() {
		return obj;
	}

	public void setObj(GetMyRankingData obj) {
		this.obj = obj;
	}
	
	/**
	 * This is a non-static inner class, so creating one with new needs an enclosing
	 * GetMyRankingDataResult instance.
	 */
	public class GetMyRankingData {
		@SerializedName("SortNum")
		private Integer SortNum;
		@SerializedName("LessonCount")
		private Integer LessonCount;
		@SerializedName("Score")
		private Integer Score;
		
		public Integer getSortNum() {
			return SortNum;
		}
		public void setSortNum(Integer sortNum) {
			SortNum = sortNum;
		}
		public Integer getLessonCount() {
			return LessonCount;
		}
		public void setLessonCount(Integer lessonCount) {
			LessonCount = lessonCount;
		}
		public Integer getScore() {
			return Score;
		}
		public void setScore(Integer score) {
			Score = score;
		}
	}
}
