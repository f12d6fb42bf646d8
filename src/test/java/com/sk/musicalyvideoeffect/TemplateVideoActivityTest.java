/*
 * Tests TemplateVideoActivity's template grid, fetched through ApiClient's Retrofit. A good answer
 * fills the static videoList, and a tap hands that template's four URLs and zip name to
 * PreviewActivity. An error answer shows a retry dialog, and being offline shows a dialog whose OK
 * retries and whose back key leaves the activity. videoList is static, so setUp clears it before
 * each test; otherwise entries would carry over from earlier tests.
 */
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
import com.sk.musicalyvideoeffect.c.ApiClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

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
        // Exactly two templates end up in videoList, and 16_boo_airline, which
        // SetImageActivityTest opens from the same server, must not be among them.
        assertEquals(2, TemplateVideoActivity.videoList.size());
        for (Template template : TemplateVideoActivity.videoList) {
            assertFalse(template.getZip().startsWith("16_boo_airline"));
        }
    }

    @Test
    public void listsServerTemplatesAndTapOpensPreview() {
        TemplateVideoActivity activity = Robolectric.buildActivity(TemplateVideoActivity.class).setup().get();
        assertListed(activity);

        // Child 1 of the grid has to match element 1 of videoList, so the grid keeps the list's
        // order.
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
    public void errorAnswerOffersRetryAndAnEmptyListShowsNone() throws Exception {
        // answer holds the status code and the body, and the handler reads it on every request, so
        // the test can change the reply between the first load and the retry.
        String[] answer = {"500", "{}"};
        // Port 0 lets the system pick a free port, which is read back with getAddress().getPort().
        HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.createContext("/", exchange -> {
            byte[] body = answer[1].getBytes();
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        api.start();
        // ApiClient's private static retrofit field is replaced so the activity talks to this
        // server. The finally block sets the field back to null and stops the server, so later
        // tests do not reuse this client.
        ReflectionHelpers.setStaticField(ApiClient.class, "retrofit", new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + api.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create()).build());
        try {
            TemplateVideoActivity activity = Robolectric.buildActivity(TemplateVideoActivity.class).setup().get();
            View progress = activity.findViewById(R.id.mPb);
            // A 500 reply still hides the progress bar, and the retry dialog is then showing.
            Host.waitFor(() -> progress.getVisibility() == View.GONE);
            Dialog retry = ShadowDialog.getLatestDialog();
            assertTrue(retry.isShowing());

            answer[0] = "200";
            // The retry gets status "true" with an empty data array. The dialog closes and the
            // grid stays empty.
            answer[1] = "{\"status\":\"true\",\"data\":[]}";
            retry.findViewById(R.id.mBtnOk).performClick();
            Host.waitFor(() -> progress.getVisibility() == View.GONE);
            assertFalse(retry.isShowing());
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.mRvVideo)).getChildCount());
        } finally {
            ReflectionHelpers.setStaticField(ApiClient.class, "retrofit", null);
            api.stop(0);
        }
    }

    @Test
    public void offlineDialogRetriesAndBackLeaves() {
        // While offline, OK only retries, and the dialog stays up. Once the connection is back, OK
        // closes it and the list loads.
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
        // A back key on the offline dialog finishes the activity.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(second.isFinishing());
    }
}
