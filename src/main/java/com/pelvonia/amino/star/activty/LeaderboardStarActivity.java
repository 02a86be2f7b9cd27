/*
 * Shows a star ranking screen: the first three leaderboard entries go into three fixed podium
 * views, and the rest go into a list that does not scroll. initViews sets up the list, its adapter
 * and placeholder podium views. setupSubscribers then asks the view model for the leaderboard and
 * observes the result, so the views must be bound before the observer fills them. Tapping a podium
 * avatar or a list row opens StarActivity for that entry's id through jumpToStar. A failed
 * response is shown as a toast with its error message.
 */
package com.pelvonia.amino.star.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.network.Network;
import com.pelvonia.amino.star.adapter.leaderboard.LeaderBoardStarAdapter;
import com.pelvonia.amino.star.model.starOutsideModel.LeaderboardModel;
import com.pelvonia.amino.star.view.LeaderboardAvatarView;
import com.pelvonia.amino.star.view.LeaderboardStarView;
import com.pelvonia.amino.star.viewmodel.leaderboard.LeaderBoardStarViewModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The generic parameter ties the base activity to LeaderBoardStarViewModel, whose instance is used
 * here as activityViewModel.
 */
public class LeaderboardStarActivity extends BaseViewModelActivity<LeaderBoardStarViewModel> {

    @BindView(R.id.btn_page_back)
    ImageButton btnPageBack;
    @BindView(R.id.toolbar_line)
    View toolbarLine;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_leaderboard_top)
    RelativeLayout rlLeaderboardTop;
    /**
     * Podium views for ranks one, two and three. Each starts with a placeholder and is filled only
     * when the response holds that many entries.
     */
    @BindView(R.id.blsv_one)
    LeaderboardStarView blsvOne;
    @BindView(R.id.blsv_two)
    LeaderboardStarView blsvTwo;
    @BindView(R.id.blsv_three)
    LeaderboardStarView blsvThree;
    @BindView(R.id.recycle_leader_star)
    RecyclerView recycleLeaderStar;
    /**
     * Created in initViews. The observer in setupSubscribers calls setNewData on it, so it must
     * exist by the time a successful response with more than three entries arrives.
     */
    private LeaderBoardStarAdapter mAdapter;

    /**
     * Launches with a bare Intent. The screen takes no extras and loads its own data.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LeaderboardStarActivity.class));
    }

    @Override
    protected Class<LeaderBoardStarViewModel> getViewModelClass() {
        return LeaderBoardStarViewModel.class;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Sets dark status-bar icons and makes the toolbar the title bar. Each configuration ends
        // with init() to apply it.
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
        mImmersionBar.titleBar(R.id.toolbar).init();
        
    }
    @Override
    protected void initViews() {
        super.initViews();

        // Records the screen visit with both the app's tracker and MobclickAgent under the same
        // event name.
        TrackerUtility.leaveTrace(this,"StarRanking","StarRanking");
        MobclickAgent.onEvent(this, "StarRanking");
        // A vertical layout manager that reports it cannot scroll, so the RecyclerView itself
        // never scrolls vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycleLeaderStar.setLayoutManager(layoutManager);

        mAdapter = new LeaderBoardStarAdapter();

        recycleLeaderStar.setAdapter(mAdapter);
        // Placeholder podium state: the rank number and a fixed text as the name, with no cover
        // and no star value. It stays until a successful response replaces it.
        blsvOne.setContext(1, null, "虚位以待", null);
        blsvTwo.setContext(2, null, "虚位以待", null);
        blsvThree.setContext(3, null, "虚位以待", null);


        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data excludes the top three, so position 0 here is the
                // fourth-ranked entry.
                List<LeaderboardModel.ListBean> data = adapter.getData();
                // Without a network connection, only a toast is shown and no screen is opened.
                if (!Network.isNetWorkAvailable(GlobalContext.getAppContext())) {
                    HqToastUtils.showToast(getResources().getString(R.string.network_error));
                }else {
                    jumpToStar(data.get(position).getId(), 6);
                }
            }
        });

    }


    /**
     * Opens the star detail for starId. Every caller in this class passes 6 as sourceType.
     */
    final void jumpToStar(int starId, int sourceType) {
        StarActivity.start(LeaderboardStarActivity.this, starId, sourceType);
    }

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();
        // Starts the request before the observer is attached. Results reach the views only through
        // the Leaderboard observer below.
        activityViewModel.GetLeaderboard();

        activityViewModel.Leaderboard.observe(this, leaderboardModel -> {
            // A null value is ignored, and the views keep their current content.
            if (leaderboardModel == null) return;

            // A dm_error of 0 marks success. Any other value shows error_msg instead of updating
            // the views.
            if (leaderboardModel.dm_error == 0) {
                // Each rank is filled only if the list is long enough. For example, two entries
                // fill ranks one and two, and rank three keeps its placeholder. The star value is
                // getStar_exp() followed by a fixed suffix, and the click listener captures bean,
                // so the avatar opens that entry's id.
                if (leaderboardModel.getList().size()>0){
                    LeaderboardModel.ListBean bean = leaderboardModel.getList().get(0);
                    blsvOne.setContext(1, bean.getCover(), bean.getName(), bean.getStar_exp() + "星光");
                    blsvOne.setOnAvaterClick(new LeaderboardAvatarView.OnAvaterClick() {
                        @Override
                        public void avaterClick() {
                            if (!Network.isNetWorkAvailable(GlobalContext.getAppContext())) {
                                HqToastUtils.showToast(getResources().getString(R.string.network_error));
                            }else {
                                jumpToStar(bean.getId(), 6);
                            }

                        }
                    });
                }

                if (leaderboardModel.getList().size()>1){
                    LeaderboardModel.ListBean bean = leaderboardModel.getList().get(1);
                    blsvTwo.setContext(2, bean.getCover(), bean.getName(), bean.getStar_exp() + "星光");
                    blsvTwo.setOnAvaterClick(new LeaderboardAvatarView.OnAvaterClick() {
                        @Override
                        public void avaterClick() {
                            jumpToStar(bean.getId(), 6);

                        }
                    });
                }
                if (leaderboardModel.getList().size()>2){
                    LeaderboardModel.ListBean bean = leaderboardModel.getList().get(2);
                    blsvThree.setContext(3, bean.getCover(), bean.getName(), bean.getStar_exp() + "星光");
                    blsvThree.setOnAvaterClick(new LeaderboardAvatarView.OnAvaterClick() {
                        @Override
                        public void avaterClick() {
                            jumpToStar(bean.getId(), 6);
                        }
                    });
                }

                // The three top entries are removed from a copy of the model's list, and the
                // remainder goes to the adapter. For example, 10 entries give 3 podium views and 7
                // rows. With 3 or fewer, the adapter never receives data.
                if (leaderboardModel.getList().size()>3){
                    List<LeaderboardModel.ListBean> list = new ArrayList<>(leaderboardModel.getList());
                    if (leaderboardModel.getList().size() > 3){
                        List<LeaderboardModel.ListBean> removes = new ArrayList<>();
                        // the first three entries are shown in the top views, the rest go to the list
                        for (int i = 0;i<3;i++){
                            list.remove(0);
                        }
                        mAdapter.setNewData(list);
                    }
                }
            } else {
                // Shows the server's message. The podium and list keep whatever they showed
                // before.
                HqToastUtils.showToast(leaderboardModel.error_msg);
            }
        });
    }

    @OnClick(R.id.btn_page_back)
    public void onClick(View view) {
        // Reports the click to VdsAgent before handling it.
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.btn_page_back) {
            finish();
        }
    }


    @Override
    protected int getLayoutId() {
        // The layout inflated for this screen. It must contain every @BindView id, or the required
        // lookups in the binding class fail.
        return R.layout.activity_leaderboard_star;
    }
}
