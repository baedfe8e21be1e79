/*
 * Maps coach schedule rows for the ORMLite table "Schedule", read and written through
 * ScheduleImpl, and builds those rows from server schedule results. Each server result carries one
 * date, one status and a list of items, and clone flattens them so that every item becomes its own
 * row repeating the parent's date, month and status.
 */
package com.synolix.drivetrain.coach.db.dao;

import com.synolix.drivetrain.coach.db.impl.ScheduleImpl;
import com.synolix.drivetrain.coach.net.response.GetScheduleResult;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

/**
 * Class:教练我的排班接口封装
 */
@DatabaseTable(daoClass = ScheduleImpl.class, tableName = "Schedule")
public class ScheduleDao {

    /**
     * Left unset by clone, so the database assigns it when the row is inserted.
     */
    @DatabaseField(generatedId = true)
    private int    id;

    /**
     * Holds only the text before the first space of the server date value.
     */
    @DatabaseField
    private String DateValue;

    /**
     * First seven characters of the server date; a value shaped "yyyy-MM-dd HH:mm:ss" gives
     * "yyyy-MM".
     */
    @DatabaseField
    private String YearAndMonth;

    /**
     * Taken from the parent result, so every row flattened from one result carries the same
     * status.
     */
    @DatabaseField
    private Integer Status;

    @DatabaseField
    private Integer ItemId;

    /**
     * Hours and minutes cut from the item's BeginOn, e.g. "08:30:00" becomes "08:30".
     */
    @DatabaseField
    private String BeginOnTime;

    @DatabaseField
    private Boolean IsConfirmed;

    @DatabaseField
    private Boolean IsSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDateValue() {
        return DateValue;
    }

    public void setDateValue(String dateValue) {
        DateValue = dateValue;
    }

    public String getYearAndMonth() {
        return YearAndMonth;
    }

    public void setYearAndMonth(String yearAndMonth) {
        YearAndMonth = yearAndMonth;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        Status = status;
    }

    public Integer getItemId() {
        return ItemId;
    }

    public void setItemId(Integer itemId) {
        ItemId = itemId;
    }

    public String getBeginOnTime() {
        return BeginOnTime;
    }

    public void setBeginOnTime(String beginOnTime) {
        BeginOnTime = beginOnTime;
    }

    public Boolean getIsConfirmed() {
        return IsConfirmed;
    }

    public void setIsConfirmed(Boolean isConfirmed) {
        IsConfirmed = isConfirmed;
    }

    public Boolean getIsSelected() {
        return IsSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        IsSelected = isSelected;
    }

    /**
     * Returns a new list and never null, and a null or empty input gives an empty list. Results
     * holding three and two items yield five rows. Every result must have non-null items, and each
     * item's BeginOn must contain a space followed by at least five characters, or a runtime
     * exception is thrown.
     */
    public static ArrayList<ScheduleDao> clone(ArrayList<GetScheduleResult> list) {

        ArrayList<ScheduleDao> items = new ArrayList<ScheduleDao>();
        if (list != null && list.size() > 0) {
            for (GetScheduleResult getSchedule : list) {
                for (int i = 0; i < getSchedule.getItems().size(); i++) {
                    ScheduleDao item = new ScheduleDao();
                    // substring(0, 7) needs a date value of at least seven characters.
                    item.setYearAndMonth(getSchedule.getDateValue().substring(0, 7));
                    item.setDateValue(getSchedule.getDateValue().split(" ")[0]);
                    item.setStatus(getSchedule.getStatus());
                    item.setBeginOnTime(getSchedule.getItems().get(i).getBeginOn().split(" ")[1].substring(0, 5));
                    item.setItemId(getSchedule.getItems().get(i).getId());
                    item.setIsConfirmed(getSchedule.getItems().get(i).getIsConfirmed());
                    item.setIsSelected(getSchedule.getItems().get(i).getIsSelected());
                    items.add(item);
                }
            }
            return items;
        }
        return items;
    }

}
