/*
 * Settings screen with one switch that decides whether the HTTP server may delete pictures, stored
 * in the private "setting" preferences under KEY_DEL. The static canDelete reads it with a default
 * of true, so deletion is allowed until the user turns it off. The switch's onChecked writes each
 * new value back. The title bar's back button closes the screen.
 */
package com.rensalia.sdsendimg.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.rensalia.sdsendimg.HttpServer.ApiEnum;
import com.rensalia.sdsendimg.R;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class SettingActivity extends BaseActivity {
    private static final String KEY_DEL = "can_delete";

    // Read by ImgServer before every delete.
    public static boolean canDelete(Context context) {
        return prefs(context).getBoolean(KEY_DEL, true);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        titleBar.setTitle("设置");
        titleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
            }

            @Override
            public void onTitleClick(View view) {
            }
        });
        MyNameDetailView del = (MyNameDetailView) findViewById(R.id.id_del);
        del.setTitle(ApiEnum.DEL.getName());
        del.setIcon(ApiEnum.DEL.getImg());
        // Starts from the stored value so the switch matches what ImgServer will enforce.
        del.setChecked(canDelete(this));
        del.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
            }

            @Override
            public void onChecked(boolean check) {
                // apply writes to disk in the background, but the in-memory preferences change at
                // once, so the next canDelete call already sees the new value.
                prefs(SettingActivity.this).edit().putBoolean(KEY_DEL, check).apply();
            }
        });
    }
}
