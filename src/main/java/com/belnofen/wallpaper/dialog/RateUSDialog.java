/*
 * Rating prompt: the rate button opens this app's store page and records in settings that the user
 * rated. The later button only closes the dialog. A static flag set on show lasts for the life of
 * the process, so callers can avoid prompting twice in one run.
 */
package com.belnofen.wallpaper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belnofen.wallpaper.R;
import com.belnofen.wallpaper.utils.SharePreferenceManager;
import com.belnofen.wallpaper.utils.Utils;

/**
 * 邀请评分，每次启动只显示一次
 */
public class RateUSDialog extends Dialog {
    /**
     * Static and never cleared in this class, so it reads false again only in a new process.
     */
    public static boolean sHasDisplayed = false;

    public RateUSDialog(final Context context) {
        super(context);
        setContentView(R.layout.dialog_rate);
        findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startGooglePlay(context, context.getPackageName());
                SharePreferenceManager.setBoolean(context, SharePreferenceManager.SettingXML.XML_NAME,
                        SharePreferenceManager.SettingXML.KEY_HAS_RATE.key, true);
                dismiss();
            }
        });
        findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Set after super.show(), so the flag stays false if showing throws.
        super.show();
        sHasDisplayed = true;
    }
}
