/*
 * Static helpers that the Robolectric tests share: starting the servers, resetting Picasso,
 * switching the network on or off, granting storage, waiting on conditions and reading started
 * intents. All of them act on the Robolectric application.
 */
package com.sk.musicalyvideoeffect;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The host's part in the tests: stand-in servers, library singletons, network, permissions, time. */
public final class Host {

    /**
     * Only static members, so no instances.
     */
    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in servers and gives Picasso the provider that a device would create. */
    public static void servers() {
        standins.StandIns.start();
        // Clearing Picasso's static singleton makes the next use build a new one for this test's
        // application.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        // The authority string matches the one the app's manifest is expected to declare for
        // PicassoProvider.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.sk.musicalyvideoeffect.com.squareup.picasso");
    }

    public static void online(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online reports a connected Wi-Fi network; offline reports no active network at all.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public static void grantStorage() {
        // Grants both storage permissions, which MyVideosActivity checks before listing files.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Runs the main looper, letting background threads work, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 60 seconds with an AssertionError.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round advances the main looper 50 ms, so posted and delayed main-thread work
            // runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short sleep gives real background threads, such as downloads, time to
                // progress.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    public static Intent nextStarted() {
        // Each call removes and returns one started intent, so consecutive calls see consecutive
        // starts.
        return shadowOf(app()).getNextStartedActivity();
    }
}
