/*
 * Gives every activity built on it shared lifecycle wiring to a hosted CyvoZoBaseView, the global
 * MessageDispatcher and analytics. onCreate registers a listener for message 3023 that finishes
 * the activity. onDestroy removes that listener, tells currentView it is destroyed, drops pending
 * handler work and clears ActivityUtils state. onResume and onPause toggle mActiveFlag and forward
 * to currentView. Below Lollipop they also start or stop cookie sync, and they report to
 * MobclickAgent only after privacy consent. onPause also posts message 2090.
 */
package com.quavatro.cyvozo.common.widget.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;

import com.galleza.common.ui.app.IkCompatActivity;
import com.umeng.analytics.MobclickAgent;

import com.galleza.common.ui.app.annotation.Immerse;
import app.room.model.MessageListener;
import app.room.model.MessageDispatcher;
import app.core.common.framework.lifecycle.ActivityUtils;
import app.util2.PrivacyAgreement;

@Immerse(darkStatusBar = true, translucentStatus = true)
public class CyvoZoBaseActivity extends IkCompatActivity {
    public static final String TAG = "BaseActivity";

    public static final String ENTER_SOURCE_FROM = "source_from";
    
    /**
     * True only between onResume and onPause; it stays false before the first resume.
     */
    public boolean mActiveFlag = false;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the activity; onDestroy empties its queue.
     */
    public Handler mHandler = new Handler();

    private void registEventListener() {
        // Every live instance registers, so a single 3023 post finishes all of them.
        MessageDispatcher.getInstance().register(3023, this.appExitListener);
    }

    /**
     * Kept in a final field so that unregister receives the same object that register got.
     */
    private final MessageListener appExitListener = (what, arg1, arg2, obj) -> onAppExit(what, arg1, arg2, obj);

    /**
     * Ignores all arguments: any 3023 message finishes the activity.
     */
    private void onAppExit(int what, int arg1, int arg2, Object obj) {
        finish();
    }
    
    private void unregisterEventListener() {
        MessageDispatcher.getInstance().unregister(3023, this.appExitListener);
    }

    /**
     * Stays null unless a subclass assigns it, as OnePageSwipebackActivity.openView does; every
     * lifecycle forward checks for null first.
     */
    public CyvoZoBaseView currentView = null;

    public CyvoZoBaseView getCurrentView() {
        return currentView;
    }

    /**
     * Works on the given activity's focused view, which need not be this activity's; it does
     * nothing when no view has focus, and it prints and swallows exceptions.
     */
    public void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            View focusView = activity.getCurrentFocus();
            if (focusView != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // With HIDE_NOT_ALWAYS, a keyboard the user opened explicitly stays visible.
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registEventListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventListener();
        if (currentView != null) {
            currentView.onViewDestroy();
        }
        if (mHandler != null) {
            // A null token removes every callback and message, so nothing posted to mHandler runs
            // after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        ActivityUtils.clearListeners(this);
        ActivityUtils.clearPendingTasks(this);
        ActivityUtils.clearReferences(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActiveFlag = false;
        MessageDispatcher.getInstance().post(2090, 0, 0, null);
        if (currentView != null) {
            currentView.onPaused();
        }
        // Below API 21, WebView cookies are persisted through CookieSyncManager; stopSync here
        // pairs with startSync in onResume.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager cookie = CookieSyncManager.createInstance(this);
            if (cookie != null) {
                cookie.stopSync();
            }
        }

        // Analytics is reported only after consent; onResume applies the same check, so the pause
        // and resume calls stay paired.
        if (PrivacyAgreement.isPrivacyAgreed())
            MobclickAgent.onPause(this);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onPostCreate, so any background a subclass set in onCreate is replaced by
        // this transparent one.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onResume() {
        super.onResume();
        mActiveFlag = true;
        if (currentView != null) {
            currentView.onResumed();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager cookie = CookieSyncManager.createInstance(this);
            if (cookie != null) {
                cookie.startSync();
            }
        }

        if (PrivacyAgreement.isPrivacyAgreed())
            MobclickAgent.onResume(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Makes the field focusable and focused before asking the input manager, because showSoftInput
     * needs a focused view. It returns the manager's answer, or false when anything throws (a null
     * editView, for example, throws inside the try).
     */
    public boolean showSoftInput(Context context, EditText editView) {
        try {
            editView.setFocusable(true);
            editView.setFocusableInTouchMode(true);
            editView.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.showSoftInput(editView, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

}
