/*
 * Stores paging and refresh state per category in newsRefreshInfoTable: the last refresh time, the
 * last request time, the current page and whether more news is available. save and update flatten
 * a PageState into column values, and query rebuilds PageState objects from rows. getByCatId and
 * getByCatAndTime wrap query and return the first match or null. save inserts without checking for
 * an existing row, while update rewrites rows only when exists finds the category, so callers must
 * choose between them. The moreNews flag is stored as 1 or 0 and read back as true for any nonzero
 * value.
 */
package com.drabetro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.drabetro.model.PageState;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻刷新信息表（最后一次刷新时间，最后一次请求时间，当前页，是否有更多数据）
 * 
 */
public class NewsRefreshInfoDao {

	/**
	 * Static monitor that guards the transaction in save across all instances.
	 */
	public static final byte[] lock = new byte[0];
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;

	public NewsRefreshInfoDao(Context context) {
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * 根据catId判断是否存在记录
	 * 
	 * @param catId
	 * @return
	 */
	public boolean exists(int catId) {
		String where = "catid=?";
		String[] whereArgs = { String.valueOf(catId) };
		Cursor cursor = database.query("newsRefreshInfoTable",
				null, where, whereArgs, null, null, null);
		boolean exist = (cursor != null && cursor.moveToNext());
		cursor.close();
		return exist;
	}

	/**
	 * 根据catId和最后刷新时间判断是否存在记录
	 * 
	 * @param catId
	 * @param lasttime
	 * @return
	 */
	public boolean existsByCatAndTime(int catId, String lasttime) {
		// Both values must match; the time is compared as the stored string.
		String where = "catid=? and lastRefreshTime=?";
		String[] whereArgs = { String.valueOf(catId), lasttime };
		Cursor cursor = database.query("newsRefreshInfoTable",
				null, where, whereArgs, null, null, null);
		boolean exist = (cursor != null && cursor.moveToNext());
		cursor.close();
		return exist;
	}

	public boolean save(PageState model) {
		boolean result = true;

		ContentValues values = new ContentValues();
		values.put("catid",
				Integer.valueOf(model.getCatId()));
		values.put("lastRefreshTime",
				model.getLastRefreshTime());
		values.put("currentPage",
				Integer.valueOf(model.getCurrentPage()));
		values.put("lastRequestTime",
				model.getLastRequestTime());

		// The boolean is stored as an integer: true becomes 1 and false becomes 0.
		if (model.hasMoreNews()) {
			values.put("moreNews",
					Integer.valueOf(1));
		} else {
			values.put("moreNews",
					Integer.valueOf(0));
		}

		// An exception during the insert returns false, and the finally block still ends the
		// transaction, which rolls back because it was never marked successful.
		synchronized (lock) {
			database.beginTransaction();
			try {
				database.insert("newsRefreshInfoTable", null,
						values);
				database.setTransactionSuccessful();
			} catch (Exception e) {
				return false;
			} finally {
				database.endTransaction();
			}
			return result;
		}
	}

	/**
	 * 根据catId获取一条记录
	 * 
	 * @param catId
	 * @return
	 */
	public PageState getByCatId(int catId) {
		List list = query("1", "catid=?",
				new String[] { String.valueOf(catId) });
		return list.size() > 0 ? (PageState) list.get(0) : null;
	}

	/**
	 * 根据catId和最后刷新时间获取一条记录
	 * 
	 * @param catId
	 * @param lasttime
	 * @return
	 */
	public PageState getByCatAndTime(int catId, String lasttime) {
		List list = query("1", "catid=? and lastRefreshTime=?",
				new String[] { String.valueOf(catId), lasttime });
		return list.size() > 0 ? (PageState) list.get(0) : null;
	}

	/**
	 * Returns false when no row has the category or the statement throws SQLException; otherwise
	 * every row with that catid receives the new values.
	 */
	public boolean update(PageState newRecord) {
		if (exists(newRecord.getCatId())) {
			boolean hasNew = newRecord.hasMoreNews();
			try {
				String sql = "update newsRefreshInfoTable set lastRefreshTime=? ,lastRequestTime=? ,moreNews=? ,currentPage=? where catid=?";
				// Every argument is bound as a string, so hasMoreNews true with page 3 binds "1"
				// and "3".
				database.execSQL(sql, new String[] {
						String.valueOf(newRecord.getLastRefreshTime()),
						String.valueOf(newRecord.getLastRequestTime()),
						String.valueOf(hasNew ? 1 : 0),
						String.valueOf(newRecord.getCurrentPage()),
						String.valueOf(newRecord.getCatId()) });
				return true;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public List query(String orderBy, String where, String[] whereValue) {
		List list = new ArrayList();
		Cursor cursor = database.query("newsRefreshInfoTable",
				null, where, whereValue, null, null, orderBy);
		// Builds one PageState per row; a moreNews value of 0 maps to false and any other value
		// maps to true.
		while (cursor != null && cursor.moveToNext()) {
			PageState model = new PageState();
			model.setCatId(cursor.getInt(cursor
					.getColumnIndex("catid")));
			model.setLastRefreshTime(cursor.getString(cursor
					.getColumnIndex("lastRefreshTime")));
			model.setCurrentPage(cursor.getInt(cursor
					.getColumnIndex("currentPage")));
			model.setLastRequestTime(cursor.getString(cursor
					.getColumnIndex("lastRequestTime")));
			if (cursor.getInt(cursor
					.getColumnIndex("moreNews")) == 0) {
				model.setMoreNews(false);
			} else {
				model.setMoreNews(true);
			}
			list.add(model);
		}

		cursor.close();
		return list;
	}
}
