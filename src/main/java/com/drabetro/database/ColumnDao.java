/*
 * Keeps the channel list in the columnList table, with each row carrying a channel's id, name,
 * icon, server and local sort, movable flag and isvisiable flag. Reads map rows to ChannelInfo in
 * the caller's order, returning either all rows or only those with one isvisiable value. Batch
 * inserts run in one transaction under the class-wide LOCK, while deletes and updates run single
 * statements without it.
 */
package com.drabetro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.drabetro.model.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目（频道）表，isvisiable=1 为已选频道
 */
public class ColumnDao {
    public static final byte[] LOCK = new byte[0];

    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;

    public ColumnDao(Context context) {
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public List queryAll(String orderBy) {
        // A null selection returns every row; orderBy is a raw ORDER BY clause such as
        // "localsort", or null for no ordering.
        return queryColumns(null, null, orderBy);
    }

    public List loadColumns(String orderBy, int isVisiable) {
        // The flag is bound as the string argument of isvisiable=?, so only rows with exactly that
        // value come back.
        return queryColumns("isvisiable=?", new String[] { String.valueOf(isVisiable) }, orderBy);
    }

    private List queryColumns(String where, String[] selectValue, String orderBy) {
        List list = new ArrayList();
        Cursor cursor = db.query("columnList", null, where, selectValue, null, null, orderBy);
        while (cursor != null && cursor.moveToNext()) {
            ChannelInfo item = new ChannelInfo();
            item.setId(cursor.getInt(cursor.getColumnIndex("catid")));
            item.setName(cursor.getString(cursor.getColumnIndex("catname")));
            item.setIconUrl(cursor.getString(cursor.getColumnIndex("ico")));
            item.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
            item.setLocalSort(cursor.getInt(cursor.getColumnIndex("localsort")));
            item.setMovable(cursor.getInt(cursor.getColumnIndex("ismovable")));
            item.setFlag(cursor.getInt(cursor.getColumnIndex("isvisiable")));
            list.add(item);
        }
        cursor.close();
        return list;
    }

    /**
     * Either every item is committed or, after an exception, none are; existing rows are not
     * removed first, so they stay alongside the new ones.
     */
    public boolean insertAll(List data) {
        boolean flag = false;
        synchronized (LOCK) {
            db.beginTransaction();
            try {
                for (int i = 0, size = data.size(); i < size; i++) {
                    ChannelInfo item = (ChannelInfo) data.get(i);
                    ContentValues values = new ContentValues();
                    values.put("catid", item.getId());
                    values.put("catname", item.getName());
                    values.put("ico", item.getIconUrl());
                    values.put("sort", item.getSort());
                    values.put("localsort", item.getLocalSort());
                    values.put("ismovable", item.getMovable());
                    values.put("isvisiable", item.getFlag());
                    db.insert("columnList", null, values);
                }
                db.setTransactionSuccessful();
                // Reached only if no insert threw, so an aborted batch returns false.
                flag = true;
            } catch (Exception e) {
                Log.e("column_insert", e.getMessage());
            } finally {
                db.endTransaction();
            }
            return flag;
        }
    }

    public boolean deleteAll() {
        boolean flag = false;
        try {
            // Clears all channels outside the lock and outside any transaction; returns false only
            // when the statement throws.
            db.execSQL("DELETE FROM columnList");
            flag = true;
        } catch (Exception e) {
            Log.e("column_delete", e.getMessage());
        }
        return flag;
    }

    /**
     * 保存频道的本地排序
     */
    public boolean updateOrder(int catId, int localSort) {
        // For example, updateOrder(5, 2) sets localsort 2 on the row whose catid is 5; true only
        // means the statement ran, even if no row matched.
        boolean flag = false;
        try {
            db.execSQL("update columnList set localsort=? where catid=?", new String[] { String.valueOf(localSort), String.valueOf(catId) });
            flag = true;
        } catch (Exception e) {
            Log.e("column_update", e.getMessage());
        }
        return flag;
    }

    /**
     * 标记频道是否选中（显示在频道栏）
     */
    public boolean updateVisible(int catId, int isVisiable) {
        // Same pattern as updateOrder, applied to the isvisiable flag; a catid with no row still
        // returns true.
        boolean flag = false;
        try {
            db.execSQL("update columnList set isvisiable=? where catid=?", new String[] { String.valueOf(isVisiable), String.valueOf(catId) });
            flag = true;
        } catch (Exception e) {
            Log.e("column_update", e.getMessage());
        }
        return flag;
    }
}
