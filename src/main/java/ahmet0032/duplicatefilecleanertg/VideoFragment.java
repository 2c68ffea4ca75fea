/*
 * Shows the shared video list MainActivity.videoFiles through a VideoAdapter. It connects a sort
 * spinner, count and size labels, a select-all box and delete, share, duplicate and cache buttons
 * to that list. A banner and an interstitial ad are requested on every view build, and the
 * interstitial sometimes appears before the duplicate or cache action. The controls exist only if
 * the list had items when the view was built. Every change to the list is followed by a fresh
 * SortSelectedListener, so sorting always acts on the current list.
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

public class VideoFragment extends android.support.v4.app.Fragment {
    /**
     * Package-private; read by the click listeners, which run after onCreateView has returned.
     */
    VideoAdapter adapter;

    private AdView topAdView, bottomAdView;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * Ad unit id handed to the interstitial.
     */
    final private String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    // builds the fragment's view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment manager adds the returned view to the container, hence attachToRoot false.
        View view = inflater.inflate(R.layout.fragment_layout, container, false);

        ListView lView = (ListView) view.findViewById(R.id.installed_app_list);

        //set up top ad
        topAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        topAdView.loadAd(request);

        //interstitial
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(view.getContext());
        interstitialAd.setAdUnitId(adUnitId);

        //reload the same ad view and load the interstitial
        bottomAdView = (AdView) view.findViewById(R.id.adView);
        // This one request object serves the banner and the first interstitial load.
        AdRequest requestNew = new AdRequest.Builder().build();
        bottomAdView.loadAd(requestNew);
        interstitialAd.loadAd(requestNew);


        // When the list is empty nothing below runs, and the interstitial gets no listener to
        // reload it after closing.
        if (MainActivity.videoFiles.size() > 0) {
            adapter = new VideoAdapter(getActivity(), MainActivity.videoFiles);
            lView.setAdapter(adapter);

            final Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
            // The listener holds this list reference and is rebuilt after each action that changes
            // or replaces videoFiles.
            spinner.setOnItemSelectedListener(new SortSelectedListener(MainActivity.videoFiles, adapter));

            final TextView fileCountView = (TextView) view.findViewById(R.id.textViewFileCnt);
            fileCountView.setText(String.valueOf(MainActivity.videoFiles.size()));

            final TextView sizeView = (TextView) view.findViewById(R.id.textViewAllSize);
            sizeView.setText(FileUtils.formatSizeWhole(FileUtils.totalSize(MainActivity.videoFiles)));

            final CheckBox selectAllCheckBox = (CheckBox) view.findViewById(R.id.checkBoxSelectAll);
            selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The box has already toggled when the click arrives, so isChecked gives the
                    // new state.
                    if (selectAllCheckBox.isChecked()) {
                        adapter.selectAll();
                    }
                    if (!selectAllCheckBox.isChecked()) {
                        adapter.deselectAll();
                    }
                }
            });

            //delete button click
            Button btnDelete = (Button) view.findViewById(R.id.btnDelete);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Captured as final so the confirm callback deletes exactly the items selected
                    // at click time.
                    final List<Integer> selectedIndices = FileUtils.getSelectedIndices(MainActivity.videoFiles);
                    if (selectedIndices.size() > 0) {
                        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(v.getContext());
                        alert.setTitle(getString(R.string.alert_fileDelete_title));
                        alert.setMessage(selectedIndices.size() + " " + getString(R.string.alert_fileDelete_message));
                        alert.setNegativeButton(getString(R.string.alert_fileDelete_negativeButton), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alert.setPositiveButton(getString(R.string.alert_fileDelete_positiveButton), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // Deletion uses the indices before removeSelected runs, because
                                // removal shifts the positions after each removed item.
                                for (int i = 0; i < selectedIndices.size(); i++) {
                                    FileUtils.deleteFile(MainActivity.videoFiles.get(selectedIndices.get(i)).path);
                                }

                                adapter.removeSelected(selectedIndices);

                                // Both labels are recomputed from MainActivity.videoFiles after
                                // removeSelected.
                                fileCountView.setText(String.valueOf(MainActivity.videoFiles.size()));
                                long total = FileUtils.totalSize(MainActivity.videoFiles);
                                sizeView.setText(FileUtils.formatSizeWhole(total));

                                // Clears select-all when the list has become empty.
                                if (MainActivity.videoFiles.size() == 0) {
                                    selectAllCheckBox.setChecked(false);
                                }

                                spinner.setOnItemSelectedListener(new SortSelectedListener(MainActivity.videoFiles, adapter));
                                Toast.makeText(getContext(), getString(R.string.toast_fileDelete_finish), Toast.LENGTH_LONG).show();
                            }
                        });
                        alert.show();
                    }
                }
            });

            //share button click
            Button btnShare = (Button) view.findViewById(R.id.btnShare);
            btnShare.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // With nothing selected the share click does nothing.
                    final List<FileItem> selectedFiles = FileUtils.getSelectedItems(MainActivity.videoFiles);
                    if (selectedFiles.size() > 0) {
                        FileUtils.shareFiles(getContext(), selectedFiles);
                    }
                }
            });

            //duplicate button click
            Button btnDuplicate = (Button) view.findViewById(R.id.btnDuplicate);
            btnDuplicate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Random rand = new Random();
                    // n runs from 0 to 19, and five values (0, 4, 8, 12, 16) are multiples of 4,
                    // so a loaded interstitial appears on about 1 click in 4. The list work is
                    // identical in both branches.
                    int n = rand.nextInt(20);
                    if (interstitialAd.isLoaded() && (n % 4 == 0)) {
                        interstitialAd.show();

                        adapter.removeDuplicates();
                        selectAllCheckBox.setChecked(false);
                        spinner.setOnItemSelectedListener(new SortSelectedListener(MainActivity.videoFiles, adapter));
                    } else {
                        adapter.removeDuplicates();
                        selectAllCheckBox.setChecked(false);
                        spinner.setOnItemSelectedListener(new SortSelectedListener(MainActivity.videoFiles, adapter));
                    }
                }
            });

            //cache button click
            Button btnCache = (Button) view.findViewById(R.id.btnCache);
            btnCache.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Random rand = new Random();
                    int n = rand.nextInt(20);
                    // The same 1 in 4 chance as the duplicate button applies here.
                    if (interstitialAd.isLoaded() && (n % 4 == 0)) {
                        interstitialAd.show();

                        List<FileItem> cache = adapter.clearCache();
                        selectAllCheckBox.setChecked(false);
                        // The list from clearCache replaces the shared field before the spinner
                        // listener is rebuilt, so the listener holds the new list.
                        MainActivity.videoFiles = cache;
                        spinner.setOnItemSelectedListener(new SortSelectedListener(MainActivity.videoFiles, adapter));
                    } else {
                        List<FileItem> cache = adapter.clearCache();
                        selectAllCheckBox.setChecked(false);
                        MainActivity.videoFiles = cache;
                        spinner.setOnItemSelectedListener(new SortSelectedListener(MainActivity.videoFiles, adapter));
                    }
                }
            });

            // Each close starts loading another ad, which the button handlers test through
            // isLoaded.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Load the next interstitial.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }

            });
        }

        return view;
    }
}
