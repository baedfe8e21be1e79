/*
 * Declares a local store for AreaTabsDao records that callers fill in bulk, empty completely, and
 * read back as a full list, as one record by Integer id, or as a list selected by a String key.
 */
package com.synolix.drivetrain.coach.db.interfaces;

import com.synolix.drivetrain.coach.db.dao.AreaTabsDao;

import java.util.ArrayList;

public interface AreaTabsImpl {
    void batchInser(ArrayList<AreaTabsDao> areaTabsList);

    void deleteAll();
    /**
     * 查询所有
     */
    ArrayList<AreaTabsDao> getBeginDate();

    /**
     * 通过id查询
     */
    AreaTabsDao getDaoByID(Integer areaID);

    /**
     *通过getId查询
     */
    ArrayList<AreaTabsDao> queryByBeginDate(String getId);
}
