/*
 * Keeps records of offline-cached content in the offlineList table: category, content id, file id,
 * and the paths of the content, image, JSON list, JSON slide data and zip archive. query turns
 * rows, highest id first, into CachedPicDetail objects, and getByContentId returns the first of
 * these or null. save writes a row only when no row has the same content id and category, doing
 * the check and the insert in one transaction under the shared lock.
 */
package com.drabetro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drabetro.model.CachedPicDetail;

import java.util.ArrayList;
import java.util.List;

public class OfflineInfoDao {

	/**
	 * Static, so saves are serialized across all instances of this DAO.
	 */
	public static final byte[] lock = new byte[0];
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;

	public OfflineInfoDao(Context context) {
		this.dbHelper = new DatabaseHelper(context);
		this.database = this.dbHelper.getWritableDatabase();
	}

	public CachedPicDetail getByContentId(int contentId) {
		// A limit of "1" combined with the id-descending order in query yields the row with the
		// highest id for this content id.
		List list = query("1", "contentid=?",
				new String[] { String.valueOf(contentId) });
		CachedPicDetail detail;
		if (list.size() > 0)
			detail = (CachedPicDetail) list.get(0);

		else
			detail = null;

		return detail;
	}

	/**
	 * limit is passed as the SQL LIMIT text, for example "1" for a single row, and rows come back
	 * ordered by id, highest first.
	 */
	public List query(String limit, String where,
			String[] whereArgs) {
		ArrayList list = new ArrayList();
		Cursor cursor = this.database.query("offlineList", null,
				where, whereArgs, null, null, "id desc",
				limit);
		// The loop ends when the cursor is null or has no further row.
		while (true) {
			if ((cursor == null) || (!cursor.moveToNext()))
				break;
			CachedPicDetail detail = new CachedPicDetail();
			detail.setCatId(cursor.getInt(cursor
					.getColumnIndex("catid")));
			detail.setCatName(cursor.getString(cursor
					.getColumnIndex("catName")));
			detail.setContentId(cursor.getInt(cursor
					.getColumnIndex("contentid")));
			detail.setContentFileId(cursor.getString(cursor
					.getColumnIndex("contentFileId")));
			detail.setContentFilePath(cursor.getString(cursor
					.getColumnIndex("contentFilePath")));
			detail.setImagePath(cursor.getString(cursor
					.getColumnIndex("imagePath")));
			detail.setJsonListPath(cursor.getString(cursor
					.getColumnIndex("jsonListPath")));
			detail.setJsonSlidePath(cursor.getString(cursor
					.getColumnIndex("jsonSlidePath")));
			detail.setZipName(cursor.getString(cursor
					.getColumnIndex("zipName")));
			detail.setZipPath(cursor.getString(cursor
					.getColumnIndex("zipPath")));
			list.add(detail);
		}
		cursor.close();
		return list;
	}

	public void close() {
		this.dbHelper.close();
	}

	/**
	 * True when at least one row matches both the content id and the category id.
	 */
	public boolean exists(int contentId, int catId) {
		String[] whereArgs = new String[2];
		whereArgs[0] = String.valueOf(contentId);
		whereArgs[1] = String.valueOf(catId);
		Cursor cursor = this.database.query("offlineList", null,
				"contentid=?and catid=?", whereArgs, null, null, null);
		int i;
		if ((cursor != null) && (cursor.moveToNext()))
			i = 1;
		else
			i = 0;
		cursor.close();
		return i != 0;
	}

	public boolean save(CachedPicDetail model) {
		ContentValues values = new ContentValues();
		values.put("catid", Integer.valueOf(model
				.getCatId()));
		values.put("catName", model.getCatName());
		values.put("contentid", Integer.valueOf(model
				.getContentId()));
		values.put("contentFileId",
				model.getContentFileId());
		values.put("contentFilePath",
				model.getContentFilePath());
		values.put("jsonListPath",
				model.getJsonListPath());
		values.put("jsonSlidePath",
				model.getJsonSlidePath());
		values.put("imagePath",
				model.getImagePath());
		values.put("zipName",
				model.getZipName());
		values.put("zipPath",
				model.getZipPath());
		// Returns true only when the row was absent and was inserted. A duplicate pair or an
		// exception returns false, and finally ends the transaction in every case.
		synchronized (lock) {
			this.database.beginTransaction();
			try {
				if (!exists(model.getContentId(),
						model.getCatId())) {
					this.database.insert("offlineList", null, values);
					this.database.setTransactionSuccessful();
					return true;
				}
			} catch (Exception e) {
				return false;
			} finally {
				this.database.endTransaction();
			}
			return false;
		}

	}
}
