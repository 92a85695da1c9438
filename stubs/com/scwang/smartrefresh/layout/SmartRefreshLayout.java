// Stand-in for SmartRefreshLayout (pull to refresh). Children: a ClassicsHeader, then the content.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Lays its children out as a LinearLayout column, unlike the library's SmartRefreshLayout, a
 * ViewGroup that positions the header above the content and offsets both while dragging.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private OnRefreshListener mOnRefresh;
    private OnLoadMoreListener mOnLoadMore;
    private boolean mEnableLoadMore = true, mRefreshing, mLoading;
    private float mDownY;
    private final float mPull = 60 * getResources().getDisplayMetrics().density;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        mOnRefresh = l;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        mOnLoadMore = l;
    }

    public void setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
    }

    /**
     * Shows the header and calls the listener at once, inside this call. The library instead
     * animates the header open and notifies the listener afterwards.
     */
    public void autoRefresh() {
        mRefreshing = true;
        getChildAt(0).setVisibility(VISIBLE);
        mOnRefresh.onRefresh(this);
    }

    public void finishRefresh() {
        mRefreshing = false;
        getChildAt(0).setVisibility(GONE);
    }

    public void finishRefresh(int delay) { // delays ignored: the app passes 0
        finishRefresh();
    }

    public void finishLoadMore(int delay) {
        mLoading = false;
    }

    public void finishLoadMore(boolean success) {
        mLoading = false;
    }

    public void finishLoadMoreWithNoMoreData() {
        mLoading = mEnableLoadMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        onInterceptTouchEvent(ev);
        return true;
    }

    // Takes the drag past ~the touch slop, acts past mPull.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (Math.abs(dy) > mPull / 8 && !getChildAt(1).canScrollVertically(dy > 0 ? -1 : 1)
                && (dy > 0 ? !mRefreshing : mEnableLoadMore && !mLoading)) {
            if (Math.abs(dy) > mPull) {
                mDownY = Float.NaN; // one action per gesture
                if (dy > 0) {
                    autoRefresh();
                } else {
                    mLoading = true;
                    mOnLoadMore.onLoadMore(this);
                }
            }
            return true;
        }
        return false;
    }
}
