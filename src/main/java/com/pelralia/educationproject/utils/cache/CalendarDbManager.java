/*
 * Opens calendar.db once through CalendarOpenHelper and shares one greenDAO DaoMaster and
 * DaoSession for it. getInstance creates the manager on first use, and its constructor opens the
 * writable database immediately. Every later call returns the same manager, session and DAOs.
 */
package com.pelralia.educationproject.utils.cache;

import android.content.Context;

import com.pelralia.educationproject.dao.DaoMaster;
import com.pelralia.educationproject.dao.DaoSession;

/**
 * 数据库管理的单例模式
 *
 */
public class CalendarDbManager {
    private static final String DB_NAME = "calendar.db";
    private static CalendarDbManager instance;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private Context context;


    /**
     * daoMaster is always null on a new object, so the helper runs once per instance, and
     * getInstance allows only one instance. The session is created here once and reused.
     */
    private CalendarDbManager(Context context) {
        this.context = context;
        if (daoMaster == null) {
            synchronized (CalendarDbManager.class) {
                if (daoMaster == null) {
                    CalendarOpenHelper helper = new CalendarOpenHelper(context, DB_NAME, null);
                    daoMaster = new DaoMaster(helper.getWritableDatabase());
                }
            }
        }
        daoSession = daoMaster.newSession();

    }

    /**
     * 获取DBManager实例
     */
    public static CalendarDbManager getInstance(Context context) {
        // The context from the first call is kept; contexts passed in later calls are ignored.
        if (instance == null) {
            synchronized (CalendarDbManager.class) {
                if (instance == null) {
                    instance = new CalendarDbManager(context);
                }
            }
        }
        return instance;
    }


    public DaoMaster getDaoMaster() {
        return daoMaster;
    }


    public DaoSession getDaoSession() {
        return daoSession;
    }



}
