// Stand-in for the view library's MyButtomView: cancel, title and a select-all button.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MyButtomView extends TitleBarView {
    private onItemClickListener mListener;

    public MyButtomView(Context context, AttributeSet attrs) {
        super(context, attrs, "取消", "全选");
    }

    public void setTvSure(String text) {
        mRight.setText(text);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == mLeft) {
            mListener.onCancelClick(v);
        } else if (v == mRight) {
            mListener.onSureClick(v);
        }
    }

    public interface onItemClickListener {
        void onCancelClick(View view);
        void onSureClick(View view);
    }
}
