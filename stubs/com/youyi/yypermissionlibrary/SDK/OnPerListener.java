// Stand-in for the permission library's OnPerListener: the outcome of a permission request.
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean state, String desc);
}
