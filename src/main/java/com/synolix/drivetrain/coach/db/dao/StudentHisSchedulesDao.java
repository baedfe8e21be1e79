/*
 * Maps a student's past lesson sessions for the ORMLite table "StudentHisSchedules", read and
 * written through StudentHisSchedulesImpl, and copies server results into those rows. Besides the
 * raw begin and end values and the site and student details, clone stores the begin date and the
 * begin and end hour-minute times split out of the raw values.
 */
package com.synolix.drivetrain.coach.db.dao;

import com.synolix.drivetrain.coach.db.impl.StudentHisSchedulesImpl;
import com.synolix.drivetrain.coach.net.response.GetStudentHisSchedulesResult;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(daoClass = StudentHisSchedulesImpl.class, tableName = "StudentHisSchedules")
public class StudentHisSchedulesDao {

    /**
     * allowGeneratedIdInsert lets a row keep the server id that clone copies in; a null id is left
     * for the database to generate.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private Integer id;

    @DatabaseField
    private Integer siteID;

    @DatabaseField
    private String siteName;

    @DatabaseField
    private String beginOn;

    @DatabaseField
    private String endOn;

    @DatabaseField
    private Integer studentID;

    @DatabaseField
    private String studentRealName;

    /**
     * Text before the first space of beginOn.
     */
    @DatabaseField
    private String beginOnDate;

    /**
     * Hours and minutes from beginOn, e.g. "08:30:00" becomes "08:30"; endOnTime is cut the same
     * way from endOn.
     */
    @DatabaseField
    private String beginOnTime;

    @DatabaseField
    private String endOnTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSiteID() {
        return siteID;
    }

    public void setSiteID(Integer siteID) {
        this.siteID = siteID;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getBeginOn() {
        return beginOn;
    }

    public void setBeginOn(String beginOn) {
        this.beginOn = beginOn;
    }

    public String getEndOn() {
        return endOn;
    }

    public void setEndOn(String endOn) {
        this.endOn = endOn;
    }

    public Integer getStudentID() {
        return studentID;
    }

    public void setStudentID(Integer studentID) {
        this.studentID = studentID;
    }

    public String getStudentRealName() {
        return studentRealName;
    }

    public void setStudentRealName(String studentRealName) {
        this.studentRealName = studentRealName;
    }

    public String getBeginOnDate() {
        return beginOnDate;
    }

    public void setBeginOnDate(String beginOnDate) {
        this.beginOnDate = beginOnDate;
    }

    public String getBeginOnTime() {
        return beginOnTime;
    }

    public void setBeginOnTime(String beginOnTime) {
        this.beginOnTime = beginOnTime;
    }

    public String getEndOnTime() {
        return endOnTime;
    }

    public void setEndOnTime(String endOnTime) {
        this.endOnTime = endOnTime;
    }

    /**
     * Produces one row per result in input order, reusing the server id as the row id. The list
     * must not be null, since the loop iterates it directly; an empty list gives an empty result.
     */
    public static ArrayList<StudentHisSchedulesDao> clone(ArrayList<GetStudentHisSchedulesResult> list) {
        ArrayList<StudentHisSchedulesDao> items = new ArrayList<StudentHisSchedulesDao>();
        for (GetStudentHisSchedulesResult studentHisSchedulesResult : list) {
            StudentHisSchedulesDao item = new StudentHisSchedulesDao();
            item.setId(studentHisSchedulesResult.getId());
            item.setSiteID(studentHisSchedulesResult.getSiteId());
            item.setSiteName(studentHisSchedulesResult.getSiteName());
            item.setBeginOn(studentHisSchedulesResult.getBeginOn());
            item.setEndOn(studentHisSchedulesResult.getEndOn());
            item.setStudentID(studentHisSchedulesResult.getStudentId());
            item.setStudentRealName(studentHisSchedulesResult.getStudentRealName());
            // split(" ") splits at each space, with index 0 the date and index 1 the time, so
            // BeginOn and EndOn must each contain a space followed by at least five characters or
            // these lines throw.
            item.setBeginOnDate(studentHisSchedulesResult.getBeginOn().split(" ")[0]);
            item.setBeginOnTime(studentHisSchedulesResult.getBeginOn().split(" ")[1].substring(0, 5));
            item.setEndOnTime(studentHisSchedulesResult.getEndOn().split(" ")[1].substring(0, 5));

            items.add(item);
        }
        return items;
    }
}
