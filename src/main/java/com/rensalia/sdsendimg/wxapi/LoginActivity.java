/*
 * Sign-in screen: one tap sends the per-install device id to the login endpoint. HttpUtilXYPro
 * stores the returned session and user before this listener runs, so success only needs a toast
 * and finish; failure shows the error and keeps the screen open.
 */
package com.rensalia.sdsendimg.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensalia.sdsendimg.AD.MyApp;
import com.rensalia.sdsendimg.AD.OnBasicListener;
import com.rensalia.sdsendimg.Activity.BaseActivity;
import com.rensalia.sdsendimg.R;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ((TextView) findViewById(R.id.id_title)).setText("登录账号");
        ((TextView) findViewById(R.id.id_msg)).setText("使用本机设备号一键登录");
        Button sure = (Button) findViewById(R.id.id_sure);
        sure.setText("一键登录");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getIMEI returns the id saved in prefs, so the same install always signs in with
                // the same id.
                HttpUtilXYPro.getInstance().login(PhoneUtil.getIMEI(MyApp.getContext()), new OnBasicListener() {
                    @Override
                    public void result(boolean state, String desc) {
                        if (state) {
                            ToastUtil.success("登录成功！");
                            finish();
                        } else {
                            ToastUtil.err(desc);
                        }
                    }
                });
            }
        });
    }
}
