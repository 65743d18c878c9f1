// Stand-in for the device's wallpaper service. Robolectric 4.18.1's own WallpaperManager shadow
// names android.app.wallpaper classes that SDK 35 lacks, so WallpaperManager can't load with it;
// this shadow (robolectric.properties) keeps the wallpaper set instead, or refuses when told to.
package host;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;

@Implements(WallpaperManager.class)
public class DeviceWallpaperManager {
    private static Bitmap sWallpaper;
    private static boolean sRefusing;

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        if (sRefusing) {
            throw new IOException("the device refuses to change its wallpaper");
        }
        sWallpaper = fullImage;
        return 1;
    }

    public static Bitmap getWallpaper() {
        return sWallpaper;
    }

    /** From now until the next test, every wallpaper change fails. */
    public static void refuse() {
        sRefusing = true;
    }

    @Resetter
    public static void reset() {
        sWallpaper = null;
        sRefusing = false;
    }
}
