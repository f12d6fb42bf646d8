/*
 * Robolectric tests of MyVideosActivity. It lists the app's video folder in a two-column grid and
 * plays a tapped video. It shows the no-data text for a missing or empty folder, and it requests
 * storage permission before listing. Files are made in the external storage folder named by the
 * app string resource.
 */
package com.sk.musicalyvideoeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.sk.musicalyvideoeffect.Activity.AdManager;
import com.sk.musicalyvideoeffect.Activity.MyVideosActivity;
import com.sk.musicalyvideoeffect.Activity.UserVideoPreviewActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MyVideosActivityTest {

    /**
     * Creates the folder and writes a one-byte file for each name, then returns the folder path.
     */
    private static String folder(String... names) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), Host.app().getString(R.string.ExternalStorageDirectryName));
        dir.mkdirs();
        for (String name : names) {
            Files.write(new File(dir, name).toPath(), new byte[] {1});
        }
        return dir.getPath();
    }

    private static ActivityController<MyVideosActivity> open() {
        return Robolectric.buildActivity(MyVideosActivity.class).setup();
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.mRvVideo);
    }

    private static int noData(Activity activity) {
        return activity.findViewById(R.id.mTxtNoDataFound).getVisibility();
    }

    @Test
    public void listsTheFolderInTheGridAndATapPlaysThatVideo() throws Exception {
        // Cleared so this test starts with no interstitial from an earlier test.
        AdManager.interstitialAd = null;
        Host.grantStorage();
        String dir = folder("a.mp4", "b.mp4");
        RecyclerView grid = grid(open().get());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        Set<String> played = new HashSet<>();
        // Two clicks each start one intent, so each nextStarted call matches its click.
        for (int i = 0; i < 2; i++) {
            grid.getChildAt(i).performClick();
            Intent intent = Host.nextStarted();
            assertEquals(UserVideoPreviewActivity.class.getName(), intent.getComponent().getClassName());
            // The preview activity is built from the started intent, and the URI its VideoView
            // received is recorded.
            VideoView view = Robolectric.buildActivity(UserVideoPreviewActivity.class, intent).setup().get().findViewById(R.id.mVideoView);
            played.add(shadowOf(view).getVideoURIString());
        }
        // The grid's order isn't asserted, only that both files were played.
        assertEquals(Set.of(dir + "/a.mp4", dir + "/b.mp4"), played);
    }

    @Test
    public void missingOrEmptyFolderShowsNoDataAndARestartListsAgain() throws Exception {
        Host.grantStorage();
        // The folder doesn't exist yet here.
        assertEquals(View.VISIBLE, noData(open().get()));
        folder();
        ActivityController<MyVideosActivity> empty = open();
        assertEquals(View.VISIBLE, noData(empty.get()));
        folder("a.mp4");
        // Restarting the same screen is expected to read the folder again and find the new file.
        empty.pause().stop().restart();
        assertEquals(1, grid(empty.get()).getAdapter().getItemCount());
        assertEquals(View.GONE, noData(empty.get()));
    }

    @Test
    public void withoutPermissionItAsksAndAGrantLists() throws Exception {
        // The files exist, but storage hasn't been granted.
        folder("a.mp4", "b.mp4");
        MyVideosActivity activity = open().get();
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(ask.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // No adapter is set until permission is granted.
        assertNull(grid(activity).getAdapter());
        Host.grantStorage();
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Robolectric does not answer the permission request itself, so the test delivers the
        // result.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
        assertEquals(2, grid(activity).getAdapter().getItemCount());
    }
}
