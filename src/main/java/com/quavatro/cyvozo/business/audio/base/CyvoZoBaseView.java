/*
 * Base page view built on FrameLayout. Each instance gets a default ViewParam, consumes touches,
 * can inflate its layout into itself, and can host a LoadingManager whose retry taps come back to
 * refresh(). ViewCreator builds instances through the one-argument Context constructor, then sets
 * the ViewParam and calls init(), so subclasses can read the param in init. The empty lifecycle
 * methods and onActivityResult are hooks for subclasses, and the StubView methods record an
 * enclosing view.
 */
package com.quavatro.cyvozo.business.audio.base;

import com.quavatro.cyvozo.common.widget.ViewParam;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelvonia.amino.base.utils.DevicesUtils;
import com.quavatro.cyvozo.base.utils.android.AndroidVersion;

public class CyvoZoBaseView extends FrameLayout implements StubView {
    /**
     * Null until one of the setLoading overloads runs; each call replaces the previous manager.
     */
    protected LoadingManager refresher;
    protected String pageName = "";
    protected ViewParam mViewParam;
    protected LayoutInflater mInflater;
    public boolean hasRefresh;
    protected boolean hasShow = false;
    protected String soucreFrom = "";
    private CyvoZoBaseView mParentView;


    public CyvoZoBaseView(Context context) {
        super(context);
        construct();
    }

    public CyvoZoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        construct();
    }

    public CyvoZoBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        construct();
    }

    private void construct() {
        if (mViewParam == null) {
            mViewParam = new ViewParam();
        }
        // Clickable, so touches on empty areas are consumed by this view instead of reaching views
        // underneath it.
        setClickable(true);
        try {
            // Any exception from the device or version check is printed, and construction
            // continues.
            if (DevicesUtils.isMeizuMx() && AndroidVersion.AT_LEASET_14) {
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }

    //LoadingView
    protected LoadingManager setLoading(ViewGroup container) {
        // Uses the internal listener, so a retry tap ends up in this view's refresh().
        refresher = new LoadingManager(getContext(), container, listener);
        return refresher;
    }

    /**
     * 设置刷新逻辑
     */
    protected void setLoading(ViewGroup container, OnRefreshListener listener) {
        // The caller's listener is used instead of the internal one, so a retry tap does not call
        // refresh() unless that listener does.
        refresher = new LoadingManager(getContext(), container, listener);
    }

    //LoadingView
    protected void setLoading(ViewGroup container, int marginTop) {
        refresher = new LoadingManager(getContext(), container, listener, marginTop);
    }

    protected void setLoading(ViewGroup container, int marginTop, OnRefreshListener listener) {
        refresher = new LoadingManager(getContext(), container, listener, marginTop);
    }

    protected void setLoading(ViewGroup container, String style) {
        // The style argument is passed on as the loading text.
        refresher = new LoadingManager(getContext(), container, listener);
        refresher.setLoadingText(style);
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * Forwards retry taps to refresh(), so subclasses that override refresh() receive them. The
     * field is set during construction, before any setLoading call can read it.
     */
    private OnRefreshListener listener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            CyvoZoBaseView.this.refresh();
        }
    };

    public ViewParam getViewParam() {
        return mViewParam;
    }

    public void setViewParam(ViewParam p) {
        if (mViewParam != p) {
            mViewParam = p;
        }
    }

    protected void setContentView(int id) {
        mInflater = LayoutInflater.from(getContext());
        try {
            // Attaches the layout's children directly under this FrameLayout. On OutOfMemoryError
            // the error is printed and the view is left without content.
            mInflater.inflate(id, this, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public void init() {
    }


    public void onResume() {
    }

    public void onPause() {
        if (hasShow) {
            hasShow = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void refresh() {
        // Only marks that a refresh happened; subclasses add the actual reload.
        hasRefresh = true;
    }

    public void refreshTitle() {
    }

    public void onDestroy() {
    }

    @Override
    public void setParentView(CyvoZoBaseView parentView) {
        this.mParentView = parentView;
    }

    @Override
    public CyvoZoBaseView getParentView() {
        return mParentView;
    }


    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

}
