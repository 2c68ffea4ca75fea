/*
 * Calls SortSelectedListener.onItemSelected directly for each spinner position on four items with
 * distinct sizes and dates and reads the list order after each call. The listener sorts the list
 * it was given in place and notifies the adapter, which a DataSetObserver counts. The expected
 * strings show the positions: 0 name ascending ignoring case, 1 name descending, 2 size ascending,
 * 3 size descending, 4 date ascending, 5 date descending. Position 6 sends no notification.
 */
package ahmet0032.duplicatefilecleanertg;

import static org.junit.Assert.assertEquals;

import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SortSelectedListenerTest {

    static FileItem item(String name, long size, long lastModified) {
        FileItem item = new FileItem();
        item.name = name;
        item.size = size;
        item.lastModified = lastModified;
        return item;
    }

    @Test
    public void eachSpinnerPositionSortsByItsKeyAndDirection() {
        List<FileItem> files = new ArrayList<FileItem>(Arrays.asList(item("b", 5, 300), item("C", 900, 100), item("a", 40, 200), item("B", 40, 400)));
        // A one-element array, so the anonymous observer can increment the count.
        final int[] changes = {0};
        ArrayAdapter<FileItem> adapter = new ArrayAdapter<FileItem>(RuntimeEnvironment.getApplication(), 0, files);
        adapter.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        SortSelectedListener listener = new SortSelectedListener(files, adapter);
        // equal keys keep the order of the sort before
        String[] expected = {"abBC", "CbBa", "bBaC", "CBab", "CabB", "BbaC"};
        // Each sort starts from the last one's order: at position 2, B and a both weigh 40 and
        // stay as position 1 left them, B before a.
        for (int position = 0; position < 6; position++) {
            listener.onItemSelected(null, null, position, position);
            StringBuilder order = new StringBuilder();
            for (FileItem file : files) {
                order.append(file.name);
            }
            assertEquals("position " + position, expected[position], order.toString());
        }
        // One notification per position 0 to 5, and none for 6.
        assertEquals(6, changes[0]);
        listener.onItemSelected(null, null, 6, 6);
        assertEquals(6, changes[0]);
    }
}
