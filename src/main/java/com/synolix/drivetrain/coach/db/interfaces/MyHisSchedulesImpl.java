/*
 * Declares a local store for MyHisSchedulesDao records that callers fill in bulk from a list,
 * empty completely, and read back as a full list, as one record by Integer class id, or as the
 * rows for one BeginOnDate string.
 */
package com.synolix.drivetrain.coach.db.interfaces;

import com.synolix.drivetrain.coach.db.dao.MyHisSchedulesDao;

import java.util.ArrayList;

public interface MyHisSchedulesImpl {
    void batchInser(ArrayList<MyHisSchedulesDao> myHisSchedulesList);

    void deleteAll();
    /**
     * 查询所有
     */
    ArrayList<MyHisSchedulesDao> getBeginDate();

    /**
     * 通过id查询
     */
    MyHisSchedulesDao getDaoByID(Integer classID);

    /**
     *通过BeginOnDate查询
     */
    ArrayList<MyHisSchedulesDao> queryByBeginDate(String BeginOnDate);
}
