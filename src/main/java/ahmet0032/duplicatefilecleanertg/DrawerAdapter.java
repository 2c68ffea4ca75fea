/*
 * Binds a list of DrawerItem entries to navigation drawer rows. Count and items come from the list
 * given at construction, the row id is the position, and each row shows the entry's icon and
 * title.
 */
package ahmet0032.duplicatefilecleanertg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the navigation drawer, each the item's icon and title.
 */
public class DrawerAdapter extends BaseAdapter {

    private List<DrawerItem> items;
    private LayoutInflater inflater;

    public DrawerAdapter(Context context, List<DrawerItem> items) {
        // The inflater is fetched once from the context's system services and reused for every new
        // row.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // A recycled row keeps its layout and only gets a new icon and title; a new row is
        // inflated unattached, since the list view adds it itself.
        if (view == null) {
            view = inflater.inflate(R.layout.drawer_list_item, viewGroup, false);
        }
        ((ImageView) view.findViewById(R.id.drawer_icon)).setImageDrawable(items.get(position).icon);
        ((TextView) view.findViewById(R.id.drawer_title)).setText(items.get(position).title);
        return view;
    }
}
