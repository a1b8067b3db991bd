/*
 * Hosts one fragment at a time in frame_files: each tab tap builds a new FragmentVideos or
 * FragmentDocuments and replaces what is there, so a tab's state isn't kept across switches. The
 * same show call recolours the tabs, the primary colour for the chosen one and gray for the other.
 */
package com.lanrania.smartrankers.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanrania.smartrankers.R;
import com.lanrania.smartrankers.fragments.FragmentDocuments;
import com.lanrania.smartrankers.fragments.FragmentVideos;

/**
 * The stored topic's videos and documents, one at a time behind two tabs (videos first).
 */
public class MainFiles extends BaseActivity {

    TextView t_videos, t_documents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_files);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        t_videos = findViewById(R.id.t_videos);
        t_documents = findViewById(R.id.t_documents);
        t_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new FragmentVideos(), t_videos, t_documents);
            }
        });
        t_documents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new FragmentDocuments(), t_documents, t_videos);
            }
        });
        show(new FragmentVideos(), t_videos, t_documents);
    }

    /**
     * replace removes the current fragment, and commit schedules the change instead of applying it
     * at once; tapping the active tab again still swaps in a fresh instance.
     */
    private void show(Fragment fragment, TextView selected, TextView other) {
        selected.setBackgroundColor(getResources().getColor(R.color.primary));
        other.setBackgroundColor(Color.GRAY);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_files, fragment).commit();
    }
}
