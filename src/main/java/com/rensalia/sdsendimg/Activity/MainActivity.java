/*
 * Main screen of the app. It starts a local HTTP server through MyApp and shows the server address
 * as text and as a QR code. A side drawer holds account, VIP, agreement and help entries. onCreate
 * binds views, registers with EventBus and starts the server when YYPerUtils.hasSD() is true;
 * after that, network-change events toggle the no-Wi-Fi banner and restart the server on Wi-Fi.
 * onResume refreshes most of the screen: ad-mode visibility, permission banners, the switch state,
 * the account panel through getUserData and freshView, and the QR image written to app storage.
 * mConnectCodePath links that saved image to the share and enlarge buttons, and the mIdSave switch
 * runs a chain of permission requests before DoubleUtils is opened.
 */
package com.rensalia.sdsendimg.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZxindSDK.ZxingSdk;
import com.bumptech.glide.Glide;
import com.rensalia.sdsendimg.AD.ADSDK;
import com.rensalia.sdsendimg.AD.MyApp;
import com.rensalia.sdsendimg.AD.OnBasicListener;
import com.rensalia.sdsendimg.Bean.NetStateBean;
import com.rensalia.sdsendimg.HttpDev.DevHistoryActivity;
import com.rensalia.sdsendimg.HttpServer.SearchSDK;
import com.rensalia.sdsendimg.R;
import com.rensalia.sdsendimg.Safe.DoubleUtils;
import com.rensalia.sdsendimg.Util.DebugUtli;
import com.rensalia.sdsendimg.Util.LayoutDialogUtil;
import com.rensalia.sdsendimg.Util.NetUtils;
import com.rensalia.sdsendimg.Util.RandomUtil;
import com.rensalia.sdsendimg.wxapi.AboutUsActivity;
import com.rensalia.sdsendimg.wxapi.DelUserActivity;
import com.rensalia.sdsendimg.wxapi.HttpUtilXYPro;
import com.rensalia.sdsendimg.wxapi.LoginActivity;
import com.rensalia.sdsendimg.wxapi.PayVIPActivity;
import com.rensalia.sdsendimg.wxapi.PhoneUtil;
import com.rensalia.sdsendimg.wxapi.YYPaySDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yypermissionlibrary.SDK.YYTip;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBtLeft;
    private LinearLayout mIdLeft;
    private DrawerLayout mIdDrawlayout;
    private ImageView mBtSetting;
    private TextView mBtShare;
    private TextView mIdTipMsg;
    private LinearLayout mIdTipLayout;
    private LinearLayout mIdTipLayout1;
    private TextView mIdOpenWifi;
    private LinearLayout mIdNoWifiLayout;
    private MyNameDetailView mIdSave;
    private ImageView mIdZxingCode;
    private TextView mIdIp;
    private ImageView mIdCopy;
    private Handler mHandler = new Handler();
    private TextView mIdOpenSd;
    private LinearLayout mIdNoSdLayout;
    /**
     * Absolute path of the QR image written by saveBitmapToAppFile in onResume. It is "" when the
     * write failed, and null until onResume has run with Wi-Fi and storage permission; in both
     * cases share shows its error toast.
     */
    private String mConnectCodePath;
    private ImageView mBtZxing;
    /**
     * Reused for each screen launch started from this activity; only the latest Intent is kept.
     */
    private Intent mIntent;
    private ImageView mBtRefresh;
    private LinearLayout mIdGdtLayout;
    private RoundedImageView mImgUserLogo;
    private TextView mIdUserName;
    private TextView mIdUserId;
    private ImageView mIdUserIdCopy;
    private LinearLayout mIdUserIdLayout;
    private TextView mIdOfftime;
    private ImageView mIdVipYes;
    private LinearLayout mIdLoginLayout;
    private RelativeLayout mIdVipLayout;
    private MyNameDetailView mIdBtQuetion;
    private MyNameDetailView mIdBtUpdate;
    private MyNameDetailView mIdBtShare;
    private MyNameDetailView mIdServer;
    private  View mIdServerLine;
    private MyNameDetailView mIdPrivate;
    private MyNameDetailView mIdAboutUs;
    private MyNameDetailView mIdDelUser;
    private MyNameDetailView mIdLoginOut;
    private TextView mIdBtExit;
    /**
     * Latest QR bitmap built in onResume; each resume with Wi-Fi and storage permission replaces
     * it with a new one.
     */
    private Bitmap mQrCodeBitmap;
    private ScrollView mIdScrollvewi;
    private MyNameDetailView mBtShareList;
    private MyNameDetailView mBtShareSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initSetting and setClick, because both attach listeners to the
        // fields it fills. The views must also exist before EventBus registration, since
        // onMessageEvent changes mIdNoWifiLayout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_main);
        initView();
        initSetting();
        setClick();
        //非调试版本签名不符时退出
        if(DebugUtli.isDebugVersion(MyApp.getContext())==false&&
                YYSDK.getInstance().isRightSignString("9f3453113f86e3c0f5d99ac3891e79bb")==false){
            // Reached only when the build is not debuggable and YYSDK reports that the signing
            // check against the fixed string fails, so the app closes right at start.
            MyApp.getInstance().exit();
        }
        initFirstTime();
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard avoids a second register call, which EventBus rejects with an
            // exception for a subscriber that is already registered.
            EventBus.getDefault().register(this);
        }
        // Without storage permission the server is not started here and the storage banner stays
        // visible; its button calls initWifiData later, once permission is granted.
        if (YYPerUtils.hasSD()) {
          initWifiData();
          mIdNoSdLayout.setVisibility(View.GONE);
        }else{
            mIdNoSdLayout.setVisibility(View.VISIBLE);
        }
        if (DebugUtli.isDebugVersion(MyApp.getContext())){
            // Debug builds only: a long press on the drawer button starts two screens back to
            // back, so the second ends up on top and the first is reached with Back. Returning
            // true consumes the press, so the normal click does not also open the drawer.
            mBtLeft.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ActivityUtil.skipActivity(MainActivity.this, zhimingBaseSetActivity001.class);
                    ActivityUtil.skipActivity(MainActivity.this, zhimingDevActivity001.class);
                    return true;
                }
            });
        }
    }

    /**
     * Single entry point for starting the server, called from onCreate, from each Wi-Fi event and
     * from the storage-permission result. initBaseData always runs before startHttpServer, so
     * every call rebuilds the base data first.
     */
    private void initWifiData() {
        MyApp.getInstance().initBaseData();
        MyApp.getInstance().startHttpServer();
    }

    /**
     * 网络状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetStateBean netStateBean) {
        // ThreadMode.MAIN delivers the event on the main thread, so views are changed directly
        // here. NONE and Data share the banner branch; any other type reaches default and changes
        // nothing.
        switch (netStateBean.getNetType()) {
            case NONE:
            case Data:
                mIdNoWifiLayout.setVisibility(View.VISIBLE);
                break;
            case WIFI:
                mIdNoWifiLayout.setVisibility(View.GONE);
                // Every Wi-Fi event calls initWifiData again, so a reconnect restarts the server
                // with freshly built base data.
                initWifiData();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a plain-text store link built from this app's package name through the system chooser.
     */
    private void shareapk() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "https://a.app.qq.com/o/simple.jsp?pkgname=" + MyApp.getContext().getPackageName());
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so this activity stops receiving NetStateBean
        // events once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While ADSDK.mIsGDT is true, the login row, logout and delete-user rows are hidden and
        // mIdGdtLayout is shown instead. getUserData runs only in the other branch, so account
        // data is not fetched in that mode.
        if (ADSDK.mIsGDT){
            mIdGdtLayout.setVisibility(View.VISIBLE);
            mIdLoginLayout.setVisibility(View.GONE);
            mIdLoginOut.setVisibility(View.GONE);
            mIdDelUser.setVisibility(View.GONE);
        }else{
            mIdGdtLayout.setVisibility(View.GONE);
            mIdLoginLayout.setVisibility(View.VISIBLE);
            mIdLoginOut.setVisibility(View.VISIBLE);
            mIdDelUser.setVisibility(View.VISIBLE);
            getUserData();
        }
        // Read again on each resume, so the switch follows the real running state even if it
        // changed while another screen was open.
        mIdSave.setChecked(DoubleUtils.getInstance().isRunning(this,getPackageName()));
        // Each tip banner is visible only while its permission is missing, so coming back from a
        // permission page hides it without extra code.
        mIdTipLayout.setVisibility(YYPerUtils.hasOp() ? View.GONE : View.VISIBLE);
        mIdTipLayout1.setVisibility(YYPerUtils.hasBgOp() ? View.GONE : View.VISIBLE);

        // 有WiFi
        if (NetUtils.isWifiConnected(this)) {
            // The banner is decided here from NetUtils as well as from EventBus events, so it is
            // correct after returning from Wi-Fi settings even if no event arrived.
            mIdNoWifiLayout.setVisibility(View.GONE);
            if (YYPerUtils.hasSD()) {
                // The label and the QR code both encode the same getServerAddress value, so the
                // text, the code and the copy button agree.
                mIdIp.setText(SearchSDK.getInstance().getServerAddress());
                // ZxingSdk.createQRCode receives the address, a size of 350 and the iconborder
                // drawable decoded as a bitmap. The image is saved before Glide shows it, so
                // mConnectCodePath is ready for the share and enlarge buttons.
                mQrCodeBitmap = ZxingSdk.createQRCode(SearchSDK.getInstance().getServerAddress(), 350, BitmapFactory.decodeResource(getResources(), R.drawable.iconborder));
                // Always writes to the same name "connectCode", so each resume overwrites the
                // previous file instead of adding a new one.
                mConnectCodePath = saveBitmapToAppFile(mQrCodeBitmap, "connectCode");
                Glide.with(this).load(mQrCodeBitmap).into(mIdZxingCode);
            }
        } else { // 无WiFi
            mIdNoWifiLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setClick(){
        // Only onChecked does anything for this row; onItemClick is empty, so tapping the row
        // itself has no effect.
        mIdSave.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean check) {
                // When hasOp() is false, the permission page opens and the switch is forced back
                // to off, so the user has to turn it on again after granting. This check runs
                // before the on/off branch, so it also applies when the switch is turned off.
                if (YYPerUtils.hasOp()==false){
                    YYPerUtils.openOp();
                    mIdSave.setChecked(false);
                    return;
                }
                if (check) {
                    // getShowTip records whether the confirmation dialog was accepted before; once
                    // it was, later turns skip the dialog. Declining resets the switch and leaves
                    // the flag unset, so the dialog appears again next time.
                    if(DoubleUtils.getShowTip(MyApp.getContext())==true){
                       openWall();
                    }else{
                        DoubleUtils.showTip(MainActivity.this, new DoubleUtils.OnResultClickListener() {
                            @Override
                            public void result(boolean sure) {
                                if (sure){
                                    DoubleUtils.setShowTip(MyApp.getContext(),true);
                                    openWall();
                                }else{
                                    mIdSave.setChecked(false);
                                }
                            }
                        });
                    }
                } else {
                    //关闭
                    DoubleUtils.setSaveBitmap(MyApp.getContext(),"");
                    DoubleUtils.getInstance().stop();
                }
            }
        });
    }

    /**
     * 获取版本名称
     *
     * @return 当前应用的版本名称
     */
    private String getVersion() {
        // Returns the PackageManager versionName, or "" when the lookup throws. The update row's
        // label uses PhoneUtil.getVersion instead.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(),
                    0);
            return info.versionName;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void initView() {
        // Every other method reads these fields, which is why this runs first in onCreate. The
        // views in this first group, plus bt_zxing, bt_refresh and the two share rows, use this
        // activity's onClick. The drawer rows get their own listeners in initSetting, and mIdSave
        // gets one in setClick.
        mBtLeft = (ImageView) findViewById(R.id.bt_left);
        mIdLeft = (LinearLayout) findViewById(R.id.id_left);
        mIdDrawlayout = (DrawerLayout) findViewById(R.id.id_drawlayout);
        mBtSetting = (ImageView) findViewById(R.id.bt_setting);
        mIdTipMsg = (TextView) findViewById(R.id.id_tip_msg);
        mIdTipLayout = (LinearLayout) findViewById(R.id.id_tip_layout);
        mIdTipLayout1 = (LinearLayout) findViewById(R.id.id_tip_layout1);
        mIdOpenWifi = (TextView) findViewById(R.id.id_open_wifi);
        mIdNoWifiLayout = (LinearLayout) findViewById(R.id.id_no_wifi_layout);
        mIdSave = (MyNameDetailView) findViewById(R.id.id_save);
        mIdZxingCode = (ImageView) findViewById(R.id.id_zxing_code);
        mIdIp = (TextView) findViewById(R.id.id_ip);
        mIdCopy = (ImageView) findViewById(R.id.id_copy);
        mBtShare = (TextView) findViewById(R.id.bt_share);
        mIdOpenSd = (TextView) findViewById(R.id.id_open_sd);
        mIdNoSdLayout = (LinearLayout) findViewById(R.id.id_no_sd_layout);

        mBtLeft.setOnClickListener(this);
        mBtSetting.setOnClickListener(this);
        mIdTipLayout.setOnClickListener(this);
        mIdTipLayout1.setOnClickListener(this);
        mIdOpenWifi.setOnClickListener(this);
        mIdZxingCode.setOnClickListener(this);
        mIdCopy.setOnClickListener(this);
        mBtShare.setOnClickListener(this);
        mIdOpenSd.setOnClickListener(this);
        mIdNoSdLayout.setOnClickListener(this);

        mBtZxing = (ImageView) findViewById(R.id.bt_zxing);
        mBtZxing.setOnClickListener(this);
        mBtRefresh = (ImageView) findViewById(R.id.bt_refresh);
        mBtRefresh.setOnClickListener(this);
        mIdGdtLayout = (LinearLayout) findViewById(R.id.id_gdt_layout);
        mImgUserLogo = (RoundedImageView) findViewById(R.id.img_user_logo);
        mIdUserName = (TextView) findViewById(R.id.id_user_name);
        mIdUserId = (TextView) findViewById(R.id.id_user_id);
        mIdUserIdCopy = (ImageView) findViewById(R.id.id_user_id_copy);
        mIdUserIdLayout = (LinearLayout) findViewById(R.id.id_user_id_layout);
        mIdOfftime = (TextView) findViewById(R.id.id_offtime);
        mIdVipYes = (ImageView) findViewById(R.id.id_vip_yes);
        mIdLoginLayout = (LinearLayout) findViewById(R.id.id_login_layout);
        mIdVipLayout = (RelativeLayout) findViewById(R.id.id_vip_layout);
        mIdBtQuetion = (MyNameDetailView) findViewById(R.id.id_bt_quetion);
        mIdBtUpdate = (MyNameDetailView) findViewById(R.id.id_bt_update);
        mIdBtShare = (MyNameDetailView) findViewById(R.id.id_bt_share);
        mIdServer = (MyNameDetailView) findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = (MyNameDetailView) findViewById(R.id.id_private);
        mIdAboutUs = (MyNameDetailView) findViewById(R.id.id_about_us);
        mIdDelUser = (MyNameDetailView) findViewById(R.id.id_del_user);
        mIdLoginOut = (MyNameDetailView) findViewById(R.id.id_login_out);
        mIdBtExit = (TextView) findViewById(R.id.id_bt_exit);
        mIdScrollvewi = (ScrollView) findViewById(R.id.id_scrollvewi);
        mBtShareList = (MyNameDetailView) findViewById(R.id.bt_share_list);
        mBtShareSdk = (MyNameDetailView) findViewById(R.id.bt_share_sdk);
        // These two MyNameDetailView rows use the plain View click listener and are handled in
        // onClick, unlike the drawer rows, which use setOnItemClickListener.
        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id; ids with no case fall through and nothing happens.
        switch (view.getId()) {
            case R.id.bt_left:
                mIdDrawlayout.openDrawer(Gravity.START);
                break;
            case R.id.id_tip_layout:
                YYPerUtils.openOp();
                break;
            case R.id.id_tip_layout1:
                // Opens this app's system settings page, where the permission checked by hasBgOp
                // can be granted; the second banner hides on the next onResume.
                YYPerUtils.gotoSettingByPackName(this, getPackageName());
                break;
            case R.id.id_open_wifi:
                openWifi();
                break;
            case R.id.id_zxing_code:
                // Enlarges the image from the saved file path rather than the in-memory bitmap, so
                // it relies on onResume having set mConnectCodePath.
                YYSDK.getInstance().showBigImg(this,(ImageView) view, mConnectCodePath,false);
                break;
            case R.id.id_open_sd: // 开启存储
                // Granting permission hides the banner and starts the server right away, without
                // waiting for onResume; refusal keeps the banner visible.
                YYPerUtils.sdThree(this, "本地存储权限申请目的：\n用于读取文件、保存图片、保存文件到手机本地目录", new OnPerListener() {
                    @Override
                    public void result(boolean state, String desc) {
                        if (state) {
                            mIdNoSdLayout.setVisibility(View.GONE);
                            initWifiData();
                        } else {
                            mIdNoSdLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            case R.id.bt_share:
                // share handles a null or empty path by showing an error toast instead of opening
                // the chooser.
                share(mConnectCodePath);
                break;
            case R.id.id_copy:
                // Reads the address fresh from SearchSDK rather than from the label text.
                setCopyText(this, SearchSDK.getInstance().getServerAddress());
                break;
            case R.id.bt_zxing:
                // After the user confirms, a non-VIP user outside mIsGDT mode sees an interstitial
                // only when RandomUtil.getRandomNum(1, 3) returns 2; DevHistoryActivity then opens
                // from the ad's finish callback whether or not the ad succeeded. Every other path
                // opens DevHistoryActivity directly, and cancelling the tip does nothing.
                YYTip.getInstance().showMsgTip(this, "请扫描另外一台手机上的二维码进行连接，即可下载图片(确保两台手机在同一局域网下)", "我已了解", true, new YYPerUtils.OnClickResult() {
                    @Override
                    public void result(boolean sure) {
                        if (sure){
                            //插屏广告
                            if (ADSDK.mIsGDT==false&& YYPaySDK.getVip(MyApp.getContext())==false) {
                                if (RandomUtil.getRandomNum(1, 3) == 2) {
                                    ADSDK.getInstance().showAD(MainActivity.this, false, new ADSDK.OnADFinishListener() {
                                        @Override
                                        public void result(boolean succeed) {
                                            mIntent = new Intent(MainActivity.this, DevHistoryActivity.class);
                                            startActivity(mIntent);
                                        }
                                    });
                                } else {
                                    mIntent = new Intent(MainActivity.this, DevHistoryActivity.class);
                                    startActivity(mIntent);
                                }
                            } else {
                                mIntent = new Intent(MainActivity.this, DevHistoryActivity.class);
                                startActivity(mIntent);
                            }

                        }
                    }
                });



                break;
            case R.id.bt_refresh:
                YYTip.getInstance().showMsgTip(MainActivity.this, "如果本地图片有更新，但没有刷新到或显示不出来，请点击此按钮进行刷新", "我已了解", true, new YYPerUtils.OnClickResult() {
                    @Override
                    public void result(boolean sure) {
                        if (sure) {
                            LoadingDialog.show(MainActivity.this, LoadingDialog.DialogType.CENTER, true, "刷新图片中……");
                            // scanImgList reports back through OnBasicListener. runOnUiThread
                            // moves the handling to the main thread, whatever thread calls back.
                            // state and desc are ignored, so the success toast appears for every
                            // result.
                            SearchSDK.getInstance().scanImgList(new OnBasicListener() {
                                @Override
                                public void result(boolean state, String desc) {
                                    MainActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LoadingDialog.hidden();
                                            ToastUtil.success("刷新成功！");
                                            //插屏广告
                                            if (ADSDK.mIsGDT==false&& YYPaySDK.getVip(MyApp.getContext())==false) {
                                                // Uses the same chance rule as the connect button,
                                                // but nothing follows the ad here.
                                                if (RandomUtil.getRandomNum(1, 3) == 2) {
                                                    ADSDK.getInstance().showAD(MainActivity.this, false, new ADSDK.OnADFinishListener() {
                                                        @Override
                                                        public void result(boolean succeed) {

                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                });

                break;
            case R.id.bt_setting:
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_share_list:
                YYSDK.getInstance().jumpShareList(this);
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(this);
                break;
        }
    }

    //打开WiFi设置
    private void openWifi() {
        // Leaving the system Wi-Fi settings brings this activity back through onResume, which
        // checks Wi-Fi again and rebuilds the QR code.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    private void share(String path) {
        //创建分享的Intent
        if (TextUtils.isEmpty(path)) {
            ToastUtil.err("分享失败！");
        } else {
            Uri uri = Uri.fromFile(new File(path));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //android 7.0文件安全
                uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(path));
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // 设置分享类型为图片
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent send = Intent.createChooser(intent, "分享到");
            // The chooser is started from the application context rather than the activity, which
            // requires FLAG_ACTIVITY_NEW_TASK.
            send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 启动Intent
            MyApp.getContext().startActivity(send);
        }
    }

    //复制到剪切板
    public  void setCopyText(Context cxt, String text) {
        // Puts text on the clipboard under the label "Label" and shows a success toast. Any
        // exception is printed and no toast appears.
        try{
            ClipboardManager cmb = (ClipboardManager) cxt.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", text);
            cmb.setPrimaryClip(mClipData);
            ToastUtil.success("已复制到剪切板！");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //将bitmap保存到data/data中
    public static String saveBitmapToAppFile(Bitmap b, String path) {
        // Compresses b as JPEG at quality 50 into memory, then writes those bytes to getFilesDir()
        // under path plus ".png" and returns the absolute path. Any exception, including one from
        // a null bitmap, returns "" instead.
        try{
            ByteArrayOutputStream baos0 = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 50, baos0);
            InputStream isBm = new ByteArrayInputStream(baos0.toByteArray());
            File file = new File(MyApp.getContext().getFilesDir(), path + ".png");
            // Creates the folder and file only when the file is missing; an existing file is
            // truncated by the FileOutputStream below, so the same name is overwritten.
            if (!file.exists()) {
                new File(file.getParent()).mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);

            // Copies the compressed bytes into a second in-memory stream through a 10-byte read
            // loop, then writes them to the file in one call.
            byte[] buffer = new byte[10];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int len = 0;
            while ((len = isBm.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            try {
                fos.write(bos.toByteArray());
                bos.close();
                isBm.close();
                fos.flush();
            } finally {
                // Closing in finally releases the file handle even when write or flush throws;
                // that exception then reaches the outer catch, and "" is returned.
                fos.close();
            }
            return file.getAbsolutePath();

        }catch (Exception e){
            e.printStackTrace();
            return "";
        }

    }

    private void openWall() {
        // Asks for two permissions in sequence: YYPerUtils.image first, then sdThree only after
        // the first is granted. DoubleUtils.getInstance().open runs only when both are granted; a
        // refusal at either step sets the switch back to off and shows a warning.
        YYPerUtils.image(MainActivity.this, "设置壁纸需要申请读取壁纸共享图片权限哦", new OnPerListener() {
            @Override
            public void result(boolean state, String desc) {
                if (state) {
                    YYPerUtils.sdThree(MainActivity.this, "本地存储权限申请目的：\nduq设置壁纸需要申请存储权限哦", new OnPerListener() {
                        @Override
                        public void result(boolean state, String desc) {
                            if (state) {
                                //保存图片
                                DoubleUtils.getInstance().open(MainActivity.this);
                            } else {
                                mIdSave.setChecked(false);
                                ToastUtil.warning("缺少必要权限！'");
                            }
                        }
                    });

                } else {
                    mIdSave.setChecked(false);
                    ToastUtil.warning("软件需要申请存储权限才可以正常运行哦！'");
                }
            }
        });


    }

    //初始化页面
    private void initSetting(){
        // Wires the drawer rows. The rows set up here react only through onItemClick and leave
        // onChecked empty.
        mIdVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row opens PayVIPActivity only when checkLogin returns false; a true result
                // ends the click here.
                if (YYPaySDK.getInstance().checkLogin(MainActivity.this)==true){
                    return;
                }
                ActivityUtil.skipActivity(MainActivity.this, PayVIPActivity.class);
            }
        });
        mIdLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YYPaySDK.getInstance().checkLogin(MainActivity.this);
            }
        });
        // Set once at creation from PhoneUtil.getVersion, so the label shows the installed version
        // name.
        mIdBtUpdate.setDetail("当前版本"+PhoneUtil.getVersion());
        mIdBtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.getInstance().exit();
            }
        });
        mIdUserIdCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies PhoneUtil.getIMEI, the same value freshView shows in mIdUserId. Two
                // success toasts appear: one from setCopyText and one here.
                setCopyText(MyApp.getContext(),PhoneUtil.getIMEI(MyApp.getContext()));
                ToastUtil.success("ID复制成功！");
            }
        });
        mIdDelUser.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                ActivityUtil.skipActivity(MainActivity.this,DelUserActivity.class);
            }

            @Override
            public void onChecked(boolean check) {

            }
        });
        mIdAboutUs.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                ActivityUtil.skipActivity(MainActivity.this,AboutUsActivity.class);
            }

            @Override
            public void onChecked(boolean check) {

            }
        });
        mIdLoginOut.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                LayoutDialogUtil.showSureDialog(MainActivity.this,true,"温馨提示","您是否要退出登录么？",true,true,
                        "取消","确定",new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean sure) {
                                if (sure){
                                    //退出登录
                                    YYPaySDK.getInstance().loginOut();
                                    // freshView runs right after loginOut, so the drawer switches
                                    // to the logged-out layout without waiting for onResume.
                                    freshView();
                                }
                            }
                        });
            }

            @Override
            public void onChecked(boolean check) {

            }
        });
        mIdServer.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title","《服务协议》");
                // Both agreement pages open in WebViewActivity with a title extra and a url built
                // from ADSDK.HOST plus a fixed page name.
                mIntent.putExtra("url", ADSDK.HOST+"/server.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean check) {

            }
        });
        mIdPrivate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title","《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST+"/private.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean check) {

            }
        });
        mIdBtUpdate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Passes this app's package name, so the store opens the details page of this app.
                openByMarket(MainActivity.this,getPackageName());
            }

            @Override
            public void onChecked(boolean check) {

            }
        });
        mIdBtQuetion.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                sendMail();
            }

            @Override
            public void onChecked(boolean check) {

            }
        });
        mIdBtShare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                ShareApk();
            }

            @Override
            public void onChecked(boolean check) {

            }
        });

    }

    //获取数据
    private void getUserData() {
        // Fetches from the server only when a network is available and a session ID is stored;
        // otherwise freshView draws the panel from stored values.
        if(isNetworkConnected(MyApp.getContext())&&!TextUtils.isEmpty(YYPaySDK.getSessionID(MyApp.getContext()))){
            findUserBean();
        }else{
            freshView();
        }
    }
    /**
     * 判断网络是否连接
     */
    public boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when there is no active network. Otherwise it
        // returns isAvailable of the active network, which can be mobile data as well as Wi-Fi.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    void findUserBean(){
        // freshView runs first, so stored values show while the request is in flight, and runs
        // again in the result callback whatever b and s hold.
        freshView();
        HttpUtilXYPro.getInstance().findUserBean(new OnBasicListener() {
            @Override
            public void result(boolean b, String s) {
                freshView();
            }
        }, new HttpUtilXYPro.OnOffLine() {
            @Override
            public void result(boolean offline) {
                // For an expired session, the panel is redrawn and a dialog asks the user to
                // choose. A confirmed result opens LoginActivity through the application context,
                // hence FLAG_ACTIVITY_NEW_TASK; any other result exits the app.
                if(offline == true){
                    freshView();
                    YYPaySDK.getInstance().showSureDialog(MainActivity.this, true, "温馨提示", "您的登录信息已过期，请重新登录！", true, true, "退出系统", "重新登录", new YYPaySDK.OnResultClickListener() {
                        @Override
                        public void result(boolean sure) {
                            if (sure) {
                                Intent intent = new Intent(MyApp.getContext(), LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MyApp.getContext().startActivity(intent);
                            }else{
                                MyApp.getInstance().exit();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Draws the account panel only from values stored by YYPaySDK, with no network call. Any
     * exception is printed, which can leave the panel partly updated.
     */
    private void freshView() {
        try {
            // A non-empty session ID counts as logged in. The ID row then shows PhoneUtil.getIMEI,
            // and the name and avatar come from getWxNickName and getWxImg when getLoginByWx is
            // true, or from the phone brand and model with the app icon otherwise.
            if(!TextUtils.isEmpty(YYPaySDK.getSessionID(MyApp.getContext()))){
                mIdUserIdLayout.setVisibility(View.VISIBLE);
                mIdUserId.setText(PhoneUtil.getIMEI(MyApp.getContext()));
                if (YYPaySDK.getLoginByWx(MyApp.getContext())) {
                    mIdLoginOut.setVisibility(View.VISIBLE);
                    mIdDelUser.setVisibility(View.VISIBLE);
                    mIdUserName.setText(YYPaySDK.getWxNickName(MyApp.getContext()));
                    Glide.with(this).load(YYPaySDK.getWxImg(MyApp.getContext())).into(mImgUserLogo);
                } else {
                    mIdLoginOut.setVisibility(View.VISIBLE);
                    mIdDelUser.setVisibility(View.VISIBLE);
                    mIdUserName.setText(PhoneUtil.getBrand() + "\r" + PhoneUtil.getModel());
                    Glide.with(this).load(R.drawable.icon).into(mImgUserLogo);
                }
                if (YYPaySDK.getVip(MyApp.getContext()) == true) {
                    mIdOfftime.setVisibility(View.VISIBLE);
                    // The branch decides the expiry line's visibility, overriding the line just
                    // above: it is hidden in mIsGDT mode and shown otherwise.
                    if (ADSDK.mIsGDT){
                        mIdOfftime.setVisibility(View.GONE);
                    }else{
                        mIdOfftime.setVisibility(View.VISIBLE);
                    }
                    String yyTime = YYPaySDK.getOffTime(MyApp.getContext());
                    // A stored expiry value starting with "21" shows "到期时间：永久会员"; any other value
                    // is appended after "到期时间：" as it is.
                    if (yyTime.startsWith("21")){
                        mIdOfftime.setText("到期时间：永久会员");
                    }else{
                        mIdOfftime.setText("到期时间：" + yyTime);
                    }
                    mIdVipYes.setVisibility(View.VISIBLE);
                    mIdVipLayout.setVisibility(View.GONE);
                } else {
                    // For a non-VIP user, the label reads 普通用户 and the purchase row mIdVipLayout
                    // is shown.
                    mIdOfftime.setVisibility(View.VISIBLE);
                    mIdOfftime.setText("普通用户");
                    mIdVipYes.setVisibility(View.GONE);
                    mIdVipLayout.setVisibility(View.VISIBLE);
                }
            }else{
                //没登录
                mIdUserIdLayout.setVisibility(View.GONE);
                // Logged out: the ID, VIP badge, purchase, logout and delete rows are hidden, and
                // a login prompt with a default image is shown.
                mIdOfftime.setVisibility(View.VISIBLE);
                mIdUserName.setText("登录账号");
                Glide.with(this).load(R.drawable.http_login_bg).into(mImgUserLogo);
                mIdOfftime.setText("登录账号，畅享专属权益");
                mIdVipYes.setVisibility(View.GONE);
                mIdVipLayout.setVisibility(View.GONE);
                mIdLoginOut.setVisibility(View.GONE);
                mIdDelUser.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 通过市场打开
     */
    public void openByMarket(Context context, String packageName){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + packageName));
            // FLAG_ACTIVITY_NEW_TASK lets callers pass any Context, not only an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //邮件反馈
    private void sendMail() {
        try {
            // ACTION_SENDTO with a mailto: Uri matches only mail apps. The body joins resource
            // strings with brand, model, Android version and PhoneUtil.getIMEI, and the subject
            // appends PhoneUtil.getVersion. When no app can take it, the catch shows a warning
            // toast.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            String sb_content = getString(R.string.pbb)+PhoneUtil.getBrand()+"\n"+getString(R.string.pdn)+
                    PhoneUtil.getModel()+"\n【手机版本】: Android"+PhoneUtil.getSystemVersion()+"\n【用户信息】:"+
                    PhoneUtil.getIMEI(MyApp.getContext())+"\n"+ getString(R.string.qsn);
            intent.setData(Uri.parse("mailto:"+"feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.bmd)+PhoneUtil.getVersion());
            intent.putExtra(Intent.EXTRA_TEXT,sb_content);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.warning("当前手机不支持发送邮件！");
            e.printStackTrace();
        }
    }

    /**
     * Called by the share row in the drawer. It sends a plain-text store link built from
     * getPackageName through the chooser, like shareapk but with a different link.
     */
    private void ShareApk() {
            //创建分享的Intent
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "https://sj.qq.com/myapp/detail.htm?apkName="+getPackageName());
            intent.setType("text/plain");
            // 启动Intent
            startActivity(Intent.createChooser(intent, "分享到"));
    }

    private void initFirstTime() {
    }

}
