package com.sk.musicalyvideoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.sk.musicalyvideoeffect.Activity.PreviewActivity;
import com.sk.musicalyvideoeffect.Activity.TemplateVideoActivity;
import com.sk.musicalyvideoeffect.Utils.VideoKeys;
import com.sk.musicalyvideoeffect.b.Template;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TemplateVideoActivityTest {

    @Before
    public void setUp() {
        Host.servers();
        TemplateVideoActivity.videoList.clear();
    }

    private static void assertListed(TemplateVideoActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.mRvVideo);
        Host.waitFor(() -> grid.getChildCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.mPb).getVisibility());
        assertEquals(2, TemplateVideoActivity.videoList.size());
        for (Template template : TemplateVideoActivity.videoList) {
            assertFalse(template.getZip().startsWith("16_boo_airline"));
        }
    }

    @Test
    public void listsServerTemplatesAndTapOpensPreview() {
        TemplateVideoActivity activity = Robolectric.buildActivity(TemplateVideoActivity.class).setup().get();
        assertListed(activity);

        RecyclerView grid = activity.findViewById(R.id.mRvVideo);
        grid.getChildAt(1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        Template template = TemplateVideoActivity.videoList.get(1);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(template.getVideoUrl(), preview.getStringExtra(VideoKeys.KEY_PREVIEW_URL));
        assertEquals(template.getZipUrl(), preview.getStringExtra(VideoKeys.KEY_ZIP_URL));
        assertEquals(template.getZip(), preview.getStringExtra(VideoKeys.KEY_VIDEO_NAME));
        assertEquals(template.getThumbUrl(), preview.getStringExtra(VideoKeys.KEY_IMAGE_URL));
    }

    @Test
    public void offlineDialogRetriesAndBackLeaves() {
        Host.online(false);
        TemplateVideoActivity activity = Robolectric.buildActivity(TemplateVideoActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.mBtnOk).performClick();
        assertTrue(dialog.isShowing());

        Host.online(true);
        dialog.findViewById(R.id.mBtnOk).performClick();
        assertFalse(dialog.isShowing());
        assertListed(activity);

        Host.online(false);
        TemplateVideoActivity second = Robolectric.buildActivity(TemplateVideoActivity.class).setup().get();
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(second.isFinishing());
    }
}
