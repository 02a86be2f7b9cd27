/*
 * Base fragment that collects RxJava subscriptions and cancels them all together in onDestroy. It
 * also offers helpers to close the soft keyboard and to push a title view down by the status bar
 * height.
 */
package com.quavatro.cyvozo.business.audio.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import app.live.shared.widget.ui.StatusBarUtils;
import com.quavatro.cyvozo.base.utils.GlobalContext;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class CyvoZoBaseFragment extends Fragment {
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public void hideSoftInputForce(Activity activity, IBinder iBinder) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(iBinder, 0);
    }

    /**
     * 给标题栏设置状态栏高度的顶部内边距
     */
    protected void setImmerseHeight(View titleView) {
        // On a device whose Build.MODEL equals this literal, the title keeps its existing padding.
        if ("MP1503".equals(Build.MODEL)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && titleView != null) {
            // Top padding becomes the status bar height, and left, right and bottom are set to 0,
            // overwriting any padding the view already had.
            titleView.setPadding(0, StatusBarUtils.getStatusBarHeight(GlobalContext.getAppContext()), 0, 0);
        }
    }

    public void addSubscription(Subscription subscription) {
        // Null or already finished subscriptions are not tracked.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscriptions.add(subscription);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the composite is unsubscribed, RxJava 1 immediately unsubscribes anything added to
        // it later.
        subscriptions.unsubscribe();
    }
}
