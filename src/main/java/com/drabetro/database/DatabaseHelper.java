/*
 * Owns the SQLite schema of one local database file: onCreate builds fourteen tables, and
 * onUpgrade walks an older file forward one version at a time. Each table is keyed by an
 * autoincrement id, and every create statement uses if not exists, so running one again on an
 * existing table does nothing. MessageDao and NewsDao each construct their own helper on the same
 * file name and read and write these tables by the exact column names defined here.
 */
package com.drabetro.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The file name every helper instance opens; changing it makes a new empty database rather
     * than renaming the existing one.
     */
    private static final String DB_NAME = "drabetro_db"; 
    /**
     * SQLiteOpenHelper stores this number in the file; when a stored file has a lower number
     * onUpgrade runs from it, while a fresh file goes straight to onCreate, which must already
     * produce the full current schema.
     */
    private static final int DB_VERSION = 3;

    /**
     * The null factory selects the default cursor; the file is not opened here but on the first
     * getWritableDatabase or getReadableDatabase call, which is when onCreate or onUpgrade run.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Time fields here and in the other tables are declared varchar, so they are stored as text,
     * not numbers.
     */
    private void createNewsRefreshTable(SQLiteDatabase db) {
        String sql = "create table if not exists newsRefreshInfoTable("
                + "id integer primary key autoincrement,"
                + "lastRequestTime varchar(300),"
                + "moreNews  integer,"
                + "currentPage  integer,"
                + "catid  integer,"
                + "lastRefreshTime varchar(300)"
                + ");";
        db.execSQL(sql);
    }

    private void createNewsDealTable(SQLiteDatabase db) {
        String sql = "create table if not exists newsDealInfoTable("
                + "id integer primary key autoincrement,"
                + "contentid integer,"
                + "isRead integer,"
                + "dealSuccess integer" + ");";
        db.execSQL(sql);
    }

    private void createPicTable(SQLiteDatabase db) {
        String sql = "create table if not exists picTable(" + "id integer primary key autoincrement," + "localPath varchar(300)," + "imageUrl varchar(300)," + "uri varchar(300)" + ");";
        db.execSQL(sql);
    }
    private void createSlideTable(SQLiteDatabase db) {
        String sql = "create table if not exists slideList("
                + "id integer primary key autoincrement,"
                + "catid integer,"
                + "modelid integer,"
                + "catName varchar(300),"
                + "localImagePath varchar(300),"
                + "contentid integer,"
                + "title varchar(300),"
                + "thumb varchar(300),"
                + "description varchar(300)"
                + ");";
        db.execSQL(sql);
    }

    private void createOfflineTable(SQLiteDatabase db) {
        String sql = "create table if not exists offlineList("
                + "id integer primary key autoincrement,"
                + "catid integer,"
                + "catName varchar(300),"
                + "contentid integer,"
                + "zipName varchar(300),"
                + "zipPath varchar(300),"
                + "imagePath varchar(300),"
                + "jsonSlidePath varchar(300),"
                + "jsonListPath varchar(300),"
                + "contentFileId varchar(300),"
                + "contentFilePath varchar(300)"
                + ");";
        db.execSQL(sql);
    }

    private void createGroupSingleTable(SQLiteDatabase db) {
        String sql = "create table if not exists groupSingle("
                + "id integer primary key autoincrement,"
                + "sort integer,"
                + "fatherId integer,"
                + "localImagePath varchar(300),"
                + "image varchar(300),"
                + "note varchar(300)"
                + ");";
        db.execSQL(sql);
    }

    /**
     * SQLite gives varchar(n) columns text affinity and ignores n, so description varchar(30)
     * stores longer strings whole; the same holds for every length in this file.
     */
    private void createArticleTable(SQLiteDatabase db) {
        String sql = "create table if not exists articleList("
                + "id integer primary key autoincrement,"
                + "contentid integer,"
                + "modelid integer,"
                + "topicid integer,"
                + "comments integer,"
                + "published varchar(30),"
                + "title varchar(200),"
                + "description varchar(30),"
                + "source varchar(300),"
                + "shareUrl varchar(300),"
                + "localImagePath varchar(300)," 
                + "content TEXT,"
                + "isReaded integer," 
                + "isFull integer," 
                + "thumb varchar(300));";
        db.execSQL(sql);
    }

    /**
     * NewsDao reads and writes this table by these exact names, including refreshTime and
     * cateName; it treats a row as a duplicate when contentid and catid both match, though the
     * schema adds no unique constraint.
     */
    private void createNewsTable(SQLiteDatabase db) {
        String sql = "create table if not exists newsList(" + "id integer primary key autoincrement," + "contentid integer," + "modelid integer," + "title varchar(200)," + "thumb varchar(300)," + "description varchar(30),"
                + "localImagePath varchar(300)," + "sorttime varchar(300)," + "comments integer," + "isReaded integer," + "refreshTime varchar(300),"
                + "isFull integer," + "catid integer," + "cateName varchar(300)"
                + ");";
        db.execSQL(sql);
    }

    private void createGroupPicsTable(SQLiteDatabase db) {
        String sql = "create table if not exists groupPics("
                + "id integer primary key autoincrement,"
                + "contentid integer,"
                + "topicid integer,"
                + "comments integer,"
                + "published varchar(300),"
                + "sorttime varchar(300),"
                + "title varchar(200),"
                + "thumb varchar(200)," 
                + "localImagePath varchar(300),"
                + "source varchar(200),"
                + "shareurl varchar(200)," 
                + "allowcomment integer,"
                + "isReaded integer,"
                + "isFull integer,"
                + "description varchar(300)"
                + ");";
        db.execSQL(sql);
    }

    private void createGroupPicsListTable(SQLiteDatabase db) {
        String sql = "create table if not exists groupPicsList("
                + "id integer primary key autoincrement,"
                + "contentid integer,"
                + "title varchar(200),"
                + "thumb varchar(300),"
                + "comments integer,"
                + "sorttime varchar(300),"
                + "isReaded integer,"
                + "isFull integer,"
                + "width integer,"
                + "height integer,"
                + "description varchar(300)"
                + ");";
        db.execSQL(sql);
    }

    private void createCommentTable(SQLiteDatabase db) {
        String sql = "create table if not exists commentList("
                + "id integer primary key autoincrement,"
                + "commentId integer,"
                + "topicid integer,"
                + "content varchar(300), "
                + "followid integer,"
                + "createdby integer,"
                + "createdtime varchar(30),"
                + "date varchar(30)," 
                + "nickname varchar(50), "
                + "status integer, "
                + "supports  integer, " 
                + "reports  integer, " 
                + "anonymous  integer" 
                + ");";
        db.execSQL(sql);
    }

    private void createFavTable(SQLiteDatabase db) {
        String sql = "create table if not exists favList(" 
            + "id integer primary key autoincrement,"
            + "modelid integer," 
            + "contentid integer," 
            + "comments integer,"
            + "title varchar(30)," 
            + "thumb varchar(30)," + "description varchar(300)," 
            + "localImagePath varchar(300)," 
            + "time varchar(30)" + ");";
        db.execSQL(sql);
    }

    private void createColumnTable(SQLiteDatabase db) {
        String sql = "create table if not exists columnList(" 
                + "id integer primary key autoincrement," 
                + "catid integer," 
                + "catname varchar(50), " 
                + "ico varchar(50), " 
                + "localico varchar(50), "
                + "sort integer," 
                + "localsort integer," 
                + "ismovable integer,"
                + "isvisiable integer" + ");";
        db.execSQL(sql);
    }

    /**
     * MessageDao reads these rows newest first by id desc and skips inserting a contentid that
     * already exists; isread and type map to the message's status and priority fields.
     */
    private void createMessageTable(SQLiteDatabase db) {
        String sql = "create table if not exists messageList(" 
                + "id integer primary key autoincrement," 
                + "contentid integer," 
                + "alert varchar(300), "
                + "title varchar(300), "
                + "createdtime varchar(30)," 
                + "isread integer,"
                + "type integer,"
                + "modelid integer" 
                + ");";
        db.execSQL(sql);
    }

    /**
     * Runs once for a new file, inside the helper's transaction; none of the statements references
     * another table, so their order carries no dependency.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createNewsDealTable(db);
        createNewsRefreshTable(db);
        createSlideTable(db);
        createOfflineTable(db);
        createNewsTable(db);
        createGroupSingleTable(db);
        createGroupPicsTable(db);
        createGroupPicsListTable(db);
        createArticleTable(db);
        createCommentTable(db);
        createFavTable(db);
        createColumnTable(db);
        createPicTable(db);
        createMessageTable(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * Applies each step from oldVersion through newVersion inclusive, one case per version being
     * left. From 1 to 3: case 1 adds refreshTime to newsList, case 2 creates messageList, and 3
     * falls to default; from 2 only the table is created. A new version needs its own case here
     * plus the same change in the matching create method, so new and upgraded files end with the
     * same schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        while (oldVersion <= newVersion) {
            switch (oldVersion) {
            case 1:
                db.execSQL(" ALTER TABLE newsList ADD COLUMN refreshTime varchar(300)");
                break;
            case 2:
                // The if not exists clause keeps this step harmless if messageList is already
                // there.
                createMessageTable(db);
                break;
            default:
                break;
            }
            oldVersion++;
        }
    }

}
