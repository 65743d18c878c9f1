package com.belnofen.wallpaper;

import android.app.Application;
import android.content.Intent;

import com.belnofen.wallpaper.utils.Constants;
import com.belnofen.wallpaper.utils.SharePreferenceManager;
import com.belnofen.wallpaper.utils.SharePreferenceManager.AutoWallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Real decoding (native graphics): the legacy graphics make a bitmap of any file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwitchFailureTest {

    @Test
    public void aPictureThatCannotBeDecodedFailsTheSwitch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The only picture in the folder holds text, which no decoder accepts.
        File broken = new File(Constants.path, "1.png");
        broken.getParentFile().mkdirs();
        Files.write(broken.toPath(), "not a picture".getBytes());
        app.sendBroadcast(new Intent(Constants.NOTIFICATION_ALRM_ACTION_SWITCH_NEXT));
        // A failed switch is reported by this broadcast.
        TestSupport.waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> "com.lzz.setwallpaper_fail".equals(intent.getAction())));
        // When the switch fails, no current picture is recorded.
        assertEquals("", SharePreferenceManager.getString(app, AutoWallpaper.XML_AUTO, AutoWallpaper.KET_CURRENT.key, ""));
    }
}
