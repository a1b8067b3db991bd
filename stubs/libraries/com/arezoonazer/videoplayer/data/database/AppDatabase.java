/*
 * STAND-IN for the video player library's data layer (com.arezoonazer.videoplayer, served by no
 * registry), written from the app's callers alone: the videos, their subtitles and watched lengths
 * are kept in the platform's SQLite.
 */
package com.arezoonazer.videoplayer.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabase extends SQLiteOpenHelper {

    public static final Companion Companion = new Companion();
    private static AppDatabase instance;

    private AppDatabase(Context context) {
        super(context, "video_player.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE video (id INTEGER PRIMARY KEY AUTOINCREMENT, video_url TEXT, watched_length INTEGER)");
        db.execSQL("CREATE TABLE subtitle (id INTEGER PRIMARY KEY AUTOINCREMENT, video_id INTEGER, title TEXT, subtitle_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public VideoDao videoDao() {
        return new VideoDao(getWritableDatabase());
    }

    public static class Companion {
        public synchronized AppDatabase getDatabase(Context context) {
            if (instance == null) {
                instance = new AppDatabase(context.getApplicationContext());
            }
            return instance;
        }
    }
}
