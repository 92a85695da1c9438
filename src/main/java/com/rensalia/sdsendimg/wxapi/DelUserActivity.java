/*
 * Account deletion screen: the button asks HttpUtilXYPro to delete the account of the stored
 * session; success clears the local account, shows a toast and closes, while failure shows the
 * server's message, or the fixed network error, and stays open.
 */
package com.rensalia.sdsendimg.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensalia.sdsendimg.AD.OnBasicListener;
import com.rensalia.sdsendimg.Activity.BaseActivity;
import com.rensalia.sdsendimg.R;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

public class DelUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ((TextView) findViewById(R.id.id_title)).setText("注销账号");
        ((TextView) findViewById(R.id.id_msg)).setText("注销后账号及会员权益将被永久删除，且无法恢复，确定要注销么？");
        Button sure = (Button) findViewById(R.id.id_sure);
        sure.setText("确认注销");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent with the stored session id, which is empty when nobody is signed in.
                HttpUtilXYPro.getInstance().delUser(new OnBasicListener() {
                    @Override
                    public void result(boolean state, String desc) {
                        if (state) {
                            // Wipes the stored session and user so the app no longer counts as
                            // signed in; checkLogin will then open LoginActivity.
                            YYPaySDK.getInstance().loginOut();
                            ToastUtil.success("账号已注销！");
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
