/*
 * Robolectric tests of MainActivity's settings rows. The save switch requests the app's live
 * wallpaper, and a tip dialog can cancel it. The tip row follows overlay permission, a long press
 * on the left button opens two debug screens, and account rows are hidden when ADSDK.mIsGDT is
 * set. start sets up Wi-Fi, storage, media-image and overlay permission and the stored tip flag
 * before building MainActivity. tapSave clicks the switch at the end of the id_save row.
 */
package com.rensalia.sdsendimg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.rensalia.sdsendimg.AD.ADSDK;
import com.rensalia.sdsendimg.Activity.MainActivity;
import com.rensalia.sdsendimg.Activity.zhimingBaseSetActivity001;
import com.rensalia.sdsendimg.Activity.zhimingDevActivity001;
import com.rensalia.sdsendimg.Safe.DoubleUtils;
import com.rensalia.sdsendimg.Safe.WallService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * Set by start and then used for DoubleUtils lookups, so each test calls start first.
     */
    private Application mApp;

    private ActivityController<MainActivity> start(boolean tipSeen) throws Exception {
        mApp = TestPhone.wifiWithStorage();
        // Granted as well because the YYPerUtils stub asks for READ_MEDIA_IMAGES, not external
        // storage, on API 33 and up.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ShadowSettings.setCanDrawOverlays(true);
        // Stored before setup. With false, tapping save first shows a tip dialog (see
        // decliningTipUnchecks); with true, the tap goes straight to the wallpaper request.
        DoubleUtils.setShowTip(mApp, tipSeen);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private Switch tapSave(MainActivity activity) {
        ViewGroup row = activity.findViewById(R.id.id_save);
        // Relies on the switch being the row's last child; any other view there throws
        // ClassCastException.
        Switch sw = (Switch) row.getChildAt(row.getChildCount() - 1);
        sw.performClick();
        return sw;
    }

    @Test
    public void toggleRequestsLiveWallpaperAndOffClears() throws Exception {
        MainActivity activity = start(true).get();
        Switch sw = tapSave(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, next.getAction());
        assertEquals(new ComponentName(activity, WallService.class),
                next.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // Switching on writes a bitmap file whose path DoubleUtils keeps. Switching off again must
        // clear that stored path to an empty string.
        assertTrue(new File(DoubleUtils.getSaveBitmap(mApp)).isFile());
        assertTrue(sw.isChecked());
        tapSave(activity);
        assertEquals("", DoubleUtils.getSaveBitmap(mApp));
    }

    @Test
    public void decliningTipUnchecks() throws Exception {
        MainActivity activity = start(false).get();
        Switch sw = tapSave(activity);
        // Declines the tip; idle then runs the work the click posted. The switch must fall back to
        // unchecked, and no activity may have been started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sw.isChecked());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tipRowFollowsOverlayPermission() throws Exception {
        ActivityController<MainActivity> c = start(true);
        View tip = c.get().findViewById(R.id.id_tip_layout);
        assertEquals(View.GONE, tip.getVisibility());
        ShadowSettings.setCanDrawOverlays(false);
        // The permission changes while the activity is running, and the tip row is only expected
        // to update after this pause and resume.
        c.pause().resume();
        assertEquals(View.VISIBLE, tip.getVisibility());
    }

    @Test
    public void longPressOpensDebugScreens() throws Exception {
        MainActivity activity = start(true).get();
        activity.findViewById(R.id.bt_left).performLongClick();
        // One long press records two starts, the debug screen first. The two pops must follow that
        // order.
        Intent dev = shadowOf(activity).getNextStartedActivity();
        Intent set = shadowOf(activity).getNextStartedActivity();
        assertEquals(zhimingDevActivity001.class.getName(), dev.getComponent().getClassName());
        assertEquals(zhimingBaseSetActivity001.class.getName(), set.getComponent().getClassName());
        // No assertions: building both screens checks only that their setup does not throw.
        Robolectric.buildActivity(zhimingBaseSetActivity001.class, set).setup();
        Robolectric.buildActivity(zhimingDevActivity001.class, dev).setup();
    }

    @Test
    public void gdtHidesAccountRows() throws Exception {
        // mIsGDT is static and outlives this test, so the finally sets it back to false even when
        // an assertion fails; otherwise later tests would start with the account rows hidden.
        ADSDK.mIsGDT = true;
        try {
            MainActivity activity = start(true).get();
            for (int id : new int[]{R.id.id_login_layout, R.id.id_login_out, R.id.id_del_user}) {
                assertEquals(View.GONE, activity.findViewById(id).getVisibility());
            }
        } finally {
            ADSDK.mIsGDT = false;
        }
    }
}
