/*
 * Backs the document list with the same row model as the audio list: a selected flag on each
 * FileItem, a cached DocumentViewHolder per row, and duplicate or cache removal through
 * DuplicateFinder. Duplicate and index removal also write the new list to
 * MainActivity.documentFiles. Each row picks its icon from the ending of the file name. Tapping
 * the icon hands the file to any app registered for its MIME type. If that launch throws, a dialog
 * offers a Play Store search built from FileUtils.getCategory of the file name.
 */
package ahmet0032.duplicatefilecleanertg;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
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

public class DocumentListAdapter extends BaseAdapter {

    /**
     * Swapped for a new list by removeDuplicates, removeItems and a successful clearCache. Click
     * listeners read it when they fire, not when they are bound.
     */
    private List<FileItem> items;
    private LayoutInflater inflater;
    private Context context;

    public DocumentListAdapter(Context con,List<FileItem> items) {
        this.context = con;
        this.inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    /**
     * Clears selections first, so even when nothing is removed every checkbox ends unchecked.
     * Returns DuplicateFinder's count, with zero meaning the list was left alone.
     */
    public int removeDuplicates() {
        deselectAll();

        DuplicateFinder.DuplicateResult result = DuplicateFinder.findDuplicates(this.items);

        if(result.duplicateCount == 0){
            Toast.makeText(context,context.getString(R.string.toast_duplicateDocFile_no), Toast.LENGTH_LONG).show();
        }else{
            items = result.files;
            MainActivity.documentFiles = items;
            notifyDataSetChanged();

            // The count is put in front of the localized text by concatenation. The second toast
            // reports FileUtils.sizeOf over the returned list, passed through formatSize.
            Toast.makeText(context,""+result.duplicateCount+context.getString(R.string.toast_duplicateDocFile_yes), Toast.LENGTH_LONG).show();
            Toast.makeText(context,FileUtils.formatSize(FileUtils.sizeOf(result.files,true))+context.getString(R.string.toast_duplicate_save), Toast.LENGTH_LONG).show();
        }

        return result.duplicateCount;
    }

    /**
     * Positions refer to the list as it stands before this call. The filtered result is shared
     * with MainActivity.documentFiles, so both point at the same list afterwards.
     */
    public void removeItems(List<Integer> indices) {
        items = DuplicateFinder.excludeIndices(items, indices);
        MainActivity.documentFiles = items;
        notifyDataSetChanged();
    }

    /**
     * On zero cache files only a toast is shown and the current list is returned unchanged.
     * Otherwise the returned list replaces the adapter's list, but MainActivity.documentFiles is
     * left as it was.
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

    /**
     * Marks every item, whether or not it is visible. notifyDataSetChanged makes getView re-apply
     * the flags to the on-screen checkboxes.
     */
    public void selectAll() {
        for(int i=0; i<items.size();i++){
            items.get(i).selected = true;
        }

        notifyDataSetChanged();

    }

    /**
     * Also called at the start of both bulk operations, which is why their results start with
     * nothing selected.
     */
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
        // Hands back the position as an Integer rather than the FileItem.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        DocumentViewHolder holder;

            if(view == null){
                holder = new DocumentViewHolder();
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
                holder = (DocumentViewHolder) view.getTag();
            }

            holder.nameView.setText(items.get(position).name);
            holder.sizeView.setText(FileUtils.formatSize(items.get(position).size));
            holder.lastModifiedView.setText(items.get(position).dateText);

            Bitmap icon;

            // The tests are case-sensitive suffix checks, tried in order, and the first match
            // wins. "report.pdf" gets icon_pdf, while "report.PDF" falls through to icon_doc.
            if(items.get(position).name.endsWith(".pdf")){
                icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_pdf);
            }
            else if(items.get(position).name.endsWith(".xls") || items.get(position).name.endsWith(".xlsx")){
                icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_excel);
            }
            else if(items.get(position).name.endsWith(".doc") || items.get(position).name.endsWith(".docx")){
                icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_word);
            }
            else if(items.get(position).name.endsWith(".ppt") || items.get(position).name.endsWith(".pptx")){
                icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_ppt);
            }
            else if(items.get(position).name.endsWith(".txt")){
                icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_txt);
            }
            else{
                // Any ending not listed above, or none at all, gets the generic document icon.
                icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_doc);
            }

            holder.iconView.setImageBitmap(icon);

            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        Uri fileUri = Uri.parse("file://" + items.get(position).path);

                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        // The extension is the last piece left after splitting the whole path on
                        // dots, so "/sdcard/docs/plan.v2.docx" gives "docx". A path with no dot
                        // yields the whole path, for which MimeTypeMap finds no type and returns
                        // null.
                        String extension = items.get(position).path.split("\\.")[items.get(position).path.split("\\.").length - 1];
                        String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

                        // When mimeType is null, the intent is sent with the data URI and no type.
                        intent.setDataAndType(fileUri, mimeType);

                        // If no installed app can handle the intent, startActivity throws
                        // ActivityNotFoundException, and the catch below turns it into the dialog.
                        context.startActivity(intent);
                    }
                    catch(Exception ex){
                        // The dialog is built on the clicked view's context, while its texts come
                        // from the adapter's context.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext());
                        alertDialogBuilder.setTitle(context.getString(R.string.alert_docOpen_title));
                        alertDialogBuilder.setMessage(context.getString(R.string.alert_docOpen_message));

                        // The handler is empty, so pressing this button only closes the dialog.
                        alertDialogBuilder.setNegativeButton(context.getString(R.string.alert_docOpen_negativeButton), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        alertDialogBuilder.setPositiveButton(context.getString(R.string.alert_docOpen_positiveButton), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The item is read when the button is pressed, using the position
                                // captured at bind time.
                                String searchTerm = items.get(position).name;

                                searchTerm = FileUtils.getCategory(searchTerm);

                                // The term from FileUtils.getCategory is appended to the Play
                                // Store search query without encoding.
                                String url = "https://play.google.com/store/search?q=" + searchTerm;
                                Intent googlePlay = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                context.startActivity(googlePlay);
                            }

                        });
                        alertDialogBuilder.show();
                    }
                }
            });

            // Replaced before setChecked further down, so a recycled row's old listener cannot
            // write this item's state onto the position it used to show.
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

        // The whole FileItem is sent as a Serializable extra. FileDetailsActivity's cast back to
        // FileItem is checked only when the button is clicked.
        holder.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FileDetailsActivity.class);
                intent.putExtra("fileContextDetails",items.get(position));
                context.startActivity(intent);
            }
        });

            // Runs after the new listener is attached, so it only writes back the value the item
            // already holds.
            holder.checkBox.setChecked(items.get(position).selected);

        return view;
    }

    /**
     * Holds one row's child views. A single holder is reused for as long as its row view is
     * recycled.
     */
    static class DocumentViewHolder {
        TextView nameView;
        TextView sizeView;
        TextView lastModifiedView;
        CheckBox checkBox;
        ImageView iconView;
        ImageView detailsButton;
    }
}
