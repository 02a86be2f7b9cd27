/*
 * Base fragment that obtains a view model scoped to itself but wired to the host activity's
 * dispatcher, and drives lazy loading from visibility. Visibility arrives through both
 * setUserVisibleHint and onHiddenChanged; once the view exists, the first show runs initLazyLoad,
 * and every change to visible calls onVisibleChanged2, which runs onLazyLoad. The host activity
 * forwards loading, dialog and callback events here, and those handlers show or dismiss the dialog
 * and loadingDialog fields.
 */
package com.quavatro.cyvozo.common.widget.base.arch;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog;
import com.quavatro.cyvozo.logger.IKLog;
import com.umeng.analytics.MobclickAgent;

import app.ui.swipeback.event.ActivityEventListener;
import app.ui.swipeback.event.FinishEvent;
import app.ui.swipeback.event.FlagEvent;
import app.ui.swipeback.event.MessageEvent;
import app.ui.swipeback.event.ResultEvent;
import app.ui.swipeback.event.StartEvent;

import de.greenrobot.event.EventBus;

public abstract class BaseViewModelFragment<M extends BaseViewModel> extends Fragment implements ActivityEventListener {
    /**
     * Reset in onCreateView; viewCreated gates every visibility callback, loaded records that
     * initLazyLoad has run, and hidden holds the last onHiddenChanged value.
     */
    public boolean loaded, viewCreated, hidden;
    public boolean visibleToUser;

    public View rootView;
    public M viewModel;

    public FragmentActivity activity;
    public Dialog dialog;
    public InkeLoadingDialog loadingDialog;

    @LayoutRes
    public abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity; forViewModelFragment reads this field.
        activity = (FragmentActivity) context;
    }

    public abstract Class<M> getViewModelClass();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        viewCreated = hidden = loaded = false;
        // The inflated view is kept across view recreation, so inflation and initViewModel happen
        // once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViewModel();
        }
        return rootView;
    }

    public void initViewModel() {
        if (getViewModelClass() == null) return;
        viewModel = ViewModelProviders.of(this,
                BaseViewModelFactory.forViewModelFragment(this)).get(getViewModelClass());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        initViews();
        initData();
        // A fragment outside a ViewPager keeps the default visible hint of true, so it loads as
        // soon as its view exists.
        if (getUserVisibleHint() && !loaded) {
            initLazyLoad();
            onVisibleChanged2(true);
        }
    }

    public void initViews() {

    }

    public void initData() {

    }

    public void initLazyLoad() {
        // Shows the loading dialog with a null event, then sets loaded so later visibility changes
        // do not repeat this.
        onFlagChanged(null);
        setLoaded(false);
    }

    public void onLazyLoad() {

    }

    public boolean interceptBackPressed() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The old hint is read before super stores the new one, to detect a real change.
        boolean visible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists only the hint is stored; onViewCreated acts on it later.
        if (!viewCreated) return;
        if (isVisibleToUser && !loaded) {
            initLazyLoad();
        }
        // Example in a ViewPager: swiping to this page turns the hint from false to true, so
        // onVisibleChanged2(true) reruns onLazyLoad on every return, not only the first.
        if (visible != isVisibleToUser && viewCreated) {
            onVisibleChanged2(isVisibleToUser);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!viewCreated) return;
        if (!hidden && !loaded) {
            initLazyLoad();
        }
        if (this.hidden != hidden) {
            this.hidden = hidden;
            onVisibleChanged2(!hidden);
        }
    }

    public void onVisibleChanged2(boolean isRealShow) {
        this.visibleToUser = isRealShow;
        if (isRealShow) {
            // Runs on every show, so a subclass wanting a one-time load must track that itself.
            onLazyLoad();
        }
        IKLog.d("onVisibleChanged: name=%s, visible=%s", getClass().getSimpleName(), isRealShow);
    }

    public void onReshow() {
        // Reloads only once the view exists and initLazyLoad has already run.
        if (viewCreated && loaded) {
            setLoaded(true);
            onLazyLoad();
        }
    }

    public void setLoaded(boolean loaded) {
        this.loaded = true;
    }

    public void forceRefresh() {
        if (!viewCreated) return;
        setLoaded(false);
        onLazyLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page timing is reported under the simple class name, paired with onPageStart in
        // onResume.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        // A null FinishEvent here just dismisses the fragment's dialog when pausing.
        onFinish(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    public void registerEventBus() {
        if (EventBus.getDefault().isRegistered(this)) return;
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void handleCallback(ActivityEventListener.BaseEvent event) {

    }

    @Override
    public void onStart2(StartEvent event) {

    }

    @Override
    public void onFinishWithResult(FinishEvent event) {

    }

    @Override
    public void onResultCode(ResultEvent event) {

    }

    @Override
    public void onFinish(FinishEvent event) {
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onMessage(MessageEvent event) {

    }

    @Override
    public void onFlagChanged(FlagEvent event) {
        if (loadingDialog != null) {
            // The event is not read, so showLoading can pass null.
            loadingDialog.showSafely();
        }
    }

    public void showLoading() {
        onFlagChanged(null);
    }

    public void dismissLoading() {
        hideLoadingDialog(null);
    }

    public void hideLoadingDialog(FlagEvent event) {
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
        }
    }
}
