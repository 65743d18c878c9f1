/*
 * Application entry point that stores itself in a static field, so code without a Context can
 * reach it. It also schedules a repeating wake-up broadcast to NotificationReciver as soon as the
 * process starts.
 */
package com.belnofen.wallpaper;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.belnofen.wallpaper.receiver.NotificationReciver;
import com.belnofen.wallpaper.utils.Constants;

public class PicApplication extends Application {
    private static PicApplication sInstance;

    public static PicApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        startNotificationAlarm();
    }

    // 每半小时发送一次推送广播，由 NotificationReciver 决定是否显示
    private void startNotificationAlarm() {
        Intent intent = new Intent(this, NotificationReciver.class);
        intent.setAction(Constants.NOTIFICATION_ALRM_ACTION);
        // Request code 0 and no extras give the same PendingIntent on every launch. setRepeating
        // therefore replaces the earlier alarm instead of adding a second one.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP wakes the device; the first broadcast comes one full period after start, not
        // immediately.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Constants.NOTIFICATION_PERIOD,
                Constants.NOTIFICATION_PERIOD, pi);
    }
}
