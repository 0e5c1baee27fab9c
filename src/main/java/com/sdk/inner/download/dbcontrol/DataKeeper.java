/*
 * SQLite store for download progress: one table with one row per task id. Saves use
 * replace-on-conflict, so saving an existing task updates its row instead of failing. The methods
 * are synchronized on the instance because DownLoadManager calls them from worker threads and from
 * the caller's thread. The schema is version 1 with an empty onUpgrade.
 */
package com.sdk.inner.download.dbcontrol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sdk.inner.download.dbcontrol.bean.SQLDownLoadInfo;

import java.util.ArrayList;

/**
 * 下载任务记录的数据库存取，用于断点续传时恢复任务
 */
public class DataKeeper extends SQLiteOpenHelper {

    private static final String DB_NAME = "zw_download.db";
    private static final String TABLE = "downloadinfo";

    public DataKeeper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // taskID is the primary key, so each task has at most one row. These column names must
        // match the ones used when saving and loading.
        db.execSQL("CREATE TABLE " + TABLE + " (taskID TEXT PRIMARY KEY, url TEXT, filePath TEXT,"
                + " fileName TEXT, fileSize INTEGER, downloadSize INTEGER)");
    }

    /**
     * No migration runs here, so a later version change would keep the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void saveDownLoadInfo(SQLDownLoadInfo info) {
        ContentValues values = new ContentValues();
        values.put("taskID", info.getTaskID());
        values.put("url", info.getUrl());
        values.put("filePath", info.getFilePath());
        values.put("fileName", info.getFileName());
        values.put("fileSize", info.getFileSize());
        values.put("downloadSize", info.getDownloadSize());
        // CONFLICT_REPLACE removes any row with the same taskID and inserts the new one, so each
        // save acts as an insert-or-update.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void deleteDownLoadInfo(String taskID) {
        // Deleting an id that has no row simply affects zero rows.
        getWritableDatabase().delete(TABLE, "taskID = ?", new String[]{taskID});
    }

    public synchronized ArrayList<SQLDownLoadInfo> getAllDownLoadInfo() {
        ArrayList<SQLDownLoadInfo> list = new ArrayList<SQLDownLoadInfo>();
        // Returns all rows in no set order, and an empty table gives an empty list.
        // getColumnIndexOrThrow throws if a column is missing, and the finally block closes the
        // cursor on that path too.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                SQLDownLoadInfo info = new SQLDownLoadInfo();
                info.setTaskID(cursor.getString(cursor.getColumnIndexOrThrow("taskID")));
                info.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
                info.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("fileName")));
                info.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("fileSize")));
                info.setDownloadSize(cursor.getLong(cursor.getColumnIndexOrThrow("downloadSize")));
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
