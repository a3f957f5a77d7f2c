/*
 * Reads and writes the messageList table through a writable database opened in the constructor and
 * released by close, so each instance must be closed after use. Inserts are deduplicated by
 * content id under a lock shared by all instances, listing returns newest rows first, and the two
 * mark methods update isread only after confirming a matching row exists.
 */
package com.drabetro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.drabetro.model.PushMessage;
import com.drabetro.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {
    /**
     * Static, so insertMessage calls from every MessageDao in the process serialize on it; the
     * empty array serves only as a monitor.
     */
    public static final byte[] LOCK = new byte[0];

    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;

    public MessageDao(Context context) {
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * startIndex is 1-based: page 3 with pageSize 10 gives "20,10", which SQLite reads as skip 20
     * and take 10; startIndex must be at least 1 for the offset to be non-negative.
     */
    public List loadPage(int startIndex, int pageSize) {
        String limitNum = (startIndex - 1) * pageSize + "," + pageSize;
        List shoppingCartList = queryMessages(limitNum, null, null, null);
        AppUtils.noopString("limit" + limitNum);
        return shoppingCartList;
    }

    
    /**
     * Rows come newest first by id; the row id becomes the item's position, isread its status and
     * type its priority.
     */
    public List queryMessages(String limitNum, String where, String[] selectValue, String group) {
        List list = new ArrayList();
        String orderBy = "id desc";
        Cursor cursor = db.query("messageList", null, where, selectValue, null, null, orderBy, limitNum);
        while (cursor != null && cursor.moveToNext()) {
            PushMessage item = new PushMessage();
            item.setPosition(cursor.getInt(cursor.getColumnIndex("id")));
            item.setContentId(cursor.getInt(cursor.getColumnIndex("contentid")));
            item.setModelId(cursor.getInt(cursor.getColumnIndex("modelid")));
            item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            item.setAlert(cursor.getString(cursor.getColumnIndex("alert")));
            item.setTime(cursor.getString(cursor.getColumnIndex("createdtime")));
            item.setStatus(cursor.getInt(cursor.getColumnIndex("isread")));
            item.setPriority(cursor.getInt(cursor.getColumnIndex("type")));
            list.add(item);
        }
        cursor.close();
        return list;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * A content id of 0 is never looked up and always reports false, so insertMessage stores every
     * message whose content id is 0.
     */
    public boolean existsContent(int ncid) {
        boolean result = false;
        if (ncid != 0) {
            String where = "contentid=?";
            Cursor cursor = db.query("messageList", null, where, new String[] { String.valueOf(ncid) }, null, null, null);
            result = cursor != null && cursor.moveToNext();
            cursor.close();
        }
        return result;
    }

    public boolean insertMessage(PushMessage item) {
        ContentValues values = new ContentValues();
        values.put("contentid", item.getContentId());
        values.put("modelid", item.getModelId());
        values.put("title", item.getTitle());
        values.put("alert", item.getAlert());
        values.put("createdtime", item.getTime());
        values.put("isread", item.getStatus());
        values.put("type", item.getPriority());
        // The existence check and the insert share the lock and one transaction, so two MessageDao
        // inserts cannot both find the content id missing and store it twice.
        synchronized (LOCK) {
            db.beginTransaction();
            try {
                // 判断是否已经入库,存在则不做操作
                if (existsContent(item.getContentId())) {
                    // Returning here runs the finally block without setTransactionSuccessful, so
                    // the empty transaction ends by rollback.
                    return false;
                }
                db.insert("messageList", null, values);
                // 数据库操作成功
                db.setTransactionSuccessful();
            } catch (Exception e) {
                return false;
            } finally {
                // 结束事务
                db.endTransaction();
            }
            return true;
        }
    }

    public boolean existsId(int id) {
        boolean result = false;
        if (id != 0) {
            String where = "id=?";
            Cursor cursor = db.query("messageList", null, where, new String[] { String.valueOf(id) }, null, null, null);
            result = cursor != null && cursor.moveToNext();
            cursor.close();
        }
        return result;
    }
    /**
     * Returns false without updating when no row has this content id; otherwise every row with it
     * gets the new isread value.
     */
    public boolean markReadByContent(int status, int contentid) {
        boolean flag = false;
        if (existsContent(contentid)) {
            try {
                db.execSQL("update messageList set isread=? where contentid=?", new String[] { String.valueOf(status), String.valueOf(contentid) });
                flag = true;
            } catch (SQLException e) {
                e.printStackTrace();
                flag = false;
            }
        }
        return flag;
    }

    public boolean markReadById(int status, int id) {
        boolean flag = false;
        if (existsId(id)) {
            try {
                db.execSQL("update messageList set isread=? where id=?", new String[] { String.valueOf(status), String.valueOf(id) });
                flag = true;
            } catch (SQLException e) {
                e.printStackTrace();
                flag = false;
            }
        }
        return flag;
    }
}
