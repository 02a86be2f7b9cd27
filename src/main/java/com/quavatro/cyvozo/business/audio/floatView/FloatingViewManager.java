/*
 * Keeps one floating view and moves it between the content roots of activities, pinned to the
 * bottom-end corner. setFloatingView supplies the view, and its parent is tracked in mContainer.
 * attach and detach move the view between activities or containers, add places it in the last
 * known container, and remove takes it off the screen and forgets it. Nothing appears until
 * setFloatingView has been called and setIsShowFloatingView(true) allows attaching. onResume
 * re-attaches the view to the resumed activity and makes a new dialog there, which show() later
 * fills in and displays.
 */
package com.quavatro.cyvozo.business.audio.floatView;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.pelvonia.amino.base.ui.dialog.AminoDialogTwoButton;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.ixvivo.starstar.R;

/**
 * 描述:悬浮窗管理
 */
public class FloatingViewManager implements IFloatingView {
    /**
     * volatile is needed for the double-checked locking in get(), so other threads see a fully
     * built instance.
     */
    private static volatile FloatingViewManager mInstance;
    /**
     * Null until setFloatingView, and null again once remove() runs; most methods do nothing while
     * it is null.
     */
    private FrameLayout mFloatingView;
    private AminoDialogTwoButton mDialog;
    /**
     * Last container handed to attach, kept even when no view is set yet, so a later add() knows
     * where to place the view.
     */
    private FrameLayout mContainer;
    private boolean isShowFloatingView = false;//是否展示过浮动条
    private boolean isShowFloatingViewAnim = false;//是否显示过动画（动画只能展示一次）
    private FloatingViewCallBack callBack;

    private FloatingViewManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static FloatingViewManager get() {
        if (mInstance == null) {
            synchronized (FloatingViewManager.class) {
                if (mInstance == null) {
                    mInstance = new FloatingViewManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public FloatingViewManager remove() {
        // Removal is posted to the main looper, so this may be called from any thread. The field is
        // cleared at once, so getView() returns null right after remove() returns.
        final FrameLayout view = mFloatingView;
        mFloatingView = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //悬浮窗移除
                if (view == null) {
                    return;
                }
                if (mContainer != null) {
                    mContainer.removeView(view);
                }
            }
        });
        return this;
    }

    /**
     * The view is only placed when both a view and a container are known. The default anchor
     * params are applied again, which replaces anything set through layoutParams().
     */
    @Override
    public FloatingViewManager add() {
        ensureMiniPlayer(GlobalContext.getApplication());
        return this;
    }

    /**
     * attach runs before showDialog. Each resume replaces mDialog with one built on this activity,
     * so show() opens on the activity resumed most recently.
     */
    @Override
    public FloatingViewManager onResume(Activity activity) {
        get().attach(activity);
        get().showDialog(activity);
        return this;
    }

    @Override
    public FloatingViewManager attach(Activity activity) {
        // While the flag is false this does nothing, not even recording the container.
        if (isShowFloatingView) {
            attach(getActivityRoot(activity));
            // The callback fires once for each time setShowFloatingViewAnim(true) is called,
            // because the flag is cleared straight after. Later resumes stay silent until the flag
            // is set again.
            if (callBack != null && isShowFloatingViewAnim) {//如果显示过动画
                callBack.onAttachActivityCallBack(activity);
                isShowFloatingViewAnim = false;
            }
        }
        return this;
    }

    @Override
    public FloatingViewManager attach(FrameLayout container) {
        // A null container or a missing view only records the container, possibly null. add() can
        // then use it once a view exists.
        if (container == null || mFloatingView == null) {
            mContainer = container;
            return this;
        }
        // The view is already in this container, and adding it again would throw, since a child
        // may have only one parent.
        if (mFloatingView.getParent() == container) {
            return this;
        }
        // The view is taken out of the previous activity's root before being added here.
        ViewParent parent = mFloatingView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(mFloatingView);
        }
        mContainer = container;
        container.addView(mFloatingView);
        return this;
    }

    @Override
    public FloatingViewManager detach(Activity activity) {
        detach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingViewManager detach(FrameLayout container) {
        // The view is removed only while attached to a window. mContainer is cleared only when it
        // matches, so detaching an older activity after a newer one attached keeps the newer
        // container.
        if (mFloatingView != null && container != null && ViewCompat.isAttachedToWindow(mFloatingView)) {
            container.removeView(mFloatingView);
        }
        if (mContainer == container) {
            mContainer = null;
        }
        return this;
    }

    @Override
    public View getView() {
        return mFloatingView;
    }

    @Override
    public FloatingViewManager layoutParams(ViewGroup.LayoutParams layoutParams) {
        if (mFloatingView != null) {
            mFloatingView.setLayoutParams(layoutParams);
        }
        return this;
    }

    /**
     * Locks on the manager so concurrent add() calls don't interleave. It returns quietly when no
     * view has been set.
     */
    private void ensureMiniPlayer(Context context) {
        synchronized (this) {
            if (mFloatingView == null) {
                return;
            }
            mFloatingView.setLayoutParams(getParams());
            addViewToWindow(mFloatingView);
        }
    }

    /**
     * Does nothing when no container is known. Any existing parent gives up the view first, so
     * addView cannot fail on a second parent.
     */
    private void addViewToWindow(View attachView) {
        if (mContainer == null) {
            return;
        }
        //当前的view是否添加到容器中
        if (attachView != null) {
            ViewParent parent = attachView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(attachView);
            }
        }

        //添加窗口
        mContainer.addView(attachView);
    }

    /**
     * The view is sized to wrap its content. Left and top margins keep the defaults of a fresh
     * LayoutParams. mFloatingView is read for its context, so this must only run once a view is
     * set.
     */
    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        // The right margin of 15 and the bottom value of 84 both go through dip2px.
        params.setMargins(params.leftMargin, params.topMargin, DisplayUtil.dip2px(mFloatingView.getContext(), 15), DisplayUtil.dip2px(mFloatingView.getContext(), 84));
        return params;
    }

    /**
     * Returns the standard content FrameLayout of the activity. A null activity, or any failure of
     * the lookup or cast, gives null, which attach and detach treat as having no container.
     */
    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isShowFloatingView() {
        return isShowFloatingView;
    }

    public void setIsShowFloatingView(boolean isShowFloatingView) {
        this.isShowFloatingView = isShowFloatingView;
    }

    public boolean isShowFloatingViewAnim() {
        return isShowFloatingViewAnim;
    }

    public void setShowFloatingViewAnim(boolean showFloatingViewAnim) {
        isShowFloatingViewAnim = showFloatingViewAnim;
    }

    /**
     * The view must not be null, since its params are set at once. This only stores the view;
     * add() or attach() puts it on screen.
     */
    public void setFloatingView(FrameLayout floatingView) {
        this.mFloatingView = floatingView;
        mFloatingView.setLayoutParams(getParams());
    }

    public void setFloatingViewCallBack(FloatingViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Makes a new dialog on every call. A null context leaves the earlier dialog in place.
     */
    public void showDialog(Context context) {
        if (context == null) {
            return;
        }
        mDialog = new AminoDialogTwoButton(context);
    }

    /**
     * Does nothing until showDialog has created a dialog. An empty or null title hides the title
     * area. Both buttons get the same colour, and a failure in show() is printed instead of
     * thrown.
     */
    public void show(String title, String tip, boolean outside, String left, String right, AminoDialogTwoButton.OnDialogBtnClickListener listener) {
        if (mDialog == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            mDialog.hideTitle();
        } else {
            mDialog.setTitle(title);
        }
        mDialog.setContent(tip);
        mDialog.setLeftBtnText(left);
        mDialog.setRightBtnText(right);
        mDialog.setCanceledOnTouchOutside(outside);
        mDialog.setRightBtnTextColor(R.color.amino_ui_base_color_1004);
        mDialog.setLeftBtnTextColor(R.color.amino_ui_base_color_1004);
        mDialog.setOnBtnClickListener(listener);
        try {
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
