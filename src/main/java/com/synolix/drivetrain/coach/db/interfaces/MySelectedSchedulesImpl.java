/*
 * Declares a local store for MySelectedSchedulesDao records that callers fill in bulk from a list,
 * empty completely, and read back as a full list, as one record by Integer class id, or as the
 * rows for one BeginOnDate string.
 */
package com.synolix.drivetrain.coach.db.interfaces;

import com.synolix.drivetrain.coach.db.dao.MySelectedSchedulesDao;

import java.util.ArrayList;

public interface MySelectedSchedulesImpl {
    void batchInser(ArrayList<MySelectedSchedulesDao> mySelectedList);

    void deleteAll();
    /**
     * 查询所有
     */
    ArrayList<MySelectedSchedulesDao> getBeginDate();

    /**
     * 通过id查询
     */
    MySelectedSchedulesDao getDaoByID(Integer classID);

    /**
     *通过BeginOnDate查询
     */
    ArrayList<MySelectedSchedulesDao> queryByBeginDate(String BeginOnDate);
}
