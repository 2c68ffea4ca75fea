package ahmet0032.duplicatefilecleanertg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Shared set-up: files of the tests' own in the two folders MainActivity scans, removed again after
 * each test, and ways to reach the app's tabs as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTesting {
    static final String[] TAB_EXTENSIONS = {"txt", "png", "mp4", "mp3", "bin"};

    Application app;
    File scanned;
    File cache;

    @Before
    public void makeFolders() {
        app = RuntimeEnvironment.getApplication();
        scanned = new File(app.getString(R.string.traverse_directory), "cleaner-test");
        cache = new File("/mnt/sdcard/Android/data/org.telegram.messenger/cache/cleaner-test");
        removeFolders();
        scanned.mkdirs();
        cache.mkdirs();
    }

    @After
    public void removeFolders() {
        delete(scanned);
        delete(cache);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** A file of the given content; a .png gets a real picture whose width is the content's length. */
    static File write(File dir, String name, String content) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (name.endsWith(".png")) {
                Bitmap.createBitmap(content.length(), 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(content.getBytes());
            }
        }
        return file;
    }

    /** In every tab: a.x and b.x alike, c.x unlike them, and d.x in the cache folder. */
    void writeTabFiles() throws IOException {
        for (String ext : TAB_EXTENSIONS) {
            write(scanned, "a." + ext, "same");
            write(scanned, "b." + ext, "same");
            write(scanned, "c." + ext, "different");
            write(cache, "d." + ext, "cache-file");
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // the storage permission request
        shadowOf(app).clearNextStartedActivities();
        return activity;
    }

    /** Selects the tab as a swipe would and returns its page once laid out. */
    static View tab(MainActivity activity, int position) {
        TabsFragment.viewPager.setCurrentItem(position, false);
        idle();
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.containerView);
        Fragment page = tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return page.getView();
    }

    static ListView list(View page) {
        return (ListView) page.findViewById(R.id.installed_app_list);
    }

    static void click(View page, int id) {
        page.findViewById(id).performClick();
        idle();
    }
}
