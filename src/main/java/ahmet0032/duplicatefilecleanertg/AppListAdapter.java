/*
 * Backs a list of audio FileItem rows. getView binds each row through a cached AppViewHolder, and
 * each item's own selected flag holds the checkbox state, so selection lives in the data rather
 * than in the views. The bulk operations first clear every selection, then ask DuplicateFinder for
 * a reduced list. When it finds anything, they swap in that list, redraw and report counts by
 * toast. removeDuplicates and removeItems also write the new list to MainActivity.audioFiles, so
 * that static field and this adapter share one list.
 */
package ahmet0032.duplicatefilecleanertg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

    /**
     * The removal methods replace this list as a whole rather than editing it. Positions given to
     * getView and removeItems index into whichever list is current.
     */
    private List<FileItem> items;
    private LayoutInflater inflater;
    private Context context;

    public AppListAdapter(Context con,List<FileItem> items) {
        this.context = con;
        this.inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    /**
     * Returns the count DuplicateFinder reports. On zero the list is kept as it was, but the
     * deselectAll call above has still cleared every selection.
     */
    public int removeDuplicates() {
        deselectAll();

        DuplicateFinder.DuplicateResult result = DuplicateFinder.findDuplicates(this.items);

        if(result.duplicateCount == 0){
            Toast.makeText(context,context.getString(R.string.toast_duplicateSoundFile_no), Toast.LENGTH_LONG).show();
        }else{
            items = result.files;
            MainActivity.audioFiles = items;
            notifyDataSetChanged();

            // The count is joined to the localized text by string concatenation, so 3 shows as "3"
            // followed by the toast_duplicateSoundFile_yes string.
            Toast.makeText(context,""+result.duplicateCount+context.getString(R.string.toast_duplicateSoundFile_yes), Toast.LENGTH_LONG).show();
            // A second toast shows the total FileUtils.sizeOf computes over the returned list,
            // formatted by FileUtils.formatSize.
            Toast.makeText(context,FileUtils.formatSize(FileUtils.sizeOf(result.files,true))+context.getString(R.string.toast_duplicate_save), Toast.LENGTH_LONG).show();
        }

        return result.duplicateCount;
    }

    /**
     * indices are positions in the current list. The list DuplicateFinder.excludeIndices returns
     * becomes the adapter's list and MainActivity.audioFiles.
     */
    public void removeItems(List<Integer> indices) {
        items = DuplicateFinder.excludeIndices(items, indices);
        MainActivity.audioFiles = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's list after the call, which is the unchanged list when no cache files
     * were found. This path does not assign MainActivity.audioFiles, so the caller gets the new
     * list through the return value.
     */
    public List<FileItem> clearCache() {
        deselectAll();

        DuplicateFinder.DuplicateResult result = DuplicateFinder.findCacheFiles(items);

        int cacheCount = result.duplicateCount;
        if(cacheCount == 0){
            Toast.makeText(context,context.getString(R.string.toast_cacheFile_no), Toast.LENGTH_LONG).show();
        }
        else{
            items = result.files;
            notifyDataSetChanged();

            Toast.makeText(context,""+cacheCount+context.getString(R.string.toast_cacheFile_yes), Toast.LENGTH_LONG).show();
            Toast.makeText(context,FileUtils.formatSize(FileUtils.sizeOf(items,true))+context.getString(R.string.toast_cacheFile_save), Toast.LENGTH_LONG).show();
        }

        return items;
    }

    /**
     * Sets the flag on every item, including rows not on screen. The redraw then lets visible
     * checkboxes pick up the new state in getView.
     */
    public void selectAll() {
        for(int i=0; i<items.size();i++){
            items.get(i).selected = true;
        }

        notifyDataSetChanged();

    }

    public void deselectAll() {
        for(int i=0; i<items.size();i++){
            items.get(i).selected = false;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself as an Integer, not the FileItem at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        AppViewHolder holder;

            if(view == null){
                holder = new AppViewHolder();
                view = inflater.inflate(R.layout.installed_app_list, viewGroup, false);
                holder.nameView = (TextView) view.findViewById(R.id.list_app_name);
                holder.sizeView =(TextView) view.findViewById(R.id.textView_size);
                holder.lastModifiedView =(TextView) view.findViewById(R.id.textView_lastmodify);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_selected);
                holder.iconView = (ImageView) view.findViewById(R.id.imageView);
                holder.detailsButton = (ImageView) view.findViewById(R.id.imageDetailsButton);
                view.setTag(holder);
            }
            else {
                holder = (AppViewHolder) view.getTag();
            }

            holder.nameView.setText(items.get(position).name);
            holder.sizeView.setText(FileUtils.formatSize(items.get(position).size));
            holder.lastModifiedView.setText(items.get(position).dateText);

            // The same music icon resource is decoded again on every bind.
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_music);
            holder.iconView.setImageBitmap(icon);

            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), FullAudioActivity.class);
                    // position is captured when the row is bound. The listener is replaced on each
                    // bind, so a recycled row opens the file it currently shows.
                    intent.putExtra("filePath", items.get(position).path);

                    v.getContext().startActivity(intent);
                }
            });

            // The listener must be replaced before setChecked below runs. In the other order, the
            // old listener, still bound to the row's previous position, would copy this item's
            // state onto that other item.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                        items.get(position).selected = true;
                    }
                    else{
                        items.get(position).selected = false;
                    }
                }
            });

            holder.detailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FileDetailsActivity.class);
                    intent.putExtra("fileContextDetails",items.get(position));
                    context.startActivity(intent);
                }
            });

        // This fires the new listener with the item's own value, so the item's data stays the
        // same.
        holder.checkBox.setChecked(items.get(position).selected);

        return view;
    }

    /**
     * Caches one row's child views and is stored as that row's tag.
     */
    static class AppViewHolder {
        TextView nameView;
        TextView sizeView;
        TextView lastModifiedView;
        CheckBox checkBox;
        ImageView iconView;
        ImageView detailsButton;
    }
}
