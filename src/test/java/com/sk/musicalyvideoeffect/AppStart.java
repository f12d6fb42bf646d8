/*
 * Manual launch check that prints each step rather than asserting. It opens the splash screen,
 * follows the intent it starts, and then waits for MainActivity's ffmpeg download.
 */
package com.sk.musicalyvideoeffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sk.musicalyvideoeffect.Activity.SplashActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric from its launcher, with the stand-in servers up, and follows it to
 * the home screen: `mvn -B test -Dtest=AppStart`. Not part of the test suite (surefire's default
 * includes leave it out).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws ClassNotFoundException {
        // The test servers must be running before the splash screen makes any request.
        Host.servers();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("started " + splash.getLocalClassName());
        // Advances the main looper's clock two seconds, so posts delayed within that window run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The intent the splash screen started is taken from its shadow.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("then " + home.getLocalClassName());
        File ffmpeg = new File(home.getFilesDir(), "ffmpeg");
        // Waits up to 60 seconds, through Host.waitFor, until the downloaded binary is executable.
        Host.waitFor(ffmpeg::canExecute);
        System.out.println("ffmpeg downloaded to " + ffmpeg);
    }
}
