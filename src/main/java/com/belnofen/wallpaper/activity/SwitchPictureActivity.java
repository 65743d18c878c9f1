/*
 * Lets the user choose the automatic wallpaper-switching interval from a single-choice list. The
 * chosen row index is saved to preferences, so the order of the switch_times array is what links a
 * row to an interval. The SwitchService binding lasts from onCreate to onDestroy. mBinder is set
 * only once the connection callback arrives, so a tap made earlier still saves the index but
 * doesn't tell the service.
 */
package com.belnofen.wallpaper.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnofen.wallpaper.R;
import com.belnofen.wallpaper.service.SwitchService;
import com.belnofen.wallpaper.utils.LogUtil;
import com.belnofen.wallpaper.utils.SharePreferenceManager;

/**
 * 自动切换壁纸的时间间隔
 */
public class SwitchPictureActivity extends AppCompatActivity {
    private SwitchService.MyBinder mBinder;

    /**
     * Holds the binder only while connected; onServiceDisconnected clears it so later clicks skip
     * modifyTime instead of calling a dead binder.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBinder = (SwitchService.MyBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBinder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch);
        ((TextView) findViewById(R.id.special_title)).setText(R.string.menu_switch);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // BIND_AUTO_CREATE creates the service if it isn't running, so a binder can arrive even
        // when switching was never started elsewhere.
        bindService(new Intent(this, SwitchService.class), mConnection, Context.BIND_AUTO_CREATE);

        ListView listView = (ListView) findViewById(R.id.switch_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.switch_times)));
        // Restores the checked row from the index the click handler saved, or the key's default on
        // first use.
        listView.setItemChecked(SharePreferenceManager.getInt(this, SharePreferenceManager.AutoWallpaper.XML_AUTO,
                SharePreferenceManager.AutoWallpaper.KET_CURRENT_TIME.key,
                SharePreferenceManager.AutoWallpaper.KET_CURRENT_TIME.defaultValue), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("lzz-service", "select = " + position);
                // Saving comes before the service call, so the choice is kept even when mBinder is
                // still null.
                SharePreferenceManager.setInt(SwitchPictureActivity.this, SharePreferenceManager.AutoWallpaper.XML_AUTO,
                        SharePreferenceManager.AutoWallpaper.KET_CURRENT_TIME.key, position);
                if (mBinder != null) {
                    mBinder.modifyTime();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with bindService in onCreate; without it the destroyed activity would leak its
        // service connection.
        unbindService(mConnection);
    }
}
