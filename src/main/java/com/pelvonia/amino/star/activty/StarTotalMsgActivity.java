/*
 * Shows a paged list of star messages, with an optional header of likes, loaded through
 * StarMessageViewModel. initViews sets up the toolbar, the list, the header view and the
 * listeners, and initData requests the first page. Pull-to-refresh resets the cursor `after` to 0,
 * while load-more reuses it. Each response that setupSubscribers observes goes to onGetMsgData,
 * which toggles the empty view, and then to bindData, which replaces or appends rows and stores
 * the next cursor. On destroy, the first row's msgId is saved as read and two EventBus events are
 * posted.
 */
package com.pelvonia.amino.star.activty;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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
import com.pelvonia.amino.star.adapter.TotalMsgAdapter;
import com.pelvonia.amino.star.event.ReadMyStarNotificationEvent;
import com.pelvonia.amino.star.event.RefreshStarHistory;
import com.pelvonia.amino.star.model.LongPageBean;
import com.pelvonia.amino.star.model.StarMessageModel;
import com.pelvonia.amino.star.view.PushOpenMsgView;
import com.pelvonia.amino.star.view.TotalMsgHeadView;
import com.pelvonia.amino.star.viewmodel.StarMessageViewModel;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StarTotalMsgActivity extends BaseViewModelActivity<StarMessageViewModel> {

    @BindView(R.id.btn_page_back)
    ImageButton btnPageBack;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.btn_page_right)
    Button btnPageRight;
    @BindView(R.id.iv_page_right)
    ImageView ivPageRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refrsh_layout)
    SwipeRefreshLayout refrshLayout;
    @BindView(R.id.ll_no_message)
    LinearLayout llNoMessage;
    /**
     * Holds the rows and also owns the header view and the load-more footer state.
     */
    private TotalMsgAdapter adapter;
    /**
     * Paging cursor sent with each request: 0 asks for the first page; otherwise it holds the
     * paging.before of the last response.
     */
    private long after;
    /**
     * True while the pending request came from pull-to-refresh; it decides whether rows are
     * replaced or appended, and whether an empty response shows the empty view.
     */
    private boolean isRefresh;
    private StarMessageModel.ListBean clickBean;
    /**
     * Created once and reused; it is added as a header only when the response carries a non-empty
     * like list.
     */
    private TotalMsgHeadView totalMsgHeadView;
    @BindView(R.id.message_open_msg)
    PushOpenMsgView pushOpenMsgView;
    /**
     * Read from the intent extra in initViews and checked on back press.
     */
    private boolean isFromPush;

    /**
     * Pass true when opening from a push, so that backing out of a lone screen starts the main
     * page.
     */
    public static void start(Context mContext,boolean isFromPush){
        Intent intent = new Intent(mContext,StarTotalMsgActivity.class);
        intent.putExtra("isFromPush",isFromPush);
        ContextCompat.startActivity(mContext,intent);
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
        tvPageTitle.setText("星贴动态");
        tvPageTitle.setTextColor(getResources().getColor(R.color.black_33));
        ivPageRight.setVisibility(View.GONE);
        isFromPush = getIntent().getBooleanExtra("isFromPush",false);
        LinearLayoutManager manager =new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter=new TotalMsgAdapter();
        recyclerView.setAdapter(adapter);

        // A reused header view may still be attached to an earlier parent; a view can have only
        // one parent, so it is detached before the adapter can add it again.
        if (totalMsgHeadView == null) {
            totalMsgHeadView = new TotalMsgHeadView(this);
        } else {
            ViewParent parent = totalMsgHeadView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(totalMsgHeadView);
            }
        }
        // Resetting `after` to 0 restarts paging, and isRefresh makes bindData replace the rows
        // instead of appending.
        refrshLayout.setOnRefreshListener(() -> {
            isRefresh=true;
            after=0;
            refreshDate();
        });

        // Keeps `after` as the last response left it, so the next page is appended after the
        // current rows.
        adapter.setOnLoadMoreListener(() ->{
            isRefresh=false;
            refreshDate();
        },recyclerView);

        // Type 7 rows ignore taps. The avatar or name opens the sender's profile; any other child
        // tap opens a web page for type 6 and the thread detail for every other type.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            clickBean = (StarMessageModel.ListBean) adapter.getData().get(position);
            if(clickBean == null) return;
            if (clickBean.type == 7) return;
            if(view.getId() == R.id.iv_star_message_avater ||view.getId() == R.id.tv_comment_user_name){
                startPersonalInfoActivity(clickBean.sourceUid);
            }else{
                if(clickBean.type == 6){
                    Pair<String,String> stringStringPair = TokenManager.getInstance().getToken();
                    WebKitParam param = new WebKitParam();
                    // The %d slots need integer values for questionId and uid, or String.format
                    // throws. For example, star "a", question 5, uid 9, token "t" and flag "x"
                    // append star_id=a&question_id=5&uid=9&access_token=t&jump_flag=x to the H5
                    // host.
                    param.setUrl(String.format(HttpHost.H5_START_DRAW+"star_id=%s&question_id=%d&uid=%d&access_token=%s&jump_flag=%s",
                            clickBean.starId, clickBean.sourceContent.questionId, UserManager.ins().getUid(),
                            stringStringPair.first,clickBean.sourceContent.jumpFlag));
                    WebActivity.openLink(this, param, false, false, false, 0);
                }else{
                    ThreadDetailActivity.startMe(this,clickBean.sourceContent.threadId,0);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        refreshDate();
    }

    private void startPersonalInfoActivity(int senderUid) {
        PersonalInfoActivity.start(this, senderUid);
    }

    private void refreshDate() {
        // Asks for 20 items after the cursor; the result arrives asynchronously through the
        // messageListModel observer.
        activityViewModel.getTotalMsgList(after,20);
    }


    /**
     * Only the back button has a case, so a tap on the right button does nothing here.
     */
    @OnClick({R.id.btn_page_back, R.id.btn_page_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_page_back:
                finish();
                break;
        }
    }

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();
        activityViewModel.messageListModel.observe(this,data -> onGetMsgData(data));
    }

    /**
     * Both loading indicators stop before the null check, so even a null response clears the
     * spinners.
     */
    private void onGetMsgData(StarMessageModel data) {
        adapter.loadMoreComplete();
        if (refrshLayout != null) {
            refrshLayout.setRefreshing(false);
        }
        if (data == null) return;

        // The empty view appears only on a refresh where both the list and the like block are
        // absent; an empty load-more page leaves the current rows visible.
        if (CollectionUtils.isEmpty(data.list)&&data.like==null) {
            if(isRefresh) {
                llNoMessage.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else  {
            llNoMessage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        bindData(data);
    }
    private void bindData(StarMessageModel data) {
        if (data == null) return;
        // `after` still holds the cursor of the request being answered, since it is replaced only
        // at the end of this method, so the header changes only for the first page.
        if (after == 0) {
            if (data.like != null && !CollectionUtils.isEmpty(data.like.likeList)) {
                // Checking the header count keeps repeated first-page loads from adding the same
                // header twice.
                if (adapter.getHeaderLayoutCount() == 0) {
                    adapter.addHeaderView(totalMsgHeadView);
                }
                totalMsgHeadView.bindData(data.like);
            } else {
                if (adapter.getHeaderLayoutCount() > 0) {
                    adapter.removeHeaderView(totalMsgHeadView);
                }
            }
        }

        List<StarMessageModel.ListBean> messageSource = data.list;
        // An empty page clears the rows only on refresh; an empty load-more page adds nothing.
        if (CollectionUtils.isEmpty(messageSource)) {
            if (isRefresh) {
                adapter.setNewData(new ArrayList<>());
            }
        }else {
            int dataSize = messageSource.size();
            if(isRefresh){
                adapter.setNewData(messageSource);
            }else{
                if(dataSize>0){
                    adapter.addData(messageSource);
                }
            }
        }

        LongPageBean paging = data.paging;
        // The next request continues from this page's before value: for example, a response with
        // before 1700 and hasMore true makes the next load-more call getTotalMsgList(1700, 20).
        after = paging.before;
        if (paging.hasMore) {
            adapter.loadMoreComplete();
        } else {
            // Passing false to loadMoreEnd stops further load-more callbacks and keeps the end
            // footer visible.
            adapter.loadMoreEnd(false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        List<StarMessageModel.ListBean> data = adapter.getData();
        // When the list is empty, nothing is marked as read and neither event is posted.
        if(CollectionUtils.isEmpty(data))return;
        StarMessageModel.ListBean source = data.get(0);
        if(source!=null){
            // The msgId of the first row is stored as the read mark.
            StarPrefUtil.setReadMsgId(source.msgId);
        }
        EventBus.getDefault().post(new ReadMyStarNotificationEvent());
        EventBus.getDefault().post(new RefreshStarHistory());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isFromPush) {
            // When the collector holds just one activity, the main page is started so the app does
            // not simply close after a push opened this screen.
            if (ActivityCollector.activities.size() == 1) {
                MainPageActivity.start(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The push switch is checked again each time the screen resumes, not only once at
        // creation.
        pushOpenMsgView.checkPushSwitch();
    }
}
