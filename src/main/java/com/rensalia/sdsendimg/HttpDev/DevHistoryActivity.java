/*
 * Lists the devices connected before and connects new ones from a scanned address. Each onResume
 * reloads mList from ConnectBeanSqlUtil and builds one text row per bean in the same order, so a
 * clicked position indexes mList directly. Tapping a row and a successful connect both open
 * DevDetailActivityImg with the device address as the "ip" extra. A scan first asks for the camera
 * permission and accepts only text starting with "http". It passes that text to DevSDK.connectDev
 * and saves the returned bean before opening the detail screen.
 */
package com.rensalia.sdsendimg.HttpDev;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ZxindSDK.ZxingSdk;
import com.rensalia.sdsendimg.Activity.BaseActivity;
import com.rensalia.sdsendimg.Bean.SQL.ConnectBean;
import com.rensalia.sdsendimg.Bean.SQL.ConnectBeanSqlUtil;
import com.rensalia.sdsendimg.R;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class DevHistoryActivity extends BaseActivity {

    private ListView mIdList;
    /**
     * Replaced on every onResume, together with the adapter, so list positions and mList indexes
     * always line up.
     */
    private List<ConnectBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_history);
        mIdList = (ListView) findViewById(R.id.id_list);
        // The id_empty view takes the list's place while the adapter has no rows.
        mIdList.setEmptyView(findViewById(R.id.id_empty));
        mIdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DevHistoryActivity.this, DevDetailActivityImg.class);
                // The position is valid in mList only because the adapter rows were built from
                // this same list in onResume.
                intent.putExtra("ip", mList.get(position).getIp());
                startActivity(intent);
            }
        });
        findViewById(R.id.bt_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zxingMethod();
            }
        });
    }

    // Reloaded on return, so a newly connected phone shows on top.
    @Override
    protected void onResume() {
        super.onResume();
        mList = ConnectBeanSqlUtil.getInstance().getList();
        List<String> rows = new ArrayList<>();
        for (ConnectBean bean : mList) {
            // Each row has two lines: the address, then the saved time to the minute in the
            // device's time zone.
            rows.add(bean.getIp() + "\n" + DateFormat.format("yyyy-MM-dd HH:mm", bean.getTime()));
        }
        // A new adapter replaces the old rows outright, so the rows match the mList that was just
        // loaded.
        mIdList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private void zxingMethod() {
        YYPerUtils.cameraThree(this, "相机权限申请目的：\n扫描二维码、扫描条形码时需要用到", new OnPerListener() {
            @Override
            public void result(boolean state, String desc) {
                if (state) {
                    // This runs only when the permission is granted. A refused request stops here
                    // with no toast and no scan.
                    ZxingSdk.getInstance(DevHistoryActivity.this).startScan(true, new ZxingSdk.OnZxingResultListener() {
                        @Override
                        public void result(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                if(result.startsWith("http")){
                                    connectDev(result);
                                }else{
                                    ToastUtil.err("二维码识别失败！");
                                }
                            }else {
                                ToastUtil.err("二维码识别失败！");
                            }
                        }
                    });
                }
            }
        });
    }
    //连接新Dev
    private void connectDev(String baseurl) {
        // The dialog can be cancelled by the user, but the callback still hides it and acts on the
        // result.
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, true, "连接中……");
        DevSDK.getInstance().connectDev(baseurl, new DevSDK.OnConnectListListener() {
            @Override
            public void result(boolean state, String desc, ConnectBean devBean) {
                // It is hidden before the branch, so it closes on both success and failure.
                LoadingDialog.hidden();
                if (state) { //成功
                    ToastUtil.success("连接成功！");
                    // The id is reset to null, so add receives the bean without any id that DevSDK
                    // may have left on it.
                    devBean.setId(null);
                    // The bean is saved before the detail screen opens, so the device is in the
                    // history when the user comes back and onResume reloads.
                    ConnectBeanSqlUtil.getInstance().add(devBean);
                    Intent intent = new Intent(DevHistoryActivity.this, DevDetailActivityImg.class);
                    intent.putExtra("ip", devBean.getIp());
                    startActivity(intent);
                } else { //失败 提示错误
                    // The error text comes from DevSDK and is shown unchanged.
                    ToastUtil.err(desc);
                }
            }
        });
    }
}
