/*
 * Stores past schedule sessions as MyHisSchedulesDao rows through ORMLite, printing failures
 * rather than throwing them. batchInser keeps the rows already stored and merges incoming ones by
 * ScheduleID, inserting new sessions and overwriting matching ones. getBeginDate lists one row per
 * distinct BeginOnDate in descending order, and queryByBeginDate returns every row for one such
 * date.
 */
package com.synolix.drivetrain.coach.db.impl;

import android.util.Log;

import com.synolix.drivetrain.coach.db.dao.MyHisSchedulesDao;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MyHisSchedulesImpl extends BaseDaoImpl<MyHisSchedulesDao, String> implements
        com.synolix.drivetrain.coach.db.interfaces.MyHisSchedulesImpl {

    public MyHisSchedulesImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, MyHisSchedulesDao.class);
    }

    @Override
    public int create(MyHisSchedulesDao data) {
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
    public List<MyHisSchedulesDao> queryForAll() throws SQLException {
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
    public ArrayList<MyHisSchedulesDao> getBeginDate() {
        ArrayList<MyHisSchedulesDao> query = null;
        QueryBuilder<MyHisSchedulesDao, String> qb = queryBuilder();// 生成查询构造器
        qb.groupBy("BeginOnDate");// 按字段分组
        // false selects descending order on the text of BeginOnDate; for values shaped
        // "yyyy-MM-dd" the latest day comes first. Returns null if the query fails.
        qb.orderBy("BeginOnDate", false);// desc 按字段排序
        try {
            PreparedQuery<MyHisSchedulesDao> preQuery = qb.prepare();// 生成查询prepare对象
            // 查询数据库，得到数据
            query = (ArrayList<MyHisSchedulesDao>) query(preQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return query;
    }

    @Override
    public ArrayList<MyHisSchedulesDao> queryByBeginDate(String beginDate) {
        ArrayList<MyHisSchedulesDao> query = null;
        try {
            QueryBuilder<MyHisSchedulesDao, String> qb = queryBuilder();// 生成查询构造器
            // Exact text match, so the argument must use the same form stored in BeginOnDate.
            qb.where().eq("BeginOnDate", beginDate);
            PreparedQuery<MyHisSchedulesDao> preQuery = qb.prepare();// 生成查询prepare对象
            // 查询数据库，得到数据
            query = (ArrayList<MyHisSchedulesDao>) query(preQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return query;
    }

    @Override
    public void batchInser(ArrayList<MyHisSchedulesDao> list) {
        // A null or empty list only logs; rows already stored are left untouched.
        if (list == null || list.size() == 0) {
            Log.i("nodata", "nodata");
        } else {
            for (MyHisSchedulesDao schedule : list) {
                // Matches on ScheduleID; a stored row is overwritten field by field and updated,
                // otherwise the incoming object is inserted as is.
                MyHisSchedulesDao localMyHisSchedulesDao = getDaoByID(schedule.getScheduleID());

                if (localMyHisSchedulesDao == null) {
                    // The inserted object keeps whatever BeginOnDate, BeginOnTime and EndOnTime it
                    // already carries; only the update path derives them.
                    this.create(schedule);
                } else {
                    localMyHisSchedulesDao.setScheduleID(schedule.getScheduleID());
                    localMyHisSchedulesDao.setSiteID(schedule.getSiteID());
                    localMyHisSchedulesDao.setSiteName(schedule.getSiteName());
                    localMyHisSchedulesDao.setBeginOn(schedule.getBeginOn());
                    localMyHisSchedulesDao.setEndOn(schedule.getEndOn());
                    localMyHisSchedulesDao.setStudentID(schedule.getStudentID());
                    localMyHisSchedulesDao.setStudentRealName(schedule.getStudentRealName());
                    // BeginOn and EndOn must each contain a space followed by at least five
                    // characters; the date is the text before the space and "08:30:00" gives
                    // "08:30".
                    localMyHisSchedulesDao.setBeginOnDate(schedule.getBeginOn().split(" ")[0]);
                    localMyHisSchedulesDao.setBeginOnTime(schedule.getBeginOn().split(" ")[1].substring(0, 5));
                    localMyHisSchedulesDao.setEndOnTime(schedule.getEndOn().split(" ")[1].substring(0, 5));
                    try {
                        this.update(localMyHisSchedulesDao);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public MyHisSchedulesDao getDaoByID(Integer id) {
        try {
            QueryBuilder<MyHisSchedulesDao, String> qb = queryBuilder();// 生成查询构造器
            // Returns the first row with this ScheduleID, or null when none matches or the query
            // fails.
            qb.where().eq("ScheduleID", id);
            PreparedQuery<MyHisSchedulesDao> preQuery = qb.prepare();// 生成查询prepare对象
            // 查询数据库，得到数据
            List<MyHisSchedulesDao> schedules = query(preQuery);
            if (schedules != null && schedules.size() != 0) {
                return schedules.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
