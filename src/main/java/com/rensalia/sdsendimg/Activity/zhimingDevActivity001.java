/*
 * Fills one text view with device and app facts: PhoneUtil's brand, model, system version, app
 * version and IMEI values, the package name, and the address other phones use to reach this
 * phone's picture server. That address comes from SearchSDK.getServerAddress, which builds it from
 * the current Wi-Fi IP and the fixed port.
 */
package com.rensalia.sdsendimg.Activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rensalia.sdsendimg.HttpServer.SearchSDK;
import com.rensalia.sdsendimg.R;
import com.rensalia.sdsendimg.wxapi.PhoneUtil;

/** Debug builds only: device and app facts. */
public class zhimingDevActivity001 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhiming_dev);
        ((TextView) findViewById(R.id.id_dev_info)).setText("品牌: " + PhoneUtil.getBrand()
                + "\n型号: " + PhoneUtil.getModel()
                + "\n系统版本: " + PhoneUtil.getSystemVersion()
                + "\n软件版本: " + PhoneUtil.getVersion()
                + "\nIMEI: " + PhoneUtil.getIMEI(this)
                + "\n包名: " + getPackageName()
                + "\n服务地址: " + SearchSDK.getInstance().getServerAddress());
    }
}
