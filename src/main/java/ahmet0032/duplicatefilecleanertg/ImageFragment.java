/*
 * Shows the shared picture list MainActivity.pictureFiles through an ImageListAdapter and wires
 * the screen's controls to it. These are a sort spinner, file count and total size labels, a
 * select-all box, and buttons to delete, share, drop duplicates and clear cache. A banner and an
 * interstitial ad are requested each time the view is built. The controls are wired only when the
 * list has items at that moment, and after each list change a new SortSelectedListener is attached
 * so sorting works on the current list.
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

public class ImageFragment extends android.support.v4.app.Fragment {
    /**
     * Package-private; the click listeners below read it after onCreateView has returned.
     */
    ImageListAdapter adapter;
    private AdView topAdView, bottomAdView;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * Ad unit id given to the interstitial below.
     */
    final private String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    // builds the fragment's view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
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
        // requestNew is used both for this banner and for the first interstitial load.
        AdRequest requestNew = new AdRequest.Builder().build();
        bottomAdView.loadAd(requestNew);
        interstitialAd.loadAd(requestNew);


        // With an empty list the view is returned bare: no adapter, no listeners, and no ad
        // listener, so the interstitial is not reloaded after it closes.
        if (MainActivity.pictureFiles.size() > 0) {
            adapter = new ImageListAdapter(getActivity(), MainActivity.pictureFiles);
            lView.setAdapter(adapter);

            final Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
            // The listener keeps this list reference, which is why it is replaced after each
            // delete, duplicate or cache action below.
            spinner.setOnItemSelectedListener(new SortSelectedListener(MainActivity.pictureFiles, adapter));

            final TextView fileCountView = (TextView) view.findViewById(R.id.textViewFileCnt);
            fileCountView.setText(String.valueOf(MainActivity.pictureFiles.size()));

            final TextView sizeView = (TextView) view.findViewById(R.id.textViewAllSize);
            sizeView.setText(FileUtils.formatSizeWhole(FileUtils.totalSize(MainActivity.pictureFiles)));

            final CheckBox selectAllCheckBox = (CheckBox) view.findViewById(R.id.checkBoxSelectAll);
            selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The click fires after the box has toggled, so isChecked already holds the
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
                    // Indices are taken at click time and captured as final for the dialog
                    // callback to use.
                    final List<Integer> selectedIndices = FileUtils.getSelectedIndices(MainActivity.pictureFiles);
                    if (selectedIndices.size() > 0) {
                        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(v.getContext());
                        alert.setTitle(getString(R.string.alert_fileDelete_title));
                        // Three selected files, for example, give "3 " followed by the message
                        // string.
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

                                // Files are deleted while the indices still match positions in
                                // pictureFiles. removeItems runs only afterwards, because removal
                                // shifts later positions.
                                for (int i = 0; i < selectedIndices.size(); i++) {
                                    FileUtils.deleteFile(MainActivity.pictureFiles.get(selectedIndices.get(i)).path);
                                }

                                adapter.removeItems(selectedIndices);

                                // Count and total are read again from MainActivity.pictureFiles
                                // once removeItems has run.
                                fileCountView.setText(String.valueOf(MainActivity.pictureFiles.size()));
                                long total = FileUtils.totalSize(MainActivity.pictureFiles);
                                sizeView.setText(FileUtils.formatSizeWhole(total));

                                // Unticks select-all once nothing is left to select.
                                if (MainActivity.pictureFiles.size() == 0) {
                                    selectAllCheckBox.setChecked(false);
                                }

                                spinner.setOnItemSelectedListener(new SortSelectedListener(MainActivity.pictureFiles, adapter));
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
                    // Only selected items are shared; with none selected the click does nothing.
                    final List<FileItem> selectedFiles = FileUtils.getSelectedItems(MainActivity.pictureFiles);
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
                    // nextInt(20) gives 0 to 19, and the multiples of 4 are 0, 4, 8, 12 and 16, so
                    // a loaded interstitial shows on about 1 click in 4. Both branches then do the
                    // same list work.
                    int n = rand.nextInt(20);
                    if (interstitialAd.isLoaded() && (n % 4 == 0)) {
                        interstitialAd.show();

                        adapter.removeDuplicates();
                        selectAllCheckBox.setChecked(false);
                        spinner.setOnItemSelectedListener(new SortSelectedListener(MainActivity.pictureFiles, adapter));
                    } else {
                        adapter.removeDuplicates();
                        selectAllCheckBox.setChecked(false);
                        spinner.setOnItemSelectedListener(new SortSelectedListener(MainActivity.pictureFiles, adapter));
                    }
                }
            });

            //cache button click
            Button btnCache = (Button) view.findViewById(R.id.btnCache);
            btnCache.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Random rand = new Random();
                    // Only 0, 5, 10 and 15 pass n % 5 == 0 here, so a loaded interstitial shows on
                    // about 1 click in 5.
                    int n = rand.nextInt(20);
                    if (interstitialAd.isLoaded() && (n % 5 == 0)) {
                        interstitialAd.show();

                        List<FileItem> cache = adapter.clearCache();
                        selectAllCheckBox.setChecked(false);
                        // The list clearCache returns replaces the shared field. The spinner
                        // listener is rebuilt after this assignment so that it sorts the new list,
                        // not the old one.
                        MainActivity.pictureFiles = cache;
                        spinner.setOnItemSelectedListener(new SortSelectedListener(MainActivity.pictureFiles, adapter));
                    } else {
                        List<FileItem> cache = adapter.clearCache();
                        selectAllCheckBox.setChecked(false);
                        MainActivity.pictureFiles = cache;
                        spinner.setOnItemSelectedListener(new SortSelectedListener(MainActivity.pictureFiles, adapter));
                    }
                }
            });

            // Set only in the non-empty branch. Each close starts loading the next ad, which the
            // button handlers test through isLoaded.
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
