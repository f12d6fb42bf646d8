/*
 * Starts MyService, checks that its one notification opens SplashActivity, then checks that
 * NotificationHelper removes it.
 */
package com.sk.musicalyvideoeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.sk.musicalyvideoeffect.Activity.SplashActivity;
import com.sk.musicalyvideoeffect.FirebaseNotification.MyService;
import com.sk.musicalyvideoeffect.FirebaseNotification.NotificationHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void theServicePostsOneNotificationThatOpensTheAppAndCancelAllRemovesIt() {
        // startCommand takes flags 0 and start id 1 and runs onStartCommand directly.
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        PendingIntent open = posted.get(0).contentIntent;
        // Tapping must launch an activity, namely the splash screen.
        assertTrue(shadowOf(open).isActivity());
        assertEquals(SplashActivity.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());

        // After cancelAll, the shadow manager is expected to hold no notifications.
        NotificationHelper.cancelAllNotifications(Host.app());
        assertEquals(0, shadowOf(manager).size());
    }
}
