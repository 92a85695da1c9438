/*
 * Shows the shared account layout as an about page: title, app name and PhoneUtil's version name,
 * with the action button hidden as nothing here needs an action.
 */
package com.rensalia.sdsendimg.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensalia.sdsendimg.Activity.BaseActivity;
import com.rensalia.sdsendimg.R;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ((TextView) findViewById(R.id.id_title)).setText("关于我们");
        ((TextView) findViewById(R.id.id_msg)).setText(getString(R.string.app_name) + "\n版本号：" + PhoneUtil.getVersion());
        findViewById(R.id.id_sure).setVisibility(View.GONE);
    }
}
