package com.rensalia.sdsendimg;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rensalia.sdsendimg.Activity.MainActivity;
import com.rensalia.sdsendimg.Activity.SettingActivity;
import com.rensalia.sdsendimg.Bean.DownBean;
import com.rensalia.sdsendimg.HttpServer.SearchSDK;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    /**
     * The same base URL that the address label in panels must show once Wi-Fi reports 127.0.0.1.
     */
    private static final String HOST = "http://127.0.0.1:" + SearchSDK.PORT;

    /**
     * Example: pic(3) is <external storage>/DCIM/p3.png. The same path is used to create each file
     * and later to check that it was deleted.
     */
    private static File pic(int i) {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/p" + i + ".png");
    }

    // MainActivity on Wi-Fi serving n fresh pictures.
    private static MainActivity serve(int n) throws Exception {
        // Done before the activity is built, so it starts on Wi-Fi with storage granted rather
        // than showing the panels that panels checks.
        TestPhone.wifiWithStorage();
        // One 2×2 bitmap is reused for every file; PNG is lossless, so the quality argument of 100
        // has no effect.
        Bitmap bmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < n; i++) {
            pic(i).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(pic(i))) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the callback's arrival matters; its ok and msg are ignored. The flag sits in an
        // AtomicBoolean because a lambda cannot assign a local, and the callback may run on
        // another thread.
        AtomicBoolean done = new AtomicBoolean();
        SearchSDK.getInstance().scanImgList((ok, msg) -> done.set(true));
        // Bounded wait of about 5 s; a scan that never reports simply leaves fewer images for the
        // later assertions.
        TestPhone.idleUntil(done::get);
        return a;
    }

    private static ResponseBody body(String url) throws Exception {
        // A blocking call on the test thread. Callers read the body once, through string(),
        // bytes() or byteStream().
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body();
    }

    private static JSONObject page(int n) throws Exception {
        // Pages are numbered from 1, as page(1) returns the first 40 entries.
        return new JSONObject(body(HOST + "/images?page=" + n).string());
    }

    private static String ids(JSONArray l, int a, int b) throws Exception {
        // Builds the value for the batch endpoints. For example, ids 5 and 7 give "[5,7]".
        return "[" + l.getJSONObject(a).getLong("id") + "," + l.getJSONObject(b).getLong("id") + "]";
    }

    @Test
    public void pages() throws Exception {
        // 41 files with 40 per page: page 1 holds 40, totalPages is 2, page 2 holds the one left
        // over, and page 3, past the end, must give an empty list rather than an error.
        serve(41);
        JSONObject p1 = page(1);
        assertEquals(41, p1.getInt("total"));
        assertEquals(2, p1.getInt("totalPages"));
        assertEquals(40, p1.getJSONArray("list").length());
        JSONObject p2 = page(2);
        assertEquals(2, p2.getInt("pageNum"));
        JSONObject bean = p2.getJSONArray("list").getJSONObject(0);
        assertEquals(1, p2.getJSONArray("list").length());
        // Downloads the image through its url and compares the byte count with the file on disk,
        // so a truncated stream fails.
        assertEquals(new File(bean.getString("path")).length(), body(bean.getString("url")).bytes().length);
        assertEquals(0, page(3).getJSONArray("list").length());
    }

    @Test
    public void deletes() throws Exception {
        serve(3);
        JSONArray list = page(1).getJSONArray("list");
        // The reply must contain "成功" (success). Item 0 goes through its own delurl, items 1 and 2
        // through the batch endpoint. All three files are checked afterwards, since the order of
        // the list is not tied to p0 to p2.
        assertTrue(body(list.getJSONObject(0).getString("delurl")).string().contains("成功"));
        assertTrue(body(HOST + "/delimglist?value=" + ids(list, 1, 2)).string().contains("成功"));
        assertFalse(pic(0).exists() || pic(1).exists() || pic(2).exists());
    }

    @Test
    public void zip() throws Exception {
        serve(3);
        JSONArray list = page(1).getJSONArray("list");
        // The reply is JSON read into DownBean, whose url points at the archive to fetch next.
        String reply = body(HOST + "/downimglist?value=" + ids(list, 0, 2)).string();
        DownBean down = new Gson().fromJson(reply, DownBean.class);
        Set<String> names = new HashSet<>();
        try (ZipInputStream in = new ZipInputStream(body(down.getUrl()).byteStream())) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                names.add(e.getName());
            }
        }
        // Set equality: entry order does not matter, but item 1 must be absent and no extra
        // entries may appear.
        assertEquals(new HashSet<>(Arrays.asList(list.getJSONObject(0).getString("name"),
                list.getJSONObject(2).getString("name"))), names);
    }

    @Test
    public void settingOffRefusesDelete() throws Exception {
        MainActivity main = serve(1);
        main.findViewById(R.id.bt_setting).performClick();
        // Robolectric records started activities instead of launching them, so the settings screen
        // is built by hand from the recorded Intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        MyNameDetailView del = Robolectric.buildActivity(SettingActivity.class, next).setup().get().findViewById(R.id.id_del);
        // The last child of the id_del row is its toggle; one click turns deleting off. The delete
        // request must then reply with "失败" (failure), and the file must survive.
        del.getChildAt(del.getChildCount() - 1).performClick();
        assertTrue(body(HOST + "/del/1").string().contains("失败"));
        assertTrue(pic(0).exists());
    }

    @Test
    public void panels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With storage denied and no Wi-Fi, the activity must show both warning panels at startup.
        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // Robolectric's default network is mobile data.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        View noWifi = a.findViewById(R.id.id_no_wifi_layout);
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_no_sd_layout).getVisibility());
        assertEquals(View.VISIBLE, noWifi.getVisibility());
        TestPhone.wifiWithStorage();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the broadcast delivery queued on the main looper, so the no-Wi-Fi panel can update
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, noWifi.getVisibility());
        TextView ip = a.findViewById(R.id.id_ip);
        // The broadcast alone does not set the address label; only the pause and resume cycle
        // below makes it show HOST.
        assertNotEquals(HOST, ip.getText().toString());
        c.pause().resume();
        assertEquals(HOST, ip.getText().toString());
        // A non-empty connectCode.png in the app's files directory must exist once the address is
        // shown.
        assertTrue(new File(app.getFilesDir(), "connectCode.png").length() > 0);
    }
}
