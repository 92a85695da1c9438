/*
 * Toggle screen for the static ADSDK.mIsGDT flag. The switch starts from the flag's current value,
 * and onChecked writes each change straight back to it. Nothing here persists the flag, so a
 * change lasts only as long as the process does.
 */
package com.rensalia.sdsendimg.Activity;

import android.os.Bundle;
import android.view.View;

import com.rensalia.sdsendimg.AD.ADSDK;
import com.rensalia.sdsendimg.R;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;

/** Debug builds only: the run-time switches. */
public class zhimingBaseSetActivity001 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhiming_base_set);
        MyNameDetailView gdt = (MyNameDetailView) findViewById(R.id.id_gdt);
        gdt.setChecked(ADSDK.mIsGDT);
        gdt.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean check) {
                ADSDK.mIsGDT = check;
            }
        });
    }
}
