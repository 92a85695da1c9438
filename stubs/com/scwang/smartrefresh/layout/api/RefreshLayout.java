// Stand-in for SmartRefreshLayout's RefreshLayout, passed to the listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
