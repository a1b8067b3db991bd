/*
 * Shows an animated GIF through Glide's asGif and waits for a tap on try-again; each tap asks
 * ConnectivityManager for the active network and moves on only when one exists.
 */
package com.lanrania.smartrankers.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrania.smartrankers.R;

/**
 * Offline screen. "Try again" goes back to Splash once a network is there, as
 * Utility.noInternetdialog does; while offline it stays.
 */
public class NoInternetConnectNew extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet_connect_new);
        ImageView imageView = findViewById(R.id.nointernet_image);
        Glide.with(this).asGif().load(R.drawable.no_internet).into(imageView);
        TextView tryagain = findViewById(R.id.tryagain);
        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // A non-null active network counts as online even if it is not yet connected;
                // Splash then starts fresh and this screen finishes, so Back doesn't return to it.
                if (connectivityManager.getActiveNetworkInfo() != null) {
                    startActivity(new Intent(getApplicationContext(), Splash.class));
                    finish();
                }
            }
        });
    }
}
