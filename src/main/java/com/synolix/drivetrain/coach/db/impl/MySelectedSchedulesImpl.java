/*
 * ORMLite DAO for selected-schedule rows whose overrides catch SQLException, print it and return
 * -1 or null instead of throwing. batchInser is the write path: it empties the table with
 * deleteAll, then inserts each incoming item, or overwrites a stored row with the same ScheduleID
 * found through getDaoByID and saves it with update. On the read side, getBeginDate lists the
 * distinct BeginOnDate values, and queryByBeginDate fetches the rows of one of those dates.
 */
package com.synolix.drivetrain.coach.db.impl;

import android.util.Log;

import com.synolix.drivetrain.coach.db.dao.MySelectedSchedulesDao;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MySelectedSchedulesImpl extends BaseDaoImpl<MySelectedSchedulesDao, String> implements com.synolix.drivetrain.coach.db.interfaces.MySelectedSchedulesImpl {

    public MySelectedSchedulesImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, MySelectedSchedulesDao.class);
    }

    /**
     * Returns the row count reported by ORMLite's create, or -1 when the insert throws, so callers
     * must check the number rather than catch an exception.
     */
    @Override
    public int create(MySelectedSchedulesDao data) {
        int result;
        try {
            result = super.create(data);
        } catch (SQLException e) {
            e.printStackTrace();
            result = -1;
        }

        return result;

    }



    @Override
    public List<MySelectedSchedulesDao> queryForAll() throws SQLException {
        return super.queryForAll();
    }

    /**
     * Loads the whole table and passes that list to delete; an SQLException is only printed, so
     * the method returns normally even if rows remain.
     */
    @Override
    public void deleteAll() {
        try {

            if (queryForAll() != null) {
                delete(queryForAll());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Grouping and ordering by BeginOnDate ascending yields one row per distinct date; returns
     * null if preparing or running the query fails.
     */
    public ArrayList<MySelectedSchedulesDao> getBeginDate() {
        ArrayList<MySelectedSchedulesDao> myselectedSchedules = null;
        QueryBuilder<MySelectedSchedulesDao, String> queryBuilder = queryBuilder();
        queryBuilder.groupBy("BeginOnDate");
        queryBuilder.orderBy("BeginOnDate", true);
        try {
            PreparedQuery<MySelectedSchedulesDao> preQuery = queryBuilder.prepare();
            myselectedSchedules = (ArrayList<MySelectedSchedulesDao>) query(preQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return myselectedSchedules;
    }

    /**
     * Exact text match on BeginOnDate, so the argument must use the same form batchInser stores;
     * null on SQLException.
     */
    public ArrayList<MySelectedSchedulesDao> queryByBeginDate(String begindate) {
        ArrayList<MySelectedSchedulesDao> quotesList = null;
        try {
            QueryBuilder<MySelectedSchedulesDao, String> myschedulesQb = queryBuilder();
            myschedulesQb.where().eq("BeginOnDate", begindate);
            PreparedQuery<MySelectedSchedulesDao> preparedQuery = myschedulesQb.prepare();
            quotesList = (ArrayList<MySelectedSchedulesDao>) query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return quotesList;
    }

    /**
     * Only null is rejected here; an empty list still reaches deleteAll and leaves the table
     * empty.
     */
    public void batchInser(ArrayList<MySelectedSchedulesDao> myselectedSchedules) {
        if (myselectedSchedules == null) {
            Log.i("nodata", "nodata");
            return;
        }
        deleteAll();
        // Once deleteAll has emptied the table, a match can only come from an earlier entry of
        // this same list with the same ScheduleID, so the later entry's fields win.
        for (MySelectedSchedulesDao selectedSchedulesDao : myselectedSchedules) {
            MySelectedSchedulesDao dao = getDaoByID(selectedSchedulesDao.getScheduleID());
            if (dao == null) {
                create(selectedSchedulesDao);

            } else {

                dao.setScheduleID(selectedSchedulesDao.getScheduleID());
                dao.setSiteID(selectedSchedulesDao.getSiteID());
                dao.setSiteName(selectedSchedulesDao.getSiteName());
                dao.setBeginOn(selectedSchedulesDao.getBeginOn());
                dao.setEndOn(selectedSchedulesDao.getEndOn());
                dao.setStudentID(selectedSchedulesDao.getStudentID());
                dao.setStudentRealName(selectedSchedulesDao.getStudentRealName());
                // The derived columns are filled only on this update path; BeginOn and EndOn need
                // a date, a space and a time of at least five characters, e.g. "D 08:30:00" gives
                // BeginOnDate "D" and BeginOnTime "08:30".
                dao.setBeginOnDate(selectedSchedulesDao.getBeginOn().split(" ")[0]);
                dao.setBeginOnTime(selectedSchedulesDao.getBeginOn().split(" ")[1].substring(0, 5));
                dao.setEndOnTime(selectedSchedulesDao.getEndOn().split(" ")[1].substring(0, 5));

                try {
                    update(dao);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Returns the first row with the given ScheduleID, or null when none matches or the query
     * throws.
     */
    @Override
    public MySelectedSchedulesDao getDaoByID(Integer scheduleid) {
        try {
            QueryBuilder<MySelectedSchedulesDao, String> quoteQueryBuilder = queryBuilder();
            quoteQueryBuilder.where().eq("ScheduleID", scheduleid);
            PreparedQuery<MySelectedSchedulesDao> preparedQuery = quoteQueryBuilder.prepare();
            List<MySelectedSchedulesDao> quotesList = query(preparedQuery);

            if (quotesList == null || quotesList.size() == 0) {
                return null;
            }
            return quotesList.get(0);
        } catch (SQLException e) {
            e.printStackTrace();

        }
        return null;
    }

}
