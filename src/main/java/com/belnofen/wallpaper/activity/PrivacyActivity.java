/*
 * Static privacy-policy screen: it inflates its layout, puts the privacy string in the shared
 * title bar and closes when the back button is tapped.
 */
package com.belnofen.wallpaper.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.belnofen.wallpaper.R;

public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ((TextView) findViewById(R.id.special_title)).setText(R.string.privacy);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
