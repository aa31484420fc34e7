/*
 * Builds the screen from activity_video with a tinted status bar, makes the back text finish the
 * activity, and gives the video view its source in onCreate. onPause and onDestroy forward to the
 * view's pause and release, so the view must be found in onCreate before either of them runs.
 */
package com.welvenix.guitartuna;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.githang.statusbar.StatusBarCompat;

import org.song.videoplayer.DemoQSVideoView;

/**
 * The tuner's "lx" screen: one video view, set up from a fixed URL like HxFragment's. Pausing the
 * screen pauses the video; destroying it releases the player.
 */
public class VideoActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView back;

    public DemoQSVideoView videoView;

    private void initializePlayer() {
        String url = "https://media.example/storage/lx.mp4";
        videoView.setUp(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bg), false);
        back = findViewById(R.id.activity_video_back);
        videoView = findViewById(R.id.activity_video_view);
        back.setOnClickListener(this);
        initializePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back view is registered with this listener, so only its id is handled.
            case R.id.activity_video_back:
                finish();
                break;
        }
    }
}
