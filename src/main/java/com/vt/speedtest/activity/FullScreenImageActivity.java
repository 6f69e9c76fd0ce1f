/*
 * Loads the image URL from the "photo_url" extra into one full-screen ImageView with Picasso when
 * the activity is created.
 */
package com.vt.speedtest.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.vt.speedtest.R;

/**
 * Shows the picture of the extra "photo_url" on the whole screen.
 */
public class FullScreenImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        ImageView imageView = findViewById(R.id.ivFullScreenImage);
        // Picasso fetches asynchronously and sets the bitmap into the view once it arrives.
        Picasso.get().load(getIntent().getStringExtra("photo_url")).into(imageView);
    }
}
