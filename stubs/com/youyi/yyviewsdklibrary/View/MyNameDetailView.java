// Stand-in for the view library's MyNameDetailView: icon, title, detail, optional switch.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.*;

public class MyNameDetailView extends LinearLayout {
    private static final String NS = "http://schemas.android.com/apk/res/android";
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mDetail;
    private Switch mSwitch;
    private onItemClickListener mListener;

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) (48 * dp));
        int pad = (int) (16 * dp);
        setPadding(pad, 0, pad, 0);
        mIcon = new ImageView(context);
        mIcon.setVisibility(GONE);
        addView(mIcon, new LayoutParams((int) (24 * dp), (int) (24 * dp)));
        mTitle = new TextView(context);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDetail = new TextView(context);
        mDetail.setTextColor(Color.GRAY);
        addView(mDetail);
        mTitle.setText(attrs.getAttributeValue(NS, "text"));
        if (attrs.getAttributeBooleanValue(NS, "checkable", false)) {
            mSwitch = new Switch(context);
            // Fires on a user's tap only, never on setChecked.
            mSwitch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onChecked(mSwitch.isChecked());
                }
            });
            addView(mSwitch);
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
        mIcon.setVisibility(VISIBLE);
    }

    public void setDetail(String detail) {
        mDetail.setText(detail);
    }

    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v);
            }
        });
    }

    public interface onItemClickListener {
        void onItemClick(View view);
        void onChecked(boolean check);
    }
}
