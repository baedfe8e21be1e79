/*
 * Gson model of one student record: each field carries a SerializedName matching the server's
 * PascalCase key, so the Java names can differ in case and spelling, for example StudentNO maps to
 * studentNo and ID maps to id. The accessors pass values through unchanged and do no validation.
 * Dates such as the class-one pass and expiry times arrive as strings, and the day count beside
 * them is taken as sent rather than computed here.
 */
package com.synolix.drivetrain.coach.net.response;

import com.google.gson.annotations.SerializedName;

public class GetMyStudentsResult {
	/**
	 * The annotation, not the Java name, decides which JSON key fills a field, so a field can be
	 * renamed only if its SerializedName stays the same.
	 */
	@SerializedName("ID")
	private Integer id;
	@SerializedName("UserName")
	private String userName;
	@SerializedName("RealName")
	private String realName;
	@SerializedName("Phone")
	private String phone;
	/**
	 * Gender is stored as the Integer code that was sent; this class gives its values no meaning
	 * and leaves it null when the key is absent.
	 */
	@SerializedName("Gender")
	private Integer gender;
	@SerializedName("PhotoID")
	private String photoID;//用户头像
	@SerializedName("StudentNO")
	private String studentNo;//学员编号
	@SerializedName("AreaID")
	private Integer areaID;//所在区的编号
	@SerializedName("SchoolID")
	private Integer schoolID;//学校编号
	@SerializedName("Age")
	private Integer age;//年龄
	/**
	 * Stored as the raw string from the JSON with no format enforced.
	 */
	@SerializedName("ClassOnePassOn")
	private String classOnePassOn;//科目一通过时间
	@SerializedName("ClassOneExpiredOn")
	private String classOneExpiredOn;//科目一
	@SerializedName("TeacherID")
	private Integer teacherID;//教练ID
	@SerializedName("AreaName")
	private String areaName;//区名称
	@SerializedName("SchoolName")
	private String schoolName;//学校名称
	/**
	 * Held separately from classOneExpiredOn; nothing here keeps the two consistent, so calling
	 * one setter leaves the other field as it was.
	 */
	@SerializedName("ClassOneExpiredDayCount")
	private Integer classOneExpiredDayCount;//有效天数
	/**
	 * Taken as sent and never derived from the schedule data in this class.
	 */
	@SerializedName("LessonCount")
	private Integer lessonCount;//累计学时
	
	public String getStudentNo() {
		return studentNo;
	}
	public void setStudentNo(String studentNo) {
		this.studentNo = studentNo;
	}
	public Integer getAreaID() {
		return areaID;
	}
	public void setAreaID(Integer areaID) {
		this.areaID = areaID;
	}
	public Integer getSchoolID() {
		return schoolID;
	}
	public void setSchoolID(Integer schoolID) {
		this.schoolID = schoolID;
	}
	public Integer getAge() {
		return age;
	}
	public void setAge(Integer age) {
		this.age = age;
	}
	public String getClassOnePassOn() {
		return classOnePassOn;
	}
	public void setClassOnePassOn(String classOnePassOn) {
		this.classOnePassOn = classOnePassOn;
	}
	public String getClassOneExpiredOn() {
		return classOneExpiredOn;
	}
	public void setClassOneExpiredOn(String classOneExpiredOn) {
		this.classOneExpiredOn = classOneExpiredOn;
	}
	public Integer getTeacherID() {
		return teacherID;
	}
	public void setTeacherID(Integer teacherID) {
		this.teacherID = teacherID;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public Integer getClassOneExpiredDayCount() {
		return classOneExpiredDayCount;
	}
	public void setClassOneExpiredDayCount(Integer classOneExpiredDayCount) {
		this.classOneExpiredDayCount = classOneExpiredDayCount;
	}
	public Integer getLessonCount() {
		return lessonCount;
	}
	public void setLessonCount(Integer lessonCount) {
		this.lessonCount = lessonCount;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public Integer getGender() {
		return gender;
	}
	public void setGender(Integer gender) {
		this.gender = gender;
	}
	public String getPhotoID() {
		return photoID;
	}
	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}
}
