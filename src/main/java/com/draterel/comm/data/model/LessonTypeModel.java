package com.draterel.comm.data.model;

/**
 * One entry of teacher2.getLessonTypes, read by Gson through its field names.
 */
public class LessonTypeModel {

	private int ID;
	private String LessonTypeName;

	public int getID() {
		return ID;
	}

	public String getLessonTypeName() {
		return LessonTypeName;
	}
}
