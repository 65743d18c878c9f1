/*
 * Shows the about screen: it sets the shared title view, fills in the app's version name, closes
 * on the back button, and opens the privacy screen when that row is tapped.
 */
package com.belnofen.wallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnofen.wallpaper.R;
import com.belnofen.wallpaper.utils.Utils;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout llVersion;
    LinearLayout llUpdate;
    TextView tvVersionCode;
    LinearLayout llFeedback;
    LinearLayout llPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        llVersion = (LinearLayout) findViewById(R.id.ll_version);
        llUpdate = (LinearLayout) findViewById(R.id.ll_update);
        tvVersionCode = (TextView) findViewById(R.id.tv_version_code);
        llFeedback = (LinearLayout) findViewById(R.id.ll_feedback);
        llPrivacy = (LinearLayout) findViewById(R.id.ll_privacy);
        // The activity itself handles this row's clicks; onClick below chooses what to do from the
        // clicked view's id.
        llPrivacy.setOnClickListener(this);
        ((TextView) findViewById(R.id.special_title)).setText(R.string.tip_about);
        ImageView backButton = (ImageView) findViewById(R.id.btn_back);
        // The back button gets its own listener instead of going through onClick; finish() ends
        // this activity.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The version text comes from Utils.getVersionName, using this activity as the context.
        tvVersionCode.setText(Utils.getVersionName(this));
    }

    @Override
    public void onClick(View v) {
        // Only the privacy row's id is handled; a click from any other view matches no case and
        // does nothing.
        switch (v.getId()) {
            case R.id.ll_privacy:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
        }
    }

}
