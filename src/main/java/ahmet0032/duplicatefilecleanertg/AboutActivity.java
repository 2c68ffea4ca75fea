/*
 * Shows the about screen, filling its text view with a fixed label followed by the textView_about
 * string resource.
 */
package ahmet0032.duplicatefilecleanertg;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abouts);

        TextView textView = findViewById(R.id.textView3);
        textView.setText("Extended Pro Version: "+getString(R.string.textView_about));


    }
}
