/*
 * Sets the window up before any content exists, then builds the whole screen in code from a single
 * view, with no layout file.
 */
package com.example.test;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen landscape screen that hosts an AboutView for the animated explanation of the stone
 * groups, with the "value" that the menu puts on the intent.
 */
public class About_Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, which is why these calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Without a "value" extra the view is built with 9.
        setContentView(new AboutView(this, getIntent().getIntExtra("value", 9)));
    }
}
