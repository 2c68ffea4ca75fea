/*
 * Plays the video at the path in the "filePath" extra with standard media controls, starting as
 * soon as the activity is created.
 */
package ahmet0032.duplicatefilecleanertg;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class FullVideoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video);
        VideoView videoView = findViewById(R.id.videoFullView);
        videoView.setVideoPath(getIntent().getStringExtra("filePath"));
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.start();
    }
}
