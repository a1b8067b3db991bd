/*
 * STAND-IN for the video player library's data layer (com.arezoonazer.videoplayer, served by no
 * registry), written from the app's callers alone: the videos, their subtitles and watched lengths
 * are kept in the platform's SQLite.
 */
package com.arezoonazer.videoplayer.data.database;

public class Subtitle {

    public final int videoId;
    public final String title;
    public final String subtitleUrl;

    public Subtitle(int videoId, String title, String subtitleUrl) {
        this.videoId = videoId;
        this.title = title;
        this.subtitleUrl = subtitleUrl;
    }
}
