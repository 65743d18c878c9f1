/*
 * Robolectric checks of the main screen's navigation drawer, the about and privacy screens, and
 * the storage permission round trip. The drawer test presses each of the five menu items and
 * expects a screen, a share chooser or a store page. The permission test walks from the main
 * screen into PermissionsActivity, answers the prompt itself and feeds the result code back to the
 * main screen.
 */
package com.belnofen.wallpaper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.belnofen.wallpaper.activity.AboutActivity;
import com.belnofen.wallpaper.activity.DownloadPictureActivity;
import com.belnofen.wallpaper.activity.PermissionsActivity;
import com.belnofen.wallpaper.activity.PrivacyActivity;
import com.belnofen.wallpaper.activity.SwitchPictureActivity;
import com.belnofen.wallpaper.activity.WallPAperMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void drawerItemsDoTheirPart() throws Exception {
        TestSupport.startApi(true);
        WallPAperMainActivity main = Robolectric.buildActivity(WallPAperMainActivity.class).setup().get();
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        // The five entries pressed below must make up the whole menu, so adding an item breaks
        // this count.
        assertEquals(5, nav.getMenu().size());

        nav.getMenu().performIdentifierAction(R.id.nav_camera, 0);
        TestSupport.next(main, DownloadPictureActivity.class);
        nav.getMenu().performIdentifierAction(R.id.nav_switch, 0);
        TestSupport.next(main, SwitchPictureActivity.class);
        nav.getMenu().performIdentifierAction(R.id.nav_scroller_hidden_toolbar, 0);
        TestSupport.next(main, AboutActivity.class);

        // Share goes through a chooser whose wrapped send intent carries text ending in the app's
        // store path.
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "play.google.com/store/apps/details?id=com.belnofen.wallpaper"));

        // Rating opens the store page directly with a view intent, not through a chooser.
        nav.getMenu().performIdentifierAction(R.id.nav_praise_five_star, 0);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.belnofen.wallpaper", store.getDataString());
    }

    @Test
    public void aboutShowsVersionNameAndOpensPrivacy() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The shown text must equal the version name exactly, with no prefix.
        assertEquals("1.2.0", ((TextView) about.findViewById(R.id.tv_version_code)).getText().toString());
        about.findViewById(R.id.ll_privacy).performClick();
        PrivacyActivity privacy = TestSupport.next(about, PrivacyActivity.class);
        // The privacy screen's back button must finish that screen.
        privacy.findViewById(R.id.btn_back).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void refusingStoragePermissionClosesMainScreen() throws Exception {
        TestSupport.startApi(false);
        WallPAperMainActivity main = Robolectric.buildActivity(WallPAperMainActivity.class).setup().get();
        // Peeking leaves the started intent in place for TestSupport.next, and keeps it so the
        // result can be handed back to main below.
        ShadowActivity.IntentForResult asked = shadowOf(main).peekNextStartedActivityForResult();
        PermissionsActivity permissions = TestSupport.next(main, PermissionsActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        // The main screen must ask for write access to external storage.
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", request.requestedPermissions[0]);

        // Simulates the user refusing, which takes the denied branch of PermissionsActivity's
        // loop.
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(permissions.isFinishing());
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(permissions).getResultCode());
        // Delivers the denial to main as if PermissionsActivity had returned it; a refusal must
        // close main.
        shadowOf(main).receiveResult(asked.intent, shadowOf(permissions).getResultCode(), null);
        assertTrue(main.isFinishing());

        // an interrupted request answers with empty arrays: nothing was granted
        PermissionsActivity interrupted = Robolectric.buildActivity(PermissionsActivity.class, permissions.getIntent()).setup().get();
        // Reaches PermissionsActivity's zero-length check, which starts the result at denied.
        interrupted.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(interrupted).getResultCode());
    }
}
