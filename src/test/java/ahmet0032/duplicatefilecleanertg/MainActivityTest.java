/*
 * Launches the main screen under Robolectric with files in the scanned and cache folders and
 * checks startup, the storage-permission answer, the navigation drawer and the reminder alarm. It
 * checks that startup shows five titled tabs, requests write storage permission, sorts the scanned
 * and cached files into the static category lists, and schedules the AlarmManager reminder. A
 * later permission result rescans only when granted. Each drawer row starts its own intent.
 * Changing the interval in SettingsActivity reschedules the same reminder. Alarm checks go through
 * alarmDelay, which also verifies the alarm targets AlarmReceiver.
 */
package ahmet0032.duplicatefilecleanertg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.ListPreference;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** The main screen: start, storage answer, drawer and the reminder interval from Settings. */
public class MainActivityTest extends AppTesting {

    long alarmDelay() {
        // Takes the next alarm from the shadow AlarmManager and checks that its PendingIntent was
        // made for AlarmReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The delay is measured against the wall clock now, so it is a little shorter than the
        // interval set at scheduling time.
        return alarm.getTriggerAtMs() - System.currentTimeMillis();
    }

    static void assertHours(long hours, long delay) {
        // One minute of slack, 60000 ms, covers the time between scheduling and measuring; hours
        // are turned into milliseconds at 3600000 each.
        assertTrue("alarm in " + delay + " ms", Math.abs(hours * 3600000 - delay) < 60000);
    }

    @Test
    public void launchShowsTabsAsksForStorageAndSortsScannedFilesIntoCategories() throws Exception {
        // One file per category in the scanned folder plus f.txt in the cache, so allFiles counts
        // six and documentFiles holds a.pdf and f.txt.
        for (String name : new String[] {"a.pdf", "b.jpg", "c.mp4", "d.wav", "e.zip"}) {
            write(scanned, name, name);
        }
        write(cache, "f.txt", "f");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
        int[] titles = {R.string.tab_title_doc, R.string.tab_title_image, R.string.tab_title_video, R.string.tab_title_audio, R.string.tab_title_other};
        assertEquals(5, TabsFragment.tabLayout.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(activity.getString(titles[i]), TabsFragment.tabLayout.getTabAt(i).getText().toString());
        }
        // Write storage is the only permission requested.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        assertEquals(6, MainActivity.allFiles.size());
        assertEquals(2, MainActivity.documentFiles.size());
        assertEquals("b.jpg", MainActivity.pictureFiles.get(0).name);
        assertEquals("c.mp4", MainActivity.videoFiles.get(0).name);
        assertEquals("d.wav", MainActivity.audioFiles.get(0).name);
        assertEquals("e.zip", MainActivity.otherFiles.get(0).name);
        // Launch schedules the reminder at the default of 12 hours.
        assertHours(12, alarmDelay());
    }

    @Test
    public void storageAnswerRescansWhenGrantedAndSaysSoWhenDenied() throws Exception {
        MainActivity activity = launch();
        // Written after launch, so late.mp3 appears only if the permission answer triggers a
        // rescan.
        write(scanned, "late.mp3", "late");
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.toast_permissionGrant_deny), ShadowToast.getTextOfLatestToast());
        assertEquals(0, MainActivity.audioFiles.size());

        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(app.getString(R.string.toast_permissionGrant_ok), ShadowToast.getTextOfLatestToast());
        assertEquals("late.mp3", MainActivity.audioFiles.get(0).name);
    }

    @Test
    public void drawerRowsOpenMailStoreSettingsAndAbout() {
        MainActivity activity = launch();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Seven rows; row 5 carries the Settings title.
        assertEquals(7, drawer.getAdapter().getCount());
        TextView title = (TextView) drawer.getAdapter().getView(5, null, drawer).findViewById(R.id.drawer_title);
        assertEquals(app.getString(R.string.action_settings), title.getText().toString());

        String details = app.getString(R.string.play_detail_link);
        String[] opened = {null, details + app.getPackageName(), details + "exampledev.duplicatefilecleanerprotg",
                details + "exampledev.filecleanerfoldertg", app.getString(R.string.play_developer_link),
                SettingsActivity.class.getName(), AboutActivity.class.getName()};
        // Each click starts one activity, taken off the queue in turn. Row 0 wraps a mail intent
        // in a chooser with the address in EXTRA_EMAIL, rows 1 to 4 open store and developer URLs
        // as data, and rows 5 and 6 name the Settings and About classes.
        for (int position = 0; position < 7; position++) {
            drawer.performItemClick(null, position, position);
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (position == 0) {
                Intent mail = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
                assertArrayEquals(new String[] {app.getString(R.string.email_to)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            } else if (position < 5) {
                assertEquals(opened[position], intent.getDataString());
            } else {
                assertEquals(opened[position], intent.getComponent().getClassName());
            }
        }

        // With resolution checked, the store link finds no handler and the app shows its web
        // browser exception toast.
        shadowOf(app).checkActivities(true);
        drawer.performItemClick(null, 1, 1);
        assertEquals(app.getString(R.string.toast_webbrowser_exception), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsIntervalReschedulesTheReminder() {
        launch();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListPreference interval = (ListPreference) settings.findPreference("interval_time");
        // The stored default is "1", the 12-hour index.
        assertEquals("1", interval.getValue());

        // Choosing index "2" must reschedule the alarm for 24 hours and toast the text exactly as
        // the app words it.
        interval.setValue("2");
        idle();
        assertHours(24, alarmDelay());
        assertEquals("Reminder time was setted 24 hour", ShadowToast.getTextOfLatestToast());
    }
}
