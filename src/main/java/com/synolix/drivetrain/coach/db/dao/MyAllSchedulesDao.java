/*
 * Stores schedule entries from GetMyAllSchedulesResult items in the ORMLite table MyAllSchedules,
 * through MyAllSchedulesImpl. clone copies each item's fields and also derives three display
 * values from the raw BeginOn and EndOn text: a date and two five-character times. These derived
 * values are computed only during clone. setBeginOn and setEndOn just assign, so later changes to
 * the raw times leave the derived ones unchanged.
 */
package com.synolix.drivetrain.coach.db.dao;

import com.synolix.drivetrain.coach.db.impl.MyAllSchedulesImpl;
import com.synolix.drivetrain.coach.net.response.GetMyAllSchedulesResult;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(daoClass = MyAllSchedulesImpl.class, tableName = "MyAllSchedules")
public class MyAllSchedulesDao {
    /**
     * The database assigns this local key on insert. ScheduleID, not this field, holds the
     * identifier taken from the result's getID.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * 排班ID
     */
    @DatabaseField
    private Integer ScheduleID;

    /**
     * 场地ID
     */
    @DatabaseField
    private Integer SiteID;

    /**
     * 培训场地名称
     */
    @DatabaseField
    private String SiteName;

    /**
     * 开始时间
     */
    @DatabaseField
    private String BeginOn;

    /**
     * 学员ID
     */
    @DatabaseField
    private Integer StudentID;

    /**
     * 结束时间
     */
    @DatabaseField
    private String EndOn;

    /**
     * 学员姓名
     */
    @DatabaseField
    private String StudentRealName;

    /**
     * 开始日期
     */
    @DatabaseField
    private String BeginOnDate;

    /**
     * 开始时间
     */
    @DatabaseField
    private String BeginOnTime;

    /**
     * 结束时间
     */
    @DatabaseField
    private String EndOnTime;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(Integer scheduleID) {
        this.ScheduleID = scheduleID;
    }

    public Integer getSiteID() {
        return SiteID;
    }

    public void setSiteID(Integer siteID) {
        this.SiteID = siteID;
    }

    public String getSiteName() {
        return SiteName;
    }

    public void setSiteName(String siteName) {
        this.SiteName = siteName;
    }

    public String getBeginOn() {
        return BeginOn;
    }

    public void setBeginOn(String beginOn) {
        this.BeginOn = beginOn;
    }

    public String getEndOn() {
        return EndOn;
    }

    public void setEndOn(String endOn) {
        this.EndOn = endOn;
    }

    public Integer getStudentID() {
        return StudentID;
    }

    public void setStudentID(Integer studentID) {
        this.StudentID = studentID;
    }

    public String getStudentRealName() {
        return StudentRealName;
    }

    public void setStudentRealName(String studentRealName) {
        this.StudentRealName = studentRealName;
    }

    public String getBeginOnDate() {
        return BeginOnDate;
    }

    public void setBeginOnDate(String beginOnDate) {
        this.BeginOnDate = beginOnDate;
    }

    public String getBeginOnTime() {
        return BeginOnTime;
    }

    public void setBeginOnTime(String beginOnTime) {
        this.BeginOnTime = beginOnTime;
    }

    public String getEndOnTime() {
        return EndOnTime;
    }

    public void setEndOnTime(String endOnTime) {
        this.EndOnTime = endOnTime;
    }

    /**
     * 类型转换
     */
    public static ArrayList<MyAllSchedulesDao> clone(ArrayList<GetMyAllSchedulesResult> list) {
        // A null list skips the loop and returns this empty list, never null.
        ArrayList<MyAllSchedulesDao> schedules = new ArrayList<>();
        if (list != null) {
            for (GetMyAllSchedulesResult item : list) {
                MyAllSchedulesDao dao = new MyAllSchedulesDao();
                // The result's ID goes into ScheduleID. The generated id is left for the database.
                dao.setScheduleID(item.getID());
                dao.setSiteID(item.getSiteID());
                dao.setSiteName(item.getSiteName());
                dao.setBeginOn(item.getBeginOn());
                dao.setEndOn(item.getEndOn());
                dao.setStudentID(item.getStudentID());
                dao.setStudentRealName(item.getStudentRealName());
                // Keeps the text before the first space, so "D 08:30:00" yields "D". A value with
                // no space is kept whole, because split then returns a single element.
                dao.setBeginOnDate(item.getBeginOn().split(" ")[0]);
                // Takes the piece after the first space and cuts it to five characters, so "D
                // 08:30:00" gives "08:30". BeginOn must have a space followed by at least five
                // characters. Otherwise the index or the substring throws, and the whole
                // conversion fails with no list returned.
                dao.setBeginOnTime(item.getBeginOn().split(" ")[1].substring(0, 5));
                // Applies the same cut to EndOn. Only the time part is stored, because there is no
                // end-date field.
                dao.setEndOnTime(item.getEndOn().split(" ")[1].substring(0, 5));
                schedules.add(dao);
            }
            return schedules;
        } else {
            return schedules;
        }
    }
}
