/*
 * Shows a stream full screen: the string in the URL extra is parsed into a Uri and handed to the
 * layout's VideoView, which is started at once.
 */
package com.quanorex.livetvmobile.playermodule;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import com.quanorex.livetvmobile.R;

/**
 * Plays the stream link given in the "URL" extra in Android's VideoView.
 */
public class vplayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vplayer);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("URL")));
        // start may come right after setVideoURI because VideoView prepares the source
        // asynchronously and begins playing once it is prepared.
        videoView.start();
    }
}
