/*
 * Checks the SQLite schema that DatabaseHelper creates: all fourteen tables on a fresh database,
 * and the upgrade path from a version 1 file that holds only a two-column newsList. It also checks
 * that NewsDao does not duplicate a news row saved twice into the same category.
 */
package com.drabetro.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void newDatabaseHasEveryTable() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        String[] tables = {"newsDealInfoTable", "newsRefreshInfoTable", "slideList", "offlineList", "newsList",
                "groupSingle", "groupPics", "groupPicsList", "articleList", "commentList", "favList", "columnList",
                "picTable", "messageList"};
        for (String table : tables) {
            // sqlite_master lists schema objects; type='table' leaves out indexes, so a count of 1
            // means the named table exists.
            Cursor c = db.rawQuery("select count(*) from sqlite_master where type='table' and name=?", new String[] {table});
            c.moveToFirst();
            assertEquals(table, 1, c.getInt(0));
            c.close();
        }
    }

    @Test
    public void upgradeFromVersionOneAddsRefreshTimeAndMessages() {
        // This is the file the helper opens. Writing it first makes the helper find version 1 and
        // run its upgrade instead of a fresh create.
        String path = RuntimeEnvironment.getApplication().getDatabasePath("drabetro_db").getPath();
        // On a fresh test app the databases directory may not exist yet, and opening the file
        // would fail without it.
        new java.io.File(path).getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("create table newsList(id integer primary key autoincrement, title varchar(300))");
        // Sets SQLite's user_version, which the helper compares with its own version to decide
        // whether to upgrade.
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", "t");
        values.put("refreshTime", "2026-12-18");
        // insert returns -1 if refreshTime were not a column, so a positive row id shows the
        // upgrade added it.
        assertTrue(db.insert("newsList", null, values) > 0);
        Cursor c = db.rawQuery("select count(*) from sqlite_master where name='messageList'", null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
    }

    @Test
    public void newsSavedTwiceIntoACategoryAreStoredOnce() {
        com.drabetro.model.NewsItem item = new com.drabetro.model.NewsItem();
        item.setContentId(101);
        NewsDao dao = new NewsDao(RuntimeEnvironment.getApplication());
        // The same content id is saved twice into category 1, and the second save must not add a
        // row.
        dao.saveNewsList(java.util.List.of(item), 1, "要闻");
        dao.saveNewsList(java.util.List.of(item), 1, "要闻");
        assertEquals(1, dao.loadByCatId(1).size());
        dao.close();
    }
}
