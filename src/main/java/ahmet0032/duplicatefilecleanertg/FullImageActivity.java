/*
 * Shows the image at the "filePath" extra at full size; decodeFile returns null for an unreadable
 * file, which leaves the view empty.
 */
package ahmet0032.duplicatefilecleanertg;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

public class FullImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        ImageView view = findViewById(R.id.fullImage);
        view.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("filePath")));
    }
}
