/*
 * Plays the file named by the "filePath" extra in a VideoView with standard playback controls,
 * starting at once. The surface is placed above the window, and its background is made
 * transparent.
 */
package ahmet0032.duplicatefilecleanertg;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class FullAudioActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_audio);
        VideoView videoView = findViewById(R.id.audioFullView);
        videoView.setVideoPath(getIntent().getStringExtra("filePath"));
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.start();
        videoView.setZOrderOnTop(true);
        videoView.setBackgroundColor(Color.TRANSPARENT);
    }
}
