package com.rensalia.sdsendimg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.rensalia.sdsendimg.Activity.MainActivity;
import com.rensalia.sdsendimg.HttpDev.DevDetailActivityImg;
import com.rensalia.sdsendimg.HttpDev.DevSDK;
import com.rensalia.sdsendimg.HttpServer.SearchSDK;

import java.lang.reflect.Field;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithEveryViewAndTheDrawer() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // getDeclaredFields returns only fields declared in MainActivity itself, so inherited
        // views are not checked; fields whose type is not a View or a subclass are skipped.
        for (Field field : MainActivity.class.getDeclaredFields()) {
            if (View.class.isAssignableFrom(field.getType())) {
                // The fields may be private; without this, get throws IllegalAccessException. The
                // field name is the failure message, so a null view is named in the report.
                field.setAccessible(true);
                assertNotNull(field.getName(), field.get(activity));
            }
        }
        activity.findViewById(R.id.bt_left).performClick();
        DrawerLayout drawer = activity.findViewById(R.id.id_drawlayout);
        // Robolectric draws no frames: drive the drawer's slide the way drawing would.
        for (int i = 0; i < 50; i++) {
            // 50 rounds of 20 ms give the drawer up to one second of looper time to finish its
            // settle animation before the open check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        controller.destroy();
        // Passes only if MainActivity unregisters itself from the default EventBus during destroy;
        // an activity still registered would fail here.
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void detailScreenOpensWithIp() throws Exception {
        // Started before the activity is built, so the screen's first page request finds a
        // listener on SearchSDK.PORT.
        SearchSDK.getInstance().startServer();
        // The extra is the full base URL, not a bare address, and DevSDK.mIp is then expected to
        // hold exactly this string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevDetailActivityImg.class)
                .putExtra("ip", "http://127.0.0.1:" + SearchSDK.PORT);
        DevDetailActivityImg activity = Robolectric.buildActivity(DevDetailActivityImg.class, intent).setup().get();
        // Waits for the first page too, so that no reply lands in a later test.
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // idleUntil gives up silently after about 5 s, so the next line is what fails when the
        // adapter never arrives.
        TestPhone.idleUntil(() -> grid.getAdapter() != null);
        assertNotNull(grid.getAdapter());
        assertEquals("http://127.0.0.1:" + SearchSDK.PORT, DevSDK.mIp);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void releaseBuildWithWrongSignatureExits() {
        // Clears the flag on the shared ApplicationInfo before the activity is built, so setup
        // takes the non-debug path, in which the test build's signature is expected to be refused
        // and the activity left finishing.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
