/*
 * Lists the files in a named folder on external storage as a two-column grid and opens a preview
 * for the one the user taps. onCreate binds views, moves the custom header below the status bar
 * because the window is drawn with no layout limits, then loads the list directly or after a
 * storage permission request. The list is reloaded in onRestart so files saved elsewhere show up
 * when the user returns. A missing or empty folder shows the no-data text instead.
 */
package com.sk.musicalyvideoeffect.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sk.musicalyvideoeffect.R;
import com.sk.musicalyvideoeffect.a.MyVideoAdapter;
import com.sk.musicalyvideoeffect.Utils.AppUtils;
import com.sk.musicalyvideoeffect.Utils.GridSpacingDecoration;

import java.io.File;
import java.util.ArrayList;

public class MyVideosActivity extends AppCompatActivity implements MyVideoAdapter.OnVideoSelectListener{

    RelativeLayout actionBar;
    RecyclerView videoList;
    ProgressBar progressBar;
    TextView noDataText,titleText;
    ImageView backButton;
    /**
     * Read in setupHeader and used as the action bar's top margin.
     */
    int statusBarHeight;

    private void showVideos(ArrayList<String> galleryList){

        // Hides any no-data text from an earlier empty load; each reload builds a new adapter that
        // replaces the previous one.
        noDataText.setVisibility(View.GONE);
        MyVideoAdapter myVideoAdapter = new MyVideoAdapter(MyVideosActivity.this,galleryList, MyVideosActivity.this);
        videoList.setAdapter(myVideoAdapter);
    }

    private void bindViews(){

        actionBar=findViewById(R.id.mRelActionBar);
        videoList = findViewById(R.id.mRvVideo);
        progressBar = findViewById(R.id.mPb);
        backButton = findViewById(R.id.mBtnback);
        titleText = findViewById(R.id.mTxtTitle);
        noDataText = findViewById(R.id.mTxtNoDataFound);

        // Two columns; the spacing decoration gets the same span count of 2 along with its spacing
        // of 20.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        videoList.setLayoutManager(gridLayoutManager);
        videoList.addItemDecoration(new GridSpacingDecoration(20,2));

        titleText.setTypeface(AppUtils.loadAssetTypeface(this));
        noDataText.setTypeface(AppUtils.loadAssetTypeface(this));
    }

    private void setupHeader(){

        statusBarHeight = AppUtils.getStatusBarHeight(this);
        Log.e("height",String.valueOf(statusBarHeight));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actionBar.getLayoutParams();
        // Needed because FLAG_LAYOUT_NO_LIMITS lets content draw under the status bar; for a
        // height of 63 the bar starts 63 pixels down. The cast requires the action bar's parent to
        // be a LinearLayout.
        params.setMargins(0, statusBarHeight, 0, 0);
        actionBar.setLayoutParams(params);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        titleText.setText(getString(R.string.my_videos));
    }

    private void checkPermissionAndLoad(){
        // Below Android M storage access is granted at install time, so the list loads directly.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},100);
            else
                loadVideos();
        }else
            loadVideos();
    }

    private void loadVideos(){

        // Path is the external storage root, a slash, then the folder name from the string
        // resource.
        String path = Environment.getExternalStorageDirectory().toString()+"/"+getResources().getString(R.string.ExternalStorageDirectryName);
        Log.d("Files", "Path: " + path);
        File directory = new File(path);
        if(directory.exists()) {
            File[] listFile = directory.listFiles();
            ArrayList<String> list = new ArrayList();
            // listFiles returns null when the path cannot be listed; null and empty both show the
            // no-data text. Every entry is added, with no filtering by file type.
            if (listFile != null && listFile.length != 0) {
                for (File file : listFile) {
                    Log.d("Files", "FileName:" + file.getPath());
                    list.add(file.getPath());
                }
                showVideos(list);
            } else {
                noDataText.setVisibility(View.VISIBLE);
            }
        }else{
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVideoSelected(String videoPath) {
        Intent intent = new Intent(MyVideosActivity.this, UserVideoPreviewActivity.class);
        // The path travels under the key "e video path", which the preview screen has to read with
        // the same key.
        intent.putExtra("e video path",videoPath);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout extend under the status bar; setupHeader offsets the header to
        // compensate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_my_videos);
        bindViews();
        setupHeader();
        checkPermissionAndLoad();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 100:
                // Only the first result, for write access, is checked; on denial nothing is loaded
                // and the grid stays empty.
                if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
                    loadVideos();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on return so new or deleted videos are reflected; while permission is still
        // missing this asks again.
        checkPermissionAndLoad();
    }
}
