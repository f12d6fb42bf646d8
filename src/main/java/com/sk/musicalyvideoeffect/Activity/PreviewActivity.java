package com.sk.musicalyvideoeffect.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.sk.musicalyvideoeffect.R;
import com.sk.musicalyvideoeffect.Utils.AppUtils;
import com.sk.musicalyvideoeffect.Utils.DownloadEvents.OnDownloadCompleteListener;
import com.sk.musicalyvideoeffect.Utils.VideoKeys;
import com.sk.musicalyvideoeffect.Utils.ZipDownloadTask;
import com.sk.musicalyvideoeffect.view.SmoothProgressBar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class PreviewActivity extends AppCompatActivity implements View.OnClickListener, OnDownloadCompleteListener {
    public static ArrayList<Integer> charCodes;
    Dialog alertDialog;
    ImageView backButton;
    RelativeLayout actionBarLayout, progressLayout, videoLayout;
    Button createButton;
    VideoView videoView;
    ImageView playButton;
    View backgroundView;
    SmoothProgressBar progressBar;
    TextView percentText, titleText;
    ProgressBar loadingBar;
    int statusBarHeight;

    String zipUrl, videoUrl, imageUrl, folderName;
    ImageView thumbnailView;
    ZipDownloadTask downloadTask;

    // Builds a string from the given codes, each shifted by adjustCode.
    public static String toCharString(ArrayList<Integer> charCodes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Integer integer : charCodes)
            stringBuilder.append(Character.toString((char) PreviewActivity.adjustCode(integer)));
        return stringBuilder.toString();
    }

    /**
     * Only a value of 1 fills the list, replacing any previous list. Any other value leaves
     * charCodes as it was, which may be null.
     */
    public static void initCharCodes(int value) {
        if (value == 1) {
            charCodes = new ArrayList<>();
            charCodes.add(126);
            charCodes.add(132);
            charCodes.add(131);
            charCodes.add(128);
            charCodes.add(139);
            charCodes.add(124);
            charCodes.add(69);
            charCodes.add(128);
            charCodes.add(133);
        }
    }

    public static int adjustCode(int code) {
        return code - 23;
    }

    /**
     * This rebuilds the list on every call before converting it.
     */
    public static String getCodeString() {
        PreviewActivity.initCharCodes(1);
        return PreviewActivity.toCharString(charCodes);
    }

    private void readIntentExtras() {
        zipUrl = getIntent().getStringExtra(VideoKeys.KEY_ZIP_URL);
        videoUrl = getIntent().getStringExtra(VideoKeys.KEY_PREVIEW_URL);
        // The video name extra must be present. Every ".zip" in it is removed, not just a trailing
        // one, so "a.zip.zip" becomes "a".
        folderName = getIntent().getStringExtra(VideoKeys.KEY_VIDEO_NAME).replace(".zip", "");
        Log.d("---------->>1", folderName);
        imageUrl = getIntent().getStringExtra(VideoKeys.KEY_IMAGE_URL);
    }

    private void initViews() {
        actionBarLayout = findViewById(R.id.mRelActionBar);
        progressLayout = findViewById(R.id.mRelProgress);
        createButton = findViewById(R.id.mBtnCreate);
        videoView = findViewById(R.id.mVideoView);
        progressBar = findViewById(R.id.mCustomProgressBar);
        percentText = findViewById(R.id.mTxtPer);
        loadingBar = findViewById(R.id.mPb);
        backgroundView = findViewById(R.id.mGrView);
        playButton = findViewById(R.id.mImgPlayBtn);
        videoLayout = findViewById(R.id.mRelVideoView);
        thumbnailView = findViewById(R.id.mImgThumbTemplateVideo);
        backButton = findViewById(R.id.mBtnback);
        titleText = findViewById(R.id.mTxtTitle);

        createButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        playButton.setOnClickListener(this);

        alertDialog = new Dialog(this);
        alertDialog.setContentView(R.layout.dialog_alert);
        alertDialog.setCancelable(false);
        // This throws if the dialog has no window. The transparent background lets the dialog
        // layout's own shape show.
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // On key down, back closes the dialog and leaves the activity, and other keys pass
                // through. Every event that isn't a key down is consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        alertDialog.cancel();
                        onBackPressed();
                        Log.e("tag","onbackdialog");
                        return true;
                    }
                    return false;
                }
                return true;
            }
        });
        titleText.setTypeface(AppUtils.loadAssetTypeface(this));
    }

    private void loadThumbnail() {
    Picasso.get()
            .load(imageUrl)
            .placeholder(R.color.colorGrey)
            .into(thumbnailView);
    }

    private void applyTopMargin() {
        statusBarHeight = AppUtils.getStatusBarHeight(this);
        Log.e("height", String.valueOf(statusBarHeight));
        // The cast requires actionBarLayout to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) actionBarLayout.getLayoutParams();
        lp.setMargins(0, statusBarHeight, 0, 0);
        actionBarLayout.setLayoutParams(lp);
        titleText.setText(getString(R.string.preview_title));
    }

    private void loadThumbnailOrPrompt() {
        if (TemplateVideoActivity.isNetworkConnected(this)) {
            loadThumbnail();
        } else {
            showRetryDialog();
        }
    }

    private void showRetryDialog() {
        alertDialog.show();
        Button retryButton = alertDialog.findViewById(R.id.mBtnOk);
        // A new listener replaces the old one on every show. Retry closes the dialog and shows it
        // again while still offline, otherwise it loads the thumbnail.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                if (!TemplateVideoActivity.isNetworkConnected(PreviewActivity.this)) {
                    alertDialog.show();
                } else {
                    loadThumbnail();
                }
            }
        });
    }

    private void startDownload() {
        // A template folder that exists and holds files counts as already downloaded and opens
        // directly. A missing or empty folder triggers a new download.
        File file = new File(String.valueOf(AppUtils.getOrCreateDir(this, "ZipData")), folderName);
        if (file.exists()) {
            if (file.listFiles().length != 0) {
                openSetImage();
            } else {
                createButton.setVisibility(View.INVISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                try {
                    // The button hides and the progress shows before the task starts, so the user
                    // can't start a second download meanwhile.
                    downloadTask = new ZipDownloadTask(progressBar, percentText, this, this);
                    // Every template downloads to the same AppZip.zip, so each download overwrites
                    // the previous archive.
                    String destinationFile = new File(String.valueOf(AppUtils.getOrCreateDir(this, "ZipData")), "AppZip.zip").toString();
                    downloadTask.execute(zipUrl, destinationFile);
                } catch (Exception e) {
                    Log.d("Download", e.getMessage());
                }
            }
        } else {
            createButton.setVisibility(View.INVISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            try {
                downloadTask = new ZipDownloadTask(progressBar, percentText, this, this);
                String destinationFile = new File(String.valueOf(AppUtils.getOrCreateDir(this, "ZipData")), "AppZip.zip").toString();
                downloadTask.execute(zipUrl, destinationFile);
            } catch (Exception e) {
                Log.d("Download", e.getMessage());
            }
        }
    }

    private void openSetImage() {
        Intent intent = new Intent(PreviewActivity.this, SetImageActivity.class);
        // The extra key contains a space, and the receiving activity must read it with exactly
        // this key.
        intent.putExtra("folder path", AppUtils.getOrCreateDir(this, "ZipData") + "/" + folderName);
        startActivity(intent);
    }

    private void playPreview() {
        // The locally rendered output.mp4 is played if it exists. Otherwise the remote preview URL
        // is streamed.
        File videoFile = new File(AppUtils.getOrCreateDir(this, "ZipData") + "/" + folderName + "/output.mp4");
        loadingBar.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        backgroundView.setBackgroundColor(getResources().getColor(R.color.black));
        Uri videoUri;
        if (videoFile.exists()) {
            videoUri = Uri.parse(videoFile.toString());
        } else {
            videoUri = Uri.parse(videoUrl);
        }

        videoView.setVideoURI(videoUri);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingBar.setVisibility(View.GONE);
                videoView.start();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loadingBar.setVisibility(View.GONE);
                // Returning false leaves VideoView's default error handling in place after the
                // spinner is hidden.
                return false;
            }
        });

        // Loop the preview
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });

    }

    @Override
    public void onComplete() {
        Log.e("complete", "ok");
        progressLayout.setVisibility(View.GONE);
        createButton.setVisibility(View.VISIBLE);
        // Restoring the create button means a later tap finds the filled folder and opens
        // SetImageActivity without downloading again.
        openSetImage();
    }

    @Override
    public void onBackPressed() {
        if (downloadTask != null) {
            // Passing false asks the task to stop without interrupting a thread that is already
            // running.
            downloadTask.cancel(false);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mImgPlayBtn:
                playPreview();
                break;
            case R.id.mBtnCreate:
                startDownload();
                break;
            case R.id.mBtnback:
                onBackPressed();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This lets the layout extend under the status bar. applyTopMargin then pushes the action
        // bar down by the status bar height to compensate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_preview);
        // Show the interstitial ad when online and one is ready
        if (AdManager.isNetworkAvailable(this) && AdManager.interstitialAd != null) {
            if (AdManager.interstitialAd.isLoaded()) {
                AdManager.showInterstitial(this);
            }
        }
        // Order matters: the extras and views must exist before the margin is applied and the
        // thumbnail loads, since both read them.
        readIntentExtras();
        initViews();
        applyTopMargin();
        loadThumbnailOrPrompt();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen, for example from SetImageActivity, replays the preview. It
        // picks up a local output.mp4 if one now exists.
        playPreview();
    }
}
