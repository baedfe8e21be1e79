/*
 * Stores ranked teacher entries (rank, user, name, photo identifier, site and score) in the
 * ORMLite table RankingTeachers, through RankingTeachersImpl. clone maps each
 * GetRankingTeachersResult to a new unsaved object and keeps the input order. List position
 * therefore follows the input, not SortNum.
 */
package com.synolix.drivetrain.coach.db.dao;

import com.synolix.drivetrain.coach.db.impl.RankingTeachersImpl;
import com.synolix.drivetrain.coach.net.response.GetRankingTeachersResult;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(daoClass = RankingTeachersImpl.class, tableName = "RankingTeachers")
public class RankingTeachersDao {
    /**
     * The database generates this key on insert. UserID, not this field, carries the identifier
     * from the result.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * 排名
     */
    @DatabaseField
    private Integer SortNum;

    /**
     * 用户编号
     */
    @DatabaseField
    private Integer UserID;

    /**
     * 真实姓名
     */
    @DatabaseField
    private String RealName;

    /**
     * 用户头像标识
     */
    @DatabaseField
    private String PhotoID;

    /**
     * 场地ID
     */
    @DatabaseField
    private Integer SiteID;

    /**
     * 场地名称
     */
    @DatabaseField
    private String SiteName;

    /**
     * 教学成绩
     */
    @DatabaseField
    private Integer Score;

    /**
     * Rank as supplied by the result. Nothing here validates it or sorts by it.
     */
    public Integer getSortNum() {
        return SortNum;
    }

    public void setSortNum(Integer sortNum) {
        this.SortNum = sortNum;
    }

    public Integer getUserID() {
        return UserID;
    }

    public void setUserID(Integer userID) {
        this.UserID = userID;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        this.RealName = realName;
    }

    public String getPhotoID() {
        return PhotoID;
    }

    public void setPhotoID(String photoID) {
        this.PhotoID = photoID;
    }

    public Integer getSiteID() {
        return SiteID;
    }

    public void setSiteID(Integer siteID) {
        this.SiteID = siteID;
    }

    public String getSiteName() {
        return SiteName;
    }

    public void setSiteName(String siteName) {
        this.SiteName = siteName;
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
    public static ArrayList<RankingTeachersDao> clone(ArrayList<GetRankingTeachersResult> list) {
        // There is no null check here, unlike the other clone methods in this package. The list
        // must be non-null, or the for-each throws NullPointerException.
        ArrayList<RankingTeachersDao> schedules = new ArrayList<>();
        for (GetRankingTeachersResult item : list) {
            // Each item gets a fresh object whose id is left at its default for the database to
            // assign.
            RankingTeachersDao dao = new RankingTeachersDao();
            dao.setSortNum(item.getSortNum());
            dao.setUserID(item.getUserID());
            dao.setRealName(item.getRealName());
            dao.setPhotoID(item.getPhotoID());
            dao.setSiteID(item.getSiteID());
            dao.setSiteName(item.getSiteName());
            dao.setScore(item.getScore());
            schedules.add(dao);
        }
        // An empty input gives an empty list. Otherwise there is one entry per input item, in the
        // same order.
        return schedules;
    }
}
