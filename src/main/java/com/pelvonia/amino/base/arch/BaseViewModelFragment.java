/*
 * Base fragment that inflates its layout once, binds views, creates a ViewModel through the shared
 * factory and tracks visibility through both setUserVisibleHint (pager style) and onHiddenChanged
 * (show/hide style). isInit becomes true once views are bound and gates the visibility callbacks.
 * isLoad becomes true in loadData and decides whether a visible event is the first one. The first
 * visible event shows loading and calls loadData. Every visibility change then either records an
 * exposure through tracePageExpose or commits playback tracking and releases the players.
 */
package com.pelvonia.amino.base.arch;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.star.view.RecordPlayManager;
import com.pelvonia.amino.video.PlayerViewManager;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.gyf.immersionbar.components.SimpleImmersionFragment;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseViewModelFragment<M extends BaseViewModel> extends
    SimpleImmersionFragment implements IViewController {

  /**
   * Set in onAttach, which requires the host to be a FragmentActivity.
   */
  public FragmentActivity mActivity;

  protected M mFragmentViewModel;

  protected boolean isInit;

  /**
   * Only loadData sets it to true, and onCreateView resets it, so after the view is recreated the
   * next visible event counts as the first again.
   */
  protected boolean isLoad;

  /**
   * Kept across view destruction; onCreateView reuses it instead of inflating again.
   */
  protected View mRootView;

  private Unbinder mBind;

  @BindView(R.id.fragment_loading)
  View loadingView;
  /**
   * Closed by dismissDialog, which onPause calls with a null message.
   */
  Dialog mDialog;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.mActivity = (FragmentActivity) context;
  }


  @Override
  public void initImmersionBar() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Resetting both flags here makes visibility callbacks before onViewCreated return early, and
    // lets the next visible event load data.
    isInit = false;
    isLoad = false;
    if (mRootView == null) {
      mRootView = inflater.inflate(getLayoutId(), container, false);
    }
    return mRootView;
  }

  /**
   * 绑定View并初始化，之后设置订阅；若当前对用户可见且未加载过数据，则触发首次可见
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Set before the hooks below, so initViews may already call pullToRefresh.
    isInit = true;
    mBind = ButterKnife.bind(this, view);
    initViews();
    setupSubscribes();
    // Handles a setUserVisibleHint(true) that arrived before the view existed and returned early.
    // Example: a pager sets the hint to true first and then the view is created; this branch loads
    // the data and reports the fragment as visible.
    if (getUserVisibleHint() && !isLoad) {
      onFirstVisible();
      onVisibleChanged(true);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // The previous hint is read before super updates it, so only a real change is reported.
    boolean perVisibleToUser = getUserVisibleHint();
    super.setUserVisibleHint(isVisibleToUser);
    if (!isInit) {
      return;
    }
    // Once isLoad is true, a true hint only reports the change. Example: true, false, true loads
    // once and calls onVisibleChanged three times, provided loadData sets isLoad.
    if (isVisibleToUser && !isLoad) {
      onFirstVisible();
    }
    if (perVisibleToUser != isVisibleToUser && isInit) {
      onVisibleChanged(isVisibleToUser);
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!isInit) {
      return;
    }
    if (!hidden && !isLoad) {
      onFirstVisible();
    }
    // The fragment manager calls this only when the hidden state changes, after updating it.
    onVisibleChanged(!hidden);
  }

  /**
   * 屏幕第一次可见时调用
   * 设置Loading之后调用loadData()
   */
  protected void onFirstVisible() {
    // Nothing in this class hides the loading view again after loadData.
    showLoading(null);
    loadData();
  }

  /**
   * 当屏幕可见状态切换时发生的动作
   * 可见时打点统计，不可见时提交播放统计并释放播放器
   *
   * @param isVisibleToUser 可见 or 不可见两个值转换
   */
  protected void onVisibleChanged(boolean isVisibleToUser) {
    if (isVisibleToUser) {
      tracePageExpose();
    } else {
      // Tracking is committed before each player is released.
      PlayerViewManager.getInstance().commitTrack(mActivity);
      PlayerViewManager.getInstance().releasePlayer(mActivity);
      RecordPlayManager.instance().commitTrack(mActivity);
      RecordPlayManager.instance().releaseVideoPlayer();
    }
    Logger.d("onVisibleChanged: name=%s, visible=%s", getClass().getSimpleName(),
        isVisibleToUser);
  }

  /**
   * 初始化View，在onViewCreated()中绑定View后调用
   */
  protected void initViews() {

  }

  protected abstract int getLayoutId();

  /**
   * 刷新数据
   * pullToRefresh() -> loadData() -> tracePageExpose()
   */
  protected void pullToRefresh() {
    // Ignored until the view has been bound.
    if (!isInit) {
      return;
    }
    loadData();
    tracePageExpose();
  }

  /**
   * 更多数据
   */
  protected void pullToLoadMore() {
    // Load-more is ignored until a first load has set isLoad.
    if (!isInit || !isLoad) {
      return;
    }
    loadData();
    tracePageExpose();
  }

  /**
   * 页面停留时打点统计
   * onVisibleChanged() -> tracePageExpose()
   * pullToRefresh() -> tracePageExpose()
   * pullToLoadMore() -> tracePageExpose()
   */
  protected void tracePageExpose() {

  }

  /**
   * 加载数据等 入口点
   * onFirstVisible() -> loadData()
   * pullToRefresh() -> loadData()
   * pullToLoadMore() -> loadData()
   */
  protected void loadData() {
    // Overrides must call super, or every visible event keeps counting as the first load.
    isLoad = true;
  }

  protected void stopLoad() {

  }

  protected void setupSubscribes() {
    Class<M> clazz = getViewModelClass();
    if (clazz != null) {
      // Unlike the activity, no LiveData observers are attached here. The factory comes from the
      // host activity, so while that activity's cached factory is current, this ViewModel shares a
      // view controller with the activity's ViewModel.
      mFragmentViewModel = ViewModelProviders
          .of(this, BaseViewModelFactory.getInstance(this))
          .get(getViewModelClass());
    }
  }

  protected abstract Class<M> getViewModelClass();

  @Override
  public void showToast(ToastMessage toastMessage) {

  }

  @Override
  public void showSnackBar(BaseViewControllerData data) {

  }

  @Override
  public void showLoading(LoadingMessage loadingMessage) {
    if (loadingView != null) {
      loadingView.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(loadingView, View.VISIBLE);
    }
  }

  @Override
  public void hideLoading(LoadingMessage eventMessage) {
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
      VdsAgent.onSetViewVisibility(loadingView, View.GONE);
    }
  }

  @Override
  public void showDialog(DialogMessage message) {

  }

  @Override
  public void dismissDialog(DialogMessage message) {
    if (mDialog != null) {
      mDialog.dismiss();
    }
  }


  @Override
  public void pageRoute(PageRouteMessage pageRouteMessage) {

  }

  @Override
  public void finishActivity(ActivityFinishMessage message) {

  }

  /**
   * 默认值 false
   */
  public boolean shouldInterceptBackPressed() {
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Page timing is keyed by the class's simple name, matched by onPageEnd in onPause.
    MobclickAgent.onPageStart(this.getClass().getSimpleName());
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    dismissDialog(null);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // mBind is null if the view was never created.
    if (mBind != null) {
      mBind.unbind();//释放绑定资源
    }
  }

  /**
   * 结束宿主Activity
   */
  public void finishActivity() {
    if (mActivity != null) {
      mActivity.finish();
    }
  }

  protected void registerEventListener() {
    //注册EventBus
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  /**
   * 移除事件监听
   */
  protected void removeEventListener() {
    EventBus.getDefault().unregister(this);
  }
}
