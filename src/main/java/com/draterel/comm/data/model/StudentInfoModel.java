/*
 * One student of teacher.getMyStudents, read by Gson from keys named as the fields. The two
 * ClassOne dates come in ApiSender's yyyy-MM-dd HH:mm:ss format and stay null when the JSON leaves
 * them out, while the int fields then stay 0.
 */
package com.draterel.comm.data.model;

import org.joda.time.DateTime;

public class StudentInfoModel {

	private int ID;
	private String PhotoID;
	private String RealName;
	private String StudentNO;
	private int LessonCount;
	private int Age;
	/** 0 = man, 1 = woman */
	private int Gender;
	private DateTime ClassOnePassOn;
	private DateTime ClassOneExpiredOn;
	private String Phone;

	public int getID() {
		return ID;
	}

	public String getPhotoID() {
		return PhotoID;
	}

	public String getRealName() {
		return RealName;
	}

	public String getStudentNO() {
		return StudentNO;
	}

	public int getLessonCount() {
		return LessonCount;
	}

	public int getAge() {
		return Age;
	}

	public int getGender() {
		return Gender;
	}

	public DateTime getClassOnePassOn() {
		return ClassOnePassOn;
	}

	public DateTime getClassOneExpiredOn() {
		return ClassOneExpiredOn;
	}

	public String getPhone() {
		return Phone;
	}
}
