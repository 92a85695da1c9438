/*
 * Robolectric tests of the picture-sharing client against the app's own server: serve() writes
 * small PNGs into pics on external storage, has SearchSDK scan them and starts its server, and
 * open() launches DevDetailActivityImg at the given address. Tests drive the grid with clicks,
 * long clicks and synthetic drags, then run the main looper through TestPhone.idleUntil until the
 * item count, a toast or the files on disk reach the expected state.
 */
package com.rensalia.sdsendimg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rensalia.sdsendimg.Bean.SQL.ConnectBeanSqlUtil;
import com.rensalia.sdsendimg.Bean.SQL.DBHelper;
import com.rensalia.sdsendimg.HttpDev.DevDetailActivityImg;
import com.rensalia.sdsendimg.HttpDev.DevHistoryActivity;
import com.rensalia.sdsendimg.HttpServer.SearchSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import net.lingala.zip4j.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClientTest {
    /**
     * The local address of the server that serve() starts, so client and server run in one
     * process.
     */
    private static final String IP = "http://127.0.0.1:" + SearchSDK.PORT;
    private final File mExt = Environment.getExternalStorageDirectory();
    private final File mDir = new File(mExt, "pics");

    private DevDetailActivityImg open(String ip) throws Exception {
        Intent intent = new Intent(TestPhone.wifiWithStorage(), DevDetailActivityImg.class).putExtra("ip", ip);
        return Robolectric.buildActivity(DevDetailActivityImg.class, intent).setup().get();
    }

    // n pictures served and the detail screen showing the first page.
    private DevDetailActivityImg open(int n) throws Exception {
        serve(n);
        DevDetailActivityImg a = open(IP);
        // The first page holds at most 40 pictures: 41 served shows 40, and 3 served shows 3.
        expect(a, Math.min(n, 40));
        return a;
    }

    private void serve(int n) throws Exception {
        mDir.mkdirs();
        // A 2x2 bitmap keeps each served file tiny; files are named 0.png, 1.png and so on.
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < n; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(mDir, i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        AtomicBoolean done = new AtomicBoolean();
        SearchSDK.getInstance().scanImgList((ok, msg) -> done.set(true));
        // The server starts only after the scan callback, so its list already holds the new files.
        TestPhone.idleUntil(done::get);
        SearchSDK.getInstance().startServer();
    }

    private static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    private static int count(Activity a) {
        // -1 while no adapter is set, so "not loaded yet" differs from an empty list, 0.
        return grid(a).getAdapter() == null ? -1 : grid(a).getAdapter().getItemCount();
    }

    private static View item(Activity a) {
        return grid(a).getChildAt(0);
    }

    private static void selectAll(Activity a) {
        // A long click starts selecting; the third bottom-bar button then marks every picture.
        item(a).performLongClick();
        ((ViewGroup) a.findViewById(R.id.id_my_buttomview)).getChildAt(2).performClick();
    }

    // A drag up at the bottom of the grid.
    private static void loadMore(Activity a) {
        // Scrolls to the bottom, since 99999 is clamped to the content, then moves a finger up
        // from y 300 to 0.
        drag(a, 99999, 300, 0);
    }

    // A drag down at the top of the grid.
    private static void pullDown(Activity a) {
        drag(a, 0, 0, 300);
    }

    private static void drag(Activity a, int scroll, float from, float to) {
        a.findViewById(R.id.id_netscrollview).scrollTo(0, scroll);
        View layout = a.findViewById(R.id.refreshLayout);
        // Only DOWN and MOVE are sent, with no UP, at x 50.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, from, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, to, 0));
    }

    private static void waitABit() throws Exception {
        int[] turns = {0};
        // With no condition to wait for, this stops on idleUntil's 51st check, letting late
        // replies arrive.
        TestPhone.idleUntil(() -> ++turns[0] > 50);
    }

    private static void expect(Activity a, int n) throws Exception {
        TestPhone.idleUntil(() -> count(a) == n);
        assertEquals(n, count(a));
    }

    private static void toast(String text) throws Exception {
        TestPhone.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectsByScan() throws Exception {
        Application app = TestPhone.wifiWithStorage();
        // Granted so the scan button has camera permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SearchSDK.getInstance().startServer();
        DevHistoryActivity h = Robolectric.buildActivity(DevHistoryActivity.class).setup().get();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Port 1, where nothing listens: the first scan must end in a connection-failure toast.
        clip.setPrimaryClip(ClipData.newPlainText("", "http://127.0.0.1:1"));
        h.findViewById(R.id.bt_scan).performClick();
        TestPhone.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("连接失败"));
        clip.setPrimaryClip(ClipData.newPlainText("", IP));
        h.findViewById(R.id.bt_scan).performClick();
        TestPhone.idleUntil(() -> shadowOf(h).peekNextStartedActivity() != null);
        Intent next = shadowOf(h).getNextStartedActivity();
        assertEquals(DevDetailActivityImg.class.getName(), next.getComponent().getClassName());
        assertEquals(IP, next.getStringExtra("ip"));
        // A working connection is also saved as the first entry of the stored connection list.
        assertEquals(IP, ConnectBeanSqlUtil.getInstance().getList().get(0).getIp());
    }

    @Test
    public void closesWhenUnreachable() throws Exception {
        DevDetailActivityImg a = open("http://127.0.0.1:1");
        // An unreachable server makes the detail screen close itself.
        TestPhone.idleUntil(a::isFinishing);
        assertTrue(a.isFinishing());
    }

    @Test
    public void pagesUntilTheEnd() throws Exception {
        DevDetailActivityImg a = open(41);
        // A page that comes while pictures are selected is dropped, and asked for again later.
        item(a).performLongClick();
        loadMore(a);
        // Gives the dropped page time to arrive and be thrown away while selecting.
        waitABit();
        ((ViewGroup) a.findViewById(R.id.id_my_buttomview)).getChildAt(0).performClick();
        loadMore(a);
        // The page asked for again brings the one picture left: 40 + 1.
        expect(a, 41);
        loadMore(a);
        // With nothing more to load, a further drag ends in the end-of-list toast.
        toast("已经到底了哦");
    }

    @Test
    public void deletesOneThenTheRest() throws Exception {
        DevDetailActivityImg a = open(3);
        // A long click selects the first picture.
        item(a).performLongClick();
        a.findViewById(R.id.bt_del).performClick();
        expect(a, 2);
        // Deleting in the client removes the file from the served folder too.
        assertEquals(2, mDir.list().length);
        selectAll(a);
        // The second item's check mark proves selection went past the long-clicked one.
        TestPhone.idleUntil(() -> grid(a).getChildAt(1).findViewById(R.id.img_chose).isShown());
        assertTrue(grid(a).getChildAt(1).findViewById(R.id.img_chose).isShown());
        a.findViewById(R.id.bt_del).performClick();
        expect(a, 0);
        assertEquals(0, mDir.list().length);
        // 刷新 on the empty screen loads the page once.
        serve(1);
        a.findViewById(R.id.id_refresh).performClick();
        expect(a, 1);
        int[] turns = {0};
        // Gives a second load up to 25 checks to show up; a count above 1 would mean the page came
        // twice.
        TestPhone.idleUntil(() -> count(a) > 1 || ++turns[0] > 25);
        assertEquals(1, count(a));
        // A refresh while selecting drops its reply; the selected picture is no longer in the list.
        item(a).performLongClick();
        pullDown(a);
        a.findViewById(R.id.bt_del).performClick();
        // Still one file: the picture selected before the refresh was not deleted.
        assertEquals(1, mDir.list().length);
        // The refresh header hides once the dropped refresh has ended.
        TestPhone.idleUntil(() -> !a.findViewById(R.id.id_header).isShown());
        assertFalse(a.findViewById(R.id.id_header).isShown());
    }

    @Test
    public void downloadsOneAndSeveral() throws Exception {
        DevDetailActivityImg a = open(2);
        item(a).performLongClick();
        item(a).performClick(); // unselects
        // Nothing is selected, so a prompt toast appears instead of a download.
        a.findViewById(R.id.bt_down).performClick();
        toast("请先选择图片!");
        item(a).performClick();
        shadowOf(a.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With write permission denied, the download shows a dialog, which is declined next with
        // its negative button.
        a.findViewById(R.id.bt_down).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        toast("缺少必要权限！");
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        TestPhone.wifiWithStorage();
        a.findViewById(R.id.bt_down).performClick();
        toast("已保存到系统相册！");
        File one = new File(mExt, "AAA").listFiles()[0];
        // The history table keeps the saved file's size, matched by its path.
        assertEquals(one.length(), DatabaseUtils.longForQuery(DBHelper.db(), "SELECT size FROM history WHERE path=?",
                new String[]{one.getPath()}));
        // Clears the last toast so the next wait can't match the earlier one.
        ShadowToast.reset();
        selectAll(a);
        a.findViewById(R.id.bt_down).performClick();
        toast("已保存到系统相册！");
        // Several pictures arrive as one zip in AAA.
        File zip = new File(mExt, "AAA").listFiles((d, name) -> name.endsWith(".zip"))[0];
        assertEquals(2, new ZipFile(zip).getFileHeaders().size());
        // No AAAZip-named file is left at the storage root after saving.
        assertEquals(0, mExt.list((d, name) -> name.startsWith("AAAZip")).length);
    }
}
