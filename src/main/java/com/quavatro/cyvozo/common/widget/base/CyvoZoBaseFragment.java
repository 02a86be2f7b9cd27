/*
 * Fragment base that owns a CompositeSubscription and cancels it in onDestroy. It also offers
 * helpers to hide the keyboard for a given window token and to push a root view below the status
 * bar.
 */
package com.quavatro.cyvozo.common.widget.base;

import android.app.Activity;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;

import app.context.util.ContextUtil;
import app.base.AppContext;

import rx.subscriptions.CompositeSubscription;

public abstract class CyvoZoBaseFragment extends Fragment {

    /**
     * Subscriptions added here are cancelled in onDestroy; once unsubscribed, an RxJava
     * CompositeSubscription immediately unsubscribes anything added later.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public void hideKeyboard(Activity activity, IBinder windowToken) {
        ((InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
    }

    public void applyStatusBarPadding(View root) {
        // Skipped for device model MP1503 and below KitKat; a null root is ignored. The call sets
        // the left, right and bottom padding to 0 and the top to the status bar height.
        if (!"MP1503".equals(Build.MODEL) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (root != null)
                root.setPadding(0, ContextUtil.getStatusBarHeight(AppContext.getContext()), 0, 0);
        }
    }

    /**
     * Subclasses must call super so that the subscriptions are released.
     */
    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

}
