package com.lanrania.smartrankers.ui;

/**
 * Shows a document in a WebView: the course page's demo article (extra "d_doc"), or else the
 * topic's document stored in DocCode.
 */
public class DocumentView extends WebviewVideoPlay {

    @Override
    String address() {
        String doc = getIntent().getStringExtra("d_doc");
        return doc != null ? doc : pref.getDocCode();
    }
}
