/*
 * Declares a local store for MyRankingDataDao records that callers fill in bulk, empty completely,
 * and read back as a full list, as one record by Integer class id, or as the rows for one
 * BeginOnDate string.
 */
package com.synolix.drivetrain.coach.db.interfaces;

import com.synolix.drivetrain.coach.db.dao.MyRankingDataDao;

import java.util.ArrayList;

public interface MyRankingDataImpl {
    void batchInser(ArrayList<MyRankingDataDao> myRankingDataList);

    void deleteAll();
    /**
     * 查询所有
     */
    ArrayList<MyRankingDataDao> getBeginDate();

    /**
     * 通过id查询
     */
    MyRankingDataDao getDaoByID(Integer classID);

    /**
     *通过BeginOnDate查询
     */
    ArrayList<MyRankingDataDao> queryByBeginDate(String BeginOnDate);
}
