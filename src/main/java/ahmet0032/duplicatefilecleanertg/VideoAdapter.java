/*
 * Shows a list of video FileItem objects in a ListView, with name, a thumbnail made from the file,
 * size and date per row, and ties each row checkbox to the item's selected flag. removeDuplicates,
 * clearCache and removeSelected swap the held list for one built by DuplicateFinder.
 * removeDuplicates and removeSelected also write MainActivity.videoFiles, while clearCache hands
 * its list back to the caller. Tapping the thumbnail opens FullVideoActivity with the file path,
 * and the details button opens FileDetailsActivity with the item.
 */
package ahmet0032.duplicatefilecleanertg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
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

public class VideoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<FileItem> items;

    public VideoAdapter(Context context, List<FileItem> items) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    static class VideoViewHolder {
        TextView nameView;
        ImageView thumbView;
        TextView sizeView;
        TextView dateView;
        CheckBox checkBox;
        ImageView detailsButton;
    }

    /**
     * Clears every selection before searching and returns how many duplicates were found. With
     * zero, both the held list and MainActivity.videoFiles are left unchanged.
     */
    public int removeDuplicates() {
        this.deselectAll();
        DuplicateFinder.DuplicateResult result = DuplicateFinder.findDuplicates(items);
        if (result.duplicateCount == 0) {
            Toast.makeText(context, context.getString(R.string.toast_duplicateVideoFile_no), Toast.LENGTH_LONG).show();
        } else {
            items = result.files;
            MainActivity.videoFiles = items;
            notifyDataSetChanged();
            Toast.makeText(context, result.duplicateCount + context.getString(R.string.toast_duplicateVideoFile_yes), Toast.LENGTH_LONG).show();
            Toast.makeText(context, FileUtils.formatSize(FileUtils.sizeOf(result.files, true)) + context.getString(R.string.toast_duplicate_save), Toast.LENGTH_LONG).show();
        }
        return result.duplicateCount;
    }

    public void removeSelected(List<Integer> indices) {
        items = DuplicateFinder.excludeIndices(items, indices);
        // Keeps the static video list pointing at the list the adapter shows, so later index-based
        // calls read the same positions.
        MainActivity.videoFiles = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the list now shown, which is the old one when no cache files were found. It does not
     * update MainActivity.videoFiles itself.
     */
    public List<FileItem> clearCache() {
        this.deselectAll();
        DuplicateFinder.DuplicateResult result = DuplicateFinder.findCacheFiles(items);
        if (result.duplicateCount == 0) {
            Toast.makeText(context, context.getString(R.string.toast_cacheFile_no), Toast.LENGTH_LONG).show();
        } else {
            items = result.files;
            notifyDataSetChanged();
            Toast.makeText(context, result.duplicateCount + context.getString(R.string.toast_cacheFile_yes), Toast.LENGTH_LONG).show();
            Toast.makeText(context, FileUtils.formatSize(FileUtils.sizeOf(items, true)) + context.getString(R.string.toast_cacheFile_save), Toast.LENGTH_LONG).show();
        }
        return items;
    }

    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = true;
        }
        notifyDataSetChanged();
    }

    /**
     * This also runs at the start of removeDuplicates and clearCache, so those leave no item
     * selected whatever they find.
     */
    public void deselectAll() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = false;
        }
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder = null;

        // A new row is inflated only when no recycled view is offered. The holder stored as its
        // tag saves the findViewById lookups on later rebinds.
        if (convertView == null) {
            holder = new VideoViewHolder();
            convertView = inflater.inflate(R.layout.installed_video_list, parent, false);

            holder.nameView = (TextView) convertView.findViewById(R.id.list_app_videoName);
            holder.sizeView = (TextView) convertView.findViewById(R.id.textView_videoSize);
            holder.dateView = (TextView) convertView.findViewById(R.id.textView_videoLastModify);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.videoView);
            holder.detailsButton = (ImageView) convertView.findViewById(R.id.imageVideoDetailsButton);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_videoSelected);

            convertView.setTag(holder);

        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        // Set values
        holder.nameView.setText(items.get(position).name);

        // The thumbnail is made from the file on every bind, on the calling thread.
        // createVideoThumbnail returns null for a file it cannot read, and setImageBitmap(null)
        // then leaves the view empty.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(items.get(position).path, MediaStore.Video.Thumbnails.MINI_KIND);
        holder.thumbView.setImageBitmap(thumb);

        holder.sizeView.setText(FileUtils.formatSize(items.get(position).size));
        holder.dateView.setText(items.get(position).dateText);

        // The listener is attached before setChecked at the end of the method. A recycled row's
        // old listener, bound to another position, therefore never receives this row's state.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    items.get(position).selected = true;
                } else {
                    items.get(position).selected = false;
                }
            }
        });

        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), FullVideoActivity.class);
                // Only the path string is passed here, whereas the details button below passes the
                // whole item.
                i.putExtra("filePath", items.get(position).path);   // full path
                v.getContext().startActivity(i);
            }
        });

        holder.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent details = new Intent(context, FileDetailsActivity.class);
                details.putExtra("fileContextDetails", items.get(position));
                context.startActivity(details);
            }
        });

        // The stored flag is restored on every bind, because a recycled checkbox still shows
        // whatever the previous row had.
        holder.checkBox.setChecked(items.get(position).selected);

        return convertView;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
