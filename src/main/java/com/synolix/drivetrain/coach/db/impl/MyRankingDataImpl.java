/*
 * Stores ranking entries as MyRankingDataDao rows through ORMLite, printing failures rather than
 * throwing them. SortNum is the key for every lookup: getDaoByID finds rows by it, batchInser
 * merges incoming entries on it, and getBeginDate and queryByBeginDate group and filter by it.
 */
package com.synolix.drivetrain.coach.db.impl;

import android.util.Log;

import com.synolix.drivetrain.coach.db.dao.MyRankingDataDao;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MyRankingDataImpl extends BaseDaoImpl<MyRankingDataDao, String> implements
        com.synolix.drivetrain.coach.db.interfaces.MyRankingDataImpl {

    public MyRankingDataImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, MyRankingDataDao.class);
    }

    @Override
    public int create(MyRankingDataDao data) {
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
    public List<MyRankingDataDao> queryForAll() throws SQLException {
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
    public ArrayList<MyRankingDataDao> getBeginDate() {
        ArrayList<MyRankingDataDao> query = null;
        QueryBuilder<MyRankingDataDao, String> qb = queryBuilder();// 生成查询构造器
        // One row per distinct SortNum, in ascending order; returns null if the query fails.
        qb.groupBy("SortNum");// 按字段分组
        qb.orderBy("SortNum", true);// asc 按字段排序
        try {
            PreparedQuery<MyRankingDataDao> preQuery = qb.prepare();// 生成查询prepare对象
            // 查询数据库，得到数据
            query = (ArrayList<MyRankingDataDao>) query(preQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return query;
    }

    @Override
    public ArrayList<MyRankingDataDao> queryByBeginDate(String sortNum) {
        ArrayList<MyRankingDataDao> query = null;
        try {
            QueryBuilder<MyRankingDataDao, String> qb = queryBuilder();// 生成查询构造器
            // The string argument is compared with the SortNum column; returns null if the query
            // fails.
            qb.where().eq("SortNum", sortNum);
            PreparedQuery<MyRankingDataDao> preQuery = qb.prepare();// 生成查询prepare对象
            // 查询数据库，得到数据
            query = (ArrayList<MyRankingDataDao>) query(preQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return query;
    }

    @Override
    public void batchInser(ArrayList<MyRankingDataDao> list) {
        // A null or empty list only logs; rows already stored are left untouched.
        if (list == null || list.size() == 0) {
            Log.i("nodata", "nodata");
        } else {
            for (MyRankingDataDao dao : list) {
                // A stored row with the same SortNum gets SortNum, LessonCount and Score
                // overwritten and is updated, while its other fields keep their stored values;
                // otherwise the incoming object is inserted.
                MyRankingDataDao localdao = getDaoByID(dao.getSortNum());

                if (localdao == null) {
                    this.create(dao);
                } else {
                    localdao.setSortNum(dao.getSortNum());
                    localdao.setLessonCount(dao.getLessonCount());
                    localdao.setScore(dao.getScore());
                    try {
                        this.update(localdao);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public MyRankingDataDao getDaoByID(Integer id) {
        try {
            QueryBuilder<MyRankingDataDao, String> qb = queryBuilder();// 生成查询构造器
            // The id is compared with SortNum; the first match is returned, or null when none
            // matches or the query fails.
            qb.where().eq("SortNum", id);
            PreparedQuery<MyRankingDataDao> preQuery = qb.prepare();// 生成查询prepare对象
            // 查询数据库，得到数据
            List<MyRankingDataDao> schedules = query(preQuery);
            if (schedules != null && schedules.size() != 0) {
                return schedules.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
