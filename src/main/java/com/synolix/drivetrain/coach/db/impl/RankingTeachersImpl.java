/*
 * ORMLite DAO for teacher-ranking rows, where SQL errors are printed and mapped to -1 or null
 * rather than thrown. batchInser upserts incoming rankings keyed by UserID. For each entry,
 * getDaoByID looks for a stored row: a found row is overwritten and saved with update, otherwise
 * create inserts the entry. getBeginDate returns the whole ranking ordered by SortNum, and
 * queryByBeginDate returns the rows of one user.
 */
package com.synolix.drivetrain.coach.db.impl;

import android.util.Log;

import com.synolix.drivetrain.coach.db.dao.RankingTeachersDao;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RankingTeachersImpl extends BaseDaoImpl<RankingTeachersDao, String> implements com.synolix.drivetrain.coach.db.interfaces.RankingTeachersImpl {

    public RankingTeachersImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, RankingTeachersDao.class);
    }


    /**
     * Returns ORMLite's reported row count, or -1 if the insert throws SQLException.
     */
    @SuppressWarnings("null")
    @Override
    public int create(RankingTeachersDao data) {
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
    public java.util.List<RankingTeachersDao> queryForAll() throws SQLException {
        return super.queryForAll();
    }


    /**
     * Deletes whatever the full-table query returns; an SQLException is printed and swallowed.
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
     * Orders all rows by SortNum ascending with no filter or grouping, so index 0 holds the
     * smallest SortNum; null on failure.
     */
    @Override
    public ArrayList<RankingTeachersDao> getBeginDate() {

        ArrayList<RankingTeachersDao> rankingTeachers = null;
        QueryBuilder<RankingTeachersDao, String> queryBuilder = queryBuilder();
        queryBuilder.orderBy("SortNum", true);
        try {
            PreparedQuery<RankingTeachersDao> preQuery = queryBuilder.prepare();
            rankingTeachers = (ArrayList<RankingTeachersDao>) query(preQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return rankingTeachers;
    }


    /**
     * Filters on UserID using the string it is given; null if the query fails.
     */
    @Override
    public ArrayList<RankingTeachersDao> queryByBeginDate(String userId) {

        ArrayList<RankingTeachersDao> questionDaoList = null;
        try {
            QueryBuilder<RankingTeachersDao, String> myschedulesQb = queryBuilder();
            myschedulesQb.where().eq("UserID", userId);
            PreparedQuery<RankingTeachersDao> preparedQuery = myschedulesQb.prepare();
            questionDaoList = (ArrayList<RankingTeachersDao>) query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return questionDaoList;
    }


    /**
     * Null or empty input is logged and ignored; the table is never cleared here, so rankings
     * missing from the list remain stored.
     */
    public void batchInser(ArrayList<RankingTeachersDao> myRankingTeachersDaos) {

        if ((myRankingTeachersDaos == null) || myRankingTeachersDaos.size() == 0) {
            Log.i("nodata", "nodata");
            return;
        }
        for (RankingTeachersDao myRankingTeachersDao : myRankingTeachersDaos) {
            RankingTeachersDao dao = getDaoByID(myRankingTeachersDao.getUserID());
            if (dao == null) {
                create(myRankingTeachersDao);

            }
            else {

                // All seven copied fields, UserID included, replace the stored values before
                // update writes them back; a failed update is printed and the loop moves on.
                dao.setSortNum(myRankingTeachersDao.getSortNum());
                dao.setUserID(myRankingTeachersDao.getUserID());
                dao.setRealName(myRankingTeachersDao.getRealName());
                dao.setPhotoID(myRankingTeachersDao.getPhotoID());
                dao.setSiteID(myRankingTeachersDao.getSiteID());
                dao.setSiteName(myRankingTeachersDao.getSiteName());
                dao.setScore(myRankingTeachersDao.getScore());

                try {
                    update(dao);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Returns the first row whose UserID equals the given number, or null when none matches or the
     * query throws.
     */
    @SuppressWarnings("unchecked")
    @Override
    public RankingTeachersDao getDaoByID(Integer myRankingTeachersid) {
        try {
            QueryBuilder<RankingTeachersDao, String> quoteQueryBuilder = queryBuilder();
            quoteQueryBuilder.where().eq("UserID", myRankingTeachersid);
            PreparedQuery<RankingTeachersDao> preparedQuery = quoteQueryBuilder.prepare();
            List<RankingTeachersDao> quotesList = query(preparedQuery);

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
