package com.pelralia.educationproject.utils.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelralia.educationproject.dao.DaoMaster;

/**
 * Opens the calendar database; the tables are created on first open (schema version 1).
 */
public class CalendarOpenHelper extends DaoMaster.OpenHelper {

    public CalendarOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
