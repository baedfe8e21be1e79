/*
 * Declares a local store for MyAllSchedulesDao records that callers fill in bulk from a list,
 * empty completely, and read back as a full list, as one record by Integer class id, or as the
 * rows for one BeginOnDate string.
 */
package com.synolix.drivetrain.coach.db.interfaces;

import com.synolix.drivetrain.coach.db.dao.MyAllSchedulesDao;

import java.util.ArrayList;

public interface MyAllSchedulesImpl {
    void batchInser(ArrayList<MyAllSchedulesDao> myAllSchedulesList);

    void deleteAll();
    /**
     * 查询所有
     */
    ArrayList<MyAllSchedulesDao> getBeginDate();

    /**
     * 通过id查询
     */
    MyAllSchedulesDao getDaoByID(Integer classID);

    /**
     *通过BeginOnDate查询
     */
    ArrayList<MyAllSchedulesDao> queryByBeginDate(String BeginOnDate);
}
