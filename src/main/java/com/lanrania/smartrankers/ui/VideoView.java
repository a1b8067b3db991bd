package com.lanrania.smartrankers.ui;

/**
 * Plays a video of a type other than "Server Video" (stored in VideoCode) in a WebView.
 */
public class VideoView extends WebviewVideoPlay {
}
