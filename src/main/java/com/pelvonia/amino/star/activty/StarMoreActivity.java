/*
 * Shows more details for one star in a list whose header and footer views are filled from the
 * star's detail, member and manager data, and offers a share action and a leave flow. The star id
 * arrives as an intent extra set by startMe. initData uses it to ask StarDetailViewModel for the
 * detail, the members and the managers. The observers registered in setupSubscribers push each
 * result into the head and foot views. A ShareViewModel is shared by the ShareWindow and the foot
 * view, and its starLeaved signal closes the page. setupSubscribers uses mStarMoreFootView, which
 * initViews creates, so initViews must already have run.
 */
package com.pelvonia.amino.star.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.star.adapter.StarMoreAdapter;
import com.pelvonia.amino.star.event.LeaveStarEvent;
import com.pelvonia.amino.star.event.UpdateMyStarEvent;
import com.pelvonia.amino.star.model.GroupChatMemberModel;
import com.pelvonia.amino.star.model.StarDetailModel;
import com.pelvonia.amino.star.model.StarMemberModel;
import com.pelvonia.amino.star.view.ShareWindow;
import com.pelvonia.amino.star.view.StarMoreFootView;
import com.pelvonia.amino.star.view.StarMoreHeadView;
import com.pelvonia.amino.star.viewmodel.ShareViewModel;
import com.pelvonia.amino.star.viewmodel.StarDetailViewModel;
import com.ixvivo.starstar.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StarMoreActivity extends BaseViewModelActivity<StarDetailViewModel> {
    /**
     * Intent extra key written by startMe and read back in initData, so both sides always use the
     * same string.
     */
    private static final String STAR_ID = "star_id";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_star_activity_default_avater)
    ImageView ivStarAvatar;
    @BindView(R.id.iv_more)
    ImageView ivMore;

    @BindView(R.id.iv_share_default)
    ImageView ivShareDefault;
    /**
     * Star id read from the intent. It is 0 when the extra is absent, and 0 is still sent to all
     * three view model requests.
     */
    private int mStarId;
    private StarMoreHeadView mStarMoreHeadView;
    private StarMoreFootView mStarMoreFootView;
    private StarMoreAdapter mAdapter;
    /**
     * Built in setupSubscribers before the detail observer is registered. onClickShare only uses
     * it once starDetail is set by that observer, so it is never null there.
     */
    private ShareWindow shareWindow;
    /**
     * Group id from the latest detail that has a group. A detail with a null group leaves the
     * earlier value, or 0 if none arrived.
     */
    private int mGroup_id;
    private ShareViewModel shareViewModel;

    @OnClick(R.id.iv_backbtn)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.iv_more)
    public void onClickShare() {
        // Sharing needs the creator id from the detail, so taps before the first detail arrives do
        // nothing.
        if (starDetail != null) {
            shareWindow.startShareStar(mStarId, starDetail.creator_id, false);
        }
    }

    /**
     * Last non-null detail delivered by the view model. It is null until the first one arrives.
     */
    private StarDetailModel starDetail;

    @Override
    protected Class<StarDetailViewModel> getViewModelClass() {
        return StarDetailViewModel.class;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_star_more;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout's default avatar and share icons are hidden, and iv_more becomes the share
        // button by taking the share image.
        ivStarAvatar.setVisibility(View.GONE);
        ivShareDefault.setVisibility(View.GONE);
        ivMore.setImageResource(R.drawable.ic_star_share);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new StarMoreAdapter();
        recyclerView.setAdapter(mAdapter);

        // The head view is reused when it already exists. It is first detached from its old
        // parent, because an Android View can have only one parent, and then set on the new
        // adapter.
        if (mStarMoreHeadView == null) {
            mStarMoreHeadView = new StarMoreHeadView(this);
        } else {
            ViewParent parent = mStarMoreHeadView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mStarMoreHeadView);
            }
        }
        mAdapter.setHeaderView(mStarMoreHeadView);


        // Same detach-and-reuse step for the footer view.
        if (mStarMoreFootView == null) {
            mStarMoreFootView = new StarMoreFootView(this);
        } else {
            ViewParent parent = mStarMoreFootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mStarMoreFootView);
            }
        }
        mAdapter.setFooterView(mStarMoreFootView);



    }

    @Override
    protected void initData() {
        super.initData();
        mStarId = getIntent().getIntExtra(STAR_ID, 0);
        // The three requests are independent. Their results come back through the LiveData fields
        // observed in setupSubscribers, in whatever order they finish.
        activityViewModel.getStarDetail(mStarId);
        activityViewModel.getStarMember(mStarId, 0, 3);
        activityViewModel.getStarManagerMember(mStarId);
    }

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();
        // Scoped to this activity, so the ShareWindow and the foot view get the same
        // ShareViewModel and see the same LiveData.
        shareViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(ShareViewModel.class);
        shareWindow = new ShareWindow(this);
        shareWindow.setupSubscribes(this,shareViewModel);
        mStarMoreFootView.setupSubscribes(shareViewModel);
        // Any emitted value closes the page, because the Boolean is not checked. The page posts
        // LeaveStarEvent and UpdateMyStarEvent on the default EventBus for its subscribers, then
        // finishes.
        shareViewModel.starLeaved.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                HqToastUtils.showToast("\u9000\u51fa\u6210\u529f\uff0c\u4ee5\u540e\u5e38\u56de\u6765\u770b\u770b\u5416\uff01");
                EventBus.getDefault().post(new LeaveStarEvent());
                EventBus.getDefault().post(new UpdateMyStarEvent());
                finish();
            }
        });
        activityViewModel.mStarDetailModel.observe(this, new Observer<StarDetailModel>() {
            @Override
            public void onChanged(StarDetailModel starDetailModel) {
                // A null result is ignored, so the head and foot views keep the previous detail.
                if (starDetailModel == null) {
                    return;
                }
                StarMoreActivity.this.starDetail = starDetailModel;
                if (starDetail.group != null){
                    mGroup_id = starDetail.group.group_id;
                }
                mStarMoreHeadView.setData(starDetailModel);
                mStarMoreFootView.setData(starDetailModel);
            }
        });
        activityViewModel.mStarMemberModel.observe(this, new Observer<StarMemberModel>() {
            @Override
            public void onChanged(StarMemberModel starMemberModel) {
                // Null or empty member lists are dropped, so the foot view keeps whatever members
                // it last showed. Manager lists below follow the same rule.
                if (starMemberModel == null || CollectionUtils.isEmpty(starMemberModel.list)) {
                    return;
                }
                mStarMoreFootView.setMembers(starMemberModel.list);
            }
        });
        activityViewModel.managerMemberModel.observe(this, new Observer<List<GroupChatMemberModel>>() {
            @Override
            public void onChanged(List<GroupChatMemberModel> worksStarModels) {
                if (CollectionUtils.isEmpty(worksStarModels)) {
                    return;
                }
                mStarMoreFootView.setManagerMembers(worksStarModels);
            }
        });


    }

    /**
     * Opens this page for the given star id. The id travels under STAR_ID.
     */
    public static void startMe(Context context, int starId) {
        Intent intent = new Intent();
        intent.setClass(context, StarMoreActivity.class);
        intent.putExtra(STAR_ID, starId);
        context.startActivity(intent);
    }
}
