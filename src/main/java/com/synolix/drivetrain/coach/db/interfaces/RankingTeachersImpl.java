/*
 * Declares a local store for RankingTeachersDao records that callers fill in bulk, empty
 * completely, and read back as a full list, as one record by Integer id, or as a list selected by
 * a String key.
 */
package com.synolix.drivetrain.coach.db.interfaces;

import com.synolix.drivetrain.coach.db.dao.RankingTeachersDao;

import java.util.ArrayList;

public interface RankingTeachersImpl {
    void batchInser(ArrayList<RankingTeachersDao> rankingTeachersList);

    void deleteAll();
    /**
     * 查询所有
     */
    ArrayList<RankingTeachersDao> getBeginDate();

    /**
     * 通过id查询
     */
    RankingTeachersDao getDaoByID(Integer id);

    /**
     *通过getId查询
     */
    ArrayList<RankingTeachersDao> queryByBeginDate(String getId);
}
