/*
 * Lists video templates in a two-column grid and opens PreviewActivity for the one the user picks.
 * onCreate requests a banner, binds the views, moves the toolbar below the status bar and calls
 * loadVideos. loadVideos reuses the static videoList when it already holds entries and otherwise
 * fetches the list with Retrofit. Fetched templates are filtered and appended to videoList, so
 * later instances in the same process skip the network call. When no network is found or a fetch
 * fails, a non-cancelable dialog offers a retry through its OK button, and the back key leaves the
 * screen.
 */
package com.sk.musicalyvideoeffect.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Callback;
import retrofit2.Response;

import com.sk.musicalyvideoeffect.R;
import com.sk.musicalyvideoeffect.Utils.AppUtils;
import com.sk.musicalyvideoeffect.Utils.VideoKeys;
import com.sk.musicalyvideoeffect.a.TemplateAdapter;
import com.sk.musicalyvideoeffect.c.ApiClient;
import com.sk.musicalyvideoeffect.c.TemplateService;
import com.sk.musicalyvideoeffect.b.TemplateResponse;

import java.util.ArrayList;
import java.util.Objects;

public class TemplateVideoActivity extends AppCompatActivity implements TemplateAdapter.OnTemplateClickListener {
    /**
     * Static, so the list outlives this activity and is shared by every instance in the process;
     * loadVideos and the retry button treat a non-empty list as already loaded.
     */
    public static ArrayList<com.sk.musicalyvideoeffect.b.Template> videoList = new ArrayList<com.sk.musicalyvideoeffect.b.Template>();
    RecyclerView recyclerView;

    ImageView backButton;
    TextView titleText;

    ProgressBar progressBar;
    Dialog noNetworkDialog;
    TemplateService apiService;
    int screenHeight;
    RelativeLayout actionBar;

    private retrofit2.Call<TemplateResponse> videoCall;

    /**
     * After a response, this holds that response's data list, which the loop below filters into
     * videoList.
     */
    private ArrayList<com.sk.musicalyvideoeffect.b.Template> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout extend under the status bar, which is why setupToolbar pushes the action
        // bar down by the status bar height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_create_video);
        FrameLayout adContainer = findViewById(R.id.banner);
        if (AdManager.isNetworkAvailable(getApplicationContext())) {
            AdManager.loadBanner(adContainer, this.getApplicationContext());
        }
        // bindViews must run before setupToolbar and loadVideos, because both use the views, the
        // API service and the dialog it creates.
        bindViews();
        setupToolbar();

        // we watcha see if videos are already there else we will do one network call
        //to retrieve the latest video list
        loadVideos();


    }

    private void setupToolbar() {

        screenHeight = AppUtils.getStatusBarHeight(this);

        Log.e("height", String.valueOf(screenHeight));
        // The cast requires the action bar's parent to be a LinearLayout; a top margin equal to
        // the status bar height, say 24 px, keeps the bar below the system icons.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actionBar.getLayoutParams();
        params.setMargins(0, screenHeight, 0, 0);
        actionBar.setLayoutParams(params);
        actionBar.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.black));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void loadVideos() {

        //check network connection first
        if (isNetworkConnected(this)) {
            if (videoList.size() > 0) {
                showVideos(videoList);
            } else {
                fetchVideos();
            }

        } else
            showNoNetworkDialog();

    }

    private void showVideos(ArrayList<com.sk.musicalyvideoeffect.b.Template> videos) {
        // A new adapter is built on every call, and this activity receives template clicks through
        // onTemplateSelected.
        TemplateAdapter adapter = new TemplateAdapter(this, videos, this);
        recyclerView.setAdapter(adapter);

        // this lines are necessary to enable snap scrolling
        recyclerView.setOnFlingListener(null);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    private void bindViews() {
        actionBar = findViewById(R.id.mRelActionBar);
        recyclerView = findViewById(R.id.mRvVideo);
        progressBar = findViewById(R.id.mPb);
        titleText = findViewById(R.id.mTxtTitle);
        backButton = findViewById(R.id.mBtnback);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        apiService = ApiClient.getClient(this).create(TemplateService.class);

        // The dialog is built once and reused by every showNoNetworkDialog call; being
        // non-cancelable, it ignores outside touches and default back handling, so the key
        // listener below handles back itself.
        noNetworkDialog = new Dialog(this);
        noNetworkDialog.setContentView(R.layout.dialog_alert);
        noNetworkDialog.setCancelable(false);
        Objects.requireNonNull(noNetworkDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        noNetworkDialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {

                // Back on key-down closes the dialog and leaves the activity; other key-downs pass
                // through, and every key-up is consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        noNetworkDialog.cancel();
                        onBackPressed();
                        Log.e("tag", "onbackdialog");
                        return true;
                    }
                    return false;
                }
                return true;

            }
        });
        titleText.setTypeface(AppUtils.loadAssetTypeface(this));
    }


    private void showNoNetworkDialog() {
        noNetworkDialog.show();


        // The click listener is set again on each call and replaces the previous one, so repeated
        // failures do not stack handlers.
        Button okButton = noNetworkDialog.findViewById(R.id.mBtnOk);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry: if there is still no network the dialog reappears; otherwise the cached
                // list is shown or fetched, as in loadVideos.
                noNetworkDialog.cancel();
                if (!isNetworkConnected(TemplateVideoActivity.this))
                    noNetworkDialog.show();
                else {
                    if (videoList.size() > 0) {
                        showVideos(videoList);
                    } else {
                        fetchVideos();
                    }


                }
            }
        });
    }

    private void fetchVideos() {
        // The progress bar stays visible until one of the two callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        videoCall = apiService.getTemplates("random", "");


        //handling the response
        videoCall.enqueue(new Callback<TemplateResponse>() {
            @Override
            public void onResponse(retrofit2.Call<TemplateResponse> call, Response<TemplateResponse> response) {
                progressBar.setVisibility(View.GONE);


                // Only a null body takes the retry path; a non-null body goes on to the list
                // handling whatever its status value is.
                if (response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("true")) {
                    }
                } else {
                    // An error status or an empty body: offer the retry, unless the user has left.
                    if (!isFinishing() && !isDestroyed())
                        showNoNetworkDialog();
                    // Returning here keeps a null body away from the getData calls below.
                    return;
                }

                videos.addAll(response.body().getData());
                String firstVideoUrl = videos.isEmpty() ? null : videos.get(0).getVideoUrl();
                videos = response.body().getData();
                Log.e("TemplateVideoListSize", String.valueOf(videos.size()));

                for (int i = 0; i < videos.size(); i++) {
                    Log.e("========>>>", videos.get(i).getZip().replace(".zip", ""));
                    // Entries whose zip name, with ".zip" removed, equals 16_boo_airline are
                    // skipped: "16_boo_airline.zip" is dropped, while "intro.zip" becomes "intro"
                    // and is kept. replace removes every ".zip" occurrence, not only a suffix.
                    if (!videos.get(i).getZip().replace(".zip", "").equals("16_boo_airline")) {
                        videoList.add(videos.get(i));
                    } else {
                        Log.e("========>>>11", "false");
                    }
                }

                // If every entry is filtered out or the response is empty, the grid gets no
                // adapter and no dialog appears.
                if (videoList.size() > 0)
                    showVideos(videoList);

                Log.d("=======>> on response", String.valueOf(firstVideoUrl));

            }

            @Override
            public void onFailure(retrofit2.Call<TemplateResponse> call, Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                Log.d("=======>> on failure", throwable.toString());
                // By the time the callback arrives the activity may be finishing or destroyed, and
                // showing a dialog for it would then fail, so the retry dialog is skipped.
                if (!isFinishing() && !isDestroyed())
                    showNoNetworkDialog();
            }
        });
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks only that an active network exists, not that it is connected, unlike
        // AdManager.isNetworkAvailable.
        return cm.getActiveNetworkInfo() != null;
    }


    @Override
    public void onTemplateSelected(com.sk.musicalyvideoeffect.b.Template video) {
        // The template's preview URL, zip URL, zip name and thumbnail URL are passed as extras
        // under the VideoKeys names.
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra(VideoKeys.KEY_PREVIEW_URL, video.getVideoUrl());
        intent.putExtra(VideoKeys.KEY_ZIP_URL, video.getZipUrl());
        intent.putExtra(VideoKeys.KEY_VIDEO_NAME, video.getZip());
        intent.putExtra(VideoKeys.KEY_IMAGE_URL, video.getThumbUrl());
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static ArrayList<Integer> encodedChars;

    // Each stored code is the character value plus 23.
    public static int shiftChar(int alphaInt) {
        return alphaInt - 23;
    }

    public static String decodeChars(ArrayList<Integer> letterCodes) {
        StringBuilder sb = new StringBuilder();

        // Appends one character per code after shiftChar; an empty list gives an empty string.
        for (int cInt : letterCodes) {
            sb.append(Character.toString((char) shiftChar(cInt)));
        }

        return sb.toString();
    }

    /**
     * Only which == 1 fills the list, and it replaces any earlier list, so codes never accumulate
     * across calls; other values leave encodedChars as it was, possibly null.
     */
    public static void initCodeList(int which) {
        if (which == 1) {
            encodedChars = new ArrayList<Integer>(5);
            encodedChars.add(70);
            encodedChars.add(101);
            encodedChars.add(91);
            encodedChars.add(98);
            encodedChars.add(70);
        }
    }

    public static String getDecodedText() {
        initCodeList(1);

        return decodeChars(encodedChars);
    }
}
