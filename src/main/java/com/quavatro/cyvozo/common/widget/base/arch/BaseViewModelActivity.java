/*
 * Base activity that hosts one optional view-model fragment and receives the UI events its view
 * model emits. onCreate runs a fixed sequence: inflate the layout, restore or attach the fragment,
 * set up the toolbar and views, then obtain the view model through BaseViewModelFactory and call
 * onViewModelReady. The view model talks to the listener from getViewController, an
 * ActivityEventDispatcher built around this activity. As ActivityEventListener, the activity
 * passes loading, dialog and callback events to the attached fragment when there is one and
 * handles them itself otherwise.
 */
package com.quavatro.cyvozo.common.widget.base.arch;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.galleza.common.ui.app.IkCompatActivity;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.common.R;
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog;

import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.ui.swipeback.event.ActivityEventDispatcher;
import app.ui.swipeback.event.ActivityEventListener;
import app.ui.swipeback.event.FinishEvent;
import app.ui.swipeback.event.FlagEvent;
import app.ui.swipeback.event.MessageEvent;
import app.ui.swipeback.event.ResultEvent;
import app.ui.swipeback.event.StartEvent;

public abstract class BaseViewModelActivity<M extends BaseViewModel> extends IkCompatActivity implements ActivityEventListener {
    public ActivityEventListener viewController;
    public Dialog dialog;
    public InkeLoadingDialog loadingDialog;

    public M viewModel;
    public Toolbar toolbar;
    /**
     * Fragment placed in activity_fragment_container, tagged with this activity's class name so
     * restoreFragment can find it again.
     */
    public BaseViewModelFragment fragment;

    public BaseViewModelActivity() {
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    @LayoutRes
    public abstract int getLayoutId();

    public void initViews() {

    }

    public void initToolbar() {
        // The toolbar is optional; layouts without R.id.toolbar skip this setup and its back
        // navigation.
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            toolbar.setNavigationOnClickListener(this::onNavigationClick);
        }
    }

    public void initViewModel() {
        if (getViewModelClass() == null) return;
        // The factory is bound to this activity, so the created model's listener is this
        // activity's dispatcher.
        viewModel = ViewModelProviders.of(this,
                BaseViewModelFactory.forActivity(this)).get(getViewModelClass());
    }

    public void onViewModelReady() {

    }

    public abstract Class<M> getViewModelClass();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The fragment is settled before initViews so subclasses can reach it there, while
        // viewModel is still null during initViews and is first set for onViewModelReady.
        restoreFragment(savedInstanceState);
        initToolbar();
        initViews();
        initViewModel();
        onViewModelReady();
    }

    public void attachFragment(@Nullable BaseViewModelFragment newFragment, boolean saved) {
        fragment = newFragment;
        // A null fragment only clears the field; any fragment already in the container stays.
        if (fragment == null) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_fragment_container, fragment, getClass().getName());
        // commitAllowingStateLoss lets callers replace the fragment after state has been saved,
        // where commit would throw.
        if (saved) transaction.commitAllowingStateLoss();
        else transaction.commit();
    }

    /**
     * 结果码不为-1时设置为Activity的结果，
     * 最后调用finish()结束运行
     *
     * @param event resultEvent
     */
    @Override
    public void onResultCode(ResultEvent event) {
        // -1 is the default from BaseViewModel.finishActivity(), so no result is set in that case;
        // finish() runs either way.
        if (event != null && event.code != -1) {
            setResult(event.code);
        }
        finish();
    }

    public void forwardCallback(ActivityEventListener.BaseEvent event) {
        if (fragment != null) {
            fragment.handleCallback(event);
        }
    }

    @Override
    public void onFlagChanged(FlagEvent event) {
        // The fragment takes precedence; the activity's own loadingDialog is used only when there
        // is no fragment and it has been set.
        if (fragment != null) {
            fragment.onFlagChanged(event);
        } else if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog(FlagEvent event) {
        if (fragment != null) {
            fragment.hideLoadingDialog(event);
        } else if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    @Override
    public void onMessage(MessageEvent event) {
        ToastUtils.show(event.message);
    }

    public BaseViewModelFragment getDefaultFragment() {
        return null;
    }

    /**
     * After recreation the fragment manager restores the fragment itself, so it is found by tag
     * instead of adding a second copy; the default fragment is attached only when none is found,
     * including on first launch.
     */
    public final void restoreFragment(@Nullable Bundle saved) {
        if (saved != null) {
            fragment = (BaseViewModelFragment) getSupportFragmentManager()
                    .findFragmentByTag(getClass().getName());
        }
        if (fragment == null) {
            attachFragment(getDefaultFragment(), false);
        }
    }

    @Override
    public void onFinish(FinishEvent event) {
        if (dialog != null) dialog.dismiss();
        if (fragment != null) fragment.onFinish(event);
    }

    @Override
    public void onStart2(StartEvent event) {
        Intent data = event.data;
        // A fresh intent is made when none was given, and a non-null class overrides its
        // component. Example: startActivity(Foo.class) arrives with null data and request code -1,
        // so an empty intent aimed at Foo is started without a result.
        if (data == null) data = new Intent();
        if (event.targetClass != null) {
            data.setClass(this, event.targetClass);
        }
        if (event.requestCode != -1) {
            startActivityForResult(data, event.requestCode);
        } else {
            startActivity(data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps a dialog from staying up while the activity is in the
        // background.
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to consume back presses; returning true skips the
        // default handling.
        if (fragment == null || !fragment.interceptBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onFinishWithResult(FinishEvent event) {
        // Without a fragment only result code 3 is handled: it shows a one-button, non-cancelable
        // dialog with the intent's content extra, using btn_des or the confirm string as button
        // text; missing data or empty content shows nothing.
        if (fragment != null) {
            fragment.onFinishWithResult(event);
        } else {
            if (event.resultCode == 3) {
                if (event.data == null) return;
                String content = event.data.getStringExtra("content");
                String bt = event.data.getStringExtra("btn_des");
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                if (TextUtils.isEmpty(bt)) {
                    bt = getString(R.string.confirm);
                }
                InkeDialogOneButton dialogOneButton = new InkeDialogOneButton(this);
                dialogOneButton.hideTitle();
                dialogOneButton.setContent(content);

                dialogOneButton.setButtonText(bt);
                dialogOneButton.setCanceledOnTouchOutside(false);
                dialogOneButton.setCancelable(false);
                dialogOneButton.setOnConfirmListener(dialog -> {
                    dialog.dismiss();
                });
                // Failures from show(), such as the window no longer being valid, are printed
                // instead of crashing.
                try {
                    dialogOneButton.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public ActivityEventListener getViewController() {
        // Created once per activity and reused, so every factory built for this activity hands the
        // same dispatcher to its view models.
        if (viewController == null) {
            viewController = new ActivityEventDispatcher(this);
        }
        return viewController;
    }
}
