// Stand-in for SmartRefreshLayout 1.x (not served): the handle a header gets on initialisation (headers here ask nothing of it).
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
