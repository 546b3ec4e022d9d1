/*
 * Opens the local search history database and creates its single table on first use.
 */
package com.alsanix.skymonkey.doctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史数据库：user表（id, name）保存搜索过的关键字。
 */
public class MyHelperOpen extends SQLiteOpenHelper {
    private static final String databaseName = "search_history.db";
    private static final int databaseVersion = 1;

    public MyHelperOpen(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table named user stores each searched keyword in name; the autoincrement id grows
        // with each insert, so ordering by id gives insertion order.
        db.execSQL("create table if not exists user(id integer primary key autoincrement, name text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
