/*
 * Keeps the running Application and one DBHelper in static fields set during onCreate, so code
 * without a Context can reach both.
 */
package com.talvedor.sdk;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.talvedor.sdk.db.DBHelper;

/**
 * XXY SDK 的 Application
 */
public class XXYApplication extends Application {
    private static XXYApplication instance;
    private static DBHelper dbHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        dbHelper = new DBHelper(this);
    }

    public static XXYApplication getInstance() {
        return instance;
    }

    /**
     * 下载记录数据库
     */
    public static SQLiteDatabase getDbHelper() {
        // The first call opens the file and runs DBHelper.onCreate if the file is new; before
        // onCreate here has run, dbHelper is null and this throws.
        return dbHelper.getWritableDatabase();
    }
}
