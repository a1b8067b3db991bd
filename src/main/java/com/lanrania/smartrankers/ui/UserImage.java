/*
 * Loads the address from the extra into img_user with Glide, falling back to the male drawable on
 * error, and sets the same address as the view's content description; the back view only finishes
 * the activity.
 */
package com.lanrania.smartrankers.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrania.smartrankers.R;

/**
 * Shows the picture whose address comes in the extra "mock".
 */
public class UserImage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_image);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView img_user = findViewById(R.id.img_user);
        img_user.setContentDescription(getIntent().getStringExtra("mock"));
        Glide.with(this).load(getIntent().getStringExtra("mock")).error(R.drawable.male).into(img_user);
    }
}
