/*
 * Reads cached picture records from picTable and maps each row's image URL, local path and URI
 * text into a PhotoItem. getByImageUrl looks up a single record by its URL through query. The
 * constructor opens a writable database through DatabaseHelper.
 */
package com.drabetro.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.drabetro.model.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public class PicInfoDao {

	public static final byte[] lock = new byte[0];
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;

	public PicInfoDao(Context context) {
		this.dbHelper = new DatabaseHelper(context);
		this.database = dbHelper.getWritableDatabase();
	}

	public PhotoItem getByImageUrl(String imageUrl) {
		// A limit of "1" with id-descending order returns the newest row for this URL, or null
		// when there is none.
		List list = query("1", "imageUrl=?", new String[] { String
				.valueOf(imageUrl) });
		PhotoItem photoItem;
		if (list.size() > 0)
			photoItem = (PhotoItem) list.get(0);
		else
			photoItem = null;

		return photoItem;
	}

	public List query(String limit, String where,
			String[] whereArgs) {
		ArrayList list = new ArrayList();
		Cursor cursor = this.database.query("picTable", null, where,
				whereArgs, null, null, "id desc", limit);
		while (true) {
			if ((cursor == null) || (!cursor.moveToNext()))
				break;
			PhotoItem photoItem = new PhotoItem();
			photoItem
					.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
			photoItem
					.setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));
			// The stored uri text is turned back into a Uri with Uri.parse.
			photoItem.setUri(Uri.parse(cursor.getString(cursor
					.getColumnIndex("uri"))));
			list.add(photoItem);
		}
		cursor.close();
		return list;
	}
}
