/*
 * Shows a page in a WebView with JavaScript on, loading whatever address() returns, by default the
 * video code saved in preferences; the back control closes the screen.
 */
package com.lanrania.smartrankers.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrania.smartrankers.R;

/**
 * Plays the video stored in VideoCode in a WebView. VideoView, VideoPlay and DocumentView show
 * their own address the same way.
 */
public class WebviewVideoPlay extends BaseActivity {

    WebView webview;
    PreferenceUtils pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // pref must be set before loadUrl, because address() reads from it.
        pref = new PreferenceUtils(getApplicationContext());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, pages the view navigates to load inside it rather than in an
        // outside browser.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
        webview.loadUrl(address());
    }

    /**
     * onCreate calls this once; a subclass may override it to load a different address.
     */
    String address() {
        return pref.getVideoCode();
    }
}
