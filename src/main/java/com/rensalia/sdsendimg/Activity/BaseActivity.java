/*
 * Base screen that registers itself with MyApp on creation and unregisters on destruction, which
 * lets MyApp.exit finish every open subclass instance.
 */
package com.rensalia.sdsendimg.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.rensalia.sdsendimg.AD.MyApp;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.getInstance().removeActivity(this);
    }
}
