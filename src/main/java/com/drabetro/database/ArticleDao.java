/*
 * Caches fetched articles in the articleList table for offline reading. save inserts an article
 * only when no row has its contentid yet, and query reads one back by contentid. The existence
 * check and the insert run inside one transaction under the class-wide LOCK, which every instance
 * shares, so two threads saving the same article cannot both insert it. Call close to release the
 * helper when done.
 */
package com.drabetro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drabetro.model.ArticleContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章缓存表（离线阅读）
 */
public class ArticleDao {
    /**
     * Static, so it serializes saves across all instances; an empty array is enough to serve as a
     * monitor.
     */
    public static final byte[] LOCK = new byte[0];

    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;

    public ArticleDao(Context context) {
        dbHelper = new DatabaseHelper(context);
        // The database is opened once here and reused by every method until close.
        db = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public boolean exists(int contentId) {
        Cursor cursor = db.query("articleList", null, "contentid=?", new String[] { String.valueOf(contentId) }, null, null, null);
        // Any row returned means the contentid is already stored.
        boolean result = cursor != null && cursor.moveToNext();
        cursor.close();
        return result;
    }

    public boolean save(ArticleContent article) {
        // Values are built before the lock is taken, so the locked section holds only the check
        // and the insert.
        ContentValues values = new ContentValues();
        values.put("contentid", article.getContentId());
        values.put("modelid", article.getModelId());
        values.put("topicid", article.getTopicId());
        values.put("comments", article.getCommentCount());
        values.put("published", article.getPublished());
        values.put("title", article.getTitle());
        values.put("description", article.getSummary());
        values.put("source", article.getSource());
        values.put("shareUrl", article.getShareUrl());
        values.put("localImagePath", article.getLocalImagePath());
        values.put("content", article.getContent());
        values.put("isReaded", article.getIsReaded());
        values.put("isFull", article.getIsFull());
        values.put("thumb", article.getThumb());
        synchronized (LOCK) {
            db.beginTransaction();
            try {
                // 已存在的文章不再插入
                if (exists(article.getContentId())) {
                    // Returning here skips setTransactionSuccessful, so endTransaction in finally
                    // rolls back and a duplicate reports false.
                    return false;
                }
                db.insert("articleList", null, values);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // Any exception, such as a failed existence query, also rolls back and reports
                // false.
                return false;
            } finally {
                db.endTransaction();
            }
            return true;
        }
    }

    public ArticleContent query(int contentId) {
        // Limit "1" with rows sorted by id descending, so if several rows shared a contentid the
        // newest one would win; returns null when none match.
        List list = queryArticles("1", "contentid=?", new String[] { String.valueOf(contentId) });
        return list.size() > 0 ? (ArticleContent) list.get(0) : null;
    }

    /**
     * Maps each row to an ArticleContent, newest id first; limitNum goes straight to SQLite's
     * LIMIT, e.g. "1" for one row or null for all rows.
     */
    private List queryArticles(String limitNum, String where, String[] selectValue) {
        List list = new ArrayList();
        Cursor cursor = db.query("articleList", null, where, selectValue, null, null, "id desc", limitNum);
        while (cursor != null && cursor.moveToNext()) {
            ArticleContent item = new ArticleContent();
            item.setContentId(cursor.getInt(cursor.getColumnIndex("contentid")));
            item.setModelId(cursor.getInt(cursor.getColumnIndex("modelid")));
            item.setTopicId(cursor.getInt(cursor.getColumnIndex("topicid")));
            item.setCommentCount(cursor.getInt(cursor.getColumnIndex("comments")));
            item.setPublished(cursor.getString(cursor.getColumnIndex("published")));
            item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            item.setSummary(cursor.getString(cursor.getColumnIndex("description")));
            item.setSource(cursor.getString(cursor.getColumnIndex("source")));
            item.setShareUrl(cursor.getString(cursor.getColumnIndex("shareUrl")));
            item.setLocalImagePath(cursor.getString(cursor.getColumnIndex("localImagePath")));
            item.setContent(cursor.getString(cursor.getColumnIndex("content")));
            item.setIsReaded(cursor.getInt(cursor.getColumnIndex("isReaded")));
            item.setIsFull(cursor.getInt(cursor.getColumnIndex("isFull")));
            item.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
            list.add(item);
        }
        cursor.close();
        return list;
    }
}
