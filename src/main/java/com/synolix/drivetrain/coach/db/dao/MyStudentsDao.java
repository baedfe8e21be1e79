/*
 * Stores student records from GetMyStudentsResult items in the ORMLite table MyStudents, with
 * MyStudentsImpl as the DAO class. clone copies each field one to one and adds two date-only
 * values cut from the raw pass and expiry strings. The database generates the id column. getId and
 * setId read and write MyID, the user key copied from the result, rather than that column.
 */
package com.synolix.drivetrain.coach.db.dao;

import com.synolix.drivetrain.coach.db.impl.MyStudentsImpl;
import com.synolix.drivetrain.coach.net.response.GetMyStudentsResult;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(daoClass = MyStudentsImpl.class, tableName = "MyStudents")
public class MyStudentsDao {
    /**
     * The database assigns this key on insert. No accessor reaches it, because the Id accessors
     * below address MyID.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * 用户表主键ID
     */
    @DatabaseField
    private Integer MyID;

    /**
     * 用户账号
     */
    @DatabaseField
    private String userName;

    /**
     * 真实姓名
     */
    @DatabaseField
    private String realName;

    /**
     * 手机号
     */
    @DatabaseField
    private String phone;

    /**
     * 性别
     */
    @DatabaseField
    private Integer gender;

    /**
     * 用户头像标识
     */
    @DatabaseField
    private String photoID;

    /**
     * 学号
     */
    @DatabaseField
    private String studentNo;

    /**
     * 地区ID
     */
    @DatabaseField
    private Integer areaID;

    /**
     * 驾校ID
     */
    @DatabaseField
    private Integer schoolID;

    /**
     * 年龄
     */
    @DatabaseField
    private Integer age;

    /**
     * 通过科目一日期--原始
     */
    @DatabaseField
    private String classOnePassOn;

    /**
     * 科目一过期日期--原始
     */
    @DatabaseField
    private String classOneExpiredOn;

    /**
     * 教练ID
     */
    @DatabaseField
    private Integer teacherID;

    /**
     * 地区名称
     */
    @DatabaseField
    private String areaName;

    /**
     * 学校名称
     */
    @DatabaseField
    private String schoolName;

    /**
     * 科目一距离过期天数
     */
    @DatabaseField
    private Integer classOneExpiredDayCount;

    /**
     * 科目二完成课时总数
     */
    @DatabaseField
    private Integer lessonCount;

    /**
     * 通过科目一日期
     */
    @DatabaseField
    private String classOnePassOnDate;

    /**
     * 科目一过期日期
     */
    @DatabaseField
    private String classOneExpiredOnDate;

    /**
     * Date-only form of classOnePassOn, filled by clone. setClassOnePassOn does not update it, so
     * the two can diverge if only one is changed.
     */
    public String getClassOnePassOnDate() {
        return classOnePassOnDate;
    }

    public void setClassOnePassOnDate(String classOnePassOnDate) {
        this.classOnePassOnDate = classOnePassOnDate;
    }

    /**
     * Date-only form of classOneExpiredOn, set only by clone or by this class's setter, never
     * derived on its own.
     */
    public String getClassOneExpiredOnDate() {
        return classOneExpiredOnDate;
    }

    public void setClassOneExpiredOnDate(String classOneExpiredOnDate) {
        this.classOneExpiredOnDate = classOneExpiredOnDate;
    }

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

    /**
     * Copied from the result as is. Nothing here derives it from classOneExpiredOn.
     */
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

    /**
     * Returns MyID, not the generated id field, so callers get the key copied from the result.
     */
    public Integer getId() {
        return MyID;
    }

    /**
     * Writes MyID. The generated id is set only by the database.
     */
    public void setId(Integer id) {
        this.MyID = id;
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

    /**
     * Stored as an Integer code and copied unchanged by clone. Nothing in this class interprets
     * its value.
     */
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

    /**
     * 类型转换
     */
    public static ArrayList<MyStudentsDao> clone(ArrayList<GetMyStudentsResult> list) {
        // A null input returns this list empty, never null.
        ArrayList<MyStudentsDao> schedules = new ArrayList<>();
        if (list != null) {
            for (GetMyStudentsResult item : list) {
                MyStudentsDao dao = new MyStudentsDao();
                // These fields are copied directly, with no conversion or checks.
                dao.setStudentNo(item.getStudentNo());
                dao.setAreaID(item.getAreaID());
                dao.setSchoolID(item.getSchoolID());
                dao.setAge(item.getAge());
                dao.setClassOnePassOn(item.getClassOnePassOn());
                dao.setClassOneExpiredOn(item.getClassOneExpiredOn());
                dao.setTeacherID(item.getTeacherID());
                dao.setAreaName(item.getAreaName());
                dao.setSchoolName(item.getSchoolName());
                dao.setClassOneExpiredDayCount(item.getClassOneExpiredDayCount());
                dao.setLessonCount(item.getLessonCount());
                // The result's getId value lands in MyID through setId.
                dao.setId(item.getId());
                dao.setUserName(item.getUserName());
                dao.setRealName(item.getRealName());
                dao.setPhone(item.getPhone());
                dao.setGender(item.getGender());
                dao.setPhotoID(item.getPhotoID());
                // Keeps the text before the first space of the pass value, so "D 10:00:00" yields
                // "D". A value with no space is kept whole. A null classOnePassOn throws
                // NullPointerException and aborts the conversion of every item.
                dao.setClassOnePassOnDate(item.getClassOnePassOn().split(" ")[0]);
                // Same cut for the expiry value. Every item needs both raw strings non-null for
                // clone to finish.
                dao.setClassOneExpiredOnDate(item.getClassOneExpiredOn().split(" ")[0]);
                schedules.add(dao);
            }
            return schedules;
        } else {
            return schedules;
        }
    }
}
