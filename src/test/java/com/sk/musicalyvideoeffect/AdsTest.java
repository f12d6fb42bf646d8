/*
 * Robolectric tests of ad behaviour across activities. The interstitial is loaded by MainActivity,
 * shown and reloaded by PreviewActivity, and a banner on TemplateVideoActivity appears once its ad
 * loads. Each test first starts the servers, marks the network online and clears shared static
 * state.
 */
package com.sk.musicalyvideoeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.sk.musicalyvideoeffect.Activity.AdManager;
import com.sk.musicalyvideoeffect.Activity.MainActivity;
import com.sk.musicalyvideoeffect.Activity.PreviewActivity;
import com.sk.musicalyvideoeffect.Activity.TemplateVideoActivity;
import com.sk.musicalyvideoeffect.Utils.VideoKeys;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void online() {
        Host.servers();
        Host.online(true);
        // These statics persist between tests, so they are reset to give each test a null ad and
        // an empty list.
        AdManager.interstitialAd = null;
        TemplateVideoActivity.videoList.clear();
    }

    @Test
    public void mainLoadsTheInterstitialPreviewShowsItAndClosingLoadsAnother() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // let the ffmpeg download that MainActivity starts finish
        ((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(main, "ffmpegTask")).get(60, TimeUnit.SECONDS);
        // Runs the main-thread work that is pending, including the ad's load callback.
        shadowOf(Looper.getMainLooper()).idle();
        // MainActivity stores its interstitial in this static field, and the test reads it from
        // there.
        InterstitialAd ad = AdManager.interstitialAd;
        assertTrue(ad.isLoaded());

        // Only create runs. The test expects the ad to be shown and closed within it.
        Robolectric.buildActivity(PreviewActivity.class, new Intent(Host.app(), PreviewActivity.class)
                .putExtra(VideoKeys.KEY_VIDEO_NAME, "01_crossfade.zip")).create();
        assertFalse(ad.isLoaded()); // shown and closed; the next one is loading
        // Running the main looper lets the replacement ad finish loading.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isLoaded());
    }

    @Test
    public void templateBannerTurnsVisibleOnceItsAdLoads() {
        // The activity is only created, so its ad and list requests run while the test waits.
        TemplateVideoActivity activity = Robolectric.buildActivity(TemplateVideoActivity.class).create().get();
        View banner = activity.findViewById(R.id.banner);
        // The banner starts hidden and should appear only after its ad loads.
        assertEquals(View.GONE, banner.getVisibility());
        // the template list call ends too (the progress bar hides), so nothing is left running
        Host.waitFor(() -> banner.getVisibility() == View.VISIBLE && activity.findViewById(R.id.mPb).getVisibility() == View.GONE);
    }
}
