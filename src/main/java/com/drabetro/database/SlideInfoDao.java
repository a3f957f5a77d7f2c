/*
 * Caches gallery slide entries in the slideList table, one row per GalleryItem, with category,
 * content id, model id, title, description, thumbnail and local image path. query maps rows,
 * highest id first, back into GalleryItem objects, and getByCatId lists one category.
 * deleteByCatId clears a category only after exists confirms it has rows. saveAll first converts
 * every item to column values, then inserts them in a single transaction under the shared lock,
 * skipping items whose content id is already stored.
 */
package com.drabetro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drabetro.model.GalleryItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SlideInfoDao {

	/**
	 * Shared across instances so that batch saves from different objects do not interleave.
	 */
	public static final byte[] lock = new byte[0];
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;

	public SlideInfoDao(Context context) {
		this.dbHelper = new DatabaseHelper(context);
		this.database = this.dbHelper.getWritableDatabase();
	}

	public List query(String limit, String where,
			String[] whereArgs) {
		ArrayList list = new ArrayList();
		Cursor cursor = this.database.query("slideList", null, where,
				whereArgs, null, null, "id desc", limit);
		while (true) {
			if ((cursor == null) || (!cursor.moveToNext()))
				break;
			GalleryItem galleryItem = new GalleryItem();
			galleryItem.setCatId(cursor.getInt(cursor
					.getColumnIndex("catid")));
			galleryItem.setCatName(cursor.getString(cursor
					.getColumnIndex("catName")));
			galleryItem.setContentId(cursor.getInt(cursor
					.getColumnIndex("contentid")));
			galleryItem.setDescription(cursor.getString(cursor
					.getColumnIndex("description")));
			galleryItem.setModelId(cursor.getInt(cursor
					.getColumnIndex("modelid")));
			galleryItem.setThumb(cursor.getString(cursor
					.getColumnIndex("thumb")));
			galleryItem.setTitle(cursor.getString(cursor
					.getColumnIndex("title")));
			galleryItem.setLocalImagePath(cursor.getString(cursor
					.getColumnIndex("localImagePath")));
			list.add(galleryItem);
		}
		cursor.close();
		return list;
	}

	public void close() {
		this.dbHelper.close();
	}

	/**
	 * Returns true once the loop finishes and the transaction commits, even if every item was
	 * skipped; an empty list commits nothing and returns true. An exception returns false and
	 * rolls back the whole batch, so no item from it is kept.
	 */
	public boolean saveAll(List items) {
		int j = 0;
		ArrayList valuesList = new ArrayList();
		Iterator iterator = items.iterator();
		ContentValues values;
		while (iterator.hasNext()) {
			GalleryItem galleryItem = (GalleryItem) iterator.next();
			values = new ContentValues();
			values.put("catid",
					Integer.valueOf(galleryItem.getCatId()));
			values.put("catName", galleryItem.getCatName());
			values.put("contentid",
					Integer.valueOf(galleryItem.getContentId()));
			values.put("description", galleryItem.getDescription());
			values.put("modelid",
					Integer.valueOf(galleryItem.getModelId()));
			values.put("thumb", galleryItem.getThumb());
			values.put("title", galleryItem.getTitle());
			values.put("localImagePath",
					galleryItem.getLocalImagePath());
			valuesList.add(values);
		}
		synchronized (lock) {
			this.database.beginTransaction();
			try {
				// valuesList is filled in the same order as items, so index i refers to the same
				// item in both lists. For example, with three items where the second's content id
				// already exists, only entries 0 and 2 are inserted. Because existsByContentId
				// runs on the same connection inside the open transaction, it sees rows inserted
				// earlier in this loop, so a content id repeated within one batch is inserted only
				// once.
				int k = valuesList.size();
				int i = j;
				while (i < k) {
					// 已存在的内容不再插入
					if (!existsByContentId(((GalleryItem) items.get(i))
							.getContentId()))
						this.database.insert("slideList", null, (ContentValues) valuesList
								.get(i));
					i++;
				}
				this.database.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				return false;
			} finally {
				this.database.endTransaction();
			}
		}
	}

	public boolean exists(int catId) {
		String[] whereArgs = new String[1];
		whereArgs[0] = String.valueOf(catId);
		Cursor cursor = this.database.query("slideList", null, "catid=?",
				whereArgs, null, null, null);
		int i;
		if ((cursor != null) && (cursor.moveToNext()))
			i = 1;
		else
			i = 0;
		cursor.close();
		return i != 0;
	}

	/**
	 * Matches on content id alone, whatever the category.
	 */
	public boolean existsByContentId(int contentId) {
		String[] whereArgs = new String[1];
		whereArgs[0] = String.valueOf(contentId);
		Cursor cursor = this.database.query("slideList", null, "contentid=?",
				whereArgs, null, null, null);
		int i;
		if ((cursor != null) && (cursor.moveToNext()))
			i = 1;
		else
			i = 0;
		cursor.close();
		return i != 0;
	}

	public List getByCatId(int catId) {
		return query("", "catid=?", new String[] { String.valueOf(catId) });
	}

	/**
	 * Returns false when the category has no rows or the delete throws; otherwise every row of
	 * that category is removed.
	 */
	public boolean deleteByCatId(int catId) {
		boolean bool = false;
		if (exists(catId)) {
			String[] whereArgs = new String[1];
			whereArgs[0] = String.valueOf(catId);
			try {
				this.database.delete("slideList", "catid=?", whereArgs);
				bool = true;
				return bool;
			} catch (Exception e) {
			}
		}
		return bool;
	}
}
