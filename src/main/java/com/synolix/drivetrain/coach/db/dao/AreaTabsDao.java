/*
 * Keeps area rows from a GetAreaTabsResult list in the ORMLite table AreaTabs, with AreaTabsImpl
 * as its DAO class. The static clone builds one unsaved object per result item. The database
 * assigns the id column when a row is inserted. The accessors named ID read and write MyID, the
 * identifier copied from the result, not the generated key.
 */
package com.synolix.drivetrain.coach.db.dao;

import com.synolix.drivetrain.coach.db.impl.AreaTabsImpl;
import com.synolix.drivetrain.coach.net.response.GetAreaTabsResult;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(daoClass = AreaTabsImpl.class, tableName = "AreaTabs")
public class AreaTabsDao {
    /**
     * The database assigns this key on insert. No accessor exposes it, and clone never sets it.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * 地区ID
     */
    @DatabaseField
    private Integer MyID;

    /**
     * 地区编号
     */
    @DatabaseField
    private String AreaCode;

    /**
     * 地区名称
     */
    @DatabaseField
    private String AreaName;

    /**
     * 级别
     */
    @DatabaseField
    private Integer LevelNum;

    public Integer getID() {
        return MyID;
    }

    /**
     * Writes MyID, so clone's setID call stores the result's identifier without touching the
     * generated id.
     */
    public void setID(Integer iD) {
        this.MyID = iD;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String areaCode) {
        this.AreaCode = areaCode;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        this.AreaName = areaName;
    }

    public Integer getLevelNum() {
        return LevelNum;
    }

    public void setLevelNum(Integer levelNum) {
        this.LevelNum = levelNum;
    }

    /**
     * 类型转换
     */
    public static ArrayList<AreaTabsDao> clone(ArrayList<GetAreaTabsResult> list) {
        // Both branches return this same list, so a null input gives an empty list rather than
        // null, and callers can iterate the return value directly.
        ArrayList<AreaTabsDao> schedules = new ArrayList<>();
        if (list != null) {
            for (GetAreaTabsResult item : list) {
                AreaTabsDao dao = new AreaTabsDao();
                dao.setID(item.getID());
                dao.setAreaCode(item.getAreaCode());
                dao.setAreaName(item.getAreaName());
                dao.setLevelNum(item.getLevelNum());
                schedules.add(dao);
            }
            return schedules;
        } else {
            return schedules;
        }
    }
}
