/*
 * Robolectric checks of the periodic wallpaper notification. The application must schedule a
 * repeating alarm aimed at NotificationReciver. An alarm at an allowed hour must post a
 * big-picture notification whose tap opens the picture pager, and a quiet hour must post nothing.
 * alarmAt shifts the default time zone so the local hour is the one wanted before it sends the
 * alarm broadcast, and tearDown restores the zone saved in mZone so later tests see the original
 * clock.
 */
package com.belnofen.wallpaper;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.belnofen.wallpaper.activity.ImagePagerActivity;
import com.belnofen.wallpaper.activity.WallPAperMainActivity;
import com.belnofen.wallpaper.receiver.NotificationReciver;
import com.belnofen.wallpaper.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager mNotifications =
            shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Captured when the test instance is built, before any test changes the default zone.
     */
    private final TimeZone mZone = TimeZone.getDefault();

    /** The alarm goes off in a time zone where it is now that hour. */
    private void alarmAt(int hour) throws Exception {
        TestSupport.startApi(true);
        // Hours from UTC to the wanted hour, folded into 0..23 because Java's % can be negative:
        // at 20:00 UTC, hour 7 gives ((7 - 20) % 24 + 24) % 24 = 11, and 20 + 11 = 31 is 7
        // o'clock.
        int offset = ((hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) % 24 + 24) % 24;
        // Offsets above 12 become negative: at 03:00 UTC, hour 23 gives 20, used as GMT-4, and 3 -
        // 4 wraps to 23.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
        mApp.sendBroadcast(new Intent(Constants.NOTIFICATION_ALRM_ACTION));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mZone);
    }

    @Test
    public void applicationSchedulesThePushEveryHalfHour() {
        boolean scheduled = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // The flag accumulates over every scheduled alarm, so one matching alarm is enough
            // whatever its position.
            scheduled |= alarm.interval == Constants.NOTIFICATION_PERIOD
                    && Constants.NOTIFICATION_ALRM_ACTION.equals(intent.getAction())
                    && NotificationReciver.class.getName().equals(intent.getComponent().getClassName());
        }
        assertTrue(scheduled);
    }

    @Test
    public void anAllowedHourPostsTheWallpaperAndItsTapOpensIt() throws Exception {
        alarmAt(7);
        TestSupport.waitFor(() -> mNotifications.getAllNotifications().size() == 1);
        Notification notification = mNotifications.getAllNotifications().get(0);
        // The big title must have a word after its fixed prefix, and the notification must carry a
        // summary and a picture.
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString().matches("New wallpaper of \\w.*"));
        assertFalse(notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString().isEmpty());
        assertTrue(notification.extras.containsKey(Notification.EXTRA_PICTURE));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, tap).setup().get();
        // Back from a pager opened by the notification must start the main screen and finish the
        // pager.
        assertEquals("Notification", pager.getIntent().getStringExtra("from"));
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
        pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(WallPAperMainActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pager.isFinishing());
    }

    @Test
    public void aQuietHourPostsNothing() throws Exception {
        // The hour 23 is expected to post nothing, so after settling no notification may exist.
        alarmAt(23);
        TestSupport.settle(1000);
        assertEquals(0, mNotifications.getAllNotifications().size());
    }
}
