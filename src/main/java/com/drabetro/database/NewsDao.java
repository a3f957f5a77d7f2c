/*
 * Stores and reads the newsList table one category at a time through a writable database opened in
 * the constructor and released by close. saveNewsList converts items to column values first, then
 * inserts them in one transaction under a process-wide lock, skipping zero content ids and any
 * content id already stored for the category; queryNews reads rows back in insertion order.
 */
package com.drabetro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.drabetro.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

public class NewsDao {
    public static final byte[] LOCK = new byte[0];

    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;

    public NewsDao(Context context) {
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Runs inside saveNewsList's transaction on the same connection, so it also sees rows inserted
     * earlier in that transaction.
     */
    private boolean existsNews(int contentid, int catId) {
        String where = "contentid=? and catid=?";
        Cursor cursor = db.query("newsList", null, where, new String[] { String.valueOf(contentid), String.valueOf(catId) }, null, null, null);
        boolean result = cursor != null && cursor.moveToNext();
        cursor.close();
        return result;
    }

    /**
     * Returns every row of the category, oldest insert first.
     */
    public List loadByCatId(int catId) {
        return queryNews("", "catid=?", new String[] { String.valueOf(catId) });
    }
    
    public List queryNews(String limitNum, String where, String[] selectValue) {
        List list = new ArrayList();
        String orderBy = "id asc";
        Cursor cursor = db.query("newsList", null, where, selectValue, null, null, orderBy, limitNum);
        while (cursor != null && cursor.moveToNext()) {
            NewsItem item = new NewsItem();
            item.setContentId(cursor.getInt(cursor.getColumnIndex("contentid")));
            item.setModelId(cursor.getInt(cursor.getColumnIndex("modelid")));
            item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            item.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
            item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            item.setSortTime(cursor.getString(cursor.getColumnIndex("sorttime")));
            item.setComments(cursor.getInt(cursor.getColumnIndex("comments")));
            item.setIsReaded(cursor.getInt(cursor.getColumnIndex("isReaded")));
            item.setIsFull(cursor.getInt(cursor.getColumnIndex("isFull")));
            item.setCatId(cursor.getInt(cursor.getColumnIndex("catid")));
            item.setRefreshTime(cursor.getString(cursor.getColumnIndex("refreshTime")));
            item.setCateName(cursor.getString(cursor.getColumnIndex("cateName")));
            item.setLocalImagePath(cursor.getString(cursor.getColumnIndex("localImagePath")));
            list.add(item);
        }
        cursor.close();
        return list;
    }
    public void close() {
        dbHelper.close();
    }

    /**
     * catId and cateName come from the arguments and override anything on the items. With an empty
     * table, catId 3 and content ids 5, 0, 5: the first 5 is inserted, 0 is skipped, and the
     * second 5 is found by existsNews and skipped, so one row is written and true is returned. An
     * item that is not a NewsItem throws ClassCastException here, before the lock and outside the
     * try.
     */
    public boolean saveNewsList(List data, int catId, String cateName) {
        List entities = new ArrayList();
        for (int i = 0, size = data.size(); i < size; i++) {
            ContentValues values = new ContentValues();
            NewsItem item = (NewsItem) data.get(i);
            values.put("contentid", item.getContentId());
            values.put("modelid", item.getModelId());
            values.put("title", item.getTitle());
            values.put("thumb", item.getThumb());
            values.put("description", item.getDescription());
            values.put("sorttime", item.getSortTime());
            values.put("comments", item.getComments());
            values.put("isReaded", item.getIsReaded());
            values.put("isFull", item.getIsFull());
            values.put("refreshTime", item.getRefreshTime());
            values.put("catid", catId);
            values.put("cateName", cateName);
            values.put("localImagePath", item.getLocalImagePath());
            entities.add(values);
        }
        boolean flag = false;
        // The lock and the single transaction make the check-then-insert for the whole batch
        // atomic against other NewsDao saves, and any exception rolls back every insert of the
        // batch and returns false.
        synchronized (LOCK) {
            db.beginTransaction();
            try {
                for (int i = 0, size = entities.size(); i < size; i++) {
                    NewsItem item = (NewsItem) data.get(i);
                    if (!existsNews(item.getContentId(), catId) && item.getContentId() != 0) {
                        db.insert("newsList", null, (ContentValues) entities.get(i));
                    }
                }
                db.setTransactionSuccessful();
                flag = true;
            } catch (Exception e) {
                flag = false;
                Log.e("fav_insert", e.getMessage());
            } finally {
                db.endTransaction();
            }
            return flag;
        }
    }

    /**
     * Returns true whenever the statement runs without an exception, including when no rows
     * matched.
     */
    public boolean deleteByCatId(int catId) {
        String sql = "DELETE FROM newsList where catid=?";
        boolean flag = false;
        try {
            db.execSQL(sql, new String[] { String.valueOf(catId) });
            flag = true;
        } catch (Exception e) {
            flag = false;
            Log.e("fav_delete", e.getMessage());
        }
        return flag;
    }
}
