/*
 * Checks the background work. An alarm broadcast starts AlarmService, which rescans and posts
 * notification 1 telling what removing duplicates would save. A boot broadcast opens MainActivity
 * and schedules a first alarm, and firing that alarm schedules the next.
 */
package ahmet0032.duplicatefilecleanertg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

/** The reminder alarm and the start after boot. */
public class BackgroundTest extends AppTesting {

    /**
     * Delivers the alarm, expects the receiver to start AlarmService, and runs that service's work
     * directly in the test before reading notification 1.
     */
    Notification reminder(Intent alarm) {
        app.sendBroadcast(alarm);
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(AlarmService.class, started).create().get().onHandleIntent(started);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void reminderRescansAndNotifiesWhatDuplicatesWouldSave() throws Exception {
        write(scanned, "a.mp3", "same");
        write(scanned, "b.mp3", "same");
        write(scanned, "c.doc", "different");
        launch();
        // Launching MainActivity schedules the alarm; its PendingIntent's saved intent is the
        // broadcast the alarm would send.
        Intent alarm = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation).getSavedIntent();

        Notification notification = reminder(alarm);
        // a.mp3 and b.mp3 both hold "same" (4 bytes), so there is one group and one spare copy of
        // 4 bytes, giving "1 files found 4 B". The unlike c.doc adds nothing.
        assertEquals("1 files found 4 B" + app.getString(R.string.toast_duplicate_save), shadowOf(notification).getContentText());
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The rescan fills the audio list with the two .mp3 files; c.doc is not among them.
        assertEquals(2, MainActivity.audioFiles.size());

        // With b.mp3 now holding other content no copies remain, so the next reminder posts the
        // nothing-found text.
        write(scanned, "b.mp3", "changed");
        notification = reminder(alarm);
        assertEquals(app.getString(R.string.toast_cacheFile_no), shadowOf(notification).getContentText());
    }

    @Test
    public void bootOpensMainActivityAndSchedulesTheReminder() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The activity is started from a broadcast rather than an activity, which Android only
        // allows with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm first = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(first);

        // Firing the first alarm must leave a further alarm scheduled, so reminders keep
        // repeating.
        app.sendBroadcast(shadowOf(first.operation).getSavedIntent());
        idle();
        assertNotNull("the next reminder", shadowOf(alarms).getNextScheduledAlarm());
    }
}
