/*
 * Holds one ranking record, with rank, lesson count and score, in the ORMLite table MyRankingData,
 * with MyRankingDataImpl as the DAO class. clone reads the object returned by the result's getObj
 * and wraps its three values in a new one-element list.
 */
package com.synolix.drivetrain.coach.db.dao;

import com.synolix.drivetrain.coach.db.impl.MyRankingDataImpl;
import com.synolix.drivetrain.coach.net.response.GetMyRankingDataResult;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(daoClass = MyRankingDataImpl.class, tableName = "MyRankingData")
public class MyRankingDataDao {
    /**
     * The database generates this key on insert. No accessor reads or writes it.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * 排名
     */
    @DatabaseField
    private Integer SortNum;

    /**
     * 完成课时总数
     */
    @DatabaseField
    private Integer LessonCount;

    /**
     * 教学成绩
     */
    @DatabaseField
    private Integer Score;

    public Integer getSortNum() {
        return SortNum;
    }

    public void setSortNum(Integer sortNum) {
        this.SortNum = sortNum;
    }

    public Integer getLessonCount() {
        return LessonCount;
    }

    public void setLessonCount(Integer lessonCount) {
        this.LessonCount = lessonCount;
    }

    public Integer getScore() {
        return Score;
    }

    public void setScore(Integer score) {
        this.Score = score;
    }

    /**
     * 类型转换
     */
    public static ArrayList<MyRankingDataDao> clone(GetMyRankingDataResult result) {
        // Always returns exactly one element. result and the value its getObj returns must be
        // non-null, or a NullPointerException is thrown before any list is returned.
        ArrayList<MyRankingDataDao> schedules = new ArrayList<>();
        MyRankingDataDao dao = new MyRankingDataDao();
        dao.setSortNum(result.getObj().getSortNum());
        dao.setLessonCount(result.getObj().getLessonCount());
        dao.setScore(result.getObj().getScore());
        schedules.add(dao);
        return schedules;
    }
}
