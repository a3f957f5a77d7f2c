/*
 * Records, per content id, whether an item was read and whether its handling succeeded, in the
 * newsDealInfoTable of the database opened through DatabaseHelper. The constructor opens a
 * writable database that the object keeps for its whole life, and close releases it through the
 * helper. save checks exists and inserts inside one transaction held under the class-wide lock, so
 * saves through this class write at most one row per content id.
 */
package com.drabetro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drabetro.model.ContentItem;

/**
 * 新闻处理信息表（是否已读，处理是否成功）
 * 
 */
public class NewsDealInfoDao {

	/**
	 * Static, so saves from every instance of this DAO are serialized on the same monitor.
	 */
	public static final byte[] lock = new byte[0];
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;

	public NewsDealInfoDao(Context context) {
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * 根据contentId判断是否已存在此记录
	 * 
	 * @param contentId
	 * @return
	 */
	public boolean exists(int contentId) {
		String where = "contentid=?";
		String[] whereArgs = { String.valueOf(contentId) };
		Cursor cursor = database.query("newsDealInfoTable",
				null, where, whereArgs, null, null, null);
		// True when the query returned at least one row.
		boolean exist = (cursor != null && cursor.moveToNext());
		cursor.close();
		return exist;
	}

	public boolean save(ContentItem model) {
		boolean result = false;
		ContentValues values = new ContentValues();
		values.put("contentid",
				Integer.valueOf(model.getContentId()));
		values.put("isRead",
				Integer.valueOf(model.getIsRead()));
		values.put("dealSuccess",
				Integer.valueOf(model.getDealSuccess()));
		synchronized (lock) {
			database.beginTransaction();
			try {
				// 已存在的记录不再插入
				if (!exists(model.getContentId())) {
					database.insert("newsDealInfoTable",
							null, values);
					// Marked successful only after an insert; when the content id already exists,
					// nothing is written and save returns false.
					database.setTransactionSuccessful();
					result = true;
				}
			} catch (Exception e) {
			} finally {
				database.endTransaction();
			}
			return result;
		}
	}
}
