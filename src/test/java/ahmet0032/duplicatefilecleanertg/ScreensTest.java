/*
 * Builds the About and interstitial screens directly under Robolectric. Only create() runs for the
 * interstitial screen. InterstitialAd.loadAd posts its loaded callback to the main looper, which
 * is therefore busy at first. Once the looper is idled, loaded can only be false again if show()
 * was called after onAdLoaded.
 */
package ahmet0032.duplicatefilecleanertg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about text and the interstitial screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void aboutShowsTheAboutText() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about text is the fixed prefix followed by the string resource.
        assertEquals("Extended Pro Version: " + about.getString(R.string.textView_about),
                ((TextView) about.findViewById(R.id.textView3)).getText().toString());
    }

    @Test
    public void interstitialIsShownOnceLoaded() {
        InterStetitialAdsActivity screen = Robolectric.buildActivity(InterStetitialAdsActivity.class).create().get();
        assertFalse("the load is still on its way", shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("shown, so no longer waiting", screen.interstitialAd.isLoaded());
    }
}
