/*
 * Stores favourites in the favList table. save adds an item only if its contentid is absent,
 * delete removes it by contentid, and loadPage reads one page of them. Saves run in a transaction
 * under the class-wide LOCK so the existence check and the insert happen together; delete and
 * reads take no lock.
 */
package com.drabetro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.drabetro.model.CollectEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏表
 */
public class FavoriteDao {
    public static final byte[] LOCK = new byte[0];

    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;

    public FavoriteDao(Context context) {
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public boolean exists(int contentId) {
        Cursor cursor = db.query("favList", null, "contentid=?", new String[] { String.valueOf(contentId) }, null, null, null);
        boolean result = cursor != null && cursor.moveToNext();
        cursor.close();
        return result;
    }

    public boolean save(CollectEntity item) {
        // Values are prepared outside the lock to keep the locked section short.
        ContentValues values = new ContentValues();
        values.put("modelid", item.getModelId());
        values.put("contentid", item.getContentId());
        values.put("comments", item.getItemCount());
        values.put("title", item.getTitle());
        values.put("thumb", item.getThumb());
        values.put("description", item.getDescription());
        values.put("localImagePath", item.getLocalImagePath());
        values.put("time", item.getTime());
        synchronized (LOCK) {
            db.beginTransaction();
            try {
                // 已收藏的内容不再插入
                if (exists(item.getContentId())) {
                    // Returning without setTransactionSuccessful makes endTransaction roll back,
                    // and callers see false for an item that is already saved.
                    return false;
                }
                db.insert("favList", null, values);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                return false;
            } finally {
                db.endTransaction();
            }
            return true;
        }
    }

    public boolean delete(int contentId) {
        boolean flag = false;
        try {
            // Removes every row with this contentid; true means the statement ran, even if nothing
            // matched.
            db.execSQL("DELETE FROM favList where contentid=?", new String[] { String.valueOf(contentId) });
            flag = true;
        } catch (Exception e) {
            Log.e("fav_delete", e.getMessage());
        }
        return flag;
    }

    /**
     * 分页读取收藏，startIndex从1开始
     */
    public List loadPage(int startIndex, int pageSize, String orderBy) {
        // Builds SQLite's "offset,count" limit from a 1-based page: page 3 with size 10 gives
        // "20,10", which is rows 21 to 30 in the given order.
        String limitNum = (startIndex - 1) * pageSize + "," + pageSize;
        List list = new ArrayList();
        Cursor cursor = db.query("favList", null, null, null, null, null, orderBy, limitNum);
        while (cursor != null && cursor.moveToNext()) {
            CollectEntity item = new CollectEntity();
            // id is read back here even though save never writes it, so its value comes from the
            // table itself.
            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
            item.setModelId(cursor.getInt(cursor.getColumnIndex("modelid")));
            item.setContentId(cursor.getInt(cursor.getColumnIndex("contentid")));
            item.setItemCount(cursor.getInt(cursor.getColumnIndex("comments")));
            item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            item.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
            item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            item.setLocalImagePath(cursor.getString(cursor.getColumnIndex("localImagePath")));
            item.setTime(cursor.getString(cursor.getColumnIndex("time")));
            list.add(item);
        }
        cursor.close();
        return list;
    }
}
