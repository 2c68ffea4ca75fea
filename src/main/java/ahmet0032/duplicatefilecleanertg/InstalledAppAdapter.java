/*
 * Shows a list of FileItem objects in a ListView, with name, size, date and a fixed document icon
 * per row, and keeps each row checkbox tied to the item's selected flag. removeDuplicates and
 * removeSelected also write the new list into MainActivity.otherFiles. clearCache instead hands
 * the new list back through its return value. Tapping a row's icon tries to open the file in
 * another app and falls back to a dialog offering a store search. The details button opens
 * FileDetailsActivity with the item.
 */
package ahmet0032.duplicatefilecleanertg;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

/**
 * Adapter for the other file list. It keeps the list it was given and swaps that reference when
 * duplicates or selected rows are removed.
 */
public class InstalledAppAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<FileItem> items;

	public InstalledAppAdapter(Context context, List<FileItem> items) {
		this.context = context;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	static class  AppViewHolder {
		TextView nameView;
		TextView sizeView;
		TextView dateView;
		CheckBox checkBox;
		ImageView iconView;
		ImageView detailsButton;
	}

	/**
	 * Selections are cleared first, so no checked flag carries over into the new list. The
	 * returned count is zero when nothing was found, and in that case the list is left as it was.
	 */
	public int removeDuplicates() {
		this.deselectAll();
		DuplicateFinder.DuplicateResult result = DuplicateFinder.findDuplicates(items);
		if (result.duplicateCount == 0) {
			Toast.makeText(context, context.getString(R.string.toast_duplicateDocFile_no), Toast.LENGTH_LONG).show();
		} else {
			items = result.files;
			// The static field is updated as well, so code reading MainActivity.otherFiles sees
			// the same list the adapter now shows.
			MainActivity.otherFiles = items;
			notifyDataSetChanged();
			Toast.makeText(context, result.duplicateCount + context.getString(R.string.toast_duplicateDocFile_yes), Toast.LENGTH_LONG).show();
			Toast.makeText(context, FileUtils.formatSize(FileUtils.sizeOf(result.files, true)) + context.getString(R.string.toast_duplicate_save), Toast.LENGTH_LONG).show();
		}
		return result.duplicateCount;
	}

	public void removeSelected(List<Integer> indices) {
		// The indices are positions in the current list, so they must have been taken from this
		// same list before the call.
		items = DuplicateFinder.excludeIndices(items, indices);
		MainActivity.otherFiles = items;
		notifyDataSetChanged();
	}

	/**
	 * Unlike removeDuplicates, this does not write MainActivity.otherFiles. It returns the list
	 * now shown, which is the old list when no cache files were found, so the caller has to store
	 * it.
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

	public void deselectAll() {
		for (int i = 0; i < items.size(); i++) {
			items.get(i).selected = false;
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		AppViewHolder holder = null;

		// Views are recycled. A new row is inflated only when none is offered, and its child views
		// are cached in a holder set as the tag. Otherwise the recycled row's holder is reused,
		// which saves repeated findViewById calls.
		if (convertView == null) {

			holder = new AppViewHolder();
			convertView = inflater.inflate(R.layout.installed_app_list, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.list_app_name);
			holder.sizeView = (TextView) convertView.findViewById(R.id.textView_size);
			holder.dateView = (TextView) convertView.findViewById(R.id.textView_lastmodify);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_selected);
			holder.iconView = (ImageView) convertView.findViewById(R.id.imageView);
			holder.detailsButton = (ImageView) convertView.findViewById(R.id.imageDetailsButton);

			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}

		holder.nameView.setText(items.get(position).name);
		holder.sizeView.setText(FileUtils.formatSize(items.get(position).size));
		holder.dateView.setText(items.get(position).dateText);

		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_doc);
		holder.iconView.setImageBitmap(icon);
		
		
		// position is final and captured, so each listener acts on the row it was bound for.
		// Rebinding a recycled view replaces the listener.
		holder.iconView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				try{
					// The extension is the text after the last dot in the path, so
					// "/sdcard/a.b.PDF" gives "pdf", lower-cased because the MIME lookup is
					// case-sensitive before Android 10. A path with no dot yields the whole path,
					// and the MIME type may then be null.
					Uri fileUri = Uri.parse("file://"+items.get(position).path);                
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Get extension name
					String filePath = items.get(position).path;
					String[] fileParts = filePath.split("\\.");
					String fileExt = fileParts[fileParts.length - 1].toLowerCase(Locale.ROOT);	
					String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt);
					intent.setDataAndType(fileUri, type);
					context.startActivity(intent);
				}
				catch(Exception e){
					// Any exception thrown while building or starting the intent, such as no
					// installed app handling the type, leads here. The dialog lets the user
					// dismiss it or open a Play Store search keyed on the file's extension.
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(v.getContext());
					builder.setTitle(context.getString(R.string.alert_docOpen_title));
					builder.setMessage(context.getString(R.string.alert_docOpen_message));
					builder.setNegativeButton(context.getString(R.string.alert_docOpen_negativeButton), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Do nothing
						}
					});
					builder.setPositiveButton(context.getString(R.string.alert_docOpen_positiveButton), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String searchKey = FileUtils.getExtension(items.get(position).name);
							String url = "https://play.google.com/store/search?q="+ searchKey;
							Intent getApp = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
							context.startActivity(getApp);
						}
					});

					builder.show();

				}
			}
		});


		// The listener is attached before setChecked below. When a recycled view is rebound,
		// setChecked therefore fires this row's listener and writes back the same value, instead
		// of the previous row's listener changing another item.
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

		holder.detailsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent details = new Intent(context, FileDetailsActivity.class);
				// The FileItem itself is passed as an extra, which requires FileItem to be
				// Serializable or Parcelable for this putExtra overload to apply.
				details.putExtra("fileContextDetails", items.get(position));
				context.startActivity(details);
			}
		});

		// The box is set from the stored flag on every bind, so a row scrolled out and back shows
		// the same state.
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
