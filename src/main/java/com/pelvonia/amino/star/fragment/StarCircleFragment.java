package com.pelvonia.amino.star.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.dialog.AminoDialogTwoButton;
import com.pelvonia.amino.base.ui.view.ShadowLayout;
import com.pelvonia.amino.base.utils.DoubleClickBackToContentTopListener;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.base.view.BaseEmptyView;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.login.model.VisitorIdModel;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.mainpage.model.NotifyNumModel;
import com.pelvonia.amino.star.activty.SendArticleActivity;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.event.ReadMyStarNotificationEvent;
import com.pelvonia.amino.star.event.ReadNotificationEvent;
import com.pelvonia.amino.star.event.RefreshStarHistory;
import com.pelvonia.amino.star.model.StarInfoModel;
import com.pelvonia.amino.star.model.StarsListModel;
import com.pelvonia.amino.star.view.MyStarHistoryHeadView;
import com.pelvonia.amino.star.view.MyStarMsgHeadView;
import com.pelvonia.amino.star.viewmodel.StarCircleViewModel;
import com.pelvonia.amino.util.DialogUtil;
import com.pelvonia.amino.util.TrackPair;
import com.pelvonia.amino.util.TrackerUtility;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Circle tab of the thread list. It adds an optional unread-message header and a star-history
 * header above the threads.
 */
public class StarCircleFragment extends StarThreadListBaseFragment<StarCircleViewModel> implements
    BaseQuickAdapter.OnItemChildClickListener, DoubleClickBackToContentTopListener
    .IBackToContentTopView {

  public static final String PAGE_NAME = "StarCircleFragment";
  @BindView(R.id.slSendArticleContainer)
  ShadowLayout slSendArticleContainer;
  @BindView(R.id.ivSendArticle)
  ImageView ivSendArticle;
  private StarCircleViewModel circleViewModel;

  private MyStarMsgHeadView mMyStarMsgHeadView;
  private MyStarHistoryHeadView mMyStarHistoryHeadView;
  private Disposable mStarListDisposable;

  public static StarCircleFragment newInstance() {
    Bundle args = new Bundle();
    // The circle page passes page 0; the focus page passes 2.
    args.putInt("page", 0);
    StarCircleFragment fragment = new StarCircleFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected Class<StarCircleViewModel> getViewModelClass() {
    return StarCircleViewModel.class;
  }

  @Override
  protected void initViews() {
    super.initViews();
    // Paired with removeEventListener in onDestroyView, so subscriptions follow the view's
    // lifetime.
    registerEventListener();
    slSendArticleContainer.setVisibility(View.VISIBLE);
    ivSendArticle.setBackgroundResource(R.drawable.shape_circle_blue);

    // Header views outlive the fragment's view. A reused one is detached from its old parent
    // first, because a View with a parent cannot be added again.
    if (mMyStarMsgHeadView == null) {
      mMyStarMsgHeadView = new MyStarMsgHeadView(getContext());
    } else {
      ViewParent viewParent = mMyStarMsgHeadView.getParent();
      if (viewParent != null) {
        ((ViewGroup) viewParent).removeView(mMyStarMsgHeadView);
      }
    }

    if (mMyStarHistoryHeadView == null) {
      mMyStarHistoryHeadView = new MyStarHistoryHeadView(getContext());
    } else {
      ViewParent viewParent = mMyStarHistoryHeadView.getParent();
      if (viewParent != null) {
        ((ViewGroup) viewParent).removeView(mMyStarHistoryHeadView);
      }
    }

    // rlEmpty is assumed to be a BaseEmptyView; the cast throws otherwise.
    if (rlEmpty != null) {
      ((BaseEmptyView) rlEmpty).setTitle(R.string.threads_detail_empty);
    }
  }

  @Override
  protected void setupSubscribes() {
    super.setupSubscribes();
    // For a visitor without an id, loading waits until the id arrives and then fetches the circle
    // data.
    mFragmentViewModel.mGetVisitorId
        .observe(this, (Observer<VisitorIdModel>) model -> setCirlceData());
    mFragmentViewModel.mStarNum.observe(this, this::onGetNotifyNum);
    mFragmentViewModel.mStarHistory.observe(this, this::onGetStarHistory);
  }

  /**
   * Assumes the host activity is a MainPageActivity; the cast throws otherwise.
   */
  private void onGetNotifyNum(NotifyNumModel notifyNumModel) {
    if (notifyNumModel == null) {
      return;
    }

    ((MainPageActivity) mActivity).updateMyStarNotifyNum(notifyNumModel);
  }

  /**
   * Shows the message header while msgNum > 0 and removes it at 0 or below. Adding or removing it
   * happens at most once, and is followed by a full refresh so positions shift.
   */
  public void updateNotifyNum(int msgNum) {
    if (mAdapter == null) {
      return;
    }

    boolean contain = false;
    if (mAdapter.getHeaderLayout() != null) {
      int childCount = mAdapter.getHeaderLayout().getChildCount();
      // Checks by identity whether the header view is already attached, so it is never added
      // twice.
      for (int i = 0; i < childCount; i++) {
        if (mMyStarMsgHeadView == mAdapter.getHeaderLayout().getChildAt(i)) {
          contain = true;
          break;
        }
      }
    }

    if (msgNum > 0) {
      if (!contain) {
        // Index 0 keeps the message header above the history header.
        mAdapter.addHeaderView(mMyStarMsgHeadView, 0);
        mAdapter.notifyDataSetChanged();
      }
      mMyStarMsgHeadView.bindData(msgNum);
    } else {
      if (contain) {
        mAdapter.removeHeaderView(mMyStarMsgHeadView);
        mAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Same add-once and remove logic as updateNotifyNum. A null or empty list removes the history
   * header, which is appended after the existing headers.
   */
  private void onGetStarHistory(List<StarInfoModel> starHistory) {
    if (mAdapter == null) {
      return;
    }

    boolean contain = false;
    if (mAdapter.getHeaderLayout() != null) {
      int childCount = mAdapter.getHeaderLayout().getChildCount();
      for (int i = 0; i < childCount; i++) {
        if (mMyStarHistoryHeadView == mAdapter.getHeaderLayout().getChildAt(i)) {
          contain = true;
          break;
        }
      }
    }

    if (!CollectionUtils.isEmpty(starHistory)) {
      if (!contain) {
        mAdapter.addHeaderView(mMyStarHistoryHeadView);
        mAdapter.notifyDataSetChanged();
      }
      mMyStarHistoryHeadView.setStarHistoryData(starHistory);
    } else {
      if (contain) {
        mAdapter.removeHeaderView(mMyStarHistoryHeadView);
        mAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  protected void tracePageExpose() {
    super.tracePageExpose();
  }

  @Override
  protected void loadData() {
    super.loadData();
    circleViewModel = mFragmentViewModel;
    // A logged-in user or a stored visitor id is enough to load now. Otherwise a visitor id is
    // requested first, and its observer calls setCirlceData.
    if (UserManager.ins().isUserLoggedIn() || !TextUtils
        .isEmpty(UserManager.ins().getVid())) {
      setCirlceData();
    } else {
      circleViewModel.getVisitorId();
    }
  }

  @OnClick(R.id.slSendArticleContainer)
  public void onClickSendArticle() {
    // The click is tracked even when the user is not logged in.
    TrackerUtility.trackEventWithGIOAndUmeng("ListThreadButtonClick", new TrackPair<>(
        "ListThreadSource", 1));
    if (!UserManager.ins().isUserLoggedIn()) {
      LoginActivity.startWithDialog(getActivity());
      return;
    }

    checkIfJoinStar();
  }

  /**
   * Fetches the first 20 of the user's stars. An empty list opens a two-button dialog, otherwise
   * the post editor opens.
   */
  private void checkIfJoinStar() {
    if (mStarListDisposable != null) {
      mStarListDisposable.dispose();
    }
    mStarListDisposable = StarRepository.getInstance().getMyStarList(0, 20)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new StarDisposableCallBack<StarsListModel>() {
          @Override
          protected void onSafeSuccess(StarsListModel starsListModel) {
            if (CollectionUtils.isEmpty(starsListModel.list)) {
              DialogUtil.showIOSTwoAlertDialogWithColor(getContext(),
                  "您还没有加入任何星球，加入\n星球才可以以发帖哦～", "", true, "稍候加入",
                  "马上加入", getResources().getColor(R.color.red_EC6964),
                  new AminoDialogTwoButton.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(AminoDialogTwoButton dialog) {
                      dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClicked(AminoDialogTwoButton dialog) {
                      dialog.dismiss();
                      // getParentFragment() is null when this fragment is not nested, and then the
                      // button only dismisses.
                      StarFragment starFragment = (StarFragment) getParentFragment();
                      if (starFragment != null) {
                        starFragment.switchFound();
                      }
                    }
                  });
            } else {
              SendArticleActivity.start(getActivity(), 0, 0,
                  getResources().getColor(R.color.red_FF6159),
                  StarCircleFragment.PAGE_NAME);
            }
          }
        });
  }

  /**
   * Returns 0 until loadData has assigned circleViewModel.
   */
  public int getThreadListAfter() {
    return circleViewModel != null ? circleViewModel.after : 0;
  }

  /**
   * Expects circleViewModel to be set by loadData. after == 0 means the first page: only then are
   * the cache, recommendations, history and unread count fetched. The circle threads are fetched
   * on every call.
   */
  private void setCirlceData() {
    updateHomeTabText();
    if (circleViewModel.after == 0) {

      // Cached threads are shown only while nothing has loaded yet, so a cache read never
      // overwrites fresh data.
      if (circleViewModel.starThreadsModel.getValue() == null) {
        circleViewModel.getLocalThreadList();
      }

      TrackerUtility.leaveTrace(mActivity, "SquareRecommend");
      MobclickAgent.onEvent(mActivity, "SquareRecommend");
      circleViewModel.getStarRecommend();
      circleViewModel.getStarHistory();
      updateNotifyNumIfLogin();
    }
    circleViewModel.getStarCircleData();
  }

  public void refreshData() {
    if (null == mFragmentViewModel) {
      return;
    }
    // Resetting the cursor makes the next loadData a first-page load.
    circleViewModel.after = 0;

    // Reloads 100 ms later on the main thread instead of immediately.
    ThreadPoolManager.getMainHandler().postDelayed(this::loadData, 100);
  }

  private void updateNotifyNumIfLogin() {
    if (UserManager.ins().isUserLoggedIn()) {
      circleViewModel.getNotifyNum();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_focus;
  }

  /**
   * Changes the host's bottom tab. With after >= 10 it shows the refresh label and icon. With
   * after == 0 it shows the star label and animation. Values 1 to 9 (for example 5) leave the tab
   * as it was.
   */
  private void updateHomeTabText() {
    if (mActivity == null) {
      return;
    }

    TextView tvStar = mActivity.findViewById(R.id.tv_star);
    ImageView ivTabStar = mActivity.findViewById(R.id.iv_tab_star);
    LottieAnimationView starTabViewLottie = mActivity.findViewById(R.id.lottie_tab_star);
    int listAfter = getThreadListAfter();
    if (listAfter >= 10) {
      tvStar.setText(getResources().getString(R.string.tab_refresh));
      tvStar.setTextColor(getResources().getColor(R.color.black_33));
      ivTabStar.setVisibility(View.VISIBLE);
      ivTabStar.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_refresh));
      starTabViewLottie.setVisibility(View.GONE);
    } else if (listAfter == 0) {
      tvStar.setText(getResources().getString(R.string.tab_star));
      tvStar.setTextColor(ContextCompat.getColorStateList(getContext(),
          R.drawable.tab_text_star));
      tvStar.setSelected(true);
      ivTabStar.setVisibility(View.GONE);
      ivTabStar.setImageDrawable(getResources().getDrawable(R.drawable.star_icon_bg));
      starTabViewLottie.setVisibility(View.VISIBLE);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void readMyStarNotificationEvent(ReadMyStarNotificationEvent readMyStarNotificationEvent) {
    // Events that arrive before the adapter exists are ignored.
    if (readMyStarNotificationEvent == null || mAdapter == null) {
      return;
    }

    updateNotifyNumIfLogin();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void readNotificationEvent(ReadNotificationEvent readNotificationEvent) {
    if (readNotificationEvent == null || mAdapter == null) {
      return;
    }

    updateNotifyNumIfLogin();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void updateMyStarHistory(RefreshStarHistory refreshStarHistory) {

    if (refreshStarHistory == null) {
      return;
    }

    if (mFragmentViewModel != null) {
      mFragmentViewModel.getStarHistory();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    removeEventListener();
    if (mStarListDisposable != null) {
      mStarListDisposable.dispose();
      mStarListDisposable = null;
    }
  }

  @Override
  protected void onVisibleChanged(boolean isVisible) {
    super.onVisibleChanged(isVisible);
    // Re-runs the onResume logic whenever the page becomes visible while attached.
    if (isVisible && isAdded()) {
      onResume();
    }
  }
}
