package com.quavatro.cyvozo.mechanism.tabsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import app.ui.common.LoadingView;

/**
 * A page of a tab pager. The adapter builds the page's content through initView at once, or, when
 * lazyLoad is set, only for the default page; initView builds it once (onInit, then
 * initContentView).
 */
public class BaseTabView extends CyvoZoBaseView {

    public boolean lazyLoad = false;

    private boolean inited = false;

    public BaseTabView(Context context) {
        super(context);
    }

    public BaseTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView() {
        if (inited) {
            return;
        }
        inited = true;
        onInit();
        initContentView();
    }

    public void onInit() {
    }

    public void initContentView() {
    }

    public LoadingView createLoadingView(ViewGroup container) {
        return createRefreshHelper(container);
    }
}
