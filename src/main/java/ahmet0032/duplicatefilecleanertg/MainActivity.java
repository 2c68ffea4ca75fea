/*
 * Hosts the main screen. It asks for storage permission, schedules the periodic rescan alarm from
 * the interval preference, shows the tabs fragment and a navigation drawer, and scans storage into
 * static category lists. Those static lists are shared app state: AlarmService refills them from
 * its worker thread, and the permission callback refills them after a grant. From onCreate to
 * onDestroy the activity listens to preference changes and reschedules the alarm on each one. The
 * drawer's click handler maps list positions to actions, so it depends on the order in which items
 * are added.
 */
package ahmet0032.duplicatefilecleanertg;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Full scan result; the five lists below are its subsets by category string, refilled
         * together each time it is rescanned.
         */
        public static List<FileItem> allFiles;

        public static List<FileItem> documentFiles;
        public static List<FileItem> pictureFiles;
        public static List<FileItem> videoFiles;
        public static List<FileItem> audioFiles;
        public static List<FileItem> otherFiles;

        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;

        SharedPreferences preferences;
        public AlarmManager alarmManager;
        PendingIntent alarmPendingIntent;
        Intent alarmIntent;
        /**
         * 12 hours in milliseconds, since 1000*60*60*12 = 43,200,000; loadPreferences overwrites
         * it in onCreate before it is used.
         */
        private long reminderInterval = 1000*60*60*12; // default 12 hours

        DrawerLayout drawerLayout;
        /**
         * Returns true when write access to external storage is already granted. Otherwise it asks
         * for access with request code 1 and returns false, and the answer arrives later in
         * onRequestPermissionsResult under case 1.
         */
        private boolean requestStoragePermission() {

        int storagePermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> permissionsNeeded = new ArrayList<String>();

        if (storagePermissionResult != PackageManager.PERMISSION_GRANTED) { permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE); }
        if (!permissionsNeeded.isEmpty()) {

            ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 1);
            return false;

        } else {

            return true;

        }

    }

    private void loadPreferences(){

            // Same parsing as BootBroadcastReceiver: the string preference, default "1", goes
            // through FileUtils.getIntervalMillis.
            reminderInterval = FileUtils.getIntervalMillis(Integer.valueOf(preferences.getString("interval_time", "1")));
            // Until onDestroy unregisters it, every later preference change reschedules the alarm
            // through onSharedPreferenceChanged.
            preferences.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * -1 cancels the pending alarm instead of scheduling one; the cancel is skipped while
     * alarmManager is still null, that is, before this activity has set any alarm.
     */
    public void setAlarm(long reminderInterval){
            if(reminderInterval == -1) {
                if(alarmManager!= null){
                    alarmManager.cancel(alarmPendingIntent);
                }
            } else {
                alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
                alarmIntent = new Intent(this, AlarmReceiver.class);
                // Request code 0 and the AlarmReceiver target give the same PendingIntent that
                // BootBroadcastReceiver uses, so an alarm set here replaces one set there.
                alarmPendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MINUTE, 1);
                // From Marshmallow on, the exact alarm also fires in idle mode. On KitKat and
                // later it fires once, and AlarmReceiver sets the next one. Earlier versions
                // repeat on their own, firing first right away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                            System.currentTimeMillis() + reminderInterval, alarmPendingIntent);

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + reminderInterval, alarmPendingIntent);
                } else
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), reminderInterval, alarmPendingIntent);
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        // The request runs asynchronously and its result is not checked, so onCreate continues and
        // scans straight away; after a grant, the callback scans again.
        requestStoragePermission();
        setContentView(R.layout.activity_main);

        // preferences must be set before loadPreferences, which reads it and registers this
        // activity as a listener.
        preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        loadPreferences();
        setAlarm(reminderInterval);

        // Rebuilt with the same identity as in setAlarm, so the cancel in
        // onSharedPreferenceChanged reaches the alarm set just above.
        alarmPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0);



        // Launch main content
        drawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.containerView,new TabsFragment()).commit();

        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);

        // The toggle ties the toolbar's navigation button to the drawer; it is registered as a
        // drawer listener and synced further down.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.app_name,R.string.app_name);

        ListView drawerListView = (ListView) findViewById(R.id.left_drawer);

        // The order of these seven items fixes the positions the click handler checks: 0 contact,
        // 1 rate, 2 and 3 the two pro store pages, 4 developer page, 5 settings, 6 about.
        List<DrawerItem> navigationList = new ArrayList<DrawerItem>();

        Drawable messageIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_mail, null);
        Drawable marketIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_market, null);
        Drawable rateUsIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_rate, null);
        Drawable aboutIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_information, null);
        Drawable proIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_pro, null);
        Drawable settingIcon =  ResourcesCompat.getDrawable(getResources(), R.drawable.icon_settings, null);

        navigationList.add(new DrawerItem(getString(R.string.navigation_list_contact), messageIcon));
        navigationList.add(new DrawerItem(getString(R.string.navigation_list_rateUs), rateUsIcon));
        navigationList.add(new DrawerItem("Pro Version", proIcon));
        navigationList.add(new DrawerItem("Extended Pro Version", proIcon));
        navigationList.add(new DrawerItem(getString(R.string.navigation_list_market), marketIcon));
        navigationList.add(new DrawerItem(getString(R.string.action_settings), settingIcon));
        navigationList.add(new DrawerItem(getString(R.string.navigation_list_about), aboutIcon));

        drawerListView.setAdapter(new DrawerAdapter(this.getApplicationContext(), navigationList));
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    String mail = getString(R.string.email_to);
                    String subject = getString(R.string.email_subject);
                    String message = getString(R.string.email_message);

                    // ACTION_SEND with recipient, subject and body prefilled from string
                    // resources, offered through a chooser.
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
                    email.putExtra(Intent.EXTRA_SUBJECT, subject);
                    email.putExtra(Intent.EXTRA_TEXT, message);

                    //need this to prompts email client only
                    email.setType("message/rfc822");
                    startActivity(Intent.createChooser(email, getString(R.string.email_startactivity)));
                } else if (position == 1) {
                    try {
                        // The store link resource plus this app's own package name opens its
                        // listing.
                        Uri uri = Uri.parse(getString(R.string.play_detail_link) + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_webbrowser_exception), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                } else if (position == 2) {
                    try {
                        // Fixed package names after the same link prefix open the listings of
                        // other apps.
                        Uri uri = Uri.parse(getString(R.string.play_detail_link) + "exampledev.duplicatefilecleanerprotg");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_webbrowser_exception), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                } else if (position == 3) {
                    try {
                        Uri uri = Uri.parse(getString(R.string.play_detail_link) + "exampledev.filecleanerfoldertg");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_webbrowser_exception), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                } else if (position == 4) {
                    String url = getString(R.string.play_developer_link);
                    // Fire play store using defined url
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_webbrowser_exception), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                } else if (position == 5) {
                    Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                    startActivity(intent);
                } else if (position == 6) {

                    Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
                    startActivity(intent);
                }
            }
        }
        );

        drawerLayout.addDrawerListener(toggle);
        // syncState sets the toolbar icon to match whether the drawer is open.
        toggle.syncState();

        // Two roots are scanned: the directory from the traverse_directory resource and a fixed
        // app data folder on external storage.
        List<String> traverseDirectories = new ArrayList<String>();
        traverseDirectories.add(getString(R.string.traverse_directory));
        traverseDirectories.add("/mnt/sdcard/Android/data/org.telegram.messenger/");

        // The scan finishes before onCreate returns; AlarmService later rescans only the resource
        // directory.
        allFiles = FileScanner.scan(traverseDirectories);
        documentFiles = FileUtils.filterByCategory(allFiles, "document");
        pictureFiles  = FileUtils.filterByCategory(allFiles, "picture");
        videoFiles    = FileUtils.filterByCategory(allFiles, "video");
        audioFiles    = FileUtils.filterByCategory(allFiles, "audio");
        otherFiles    = FileUtils.filterByCategory(allFiles, "other");

    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

             // Matches request code 1 used in requestStoragePermission.
             case 1: {

                // An interrupted request delivers empty arrays, in which case nothing happens.
                if (grantResults.length > 0) {

                    // Only one permission is ever requested, so the first result decides.
                    boolean permissionResult = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (permissionResult) {

                        Toast.makeText(getApplicationContext(), getString(R.string.toast_permissionGrant_ok), Toast.LENGTH_LONG).show();
                        List<String> traverseDirectories = new ArrayList<String>();
                        traverseDirectories.add(getString(R.string.traverse_directory));
                        traverseDirectories.add("/mnt/sdcard/Android/data/org.telegram.messenger/");

                        // Repeats the onCreate scan now that access is granted, replacing all six
                        // static lists.
                        allFiles = FileScanner.scan(traverseDirectories);
                        documentFiles = FileUtils.filterByCategory(allFiles, "document");
                        pictureFiles  = FileUtils.filterByCategory(allFiles, "picture");
                        videoFiles    = FileUtils.filterByCategory(allFiles, "video");
                        audioFiles    = FileUtils.filterByCategory(allFiles, "audio");
                        otherFiles    = FileUtils.filterByCategory(allFiles, "other");


                    } else {

                        Toast.makeText(getApplicationContext(), getString(R.string.toast_permissionGrant_deny), Toast.LENGTH_LONG).show();

                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in loadPreferences, so the destroyed activity is no longer
        // called back.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A change to any key reschedules, not only a change to interval_time, and the interval is
        // always reread from that key.
        long value = FileUtils.getIntervalMillis(Integer.valueOf(preferences.getString("interval_time", "1")));
        if(alarmManager!= null){
            // Cancelling first drops the pending alarm; for -1, setAlarm only cancels, so the
            // reminder stays off.
            alarmManager.cancel(alarmPendingIntent);
        }
        setAlarm(value);
        // value/3600000 turns milliseconds into whole hours: 43,200,000 gives 12, and -1 gives 0
        // because integer division truncates.
        Toast.makeText(getApplicationContext(),"Reminder time was setted "+value/3600000+" hour",Toast.LENGTH_LONG).show();

    }
}
