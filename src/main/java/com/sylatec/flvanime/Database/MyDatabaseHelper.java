/*
 * Keeps two SQLite tables through SQLiteOpenHelper. The favourites table holds saved titles:
 * tambahFavourite adds them, readAllDataFavorite lists them and deleteOneRowFavorite removes them
 * by link. The watched table holds played episodes: tambahTonton adds one only when getTontonCount
 * finds no row with that link. Each call opens the database itself through getWritableDatabase or
 * getReadableDatabase, so callers only build a helper with a Context and call it. onCreate makes
 * both tables, and a version bump drops and remakes them.
 */
package com.sylatec.flvanime.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of favourite titles and of watched episodes.
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "FlvAnime.db";
    /**
     * Raising this makes SQLiteOpenHelper run onUpgrade on existing installs, which drops both
     * tables together with every saved and watched row.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_FAVORITE = "favorite";
    private static final String TABLE_TONTON = "tonton";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_JUDUL = "judul";
    private static final String COLUMN_EPISODE = "episode";
    private static final String COLUMN_COVER = "cover";
    private static final String COLUMN_LINK = "link";

    public MyDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Favourite columns keep this order: BookmarkFragment reads them by index.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_JUDUL + " TEXT, " + COLUMN_EPISODE + " TEXT, " + COLUMN_COVER + " TEXT, " + COLUMN_LINK + " TEXT);");
        // Watched episodes store the episode text and its link. The link is the only column that
        // tambahTonton and getTontonCount match on.
        db.execSQL("CREATE TABLE " + TABLE_TONTON + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_EPISODE + " TEXT, " + COLUMN_LINK + " TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TONTON);
        onCreate(db);
    }

    public void tambahFavourite(String episode, String judul, String cover, String link) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_JUDUL, judul);
        cv.put(COLUMN_EPISODE, episode);
        cv.put(COLUMN_COVER, cover);
        cv.put(COLUMN_LINK, link);
        getWritableDatabase().insert(TABLE_FAVORITE, null, cv);
    }

    public Cursor readAllDataFavorite() {
        // Returns an open cursor over every favourite row, with all five columns in table order;
        // the caller owns it. An empty table gives a cursor whose count is 0.
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_FAVORITE, null);
    }

    public void deleteOneRowFavorite(String link) {
        // Removes every favourite with this link, so a title saved twice disappears in one call.
        getWritableDatabase().delete(TABLE_FAVORITE, COLUMN_LINK + "=?", new String[]{link});
    }

    /**
     * Records an episode as watched, once per episode link.
     */
    public void tambahTonton(String episode, String link) {
        if (getTontonCount(episode, link) > 0)
            return;
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_EPISODE, episode);
        cv.put(COLUMN_LINK, link);
        getWritableDatabase().insert(TABLE_TONTON, null, cv);
    }

    /**
     * Counts the watched rows of an episode. The list's text ("EP 3") and the player's title
     * ("... Episode 3") differ, so the episode's link is what is matched.
     */
    public long getTontonCount(String episode, String link) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_TONTON, COLUMN_LINK + "=?", new String[]{link});
    }
}
