/*
 * Keeps the SQLite database for downloaded picture records. A single shared helper creates the one
 * picture table when the database file is first created. On any version change it drops that table
 * and builds it again empty, so stored rows do not survive an upgrade.
 */
package com.belnofen.wallpaper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class PictureDBOpenHelper extends SQLiteOpenHelper {

	public static final String TABLE_NAME= "beautydownload";
    public static final  String DATABASE_NAME = "beautydb";
    public static final int DATABASE_VERSION = 6;
    /**
     * Shared helper returned by getInstance; it is created on the first call and reused after
     * that.
     */
    private static PictureDBOpenHelper mInstance = null;
    
	/**
	 * Synchronized, so two threads making the first call at the same time still get one helper.
	 */
	public synchronized static PictureDBOpenHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PictureDBOpenHelper(context);
        }
        return mInstance;
    }
	private PictureDBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * identity is UNIQUE, so inserting a second row with an existing identity fails. icon_h and
	 * icon_w are text and are parsed back into integers by the readers.
	 */
	public static final String SQL_CREATE_TABLE =
		      "CREATE TABLE " + TABLE_NAME + " ("
			    + BaseColumns._ID + " integer primary key autoincrement,"
			    + "icon_url" + " VARCHAR(300),"
		    	+ "icon_h" + " VARCHAR(50),"
		    	+ "icon_w" + " VARCHAR(50),"
		    	+ "pic_url" + " VARCHAR(300),"
			    + "identity"+ " VARCHAR(50)" + " UNIQUE,"
			    + "name" + " VARCHAR(50)"
		      + ");";
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping before onCreate discards every row, for example when DATABASE_VERSION goes from
		// 5 to 6.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
	}

}
