/*
 * Base activity that ties a layout, ButterKnife binding, an immersive status bar, an optional
 * hosted fragment and a ViewModel together. onCreate runs a fixed sequence: content view, binding,
 * ActivityCollector registration, immersion bar, toolbar, initViews, fragment setup, base
 * subscriptions, subclass subscriptions and initData. Each later hook can therefore rely on views,
 * mFragment and activityViewModel already being set. The ViewModel's view controller posts toast,
 * snackbar, loading, dialog, route and finish messages as LiveData, and the observers send each
 * one to the matching IViewController method here. Loading, dialog and snackbar work is passed on
 * to mFragment whenever one is hosted.
 */
package com.pelvonia.amino.base.arch;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.ActivityCollector;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.base.view.IBaseView;
import com.pelvonia.amino.star.view.RecordPlayManager;
import com.pelvonia.amino.util.DeviceCompat;
import com.pelvonia.amino.util.DialogUtil;
import com.pelvonia.amino.video.PlayerViewManager;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.gyf.immersionbar.ImmersionBar;
import com.quavatro.cyvozo.business.audio.floatView.FloatingViewManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 基于ViewModel的BaseActivity
 */
public abstract class BaseViewModelActivity<M extends BaseViewModel> extends AppCompatActivity implements
    IViewController {

  /**
   * Looked up as an optional view, so it stays null when the layout has no view with this id;
   * setupToolBar and initImmersionBar both check for that.
   */
  @BindView(com.luck.picture.lib.R.id.toolbar)
  protected Toolbar toolbar;

  /**
   * This class never assigns it; it only dismisses it, in onPause and in dismissDialog.
   */
  protected Dialog mDialog;

  /**
   * Optional like toolbar, and used for loading only when no fragment is hosted.
   */
  @BindView(R.id.activity_loading)
  protected IBaseView loadingView;

  /**
   * Set by setFragment or restored by tag in setFragmentIfNeed. When non-null it takes over
   * loading, dialog, snackbar and back-press handling, and CustomViewModelProviders uses its
   * ViewModelStore instead of the activity's.
   */
  protected BaseViewModelFragment mFragment;

  /**
   * Stays null when getViewModelClass returns null, because setupBaseSubscribers returns before
   * creating it.
   */
  protected M activityViewModel;

  //沉浸式
  protected ImmersionBar mImmersionBar;

  /**
   * 获取布局id
   */
  protected abstract int getLayoutId();


  /**
   * 初始化Toolbar
   */
  protected void setupToolBar() {
    if (toolbar != null) {
      // The navigation icon goes through onBackPressed, so a hosted fragment can intercept it the
      // same way it intercepts the system back key.
      toolbar.setNavigationOnClickListener(v -> {
        // Passes the click to VdsAgent before handling it.
        VdsAgent.lambdaOnClick(v);
        this.onBackPressed();
      });
    }
  }

  /**
   * 初始化沉浸式
   * 有Toolbar时将其设为titleBar，子类可重写此方法
   */
  protected void initImmersionBar() {
    mImmersionBar = ImmersionBar.with(this);
    if (toolbar != null){
      // titleBar must be set before init(), which applies the configured settings.
      mImmersionBar.titleBar(toolbar);
    }
    mImmersionBar.init();
  }

  /**
   * 初始化Views、Adapter、弹窗等，在OnCreate()方法中SetContentView()之后调用
   */
  protected void initViews() {

  }

  @Override
  public void onBackPressed() {
    // A fragment returning true from shouldInterceptBackPressed stops the back press here. The
    // default in BaseViewModelFragment is false, so back normally closes the activity.
    if (mFragment != null && mFragment.shouldInterceptBackPressed()) {
      return;
    }
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
    // Binding must follow setContentView so toolbar and loadingView are found in the inflated
    // layout before the next two calls read them.
    ButterKnife.bind(this);
    ActivityCollector.addActivity(this);
    initImmersionBar();
    setupToolBar();
    initViews();
    // Runs before the observers are registered, so the loading and dialog messages they route
    // already see the hosted fragment.
    setFragmentIfNeed(savedInstanceState);
    // Must come before setupSubscribers and initData so activityViewModel exists when subclasses
    // use it.
    setupBaseSubscribers();
    setupSubscribers();
    initData();
    // isShowFloatingView also gates the matching calls in onResume and onStop; a subclass
    // returning false keeps the floating view off this screen.
    if (isShowFloatingView()) {
      FloatingViewManager.get().add();
    }
  }


  @Override
  protected void onStart() {
    super.onStart();

  }

  @Override
  protected void onResume() {
    super.onResume();
    // The MobclickAgent onResume/onPause pair brackets the time the activity is in the foreground.
    MobclickAgent.onResume(this);
    PlayerViewManager.getInstance().onResume(this);
    if (isShowFloatingView()) {
      FloatingViewManager.get().onResume(this);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    PlayerViewManager.getInstance().onPause(this);
    // Closes any dialog held in mDialog whenever the activity leaves the foreground.
    if (mDialog != null) {
      mDialog.dismiss();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    PlayerViewManager.getInstance().onStop(this);
    RecordPlayManager.instance().onStop(this);
    if (isShowFloatingView()) {
      FloatingViewManager.get().detach(this);
    }
    // Record playback is stopped and its player released on every stop, not only at destroy.
    RecordPlayManager.instance().releaseVideoPlayer();
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    PlayerViewManager.getInstance().onDestroy(this);
    // Removes the entry added in onCreate.
    ActivityCollector.removeActivity(this);
    DeviceCompat.onDestroy(this);
  }

  /**
   * Returning null skips ViewModel creation and every LiveData observer in setupBaseSubscribers.
   */
  protected abstract Class<M> getViewModelClass();

  /**
   * 设置订阅，其它Activity继承于BaseViewModelActivity的子类自行制订订阅规则
   */
  protected void setupSubscribers() {
  }

  /**
   * The default null leaves the activity without a hosted fragment. A returned fragment is placed
   * in R.id.activity_fragment_container, so the layout needs that container.
   */
  protected BaseViewModelFragment createFragment() {
    return null;
  }

  protected void initData() {
  }

  protected boolean isShowFloatingView() {
    return true;
  }


  /**
   * 设置Fragment：savedInstanceState不为空时先用findFragmentByTag查找已有的Fragment<br>
   * 找不到时通过createFragment()创建，再调用{@link BaseViewModelActivity#setFragment(BaseViewModelFragment, boolean)}
   */
  private void setFragmentIfNeed(Bundle savedInstanceState) {
    // After recreation the fragment manager has already restored the fragment under this class
    // name, so it is reused rather than added a second time. On first creation createFragment
    // supplies a new one.
    if (savedInstanceState != null) {
      mFragment = (BaseViewModelFragment) getSupportFragmentManager()
          .findFragmentByTag(this.getClass().getName());
    }
    if (mFragment == null) {
      setFragment(createFragment(), false);
    }
  }

  /**
   * Stores the fragment first, so passing null clears mFragment and sends loading back to
   * loadingView. The tag is the activity class name, which is the one setFragmentIfNeed looks up.
   * commitAllowingStateLoss lets callers replace the fragment after state has been saved, but that
   * change may be lost if the activity is later restored.
   */
  protected void setFragment(BaseViewModelFragment fragment, boolean commitAllowingStateLoss) {
    this.mFragment = fragment;
    if (fragment == null) {
      return;
    }
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    String fragmentName = this.getClass().getName();
    FragmentTransaction replaced = ft.replace(R.id.activity_fragment_container, fragment, fragmentName);
    // Reports the replace to VdsAgent with the same arguments.
    VdsAgent.onFragmentTransactionReplace(ft, R.id.activity_fragment_container, fragment, fragmentName,
        replaced);
    if (commitAllowingStateLoss) {
      replaced.commitAllowingStateLoss();
    } else {
      replaced.commit();
    }
  }

  /**
   * 注册事件监听
   */
  protected void registerEventListener() {
    // This class never calls registerEventListener itself. The isRegistered check makes repeated
    // calls harmless, since EventBus throws when the same subscriber is registered twice.
    if (GlobalContext.isDebug()) {
      Logger.i("registerEventListener");
    }
    //注册EventBus
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  /**
   * 移除事件监听
   */
  protected void removeEventListener() {
    if (GlobalContext.isDebug()) {
      Logger.d("removeEventListener");
    }
    EventBus.getDefault().unregister(this);
  }

  /**
   * 设置基础Activity的订阅
   */
  private void setupBaseSubscribers() {
    Class<M> clazz = getViewModelClass();
    if (clazz == null) {
      return;
    }

    //获取ViewModel
    activityViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(getViewModelClass());
    // Each observer is tied to this activity's lifecycle, so messages are delivered only while it
    // is started, and the observers are removed at destroy.
    activityViewModel.mViewController.mToastLiveData.observe(this, this::showToast);//观察Toast
    activityViewModel.mViewController.mSnackBarLiveData.observe(this, this::showSnackBar);//观察SnackBar

    activityViewModel.mViewController.mLoadingLiveData.observe(this, loadingMessage -> {
      // Null values are ignored, and isShow chooses between showLoading and hideLoading; the
      // dialog observer below follows the same rule.
      if (loadingMessage == null) {
        return;
      }
      if (loadingMessage.isShow) {
        BaseViewModelActivity.this.showLoading(
            loadingMessage);
      } else {
        BaseViewModelActivity.this.hideLoading(
            loadingMessage);
      }
    });
    activityViewModel.mViewController.mDialogMessageLiveData.observe(this, message -> {
      if (message == null) {
        return;
      }
      if (message.isShow) {
        BaseViewModelActivity.this.showDialog(
            message);
      } else {
        BaseViewModelActivity.this.dismissDialog(
            message);
      }
    });

    activityViewModel.mViewController.mPageRouteLiveData.observe(this, this::pageRoute);
    // finishActivity always finishes the activity and also sets the result when the result code is
    // not -1.
    activityViewModel.mViewController.mPageFinishLiveData.observe(this, this::finishActivity);
  }


  @Override
  public void pageRoute(PageRouteMessage pageRouteMessage) {
    // Reuses the message's Intent when there is one, so its extras are kept, and mTargetClazz,
    // when set, becomes the explicit target. A request code of -1 means no result is expected.
    // Example: new PageRouteMessage(Foo.class, null, 7) builds a fresh Intent for Foo and calls
    // startActivityForResult with code 7.
    Intent intent = pageRouteMessage.mData != null ? pageRouteMessage.mData : new Intent();
    if (pageRouteMessage.mTargetClazz != null) {
      intent.setClass(this, pageRouteMessage.mTargetClazz);
    }
    if (pageRouteMessage.mRequestCode != -1) {
      startActivityForResult(intent, pageRouteMessage.mRequestCode);
    } else {
      startActivity(intent);
    }
  }

  @Override
  public void showSnackBar(BaseViewControllerData data) {
    // The activity has no snackbar of its own, so without a fragment the message is dropped.
    if (mFragment != null) {
      mFragment.showSnackBar(data);
    }
  }

  @Override
  public void showToast(ToastMessage toastMessage) {
    // Every toast is shown as a long custom toast built from toastMessage.msg.
    HqToastUtils.showCustomToast(this, toastMessage.msg, Toast.LENGTH_LONG);
  }

  @Override
  public void showLoading(LoadingMessage loadingMessage) {
    // The fragment is tried first, then the optional loadingView; with neither, nothing happens.
    // The message is only passed along, so showLoading() with null works.
    if (mFragment != null) {
      mFragment.showLoading(loadingMessage);
    } else if (loadingView != null) {
      loadingView.show();
    }
  }

  @Override
  public void hideLoading(LoadingMessage loadingMessage) {
    if (mFragment != null) {
      mFragment.hideLoading(loadingMessage);
    } else if (loadingView != null) {
      loadingView.hide();
    }
  }

  @Override
  public void showDialog(DialogMessage message) {
    // Without a fragment only the TOAST type is handled. It needs an Intent with a non-empty
    // "content" extra and shows that text in a one-button alert with an empty title. The button
    // label comes from "btn_des", or from the sure string when that extra is empty. Any other type
    // does nothing here.
    if (mFragment != null) {
      mFragment.showDialog(message);
    } else {
      int type = message.mType;
      if (type == DialogMessage.TOAST) {
        if (message.mData == null) {
          return;
        }
        String content = message.mData.getStringExtra("content");
        String buttonText = message.mData.getStringExtra("btn_des");

        if (TextUtils.isEmpty(content)) {
          return;
        }
        DialogUtil.showIOSOneAlertDialog(this, "", content, false,
            TextUtils.isEmpty(buttonText) ? getString(com.webank.mbank.ocr.R.string.sure) : buttonText, dialog -> {
              dialog.dismiss();
            });
      }
    }
  }

  @Override
  public void dismissDialog(DialogMessage message) {
    // Unlike showDialog, it closes mDialog and also forwards to the fragment, so a single message
    // dismisses both.
    if (mDialog != null) {
      mDialog.dismiss();
    }

    if (mFragment != null) {
      mFragment.dismissDialog(message);
    }

  }

  @Override
  public void finishActivity(ActivityFinishMessage message) {
    // A result code of -1 leaves the result untouched, and a null message just finishes.
    if (message != null && message.mResultCode != -1) {
      setResult(message.mResultCode);
    }
    finish();
  }

  /**
   * Convenience overloads for subclasses that pass a null message, which both the fragment and
   * loadingView paths accept.
   */
  protected void showLoading() {
    showLoading(null);
  }

  protected void hideLoading() {
    hideLoading(null);
  }
}
