/*
 * Holds the process-wide application object: onCreate stores it for the static getters,
 * initializes the two view and permission libraries, and turns each connectivity broadcast into an
 * event on the default EventBus. Activities that extend BaseActivity enter and leave mActivityList
 * through addActivity and removeActivity, so exit can finish them all before killing the process.
 * initBaseData and startHttpServer hand off to the SearchSDK singleton for the picture scan and
 * the local web server.
 */
package com.rensalia.sdsendimg.AD;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Process;

import com.rensalia.sdsendimg.Bean.NetStateBean;
import com.rensalia.sdsendimg.HttpServer.SearchSDK;
import com.rensalia.sdsendimg.Util.NetUtils;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.YYSDK;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {
    private static MyApp mMyApp;
    private List<Activity> mActivityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getContext and getInstance, used by DBHelper and the HTTP server,
        // return this object; both return null before onCreate runs.
        mMyApp = this;
        YYSDK.getInstance().init(this);
        YYPerUtils.init(this);
        // Every connectivity change reaches MainActivity.onMessageEvent as a NetStateBean.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EventBus.getDefault().post(new NetStateBean(NetUtils.getNetType(context)));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static Context getContext() {
        return mMyApp;
    }

    public static MyApp getInstance() {
        return mMyApp;
    }

    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    public void initBaseData() {
        // A null listener means no completion callback; the scan runs on its own thread, so the
        // picture list stays empty until it finishes.
        SearchSDK.getInstance().scanImgList(null);
    }

    public void startHttpServer() {
        SearchSDK.getInstance().startServer();
    }

    public void exit() {
        // Walks a copy because removeActivity may change the list while it is being walked.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
