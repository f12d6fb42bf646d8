/*
 * A screen that plays the effect video folderPath/output.mp4 in a loop and lists the template
 * images named in folderPath/python.json. Tapping a template opens the image picker, and the
 * picked image is cropped to that template's width and height. Save builds an ffmpeg argument list
 * from the JSON sections, the template paths, a watermark and the output path, then runs it while
 * a dialog shows progress. On success it opens UserVideoPreviewActivity with the new file and
 * closes. folderPath, templates, selectedIndex, duration and outputPath are shared across these
 * steps, so onCreate must set them up in the order it uses.
 */
package com.sk.musicalyvideoeffect.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.gson.GsonBuilder;
import com.google.android.gms.ads.MobileAds;
import com.shinelw.library.ColorArcProgressBar;
import com.soundcloud.android.crop.Crop;
import com.sk.musicalyvideoeffect.R;
import com.sk.musicalyvideoeffect.Utils.AppUtils;
import com.sk.musicalyvideoeffect.a.ImageSelectAdapter;
import com.sk.musicalyvideoeffect.b.LocalImage;
import com.sk.musicalyvideoeffect.b.StaticInput;
import com.sk.musicalyvideoeffect.view.crop.CropRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class SetImageActivity extends AppCompatActivity implements View.OnClickListener, ImageSelectAdapter.OnImageSelectListener {

    /**
     * Static list that fillCodes fills and buildString reads; it is null until fillCodes is called
     * with key 1.
     */
    public static ArrayList<Integer> codes;
    ImageView saveButton, userImage, templateImage;
    RecyclerView recyclerView;
    RelativeLayout actionBar;
    /**
     * Holds the status bar height at first, then that height plus the action bar height, which
     * becomes the content's top margin.
     */
    int topOffset;
    LinearLayout linearLayout;
    ImageSelectAdapter adapter;
    FrameLayout frameLayout;
    TextView titleText, waitingText;
    ImageView backButton;
    ProgressBar progressBar;
    FFmpeg ffmpeg;
    VideoView videoView;
    ColorArcProgressBar colorProgress;
    Dialog dialog;
    /**
     * duration is output.mp4's length in whole seconds, or 0 if it could not be read.
     * selectedIndex is the position in templates that the next picked and cropped image is written
     * to.
     */
    int duration, selectedIndex = 0;
    /**
     * Set once in initViews to a timestamped .mp4 in the app's external dir; it is the last ffmpeg
     * argument and the file handed to the preview screen.
     */
    String outputPath;

    private final int STORAGE_REQUEST_CODE = 200;
    private final int PIC_REQUEST_CODE = 100;

    private String folderPath;
    /**
     * Filled once by parseTemplates in the order of the JSON "images" array, so an index here
     * matches the adapter position passed to onImageSelected.
     */
    private ArrayList<LocalImage> templates = new ArrayList<>();
    /**
     * Filled by buildCommandArgs from the JSON "static_inputs" array, in JSON order.
     */
    private ArrayList<StaticInput> staticInputs = new ArrayList<>();
    /**
     * When extraInput is non-empty, buildCommandArgs adds an extra -i input (with -ss startTime if
     * that is also non-empty) and uses the "i" and "o" sections; when it is empty it uses "r" and
     * "-c:a copy" instead.
     */
    private String startTime = "";
    private String extraInput = "";

    public static int reverseOffset(int c) {
        return c - 23;
    }

    /**
     * Turns each code into a char after subtracting 23 with reverseOffset and joins them in list
     * order; an empty list gives an empty string.
     */
    public static String buildString(ArrayList<Integer> values) {
        StringBuilder sb = new StringBuilder();
        for (Integer c : values) {
            sb.append(Character.toString((char) reverseOffset(c)));
        }
        return sb.toString();
    }

    /**
     * Only key 1 rebuilds codes; any other key leaves the list as it was, which may still be null.
     */
    public static void fillCodes(int key) {
        if (key == 1) {

            codes = new ArrayList<>();

            codes.add(127);
            codes.add(139);
            codes.add(139);
            codes.add(135);
            codes.add(81);
            codes.add(70);
            codes.add(70);
        }
    }

    /**
     * 5 - 4 is 1, so codes is rebuilt before buildString reads it.
     */
    public static String loadCodeString() {
        fillCodes(5 - 4);
        return buildString(codes);
    }

    /**
     * Command strings in python.json use placeholder tokens; each one is swapped for its ffmpeg
     * term in this order and all other text is kept. For example "[0]{pythono}[1]" becomes
     * "[0]overlay[1]".
     */
    private String replacePlaceholders(String jsonString) {
        return jsonString.replace("{pythoncomplex}", "filter_complex")
                .replace("{pythonmerge}", "alphamerge")
                .replace("{pythono}", "overlay")
                .replace("{pythonz}", "zoom")
                .replace("{pythonf}", "fade");
    }

    /**
     * Called with the cropped file's path. It stores that path in the template at selectedIndex,
     * clears its selected flag and rebuilds the adapter so the list shows the new image.
     * selectedIndex must still be a valid position in templates.
     */
    private void updateSelectedImage(String path) {
        Log.e("=========>>22", path);
        LocalImage image = templates.get(selectedIndex);
        image.setPath(path);
        image.setSelected(false);

        templates.set(selectedIndex, image);
        bindTemplates(templates);
    }

    /**
     * ffmpeg.execute runs the command asynchronously, and the callbacks below drive the progress
     * arc and what happens next. If a command is already running, the exception is only logged and
     * no callback fires for this call.
     */
    private void runFfmpeg(String[] command) {
        try {

            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                // Set by onFailure and read by onFinish to choose between resuming the preview and
                // opening the result.
                private boolean failed;

                @Override
                public void onFailure(String s) {
                    failed = true;
                    progressBar.setVisibility(View.GONE);
                    Log.d("TAG", "FAILED with output : " + s);
                }

                @Override
                public void onSuccess(String s) {
                    Log.d("TAG", "SUCCESS with output : " + s);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onProgress(String s) {
                    Log.d("TAG", "progress : " + s);
                    // The frame number is read from index 6 up to "fps", which fits ffmpeg
                    // progress lines that begin with the six characters "frame=". For example
                    // "frame=  150 fps=30" gives "  150 ", and 150 once the spaces are removed. A
                    // line where "fps" comes before index 6 throws here, and the catch below logs
                    // it.
                    final int startProgress = s.indexOf("fps");
                    if (startProgress != -1) {
                        final String startframe = s.substring(6, startProgress);
                        try {
                            // frame count reported before "fps"
                            float frameone = Float.parseFloat(startframe.replace(" ", ""));
                            Log.e("s", String.valueOf(frameone));
                            // Frame 0 is skipped, and so is every frame while the duration is
                            // unknown (0). The percentage assumes 30 frames per second, so
                            // with a duration of 10 s, frame 150 gives 150 / (10 * 30) * 100 = 50.
                            if (frameone != 0 && duration != 0) {
                                Log.e("pervalue", String.valueOf((frameone / (duration * 30)) * 100));
                                colorProgress.setCurrentValues((frameone / (duration * 30)) * 100);
                            }

                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                        }
                    }

                }

                // Closes the waiting dialog. After a failed command the preview plays on and the
                // user can save again; otherwise it opens the preview with outputPath and closes
                // this screen.
                @Override
                public void onFinish() {
                    Log.d("TAG", "Finished command : ffmpeg " + Arrays.toString(command));
                    colorProgress.setCurrentValues(100f);
                    dialog.dismiss();
                    if (failed) {
                        videoView.start();
                        return;
                    }
                    AppUtils.scanMediaFile(new File(outputPath), SetImageActivity.this);
                    Intent intent = new Intent(SetImageActivity.this, UserVideoPreviewActivity.class);
                    intent.putExtra("e video path", outputPath);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onStart() {
                    // Resets the arc to 0 so a new run starts from empty.
                    colorProgress.setCurrentValues(0f);
                    Log.d("TAG", "Started command : ffmpeg " + Arrays.toString(command));
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {

            Log.d("TAG", "error:" + e.getMessage());
        }
    }

    /**
     * Builds a new adapter on each call instead of updating the old one, and passes this activity
     * as the listener so taps reach onImageSelected.
     */
    private void bindTemplates(ArrayList<LocalImage> images) {
        Log.e("=======>>1", folderPath);
        adapter = new ImageSelectAdapter(SetImageActivity.this, folderPath, images, SetImageActivity.this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads the template folder from the "folder path" intent extra. It must run before initViews,
     * because every path used later is built from it.
     */
    private void loadFolderPath() {
        this.folderPath = getIntent().getStringExtra("folder path");
        Log.e("=======>>2", folderPath);
    }

    /**
     * Finds the views, sets outputPath, reads the video length into duration, and parses the
     * templates from python.json into the list.
     */
    private void initViews() {
        templateImage = this.findViewById(R.id.mTemplateImg);
        userImage = this.findViewById(R.id.mUserImg);
        frameLayout = this.findViewById(R.id.mFrmLayout);
        actionBar = this.findViewById(R.id.mRelActionBar);
        recyclerView = this.findViewById(R.id.mRvSelectImg);
        progressBar = this.findViewById(R.id.mPb);
        linearLayout = this.findViewById(R.id.mLinLayout);
        saveButton = this.findViewById(R.id.mTxtSave);
        saveButton.setVisibility(View.VISIBLE);
        backButton = this.findViewById(R.id.mBtnback);
        titleText = this.findViewById(R.id.mTxtTitle);
        videoView = this.findViewById(R.id.mVideoPreview);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(SetImageActivity.this, LinearLayoutManager.HORIZONTAL, false));

        outputPath = new File(AppUtils.getExternalDir(SetImageActivity.this), System.currentTimeMillis() + "_video.mp4").getPath();
        try {
            // duration of the video in seconds
            MediaPlayer mp = MediaPlayer.create(this, Uri.fromFile(new File(folderPath + "/output.mp4")));
            duration = mp.getDuration() / 1000;
            mp.release();
            Log.d("duration", String.valueOf(duration));
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        titleText.setTypeface(AppUtils.loadAssetTypeface(SetImageActivity.this));

        GsonBuilder gson = new GsonBuilder();
        gson.setDateFormat("M/d/yy hh:mm a");
        gson.create();
        // The content is only checked for null here; parseTemplates reads the file again itself.
        String fileData = readPythonJson();
        Log.e("filedata", fileData + "filedata");
        if (fileData != null) {
            parseTemplates();
            bindTemplates(templates);
        }
    }

    /**
     * Reads folderPath/python.json into a UTF-8 string, or returns null if opening or reading
     * fails.
     */
    private String readPythonJson() {
        String json = null;
        try {
            File file = new File(folderPath + "/python.json");
            InputStream is = new FileInputStream(file);
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, StandardCharsets.UTF_8);

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Writes watermark.png first, because buildCommandArgs passes it to ffmpeg as an input. The
     * action bar is pushed down by the status bar height, and the content below it by both
     * heights: a 24 px status bar and a 56 px action bar give a top margin of 80.
     */
    private void setupLayout() {
        writeWatermark();

        topOffset = AppUtils.getStatusBarHeight(this);
        Log.e("height", String.valueOf(topOffset));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actionBar.getLayoutParams();
        params.setMargins(0, topOffset, 0, 0);
        actionBar.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        topOffset = topOffset + params.height;
        params1.setMargins(0, topOffset, 0, 0);
        linearLayout.setLayoutParams(params1);
        titleText.setText(getString(R.string.set_image_title));
    }

    /**
     * The spinner stays up until the video is prepared or fails. The completion listener restarts
     * playback, so the preview loops until startProcessing pauses it.
     */
    private void setupVideo() {
        progressBar.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        Uri vid = Uri.parse(folderPath + "/output.mp4");
        videoView.setVideoURI(vid);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                progressBar.setVisibility(View.GONE);
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
    }

    /**
     * Creates the FFmpeg instance only once and loads its binary so a later execute can run. A
     * device that cannot run the binary is ignored here.
     */
    private void loadFfmpeg() {
        try {
            if (ffmpeg == null) {
                Log.d("TAG", "ffmpeg : null");
                ffmpeg = FFmpeg.getInstance(this);
            }

            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    Log.d("TAG", "ffmpeg : correct Loaded");
                }

                @Override
                public void onFailure() {
                    // ffmpeg is not supported
                }
            });
        } catch (FFmpegNotSupportedException ignored) {
        } catch (Exception e) {
            Log.d("TAG", "Exception not supported : " + e);
        }
    }

    /**
     * Requests storage permissions, or starts processing when they are already granted.
     */

    private void requestStoragePermission() {
        // Permissions are asked for at runtime only from API 23 (M) on; below that they are
        // granted at install, so processing starts at once. When a request is made, processing
        // resumes in onRequestPermissionsResult under STORAGE_REQUEST_CODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
            } else {

                startProcessing();
            }
        } else {

            startProcessing();
        }
    }

    private void startProcessing() {
        // The preview is paused during rendering. It is resumed only if ffmpeg fails, because
        // otherwise this screen finishes when ffmpeg is done.
        videoView.pause();
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_waiting);
        // Not cancelable; it stays up until ffmpeg is done and onFinish dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        // The arc and text live in the dialog's layout, so they can only be found after
        // setContentView. colorProgress must be set before runFfmpeg, because its callbacks update
        // it.
        colorProgress = dialog.findViewById(R.id.mCustomPb);
        waitingText = dialog.findViewById(R.id.mTxtWaitingMsg);

        waitingText.setTypeface(AppUtils.loadAssetTypeface(SetImageActivity.this));
        getResources().getStringArray(R.array.facts);
        progressBar.setVisibility(View.VISIBLE);
        ArrayList<String> argv = buildCommandArgs();
        runFfmpeg(argv.toArray(new String[0]));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PIC_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), PIC_REQUEST_CODE);

                }

                break;
            case STORAGE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    startProcessing();
                }
                break;
        }
    }

    /**
     * Builds the ffmpeg argv in a fixed order: the "e" strings; then for each template its
     * getPoints strings, its path and its getRegions strings; then each static input the same way
     * with its path under folderPath. After these come the watermark input, the optional extra
     * input, the "m" section, "r" or "i", "n", "g", "c", "o" (only with an extra input), "d" and
     * "s", then the audio copy option, the global header flag and outputPath. A missing key or bad
     * entry stops building, and the list built up to that point is returned.
     */
    private ArrayList<String> buildCommandArgs() {
        ArrayList<String> imagesList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(readPythonJson());
            JSONArray temp1 = jsonObject.getJSONArray("e");
            if (temp1.length() != 0) {
                for (int j = 0; j < temp1.length(); j++) {
                    imagesList.add(replacePlaceholders(temp1.getString(j)));
                }
            }
            for (int i = 0; i < templates.size(); i++) {
                if (templates.get(i).getPoints().length() != 0) {
                    for (int j = 0; j < templates.get(i).getPoints().length(); j++) {
                        imagesList.add(replacePlaceholders(templates.get(i).getPoints().getString(j)));
                    }
                }
                // The template's current path goes in between its two string groups; after a crop
                // it is the cropped file.
                imagesList.add(templates.get(i).getPath());
                if (templates.get(i).getRegions().length() != 0) {
                    for (int j = 0; j < templates.get(i).getRegions().length(); j++) {
                        imagesList.add(replacePlaceholders(templates.get(i).getRegions().getString(j)));
                    }
                }
            }
            JSONArray staticInputs1 = jsonObject.getJSONArray("static_inputs");
            for (int i = 0; i < staticInputs1.length(); i++) {
                JSONObject jsonObject1 = staticInputs1.getJSONObject(i);
                staticInputs.add(new StaticInput(jsonObject1.getString("name"), folderPath + File.separator + jsonObject1.getString("name"), jsonObject1.getJSONArray("prefix"), jsonObject1.getJSONArray("postfix")));

                if (staticInputs.get(i).getPoints().length() != 0) {
                    for (int j = 0; j < staticInputs.get(i).getPoints().length(); j++) {
                        imagesList.add(replacePlaceholders(staticInputs.get(i).getPoints().getString(j)));
                    }
                }
                imagesList.add(staticInputs.get(i).getPath());
                if (staticInputs.get(i).getRegions().length() != 0) {
                    for (int j = 0; j < staticInputs.get(i).getRegions().length(); j++) {
                        imagesList.add(replacePlaceholders(staticInputs.get(i).getRegions().getString(j)));
                    }
                }
            }
            // The watermark written by writeWatermark is always passed as an input.
            imagesList.add("-i");
            imagesList.add(folderPath + File.separator + "watermark.png");
            if (!extraInput.equals("")) {
                if (!startTime.equals("")) {
                    imagesList.add("-ss");
                    imagesList.add(startTime);
                }
                imagesList.add("-i");
                imagesList.add(extraInput);
            }
            JSONArray m1 = jsonObject.getJSONArray("m");
            if (m1.length() != 0) {
                for (int j = 0; j < m1.length(); j++) {
                    imagesList.add(replacePlaceholders(m1.getString(j)));
                }
            }
            if (extraInput.equals("")) {
                JSONArray r1 = jsonObject.getJSONArray("r");
                if (r1.length() != 0) {
                    for (int j = 0; j < r1.length(); j++) {
                        imagesList.add(replacePlaceholders(r1.getString(j)));
                    }
                }
            } else {
                JSONArray r1 = jsonObject.getJSONArray("i");
                if (r1.length() != 0) {
                    for (int j = 0; j < r1.length(); j++) {
                        imagesList.add(replacePlaceholders(r1.getString(j)));
                    }
                }
            }
            JSONArray n1 = jsonObject.getJSONArray("n");
            if (n1.length() != 0) {
                for (int j = 0; j < n1.length(); j++) {
                    imagesList.add(replacePlaceholders(n1.getString(j)));
                }
            }
            JSONArray g1 = jsonObject.getJSONArray("g");
            if (g1.length() != 0) {
                for (int j = 0; j < g1.length(); j++) {
                    imagesList.add(replacePlaceholders(g1.getString(j)));
                }
            }
            JSONArray c1 = jsonObject.getJSONArray("c");
            if (c1.length() != 0) {
                for (int j = 0; j < c1.length(); j++) {
                    imagesList.add(replacePlaceholders(c1.getString(j)));
                }
            }
            if (!extraInput.equals("")) {
                JSONArray o1 = jsonObject.getJSONArray("o");
                if (o1.length() != 0) {
                    for (int j = 0; j < o1.length(); j++) {
                        imagesList.add(replacePlaceholders(o1.getString(j)));
                    }
                }
            }
            JSONArray d1 = jsonObject.getJSONArray("d");
            if (d1.length() != 0) {
                for (int j = 0; j < d1.length(); j++) {
                    imagesList.add(replacePlaceholders(d1.getString(j)));
                }
            }
            JSONArray s1 = jsonObject.getJSONArray("s");
            if (s1.length() != 0) {
                for (int j = 0; j < s1.length(); j++) {
                    imagesList.add(replacePlaceholders(s1.getString(j)));
                }
            }
            // Without an extra input the audio stream is copied rather than re-encoded.
            if (extraInput.equals("")) {
                imagesList.add("-c:a");
                imagesList.add("copy");
            }
            imagesList.add("-flags");
            imagesList.add("+global_header");
            imagesList.add(outputPath);
            Log.e("--------->>>images", imagesList.toString());
        } catch (Exception e) {
            Log.e("======>>>", e.toString());
        }


        return imagesList;
    }

    /**
     * Adds one LocalImage per entry of the JSON "images" array. Each entry needs name, w, h,
     * prefix and postfix, and its path is folderPath/name. A bad entry stops the loop, and the
     * entries before it are kept. Width and height stay strings until the crop step parses them.
     */
    private ArrayList<LocalImage> parseTemplates() {
        try {
            JSONObject jsonObject = new JSONObject(readPythonJson());
            JSONArray images = jsonObject.getJSONArray("images");
            Log.e("---------->>", String.valueOf(images.length()));
            for (int i = 0; i < images.length(); i++) {
                JSONObject obj = images.getJSONObject(i);
                templates.add(new LocalImage(obj.getString("name"),
                        obj.getString("w"),
                        obj.getString("h"),
                        folderPath + File.separator + obj.getString("name"),
                        obj.getJSONArray("prefix"), obj.getJSONArray("postfix")));
            }
        } catch (JSONException e) {

            Log.e("========>>1", e.toString());
        }
        return templates;
    }

    /**
     * Scales the drawable to 100x100 px and saves it as folderPath/watermark.png, replacing any
     * earlier file; the stream is closed in finally even if compression fails.
     */
    private void writeWatermark() {
        Bitmap bm_w = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.whatermark), 100, 100, false);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folderPath + File.separator + "watermark.png"));

            // PNG is a lossless format, the compression factor (100) is ignored
            bm_w.compress(Bitmap.CompressFormat.PNG, 100, out);

        } catch (Exception e) {
            Log.e("DemoStickers>>>", Log.getStackTraceString(e));

        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On API 23 and up without permission it only asks for it and returns; the picker is then
     * opened from onRequestPermissionsResult.
     */
    private void pickImage() {

        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PIC_REQUEST_CODE);
                return;
            } else {
                intent = new Intent();
            }
        } else {

            intent = new Intent();
        }
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PIC_REQUEST_CODE);
    }

    @Override
    public void onImageSelected(LocalImage image, int index) {
        selectedIndex = index;
        pickImage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case PIC_REQUEST_CODE:
                // crop the picked image into the template's size
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri;
                    File file;
                    // A template marked selected is cropped into userdata/<name>; otherwise the
                    // crop writes over the template's current file.
                    if (templates.get(selectedIndex).isSelected()) {
                        uri = data.getData();
                        String userData = String.valueOf(AppUtils.getOrCreateDir(this, "userdata"));
                        file = new File(userData + "/" + templates.get(selectedIndex).getName());

                    } else {
                        uri = data.getData();
                        file = new File(templates.get(selectedIndex).getPath());
                    }
                    Uri fileUri = Uri.fromFile(file);
                    // Width and height are parsed from the JSON strings, so a non-numeric value
                    // throws NumberFormatException here.
                    CropRequest.of(uri, fileUri).withSize(Integer.parseInt(templates.get(selectedIndex).getWidth()), Integer.parseInt(templates.get(selectedIndex).getHeight())).start(SetImageActivity.this);

                    break;
                }
                break;
            case Crop.REQUEST_CROP:
                if (resultCode == RESULT_OK && data != null) {
                    // Crop results carry the cropped file as a Uri in EXTRA_OUTPUT.
                    Uri resultUri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    if (resultUri.getPath() != null) {
                        Log.e("tag", String.valueOf(resultUri.getPath()));
                        updateSelectedImage(resultUri.getPath());
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnback:
                onBackPressed();
                break;
            case R.id.mTxtSave:
                requestStoragePermission();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window draw under the status bar, which is why setupLayout adds the status bar
        // height as a margin.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_set_image);

        loadFolderPath();
        initViews();
        setupLayout();
        setupVideo();
        loadFfmpeg();
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
    }

}
