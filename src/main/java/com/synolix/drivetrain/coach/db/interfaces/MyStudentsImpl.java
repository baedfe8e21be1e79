/*
 * Declares a local store for MyStudentsDao records that callers fill in bulk, empty completely,
 * and read back as a full list, as one record by a String id, or as the rows for one BeginOnDate
 * string.
 */
package com.synolix.drivetrain.coach.db.interfaces;

import com.synolix.drivetrain.coach.db.dao.MyStudentsDao;

import java.util.ArrayList;

public interface MyStudentsImpl {
    void batchInser(ArrayList<MyStudentsDao> myStudentsList);

    void deleteAll();
    /**
     * 查询所有
     */
    ArrayList<MyStudentsDao> getStudentNo();

    /**
     * 通过id查询
     */
    MyStudentsDao getDaoByID(String classID);

    /**
     *通过BeginOnDate查询
     */
    ArrayList<MyStudentsDao> queryByBeginDate(String BeginOnDate);
}
