/*
 * Opens the download-record SQLite database through SQLiteOpenHelper, which calls onCreate once
 * when the file does not yet exist and creates the single download table. Every column matches a
 * DownloadEntity field by name, and the boolean fields are kept as INTEGER columns.
 */
package com.talvedor.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载记录数据库, 表 download 的列与 DownloadFileUtil 读写的一致
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "xxy_download.db";
    /**
     * SQLiteOpenHelper compares this value with the version stored in the file; raising it makes
     * onUpgrade run on existing installs.
     */
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is AUTOINCREMENT, so SQLite never reuses the ids of deleted rows.
        db.execSQL("CREATE TABLE download ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "userID TEXT, "
                + "speed INTEGER, "
                + "convertSpeed TEXT, "
                + "failNum INTEGER, "
                + "downloadUrl TEXT, "
                + "downloadPath TEXT, "
                + "fileName TEXT, "
                + "fileSize INTEGER, "
                + "state INTEGER, "
                + "isDownloadComplete INTEGER, "
                + "currentProgress INTEGER, "
                + "completeTime INTEGER, "
                + "isRedirect INTEGER, "
                + "redirectUrl TEXT, "
                + "apkImg TEXT, "
                + "apkPackage TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
