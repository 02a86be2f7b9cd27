/*
 * Lists like messages from StarMessageViewModel's getTotalLikeList, with pull-to-refresh and
 * cursor-based loading of more pages. Taps on an item open a profile, a web page or a thread
 * depending on the tapped child and the item type. Every result flows through onGetMsgData and
 * then bindData. These two use isRefresh to choose between replacing and appending, and they move
 * the after cursor forward. On destroy, the first item's msgId is saved as the read marker. When
 * the page was opened from a push, back can lead to the main page.
 */
package com.pelvonia.amino.star.activty;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.HttpHost;
import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.utils.ActivityCollector;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.base.utils.compat.ContextCompat;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.star.adapter.TotalLikeAdapter;
import com.pelvonia.amino.star.model.LongPageBean;
import com.pelvonia.amino.star.model.StarMessageModel;
import com.pelvonia.amino.star.view.PushOpenMsgView;
import com.pelvonia.amino.star.viewmodel.StarMessageViewModel;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;

import java.util.List;

public class StarTotalLikeActivity extends BaseViewModelActivity<StarMessageViewModel> {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.btn_page_back)
    ImageButton btnPageBack;
    @BindView(R.id.btn_page_right)
    Button btnPageRight;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refrsh_layout)
    SwipeRefreshLayout refrshLayout;
    @BindView(R.id.ll_no_message)
    LinearLayout llNoMessage;
    @BindView(R.id.iv_page_right)
    ImageView ivPageRight;
    @BindView(R.id.message_open_msg)
    PushOpenMsgView pushOpenMsgView;

    private TotalLikeAdapter adapter;
    /**
     * Paging cursor sent with each request. It is 0 on the first load and on refresh, then the
     * paging.before value of the last page received.
     */
    private long after;
    /**
     * True while the pending request is a first load or refresh, so its result replaces the list.
     * False for load-more, so its result is appended.
     */
    private boolean isRefresh;
    private StarMessageModel.ListBean clickBean;
    private boolean isFromPush;


    public static void start(Context context,boolean isFromPush) {
        Intent intent = new Intent(context, StarTotalLikeActivity.class);
        intent.putExtra("isFromPush", isFromPush);
        ContextCompat.startActivity(context, intent);
    }

    @Override
    protected Class<StarMessageViewModel> getViewModelClass() {
        return StarMessageViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_star_message;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mImmersionBar.titleBar(R.id.toolbar).init();
        btnPageBack.setImageResource(R.drawable.ic_bar_back);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        tvPageTitle.setText("我收到的赞");
        tvPageTitle.setTextColor(getResources().getColor(R.color.black_33));
        ivPageRight.setVisibility(View.GONE);

        // Read here rather than in initData; onBackPressed uses it.
        isFromPush = getIntent().getBooleanExtra("isFromPush", false);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new TotalLikeAdapter();
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh resets the cursor to 0 and marks the request as a refresh so the reply
        // replaces the list.
        refrshLayout.setOnRefreshListener(() -> {
            isRefresh = true;
            after = 0;
            refreshDate();
        });
        // Load-more keeps the current cursor and appends the next page.
        adapter.setOnLoadMoreListener(() -> {
            isRefresh = false;
            refreshDate();
        }, recyclerView);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
                // The tapped item is kept in a field; the web branch reads it again through
                // this.clickBean.
                clickBean = (StarMessageModel.ListBean) adapter.getData().get(position);
                if (clickBean == null) {
                    return;
                }
                // Items of type 7 ignore taps on every child.
                if (clickBean.type == 7){
                    // type 7 items do not react to clicks
                }else {
                    // A tap on the avatar or user name opens the profile of sourceUid, whatever
                    // the item type apart from 7.
                    if (view.getId() == R.id.iv_star_message_avater
                            ||view.getId()== R.id.tv_comment_user_name ){
                        startPersonalInfoActivity(clickBean.sourceUid);
                    }else {
                        // Other taps depend on the type: type 6 opens a web page, and every other
                        // type opens the thread detail for sourceContent.threadId.
                        if (this.clickBean.type == 6){
                            Pair<String, String> token = TokenManager.getInstance().getToken();
                            WebKitParam param = new WebKitParam();
                            // The URL appends query parameters to HttpHost.H5_START_DRAW: the star
                            // id, question id, current uid, the first element of the token pair as
                            // access_token, and the jump flag.
                            param.setUrl(String.format(HttpHost.H5_START_DRAW + "star_id=%s&question_id=%d&uid=%d&access_token=%s&jump_flag=%s", clickBean.starId,clickBean.sourceContent.questionId,UserManager.ins().getUid(),token.first,clickBean.sourceContent.jumpFlag));
                            WebActivity.openLink(this, param, false, false, false, 0);
                        }else {
                            ThreadDetailActivity.startMe(this, clickBean.sourceContent.threadId, 0);
                        }
                    }
                }

        });


    }

    @Override
    protected void initData() {
        super.initData();
        // The first load counts as a refresh, so an empty reply shows the empty-state view.
        isRefresh = true;
        refreshDate();
    }

    private void startPersonalInfoActivity( int userId) {
        PersonalInfoActivity.start(this, userId);

    }

    private void refreshDate() {
        // Always asks for 20 items starting from the current cursor.
        activityViewModel.getTotalLikeList(after, 20);
    }

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();
        activityViewModel.messageListModel.observe(this, model -> onGetMsgData(model));
    }


    @OnClick({R.id.btn_page_back, R.id.btn_page_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_page_back:
                finish();
                break;
            case R.id.btn_page_right:

                break;
        }
    }

    private void onGetMsgData(StarMessageModel model) {
        // The refresh spinner is stopped for every result, empty or not.
        if (refrshLayout != null) {
            refrshLayout.setRefreshing(false);
        }
        // When the reply names its star, that name replaces the fixed page title.
        if (model != null && model.star != null && !TextUtils.isEmpty(model.star.name)) {
            tvPageTitle.setText(model.star.name);
        }
        // An empty reply only completes the load-more step. On a refresh it also swaps the list
        // for the empty-state view. On load-more, the items already shown stay.
        if (model == null || CollectionUtils.isEmpty(model.list)) {
            adapter.loadMoreComplete();
            if (isRefresh) {
                llNoMessage.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            return;
        }
        llNoMessage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        bindData(model);
    }

    private void bindData(StarMessageModel model) {
        if (model == null) {
            return;
        }
        List<StarMessageModel.ListBean> list = model.list;
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        int size = list.size();
        // Example: the first load sends after=0. If the reply carries paging.before=1234 with
        // hasMore true, the next load-more sends after=1234 and its items are appended.
        if (isRefresh) {
            adapter.setNewData(list);
        } else {
            if (size > 0) {
                adapter.addData(list);
            }
        }

        // The cursor is taken from this page's paging data. When hasMore is false, loadMoreEnd
        // stops the adapter from asking for more.
        LongPageBean paging = model.paging;
        after = paging.before;
        if (paging.hasMore) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The newest item, at index 0, is saved as the read marker for like messages. Nothing is
        // saved when the list is empty.
        List<StarMessageModel.ListBean> data = adapter.getData();
        if(CollectionUtils.isEmpty(data)){
            return;
        }
        StarMessageModel.ListBean listBean = data.get(0);
        if(listBean !=null){
            StarPrefUtil.setReadLikeMsgId(listBean.msgId);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, if the page was opened from a push and ActivityCollector
        // holds exactly one activity, the main page is started.
        if(isFromPush && ActivityCollector.activities.size()==1){
            MainPageActivity.start(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The push switch is checked on every resume, so the view reflects a setting changed while
        // the page was in the background.
        pushOpenMsgView.checkPushSwitch();
    }
}
