/*
 * Keeps a separate SQLite file of download records in one table. It has text columns for the
 * download URL, picture URL, name and file name, and integer columns for total length, status and
 * current length. The constructor builds the CREATE statement, and onCreate runs it when the file
 * is first created. Any version change drops the table and recreates it, losing its rows.
 */
package com.belnofen.wallpaper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoDBOpenHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "DownloadRecord";
    private static final String DB_NAME = "download.db";
    private static final int DB_VERSION = 1;
    private static VideoDBOpenHelper mInstance = null;
    /**
     * These column names are used only to build the CREATE statement below.
     */
    private final String DOWNLOAD_URL_CLOUMN = "download_url";
    private final String PIC_URL_CLOUMN = "pic_url";
    private final String NAME_CLOUMN = "name";
    private final String FILENAME_CLOUMN = "file_name";
    private final String CONTENT_LENGHT_CLOUMN = "content_length";
    private final String CURRENT_LENGHT_CLOUMN = "current_length";
    private final String DOWNLOAD_STATUS_CLOUMN = "download_status";
    /**
     * Built once per helper in the constructor and reused by onCreate, including from onUpgrade.
     */
    StringBuilder sql;

    public VideoDBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // "if not exists" makes the statement do nothing when the table is already there.
        sql = new StringBuilder("create table if not exists ");
        sql.append(TABLE_NAME).append("(")
                .append(DOWNLOAD_URL_CLOUMN).append(" text,")
                .append(PIC_URL_CLOUMN).append(" text,")
                .append(NAME_CLOUMN).append(" text,")
                .append(FILENAME_CLOUMN).append(" text,")
                .append(CONTENT_LENGHT_CLOUMN).append(" integer,")
                .append(DOWNLOAD_STATUS_CLOUMN).append(" integer,")
                .append(CURRENT_LENGHT_CLOUMN).append(" integer)");

    }

    public static synchronized VideoDBOpenHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VideoDBOpenHelper(context);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // This local sql hides the field only inside this method; onCreate still runs the field's
        // CREATE statement.
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        sqLiteDatabase.execSQL(sql);
        onCreate(sqLiteDatabase);
    }
}
