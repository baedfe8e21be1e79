/*
 * ORMLite DAO for a student's past schedule rows; it prints SQL errors and returns -1 or null
 * instead of throwing. batchInser reloads the table: deleteAll clears it, then each entry is
 * inserted. An entry is merged instead when getDaoByDate finds a row with the same beginOn already
 * written in this batch. getBeginDate lists distinct BeginOnDate values in descending order, and
 * queryByBeginDate fetches the rows of one date.
 */
package com.synolix.drivetrain.coach.db.impl;

import android.util.Log;

import com.synolix.drivetrain.coach.db.dao.StudentHisSchedulesDao;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class StudentHisSchedulesImpl extends BaseDaoImpl<StudentHisSchedulesDao, String> implements com.synolix.drivetrain.coach.db.interfaces.StudentHisSchedulesImpl {

    public StudentHisSchedulesImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, StudentHisSchedulesDao.class);
    }

    /**
     * Returns ORMLite's reported row count, or -1 when the insert throws SQLException.
     */
    @SuppressWarnings("null")
    @Override
    public int create(StudentHisSchedulesDao data) {
        int re;
        try {
            re = super.create(data);
        } catch (SQLException e) {
            e.printStackTrace();
            re = -1;
        }

        return re;

    }



    @Override
    public java.util.List<StudentHisSchedulesDao> queryForAll() throws SQLException {
        return super.queryForAll();
    }


    /**
     * Deletes every row returned by the full-table query; failures are printed and otherwise
     * ignored.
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
     * Grouping by BeginOnDate and sorting descending gives one row per distinct date, highest
     * BeginOnDate text first; null if the query fails.
     */
    @Override
    public ArrayList<StudentHisSchedulesDao> getBeginDate() {

        ArrayList<StudentHisSchedulesDao> myschedules = null;
        QueryBuilder<StudentHisSchedulesDao, String> queryBuilder = queryBuilder();
        queryBuilder.groupBy("BeginOnDate");
        queryBuilder.orderBy("BeginOnDate", false);
        try {
            PreparedQuery<StudentHisSchedulesDao> preQuery = queryBuilder.prepare();
            myschedules = (ArrayList<StudentHisSchedulesDao>) query(preQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return myschedules;
    }

    /**
     * Exact text match on BeginOnDate; null on SQLException.
     */
    @Override
    public ArrayList<StudentHisSchedulesDao> queryByBeginDate(String begindate) {
        ArrayList<StudentHisSchedulesDao> quotesList = null;
        try {
            QueryBuilder<StudentHisSchedulesDao, String> myschedulesQb = queryBuilder();
            myschedulesQb.where().eq("BeginOnDate", begindate);
            PreparedQuery<StudentHisSchedulesDao> preparedQuery = myschedulesQb.prepare();
            quotesList = (ArrayList<StudentHisSchedulesDao>) query(preparedQuery);
        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        return quotesList;
    }


    /**
     * Null input is logged and skipped; an empty list still clears the table.
     */
    public void batchInser(ArrayList<StudentHisSchedulesDao> myselectedSchedules) {

        if (myselectedSchedules == null) {
            Log.i("nodata", "nodata");
            return;
        }
        deleteAll();
        for (StudentHisSchedulesDao selectedSchedulesDao : myselectedSchedules) {
            // Rows are matched on the full BeginOn text, not on id, so two entries with the same
            // start end up as one stored row holding the later entry's fields, id included.
            StudentHisSchedulesDao dao = getDaoByDate(selectedSchedulesDao.getBeginOn());
            if (dao == null) {
                create(selectedSchedulesDao);

            }
            else {

                dao.setId(selectedSchedulesDao.getId());
                dao.setSiteID(selectedSchedulesDao.getSiteID());
                dao.setSiteName(selectedSchedulesDao.getSiteName());
                dao.setBeginOn(selectedSchedulesDao.getBeginOn());
                dao.setEndOn(selectedSchedulesDao.getEndOn());
                dao.setStudentID(selectedSchedulesDao.getStudentID());
                dao.setStudentRealName(selectedSchedulesDao.getStudentRealName());
                // Only this update path fills the derived columns; BeginOn and EndOn need a date,
                // a space and a time of five or more characters, e.g. "D 14:00:00" gives date "D"
                // and time "14:00".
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
     * Returns the first row whose beginOn equals beginon, or null when none exists or the query
     * throws.
     */
    @SuppressWarnings("unchecked")
    @Override
    public StudentHisSchedulesDao getDaoByDate(String beginon) {
        try {
            QueryBuilder<StudentHisSchedulesDao, String> quoteQueryBuilder = queryBuilder();
            quoteQueryBuilder.where().eq("beginOn",beginon);
            PreparedQuery<StudentHisSchedulesDao> preparedQuery = quoteQueryBuilder.prepare();
            List<StudentHisSchedulesDao> quotesList = query(preparedQuery);

            if (quotesList == null || quotesList.size() == 0) {
                return null;
            }
            return quotesList.get(0);
        }
        catch (SQLException e) {
            e.printStackTrace();

        }
        return null;
    }
}
