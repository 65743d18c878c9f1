/*
 * Reads and writes picture records, held as CategoryInfo, in the table that PictureDBOpenHelper
 * owns. Each call fetches the database from the shared helper and stores it in a field, which the
 * next call overwrites. insert binds values to a parameterized INSERT and then runs queryAll,
 * whose rows are only logged there. query returns at most one row matching an identity, and
 * queryAll returns every row, newest first.
 */
package com.belnofen.wallpaper.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnofen.wallpaper.bean.CategoryInfo;
import com.belnofen.wallpaper.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PictureDBService {

	private PictureDBOpenHelper pictureDbOpenHelper;
	/**
	 * Holds the handle from the latest getWritableDatabase call; each method sets it again, and it
	 * is never closed here.
	 */
	private SQLiteDatabase sqliteDatabase;

	public PictureDBService(Context context) {
		pictureDbOpenHelper = PictureDBOpenHelper.getInstance(context);
	}

	public void insert(CategoryInfo info) {
		LogUtil.d("lzz-insertdb","identity = "+info.getIdentity() + " icon_h = " + info.getIcon_url() + 
				" icon_w = " + info.getWidth()	+ " pic_url = " + info.getPic_url()+" icon_url = " + info.getIcon_url()
				+" name = " + info.getName());	
		sqliteDatabase = pictureDbOpenHelper.getWritableDatabase();
		// The column list order differs from the table's order, so bindArgs below must follow this
		// list: height, width, pic_url, identity, name, icon_url.
		String sqlString = "INSERT INTO " + PictureDBOpenHelper.TABLE_NAME
				+ " (icon_h ,icon_w ,pic_url ,identity ,name ,icon_url) values (?,?,?,?,?,?)";
		Object[] bindArgs = { info.getHeight(),
				info.getWidth(), info.getPic_url(), info.getIdentity(),
				info.getName(),info.getIcon_url(), };
		// A duplicate identity breaks the UNIQUE constraint, so execSQL throws and neither the log
		// line nor queryAll is reached.
		sqliteDatabase.execSQL(sqlString, bindArgs);
		LogUtil.d("lzz-insertdb","insert db  pic_url = " + info.getPic_url());		
		// The returned list is discarded; this call only writes one log line per stored row.
		queryAll();
	}

	/**
	 * Returns null when no row has this identity.
	 */
	public CategoryInfo query(String identity) {
		CategoryInfo info = null;
		sqliteDatabase = pictureDbOpenHelper.getWritableDatabase();
		String sqlString = "select * from " + PictureDBOpenHelper.TABLE_NAME
				+ " where  identity = ?";
		// String.valueOf turns a null identity into the text "null", so that literal is what gets
		// matched.
		Cursor cursor = sqliteDatabase.rawQuery(sqlString, new String[] { String.valueOf(identity) });
		// Because of the break, the body runs at most once and reads only the first matching row.
		while (cursor.moveToFirst()) {
			info = new CategoryInfo();
			// Height and width are stored as text; "1920" parses to 1920, but null or non-numeric
			// text throws NumberFormatException.
			info.setHeight(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("icon_h"))));
			info.setWidth(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("icon_w"))));
			info.setPic_url(cursor.getString(cursor.getColumnIndex("pic_url")));
			info.setIdentity(cursor.getString(cursor.getColumnIndex("identity")));
			info.setIcon_url(cursor.getString(cursor.getColumnIndex("icon_url")));
			info.setName(cursor.getString(cursor.getColumnIndex("name")));
			LogUtil.d("lzz-test","query db  pic id = " + "true" + identity);		
			break;
		}
		LogUtil.d("lzz-test","query db  pic id = " + identity );		
		cursor.close();
		return info;
	}

	public List<CategoryInfo> queryAll() {
		List<CategoryInfo> mCategoryInfoList = new ArrayList<CategoryInfo>();
		sqliteDatabase = pictureDbOpenHelper.getWritableDatabase();
		// _id is autoincrement, so descending order puts the most recently inserted row first.
		String sql = "select *  from " + PictureDBOpenHelper.TABLE_NAME + " ORDER BY _id DESC";
		Cursor cursor = sqliteDatabase.rawQuery(sql,
				null);
		CategoryInfo info = null;
		// The cursor starts before the first row, so the first moveToNext lands on row 0; an empty
		// table yields an empty list.
		while (cursor.moveToNext()) {
			info = new CategoryInfo();
			info.setHeight(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("icon_h"))));
			info.setWidth(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("icon_w"))));
			info.setPic_url(cursor.getString(cursor.getColumnIndex("pic_url")));
			info.setIdentity(cursor.getString(cursor.getColumnIndex("identity")));
			info.setIcon_url(cursor.getString(cursor.getColumnIndex("icon_url")));
			info.setName(cursor.getString(cursor.getColumnIndex("name")));
			LogUtil.d("lzz-insertdb","identity = "+ cursor.getString(cursor.getColumnIndex("identity")) + " icon_h = " + 
					cursor.getString(cursor.getColumnIndex("icon_h")) + 
					" icon_w = " + cursor.getString(cursor.getColumnIndex("icon_w")) + " pic_url = " + 
					cursor.getString(cursor.getColumnIndex("pic_url"))+
					" icon_url = " + cursor.getString(cursor.getColumnIndex("icon_url"))
					+" name = " + cursor.getString(cursor.getColumnIndex("name")));	
			mCategoryInfoList.add(info);
		}
		cursor.close();
		return mCategoryInfoList;
	}

}
