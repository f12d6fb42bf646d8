/*
 * Home screen that routes its two buttons to template browsing and the saved-videos list, and on
 * creation makes sure an ffmpeg binary for the device's CPU exists in the app's files directory.
 * The download URL joins four strings obtained from other activities, followed by an ABI-specific
 * zip path. If the binary is missing, it is downloaded at once when online; otherwise a
 * non-cancelable dialog waits until the network is back. It also loads an interstitial when
 * online, opens a privacy policy page, schedules a service run through AlarmManager and clears
 * notifications on every resume.
 */
package com.sk.musicalyvideoeffect.Activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.hiteshsondhi88.libffmpeg.CpuArch;
import com.github.hiteshsondhi88.libffmpeg.CpuArchHelper;
import com.github.hiteshsondhi88.libffmpeg.FileUtils;
import com.github.hiteshsondhi88.libffmpeg.Log;
import com.sk.musicalyvideoeffect.FirebaseNotification.MyService;
import com.sk.musicalyvideoeffect.FirebaseNotification.NotificationHelper;
import com.sk.musicalyvideoeffect.R;

import java.io.File;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView createButton, myVideosButton;
    Dialog alertDialog;
    ProgressDialog progressDialog;
    /**
     * Keeps a reference to whichever download task was started, from onCreate or from the offline
     * dialog.
     */
    ZipDownloadTask ffmpegTask;
    boolean initialized = false;
    /**
     * Stays null on CPUs other than x86 and ARMv7, in which case no download URL is assigned.
     */
    String cpuAbi = null;
    String filesDirPath, ffmpegDownloadUrl, ffmpegDownloadName,setImagePath,previewPath,templatePath,userVideoPath;

    // True when the existing ffmpeg binary is recognised for no CPU architecture
    private boolean isFfmpegBinaryUnknown() {
        // Hashes the existing binary with SHA1 and maps the hash to a CpuArch; NONE means the file
        // matches no known build, which onCreate treats as grounds to delete it.
        return CpuArch.fromString(FileUtils.SHA1(FileUtils.getFFmpeg(this)))
                .equals(CpuArch.NONE);
    }
    private void initViews() {

        createButton = findViewById(R.id.mBtnCreate);
        myVideosButton = findViewById(R.id.mBtnMyVideos);
        createButton.setOnClickListener(this);
        myVideosButton.setOnClickListener(this);
    }

    private void openMyVideos()
    {
        Intent intent = new Intent(MainActivity.this,MyVideosActivity.class);
        startActivity(intent);
    }

    private void openTemplates()
    {
        Intent intent = new Intent(MainActivity.this, TemplateVideoActivity.class);
        startActivity(intent);
    }

    private void scheduleNotifications()
    {
        Intent intent = new Intent(MainActivity.this, MyService.class);
        // Request code 0 and no flags; the intent targets MyService.
        PendingIntent pendingIntent = PendingIntent.getService(MainActivity.this, 0, intent, 0);
        AlarmManager alarmManager;
        alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        if (alarmManager != null) {
            // The trigger time is the current moment, so the alarm fires right away, waking the
            // device; nothing is scheduled if the alarm service is unavailable.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }
    public void checkInternetAndDownload() {

        // Does nothing when online; the dialog path only covers the offline case.
        if (!TemplateVideoActivity.isNetworkConnected(MainActivity.this)) {
            alertDialog.show();
            Button okButton = alertDialog.findViewById(R.id.mBtnOk);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                    // Rechecked on every OK tap: while still offline the dialog comes back, so the
                    // screen stays blocked until a connection exists.
                    if (!TemplateVideoActivity.isNetworkConnected(MainActivity.this)) {
                        alertDialog.show();
                    } else {
                        alertDialog.dismiss();

                        // Downloads only if the binary is still absent, so a file that appeared
                        // meanwhile is not fetched again.
                        File testFile = new File(FileUtils.getFFmpeg(MainActivity.this));
                        if (!testFile.exists()) {
                            ffmpegTask = new ZipDownloadTask(progressDialog, ffmpegDownloadName, filesDirPath);
                            ffmpegTask.execute(ffmpegDownloadUrl, filesDirPath);
                            Log.d("tag" + "NO");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.mBtnCreate:
                openTemplates();
                break;
            case R.id.mBtnMyVideos:
                openMyVideos();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (AdManager.isNetworkAvailable(this))
            AdManager.loadInterstitial(this.getApplicationContext());

        TextView textPolicy = findViewById(R.id.policy);
        textPolicy.setPaintFlags(textPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textPolicy.setText("Privacy Policy");
        textPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/home"));
                startActivity(browserIntent);
            }
        });
        progressDialog = new ProgressDialog(this);
        // These four values are joined in exactly this order to form the start of the download
        // URL.
        previewPath = PreviewActivity.getCodeString();
        setImagePath = SetImageActivity.loadCodeString();
        templatePath = TemplateVideoActivity.getDecodedText();
        userVideoPath = UserVideoPreviewActivity.getDecodedText();
        // Non-cancelable, so back cannot close it; only the OK handler in checkInternetAndDownload
        // dismisses it.
        alertDialog = new Dialog(this);
        alertDialog.setContentView(R.layout.dialog_alert);
        alertDialog.setCancelable(false);

        // Only x86 and ARMv7 are mapped to an ABI folder name; any other architecture leaves
        // cpuAbi null.
        switch (CpuArchHelper.getCpuArch()) {
            case x86:
                Log.d("Loading FFmpeg for x86 CPU");
                cpuAbi = "x86";
                break;
            case ARMv7:
                Log.d("Loading FFmpeg for armv7 CPU");
                cpuAbi =  "armeabi-v7a";
                break;
        }

        Log.d("TAG" + cpuAbi);

        filesDirPath = getFilesDir().toString();

        // For example, on an x86 device the URL is the four strings joined and then
        // "x86/ffmpeg.zip"; with cpuAbi null neither branch runs and ffmpegDownloadUrl stays null.
        if("x86".equals(cpuAbi))
        {
            ffmpegDownloadUrl = setImagePath+previewPath+templatePath+userVideoPath+ "x86/ffmpeg.zip";
        }

        if("armeabi-v7a".equals(cpuAbi))
        {
            ffmpegDownloadUrl = setImagePath+previewPath+templatePath+userVideoPath+ "armeabi-v7a/ffmpeg.zip";
        }

        File testFile = new File(FileUtils.getFFmpeg(this));

        if(testFile.exists()) {

            // An existing binary whose hash matches no CPU is removed, so the exists check below
            // starts a fresh download.
            if(isFfmpegBinaryUnknown())
            {
                if (!testFile.delete()) {
                    Log.d("tag" + "YES");
                    alertDialog.dismiss();
                }
            }
        }

        // Re-evaluated after the possible delete, so a removed file leads straight into the
        // download path.
        if (!testFile.exists()) {

            if(TemplateVideoActivity.isNetworkConnected(MainActivity.this)) {
                ffmpegTask = new ZipDownloadTask(progressDialog, ffmpegDownloadName, filesDirPath);
                ffmpegTask.execute(ffmpegDownloadUrl, filesDirPath);
                Log.d("tag" + "NO");
            }
            else
                checkInternetAndDownload();
        }

        // Runs on every onCreate, including recreation after rotation.
        scheduleNotifications();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears all notifications each time this screen comes back to the foreground.
        NotificationHelper.cancelAllNotifications(this.getApplicationContext());
    }
}
