/*
 * Runs SetImageActivity on a template unpacked through the app's own path. open() starts
 * MainActivity until the ffmpeg launcher is executable, presses Create in a PreviewActivity, and
 * builds SetImageActivity from the intent that Create starts. The tests cover listing slots from
 * the folder's python.json, cropping a picked image into a slot, rendering on Save and opening
 * UserVideoPreviewActivity, a failed render, a folder without python.json, and a second Save while
 * one runs. They also cover the storage permission requests: code 200 for Save and code 100 for
 * picking an image. Several tests read private fields by name (templates, currentValues).
 */
package com.sk.musicalyvideoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import com.shinelw.library.ColorArcProgressBar;
import com.soundcloud.android.crop.Crop;
import com.sk.musicalyvideoeffect.Activity.MainActivity;
import com.sk.musicalyvideoeffect.Activity.SetImageActivity;
import com.sk.musicalyvideoeffect.Activity.UserVideoPreviewActivity;
import com.sk.musicalyvideoeffect.Utils.AppUtils;
import com.sk.musicalyvideoeffect.b.LocalImage;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SetImageActivityTest {

    /** As the app gets there: MainActivity fetches the ffmpeg launcher, PreviewActivity's Create the template. */
    static SetImageActivity open(String template) {
        // Save renders by running a process, so open() first waits until MainActivity has left an
        // executable ffmpeg file in filesDir.
        Host.servers();
        Host.online(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.waitFor(new File(Host.app().getFilesDir(), "ffmpeg")::canExecute);
        PreviewActivityTest.preview(template).get().findViewById(R.id.mBtnCreate).performClick();
        Intent[] next = new Intent[1];
        // The one-element array carries the intent out of the lambda, because a lambda can only
        // capture effectively final locals; the condition is polled until Host.nextStarted gives
        // an intent.
        Host.waitFor(() -> (next[0] = Host.nextStarted()) != null);
        assertEquals(SetImageActivity.class.getName(), next[0].getComponent().getClassName());
        String folder = next[0].getStringExtra("folder path");
        // Registers a media entry of 1000 ms, ready with no delay, for the template's output.mp4.
        // Without an entry, ShadowMediaPlayer does not know that data source and the preview
        // cannot prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Host.app(), Uri.fromFile(new File(folder, "output.mp4"))),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        return Robolectric.buildActivity(SetImageActivity.class, next[0]).setup().get();
    }

    /**
     * The unpacked template folder, taken from the same extra that PreviewActivity sets.
     */
    static String folder(Activity a) {
        return a.getIntent().getStringExtra("folder path");
    }

    @Test
    public void listsPlaysAndCropsPickedImageIntoSlot() {
        Host.grantStorage();
        SetImageActivity a = open("01_crossfade");
        RecyclerView list = a.findViewById(R.id.mRvSelectImg);
        // 01_crossfade yields two image slots in the list.
        assertEquals(2, list.getChildCount());
        ShadowVideoView video = shadowOf((VideoView) a.findViewById(R.id.mVideoPreview));
        assertEquals(folder(a) + "/output.mp4", video.getVideoURIString());
        // onPrepared starts playback and onCompletion starts it again, so both the previous and
        // the current state are START: the preview loops.
        video.getOnPreparedListener().onPrepared(null);
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, video.getPrevVideoState());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        list.getChildAt(1).performClick();
        IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        Intent get = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());

        // The picked image is the template's own img1.png. Returning it starts the crop screen
        // with REQUEST_CROP, bounded to 160 by 120, and for the slot at index 1 the crop output is
        // userdata/img2.png.
        Uri picked = Uri.fromFile(new File(folder(a), "img1.png"));
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.intent.getComponent().getClassName());
        assertEquals(picked, crop.intent.getData());
        // 160 by 120 is also the frame size that saveRendersWithFfmpegAndOpensPreview expects from
        // ffprobe.
        assertEquals(160, crop.intent.getIntExtra("max_x", 0));
        assertEquals(120, crop.intent.getIntExtra("max_y", 0));
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(new File(AppUtils.getOrCreateDir(a, "userdata"), "img2.png").getPath(), out.getPath());

        RecyclerView.Adapter before = list.getAdapter();
        // A successful crop stores the output path in templates[1] and leaves that slot
        // unselected. The list then gets a new adapter instead of an update to the old one.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        LocalImage slot = ReflectionHelpers.<List<LocalImage>>getField(a, "templates").get(1);
        assertEquals(out.getPath(), slot.getPath());
        assertFalse(slot.isSelected());
        assertNotSame(before, list.getAdapter());
    }

    @Test
    public void saveRendersWithFfmpegAndOpensPreview() throws Exception {
        Host.grantStorage();
        SetImageActivity a = open("01_crossfade");
        // Save shows a dialog holding a ColorArcProgressBar and writes watermark.png into the
        // folder. Bytes 1 to 3 of any PNG file are the ASCII letters PNG of its signature.
        a.findViewById(R.id.mTxtSave).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ColorArcProgressBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.mCustomPb);
        byte[] png = Files.readAllBytes(new File(folder(a), "watermark.png").toPath());
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));

        // The main looper is stepped by hand, one task at a time, for up to 60 seconds, so the
        // bar's value can be sampled between the posted ffmpeg output callbacks. Sampling stops
        // once the activity finishes, so a positive movedBeforeEnd shows that the bar moved during
        // the render and not only at its end.
        float movedBeforeEnd = 0;
        long end = System.currentTimeMillis() + 60_000;
        while (!a.isFinishing() && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                // The looper is idle while the ffmpeg thread has posted nothing yet, so the test
                // sleeps briefly instead of spinning.
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
                if (!a.isFinishing()) {
                    movedBeforeEnd = Math.max(movedBeforeEnd, ReflectionHelpers.<Float>getField(bar, "currentValues"));
                }
            }
        }
        assertTrue(a.isFinishing());
        assertTrue(movedBeforeEnd > 0);

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UserVideoPreviewActivity.class.getName(), next.getComponent().getClassName());
        // The result is written directly into AppUtils.getExternalDir with an .mp4 name.
        File video = new File(next.getStringExtra("e video path"));
        assertEquals(AppUtils.getExternalDir(a), video.getParentFile());
        assertTrue(video.getName().endsWith(".mp4"));
        // Uses the host's ffprobe, which must be on the PATH. With -of csv=p=0 it prints one
        // codec_type,width,height line per stream, so exactly "video,160,120" means a single
        // 160x120 video stream and no other stream.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height",
                "-of", "csv=p=0", video.getPath()).start();
        assertEquals("video,160,120", new String(probe.getInputStream().readAllBytes()).trim());
        // The first broadcast the app sends asks the media scanner to index the new file.
        Intent scan = shadowOf(Host.app()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(video), scan.getData());
    }

    @Test
    public void failedRenderClosesTheDialogAndStays() {
        Host.grantStorage();
        // Once mask.png of 02_zoom is deleted, the render fails. The dialog then closes, nothing
        // is started, and the preview's last state is START.
        SetImageActivity a = open("02_zoom");
        new File(folder(a), "mask.png").delete();
        a.findViewById(R.id.mTxtSave).performClick();
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        VideoView video = a.findViewById(R.id.mVideoPreview);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void folderWithoutPythonJsonListsNothing() {
        // A folder without python.json gives an empty list. The activity is built directly from an
        // intent here, not through open().
        File empty = new File(AppUtils.getOrCreateDir(Host.app(), "ZipData"), "empty");
        empty.mkdirs();
        SetImageActivity a = Robolectric.buildActivity(SetImageActivity.class,
                new Intent(Host.app(), SetImageActivity.class).putExtra("folder path", empty.getPath())).setup().get();
        RecyclerView list = a.findViewById(R.id.mRvSelectImg);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void secondCommandWhileOneRunsIsDropped() {
        Host.grantStorage();
        SetImageActivity a = open("16_boo_airline");
        // The second Save is refused, and the FFmpegCommandAlreadyRunningException message is
        // logged under tag TAG instead of failing the activity.
        a.findViewById(R.id.mTxtSave).performClick();
        a.findViewById(R.id.mTxtSave).performClick();
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("error:FFmpeg command is already running")));
        // Exactly one UserVideoPreviewActivity is started, so the refused command had no further
        // effect.
        Host.waitFor(a::isFinishing);
        assertEquals(UserVideoPreviewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void storagePermissionGrantOpensPickerRefusalStartsNothing() {
        // With both storage permissions denied, Save asks with request code 200 and a tap on a
        // slot asks with 100.
        shadowOf(Host.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SetImageActivity a = open("02_zoom");
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        RecyclerView list = a.findViewById(R.id.mRvSelectImg);
        int dialogs = ShadowDialog.getShownDialogs().size();

        a.findViewById(R.id.mTxtSave).performClick();
        assertEquals(200, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(200, storage, refused);
        list.getChildAt(0).performClick();
        assertEquals(100, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(100, storage, refused);
        // Activity.requestPermissions itself starts a REQUEST_PERMISSIONS activity, so those are
        // the only intents allowed after the refusals. No further dialog may appear either.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", i.getAction());
        }
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // Once storage is granted, result 100 opens the image picker for result, with the same
        // code 100.
        Host.grantStorage();
        a.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }
}
