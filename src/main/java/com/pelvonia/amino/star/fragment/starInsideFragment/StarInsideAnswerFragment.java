/*
 * Shows a star's answer-ranking tab: the top list, the user's own rank row, a reward animation,
 * and buttons to start answering or to create a question. Both buttons first send logged-out users
 * to login, then ask non-members to join through a dialog that calls joinStar. A successful join
 * sets isJoined and updates StarActivity. For members, the answer button calls getQuestionList and
 * the draw button opens the question-creation web page. A successful isCanQuestion result opens
 * the answer web page with the access token. refreshDate requests the ranking, and onGetAnswerData
 * fills the views and pads the list to three rows. The outcome of each click depends on isJoined,
 * which the host sets through setIsJoined and a successful join also sets.
 */
package com.pelvonia.amino.star.fragment.starInsideFragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvonia.amino.base.HttpHost;
import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelFragment;
import com.pelvonia.amino.base.ui.dialog.AminoDialogTwoButton;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.star.activty.StarActivity;
import com.pelvonia.amino.star.adapter.InsideAnswerAdapter;
import com.pelvonia.amino.star.dialog.AnimationDialogManager;
import com.pelvonia.amino.star.model.InsideAnswerModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.pelvonia.amino.star.viewmodel.AnswerStandViewModel;
import com.pelvonia.amino.util.DialogUtil;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StarInsideAnswerFragment extends BaseViewModelFragment<AnswerStandViewModel> {

    public static final String STAR_ID = "star_id";

    @BindView(R.id.iv_start_draw)
    ImageView ivStartDraw;

    @BindView(R.id.iv_start_answer)
    ImageView ivStartAnswer;

    @BindView(R.id.rv_answer)
    RecyclerView rvAnswer;

    @BindView(R.id.rl_empty_star)
    RelativeLayout rlEmptyStar;

    @BindView(R.id.iv_head)
    ImageView iv_head;

    @BindView(R.id.tv_answer_name)
    TextView tv_answer_name;

    @BindView(R.id.tv_answer_count)
    TextView tv_answer_count;

    @BindView(R.id.tv_answer_score)
    TextView tv_answer_score;

    @BindView(R.id.iv_answer_count)
    ImageView iv_answer_count;

    @BindView(R.id.iv_personal_head_online)
    ImageView iv_personal_head_online;

    @BindView(R.id.tv_total_answer)
    TextView tv_total_answer;

    @BindView(R.id.ll_layout_mine)
    LinearLayout ll_layout_mine;

    @BindView(R.id.view_prize_bg)
    View viewPrizeBg;

    @BindView(R.id.view_open_reward)
    LottieAnimationView viewOpenReward;

    private int mStarId;

    private InsideAnswerAdapter mInsideAnswerAdapter;

    /**
     * A single WebKitParam is shared by both web links. Only the answer path sets its params
     * bundle; the draw path reuses whatever bundle is already there.
     */
    private WebKitParam param;

    private StarActivity mStarActivity;

    /**
     * Controls whether the buttons open pages or prompt to join, and whether onGetAnswerData shows
     * the user's own rank row.
     */
    private boolean isJoined;

    public static StarInsideAnswerFragment newInstance(int starId) {
        Bundle extras = new Bundle();
        extras.putInt(STAR_ID, starId);
        StarInsideAnswerFragment fragment = new StarInsideAnswerFragment();
        fragment.setArguments(extras);
        return fragment;
    }


    @Override
    protected Class<AnswerStandViewModel> getViewModelClass() {
        return AnswerStandViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_answer_inside;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mStarActivity = (StarActivity) getActivity();
        // Assumes the arguments bundle that newInstance always sets. If the fragment is built
        // another way, the bundle is null and this line throws.
        mStarId = getArguments().getInt(STAR_ID);
        param = new WebKitParam();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvAnswer.setLayoutManager(manager);
        // With nested scrolling off, the list does not take nested scroll events itself and moves
        // with its parent instead.
        rvAnswer.setNestedScrollingEnabled(false);
        mInsideAnswerAdapter = new InsideAnswerAdapter();
        rvAnswer.setAdapter(mInsideAnswerAdapter);
        mInsideAnswerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<InsideAnswerModel.ListBean> data = mInsideAnswerAdapter.getData();
                // Null rows are skipped. These are the placeholders that onGetAnswerData adds when
                // the ranking is empty.
                if (data.get(position) != null) {
                    PersonalInfoActivity.start(getActivity(), data.get(position).getUid());
                }
            }
        });
        //开始答题
        ivStartAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the GrowingIO SDK, then logs the begin-answer event to both
                // trackers.
                VdsAgent.onClick(this, v);
                TrackerUtility.leaveTrace(mActivity, "StarBeginAnswerClick", "StarBeginAnswerClick");
                MobclickAgent.onEvent(mActivity, "StarBeginAnswerClick");
                //没有登录，先登录
                if (!UserManager.ins().isUserLoggedIn()) {
                    LoginActivity.startWithDialog(getActivity());
                    return;
                }
                //登录后判断是否加入了该主题
                if (isJoined) {
                    //如果加入主题后调资格接口
                    mFragmentViewModel.getQuestionList();
                    return;
                }
                //如果没有加入，提示加入并调加入接口，加入后调资格接口
                DialogUtil.showIOSTwoAlertDialog(getActivity(), "加入这个星球后才可以答题哦(>▽<)",
                        "", true, "取消", "加入", new AminoDialogTwoButton.OnDialogBtnClickListener() {
                            @Override
                            public void onLeftBtnClicked(AminoDialogTwoButton amDialog) {
                                amDialog.dismiss();
                            }

                            @Override
                            public void onRightBtnClicked(AminoDialogTwoButton amDialog) {
                                amDialog.dismiss();
                                // Only starts the join. The joinStar observer handles the result,
                                // and the user must tap again to start answering.
                                mFragmentViewModel.joinStar();
                            }

                        });

            }
        });
        ll_layout_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PersonalInfoActivity.start(getActivity(), UserManager.ins().getUid());
            }
        });
    }

    @Override
    protected void setupSubscribes() {
        super.setupSubscribes();
        //获取星球内答题排名数据
        mFragmentViewModel.getInsideAnswer.observe(this, answerModel -> onGetAnswerData(answerModel));
        //加入星球后回调
        mFragmentViewModel.joinStar.observe(this, joinStarModel -> {
            // A dm_error of 0 counts as success. The flag is updated both here and on the
            // activity, and the activity then rebuilds its head button.
            if (joinStarModel != null && joinStarModel.dm_error == 0) {
                isJoined = true;
                HqToastUtils.showToast("加入成功！");
                if (null != mStarActivity) {
                    mStarActivity.setJoined(true);
                    mStarActivity.setupHeadButton();
                }
            }
        });
        //判断用户答题资格后回调
        mFragmentViewModel.isCanQuestion.observe(this, risQuestionCanModel -> {
            if (null == risQuestionCanModel) return;
            // A non-zero dm_error shows the server's error_msg, and the answer page is not opened.
            if (risQuestionCanModel.dm_error != 0) {
                HqToastUtils.showToast(risQuestionCanModel.error_msg);
                return;
            }
            Pair<String, String> tokenPair = TokenManager.getInstance().getToken();
            Bundle bundle = new Bundle();
            bundle.putInt(STAR_ID, mStarId);
            param.setParams(bundle);
            // Appends the query to the H5 base URL. The %d conversions need integral star and user
            // ids, or String.format throws IllegalFormatConversionException.
            param.setUrl(String.format(HttpHost.H5_START_ANSWER + "star=%d&uid=%d&access_token=%s",
                    mStarId, UserManager.ins().getUid(), tokenPair.first));
            //允许做题
            WebActivity.openLink(getActivity(), param, false, false, true, 0);
        });

        mFragmentViewModel.rewardModel.observe(this, answerRewardModel -> {
            // Only a positive reward hides the prize view and the animation view and plays the
            // coin animation. A reward of 0 or less leaves the prize UI as it is.
            if (null != answerRewardModel && answerRewardModel.reward > 0) {
                //动画
                viewOpenReward.cancelAnimation();
                viewPrizeBg.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(viewPrizeBg, View.GONE);
                viewOpenReward.setVisibility(View.GONE);
                new AnimationDialogManager().showAddCoinView(mActivity, answerRewardModel.reward);
            }
        });
    }


    /**
     * Pads the list to three rows with empty beans whose rankings are 2 and 3. For example, [A]
     * becomes [A, #2, #3], and [A, B] becomes [A, B, #3]. After the first branch the size is 3, so
     * the second branch does not run again. Lists of size 0 or of 3 or more are passed through
     * unchanged. The list is changed in place.
     */
    private void setAdapterData(List<InsideAnswerModel.ListBean> list) {
        if (list.size() == 1) {
            InsideAnswerModel.ListBean listBean = new InsideAnswerModel.ListBean();
            listBean.setRanking(2);
            list.add(listBean);
            InsideAnswerModel.ListBean listBean2 = new InsideAnswerModel.ListBean();
            listBean2.setRanking(3);
            list.add(listBean2);
        }
        if (list.size() == 2) {
            InsideAnswerModel.ListBean listBean = new InsideAnswerModel.ListBean();
            listBean.setRanking(3);
            list.add(listBean);
        }
        mInsideAnswerAdapter.setNewData(list);
    }

    //刷新页面
    public void refreshDate(boolean isRefresh) {
        // Does nothing before the view model exists. Otherwise it asks for this star's ranking.
        if (null != mFragmentViewModel) {
            mFragmentViewModel.getInsideRanking(mStarId);
        }
    }

    private void onGetAnswerData(InsideAnswerModel data) {
        // The activity's refresh is stopped before the null check, so even a failed or empty
        // result ends the spinner.
        if (mStarActivity != null) {
            mStarActivity.stopRefresh();
        }
        if (null == mInsideAnswerAdapter || null == data) {
            return;
        }
        // A hasReward of 1 shows both prize views; any other value hides them.
        viewPrizeBg.setVisibility(data.hasReward == 1 ? View.VISIBLE : View.GONE);
        VdsAgent.onSetViewVisibility(viewPrizeBg, data.hasReward == 1 ? View.VISIBLE : View.GONE);
        viewOpenReward.setVisibility(data.hasReward == 1 ? View.VISIBLE : View.GONE);
        tv_total_answer.setText(String.format("全服累积挑战次数：%d", data.getAnswer_count()));
        // Hiding the row here is not final. The isJoined branch below shows it again when
        // user_info is present.
        if (!UserManager.ins().isUserLoggedIn()) {
            ll_layout_mine.setVisibility(View.GONE);
            mInsideAnswerAdapter.setBgRadius(false);
        }
        if (null != data.getUser_info()) {
            InsideAnswerModel.UserInfoBean userInfoBean = data.getUser_info();
            if (isJoined) {
                // Above 20 shows "...", 4 to 20 shows the number, 1 to 3 shows a medal, and 0 or
                // below falls to the default "...".
                ll_layout_mine.setVisibility(View.VISIBLE);
                mInsideAnswerAdapter.setBgRadius(true);
                if (userInfoBean.getRanking() > 20) {
                    iv_answer_count.setVisibility(View.GONE);
                    tv_answer_count.setVisibility(View.VISIBLE);
                    tv_answer_count.setText("...");
                } else if (userInfoBean.getRanking() > 3 && userInfoBean.getRanking() <= 20) {
                    iv_answer_count.setVisibility(View.GONE);
                    tv_answer_count.setVisibility(View.VISIBLE);
                    tv_answer_count.setText(String.valueOf(userInfoBean.getRanking()));
                } else {
                    switch (userInfoBean.getRanking()) {
                        case 1:
                            iv_answer_count.setVisibility(View.VISIBLE);
                            tv_answer_count.setVisibility(View.GONE);
                            iv_answer_count.setImageDrawable(getResources().getDrawable(R.drawable.ic_answer_first));
                            break;
                        case 2:
                            iv_answer_count.setVisibility(View.VISIBLE);
                            tv_answer_count.setVisibility(View.GONE);
                            iv_answer_count.setImageDrawable(getResources().getDrawable(R.drawable.ic_answer_second));
                            break;
                        case 3:
                            iv_answer_count.setVisibility(View.VISIBLE);
                            tv_answer_count.setVisibility(View.GONE);
                            iv_answer_count.setImageDrawable(getResources().getDrawable(R.drawable.ic_answer_three));
                            break;
                        default:
                            iv_answer_count.setVisibility(View.GONE);
                            tv_answer_count.setVisibility(View.VISIBLE);
                            tv_answer_count.setText("...");
                            break;
                    }
                }
                tv_answer_name.setText(userInfoBean.getNickname());
                // A score of 0 is shown as "..." instead of "0".
                String score = userInfoBean.getScore() == 0 ? "..." : String.valueOf(userInfoBean.getScore());
                tv_answer_score.setText(score);
                ImageUtils.loadUserAvatar(iv_head, userInfoBean.getAvatar(), iv_head.getWidth(), userInfoBean.avatarBgColor);
                if (userInfoBean.isOnline()) {
                    iv_personal_head_online.setVisibility(View.VISIBLE);
                } else {
                    iv_personal_head_online.setVisibility(View.GONE);
                }
            } else {
                ll_layout_mine.setVisibility(View.GONE);
                mInsideAnswerAdapter.setBgRadius(false);
            }
        }
        // 空排名
        if (CollectionUtils.isEmpty(data.getList())) {
            List<InsideAnswerModel.ListBean> dataList = new ArrayList<>();
            dataList.add(null);
            dataList.add(null);
            dataList.add(null);
            setAdapterData(dataList);
            mInsideAnswerAdapter.setDefault(true);
            mInsideAnswerAdapter.setBgRadius(false);

            ll_layout_mine.setVisibility(View.GONE);
            mInsideAnswerAdapter.setBgRadius(false);
        } else {
            // 控制显示或隐藏
            rvAnswer.setVisibility(View.VISIBLE);
            rlEmptyStar.setVisibility(View.GONE);
            // Passes the model's own list, so the placeholder rows from setAdapterData are added
            // to the model's list.
            setAdapterData(data.getList());
        }
    }

    /**
     * Follows the same login-then-membership checks as the answer button. Members go straight to
     * the question-creation page without a qualification call.
     */
    @OnClick(R.id.iv_start_draw)
    public void onClickStartDraw() {
        TrackerUtility.leaveTrace(mActivity, "CreateQuestion");
        MobclickAgent.onEvent(mActivity, "CreateQuestion");
        if (!UserManager.ins().isUserLoggedIn()) {
            LoginActivity.startWithDialog(getActivity());
            return;
        }
        if (isJoined) {
            Pair<String, String> tokenPair = TokenManager.getInstance().getToken();
            // jump_flag and star_id use %s, which accepts the int values 0 and mStarId. uid still
            // needs an integral value for %d.
            param.setUrl(String.format(HttpHost.H5_START_DRAW + "jump_flag=%s&uid=%d&access_token=%s&star_id=%s",
                    0, UserManager.ins().getUid(), tokenPair.first, mStarId));
            WebActivity.openLink(getActivity(), param, false, false, false, 0);
            return;
        }
        DialogUtil.showIOSTwoAlertDialog(getActivity(), "加入这个星球后才可以出题哦(>▽<)",
                "", true, "取消", "加入", new AminoDialogTwoButton.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(AminoDialogTwoButton amDialog) {
                        amDialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClicked(AminoDialogTwoButton amDialog) {
                        // As in refresh elsewhere, the Object-valued map goes to TrackerUtility
                        // and the String-valued map to MobclickAgent. Both are tagged with source
                        // AddPost.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("source", "AddPost");
                        HashMap<String, String> map2 = new HashMap<>();
                        map2.put("source", "AddPost");

                        MobclickAgent.onEvent(mActivity, "AlertJoinStarClick", map2);
                        TrackerUtility.leaveTrace(mActivity, "AlertJoinStarClick", "AlertJoinStarClick", map);
                        amDialog.dismiss();
                        // Only starts the join, and the draw page is not opened here. The joinStar
                        // observer sets isJoined so that the next tap opens it.
                        mFragmentViewModel.joinStar();
                    }
                });
    }

    @OnClick(R.id.view_open_reward)
    public void OnClickOpenReward() {
        // Asks the view model for the answer reward. A positive reward posted to rewardModel hides
        // the prize views and plays the coin animation.
        mFragmentViewModel.getQuestionReward();
    }

    /**
     * Changes only the flag. The own-rank row follows it on the next onGetAnswerData, and the
     * buttons on their next click.
     */
    public void setIsJoined(boolean isJoined) {
        this.isJoined = isJoined;
    }

    public void setToTop() {
        // The null check lets the host call this before the views are bound.
        if (null != rvAnswer) {
            rvAnswer.smoothScrollToPosition(0);
        }
    }


}
