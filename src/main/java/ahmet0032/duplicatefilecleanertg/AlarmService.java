/*
 * Runs the background rescan that the alarm triggers. It rescans the configured directory,
 * refreshes the category lists held in MainActivity's static fields, looks for duplicates and
 * posts one notification summing up the result. IntentService calls onHandleIntent on a worker
 * thread, so the scan stays off the main thread, but it still writes the same static lists that
 * MainActivity fills. Tapping the notification opens MainActivity.
 */
package ahmet0032.duplicatefilecleanertg;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class AlarmService extends IntentService {
    private NotificationManager notificationManager;
    private PendingIntent pendingIntent;

    public AlarmService() {
        super("AlarmService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("BANANEALARM", "Alarm Service has started.");

        Context context = this.getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent on every run, so each
        // notification opens MainActivity the same way.
        pendingIntent = PendingIntent.getActivity(context, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        String title = getString(R.string.app_name);
        Resources res = this.getResources();
        NotificationCompat.Builder builder = null;
        Notification notification = null;



        builder = new NotificationCompat.Builder(this);
        /*this code is a duplicate code. Init List on MainActivity*/

        MainActivity.allFiles = FileScanner.scan(getString(R.string.traverse_directory));
        MainActivity.documentFiles = FileUtils.filterByCategory(MainActivity.allFiles,"document");
        MainActivity.pictureFiles  = FileUtils.filterByCategory(MainActivity.allFiles,"picture");
        MainActivity.videoFiles    = FileUtils.filterByCategory(MainActivity.allFiles,"video");
        MainActivity.audioFiles    = FileUtils.filterByCategory(MainActivity.allFiles,"audio");
        MainActivity.otherFiles    = FileUtils.filterByCategory(MainActivity.allFiles,"other");

        // duplicateCount is the number of duplicate groups, not of files: three copies of one
        // photo give a count of 1.
        DuplicateFinder.DuplicateResult duplicates = DuplicateFinder.findDuplicates(MainActivity.allFiles);
        String notifyText = null;
        // With no groups the text is the no-result string resource; otherwise it joins the group
        // count, the size that FileUtils.sizeOf formats for the reordered list, and a resource
        // suffix.
        if (duplicates.duplicateCount == 0) {
            notifyText = getString(R.string.toast_cacheFile_no);
        } else {
            notifyText = duplicates.duplicateCount + " files found " + FileUtils.formatSize(FileUtils.sizeOf(duplicates.files, true)) + getString(R.string.toast_duplicate_save);
        }

        builder.setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.ic_launcher))
                .setTicker("ticker")
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(notifyText);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notification = builder.build();
        // The fixed id 1 makes each run replace the previous notification instead of adding
        // another.
        notificationManager.notify(1, notification);

        Log.i("BANANEALARM", "Notifications sent.");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
