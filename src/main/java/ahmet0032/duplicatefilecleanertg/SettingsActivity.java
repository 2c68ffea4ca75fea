package ahmet0032.duplicatefilecleanertg;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The reminder interval, stored as "interval_time" in the default shared preferences, where
 * MainActivity listens for its changes.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
