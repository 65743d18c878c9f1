/*
 * Asks the system for the permissions passed in the launching intent and reports back with one of
 * two result codes. A caller starts it through startActivityForResult with its own request code.
 * onCreate answers granted and finishes at once when nothing is missing. Otherwise the answer
 * arrives in onRequestPermissionsResult, which sets the result and finishes the screen.
 */
package com.belnofen.wallpaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.belnofen.wallpaper.utils.PermissionsChecker;

/**
 * 申请权限；拒绝时返回 PERMISSIONS_DENIED
 */
public class PermissionsActivity extends AppCompatActivity {
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final String EXTRA_PERMISSIONS = "com.belnofen.wallpaper.permission.extra_permission";

    /**
     * The varargs array travels as a string-array extra that onCreate reads back; the caller's
     * onActivityResult then sees PERMISSIONS_GRANTED or PERMISSIONS_DENIED as its resultCode.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (new PermissionsChecker(this).lacksPermissions(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        } else {
            setResult(PERMISSIONS_GRANTED);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted only if there is at least one entry and every entry is granted: {GRANTED,
        // DENIED} gives DENIED, and the empty array of an interrupted request also gives DENIED.
        int result = grantResults.length == 0 ? PERMISSIONS_DENIED : PERMISSIONS_GRANTED;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                result = PERMISSIONS_DENIED;
            }
        }
        setResult(result);
        finish();
    }
}
