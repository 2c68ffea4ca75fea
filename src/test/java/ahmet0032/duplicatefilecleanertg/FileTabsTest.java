/*
 * Drives each of the five category tabs of the launched main screen through Robolectric and checks
 * rows, counts, sizes, ticking, deletion, sharing, the duplicate and cache searches, and the
 * screens a row opens. The assertions expect files a, b and c in the scanned folder and d in the
 * cache folder, one set per tab extension. The parallel id arrays and files() use the same tab
 * index, 0 to 4: documents, pictures, videos, audio, other. This lets one loop body serve tabs
 * whose rows use different view ids. MainActivity's static lists are the shared state the tests
 * read beside the views, and every click helper calls idle() before the caller asserts.
 */
package ahmet0032.duplicatefilecleanertg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The five tabs: listing, sorting, ticking, deleting, sharing, finding and opening files. */
public class FileTabsTest extends AppTesting {
    /**
     * Tabs 3 and 4 reuse the document row ids, so audio and other rows are searched with the same
     * ids as document rows; an index above 4 throws ArrayIndexOutOfBoundsException.
     */
    static final int[] NAME = {R.id.list_app_name, R.id.list_app_name2, R.id.list_app_videoName, R.id.list_app_name, R.id.list_app_name};
    static final int[] DATE = {R.id.textView_lastmodify, R.id.textView_lastmodify2, R.id.textView_videoLastModify, R.id.textView_lastmodify, R.id.textView_lastmodify};
    static final int[] CHECK = {R.id.checkbox_selected, R.id.checkbox_selected2, R.id.checkbox_videoSelected, R.id.checkbox_selected, R.id.checkbox_selected};
    static final int[] ICON = {R.id.imageView, R.id.imageView2, R.id.videoView, R.id.imageView, R.id.imageView};
    static final int[] DETAILS = {R.id.imageDetailsButton, R.id.imagePictureDetailsButton, R.id.imageVideoDetailsButton, R.id.imageDetailsButton, R.id.imageDetailsButton};
    /**
     * Toast text for a successful duplicate search, by tab; the other-files tab reuses the
     * document message, and the test prefixes each one with the count.
     */
    static final int[] DUPLICATES_FOUND = {R.string.toast_duplicateDocFile_yes, R.string.toast_duplicateImageFile_yes,
            R.string.toast_duplicateVideoFile_yes, R.string.toast_duplicateSoundFile_yes, R.string.toast_duplicateDocFile_yes};

    /**
     * The array is built on each call, so it returns whatever list the static field holds at that
     * moment, even after a delete or rescan; the cast to List<FileItem> is unchecked.
     */
    static List<FileItem> files(int tab) {
        List<?>[] lists = {MainActivity.documentFiles, MainActivity.pictureFiles, MainActivity.videoFiles, MainActivity.audioFiles, MainActivity.otherFiles};
        return (List<FileItem>) lists[tab];
    }

    /**
     * getChildAt indexes the visible child views, not adapter positions, so the index matches the
     * data position only while the list is at its top and the row has been laid out.
     */
    static View row(View page, int index) {
        return list(page).getChildAt(index);
    }

    /**
     * Tab decides which name id to look up, because the row layouts differ per tab.
     */
    static String rowName(View page, int tab, int index) {
        return ((TextView) row(page, index).findViewById(NAME[tab])).getText().toString();
    }

    static CheckBox rowCheck(View page, int tab, int index) {
        return (CheckBox) row(page, index).findViewById(CHECK[tab]);
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The id is looked up inside the given row, so a view with the same id in another row is never
     * clicked.
     */
    static void clickRow(View page, int index, int id) {
        row(page, index).findViewById(id).performClick();
        idle();
    }

    /**
     * A dialog of another class would fail the cast, and with no dialog shown answerYes fails with
     * a NullPointerException.
     */
    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Presses the positive button of the latest dialog; the delete and store-search tests use it
     * as the confirmation.
     */
    static void answerYes() {
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Robolectric removes the intent from its queue, so each call gives the next started activity
     * and null once none is left; the share test relies on this for its nothing-ticked check.
     */
    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void everyTabListsItsFilesWithCountSizeAndDate() throws Exception {
        writeTabFiles();
        MainActivity activity = launch();
        // The same checks run for every tab, each page taken fresh by index.
        for (int t = 0; t < 5; t++) {
            String ext = TAB_EXTENSIONS[t];
            View page = tab(activity, t);
            // The expected total adds the three scanned files and the cached d file, so cache
            // files are counted and sized along with the rest.
            long total = new File(scanned, "a." + ext).length() + new File(scanned, "b." + ext).length()
                    + new File(scanned, "c." + ext).length() + new File(cache, "d." + ext).length();
            assertEquals("4", text(page, R.id.textViewFileCnt));
            assertEquals(FileUtils.formatSizeWhole(total), text(page, R.id.textViewAllSize));
            assertEquals(4, list(page).getAdapter().getCount());
            assertEquals("a." + ext, rowName(page, t, 0));
            // Dates are day first with minute precision, the same pattern FileUtilsTest expects in
            // FileItem.dateText.
            String date = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date(new File(scanned, "a." + ext).lastModified()));
            assertEquals(date, ((TextView) row(page, 0).findViewById(DATE[t])).getText().toString());
            assertTrue(page.findViewById(R.id.adView) instanceof AdView);
        }
        // Row 2 of the picture tab holds c.png; its thumbnail is as wide as "different" is long,
        // nine pixels, and the details test reads the same file as 9x8.
        ImageView thumbnail = (ImageView) row(tab(activity, 1), 2).findViewById(R.id.imageView2);
        assertEquals("different".length(), ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        // The document row only has to carry some drawable as its icon.
        assertNotNull(((ImageView) row(tab(activity, 0), 0).findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void spinnerSortsTheList() throws Exception {
        writeTabFiles();
        View page = tab(launch(), 0);
        ((Spinner) page.findViewById(R.id.spinner)).setSelection(3);
        // Position 3 is size descending (see SortSelectedListenerTest), and the rows must show
        // d.txt first and c.txt second.
        idle();
        assertEquals("d.txt", rowName(page, 0, 0));
        assertEquals("c.txt", rowName(page, 0, 1));
    }

    @Test
    public void selectAllAndRowTicksSetTheFilesSelection() throws Exception {
        writeTabFiles();
        MainActivity activity = launch();
        for (int t = 0; t < 5; t++) {
            View page = tab(activity, t);
            // Select-all toggles: the first press ticks all four files and row 3, the last row;
            // the second press clears them.
            click(page, R.id.checkBoxSelectAll);
            assertEquals(4, FileUtils.getSelectedItems(files(t)).size());
            assertTrue(rowCheck(page, t, 3).isChecked());
            click(page, R.id.checkBoxSelectAll);
            assertEquals(0, FileUtils.getSelectedItems(files(t)).size());
            assertFalse(rowCheck(page, t, 3).isChecked());
            // A tick on one row must select exactly the file at that position, so the checkbox
            // writes through to FileItem.selected.
            rowCheck(page, t, 1).performClick();
            assertEquals("b." + TAB_EXTENSIONS[t], FileUtils.getSelectedItems(files(t)).get(0).name);
        }
    }

    @Test
    public void deleteRemovesTickedFilesAfterConfirmation() throws Exception {
        writeTabFiles();
        MainActivity activity = launch();
        for (int t = 0; t < 5; t++) {
            View page = tab(activity, t);
            // ShadowDialog keeps every dialog shown during the test, including those from earlier
            // tabs, so the count is compared with its value before the press.
            int dialogs = ShadowDialog.getShownDialogs().size();
            click(page, R.id.btnDelete);
            assertEquals("nothing ticked, no dialog", dialogs, ShadowDialog.getShownDialogs().size());

            // After the tick and the confirmation, a must be gone from disk, the static list, the
            // adapter and the count text, and b must stay.
            rowCheck(page, t, 0).performClick();
            click(page, R.id.btnDelete);
            answerYes();
            assertFalse(new File(scanned, "a." + TAB_EXTENSIONS[t]).exists());
            assertTrue(new File(scanned, "b." + TAB_EXTENSIONS[t]).exists());
            assertEquals(3, files(t).size());
            assertEquals(3, list(page).getAdapter().getCount());
            assertEquals("3", text(page, R.id.textViewFileCnt));
            assertEquals(app.getString(R.string.toast_fileDelete_finish), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shareSendsTheTickedFiles() throws Exception {
        writeTabFiles();
        MainActivity activity = launch();
        for (int t = 0; t < 5; t++) {
            View page = tab(activity, t);
            click(page, R.id.btnShare);
            // With nothing ticked, no activity starts and the queue stays empty.
            assertNull("nothing ticked, nothing shared", nextStarted());

            // Rows 0 and 2 must come out as file URIs for a and c, in list order, under
            // EXTRA_STREAM of one ACTION_SEND_MULTIPLE intent.
            rowCheck(page, t, 0).performClick();
            rowCheck(page, t, 2).performClick();
            click(page, R.id.btnShare);
            Intent share = nextStarted();
            assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
            List<Uri> expected = new ArrayList<Uri>();
            expected.add(Uri.fromFile(new File(scanned, "a." + TAB_EXTENSIONS[t])));
            expected.add(Uri.fromFile(new File(scanned, "c." + TAB_EXTENSIONS[t])));
            assertEquals(expected, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void duplicatesAreTickedListedFirstAndDeletable() throws Exception {
        writeTabFiles();
        MainActivity activity = launch();
        for (int t = 0; t < 5; t++) {
            String ext = TAB_EXTENSIONS[t];
            View page = tab(activity, t);
            // The search moves a to the top and ticks only it; rows 1 and 2 stay unticked.
            click(page, R.id.btnDuplicate);
            assertEquals("a." + ext, rowName(page, t, 0));
            assertTrue(rowCheck(page, t, 0).isChecked());
            assertFalse(rowCheck(page, t, 1).isChecked());
            assertFalse(rowCheck(page, t, 2).isChecked());
            // The first toast is the count, 1, joined to the tab's message; the second is a's
            // formatted size joined to the savings text, so the saving counts only the ticked
            // file.
            assertTrue(ShadowToast.showedToast("1" + app.getString(DUPLICATES_FOUND[t])));
            long saved = new File(scanned, "a." + ext).length();
            assertTrue(ShadowToast.showedToast(FileUtils.formatSize(saved) + app.getString(R.string.toast_duplicate_save)));

            // Delete acts on the ticks the search left, with no manual tick.
            click(page, R.id.btnDelete);
            answerYes();
            assertFalse(new File(scanned, "a." + ext).exists());
            assertTrue(new File(scanned, "b." + ext).exists());
            assertEquals("3", text(page, R.id.textViewFileCnt));
        }
    }

    @Test
    public void cacheFilesAreTickedAndListedFirst() throws Exception {
        writeTabFiles();
        MainActivity activity = launch();
        for (int t = 0; t < 5; t++) {
            View page = tab(activity, t);
            // The cache search puts d, the only file under the cache folder, first in both the
            // view and the static list, and ticks only it.
            click(page, R.id.btnCache);
            assertEquals("d." + TAB_EXTENSIONS[t], rowName(page, t, 0));
            assertTrue(rowCheck(page, t, 0).isChecked());
            assertFalse(rowCheck(page, t, 1).isChecked());
            assertEquals("d." + TAB_EXTENSIONS[t], files(t).get(0).name);
            // As with duplicates, one toast gives the count and another gives d's formatted size.
            assertTrue(ShadowToast.showedToast("1" + app.getString(R.string.toast_cacheFile_yes)));
            long size = new File(cache, "d." + TAB_EXTENSIONS[t]).length();
            assertTrue(ShadowToast.showedToast(FileUtils.formatSize(size) + app.getString(R.string.toast_cacheFile_save)));
        }
    }

    @Test
    public void nothingFoundIsSaidAndNothingTicked() throws Exception {
        // Two files with different contents and nothing in the cache, so both searches report
        // nothing found and tick nothing.
        write(scanned, "a.txt", "one");
        write(scanned, "b.txt", "two");
        View page = tab(launch(), 0);
        click(page, R.id.btnDuplicate);
        assertEquals(app.getString(R.string.toast_duplicateDocFile_no), ShadowToast.getTextOfLatestToast());
        click(page, R.id.btnCache);
        assertEquals(app.getString(R.string.toast_cacheFile_no), ShadowToast.getTextOfLatestToast());
        assertEquals(0, FileUtils.getSelectedItems(MainActivity.documentFiles).size());
    }

    @Test
    public void documentsAndOtherOpenInAViewerElseOfferAStoreSearch() throws Exception {
        writeTabFiles();
        MainActivity activity = launch();
        clickRow(tab(activity, 0), 0, R.id.imageView);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("file://" + new File(scanned, "a.txt").getPath()), view.getData());
        assertEquals("text/plain", view.getType());

        // With checkActivities(true), startActivity throws when no activity resolves the intent,
        // which leads the app to its dialog offering a store search.
        shadowOf(app).checkActivities(true);
        // Search terms pair with tabs by index: document tab then other tab.
        String[] searches = {"document", "bin"};
        int[] tabs = {0, 4};
        for (int i = 0; i < 2; i++) {
            clickRow(tab(activity, tabs[i]), 0, R.id.imageView);
            assertEquals(app.getString(R.string.alert_docOpen_title), ((TextView) latestDialog().findViewById(R.id.alertTitle)).getText().toString());
            // Turned off before the answer so the store intent is recorded rather than thrown on,
            // and turned back on for the next tab.
            shadowOf(app).checkActivities(false);
            answerYes();
            assertEquals(Uri.parse("https://play.google.com/store/search?q=" + searches[i]), nextStarted().getData());
            shadowOf(app).checkActivities(true);
        }
    }

    @Test
    public void mediaOpenInTheAppsOwnScreens() throws Exception {
        writeTabFiles();
        MainActivity activity = launch();
        shadowOf(app).checkActivities(true);
        Class<?>[] screens = {FullImageActivity.class, FullVideoActivity.class, FullAudioActivity.class};
        // Tabs 1 to 3 open row 2, file c, in the app's own image, video and audio screens, with
        // the path in the filePath string extra; screens is indexed t - 1.
        for (int t = 1; t <= 3; t++) {
            clickRow(tab(activity, t), 2, ICON[t]);
            Intent open = nextStarted();
            assertEquals(screens[t - 1].getName(), open.getComponent().getClassName());
            assertEquals(new File(scanned, "c." + TAB_EXTENSIONS[t]).getPath(), open.getStringExtra("filePath"));
        }
        clickRow(tab(activity, 1), 2, R.id.imageView2);
        // Built from the intent just started, the full image is decoded from that path, as wide as
        // the thumbnail.
        FullImageActivity image = Robolectric.buildActivity(FullImageActivity.class, nextStarted()).setup().get();
        ImageView full = (ImageView) image.findViewById(R.id.fullImage);
        assertEquals("different".length(), ((BitmapDrawable) full.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void detailsShowNameDateSizePathAndResolution() throws Exception {
        writeTabFiles();
        MainActivity activity = launch();
        clickRow(tab(activity, 1), 2, DETAILS[1]);
        FileDetailsActivity details = Robolectric.buildActivity(FileDetailsActivity.class, nextStarted()).setup().get();
        ListView rows = (ListView) details.findViewById(R.id.listView_file_details);
        File file = new File(scanned, "c.png");
        // Expected rows in order: name, date with seconds, formatted size, path, and width x
        // height.
        String[] values = {"c.png", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(file.lastModified())),
                FileUtils.formatSize(file.length()), file.getPath(), "9x8"};
        assertEquals(values.length, rows.getAdapter().getCount());
        for (int i = 0; i < values.length; i++) {
            // getView with a null convertView inflates each row afresh, so all five rows can be
            // read without layout.
            View row = rows.getAdapter().getView(i, null, rows);
            assertEquals(values[i], ((TextView) row.findViewById(R.id.detail_value)).getText().toString());
        }

        // a video with no frame to read has no resolution row
        clickRow(tab(activity, 2), 2, DETAILS[2]);
        // Four rows: the same list without resolution.
        details = Robolectric.buildActivity(FileDetailsActivity.class, nextStarted()).setup().get();
        assertEquals(4, ((ListView) details.findViewById(R.id.listView_file_details)).getAdapter().getCount());
    }
}
