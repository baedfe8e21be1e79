/*
 * Declares a local store for StudentHisSchedulesDao records that callers fill in bulk, empty
 * completely, and read back as a full list, as the single record for one day string, or as the
 * rows for one BeginOnDate string.
 */
package com.synolix.drivetrain.coach.db.interfaces;

import com.synolix.drivetrain.coach.db.dao.StudentHisSchedulesDao;

import java.util.ArrayList;

public interface StudentHisSchedulesImpl {
    void batchInser(ArrayList<StudentHisSchedulesDao> StudentHisSchedulesList);

    void deleteAll();

    /**
     * 查询所有
     */
    ArrayList<StudentHisSchedulesDao> getBeginDate();

    /**
     * 通过date查询
     */
    StudentHisSchedulesDao getDaoByDate(String day);

    /**
     * 通过BeginOnDate查询
     */
    ArrayList<StudentHisSchedulesDao> queryByBeginDate(String BeginOnDate);
}
