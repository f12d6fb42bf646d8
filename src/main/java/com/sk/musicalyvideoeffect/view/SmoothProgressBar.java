/*
 * ProgressBar whose XML constructor forces the horizontal style, so a layout need not set one;
 * ZipDownloadTask feeds it values 0 to 100.
 */
package com.sk.musicalyvideoeffect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar for the template download.
 */
public class SmoothProgressBar extends ProgressBar {

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
