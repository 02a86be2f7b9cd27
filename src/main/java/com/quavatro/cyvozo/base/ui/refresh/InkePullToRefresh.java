/*
 * Refresh layout that builds and attaches its own animated header in every constructor, and can
 * turn pull handling off at runtime by routing touches past it.
 */
package com.quavatro.cyvozo.base.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class InkePullToRefresh extends PtrFrameLayout {
    public boolean pullRefreshEnabled = true;

    public InkePullToRefresh(Context context) {
        super(context);
        initView();
    }

    public InkePullToRefresh(Context context, AttributeSet attrs, int layoutId) {
        super(context, attrs, layoutId);
        initView();
    }

    public InkePullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        // The header is both the header view and a UI handler, so it gets the reset and
        // refresh-begin callbacks.
        InkePullRefreshHeaderView sh = new InkePullRefreshHeaderView(getContext());
        setHeaderView(sh);
        addPtrUIHandler(sh);
        // The drag moves the header at half the finger's distance, and refresh needs a pull of one
        // full header height.
        setResistance(2.0f);
        setRatioOfHeaderHeightToRefresh(1.0f);
        setDurationToClose(100);
        setDurationToCloseHeader(600);
        // False makes refresh start when the finger is released past the threshold, not when the
        // threshold is reached.
        setPullToRefresh(false);
        // Keeps the header visible during the refresh so its animation can be seen.
        setKeepHeaderWhenRefresh(true);
        disableWhenHorizontalMove(true);
    }

    public void startRefresh() {
        autoRefresh();
    }

    public void finishRefresh() {
        refreshComplete();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int eventAct = event.getAction();
        // While disabled, UP (1) and CANCEL (3) still reach the normal dispatch so a gesture begun
        // while enabled can finish. All other events go to dispatchTouchEventSupper.
        if (this.pullRefreshEnabled || eventAct == 1 || eventAct == 3) {
            return super.dispatchTouchEvent(event);
        }
        // Sends the event on through plain ViewGroup dispatch, which skips the pull gesture
        // handling.
        return dispatchTouchEventSupper(event);
    }

    public void setPullRefreshEnable(boolean pullRefreshEnable) {
        this.pullRefreshEnabled = pullRefreshEnable;
    }
}
