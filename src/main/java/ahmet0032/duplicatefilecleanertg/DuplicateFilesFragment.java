/*
 * Builds a screen that lists the files in MainActivity.audioFiles, shows their count and total
 * size, and connects sorting, select-all, delete, share, duplicate removal and cache clearing to
 * that list through an AppListAdapter. Each action reads the shared static list and the selected
 * flag on each FileItem. After any action that may replace the list, the count, the size and the
 * sort listener are rebuilt from MainActivity.audioFiles. Banner ads and one interstitial are
 * requested while the view is built, and the duplicate and cache buttons sometimes show the
 * interstitial before they do their work. When the list is empty, only the layout and the ads are
 * set up, and no button gets a listener.
 */
package ahmet0032.duplicatefilecleanertg;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.List;
import java.util.Random;

public class DuplicateFilesFragment extends android.support.v4.app.Fragment {

    AppListAdapter adapter;
    private AdView mTopAdView;
    private AdView mBottomAdView;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private String MY_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_layout, container, false);
        ListView list = (ListView) v.findViewById(R.id.installed_app_list);
        mTopAdView = (AdView) v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
    	mTopAdView.loadAd(adRequest);
    	
    	mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(v.getContext());
        mInterstitialAd.setAdUnitId(MY_AD_UNIT_ID);
        
    	//addBanner & addInterstitials 
    	{
    	mBottomAdView = (AdView) v.findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mBottomAdView.loadAd(adRequest2);
        // This is the first interstitial request. isLoaded in the button handlers returns false
        // until it finishes, so clicks before then take the branch without an ad.
        mInterstitialAd.loadAd(adRequest2);
        }

        
        // With an empty list nothing below runs. No adapter is attached and no button, checkbox or
        // spinner gets a listener, so those controls do nothing.
        if (MainActivity.audioFiles.size() > 0) {

            adapter = new AppListAdapter(getActivity(), MainActivity.audioFiles);
            list.setAdapter(adapter);

            final Spinner spin = (Spinner) v.findViewById(R.id.spinner);
            
            // The listener sorts the list object it receives in place and then asks the adapter to
            // redraw. It must therefore get the same list the adapter shows.
            spin.setOnItemSelectedListener(new SortSelectedListener(MainActivity.audioFiles, adapter));
            

            final TextView titleCnt = (TextView) v.findViewById(R.id.textViewFileCnt);

            titleCnt.setText(String.valueOf(MainActivity.audioFiles.size()));

            final TextView titleTotalSize = (TextView) v.findViewById(R.id.textViewAllSize);
            titleTotalSize.setText(FileUtils.formatSizeWhole(FileUtils.totalSize(MainActivity.audioFiles)));

            final CheckBox selectAll = (CheckBox) v.findViewById(R.id.checkBoxSelectAll);

            selectAll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The checkbox has already toggled when the click listener runs. A box that is
                    // now checked selects every row, and one that is now unchecked clears every
                    // row.
                    if (selectAll.isChecked()) {
                        adapter.selectAll();
                    }
                    if (!selectAll.isChecked()) {
                        adapter.deselectAll();
                    }
                }
            });


            //delete files
            Button btnDelete = (Button) v.findViewById(R.id.btnDelete);

            btnDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Selection lives in the selected flag of each FileItem, set by the row
                    // checkboxes and by select-all. The indices are captured here and used later
                    // by the confirm handler against the list as it is at that moment.
                    final List<Integer> indices = FileUtils.getSelectedIndices(MainActivity.audioFiles);
                    // With nothing selected the button does nothing and no dialog opens.
                    if (indices.size() > 0) {

                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(v.getContext());
                        builder.setTitle(getString(R.string.alert_fileDelete_title));
                        // The message starts with the selected count, so 3 selected files give "3
                        // " followed by the localized text.
                        builder.setMessage(indices.size() + " " + getString(R.string.alert_fileDelete_message));
                        builder.setNegativeButton(getString(R.string.alert_fileDelete_negativeButton), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        });
                        builder.setPositiveButton(getString(R.string.alert_fileDelete_positiveButton), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                                // PERFORM DELETE
                                for (int i = 0; i < indices.size(); i++) {
                                    // Files are deleted from disk before the list changes, because
                                    // the indices refer to the list as it is now. removeItems
                                    // then replaces MainActivity.audioFiles.
                                    FileUtils.deleteFile(MainActivity.audioFiles.get(indices.get(i)).path);
                                }

                                adapter.removeItems(indices);
                                // Count and total size are recomputed from the list as it is after
                                // removal. For example, deleting 2 of 5 files leaves the count at
                                // 3.
                                titleCnt.setText(String.valueOf(MainActivity.audioFiles.size()));
                                long totalSize = FileUtils.totalSize(MainActivity.audioFiles);
                                titleTotalSize.setText(FileUtils.formatSizeWhole(totalSize));
                                // When every file was deleted, the select-all box is cleared so it
                                // does not stay checked over an empty list.
                                if(MainActivity.audioFiles.size() == 0)
                                    selectAll.setChecked(false);

                                // spinner sort reload
                                spin.setOnItemSelectedListener(new SortSelectedListener(MainActivity.audioFiles, adapter));

                                Toast.makeText(getContext(), getString(R.string.toast_fileDelete_finish), Toast.LENGTH_LONG).show();
                            }
                        });

                        builder.show();
                    }
                }
            });


            Button btnShare = (Button) v.findViewById(R.id.btnShare);

            btnShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Sharing works on the selected items themselves rather than on indices, and
                    // only when at least one item is selected.
                    List<FileItem> toShare = FileUtils.getSelectedItems(MainActivity.audioFiles);

                    if (toShare.size() > 0) {
                        FileUtils.shareFiles(getContext(), toShare);
                    }
                }
            });


            Button btnDuplicate = (Button) v.findViewById(R.id.btnDuplicate);

            btnDuplicate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	
                	Random r = new Random();
                    // nextInt(20) gives 0 to 19. Five of those values (0, 4, 8, 12, 16) are
                    // multiples of 4, so a loaded interstitial is shown on about one click in
                    // four.
                    int random = r.nextInt(20);
                    
                    // Both branches run the same duplicate removal; the only difference is whether
                    // the interstitial is shown first. The removal runs in the same click, not
                    // after the ad closes.
                    if (mInterstitialAd.isLoaded() && random % 4 == 0) {
                        mInterstitialAd.show();
                        adapter.removeDuplicates();
                        // Select-all is unchecked here because the list the adapter shows may just
                        // have been replaced.
                        selectAll.setChecked(false);
                        
                        // spinner sort reload
                        spin.setOnItemSelectedListener(new SortSelectedListener(MainActivity.audioFiles, adapter));
                    }else{
                        adapter.removeDuplicates();
                        selectAll.setChecked(false);
                        
                        // spinner sort reload
                        spin.setOnItemSelectedListener(new SortSelectedListener(MainActivity.audioFiles, adapter));
                    }
                }
            });


            Button btnCache = (Button) v.findViewById(R.id.btnCache);

            btnCache.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                	Random r = new Random();
                    // This uses the same draw as the duplicate button, but with multiples of 5 (0,
                    // 5, 10, 15). That is four values out of twenty, so the ad shows on about one
                    // click in five.
                    int random = r.nextInt(20);
                    
                    if (mInterstitialAd.isLoaded() && random % 5 == 0) {
                        mInterstitialAd.show();
                        List<FileItem> cache = adapter.clearCache();
                        selectAll.setChecked(false);

                        // clearCache returns the list the adapter now shows. It is stored back
                        // into the static field so the delete, share and count code above read
                        // that same list.
                        MainActivity.audioFiles = cache;

                        // spinner sort reload
                        spin.setOnItemSelectedListener(new SortSelectedListener(MainActivity.audioFiles, adapter));
                    }else{
                    	List<FileItem> cache = adapter.clearCache();
                        selectAll.setChecked(false);

                        MainActivity.audioFiles = cache;

                        // spinner sort reload
                        spin.setOnItemSelectedListener(new SortSelectedListener(MainActivity.audioFiles, adapter));
                    }
                }
            });
           
          //interstitial ad: request a new one
            {  
            // A new interstitial is requested each time one is closed, so a later click on the
            // duplicate or cache button can show another. Once an ad has been shown, isLoaded
            // reports false until a new request completes.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }
            });
            }
        }

        return v;

    }
}
