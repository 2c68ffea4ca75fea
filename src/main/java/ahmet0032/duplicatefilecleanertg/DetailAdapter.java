/*
 * Binds a list of DetailItem label and value pairs to list rows. The count and items come straight
 * from the list given at construction, the row id is the position, and each row shows one item's
 * label and value in two text views.
 */
package ahmet0032.duplicatefilecleanertg;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of FileDetailsActivity, each a label and its value.
 */
public class DetailAdapter extends BaseAdapter {

    private Activity activity;
    private List<DetailItem> items;

    public DetailAdapter(Activity activity, List<DetailItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused and only its two texts are rewritten. A new row is inflated
        // against the parent for its layout parameters but not attached, since the list view
        // attaches rows itself.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.detail_list_item, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.detail_label)).setText(items.get(position).label);
        ((TextView) view.findViewById(R.id.detail_value)).setText(items.get(position).value);
        return view;
    }
}
