/*
 * ORMLite DAO for student rows; its own methods print SQL errors and return -1 or null instead of
 * throwing. batchInser merges incoming students by StudentNo without clearing the table. For each
 * student, getDaoByID looks for an existing row: a found row is overwritten field by field and
 * saved with update, and an unmatched student is inserted through create. getStudentNo lists
 * distinct student numbers, and queryByBeginDate returns the rows of one student number.
 */
package com.synolix.drivetrain.coach.db.impl;

import android.util.Log;

import com.synolix.drivetrain.coach.db.dao.MyStudentsDao;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MyStudentsImpl extends BaseDaoImpl<MyStudentsDao, String> implements com.synolix.drivetrain.coach.db.interfaces.MyStudentsImpl {

    public MyStudentsImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, MyStudentsDao.class);
    }

    /**
     * Returns ORMLite's reported row count, or -1 when the insert throws SQLException.
     */
    @SuppressWarnings("null")
    @Override
    public int create(MyStudentsDao data) {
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
    public java.util.List<MyStudentsDao> queryForAll() throws SQLException {
        return super.queryForAll();
    }

    /**
     * Loads the full table and deletes that list; a failure is only printed.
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
     * Null or empty input is logged and skipped; since the table is not cleared, students absent
     * from the list stay stored.
     */
    @Override
    public void batchInser(ArrayList<MyStudentsDao> myStudentsDaos) {

        if ((myStudentsDaos == null) || myStudentsDaos.size() == 0) {
            Log.i("nodata", "nodata");
            return;
        }
        // Entries are written one at a time, and create and update each catch their own
        // SQLException, so a failing entry is printed and the loop continues with the next.
        for (MyStudentsDao myStudentsDao : myStudentsDaos) {
            MyStudentsDao dao = getDaoByID(myStudentsDao.getStudentNo());
            if (dao == null) {
                create(myStudentsDao);

            } else {

                dao.setStudentNo(myStudentsDao.getStudentNo());
                dao.setAreaID(myStudentsDao.getAreaID());
                dao.setSchoolID(myStudentsDao.getSchoolID());
                dao.setAge(myStudentsDao.getAge());
                dao.setClassOnePassOn(myStudentsDao.getClassOnePassOn());
                dao.setClassOneExpiredOn(myStudentsDao.getClassOneExpiredOn());
                dao.setTeacherID(myStudentsDao.getTeacherID());
                dao.setAreaName(myStudentsDao.getAreaName());
                dao.setSchoolName(myStudentsDao.getSchoolName());
                dao.setClassOneExpiredDayCount(myStudentsDao.getClassOneExpiredDayCount());
                dao.setLessonCount(myStudentsDao.getLessonCount());
                // The incoming id is copied too, so the stored row takes the new entry's id along
                // with its other fields.
                dao.setId(myStudentsDao.getId());
                dao.setUserName(myStudentsDao.getUserName());
                dao.setRealName(myStudentsDao.getRealName());
                dao.setPhone(myStudentsDao.getPhone());
                dao.setGender(myStudentsDao.getGender());
                dao.setPhotoID(myStudentsDao.getPhotoID());
                // Keeps the text before the first space as the date, e.g. "D 00:00:00" becomes
                // "D"; a value with no space is kept whole, while a null value throws
                // NullPointerException.
                dao.setClassOnePassOnDate(myStudentsDao.getClassOnePassOn().split(" ")[0]);
                dao.setClassOneExpiredOnDate(myStudentsDao.getClassOneExpiredOn().split(" ")[0]);

                try {
                    update(dao);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Grouping and sorting by StudentNO ascending gives one row per student number; null if the
     * query fails.
     */
    @Override
    public ArrayList<MyStudentsDao> getStudentNo() {
        ArrayList<MyStudentsDao> myStudendata = null;
        QueryBuilder<MyStudentsDao, String> queryBuilder = queryBuilder();
        queryBuilder.groupBy("StudentNO");
        queryBuilder.orderBy("StudentNO", true);
        try {
            PreparedQuery<MyStudentsDao> preQuery = queryBuilder.prepare();
            myStudendata = (ArrayList<MyStudentsDao>) query(preQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return myStudendata;
    }


    /**
     * Returns every row whose StudentNO equals studentNo, or null on SQLException.
     */
    public ArrayList<MyStudentsDao> queryByBeginDate(String studentNo) {
        ArrayList<MyStudentsDao> quotesList = null;
        try {
            QueryBuilder<MyStudentsDao, String> myschedulesQb = queryBuilder();
            myschedulesQb.where().eq("StudentNO", studentNo);
            PreparedQuery<MyStudentsDao> preparedQuery = myschedulesQb.prepare();
            quotesList = (ArrayList<MyStudentsDao>) query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return quotesList;
    }

    /**
     * Returns the first row whose StudentNo matches, or null when there is none or the query
     * throws; batchInser relies on that null to choose create.
     */
    @SuppressWarnings("unchecked")
    @Override
    public MyStudentsDao getDaoByID(String studentNO) {
        try {
            QueryBuilder<MyStudentsDao, String> quoteQueryBuilder = queryBuilder();
            quoteQueryBuilder.where().eq("StudentNo", studentNO);
            PreparedQuery<MyStudentsDao> preparedQuery = quoteQueryBuilder.prepare();
            List<MyStudentsDao> quotesList = query(preparedQuery);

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
