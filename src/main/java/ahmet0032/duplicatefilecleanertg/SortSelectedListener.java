/*
 * Sorts a list of FileItem in place by name, size or last-modified time, ascending or descending,
 * according to the chosen spinner position, then tells the adapter to redraw. It holds the list
 * object it was built with. It therefore reorders what the adapter shows only while the adapter
 * displays that same list, which is why callers create a new listener after the list is replaced.
 * Each order is a small comparator whose compare delegates to a named helper.
 */
package ahmet0032.duplicatefilecleanertg;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortSelectedListener implements AdapterView.OnItemSelectedListener {

    private List<FileItem> items;
    private BaseAdapter adapter;

    public SortSelectedListener(List<FileItem> fileItems, BaseAdapter baseAdapter) {
        this.items = fileItems;
        this.adapter = baseAdapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Positions 0 to 5 select the six orders in the order of these branches. Any other
        // position leaves the list untouched and nothing is redrawn.
        if (position == 0) { // name asc

            // Collections.sort is stable, so items that compare equal, such as two files of the
            // same size, keep their previous relative order.
            Collections.sort(items, new NameAscComparator());
            adapter.notifyDataSetChanged();

        } else if (position == 1) { // name desc

            Collections.sort(items, new NameDescComparator());
            adapter.notifyDataSetChanged();

        } else if (position == 2) { // size asc

            Collections.sort(items, new SizeAscComparator());
            adapter.notifyDataSetChanged();

        } else if (position == 3) { // size desc

            Collections.sort(items, new SizeDescComparator());
            adapter.notifyDataSetChanged();

        } else if (position == 4) { // date asc

            Collections.sort(items, new DateAscComparator());
            adapter.notifyDataSetChanged();

        } else if (position == 5) { // date desc

            Collections.sort(items, new DateDescComparator());
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    class NameAscComparator implements Comparator<FileItem> {

        public int compareNameAsc(FileItem fi1, FileItem fi2) {
            // Case is ignored, so "b.mp3" sorts after "A.mp3", although lowercase letters follow
            // uppercase in a plain compareTo.
            return fi1.name.compareToIgnoreCase(fi2.name);
        }

        @Override
        public int compare(FileItem fi1, FileItem fi2) {
            return compareNameAsc(fi1, fi2);
        }
    }

    class NameDescComparator implements Comparator<FileItem> {

        public int compareNameDesc(FileItem fi1, FileItem fi2) {
            // Swapping the arguments reverses the order without negating the result.
            return fi2.name.compareToIgnoreCase(fi1.name);
        }

        @Override
        public int compare(FileItem fi1, FileItem fi2) {
            return compareNameDesc(fi1, fi2);
        }
    }

    class DateAscComparator implements Comparator<FileItem> {

        public int compareDateAsc(FileItem fi1, FileItem fi2) {
            // Comparing boxed Long values gives a negative result for 1000 against 2000, so the
            // older file comes first.
            return Long.valueOf(fi1.lastModified).compareTo(Long.valueOf(fi2.lastModified));
        }

        @Override
        public int compare(FileItem fi1, FileItem fi2) {
            return compareDateAsc(fi1, fi2);
        }
    }

    class DateDescComparator implements Comparator<FileItem> {

        public int compareDateDesc(FileItem fi1, FileItem fi2) {
            return Long.valueOf(fi2.lastModified).compareTo(Long.valueOf(fi1.lastModified));
        }

        @Override
        public int compare(FileItem fi1, FileItem fi2) {
            return compareDateDesc(fi1, fi2);
        }
    }

    class SizeAscComparator implements Comparator<FileItem> {

        public int compareSizeAsc(FileItem fi1, FileItem fi2) {

            return Long.valueOf(fi1.size).compareTo(Long.valueOf(fi2.size));

        }

        @Override
        public int compare(FileItem fi1, FileItem fi2) {
            return compareSizeAsc(fi1, fi2);
        }
    }

    class SizeDescComparator implements Comparator<FileItem> {

        public int compareSizeDesc(FileItem fi1, FileItem fi2) {

            return Long.valueOf(fi2.size).compareTo(Long.valueOf(fi1.size));

        }

        @Override
        public int compare(FileItem fi1, FileItem fi2) {
            return compareSizeDesc(fi1, fi2);
        }
    }
}
