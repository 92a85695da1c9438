// Stand-in for SmartRefreshLayout's ClassicsHeader: shown while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ClassicsHeader extends TextView {
    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("正在刷新...");
        // This header is always hidden, unlike the library's header, which shows while the user
        // pulls.
        setVisibility(GONE);
    }
}
