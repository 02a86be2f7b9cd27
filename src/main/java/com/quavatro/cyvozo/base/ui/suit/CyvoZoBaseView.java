/*
 * Base FrameLayout for screens that inflate a layout into themselves and track a shown flag
 * through onResume and onPause, which their host calls. It can attach a LoadingManager overlay to
 * a container. Unless the caller passes another listener, the overlay's retry calls this view's
 * refresh(), which subclasses override and which sets hasRefresh.
 */
package com.quavatro.cyvozo.base.ui.suit;

import com.quavatro.cyvozo.common.widget.ViewParam;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CyvoZoBaseView extends FrameLayout implements StubView {
    private CyvoZoBaseView mParentView;
    /**
     * Set true by refresh(); nothing in this class resets it.
     */
    public boolean hasRefresh;

    public CyvoZoBaseView(Context context) {
        super(context);
        construct();
    }

    public CyvoZoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        construct();
    }

    protected String soucreFrom = "";
    protected String pageName = "";

    protected boolean hasShow = false;
    protected LayoutInflater mInflater;
    protected LoadingManager refresher;
    protected ViewParam mViewParam;

    /**
     * Both constructors call this, so getViewParam() returns a fresh ViewParam until a caller
     * replaces it.
     */
    private void construct() {
        if (null == mViewParam) {
            mViewParam = new ViewParam();
        }

        // A clickable view consumes touches on its empty areas, so they do not fall through to
        // views stacked beneath it.
        this.setClickable(true);

        try {
            // Hides the navigation bar only when DeviceProfile.isMeizuMx() matches; any exception
            // is printed and construction goes on.
            if (DeviceProfile.isMeizuMx()) {
                this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setPageName(String name) {
        pageName = name;
    }

    /**
     * Each call inflates another loading layout into container and replaces refresher; earlier
     * layouts stay in the container.
     */
    protected LoadingManager setLoading(ViewGroup container) {
        refresher = new LoadingManager(getContext(), container, this.listener);
        return refresher;
    }

    protected void setLoading(ViewGroup container, int marginTop) {
        refresher = new LoadingManager(getContext(), container, this.listener,
                marginTop);
    }

    protected void setLoading(ViewGroup container, String loadingText) {
        refresher = new LoadingManager(getContext(), container, this.listener);
        refresher.setLoadingText(loadingText);
    }

    protected void setLoading(ViewGroup container, OnRefreshListener listener) {
        refresher = new LoadingManager(getContext(), container, listener);
    }

    protected void setLoading(ViewGroup container, int marginTop,
                              OnRefreshListener listener) {
        refresher = new LoadingManager(getContext(), container, listener,
                marginTop);
    }

    /**
     * Default retry target for the setLoading overloads that take no listener; it routes to
     * refresh(), so overriding refresh() handles retries.
     */
    private OnRefreshListener listener = new OnRefreshListener() {

        @Override
        public void onRefresh() {
            CyvoZoBaseView.this.refresh();
        }
    };

    public void init() {

    }

    public ViewParam getViewParam() {
        return mViewParam;
    }

    public void setViewParam(ViewParam viewParam) {
        if (mViewParam != viewParam) {
            mViewParam = viewParam;
        }
    }

    protected void setContentView(int layoutId) {
        mInflater = LayoutInflater.from(getContext());
        // With attachToRoot true, the inflated layout becomes a child of this FrameLayout.
        mInflater.inflate(layoutId, this, true);
    }

    public void refreshTitle() {
    }

    /**
     * tab切换or view跳转or activity跳转等前后切入切出生命周期函数
     */

    public void refresh() {
        hasRefresh = true;
    }

    public void onResume() {
        hasShow = true;
    }

    public void onPause() {
        // Only clears the flag; pausing a view that was never resumed changes nothing.
        if (hasShow) {
            hasShow = false;
        }
    }

    public void onDestroy() {
    }

    public void setParentView(CyvoZoBaseView parentView) {
        mParentView = parentView;
    }

    public CyvoZoBaseView getParentView() {
        return mParentView;
    }

    public boolean isResume() {
        return hasShow;
    }

    protected boolean isHostFinishing() {
        boolean ret = false;
        Context context = getContext();
        // Only an Activity context can report finishing; any other context, or null, gives false.
        if (context != null && context instanceof Activity) {
            Activity at = (Activity) context;
            ret = at.isFinishing();
        }

        return ret;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
