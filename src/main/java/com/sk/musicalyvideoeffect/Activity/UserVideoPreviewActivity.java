/*
 * Plays a saved video file and lets the user share or delete it. onCreate may show an interstitial
 * that is already loaded, then reads the file path from the launching intent before bindViews,
 * which needs that path to set the video source. Playback starts on its own once the video is
 * prepared. After that, the play button and the video surface switch between play and pause
 * through the shared isPlaying flag, which the completion listener resets. Sharing passes the file
 * through a FileProvider URI, and deleting closes the screen only when the file was actually
 * removed.
 */
package com.sk.musicalyvideoeffect.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.sk.musicalyvideoeffect.R;
import com.sk.musicalyvideoeffect.Utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class UserVideoPreviewActivity extends AppCompatActivity implements View.OnClickListener {
    VideoView videoView;
    ImageView homeButton;
    ImageView shareButton;
    ImageView playButton;
    ImageView deleteButton;
    RelativeLayout actionBar;
    /**
     * Starts false, so the first togglePlayback call, from onPrepared, starts the video.
     */
    boolean isPlaying;
    TextView titleText;
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AdManager.isNetworkAvailable(getApplicationContext())) {
            // The null check keeps this screen from reaching showInterstitial before
            // AdManager.loadInterstitial has ever run.
            if (AdManager.interstitialAd != null && AdManager.interstitialAd.isLoaded()) {
                AdManager.showInterstitial(this.getApplicationContext());
            }
        }
        setContentView(R.layout.activity_user_video_preview);
        // readVideoPath must come first: bindViews builds a File from videoPath, and a missing
        // extra leaves it null, which makes that constructor throw.
        readVideoPath();
        bindViews();
        setupExtras();
    }

    private void readVideoPath() {
        Intent prevIntent = getIntent();
        videoPath = prevIntent.getStringExtra("e video path");
    }

    private void bindViews() {

        videoView = findViewById(R.id.mVideoView);
        actionBar = findViewById(R.id.mRelActionBar);
        shareButton = findViewById(R.id.mBtnShare);
        deleteButton = findViewById(R.id.mBtnDel);
        homeButton = findViewById(R.id.mBtnHome);
        titleText = findViewById(R.id.mTxtTitle);
        playButton = findViewById(R.id.mImgPlayBtn);

        playButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        videoView.setOnClickListener(this);


        Uri videoUri = Uri.parse(new File(videoPath).toString());
        videoView.setVideoURI(videoUri);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                togglePlayback();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Returning false makes the completion listener run after an error, so the button
                // goes back to its play state.
                return false;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Resetting the flag makes the next tap restart playback instead of calling pause.
                isPlaying = false;
                playButton.setImageResource(R.drawable.playbutton);
                playButton.setVisibility(View.VISIBLE);
            }
        });
        titleText.setTypeface(AppUtils.loadAssetTypeface(this));
    }

    private void setupExtras() {

    }


    public static ArrayList<Integer> encodedChars;

    // Each stored code is the character value plus 23.
    public static int shiftChar(int alphaInt) {
        return alphaInt - 23;
    }

    /**
     * Builds the string one character per code, each passed through shiftChar; an empty list gives
     * an empty string.
     */
    public static String decodeChars(ArrayList<Integer> letterCodes) {
        StringBuilder sb = new StringBuilder();

        for (int cInt : letterCodes) {
            sb.append(Character.toString((char) shiftChar(cInt)));
        }

        return sb.toString();
    }

    /**
     * Only which == 1 fills the list, replacing any earlier one; other values leave encodedChars
     * unchanged.
     */
    public static void initCodeList(int which) {
        if (which == 1) {
            encodedChars = new ArrayList<Integer>(7);
            encodedChars.add(120);
            encodedChars.add(138);
            encodedChars.add(138);
            encodedChars.add(124);
            encodedChars.add(139);
            encodedChars.add(138);
            encodedChars.add(70);
        }
    }

    public static String getDecodedText() {
        initCodeList(1);

        return decodeChars(encodedChars);
    }

    private void togglePlayback() {
        // The button is shown on every toggle so the user sees the new state, and after a start it
        // is hidden again two seconds later.
        playButton.setVisibility(View.VISIBLE);
        if (isPlaying) {
            videoView.pause();
            playButton.setImageResource(R.drawable.playbutton);
        } else {
            videoView.start();
            playButton.setImageResource(R.drawable.pause);
            // The flag is flipped at the end of this method, so after a start isPlaying is already
            // true when this runs; if the user pauses within the 2000 ms, the check finds false
            // and the button stays visible.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isPlaying)
                        playButton.setVisibility(View.GONE);
                }
            }, 2000);
        }
        isPlaying = !isPlaying;
    }

    private void shareVideo() {
        // The authority is the package name plus ".fileprovider"; getUriForFile throws
        // IllegalArgumentException when no provider with that authority covers the file.
        Uri videoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(videoPath));

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/mp4");
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        startActivity(Intent.createChooser(shareIntent, "Share Video"));
    }

    private void confirmDelete() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_alert_delete);
        // Not cancelable, so only the Yes or No button closes it.
        dialog.setCancelable(false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        View yesBtn = dialog.findViewById(R.id.mBtnYes);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                deleteVideo();
            }
        });

        View noBtn = dialog.findViewById(R.id.mBtnNo);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    private void deleteVideo() {
        File file = new File(videoPath);
        // A missing file or a failed delete leaves the screen open and gives no feedback.
        if (file.exists() && file.delete()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnHome:
                finish();
                break;
            case R.id.mBtnShare:
                shareVideo();
                break;
            case R.id.mBtnDel:
                confirmDelete();
                break;
            // Taps on the video surface and on the play button both toggle playback.
            case R.id.mVideoView:
            case R.id.mImgPlayBtn:
                togglePlayback();
                break;
        }
    }
}
