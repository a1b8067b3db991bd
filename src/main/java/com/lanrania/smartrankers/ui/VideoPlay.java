package com.lanrania.smartrankers.ui;

/**
 * Plays a course page's demo video, given in the extra "demo_video", in a WebView.
 */
public class VideoPlay extends WebviewVideoPlay {

    @Override
    String address() {
        return getIntent().getStringExtra("demo_video");
    }
}
