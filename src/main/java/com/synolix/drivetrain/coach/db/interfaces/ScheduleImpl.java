/*
 * Declares a local store for ScheduleDao records that callers fill in bulk, empty completely, and
 * read back by a year-and-month string, as one record by Integer class id, or as the rows for one
 * date-value string.
 */
package com.synolix.drivetrain.coach.db.interfaces;

import com.synolix.drivetrain.coach.db.dao.ScheduleDao;

import java.util.ArrayList;

public interface ScheduleImpl {
    void batchInser(ArrayList<ScheduleDao> scheduleList);

    void deleteAll();
    /**
     * 通过年月查询
     */
    ArrayList<ScheduleDao> queryByYearAndMonth(String yearAndMonth);

    /**
     * 通过id查询
     */
    ScheduleDao getDaoByID(Integer classID);

    /**
     *通过dateValue查询
     */
   ArrayList<ScheduleDao> queryByDateValue(String dateValue);
}
