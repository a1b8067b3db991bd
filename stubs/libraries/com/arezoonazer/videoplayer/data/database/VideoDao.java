/*
 * STAND-IN for the video player library's data layer (com.arezoonazer.videoplayer, served by no
 * registry), written from the app's callers alone: the videos, their subtitles and watched lengths
 * are kept in the platform's SQLite.
 */
package com.arezoonazer.videoplayer.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class VideoDao {

    private final SQLiteDatabase db;

    VideoDao(SQLiteDatabase db) {
        this.db = db;
    }

    public List<Video> getAllUrls() {
        return getVideos();
    }

    public List<Video> getVideos() {
        List<Video> videos = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT video_url, watched_length FROM video ORDER BY id", null)) {
            while (c.moveToNext()) {
                videos.add(new Video(c.getString(0), c.getLong(1)));
            }
        }
        return videos;
    }

    public void insertAllVideoUrl(List<Video> videos) {
        for (Video video : videos) {
            ContentValues values = new ContentValues();
            values.put("video_url", video.getVideoUrl());
            values.put("watched_length", video.getWatchedLength());
            db.insert("video", null, values);
        }
    }

    public void insertAllSubtitleUrl(List<Subtitle> subtitles) {
        for (Subtitle subtitle : subtitles) {
            ContentValues values = new ContentValues();
            values.put("video_id", subtitle.videoId);
            values.put("title", subtitle.title);
            values.put("subtitle_url", subtitle.subtitleUrl);
            db.insert("subtitle", null, values);
        }
    }

    public List<Subtitle> getAllSubtitles(int videoId) {
        List<Subtitle> subtitles = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT video_id, title, subtitle_url FROM subtitle WHERE video_id = ?", new String[]{String.valueOf(videoId)})) {
            while (c.moveToNext()) {
                subtitles.add(new Subtitle(c.getInt(0), c.getString(1), c.getString(2)));
            }
        }
        return subtitles;
    }
}
