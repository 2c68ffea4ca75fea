/*
 * Builds the Other tab page. A banner and an interstitial ad load each time the view is created.
 * Only when the static MainActivity.otherFiles list holds files is that list shown through an
 * InstalledAppAdapter, with a sort spinner, count and size labels, a select-all box, and delete,
 * share, duplicate and cache buttons. Each action changes the shared list through the adapter,
 * then refreshes the labels or the box and rebinds the sort listener to the list the field holds
 * at that moment.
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

/**
 * Other tab page, for files of no known category. It shows and edits the shared list
 * MainActivity.otherFiles.
 */
public class OtherFragment extends android.support.v4.app.Fragment {
    /**
     * Null on a page built while the list was empty, since it is only created inside the size
     * check.
     */
    InstalledAppAdapter adapter;
    private AdView adView;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    final private String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout, container, false);

        ListView lView = (ListView) view.findViewById(R.id.installed_app_list);

        // The first request is used for both the banner and the interstitial; onAdClosed builds
        // new ones for reloads.
        AdRequest request = new AdRequest.Builder().build();
        adView = (AdView) view.findViewById(R.id.adView);
        adView.loadAd(request);

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(view.getContext());
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.loadAd(request);

        // Evaluated only at view creation: a page made over an empty list shows no rows and has no
        // handlers.
        if (MainActivity.otherFiles.size() > 0) {
            adapter = new InstalledAppAdapter(getActivity(), MainActivity.otherFiles);
            lView.setAdapter(adapter);

            final Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
            spinner.setOnItemSelectedListener(new SortSelectedListener(MainActivity.otherFiles, adapter));

            final TextView fileCountView = (TextView) view.findViewById(R.id.textViewFileCnt);
            fileCountView.setText(String.valueOf(MainActivity.otherFiles.size()));

            final TextView sizeView = (TextView) view.findViewById(R.id.textViewAllSize);
            // Total bytes of every file in the list, formatted as a whole size.
            sizeView.setText(FileUtils.formatSizeWhole(FileUtils.totalSize(MainActivity.otherFiles)));

            final CheckBox selectAllCheckBox = (CheckBox) view.findViewById(R.id.checkBoxSelectAll);
            // The click toggles the box before this runs, so isChecked is the new state: ticked
            // selects every row, unticked clears them.
            selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (selectAllCheckBox.isChecked()) {
                        adapter.selectAll();
                    }
                    if (!selectAllCheckBox.isChecked()) {
                        adapter.deselectAll();
                    }
                }
            });

            Button btnDelete = (Button) view.findViewById(R.id.btnDelete);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Selected positions are fixed here and captured by the dialog, so the confirm
                    // button works on exactly these.
                    final List<Integer> selectedIndices = FileUtils.getSelectedIndices(MainActivity.otherFiles);
                    // Pressing Delete with nothing ticked shows no dialog.
                    if (selectedIndices.size() > 0) {
                        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(v.getContext());
                        alert.setTitle(getString(R.string.alert_fileDelete_title));
                        // The message puts the count before the resource text, for example "2 "
                        // and then the string.
                        alert.setMessage(selectedIndices.size() + " " + getString(R.string.alert_fileDelete_message));
                        // Cancel needs no work: AlertDialog closes on any button press.
                        alert.setNegativeButton(getString(R.string.alert_fileDelete_negativeButton), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert.setPositiveButton(getString(R.string.alert_fileDelete_positiveButton), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // Each path is read by its selected position before removeSelected
                                // runs, so the positions still refer to the rows counted in the
                                // dialog.
                                for (int i = 0; i < selectedIndices.size(); i++) {
                                    FileUtils.deleteFile(MainActivity.otherFiles.get(selectedIndices.get(i)).path);
                                }

                                adapter.removeSelected(selectedIndices);

                                // Labels are recalculated from the list after removal rather than
                                // decremented.
                                fileCountView.setText(String.valueOf(MainActivity.otherFiles.size()));
                                long total = FileUtils.totalSize(MainActivity.otherFiles);
                                sizeView.setText(FileUtils.formatSizeWhole(total));

                                // When the last file is gone, the select-all box is unticked.
                                if (MainActivity.otherFiles.size() == 0) {
                                    selectAllCheckBox.setChecked(false);
                                }

                                // The sort listener is rebuilt around the list the static field
                                // now refers to.
                                spinner.setOnItemSelectedListener(new SortSelectedListener(MainActivity.otherFiles, adapter));
                                Toast.makeText(getContext(), getString(R.string.toast_fileDelete_finish), Toast.LENGTH_LONG).show();
                            }
                        });
                        alert.show();
                    }
                }
            });

            Button btnShare = (Button) view.findViewById(R.id.btnShare);
            btnShare.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    final List<FileItem> selectedFiles = FileUtils.getSelectedItems(MainActivity.otherFiles);
                    if (selectedFiles.size() > 0) {
                        FileUtils.shareFiles(getContext(), selectedFiles);
                    }
                }
            });

            Button btnDuplicate = (Button) view.findViewById(R.id.btnDuplicate);
            btnDuplicate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Random rand = new Random();
                    // Values run 0 to 19, and 0, 4, 8, 12 and 16 pass n % 4 == 0, so a loaded ad
                    // shows about once in four clicks; duplicate removal runs either way.
                    int n = rand.nextInt(20);
                    if (interstitialAd.isLoaded() && (n % 4 == 0)) {
                        interstitialAd.show();
                    }
                    adapter.removeDuplicates();
                    // The select-all box is unticked after the list changes, whatever its state.
                    selectAllCheckBox.setChecked(false);
                    spinner.setOnItemSelectedListener(new SortSelectedListener(MainActivity.otherFiles, adapter));
                }
            });

            Button btnCache = (Button) view.findViewById(R.id.btnCache);
            btnCache.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Random rand = new Random();
                    // Only 0, 5, 10 and 15 pass n % 5 == 0, so a loaded ad shows about once in
                    // five clicks.
                    int n = rand.nextInt(20);
                    if (interstitialAd.isLoaded() && (n % 5 == 0)) {
                        interstitialAd.show();
                    }
                    // clearCache leaves the shared list alone, so it is stored here.
                    MainActivity.otherFiles = adapter.clearCache();
                    selectAllCheckBox.setChecked(false);
                    // The old listener still refers to the list held before clearCache; a new one
                    // binds to the list just stored.
                    spinner.setOnItemSelectedListener(new SortSelectedListener(MainActivity.otherFiles, adapter));
                }
            });

            // Each time an interstitial closes a new one is requested, so later clicks can find it
            // loaded again.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }

        return view;
    }
}
