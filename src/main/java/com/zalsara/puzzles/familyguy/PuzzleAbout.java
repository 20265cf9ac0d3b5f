/*
 * Shows a bundled HTML page in a WebView with JavaScript enabled, plus a close button that
 * finishes the activity.
 */
package com.zalsara.puzzles.familyguy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

/**
 * About screen that displays the about.html page from /assets.
 */
public class PuzzleAbout extends Activity {

    private WebView mBrowser;
    private Button mButtonClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.puzzle_about);


        // UI controls
        mBrowser = (WebView) findViewById(R.id.wv);
        mButtonClose = (Button) findViewById(R.id.button_about_close);

        // web
        mBrowser.getSettings().setJavaScriptEnabled(true);

        mBrowser.loadUrl("file:///android_asset/about.html");

        mButtonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }

        });

    }
}
