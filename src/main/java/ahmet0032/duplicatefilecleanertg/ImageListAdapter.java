/*
 * Backs the image list. Rows show a thumbnail from an ImageLoader and keep their selection in each
 * FileItem's selected flag. The adapter supports select-all, duplicate removal, cache clearing and
 * index removal through DuplicateFinder. Duplicate and index removal also write the new list to
 * MainActivity.pictureFiles. Tapping a thumbnail asks any external app to view the file by MIME
 * type, and falls back to FullImageActivity when that launch throws. That click handler also
 * overwrites the context field, which later toasts and launches in this adapter then use.
 */
package ahmet0032.duplicatefilecleanertg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class ImageListAdapter extends BaseAdapter {

    private List<FileItem> items;
    private LayoutInflater inflater;
    /**
     * Public, and created once per adapter with the application context rather than the context
     * passed to the constructor.
     */
    public ImageLoader imageLoader;
    /**
     * This field is not fixed for the adapter's lifetime, because the thumbnail click handler
     * replaces it with the clicked view's context.
     */
    private Context context;

    public ImageListAdapter(Context con,List<FileItem> items) {
        this.context = con;
        this.inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;

        imageLoader = new ImageLoader(this.context.getApplicationContext());
    }

    public void selectAll() {
        for(int i=0; i<items.size();i++){
            items.get(i).selected = true;
        }

        notifyDataSetChanged();

    }

    /**
     * indices address the current list. The filtered list becomes both this adapter's list and
     * MainActivity.pictureFiles.
     */
    public void removeItems(List<Integer> indices) {
        items = DuplicateFinder.excludeIndices(items, indices);
        MainActivity.pictureFiles = items;
        notifyDataSetChanged();
    }

    /**
     * Every selection is cleared before the search. A zero count leaves the list in place and
     * shows only the "no duplicates" toast.
     */
    public int removeDuplicates() {
        deselectAll();

        DuplicateFinder.DuplicateResult result = DuplicateFinder.findDuplicates(this.items);

        if(result.duplicateCount == 0){
            Toast.makeText(context,this.context.getString(R.string.toast_duplicateImageFile_no), Toast.LENGTH_LONG).show();
        }else{
           items = result.files;
            MainActivity.pictureFiles = items;
            notifyDataSetChanged();

            Toast.makeText(context,""+result.duplicateCount+this.context.getString(R.string.toast_duplicateImageFile_yes), Toast.LENGTH_LONG).show();
            // Reports the size FileUtils.sizeOf gives for the returned list, formatted for
            // display.
            Toast.makeText(context,FileUtils.formatSize(FileUtils.sizeOf(result.files,true))+this.context.getString(R.string.toast_duplicate_save), Toast.LENGTH_LONG).show();
        }

        return result.duplicateCount;
    }

    /**
     * Returns the adapter's list whether or not it changed. On success the new list is kept here
     * only and is not copied to MainActivity.pictureFiles.
     */
    public List<FileItem> clearCache() {
        deselectAll();

        DuplicateFinder.DuplicateResult result = DuplicateFinder.findCacheFiles(items);

        int cacheCount = result.duplicateCount;
        if(cacheCount == 0){
            Toast.makeText(context,this.context.getString(R.string.toast_cacheFile_no), Toast.LENGTH_LONG).show();
        }
        else{
           items = result.files;
            notifyDataSetChanged();

            Toast.makeText(context,""+cacheCount+this.context.getString(R.string.toast_cacheFile_yes), Toast.LENGTH_LONG).show();
            Toast.makeText(context,FileUtils.formatSize(FileUtils.sizeOf(items,true))+this.context.getString(R.string.toast_cacheFile_save), Toast.LENGTH_LONG).show();
        }

        return items;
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
        // Returns the position value, not the FileItem stored there.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ImageViewHolder holder;

            if(view == null){
                holder = new ImageViewHolder();
                view = inflater.inflate(R.layout.installed_image_list, viewGroup, false);
                holder.nameView = (TextView) view.findViewById(R.id.list_app_name2);
                holder.sizeView =(TextView) view.findViewById(R.id.textView_size2);
                holder.lastModifiedView =(TextView) view.findViewById(R.id.textView_lastmodify2);
                holder.iconView = (ImageView) view.findViewById(R.id.imageView2);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_selected2);
                holder.detailsButton = (ImageView) view.findViewById(R.id.imagePictureDetailsButton);
                view.setTag(holder);
            }
            else {
                holder = (ImageViewHolder) view.getTag();
            }

            holder.nameView.setText(items.get(position).name);
            holder.sizeView.setText(FileUtils.formatSize(items.get(position).size));
            holder.lastModifiedView.setText(items.get(position).dateText);

            try{
                // If loading the thumbnail runs out of memory, the error is caught, a garbage
                // collection is requested and the stub drawable is shown, so the row still binds.
                imageLoader.load(items.get(position).path,holder.iconView);
            }
            catch(OutOfMemoryError ex){
                System.gc();
                holder.iconView.setImageResource(R.drawable.stub);
            }

            // Attached before setChecked below, so setting the box cannot trigger a listener left
            // from the row's previous position.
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

        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Uri fileUri = Uri.parse("file://" + items.get(position).path);

                    // From here on the adapter's context field holds the clicked view's context.
                    // The fallback below, the details button and all later toasts use it.
                    context = v.getContext();

                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    // The extension is the part after the last dot of the whole path, so
                    // "/sdcard/DCIM/a.b/photo.jpg" gives "jpg". A path without a dot passes the
                    // full path, and MimeTypeMap then returns null.
                    String extension = items.get(position).path.split("\\.")[items.get(position).path.split("\\.").length - 1];
                    String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

                    intent.setDataAndType(fileUri, mimeType);

                    // If no app can view this type, startActivity throws
                    // ActivityNotFoundException, and the catch below handles it.
                    context.startActivity(intent);
                }
                catch(Exception ex){
                    // No external viewer available: fall back to the built-in image screen
                    Intent intent = new Intent(context, FullImageActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context is
                    // not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("filePath", items.get(position).path);

                    context.startActivity(intent);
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

            // Runs last, after the new listener is in place, so it re-applies the item's own flag
            // and changes no data.
            holder.checkBox.setChecked(items.get(position).selected);

        return view;
    }

    /**
     * Caches a row's child views in the view tag, so a recycled row skips findViewById.
     */
    static class ImageViewHolder {
        TextView nameView;
        ImageView iconView;
        TextView sizeView;
        TextView lastModifiedView;
        CheckBox checkBox;
        ImageView detailsButton;
    }
}
