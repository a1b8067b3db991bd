/*
 * STAND-IN for the video player library's data layer (com.arezoonazer.videoplayer, served by no
 * registry), written from the app's callers alone: the videos, their subtitles and watched lengths
 * are kept in the platform's SQLite.
 */
package com.arezoonazer.videoplayer.data.database;

public class Video {

    private final String videoUrl;
    private Long watchedLength;

    public Video(String videoUrl, Long watchedLength) {
        this.videoUrl = videoUrl;
        this.watchedLength = watchedLength;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Long getWatchedLength() {
        return watchedLength;
    }

    public void setWatchedLength(Long watchedLength) {
        this.watchedLength = watchedLength;
    }
}
