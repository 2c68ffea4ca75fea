package ahmet0032.duplicatefilecleanertg;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads one interstitial ad when created and shows it from the listener callback once the check in
 * showAd passes.
 */
public class InterStetitialAdsActivity extends AppCompatActivity {

    InterstitialAd interstitialAd;
    private String tag = InterStetitialAdsActivity.class.getSimpleName();
    // ad unit id
    private String adUnitId = "ca-app-pub-0000000000000000/0000000000";


    /**
     * Show interstitial ad*/
    private void showAd(){
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_stetitial_ads);

        interstitialAd = new InterstitialAd(this);
        // Set the ad unit ID for the interstitial ad
        interstitialAd.setAdUnitId(adUnitId);
        // Create ad request
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial ad
        interstitialAd.loadAd(adRequest);

        // Set the AdListener
        interstitialAd.setAdListener(new AdListener(){
            // showAd is called only from this callback, never directly in onCreate, because loadAd
            // returns before the ad has loaded.
            @Override
            public void onAdLoaded() {
                showAd();
            }
        });

    }
}
