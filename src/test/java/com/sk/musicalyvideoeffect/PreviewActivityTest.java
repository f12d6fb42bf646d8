/*
 * Drives PreviewActivity under Robolectric with the four extras a template carries. Those extras
 * are built by preview(), which SetImageActivityTest reuses to reach its starting point. Create
 * downloads and unpacks the template's zip behind a progress overlay, then opens SetImageActivity
 * with the unpacked folder; a folder that is already unpacked opens at once. The play button
 * streams the remote preview until a local output.mp4 exists, and back during a download cancels
 * the task and finishes the activity. Each test starts from Host.servers().
 */
package com.sk.musicalyvideoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.sk.musicalyvideoeffect.Activity.PreviewActivity;
import com.sk.musicalyvideoeffect.Activity.SetImageActivity;
import com.sk.musicalyvideoeffect.Utils.AppUtils;
import com.sk.musicalyvideoeffect.Utils.VideoKeys;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    private static final String BASE = "https://api.templates.example/";
    /**
     * The template every test uses. The zip-name extra is NAME plus ".zip", while the unpacked
     * folder under ZipData is NAME alone, as the second test checks.
     */
    private static final String NAME = "01_crossfade";

    @Before
    public void setUp() {
        Host.servers();
    }

    /** The extras TemplateVideoActivity hands on for a template of the stand-in server. */
    static ActivityController<PreviewActivity> preview(String name) {
        // Each URL is BASE plus a kind folder and the name; for "01_crossfade" the zip URL ends in
        // zips/01_crossfade.zip. setup() runs create, start, resume and visible, so the activity's
        // onCreate work has already run when this returns.
        Intent intent = new Intent(Host.app(), PreviewActivity.class)
                .putExtra(VideoKeys.KEY_PREVIEW_URL, BASE + "videos/" + name + ".mp4")
                .putExtra(VideoKeys.KEY_ZIP_URL, BASE + "zips/" + name + ".zip")
                .putExtra(VideoKeys.KEY_VIDEO_NAME, name + ".zip")
                .putExtra(VideoKeys.KEY_IMAGE_URL, BASE + "thumbs/" + name + ".png");
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup();
    }

    @Test
    public void createDownloadsUnpacksAndOpensSetImage() {
        PreviewActivity activity = preview(NAME).get();
        ImageView thumb = activity.findViewById(R.id.mImgThumbTemplateVideo);
        // The thumbnail from KEY_IMAGE_URL has to arrive as a BitmapDrawable; only then does the
        // test press Create.
        Host.waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable);

        activity.findViewById(R.id.mBtnCreate).performClick();
        // The overlay is already visible right after the click, while SetImageActivity appears
        // only after waiting, so the download runs after the click returns rather than inside it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mRelProgress).getVisibility());
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent setImage = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetImageActivity.class.getName(), setImage.getComponent().getClassName());
        // The folder-path extra is the directory the zip was unpacked into, and it has to contain
        // python.json.
        assertTrue(new File(setImage.getStringExtra("folder path"), "python.json").isFile());
        // The overlay is hidden again by the time SetImageActivity has been started.
        assertEquals(View.GONE, activity.findViewById(R.id.mRelProgress).getVisibility());

        // Once the folder holds the template, play points the VideoView at the local output.mp4
        // instead of the remote preview.
        activity.findViewById(R.id.mImgPlayBtn).performClick();
        VideoView video = activity.findViewById(R.id.mVideoView);
        assertEquals(setImage.getStringExtra("folder path") + "/output.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void existingFolderOpensAtOnceAndPreviewStreamsOtherwise() {
        PreviewActivity activity = preview(NAME).get();
        // With nothing unpacked yet, play streams the preview URL.
        activity.findViewById(R.id.mImgPlayBtn).performClick();
        VideoView video = activity.findViewById(R.id.mVideoView);
        assertEquals(BASE + "videos/" + NAME + ".mp4", shadowOf(video).getVideoURIString());

        // Here python.json is made as a directory, and that is enough. Create then starts
        // SetImageActivity synchronously, with no wait and no progress shown, since the intent is
        // read straight after the click.
        File folder = new File(AppUtils.getOrCreateDir(activity, "ZipData"), NAME);
        assertTrue(new File(folder, "python.json").mkdirs());
        activity.findViewById(R.id.mBtnCreate).performClick();
        assertEquals(folder.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("folder path"));
        assertEquals(View.GONE, activity.findViewById(R.id.mRelProgress).getVisibility());
    }

    @Test
    public void backDuringDownloadCancelsIt() {
        PreviewActivity activity = preview(NAME).get();
        activity.findViewById(R.id.mBtnCreate).performClick();
        activity.onBackPressed();
        // The running download is read from the private field downloadTask, so renaming that field
        // breaks this test.
        android.os.AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(activity, "downloadTask");
        assertTrue(task.isCancelled());
        // After the cancelled task has finished, the activity is finishing and no SetImageActivity
        // has been started, so a cancelled download must not go on to open it.
        Host.waitFor(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
