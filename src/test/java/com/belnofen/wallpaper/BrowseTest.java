/*
 * Robolectric checks of browsing: loading and paging the main screen's lists, opening category
 * lists from headers and tiles, the update and rate dialogs, and network edge cases. startMain
 * builds the main screen and waits for its three lists to fill, and most tests start from it. One
 * test reaches the main screen's handler through reflection, and another runs a loopback socket
 * server that sends HotModule a cut-off reply.
 */
package com.belnofen.wallpaper;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnofen.wallpaper.activity.CategoryActivity;
import com.belnofen.wallpaper.activity.WallPAperMainActivity;
import com.belnofen.wallpaper.activity.views.UpdateDialog;
import com.belnofen.wallpaper.bean.UpdateInfo;
import com.belnofen.wallpaper.dialog.RateUSDialog;
import com.belnofen.wallpaper.http.HotModule;
import com.belnofen.wallpaper.utils.SharePreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private static WallPAperMainActivity startMain() throws Exception {
        TestSupport.startApi(true);
        final WallPAperMainActivity main = Robolectric.buildActivity(WallPAperMainActivity.class).setup().get();
        final RecyclerView games = (RecyclerView) main.findViewById(R.id.main_list);
        // The games list holds one row besides its 30 games, which is why the tests below find the
        // first game at position 1; hot and new show 30 each.
        TestSupport.waitFor(() -> games.getAdapter().getItemCount() == 1 + 30
                && ((RecyclerView) main.findViewById(R.id.hot_list)).getAdapter().getItemCount() == 30
                && ((RecyclerView) main.findViewById(R.id.new_list)).getAdapter().getItemCount() == 30);
        return main;
    }

    private static int shown(CategoryActivity category) {
        return ((RecyclerView) category.findViewById(R.id.list)).getAdapter().getItemCount();
    }

    @Test
    public void mainScreenPagesGamesAndRefreshes() throws Exception {
        WallPAperMainActivity main = startMain();
        final RecyclerView games = (RecyclerView) main.findViewById(R.id.main_list);
        TextView firstGame = (TextView) games.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_name);
        assertEquals("Clash Kingdoms", firstGame.getText().toString());

        // Six upward drags of 400 pixels scroll toward the end so the next page loads, adding 4
        // games: 1 + 30 + 4 = 35 rows.
        for (int i = 0; i < 6; i++) {
            TestSupport.drag(games, 450, 50);
        }
        TestSupport.waitFor(() -> games.getAdapter().getItemCount() == 1 + 34);

        // Back at the top, a downward drag and a scroll are expected to refresh the list,
        // replacing the loaded pages and bringing the count back to 1 + 30.
        games.scrollToPosition(0);
        TestSupport.settle(100);
        TestSupport.drag(games, 100, 400);
        games.scrollBy(0, 300);
        TestSupport.waitFor(() -> games.getAdapter().getItemCount() == 1 + 30);
    }

    @Test
    public void headersAndGamesOpenTheirLists() throws Exception {
        WallPAperMainActivity main = startMain();
        // Tapping the hot header must open a category screen on the hot endpoint; eight drags then
        // load a second page of 30.
        main.findViewById(R.id.hot_ll).performClick();
        final CategoryActivity hot = TestSupport.next(main, CategoryActivity.class);
        assertEquals("https://www.wallpaper-api.example/wallpaper/hot", hot.getIntent().getStringExtra("url"));
        TestSupport.waitFor(() -> shown(hot) == 30);
        RecyclerView list = (RecyclerView) hot.findViewById(R.id.list);
        for (int i = 0; i < 8; i++) {
            TestSupport.drag(list, 450, 50);
        }
        TestSupport.waitFor(() -> shown(hot) == 60);

        ((RecyclerView) main.findViewById(R.id.new_list)).getLayoutManager().findViewByPosition(0).performClick();
        CategoryActivity fresh = TestSupport.next(main, CategoryActivity.class);
        assertEquals("https://www.wallpaper-api.example/wallpaper/new", fresh.getIntent().getStringExtra("url"));
        // The fallback of 1 passed here differs from the expected -1, so the assertion holds only
        // if the extra was really set.
        assertEquals(-1, fresh.getIntent().getIntExtra("gameid", 1));

        RecyclerView games = (RecyclerView) main.findViewById(R.id.main_list);
        // Position 1 is the first game; its screen shows the game's name as title and a first page
        // of 10 wallpapers.
        games.getLayoutManager().findViewByPosition(1).performClick();
        final CategoryActivity game = TestSupport.next(main, CategoryActivity.class);
        assertEquals("Clash Kingdoms", ((TextView) game.findViewById(R.id.special_title)).getText().toString());
        TestSupport.waitFor(() -> shown(game) == 10);
    }

    @Test
    public void updateDialogOnlyForAnOlderVersion() throws Exception {
        // With the installed version unchanged, no update dialog may appear even after settling.
        startMain();
        TestSupport.settle(500);
        assertNull(ShadowDialog.getLatestDialog());

        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.belnofen.wallpaper");
        // Setting the installed version code to 11 makes the served version count as newer, so the
        // second start must show the dialog.
        info.versionCode = 11;
        WallPAperMainActivity main = startMain();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New version 1.2.0", ((TextView) dialog.findViewById(R.id.tv_update_version)).getText().toString());
        // Update dismisses the dialog and opens the store page.
        dialog.findViewById(R.id.btn_update).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.belnofen.wallpaper", store.getDataString());

        // A forced update, with force set to 1, must stay showing after the back key.
        UpdateDialog forced = new UpdateDialog(main, new UpdateInfo(new JSONObject("{\"version\":\"2.0\",\"force\":1}")), null, null);
        forced.show();
        forced.onBackPressed();
        assertTrue(forced.isShowing());
    }

    @Test
    public void repliesAfterTheMainScreenIsGoneAreDropped() throws Exception {
        TestSupport.startApi(true);
        WallPAperMainActivity main = Robolectric.buildActivity(WallPAperMainActivity.class).setup().get();
        // Reads the main screen's private handler so messages can be sent to it after the screen
        // has finished.
        Field field = WallPAperMainActivity.class.getDeclaredField("mWallpaperHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(main);
        UpdateInfo update = new UpdateInfo(new JSONObject("{\"version\":\"2.0\"}"));
        main.finish();
        // An update reply that arrives after finish must not open a dialog.
        handler.sendMessage(handler.obtainMessage(5, update));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // Clearing the weak reference leaves the handler without a target; messages 3, 4 and 5
        // must then be handled without throwing, since no assertion follows them.
        field = handler.getClass().getDeclaredField("mTarget");
        field.setAccessible(true);
        ((WeakReference<?>) field.get(handler)).clear(); // the finished screen is collected
        handler.sendEmptyMessage(3);
        handler.sendEmptyMessage(4);
        handler.sendMessage(handler.obtainMessage(5, update));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aConnectionDroppedInThePageStillCompletesTheLoad() throws Exception {
        // A loopback server with a backlog of one answers a single request.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Reads request headers up to the blank line that ends them before answering.
                    while (!request.readLine().isEmpty()) {
                    }
                    // Declares 1000 body bytes but sends only a few before try-with-resources
                    // closes the socket, so HotModule's body read fails with an IOException.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n{\"list\":[".getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }).start();
            // Starts with a non-null marker so the wait below passes only once the listener has
            // actually run with null.
            final Object[] reply = {"none"};
            new HotModule(RuntimeEnvironment.getApplication(), o -> reply[0] = o) {
                {
                    // This instance initializer runs after HotModule's constructor, so it replaces
                    // the default endpoint before loadData reads it.
                    mUrl = "http://127.0.0.1:" + server.getLocalPort() + "/wallpaper/hot";
                }
            }.loadData(1);
            TestSupport.waitFor(() -> reply[0] == null);
        }
    }

    @Test
    public void rateDialogOnFourthResumeAfterAWallpaperWasSet() throws Exception {
        TestSupport.startApi(true);
        // Records that a wallpaper has been set, one condition for the rate prompt.
        SharePreferenceManager.setBoolean(RuntimeEnvironment.getApplication(), SharePreferenceManager.SettingXML.XML_NAME,
                SharePreferenceManager.SettingXML.KEY_HAS_SET.key, true);
        ActivityController<WallPAperMainActivity> controller = Robolectric.buildActivity(WallPAperMainActivity.class).setup();
        // setup counts as the first resume, so these two cycles bring resumes 2 and 3, which must
        // not prompt; the next cycle is the fourth.
        controller.pause().resume().pause().resume();
        assertFalse(ShadowDialog.getLatestDialog() instanceof RateUSDialog);
        controller.pause().resume();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateUSDialog && rate.isShowing());

        // Rating opens the store page and stores that the user has rated.
        rate.findViewById(R.id.btn_rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.belnofen.wallpaper",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
        assertTrue(SharePreferenceManager.getBoolean(controller.get(), SharePreferenceManager.SettingXML.XML_NAME,
                SharePreferenceManager.SettingXML.KEY_HAS_RATE.key, false));
    }
}
