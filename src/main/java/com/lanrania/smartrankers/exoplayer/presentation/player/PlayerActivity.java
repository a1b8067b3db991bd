/*
 * Reads the parcelled source list from the launching intent, takes the entry at the selected
 * index, and hands its URL and resume position to the platform VideoView, which streams it with a
 * MediaController for play, pause and seeking.
 */
package com.lanrania.smartrankers.exoplayer.presentation.player;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.arezoonazer.videoplayer.data.model.VideoSource;
import com.lanrania.smartrankers.R;

/**
 * Plays the selected video of the "videoSource" extra from its watched length, with the platform's
 * video view and controls.
 */
public class PlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        VideoSource videoSource = getIntent().getParcelableExtra("videoSource");
        // The selected index must lie inside the videos list, or get throws before anything is
        // shown.
        VideoSource.SingleVideo video = videoSource.getVideos().get(videoSource.getSelectedSourceIndex());
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(video.getUrl()));
        // seekTo takes milliseconds, and VideoView holds a seek made before the video is prepared
        // and applies it once it is, so the seek can come before start.
        videoView.seekTo(video.getWatchedLength().intValue());
        videoView.start();
    }
}
