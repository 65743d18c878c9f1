/*
 * Runs a bound service whose binder lets a client restart or cancel a repeating alarm that fires
 * the switch-next action at SwitchReciver. modifyTime cancels any existing alarm and reads the
 * saved interval index from the SETTINGS_AUTO preferences. It maps that index to minutes and, for
 * a nonzero interval, sends one implicit broadcast at once and schedules the repeating alarm. Stop
 * cancels the same alarm. Both methods build the PendingIntent from the same component, action and
 * request code 0, so a cancel matches the alarm set earlier.
 */
package com.belnofen.wallpaper.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.belnofen.wallpaper.PicApplication;
import com.belnofen.wallpaper.receiver.SwitchReciver;
import com.belnofen.wallpaper.utils.Constants;
import com.belnofen.wallpaper.utils.LogUtil;
import com.belnofen.wallpaper.utils.SharePreferenceManager;

public class SwitchService extends Service {

    /**
     * A single binder is created with the service and handed to every client by onBind, so all
     * bound callers drive the same alarm.
     */
    private MyBinder mBinder = new MyBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 创建一个Binder类
    public class MyBinder extends Binder {
        public void modifyTime(){
            LogUtil.d("lzz-service", "time = ");
            // 取消旧的定时，再按选择的间隔（分钟）重新设置自动切换
            Intent intent1 = new Intent(getApplicationContext(), SwitchReciver.class);
            intent1.setAction(Constants.NOTIFICATION_ALRM_ACTION_SWITCH_NEXT);
            // Request code 0 plus the same component and action make this PendingIntent equal to
            // any one registered before, which is what lets cancel remove the old alarm.
            PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(),
                    0, intent1, 0);
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);
            long time = 0;
            // The stored value is a list position, not minutes; it reads 0 when nothing was saved
            // yet.
            int select = SharePreferenceManager.getInt(PicApplication.getInstance(),
                            SharePreferenceManager.AutoWallpaper.XML_AUTO,
                            SharePreferenceManager.AutoWallpaper.KET_CURRENT_TIME.key, 0);
            // Maps the index to minutes, e.g. 3 gives 30 and 8 gives 1440; an index outside 0 to 8
            // leaves time at 0, the same as index 0.
            switch (select){
                case 0:
                    time = 0;
                    break;
                case 1:
                    time = 5;
                    break;
                case 2:
                    time = 10;
                    break;
                case 3:
                    time = 30;
                    break;
                case 4:
                    time = 60;
                    break;
                case 5:
                    time = 120;
                    break;
                case 6:
                    time = 360;
                    break;
                case 7:
                    time = 720;
                    break;
                case 8:
                    time = 1440;
                    break;
            }
            // Converts minutes to milliseconds in long arithmetic, e.g. 30 * 60 * 1000 = 1,800,000
            // ms.
            long timer = time * 60 * 1000;
            // A zero interval means auto-switching is off, so the alarm stays cancelled and
            // nothing is sent.
            if (timer != 0){
                Intent intent = new Intent(Constants.NOTIFICATION_ALRM_ACTION_SWITCH_NEXT);
                sendBroadcast(intent);
                LogUtil.d("lzz-service", "time  interval = "+timer);
                // The first firing is about 20 ms from now and later ones come every timer ms;
                // RTC_WAKEUP wakes the device for each.
                am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 20, timer, pi);
            }
        }
        /**
         * Only cancels the alarm; the stored interval index is left as it is, so a later
         * modifyTime restores the same schedule.
         */
        public void Stop(){
            LogUtil.d("lzz-service", "stop");
            Intent intent1 = new Intent(getApplicationContext(), SwitchReciver.class);
            intent1.setAction(Constants.NOTIFICATION_ALRM_ACTION_SWITCH_NEXT);
            PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(),
                    0, intent1, 0);
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);
        }
    }

}
