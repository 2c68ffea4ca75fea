package ahmet0032.duplicatefilecleanertg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("BANANEALARM", "BroadcastReceiver has received alarm intent.");

        // The receiver hands each alarm to AlarmService, which rescans and posts the notification.
        Intent serviceIntent = new Intent(context, AlarmService.class);
        context.startService(serviceIntent);
        // From KitKat each alarm fires once, so the next one is set here; older devices repeat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            new BootBroadcastReceiver().scheduleAlarm(context);
        }
    }
}
