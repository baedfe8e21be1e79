/*
 * Opens the app's SQLite database through OrmLite, creates nine tables when the database is first
 * made, and hands out one DAO per table. Each DAO is built on the first call to its getter and
 * cached in a static field, so every helper instance shares the same DAO objects until close
 * clears them. The getters pass the connection source set in the constructor to DaoManager. After
 * close, the next getter call builds a new DAO from the connection source of whichever instance is
 * called.
 */
package com.synolix.drivetrain.coach.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.synolix.drivetrain.coach.db.dao.AreaTabsDao;
import com.synolix.drivetrain.coach.db.dao.MyAllSchedulesDao;
import com.synolix.drivetrain.coach.db.dao.MyHisSchedulesDao;
import com.synolix.drivetrain.coach.db.dao.MyRankingDataDao;
import com.synolix.drivetrain.coach.db.dao.MySelectedSchedulesDao;
import com.synolix.drivetrain.coach.db.dao.MyStudentsDao;
import com.synolix.drivetrain.coach.db.dao.RankingTeachersDao;
import com.synolix.drivetrain.coach.db.dao.ScheduleDao;
import com.synolix.drivetrain.coach.db.dao.StudentHisSchedulesDao;
import com.synolix.drivetrain.coach.db.impl.AreaTabsImpl;
import com.synolix.drivetrain.coach.db.impl.MyAllSchedulesImpl;
import com.synolix.drivetrain.coach.db.impl.MyHisSchedulesImpl;
import com.synolix.drivetrain.coach.db.impl.MyRankingDataImpl;
import com.synolix.drivetrain.coach.db.impl.MySelectedSchedulesImpl;
import com.synolix.drivetrain.coach.db.impl.MyStudentsImpl;
import com.synolix.drivetrain.coach.db.impl.RankingTeachersImpl;
import com.synolix.drivetrain.coach.db.impl.ScheduleImpl;
import com.synolix.drivetrain.coach.db.impl.StudentHisSchedulesImpl;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "DriveTrain";
    /**
     * Passed to the SQLite open helper with the name; a higher value makes the helper call
     * onUpgrade, which leaves the schema unchanged.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * These caches are static, one per DAO, and shared by all instances; null means the DAO was
     * never built, failed to build, or was cleared by close.
     */
    private static MySelectedSchedulesImpl mySelectedSchedulesImpl = null;
    private static MyAllSchedulesImpl myAllSchedulesImpl = null;
    private static MyHisSchedulesImpl myHisSchedulesImpl = null;
    private static ScheduleImpl scheduleImpl =null;
    private static MyStudentsImpl myStudentsImpl =null;
    private static StudentHisSchedulesImpl studentHisSchedulesImpl =null;
    private static AreaTabsImpl areaTabsImpl = null;
    private static MyRankingDataImpl myRankingDataImpl =null;
    private static RankingTeachersImpl rankingTeachersImpl =null;
    
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Gives the inherited connectionSource field a source bound to this helper; every DAO
        // getter reads this field.
        connectionSource = new AndroidConnectionSource(this);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Runs when the database file is first created, and each table is made only if it is
        // absent. One try block wraps all nine calls, so an exception in any of them skips the
        // tables after it, and the exception is only printed.
        try {
            TableUtils.createTableIfNotExists(connectionSource, MySelectedSchedulesDao.class);
            TableUtils.createTableIfNotExists(connectionSource, MyAllSchedulesDao.class);
            TableUtils.createTableIfNotExists(connectionSource, MyHisSchedulesDao.class);
            TableUtils.createTableIfNotExists(connectionSource, ScheduleDao.class);
            TableUtils.createTableIfNotExists(connectionSource,MyStudentsDao.class);
            TableUtils.createTableIfNotExists(connectionSource, StudentHisSchedulesDao.class);
            TableUtils.createTableIfNotExists(connectionSource, AreaTabsDao.class);
            TableUtils.createTableIfNotExists(connectionSource, MyRankingDataDao.class);
            TableUtils.createTableIfNotExists(connectionSource, RankingTeachersDao.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The body is empty, so a version change alters no table and leaves existing data as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource,
            int oldVer, int newVer) {

    }
    /**
     * On the first call, builds and caches the DAO for ScheduleDao. On SQLException, the trace is
     * printed, the field stays null and null is returned, so the next call tries again.
     */
    public ScheduleImpl getScheduleImpl() {
        if (scheduleImpl == null) {
            try {
                // createDao's return type is inferred from the field it is assigned to.
                scheduleImpl = DaoManager.createDao(connectionSource, ScheduleDao.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return scheduleImpl;
    }

    /**
     * Same lazy build-and-cache steps as getScheduleImpl, for MySelectedSchedulesDao; a failure
     * returns null and leaves a retry for the next call.
     */
    public MySelectedSchedulesImpl getMySelectedSchedulesImpl() {
        if (mySelectedSchedulesImpl == null) {
            try {
                mySelectedSchedulesImpl = DaoManager.createDao(connectionSource,
                        MySelectedSchedulesDao.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return mySelectedSchedulesImpl;
    }

    /**
     * Same lazy build-and-cache steps, for MyAllSchedulesDao.
     */
    public MyAllSchedulesImpl getMyAllSchedulesImpl() {
        if (myAllSchedulesImpl == null) {
            try {
                myAllSchedulesImpl = DaoManager.createDao(connectionSource,
                        MyAllSchedulesDao.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return myAllSchedulesImpl;
    }

    /**
     * Same lazy build-and-cache steps, for MyHisSchedulesDao.
     */
    public MyHisSchedulesImpl getMyHisSchedulesImpl() {
        if (myHisSchedulesImpl == null) {
            try {
                myHisSchedulesImpl = DaoManager.createDao(connectionSource,
                        MyHisSchedulesDao.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return myHisSchedulesImpl;
    }
    /**
     * Same lazy build-and-cache steps, for MyStudentsDao.
     */
    public MyStudentsImpl getMyStudentsImpl() {
        if (myStudentsImpl == null) {
            try {
                myStudentsImpl = DaoManager.createDao(connectionSource,
                        MyStudentsDao.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return myStudentsImpl;
    }
    /**
     * Same lazy build-and-cache steps, for StudentHisSchedulesDao.
     */
    public StudentHisSchedulesImpl getStudentHisSchedulesImpl() {
        if (studentHisSchedulesImpl == null) {
            try {
                studentHisSchedulesImpl = DaoManager.createDao(connectionSource,
                        StudentHisSchedulesDao.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return studentHisSchedulesImpl;
    }
    
    /**
     * Same lazy build-and-cache steps, for AreaTabsDao.
     */
    public AreaTabsImpl getAreaTabsImpl() {
        if (areaTabsImpl == null) {
            try {
            	areaTabsImpl = DaoManager.createDao(connectionSource,
            			AreaTabsDao.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return areaTabsImpl;
    }
    
    /**
     * Same lazy build-and-cache steps, for MyRankingDataDao.
     */
    public MyRankingDataImpl getMyRankingDataImpl() {
        if (myRankingDataImpl == null) {
            try {
            	myRankingDataImpl = DaoManager.createDao(connectionSource,
            			MyRankingDataDao.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return myRankingDataImpl;
    }
    
    /**
     * Same lazy build-and-cache steps, for RankingTeachersDao; like the others, it reads the
     * instance's connectionSource only when the cache is empty.
     */
    public RankingTeachersImpl getRankingTeachersImpl() {
        if (rankingTeachersImpl == null) {
            try {
            	rankingTeachersImpl = DaoManager.createDao(connectionSource,
            			RankingTeachersDao.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return rankingTeachersImpl;
    }
    
    
    /**
     * Closes the helper first and then drops all nine cached DAOs, so later getter calls do not
     * hand out a DAO tied to the closed source. Because the caches are static, closing any one
     * instance clears them for every instance.
     */
    @Override
    public void close() {
        super.close();
        mySelectedSchedulesImpl = null;
        myAllSchedulesImpl = null;
        myHisSchedulesImpl = null;
        myStudentsImpl = null;
        scheduleImpl = null;
        studentHisSchedulesImpl = null;
        areaTabsImpl = null;
        myRankingDataImpl =null;
        rankingTeachersImpl =null;
    }
}
