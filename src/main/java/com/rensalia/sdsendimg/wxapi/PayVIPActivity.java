/*
 * Membership purchase screen with a fixed price text: the button calls the pay endpoint with the
 * stored session, and on success HttpUtilXYPro has already saved the returned user, vip flag
 * included, before the toast and finish.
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

public class PayVIPActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ((TextView) findViewById(R.id.id_title)).setText("开通会员");
        ((TextView) findViewById(R.id.id_msg)).setText("永久会员 ¥18.00\n去除全部广告，畅享全部功能");
        Button sure = (Button) findViewById(R.id.id_sure);
        sure.setText("立即支付");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtilXYPro.getInstance().pay(new OnBasicListener() {
                    @Override
                    public void result(boolean state, String desc) {
                        if (state) {
                            ToastUtil.success("支付成功！");
                            finish();
                        } else {
                            // A refusal shows the server's message as a warning and keeps the
                            // screen open for another try; nothing is saved, so the vip flag is
                            // unchanged.
                            ToastUtil.warning(desc);
                        }
                    }
                });
            }
        });
    }
}
