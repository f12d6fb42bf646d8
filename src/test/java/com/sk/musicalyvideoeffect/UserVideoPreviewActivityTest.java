/*
 * Tests UserVideoPreviewActivity on a one-byte file at VideoEffects/clip.mp4 in external storage,
 * passed under the "e video path" extra. The activity plays the file at once and hides the play
 * button after two seconds. Taps toggle between pause and play, share sends a FileProvider content
 * URI, and delete removes the file only after Yes in a confirm dialog. start() builds a fresh
 * activity for every test.
 */
package com.sk.musicalyvideoeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.sk.musicalyvideoeffect.Activity.AdManager;
import com.sk.musicalyvideoeffect.Activity.UserVideoPreviewActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UserVideoPreviewActivityTest {
    private File video;
    private UserVideoPreviewActivity activity;

    @Before
    public void start() throws Exception {
        // AdManager.interstitialAd is static, so it is cleared before each test.
        AdManager.interstitialAd = null;
        // FileProvider caches its parsed paths per authority in the static sCache. A fresh map
        // keeps a strategy built from an earlier test's storage directories out of this test.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        video = new File(Environment.getExternalStorageDirectory(), "VideoEffects/clip.mp4");
        video.getParentFile().mkdirs();
        // One byte is enough, since the tests check only paths and states, never the content.
        Files.write(video.toPath(), new byte[] {1});
        activity = Robolectric.buildActivity(UserVideoPreviewActivity.class, new Intent(Host.app(),
                UserVideoPreviewActivity.class).putExtra("e video path", video.getPath())).setup().get();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    private void assertPlaying(boolean playing) {
        VideoView view = activity.findViewById(R.id.mVideoView);
        ImageView button = activity.findViewById(R.id.mImgPlayBtn);
        assertEquals(playing ? ShadowVideoView.START : ShadowVideoView.PAUSE, shadowOf(view).getCurrentVideoState());
        // Reads which drawable resource the button was given: pause while playing, playbutton
        // while paused.
        assertEquals(playing ? R.drawable.pause : R.drawable.playbutton, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void playsTheFileTapTogglesAndHomeCloses() {
        ShadowVideoView player = shadowOf((VideoView) activity.findViewById(R.id.mVideoView));
        assertEquals(video.getPath(), player.getVideoURIString());
        player.getOnPreparedListener().onPrepared(null); // the device has prepared the file
        assertPlaying(true);
        // Two seconds after playback starts, the button is gone. Tapping the video then pauses and
        // shows the button again, and tapping the button resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.findViewById(R.id.mImgPlayBtn).getVisibility());
        tap(R.id.mVideoView);
        assertPlaying(false);
        tap(R.id.mImgPlayBtn);
        assertPlaying(true);
        tap(R.id.mBtnHome);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheFileProviderUriInAChooser() {
        tap(R.id.mBtnShare);
        Intent chooser = Host.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // VideoEffects/clip.mp4 has to map to the "videos" path of the authority
        // com.sk.musicalyvideoeffect.fileprovider.
        assertEquals(Uri.parse("content://com.sk.musicalyvideoeffect.fileprovider/videos/clip.mp4"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksNoKeepsYesDeletesAndCloses() {
        tap(R.id.mBtnDel);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // No closes the dialog and keeps both the file and the activity; Yes deletes the file and
        // finishes the activity.
        ask.findViewById(R.id.mBtnNo).performClick();
        assertFalse(ask.isShowing());
        assertTrue(video.exists());
        assertFalse(activity.isFinishing());
        tap(R.id.mBtnDel);
        ShadowDialog.getLatestDialog().findViewById(R.id.mBtnYes).performClick();
        assertFalse(video.exists());
        assertTrue(activity.isFinishing());
    }
}
