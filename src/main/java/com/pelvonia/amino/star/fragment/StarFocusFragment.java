/*
 * Shows the followed-threads list with a FocusHeadView header that displays recommended users from
 * StarFocusViewModel. loadData asks the view model for cached threads and recommendations only
 * when after is 0, then always fetches threads. The send button first checks whether the user has
 * joined any star. It then opens SendArticleActivity or a join prompt. onDestroyView cancels that
 * check and clears the fragment's view models.
 */
package com.pelvonia.amino.star.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.ViewModelStores;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.ui.dialog.AminoDialogTwoButton;
import com.pelvonia.amino.base.ui.view.ShadowLayout;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.star.activty.SendArticleActivity;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.model.StarsListModel;
import com.pelvonia.amino.star.view.FocusHeadView;
import com.pelvonia.amino.star.viewmodel.StarFocusViewModel;
import com.pelvonia.amino.util.DialogUtil;
import com.pelvonia.amino.util.TrackPair;
import com.pelvonia.amino.util.TrackerUtility;
import com.ixvivo.starstar.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class StarFocusFragment extends StarThreadListBaseFragment<StarFocusViewModel> {

  /**
   * Passed to SendArticleActivity as the page that launched it.
   */
  public static final String PAGE_NAME = "StarFocusFragment";
  /**
   * Bound to the slSendArticleContainer ShadowLayout, despite the field name.
   */
  @BindView(R.id.slSendArticleContainer)
  ShadowLayout ivSendArticle;
  /**
   * Kept across view recreation and reattached as the adapter header on each initViews.
   */
  private FocusHeadView mFocusHeadView;
  /**
   * Holds the pending membership check so a newer tap or view destruction can cancel it.
   */
  private Disposable mStarListDisposable;

  public static StarFocusFragment newInstance() {
    Bundle args = new Bundle();
    args.putInt("page", 2);
    StarFocusFragment fragment = new StarFocusFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected Class<StarFocusViewModel> getViewModelClass() {
    return StarFocusViewModel.class;
  }

  @Override
  protected void initViews() {
    super.initViews();
    ivSendArticle.setVisibility(View.VISIBLE);
    // A view can have only one parent, so a reused header must leave its old list before
    // setHeaderView adds it again.
    if (mFocusHeadView == null) {
      mFocusHeadView = new FocusHeadView(getContext());
    } else {
      ViewParent viewParent = mFocusHeadView.getParent();
      if (viewParent != null) {
        ((ViewGroup)viewParent).removeView(mFocusHeadView);
      }
    }
    mAdapter.setHeaderView(mFocusHeadView);
  }

  @Override
  protected void loadData() {
    super.loadData();
    StarFocusViewModel viewModel = mFragmentViewModel;
    // With after at 0, cached threads load only if the LiveData has no value yet, so an existing
    // list is not replaced; recommendations are requested too.
    if (viewModel.after == 0) {
      if (viewModel.starThreadsModel.getValue() == null) {
        viewModel.getLocalThreadList();
      }
      viewModel.getUserRecommend();
    }
    // Runs for every load, whatever the value of after.
    viewModel.getStarThreads();
  }

  @Override
  protected void setupSubscribes() {
    super.setupSubscribes();
    // mFocusHeadView is used without a null check, so initViews must have run before this.
    mFocusHeadView.setupSubscribes(this, mFragmentViewModel);
    mFragmentViewModel.mUserRecommend.observe(this, users -> {
      if (mFocusHeadView != null) {
        mFocusHeadView.setRecommendData(users);
      }
    });
  }

  @Override
  protected void tracePageExpose() {
    super.tracePageExpose();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_focus;
  }

  @OnClick(R.id.slSendArticleContainer)
  public void onClickSendArticle() {
    TrackerUtility.trackEventWithGIOAndUmeng("ListThreadButtonClick", new TrackPair<>("ListThreadSource", 2));
    checkIfJoinStar();
  }

  private void checkIfJoinStar() {
    // Cancels an earlier check so repeated taps cannot each open a dialog or activity.
    if (mStarListDisposable != null) {
      mStarListDisposable.dispose();
    }
    // Fetches the first 20 of the user's stars and delivers the result on the main thread, because
    // the callback shows a dialog or starts an activity.
    mStarListDisposable = StarRepository.getInstance().getMyStarList(0, 20)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new StarDisposableCallBack<StarsListModel>() {
          @Override
          protected void onSafeSuccess(StarsListModel starsListModel) {
            // An empty list opens a prompt: the left button only dismisses it, and the right
            // button also switches MainPageActivity to its star view.
            if (CollectionUtils.isEmpty(starsListModel.list)) {
              DialogUtil.showIOSTwoAlertDialogWithColor(getContext(),
                  "您还没有加入任何星球，加入\n星球才可以以发帖哦～", "", true,
                  "稍候加入",
                  "马上加入", getResources().getColor(R.color.red_EC6964),
                  new AminoDialogTwoButton.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(AminoDialogTwoButton dialog) {
                      dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClicked(AminoDialogTwoButton dialog) {
                      dialog.dismiss();
                      if (getActivity() instanceof MainPageActivity) {
                        ((MainPageActivity) getActivity()).switchMyStar(true, false);
                      }
                    }
                  });
            } else {
              // The user has joined at least one star, so the editor opens with this page as its
              // source.
              SendArticleActivity.start(getActivity(), 0, 0, getResources().getColor(R.color
                  .red_FF6159), StarFocusFragment.PAGE_NAME);
            }
          }
        });
  }

  /**
   * Returns 0 before the view model exists.
   */
  public int getThreadListAfter() {
    return mFragmentViewModel != null ? mFragmentViewModel.after : 0;
  }

  @Override
  public void backToContentTop() {
    // The list scrolls to the top and then refreshes; nothing happens when the view is gone.
    if (recyclerView != null) {
      recyclerView.scrollToPosition(0);

      if (refreshLayout != null) {
        refreshLayout.autoRefresh();
      }
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Disposing here keeps a late result from showing a dialog for a view that no longer exists.
    if (mStarListDisposable != null) {
      mStarListDisposable.dispose();
      mStarListDisposable = null;
    }
    // Empties this fragment's ViewModelStore, which calls onCleared on each view model, so their
    // state does not outlive the view.
    ViewModelStores.of(this).clear();
  }
}
