/*
 * Plays a stream in a full-screen Vitamio VideoView with a media controller, taking its address
 * from the launching intent; without an address it shows a message and closes.
 */
package com.renlanix.garjamaharashtranews;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * Plays the "url" extra full screen.
 */
public class TvPlay extends AppCompatActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Vitamio.isInitialized(this);
        setContentView(R.layout.activity_tv_play);

        String url = getIntent().getStringExtra("url");
        if (url == null) {
            Toast.makeText(this, getString(R.string.no_url_for_live), Toast.LENGTH_SHORT).show();
            finish();
            // finish() does not end onCreate by itself, so this return keeps the code below from
            // touching the video view.
            return;
        }

        videoView = findViewById(R.id.videoView_tv);
        videoView.setMediaController(new MediaController(this));
        // Playback starts right after the URI is set; the MediaController supplies the on-screen
        // play, pause and seek controls.
        videoView.setVideoURI(Uri.parse(url));
        videoView.requestFocus();
        videoView.start();
    }
}
