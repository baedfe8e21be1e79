/*
 * ORMLite DAO for calendar schedule items, with SQL errors printed and mapped to -1 or null.
 * batchInser replaces the table's contents: it calls deleteAll, then inserts each item. It updates
 * instead when getDaoByID finds an item with the same ItemId already written earlier in the same
 * batch. The reads select items by their YearAndMonth or DateValue text.
 */
package com.synolix.drivetrain.coach.db.impl;

import android.util.Log;

import com.synolix.drivetrain.coach.db.dao.ScheduleDao;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ScheduleImpl extends BaseDaoImpl<ScheduleDao, String> implements com.synolix.drivetrain.coach.db.interfaces.ScheduleImpl {
    public ScheduleImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, ScheduleDao.class);
    }

    /**
     * Returns ORMLite's reported row count, or -1 when the insert throws.
     */
    @SuppressWarnings("null")
    @Override
    public int create(ScheduleDao data) {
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
    public java.util.List<ScheduleDao> queryForAll() throws SQLException {
        return super.queryForAll();
    }

    /**
     * Loads every row and deletes that list; errors are only printed, so the table may keep its
     * rows.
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
     * Only null is rejected; an empty list still runs deleteAll and leaves no items stored.
     */
    @Override
    public void batchInser(ArrayList<ScheduleDao> myScheduleDaos) {

        if (myScheduleDaos == null) {
            Log.i("nodata", "nodata");
            return;
        }
        deleteAll();
        for (ScheduleDao myScheduleDao : myScheduleDaos) {
            // Once the table has been cleared, a match means an earlier entry in this list shares
            // the ItemId, and the later entry's fields overwrite it.
            ScheduleDao dao = getDaoByID(myScheduleDao.getItemId());
            if (dao == null) {
                create(myScheduleDao);

            }
            else {

                dao.setYearAndMonth(myScheduleDao.getYearAndMonth());
                dao.setDateValue(myScheduleDao.getDateValue());
                dao.setStatus(myScheduleDao.getStatus());
                dao.setBeginOnTime(myScheduleDao.getBeginOnTime());
                dao.setItemId(myScheduleDao.getItemId());
                dao.setIsConfirmed(myScheduleDao.getIsConfirmed());
                dao.setIsSelected(myScheduleDao.getIsSelected());

                // A failed update is printed and the loop continues with the next item.
                try {
                    update(dao);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        }
    }
    /**
     * Returns the first row with the given ItemId, or null when none exists or the query throws.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ScheduleDao getDaoByID(Integer myScheduleId) {
        try {
            QueryBuilder<ScheduleDao, String> quoteQueryBuilder = queryBuilder();
            quoteQueryBuilder.where().eq("ItemId", myScheduleId);
            PreparedQuery<ScheduleDao> preparedQuery = quoteQueryBuilder.prepare();
            List<ScheduleDao> quotesList = query(preparedQuery);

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

    /**
     * Exact text match on YearAndMonth, so the argument must use the stored format; null on
     * SQLException.
     */
    @Override
    public ArrayList<ScheduleDao> queryByYearAndMonth(String yearAndMonth) {
        ArrayList<ScheduleDao> scheduleDaos = null;
        try {
            QueryBuilder<ScheduleDao, String> myQb = queryBuilder();
            myQb.where().eq("YearAndMonth", yearAndMonth);
            PreparedQuery<ScheduleDao> preparedQuery = myQb.prepare();
            scheduleDaos = (ArrayList<ScheduleDao>) query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return scheduleDaos;
    }

    /**
     * Exact text match on DateValue, with the same format requirement; null on SQLException.
     */
    @Override
    public ArrayList<ScheduleDao> queryByDateValue(String dateValue) {
        ArrayList<ScheduleDao> scheduleDaos = null;
        try {
            QueryBuilder<ScheduleDao, String> myQb = queryBuilder();
            myQb.where().eq("DateValue", dateValue);
            PreparedQuery<ScheduleDao> preparedQuery = myQb.prepare();
            scheduleDaos = (ArrayList<ScheduleDao>) query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return scheduleDaos;
    }
}
