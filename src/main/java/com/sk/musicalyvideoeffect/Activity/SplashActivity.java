/*
 * Shows a full-screen splash layout, then after 2000 ms opens MainActivity and finishes, so Back
 * from MainActivity does not return here.
 */
package com.sk.musicalyvideoeffect.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.sk.musicalyvideoeffect.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * Created on the main thread, so the delayed runnable runs there; it is kept in a field so
     * onDestroy can remove it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_new);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, 2000);

    }

    // Closing the splash (Back) within the 2000 ms cancels the pending start of MainActivity.
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
