/*
 * New-version dialog: the title is filled from the version string and the body from the
 * description. Both buttons pass their clicks to the caller's listeners, and the dialog doesn't
 * dismiss itself.
 */
package com.belnofen.wallpaper.activity.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnofen.wallpaper.R;
import com.belnofen.wallpaper.bean.UpdateInfo;

/**
 * 新版本提示；force 为 1 时不能取消
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context, UpdateInfo info, View.OnClickListener cancelListener,
                        View.OnClickListener updateListener) {
        super(context);
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.tv_update_version)).setText(
                context.getString(R.string.update_title, info.version));
        ((TextView) findViewById(R.id.tv_update_content)).setText(info.desc);
        findViewById(R.id.btn_cancel).setOnClickListener(cancelListener);
        findViewById(R.id.btn_update).setOnClickListener(updateListener);
        // Any force value except 1, including the 0 that a missing JSON field gives, keeps the
        // dialog cancellable.
        setCancelable(info.force != 1);
    }
}
