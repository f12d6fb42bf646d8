/*
 * Robolectric tests of MainActivity. They cover its buttons, the alarm for MyService, clearing
 * notifications, and ffmpeg handling: downloading, refetching an unknown binary, a failed
 * download, and the offline dialog. A binary counts as ready only when it is executable and its
 * SHA-1 maps to a known CPU architecture.
 */
package com.sk.musicalyvideoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.CpuArch;
import com.github.hiteshsondhi88.libffmpeg.FileUtils;
import com.sk.musicalyvideoeffect.Activity.MainActivity;
import com.sk.musicalyvideoeffect.Activity.MyVideosActivity;
import com.sk.musicalyvideoeffect.Activity.TemplateVideoActivity;
import com.sk.musicalyvideoeffect.FirebaseNotification.MyService;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The path where the tests expect MainActivity to place the ffmpeg binary.
     */
    private final File ffmpeg = new File(Host.app().getFilesDir(), "ffmpeg");

    @Before
    public void setUp() {
        Host.servers();
    }

    private boolean ffmpegReady() {
        // Bytes whose hash matches no known architecture map to CpuArch.NONE and so are not ready.
        return ffmpeg.canExecute() && CpuArch.fromString(FileUtils.SHA1(ffmpeg.getPath())) != CpuArch.NONE;
    }

    @Test
    public void homeOpensScreensSchedulesAndClearsNotifications() {
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification posted beforehand, with id 7, shows that MainActivity's start clears
        // existing ones.
        manager.notify(7, new Notification());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(0, shadowOf(manager).size());

        // Each click starts one intent, and Host.nextStarted takes them in order.
        main.findViewById(R.id.mBtnCreate).performClick();
        assertEquals(TemplateVideoActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        main.findViewById(R.id.mBtnMyVideos).performClick();
        assertEquals(MyVideosActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        main.findViewById(R.id.policy).performClick();
        assertEquals(Intent.ACTION_VIEW, Host.nextStarted().getAction());

        AlarmManager alarms = (AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is expected to start MyService.
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MyService.class.getName(), alarm.getComponent().getClassName());
    }

    @Test
    public void firstStartDownloadsAndUnpacksFfmpeg() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.waitFor(this::ffmpegReady);
    }

    @Test
    public void unknownBinaryIsFetchedAgain() throws Exception {
        // Unrecognised bytes in place of the binary should trigger a fresh download.
        Files.write(ffmpeg.toPath(), "other bytes".getBytes());
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.waitFor(this::ffmpegReady);
    }

    @Test
    public void failedDownloadUnpacksNoLeftoverZip() throws Exception {
        // file.zip is left from an earlier download, of a binary that no arch recognises
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(ffmpeg.getParent(), "file.zip")))) {
            zip.putNextEntry(new ZipEntry("ffmpeg"));
            zip.write("other bytes".getBytes());
        }
        Files.write(ffmpeg.toPath(), "other bytes".getBytes());
        // The current proxy port is saved so the finally block can put it back.
        String proxyPort = System.getProperty("http.proxyPort");
        int closedPort;
        // Binding port 0 takes a free port and closing the socket leaves it unused, so connections
        // to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closedPort)); // the ffmpeg host can't be reached
        try {
            // The test waits for the download task itself, since failure leaves no file to poll.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(main, "ffmpegTask")).get(60, TimeUnit.SECONDS);
        } finally {
            // Restored even if the wait throws, so later tests reach the servers.
            System.setProperty("http.proxyPort", proxyPort);
        }
        // Runs the task's main-thread completion.
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the unrecognised binary nor the leftover zip's entry may remain as ffmpeg.
        assertFalse(ffmpeg.exists());
    }

    @Test
    public void offlineShowsAlertAndOkDownloadsOnceOnline() {
        // With no network, start-up is expected to show the alert instead of downloading.
        Host.online(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());

        // Pressing Ok while still offline keeps the alert open and downloads nothing.
        alert.findViewById(R.id.mBtnOk).performClick();
        assertTrue(alert.isShowing());
        assertTrue(!ffmpeg.exists());

        Host.online(true);
        // Once online, Ok is expected to close the alert and start the download.
        alert.findViewById(R.id.mBtnOk).performClick();
        assertNotEquals(true, alert.isShowing());
        Host.waitFor(this::ffmpegReady);
    }
}
