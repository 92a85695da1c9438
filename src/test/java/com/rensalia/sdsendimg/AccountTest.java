/*
 * Robolectric tests of the account flow against a stub AccountServer: setUp starts the server,
 * points ADSDK.HOST at it and builds MainActivity, and each test drives the drawer and the account
 * screens by clicks, then runs the main looper through TestPhone.idleUntil until the asynchronous
 * reply has been handled. Account state is checked straight in the stored prefs through session()
 * and YYPaySDK.
 */
package com.rensalia.sdsendimg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rensalia.sdsendimg.AD.ADSDK;
import com.rensalia.sdsendimg.Activity.MainActivity;
import com.rensalia.sdsendimg.Activity.WebViewActivity;
import com.rensalia.sdsendimg.wxapi.DelUserActivity;
import com.rensalia.sdsendimg.wxapi.LoginActivity;
import com.rensalia.sdsendimg.wxapi.PayVIPActivity;
import com.rensalia.sdsendimg.wxapi.YYPaySDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.account.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private AccountServer mServer;
    private Context mApp;
    private ActivityController<MainActivity> mMain;

    @Before
    public void setUp() throws Exception {
        mServer = new AccountServer(0);
        mServer.start();
        // HOST takes the port the running server reports, and is set before MainActivity is built
        // so its requests reach the stub.
        ADSDK.HOST = "http://127.0.0.1:" + mServer.getListeningPort();
        mApp = TestPhone.wifiWithStorage();
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private String session() {
        return YYPaySDK.getSessionID(mApp);
    }

    private Activity tapSure(Intent intent) throws Exception {
        // Builds whichever activity the intent names, runs it through setup() and taps id_sure,
        // the action button all the account screens share.
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        a.findViewById(R.id.id_sure).performClick();
        return a;
    }

    private Activity tapSure(Class<? extends Activity> c) throws Exception {
        return tapSure(new Intent(mApp, c));
    }

    private void login() throws Exception {
        tapSure(LoginActivity.class);
        // Login answers asynchronously; waiting for a stored session guarantees HttpUtilXYPro has
        // saved the user.
        TestPhone.idleUntil(() -> !session().isEmpty());
        // Pause and resume so MainActivity passes through onResume again with the new account
        // saved.
        mMain.pause().resume();
    }

    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return mMain.get().findViewById(id);
    }

    @Test
    public void loginFromDrawer() throws Exception {
        view(R.id.id_login_layout).performClick();
        // getNextStartedActivity also removes the intent, so each start is read once.
        Intent next = shadowOf(mMain.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = tapSure(next);
        // LoginActivity finishes only on success, so this waits for the login reply.
        TestPhone.idleUntil(login::isFinishing);
        assertFalse(session().isEmpty());
        mMain.pause().resume();
        assertEquals(View.VISIBLE, view(R.id.id_user_id_layout).getVisibility());
        assertEquals("普通用户", ((TextView) view(R.id.id_offtime)).getText().toString());
    }

    @Test
    public void unknownSessionAsksToLogInAgain() throws Exception {
        // A session the stub server doesn't know, so the user lookup on resume should come back as
        // code 2.
        YYPaySDK.saveUser(mApp, "gone", new YYPaySDK.UserBean());
        mMain.pause().resume();
        TestPhone.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的登录信息已过期，请重新登录！", shadowOf(dialog).getMessage().toString());
        // loginOut ran before the dialog appeared, so the session is already empty before
        // confirming.
        assertTrue(session().isEmpty());
        confirm();
        // The login start is looked up on the application's shadow, not MainActivity's.
        assertEquals(LoginActivity.class.getName(), shadowOf((Application) mApp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payStaysUnpaidAndDeleteLogsOut() throws Exception {
        login();
        tapSure(PayVIPActivity.class);
        String msg = "支付未完成，会员未开通！";
        TestPhone.idleUntil(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(msg, ShadowToast.getTextOfLatestToast());
        // A refused payment saves no user, so the vip flag stays false.
        assertFalse(YYPaySDK.getVip(mApp));
        Activity del = tapSure(DelUserActivity.class);
        TestPhone.idleUntil(del::isFinishing);
        // Deletion's success path ran loginOut, which left the session empty.
        assertTrue(session().isEmpty());
    }

    @Test
    public void logoutFromDrawer() throws Exception {
        login();
        view(R.id.id_login_out).performClick();
        // Accepts the logout confirmation dialog.
        confirm();
        assertTrue(session().isEmpty());
        assertEquals("登录账号", ((TextView) view(R.id.id_user_name)).getText().toString());
        assertEquals(View.GONE, view(R.id.id_user_id_layout).getVisibility());
    }

    @Test
    public void agreementsOpenInWebView() throws Exception {
        view(R.id.id_server).performClick();
        Intent next = shadowOf(mMain.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // Agreement pages are addresses on ADSDK.HOST, passed in the url extra.
        assertEquals(ADSDK.HOST + "/server.html", next.getStringExtra("url"));
        WebView web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get().findViewById(R.id.id_web);
        // WebViewActivity loads exactly the url it received.
        assertEquals(ADSDK.HOST + "/server.html", shadowOf(web).getLastLoadedUrl());
        view(R.id.id_private).performClick();
        assertEquals(ADSDK.HOST + "/private.html", shadowOf(mMain.get()).getNextStartedActivity().getStringExtra("url"));
    }
}
