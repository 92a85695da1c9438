// Stand-in for the view library's TitleBarView: back, title and menu (MyButtomView reuses the row).
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarView extends LinearLayout implements View.OnClickListener {
    protected TextView mLeft;
    protected TextView mTitle;
    protected TextView mRight;
    private onItemClickListener mListener;

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, "返回", "");
    }

    TitleBarView(Context context, AttributeSet attrs, String left, String right) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeft = add(left, 0);
        mTitle = add("", 1);
        mTitle.setGravity(Gravity.CENTER);
        mRight = add(right, 0);
    }

    private TextView add(String text, float weight) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setPadding(40, 36, 40, 36);
        tv.setOnClickListener(this);
        addView(tv, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == mLeft) {
            mListener.onBackClick(v);
        } else if (v == mRight) {
            mListener.onMenuClick(v);
        } else {
            mListener.onTitleClick(v);
        }
    }

    public interface onItemClickListener {
        void onBackClick(View view);
        void onMenuClick(View view);
        void onTitleClick(View view);
    }
}
