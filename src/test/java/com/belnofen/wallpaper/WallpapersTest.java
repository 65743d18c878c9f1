/*
 * Robolectric tests that drive the app's wallpaper screens against the local API server and the
 * wallpaper shadow. Every test first calls TestSupport.startApi, which empties the picture table,
 * the download folder and the stored wallpaper, so no test sees another's downloads. The flow runs
 * from the hot category list, through the image pager, to MyWallpaperActivity, which downloads a
 * picture to Constants.path, records it in PictureDBService and hands it to the wallpaper service.
 * Other tests cover a refused wallpaper, the downloads manager with DetailActivity flings, and a
 * download started from DetailActivity.
 */
package com.belnofen.wallpaper;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnofen.wallpaper.activity.CategoryActivity;
import com.belnofen.wallpaper.activity.DetailActivity;
import com.belnofen.wallpaper.activity.DownloadPictureActivity;
import com.belnofen.wallpaper.activity.ImagePagerActivity;
import com.belnofen.wallpaper.activity.MyWallpaperActivity;
import com.belnofen.wallpaper.bean.CategoryInfo;
import com.belnofen.wallpaper.db.PictureDBService;
import com.belnofen.wallpaper.utils.Constants;
import com.belnofen.wallpaper.utils.SharePreferenceManager;

import host.DeviceWallpaperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {

    /**
     * Opens CategoryActivity on the hot endpoint for all games (gameid -1), waits for the list to
     * fill, taps the thumbnail at the given position and returns the ImagePagerActivity that the
     * tap started.
     */
    private static ImagePagerActivity openHotPager(int position) throws Exception {
        TestSupport.startApi(true);
        Intent hot = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra("url", "https://www.wallpaper-api.example/wallpaper/hot").putExtra("gameid", -1);
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, hot).setup().get();
        final RecyclerView list = (RecyclerView) category.findViewById(R.id.list);
        // The test expects the first load to hold exactly 30 items; any other count times out
        // after TestSupport.waitFor's 300 rounds of 50 ms.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 30);
        // findViewByPosition returns null for an item that is not laid out, so the main looper
        // gets a little more time first; the positions used here (0 to 2) are near the top of the
        // list.
        TestSupport.settle(100);
        list.getLayoutManager().findViewByPosition(position).performClick();
        return TestSupport.next(category, ImagePagerActivity.class);
    }

    /**
     * Reaches the fragment view of the page on screen by asking the adapter for the item at the
     * current position; the cast assumes the pager's items are support Fragments.
     */
    private static View currentPage(ImagePagerActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /**
     * Taps the pager's set-wallpaper button and returns the MyWallpaperActivity it starts. It
     * waits until a start is recorded because, for a picture not yet downloaded, the start does
     * not happen at once.
     */
    private static MyWallpaperActivity setFromPager(ImagePagerActivity pager) throws Exception {
        currentPage(pager).findViewById(R.id.btn_set_wallpaper).performClick();
        TestSupport.waitFor(() -> shadowOf(pager).peekNextStartedActivity() != null);
        return TestSupport.next(pager, MyWallpaperActivity.class);
    }

    @Test
    public void thumbnailOpensPagerAtItsPositionAndSwipes() throws Exception {
        ImagePagerActivity pager = openHotPager(2);
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
        assertEquals(30, viewPager.getAdapter().getCount());
        assertEquals(2, viewPager.getCurrentItem());
        // A negative fake-drag offset moves the content left, toward the next page, so from page 2
        // the pager should settle on page 3 once the looper has run for 500 ms.
        viewPager.beginFakeDrag();
        viewPager.fakeDragBy(-250);
        viewPager.endFakeDrag();
        TestSupport.settle(500);
        assertEquals(3, viewPager.getCurrentItem());
    }

    @Test
    public void setAsWallpaperDownloadsRecordsAndSets() throws Exception {
        ImagePagerActivity pager = openHotPager(0);
        MyWallpaperActivity wallpaper = setFromPager(pager);
        // MyWallpaperActivity receives the downloaded file's path as the "path" extra.
        File file = new File(wallpaper.getIntent().getStringExtra("path"));
        assertTrue(file.isFile());
        // The id is the file name up to its first dot, so "1004.png" gives "1004"; the next line
        // then checks that the file sits in Constants.path under that id.
        String id = file.getName().substring(0, file.getName().indexOf('.'));
        assertEquals(new File(Constants.path, id + ".png"), file);
        CategoryInfo recorded = new PictureDBService(wallpaper).query(id);
        assertTrue(recorded.getPic_url().startsWith("https://www.wallpaper-api.example/wallpaper/pic/"));
        assertTrue(recorded.getIcon_url().startsWith("https://www.wallpaper-api.example/wallpaper/thumb/"));

        wallpaper.findViewById(R.id.set_btn).performClick();
        // The looper is not idled during this sleep, so no work posted to the main thread has run
        // yet and the wallpaper must still be unset.
        Thread.sleep(300);
        assertNull("the screen is drawn on the main thread", DeviceWallpaperManager.getWallpaper());
        TestSupport.waitFor(() -> DeviceWallpaperManager.getWallpaper() != null);
        // Kept so that the second set below can be detected by a change of Bitmap object (a
        // reference comparison, not a pixel comparison).
        android.graphics.Bitmap plain = DeviceWallpaperManager.getWallpaper();
        TestSupport.waitFor(() -> wallpaper.findViewById(R.id.set_success_tip_rl).getVisibility() == View.VISIBLE);
        assertEquals("Wallpaper set!", ((TextView) wallpaper.findViewById(R.id.set_success_tv)).getText().toString());
        // The success path also stores the has-set flag in the settings preferences.
        assertTrue(SharePreferenceManager.getBoolean(wallpaper, SharePreferenceManager.SettingXML.XML_NAME,
                SharePreferenceManager.SettingXML.KEY_HAS_SET.key, false));
        wallpaper.findViewById(R.id.share_ll).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(wallpaper).getNextStartedActivity().getAction());

        // already downloaded: opens at once, and is recorded once
        currentPage(pager).findViewById(R.id.btn_set_wallpaper).performClick();
        MyWallpaperActivity origin = TestSupport.next(pager, MyWallpaperActivity.class);
        assertEquals(1, new PictureDBService(origin).queryAll().size());
        // Selects the original version before setting; the test then waits until the stored Bitmap
        // is a different object from the first one.
        origin.findViewById(R.id.set_btn_origin).performClick();
        TestSupport.settle(100);
        origin.findViewById(R.id.set_btn).performClick();
        TestSupport.waitFor(() -> DeviceWallpaperManager.getWallpaper() != plain);
        TestSupport.waitFor(() -> origin.findViewById(R.id.set_success_tip_rl).getVisibility() == View.VISIBLE);
    }

    @Test
    public void refusedWallpaperShowsTheFailure() throws Exception {
        MyWallpaperActivity wallpaper = setFromPager(openHotPager(1));
        // From this call until the next startApi resets the shadow, setBitmap throws an
        // IOException, so the set must end in the failure toast and the failure tip text.
        DeviceWallpaperManager.refuse();
        wallpaper.findViewById(R.id.set_btn_origin).performClick();
        TestSupport.settle(100);
        wallpaper.findViewById(R.id.set_btn).performClick();
        TestSupport.waitFor(() -> wallpaper.findViewById(R.id.set_success_tip_rl).getVisibility() == View.VISIBLE);
        assertEquals("Failed to set the wallpaper", ShadowToast.getTextOfLatestToast());
        assertEquals("Failed to set the wallpaper", ((TextView) wallpaper.findViewById(R.id.set_success_tv)).getText().toString());
    }

    /**
     * Plays a quick horizontal swipe at y 200: down at x 160, halfway at 10 ms and up at 160 + dx
     * at 20 ms. A negative dx moves to the next item and a positive dx moves to the previous one.
     */
    private static void fling(DetailActivity detail, float dx) {
        long t = SystemClock.uptimeMillis();
        detail.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 200, 0));
        detail.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 160 + dx / 2, 200, 0));
        detail.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 160 + dx, 200, 0));
    }

    @Test
    public void managerListsDownloadsAndDetailFlingsThroughThem() throws Exception {
        TestSupport.startApi(true);
        PictureDBService db = new PictureDBService(RuntimeEnvironment.getApplication());
        // Seeds three downloads by hand, each with a table row and a copy of the catalogue's
        // wallN.png saved as N.png, so the manager lists exactly three without any network
        // download.
        new File(Constants.path).mkdirs();
        for (int i = 1; i <= 3; i++) {
            CategoryInfo info = new CategoryInfo();
            info.setIdentity("" + i);
            info.setPic_url("https://www.wallpaper-api.example/wallpaper/pic/wall" + i + ".png");
            db.insert(info);
            Files.copy(new File(System.getProperty("api.catalogue"), "pictures/wall" + i + ".png").toPath(),
                    new File(Constants.path, i + ".png").toPath());
        }
        DownloadPictureActivity manager = Robolectric.buildActivity(DownloadPictureActivity.class).setup().get();
        RecyclerView list = (RecyclerView) manager.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getItemCount());
        // Tapping the second item opens DetailActivity with "Download" as its source and 1 as its
        // position.
        list.getLayoutManager().findViewByPosition(1).performClick();
        DetailActivity detail = TestSupport.next(manager, DetailActivity.class);
        assertEquals("Download", detail.getIntent().getStringExtra("from"));
        assertEquals(1, detail.getIntent().getIntExtra("position", -1));
        TestSupport.waitFor(() -> ((ImageView) detail.findViewById(R.id.iv)).getDrawable() != null);

        // Trace: from position 1, the first swipe goes to 2, the last of three, so the second
        // swipe shows "Is the last one". Two backward swipes then go to 1 and 0, and the third
        // gives "Already is the first one".
        fling(detail, -300);
        // Clears the recorded toasts so that the latest toast can only come from the next swipe.
        ShadowToast.reset();
        fling(detail, -300);
        assertEquals("Is the last one", ShadowToast.getTextOfLatestToast());
        fling(detail, 300);
        fling(detail, 300);
        ShadowToast.reset();
        fling(detail, 300);
        assertEquals("Already is the first one", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // The detail screen ends on position 0, and the test expects that item to carry wall3's
        // URL.
        assertEquals("https://www.wallpaper-api.example/wallpaper/pic/wall3.png",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Starts DetailActivity straight from an intent holding a single category item, taps download
     * and waits for the picture to be recorded.
     */
    @Test
    public void detailFromCategoryDownloadsAndRecords() throws Exception {
        TestSupport.startApi(true);
        CategoryInfo info = new CategoryInfo();
        info.setIdentity("1004");
        info.setPic_url("https://www.wallpaper-api.example/wallpaper/thumb/wall5.png");
        ArrayList<CategoryInfo> list = new ArrayList<>();
        list.add(info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("from", "Category").putParcelableArrayListExtra("data", list).putExtra("position", 0);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.btn_download).performClick();
        final PictureDBService db = new PictureDBService(detail);
        // db.query is expected to return null until the download has been recorded, so this loop
        // also waits for the file.
        TestSupport.waitFor(() -> db.query("1004") != null);
        assertTrue(new File(Constants.path, "1004.png").isFile());
        assertNotNull(db.query("1004").getPic_url());
    }
}
