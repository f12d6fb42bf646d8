/*
 * Each start command posts one notification that opens SplashActivity when tapped. On API 26 and
 * later it first creates a notification channel. The service then stops itself, so it stays alive
 * only for that one command.
 */
package com.sk.musicalyvideoeffect.FirebaseNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.sk.musicalyvideoeffect.Activity.SplashActivity;
import com.sk.musicalyvideoeffect.R;

/**
 * Started by the alarm that MainActivity sets; posts one notification that opens the app.
 */
public class MyService extends Service {

    /**
     * The same id is used to create the channel and to build the notification, so on API 26+ the
     * notification lands in the channel created just before it.
     */
    private static final String CHANNEL_ID = "reminder";
    /**
     * A fixed id makes a repeated start replace the earlier notification rather than add a second
     * one.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel that already exists again is a
        // no-op, so repeated starts are harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The PendingIntent uses request code 0 and no flags, and the tap launches the splash
        // screen.
        PendingIntent openApp = PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class), 0);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_text))
                .setContentIntent(openApp)
                .setAutoCancel(true)
                .build());
        // stopSelf with startId stops the service only if no newer start has arrived since.
        stopSelf(startId);
        // If the process is killed, the system does not restart the service to post again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started, never bound.
        return null;
    }
}
