/*
 * Robolectric checks of automatic wallpaper switching. Choosing an interval on the switch screen
 * must schedule a repeating alarm handled by SwitchReciver, and choosing the first option must
 * cancel it. Next and previous broadcasts must step through the downloaded pictures and wrap at
 * both ends. setUp prepares three pictures and starts the main screen, current reads the stored
 * path of the wallpaper in use, and each check waits for that path to change.
 */
package com.belnofen.wallpaper;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.belnofen.wallpaper.activity.SwitchPictureActivity;
import com.belnofen.wallpaper.activity.WallPAperMainActivity;
import com.belnofen.wallpaper.receiver.SwitchReciver;
import com.belnofen.wallpaper.service.SwitchService;
import com.belnofen.wallpaper.utils.Constants;
import com.belnofen.wallpaper.utils.SharePreferenceManager;
import com.belnofen.wallpaper.utils.SharePreferenceManager.AutoWallpaper;

import host.DeviceWallpaperManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwitchTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final File[] mFiles = new File[3];

    /** Three downloaded pictures, oldest first, and the screen size the main screen stores. */
    @Before
    public void setUp() throws Exception {
        TestSupport.startApi(true);
        new File(Constants.path).mkdirs();
        for (int i = 0; i < 3; i++) {
            // Names run against age: mFiles[0] is 3.png with the oldest time (1,000,000 ms) and
            // mFiles[2] is 1.png with the newest (3,000,000 ms), so the expected sequences follow
            // modification time, not name.
            mFiles[i] = new File(Constants.path, (3 - i) + ".png");
            Files.copy(new File(System.getProperty("api.catalogue"), "pictures/wall" + (i + 1) + ".png").toPath(), mFiles[i].toPath());
            mFiles[i].setLastModified(1000000L * (i + 1));
        }
        Robolectric.buildActivity(WallPAperMainActivity.class).setup();
    }

    private String current() {
        // Gives an empty string while no current path has been stored.
        return SharePreferenceManager.getString(mApp, AutoWallpaper.XML_AUTO, AutoWallpaper.KET_CURRENT.key, "");
    }

    /**
     * Finds the alarm aimed at SwitchReciver, or null when none is scheduled, which is how
     * cancellation is checked below.
     */
    private ShadowAlarmManager.ScheduledAlarm switchAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(SwitchReciver.class.getName())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void aChosenIntervalSchedulesTheSwitchAndOffCancelsIt() throws Exception {
        // Makes the switch screen's bindService reach a real SwitchService binder.
        shadowOf(mApp).setComponentNameAndServiceForBindService(new ComponentName(mApp, SwitchService.class),
                Robolectric.setupService(SwitchService.class).onBind(null));
        SwitchPictureActivity choice = Robolectric.buildActivity(SwitchPictureActivity.class).setup().get();
        TestSupport.settle(50);
        ListView list = (ListView) choice.findViewById(R.id.switch_list);
        // Nine interval options, with the first one checked by default.
        assertEquals(9, list.getCount());
        assertEquals(0, list.getCheckedItemPosition());

        list.performItemClick(list.getChildAt(1), 1, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = switchAlarm();
        // Option 1 repeats every five minutes: 5 * 60 * 1000 = 300000 ms.
        assertEquals(5 * 60 * 1000, alarm.interval);
        assertEquals(Constants.NOTIFICATION_ALRM_ACTION_SWITCH_NEXT, shadowOf(alarm.operation).getSavedIntent().getAction());
        // The first switch picks the oldest picture, and the wallpaper set must match the screen
        // size stored by the main screen.
        TestSupport.waitFor(() -> current().equals(mFiles[0].getPath()));
        Bitmap wallpaper = DeviceWallpaperManager.getWallpaper();
        assertEquals(SharePreferenceManager.getInt(mApp, AutoWallpaper.XML_AUTO, AutoWallpaper.KET_W.key, 0), wallpaper.getWidth());
        assertEquals(SharePreferenceManager.getInt(mApp, AutoWallpaper.XML_AUTO, AutoWallpaper.KET_H.key, 0), wallpaper.getHeight());

        choice = Robolectric.buildActivity(SwitchPictureActivity.class).setup().get();
        TestSupport.settle(50);
        list = (ListView) choice.findViewById(R.id.switch_list);
        // A fresh screen shows the saved choice; clicking option 0 must then remove the alarm.
        assertEquals(1, list.getCheckedItemPosition());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(null, switchAlarm());
    }

    private void send(String action, File expected) throws Exception {
        mApp.sendBroadcast(new Intent(action));
        TestSupport.waitFor(() -> current().equals(expected.getPath()));
    }

    @Test
    public void nextAndPreviousWrapAround() throws Exception {
        SharePreferenceManager.setString(mApp, AutoWallpaper.XML_AUTO, AutoWallpaper.KET_CURRENT.key, mFiles[2].getPath());
        // Starting from the newest picture, next wraps to the oldest; previous from the oldest
        // wraps back to the newest.
        send(Constants.NOTIFICATION_ALRM_ACTION_SWITCH_NEXT, mFiles[0]);
        send(Constants.NOTIFICATION_ALRM_ACTION_SWITCH_NEXT, mFiles[1]);
        send(Constants.NOTIFICATION_ALRM_ACTION_SWITCH_PRE, mFiles[0]);
        send(Constants.NOTIFICATION_ALRM_ACTION_SWITCH_PRE, mFiles[2]);
        assertTrue(DeviceWallpaperManager.getWallpaper() != null);
    }
}
