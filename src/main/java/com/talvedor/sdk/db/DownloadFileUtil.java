/*
 * Stores download records in a "download" table reached through XXYApplication.getDbHelper(),
 * mapping each DownloadEntity field to a same-named column and back. A row is identified by the
 * pair of user ID and download URL. query looks up that pair, and delete, update and saveData each
 * call query first to decide whether to act. saveData chooses update when the pair already exists
 * and insert otherwise; insert itself does no existence check. The read methods rebuild entities
 * with the same column-by-column mapping and return an empty list, or null for query, when the
 * helper returns no cursor.
 */
package com.talvedor.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.talvedor.sdk.XXYApplication;
import com.talvedor.sdk.download.aria.core.download.DownloadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载
 */
public class DownloadFileUtil {
    /**
     * 添加一个下载
     *
     * @param info 下载对象
     */

    public static void insert(DownloadEntity info) {
        // The id column is not written here, so rows read back carry whatever id the table holds
        // for them.
        ContentValues values = new ContentValues();
        values.put("userID", info.getUserID());
        values.put("speed", info.getSpeed());
        values.put("convertSpeed", info.getConvertSpeed());
        values.put("failNum", info.getFailNum());
        values.put("downloadUrl", info.getDownloadUrl());
        values.put("downloadPath", info.getDownloadPath());
        values.put("fileName", info.getFileName());
        values.put("fileSize", info.getFileSize());
        values.put("state", info.getState());
        // Booleans are stored as 1 or 0. The readers treat only 1 as true, so any other stored
        // integer comes back as false.
        values.put("isDownloadComplete", info.isDownloadComplete() ? 1 : 0);
        values.put("currentProgress", info.getCurrentProgress());
        values.put("completeTime", info.getCompleteTime());
        values.put("isRedirect", info.isRedirect() ? 1 : 0);
        values.put("redirectUrl", info.getRedirectUrl());
        values.put("apkImg", info.getApkImg());
        values.put("apkPackage", info.getApkPackage());

        // The helper's return value is not used, and the method returns nothing, so the caller
        // gets no row id or result from this call.
        XXYApplication.getDbHelper().insert("download", null, values);
    }

    /**
     * 查询所有下载
     *
     * @return 所有的下载列表
     */
    public static List<DownloadEntity> queryAll() {
        List<DownloadEntity> infos = new ArrayList<>();
        // The null arguments after the table name request every column of every row, with no
        // selection and no ordering, so list order is whatever the helper's cursor yields.
        Cursor cursor = XXYApplication.getDbHelper().query("download", null, null, null, null, null, null);
        // A null cursor yields the empty list rather than null, so callers can iterate the result
        // without checking for null.
        if (cursor == null) {
            return infos;
        }
        // The cursor starts before the first row, so moveToNext both advances and reports whether
        // a row exists. An empty table skips the loop and returns an empty list.
        while (cursor.moveToNext()) {
            // Each value is fetched by looking up its column name, so the mapping depends on these
            // names matching the table's columns, not on column order.
            long id = cursor.getLong(cursor.getColumnIndex("id"));
            String userID = cursor.getString(cursor.getColumnIndex("userID"));
            long speed = cursor.getLong(cursor.getColumnIndex("speed"));
            String convertSpeed = cursor.getString(cursor.getColumnIndex("convertSpeed"));
            int failNum = cursor.getInt(cursor.getColumnIndex("failNum"));
            String downloadUrl = cursor.getString(cursor.getColumnIndex("downloadUrl"));
            String downloadPath = cursor.getString(cursor.getColumnIndex("downloadPath"));
            String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
            long fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
            int state = cursor.getInt(cursor.getColumnIndex("state"));
            boolean isDownloadComplete = cursor.getInt(cursor.getColumnIndex("isDownloadComplete")) == 1;
            long currentProgress = cursor.getLong(cursor.getColumnIndex("currentProgress"));
            long completeTime = cursor.getLong(cursor.getColumnIndex("completeTime"));
            boolean isRedirect = cursor.getInt(cursor.getColumnIndex("isRedirect")) == 1;
            String redirectUrl = cursor.getString(cursor.getColumnIndex("redirectUrl"));
            String apkImg = cursor.getString(cursor.getColumnIndex("apkImg"));
            String apkPackage = cursor.getString(cursor.getColumnIndex("apkPackage"));

            // A fresh entity is built for each row, so each list entry holds its own row's values.
            DownloadEntity info = new DownloadEntity();
            info.setId(id);
            info.setUserID(userID);
            info.setSpeed(speed);
            info.setConvertSpeed(convertSpeed);
            info.setFailNum(failNum);
            info.setDownloadUrl(downloadUrl);
            info.setDownloadPath(downloadPath);
            info.setFileName(fileName);
            info.setFileSize(fileSize);
            info.setState(state);
            info.setIsDownloadComplete(isDownloadComplete);
            info.setCurrentProgress(currentProgress);
            info.setCompleteTime(completeTime);
            info.setIsRedirect(isRedirect);
            info.setRedirectUrl(redirectUrl);
            info.setApkImg(apkImg);
            info.setApkPackage(apkPackage);

            infos.add(info);
        }
        // The cursor is closed only after every row has been copied into entities, so the returned
        // list does not depend on it.
        cursor.close();
        return infos;
    }


    /**
     * Reads every row and filters in memory on an exact, case-sensitive userID match plus a
     * completion flag of 1.
     */
    public static List<DownloadEntity> queryUserSuccessAll(String userId) {//查询该用户所有已完成的下载数据
        // The result has the same shape as queryAll, but only rows that pass the user and
        // completion checks are turned into entities.
        List<DownloadEntity> infos = new ArrayList<>();
        Cursor cursor = XXYApplication.getDbHelper().query("download", null, null, null, null, null, null);
        if (cursor == null) {
            return infos;
        }
        while (cursor.moveToNext()) {
            // Only userID and the completion flag are read before the check, so a row that fails
            // the filter costs two column reads instead of all seventeen.
            String userID = cursor.getString(cursor.getColumnIndex("userID"));
            boolean isDownloadComplete = cursor.getInt(cursor.getColumnIndex("isDownloadComplete")) == 1;
            // equals is called on the stored value with the argument, so a null userId argument
            // matches no row because equals(null) is false. A row is kept only when both
            // conditions hold: for example, a matching user with the flag stored as 0 is skipped.
            if (userID.equals(userId) && isDownloadComplete) {
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                long speed = cursor.getLong(cursor.getColumnIndex("speed"));
                String convertSpeed = cursor.getString(cursor.getColumnIndex("convertSpeed"));
                int failNum = cursor.getInt(cursor.getColumnIndex("failNum"));
                String downloadUrl = cursor.getString(cursor.getColumnIndex("downloadUrl"));
                String downloadPath = cursor.getString(cursor.getColumnIndex("downloadPath"));
                String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                long fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                long currentProgress = cursor.getLong(cursor.getColumnIndex("currentProgress"));
                long completeTime = cursor.getLong(cursor.getColumnIndex("completeTime"));
                boolean isRedirect = cursor.getInt(cursor.getColumnIndex("isRedirect")) == 1;
                String redirectUrl = cursor.getString(cursor.getColumnIndex("redirectUrl"));
                String apkImg = cursor.getString(cursor.getColumnIndex("apkImg"));
                String apkPackage = cursor.getString(cursor.getColumnIndex("apkPackage"));

                DownloadEntity info = new DownloadEntity();
                info.setId(id);
                info.setUserID(userID);
                info.setSpeed(speed);
                info.setConvertSpeed(convertSpeed);
                info.setFailNum(failNum);
                info.setDownloadUrl(downloadUrl);
                info.setDownloadPath(downloadPath);
                info.setFileName(fileName);
                info.setFileSize(fileSize);
                info.setState(state);
                // The flag is set to true directly because the check above already guarantees it
                // for every row that reaches here.
                info.setIsDownloadComplete(true);
                info.setCurrentProgress(currentProgress);
                info.setCompleteTime(completeTime);
                info.setIsRedirect(isRedirect);
                info.setRedirectUrl(redirectUrl);
                info.setApkImg(apkImg);
                info.setApkPackage(apkPackage);

                infos.add(info);
            }
        }
        cursor.close();
        return infos;
    }

    /**
     * Like queryUserSuccessAll, this scans the whole table and compares userID in Java rather than
     * in the query.
     */
    public static List<DownloadEntity> queryUserAll(String userId) {//查询该用户的所有下载数据
        // This differs from queryUserSuccessAll only by dropping the completion check, so it
        // returns both finished and unfinished downloads for the user.
        List<DownloadEntity> infos = new ArrayList<>();
        Cursor cursor = XXYApplication.getDbHelper().query("download", null, null, null, null, null, null);
        if (cursor == null) {
            return infos;
        }
        while (cursor.moveToNext()) {
            String userID = cursor.getString(cursor.getColumnIndex("userID"));
            if (userID.equals(userId)) {
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                long speed = cursor.getLong(cursor.getColumnIndex("speed"));
                String convertSpeed = cursor.getString(cursor.getColumnIndex("convertSpeed"));
                int failNum = cursor.getInt(cursor.getColumnIndex("failNum"));
                String downloadUrl = cursor.getString(cursor.getColumnIndex("downloadUrl"));
                String downloadPath = cursor.getString(cursor.getColumnIndex("downloadPath"));
                String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                long fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                // Because rows here can be incomplete, the flag is read from the row instead of
                // being forced to true.
                boolean isDownloadComplete = cursor.getInt(cursor.getColumnIndex("isDownloadComplete")) == 1;
                long currentProgress = cursor.getLong(cursor.getColumnIndex("currentProgress"));
                long completeTime = cursor.getLong(cursor.getColumnIndex("completeTime"));
                boolean isRedirect = cursor.getInt(cursor.getColumnIndex("isRedirect")) == 1;
                String redirectUrl = cursor.getString(cursor.getColumnIndex("redirectUrl"));
                String apkImg = cursor.getString(cursor.getColumnIndex("apkImg"));
                String apkPackage = cursor.getString(cursor.getColumnIndex("apkPackage"));

                DownloadEntity info = new DownloadEntity();
                info.setId(id);
                info.setUserID(userID);
                info.setSpeed(speed);
                info.setConvertSpeed(convertSpeed);
                info.setFailNum(failNum);
                info.setDownloadUrl(downloadUrl);
                info.setDownloadPath(downloadPath);
                info.setFileName(fileName);
                info.setFileSize(fileSize);
                info.setState(state);
                info.setIsDownloadComplete(isDownloadComplete);
                info.setCurrentProgress(currentProgress);
                info.setCompleteTime(completeTime);
                info.setIsRedirect(isRedirect);
                info.setRedirectUrl(redirectUrl);
                info.setApkImg(apkImg);
                info.setApkPackage(apkPackage);

                infos.add(info);
            }
        }
        cursor.close();
        return infos;
    }

    /**
     * 通过用户id和下载地址查询下载
     *
     * @param userId 用户id
     * @param taskId 下载地址
     * @return 下载对象
     */
    public static DownloadEntity query(String userId, String taskId) {
        // The ? placeholders are bound in order from whereValues: userId fills the first and
        // taskId, the download URL, fills the second.
        String whereClause = "userId =? and downloadUrl =?";
        String[] whereValues = {userId, taskId};
        DownloadEntity info = null;
        Cursor cursor = XXYApplication.getDbHelper().query("download", null, whereClause, whereValues, null, null, null);
        if (cursor == null) {
            return null;
        }
        // The loop overwrites info on each row. If several rows share the pair, the last one the
        // cursor yields is returned; if none match, info stays null.
        while (cursor.moveToNext()) {
            long _id = cursor.getLong(cursor.getColumnIndex("id"));
            String userID = cursor.getString(cursor.getColumnIndex("userID"));
            long speed = cursor.getLong(cursor.getColumnIndex("speed"));
            String convertSpeed = cursor.getString(cursor.getColumnIndex("convertSpeed"));
            int failNum = cursor.getInt(cursor.getColumnIndex("failNum"));
            String downloadUrl = cursor.getString(cursor.getColumnIndex("downloadUrl"));
            String downloadPath = cursor.getString(cursor.getColumnIndex("downloadPath"));
            String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
            long fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
            int state = cursor.getInt(cursor.getColumnIndex("state"));
            boolean isDownloadComplete = cursor.getInt(cursor.getColumnIndex("isDownloadComplete")) == 1;
            long currentProgress = cursor.getLong(cursor.getColumnIndex("currentProgress"));
            long completeTime = cursor.getLong(cursor.getColumnIndex("completeTime"));
            boolean isRedirect = cursor.getInt(cursor.getColumnIndex("isRedirect")) == 1;
            String redirectUrl = cursor.getString(cursor.getColumnIndex("redirectUrl"));
            String apkImg = cursor.getString(cursor.getColumnIndex("apkImg"));
            String apkPackage = cursor.getString(cursor.getColumnIndex("apkPackage"));

            info = new DownloadEntity();
            info.setId(_id);
            info.setUserID(userID);
            info.setSpeed(speed);
            info.setConvertSpeed(convertSpeed);
            info.setFailNum(failNum);
            info.setDownloadUrl(downloadUrl);
            info.setDownloadPath(downloadPath);
            info.setFileName(fileName);
            info.setFileSize(fileSize);
            info.setState(state);
            info.setIsDownloadComplete(isDownloadComplete);
            info.setCurrentProgress(currentProgress);
            info.setCompleteTime(completeTime);
            info.setIsRedirect(isRedirect);
            info.setRedirectUrl(redirectUrl);
            info.setApkImg(apkImg);
            info.setApkPackage(apkPackage);
        }
        // The cursor is closed before returning, on both the found and not-found paths.
        cursor.close();
        // null is returned both for a null cursor and for no matching row. delete, update and
        // saveData all read this null as "not stored".
        return info;
    }

    /**
     * 删除一个下载
     *
     * @param userId 用户id
     * @param taskId 下载地址
     * @return 删除条数，记录不存在时返回1
     */
    public static int delete(String userId, String taskId) {
        // A missing record returns 1, the same value as a one-row delete, so callers cannot tell
        // "deleted one row" from "nothing to delete" by the return value alone.
        if (query(userId, taskId) == null)
            return 1;
        String whereClause = "userId =? and downloadUrl =?";
        String[] whereValues = {userId, taskId};
        // The same placeholder clause as in query removes every row matching the pair, and the
        // helper's count is returned unchanged.
        int index = XXYApplication.getDbHelper().delete("download", whereClause, whereValues);
        // Only a count of exactly one takes the success message. Zero or several rows take the
        // failure message, while the returned count still reports the real number.
        if (index == 1) {
            Log.e("TAG", "删除成功");
        } else {
            Log.e("TAG", "删除失败");
        }
        return index;
    }

    /**
     * 更新下载
     *
     * @param config 更新后的下载
     */
    public static void update(DownloadEntity config) {
        // The lookup only decides whether to write. Its fields are not used, and every new value
        // comes from config.
        DownloadEntity info = query(config.getUserID(), config.getDownloadUrl());
        // Without this early return, an update for an unknown pair would match no rows and change
        // nothing. The method returns before building values, and nothing is logged.
        if (info == null)
            return;
        // Every column is rewritten from config. This includes the two key columns, which get the
        // same values used in the where clause, so the row keeps its identity.
        ContentValues values = new ContentValues();
        values.put("userID", config.getUserID());
        values.put("speed", config.getSpeed());
        values.put("convertSpeed", config.getConvertSpeed());
        values.put("failNum", config.getFailNum());
        values.put("downloadUrl", config.getDownloadUrl());
        values.put("downloadPath", config.getDownloadPath());
        values.put("fileName", config.getFileName());
        values.put("fileSize", config.getFileSize());
        values.put("state", config.getState());
        values.put("isDownloadComplete", config.isDownloadComplete() ? 1 : 0);
        values.put("currentProgress", config.getCurrentProgress());
        values.put("completeTime", config.getCompleteTime());
        values.put("isRedirect", config.isRedirect() ? 1 : 0);
        values.put("redirectUrl", config.getRedirectUrl());
        values.put("apkImg", config.getApkImg());
        values.put("apkPackage", config.getApkPackage());

        // The where clause is the same pair lookup as in query and delete, so every row sharing
        // userID and downloadUrl receives these values.
        String whereClause = "userId =? and downloadUrl =?";
        String[] whereArgs = {config.getUserID(), config.getDownloadUrl()};
        // The count only chooses which message is logged; the method returns nothing to the
        // caller.
        int index = XXYApplication.getDbHelper().update("download", values, whereClause, whereArgs);
        // As in delete, any count other than exactly one is logged as failure.
        if (index == 1) {
            Log.e("TAG", "更新成功");
        } else {
            Log.e("TAG", "更新失败");
        }
    }

    /**
     * This is an upsert keyed on userID plus downloadUrl. On the update path the pair is looked up
     * twice, once here and again inside update, before the write.
     */
    public static void saveData(DownloadEntity config) {//保存数据
        // For example, saving an entity for user "A" and URL "u" twice inserts a row on the first
        // call. The second call finds that row and updates it instead of inserting another.
        if (query(config.getUserID(), config.getDownloadUrl()) != null) {//更新
            update(config);
            Log.e("TAG", "更新数据");
        } else {//保存
            insert(config);
            Log.e("TAG", "添加数据");
        }
    }
}
