/*
 * Reads and writes AreaTabsDao rows through ORMLite, wrapping the base DAO so most failures are
 * printed and turned into -1, null or a no-op instead of thrown. MyID is the column used for
 * lookup, grouping and filtering, and batchInser combines getDaoByID, create and update into an
 * insert-or-update keyed on it.
 */
package com.synolix.drivetrain.coach.db.impl;

import android.util.Log;

import com.synolix.drivetrain.coach.db.dao.AreaTabsDao;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AreaTabsImpl extends BaseDaoImpl<AreaTabsDao, String> implements
        com.synolix.drivetrain.coach.db.interfaces.AreaTabsImpl {

    public AreaTabsImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, AreaTabsDao.class);
    }

    @Override
    public int create(AreaTabsDao data) {
        // Stays -1 when the insert throws; otherwise holds the row count returned by ORMLite.
        int i = -1;
        try {
            i = super.create(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return i;
    }

    @Override
    public List<AreaTabsDao> queryForAll() throws SQLException {
        return super.queryForAll();
    }

    @Override
    public void deleteAll() {
        // Loads every row and deletes them in one call; a failure is printed, not thrown.
        try {
            if (this.queryForAll() != null) {
                super.delete(this.queryForAll());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<AreaTabsDao> getBeginDate() {
        ArrayList<AreaTabsDao> query = null;
        QueryBuilder<AreaTabsDao, String> qb = queryBuilder();// 生成查询构造器
        // Grouping by MyID yields one row per distinct MyID, listed in ascending order; the result
        // is null if the query fails.
        qb.groupBy("MyID");// 按字段分组
        qb.orderBy("MyID", true);// asc 按字段排序
        try {
            PreparedQuery<AreaTabsDao> preQuery = qb.prepare();// 生成查询prepare对象
            // 查询数据库，得到数据
            query = (ArrayList<AreaTabsDao>) query(preQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return query;
    }

    @Override
    public ArrayList<AreaTabsDao> queryByBeginDate(String areaId) {
        ArrayList<AreaTabsDao> query = null;
        try {
            QueryBuilder<AreaTabsDao, String> qb = queryBuilder();// 生成查询构造器
            // Keeps rows whose MyID equals areaId; returns null if the query fails.
            qb.where().eq("MyID", areaId);
            PreparedQuery<AreaTabsDao> preQuery = qb.prepare();// 生成查询prepare对象
            // 查询数据库，得到数据
            query = (ArrayList<AreaTabsDao>) query(preQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return query;
    }

    @Override
    public void batchInser(ArrayList<AreaTabsDao> list) {
        // A null or empty list only logs and writes nothing.
        if (list == null || list.size() == 0) {
            Log.i("nodata", "nodata");
        } else {
            for (AreaTabsDao dao : list) {
                // Looks up the stored row with the same MyID; a match is overwritten field by
                // field and updated, otherwise the incoming object is inserted as is.
                AreaTabsDao localdao = getDaoByID(dao.getID());

                if (localdao == null) {
                    this.create(dao);
                } else {
                    localdao.setID(dao.getID());
                    localdao.setAreaCode(dao.getAreaCode());
                    localdao.setAreaName(dao.getAreaName());
                    localdao.setLevelNum(dao.getLevelNum());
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
    public AreaTabsDao getDaoByID(Integer id) {
        try {
            QueryBuilder<AreaTabsDao, String> qb = queryBuilder();// 生成查询构造器
            // Only the first match is returned when several rows share the MyID; null means no
            // match or a failed query.
            qb.where().eq("MyID", id);
            PreparedQuery<AreaTabsDao> preQuery = qb.prepare();// 生成查询prepare对象
            // 查询数据库，得到数据
            List<AreaTabsDao> schedules = query(preQuery);
            if (schedules != null && schedules.size() != 0) {
                return schedules.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
