/*
 * Stores a coach's full schedule list as MyAllSchedulesDao rows through ORMLite, printing failures
 * rather than throwing them. batchInser replaces the table's content: it empties the table, then
 * inserts each incoming schedule, updating instead when a row with the same ScheduleID already
 * exists. getBeginDate lists one row per distinct BeginOnDate in ascending order, and
 * queryByBeginDate returns every row for one such date.
 */
package com.synolix.drivetrain.coach.db.impl;

import android.util.Log;

import com.synolix.drivetrain.coach.db.dao.MyAllSchedulesDao;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MyAllSchedulesImpl extends BaseDaoImpl<MyAllSchedulesDao, String> implements
        com.synolix.drivetrain.coach.db.interfaces.MyAllSchedulesImpl {

    public MyAllSchedulesImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, MyAllSchedulesDao.class);
    }

    @Override
    public int create(MyAllSchedulesDao data) {
        // -1 means the insert threw; otherwise the row count returned by ORMLite.
        int i = -1;
        try {
            i = super.create(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return i;
    }

    @Override
    public List<MyAllSchedulesDao> queryForAll() throws SQLException {
        return super.queryForAll();
    }

    @Override
    public void deleteAll() {
        // Errors are printed and swallowed, so callers cannot tell whether the table was emptied.
        try {
            if (this.queryForAll() != null) {
                super.delete(this.queryForAll());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<MyAllSchedulesDao> getBeginDate() {
        ArrayList<MyAllSchedulesDao> query = null;
        QueryBuilder<MyAllSchedulesDao, String> qb = queryBuilder();// 生成查询构造器
        // Grouping by BeginOnDate makes each day appear once, sorted ascending; returns null if
        // the query fails.
        qb.groupBy("BeginOnDate");// 按字段分组
        qb.orderBy("BeginOnDate", true);// asc 按字段排序
        try {
            PreparedQuery<MyAllSchedulesDao> preQuery = qb.prepare();// 生成查询prepare对象
            // 查询数据库，得到数据
            query = (ArrayList<MyAllSchedulesDao>) query(preQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return query;
    }

    @Override
    public ArrayList<MyAllSchedulesDao> queryByBeginDate(String beginDate) {
        ArrayList<MyAllSchedulesDao> query = null;
        try {
            QueryBuilder<MyAllSchedulesDao, String> qb = queryBuilder();// 生成查询构造器
            // Exact text match, so the argument must use the same form stored in BeginOnDate.
            qb.where().eq("BeginOnDate", beginDate);
            PreparedQuery<MyAllSchedulesDao> preQuery = qb.prepare();// 生成查询prepare对象
            // 查询数据库，得到数据
            query = (ArrayList<MyAllSchedulesDao>) query(preQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return query;
    }

    @Override
    public void batchInser(ArrayList<MyAllSchedulesDao> models) {
        // Only null is rejected here; an empty list still reaches deleteAll and leaves the table
        // empty.
        if (models == null) {
            Log.i("nodata", "nodata");
        } else {

            // Once the table is emptied, getDaoByID can only find rows created earlier in this
            // loop, so a ScheduleID repeated in the input updates that row instead of adding a
            // second one.
            deleteAll();

            for (MyAllSchedulesDao schedule : models) {

                MyAllSchedulesDao localMyAllSchedulesDao = getDaoByID(schedule.getScheduleID());

                if (localMyAllSchedulesDao == null) {
                    // The incoming object is stored as is, so its BeginOnDate, BeginOnTime and
                    // EndOnTime must already be filled; only the update path below derives them.
                    this.create(schedule);
                } else {
                    localMyAllSchedulesDao.setScheduleID(schedule.getScheduleID());
                    localMyAllSchedulesDao.setSiteID(schedule.getSiteID());
                    localMyAllSchedulesDao.setSiteName(schedule.getSiteName());
                    localMyAllSchedulesDao.setBeginOn(schedule.getBeginOn());
                    localMyAllSchedulesDao.setEndOn(schedule.getEndOn());
                    localMyAllSchedulesDao.setStudentID(schedule.getStudentID());
                    localMyAllSchedulesDao.setStudentRealName(schedule.getStudentRealName());
                    // BeginOn and EndOn must each contain a space followed by at least five
                    // characters, e.g. "08:30:00" gives "08:30".
                    localMyAllSchedulesDao.setBeginOnDate(schedule.getBeginOn().split(" ")[0]);
                    localMyAllSchedulesDao.setBeginOnTime(schedule.getBeginOn().split(" ")[1].substring(0, 5));
                    localMyAllSchedulesDao.setEndOnTime(schedule.getEndOn().split(" ")[1].substring(0, 5));
                    try {
                        this.update(localMyAllSchedulesDao);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public MyAllSchedulesDao getDaoByID(Integer id) {
        try {
            QueryBuilder<MyAllSchedulesDao, String> qb = queryBuilder();// 生成查询构造器
            // Returns the first row with this ScheduleID, or null when none matches or the query
            // fails.
            qb.where().eq("ScheduleID", id);
            PreparedQuery<MyAllSchedulesDao> preQuery = qb.prepare();// 生成查询prepare对象
            // 查询数据库，得到数据
            List<MyAllSchedulesDao> schedules = query(preQuery);
            if (schedules != null && schedules.size() != 0) {
                return schedules.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
