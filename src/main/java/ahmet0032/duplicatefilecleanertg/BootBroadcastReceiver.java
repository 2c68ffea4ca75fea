/*
 * Schedules the next rescan alarm after the device finishes booting, and again whenever
 * AlarmReceiver asks for the next one-shot alarm. The interval comes from the interval_time
 * preference, and the alarm broadcasts to AlarmReceiver, which starts AlarmService.
 */
package ahmet0032.duplicatefilecleanertg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

public class BootBroadcastReceiver extends BroadcastReceiver {
    public void scheduleAlarm(Context context) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference is stored as a string with default "1"; a value Integer.valueOf cannot
        // parse throws NumberFormatException here.
        long reminderInterval = FileUtils.getIntervalMillis(Integer.valueOf(preferences.getString("interval_time", "1")));
        // Request code 0 and the same AlarmReceiver target as MainActivity.setAlarm name one
        // PendingIntent, so a new alarm replaces the pending one.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + reminderInterval, pIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarm.setExact(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + reminderInterval, pIntent);
        } else {
            // Before KitKat the alarm repeats on its own, firing first right away.
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    reminderInterval, pIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
        {
            // Set the alarm here.
            Intent i = new Intent(context, MainActivity.class);
            // A receiver is not an activity, so starting one needs FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            scheduleAlarm(context);
        }
    }
}
