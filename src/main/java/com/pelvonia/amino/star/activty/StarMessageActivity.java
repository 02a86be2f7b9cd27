/*
 * Lists the notifications of one star and opens the user, drawing-reward page or thread that each
 * item refers to. start builds the intent. initData reads the star id and push flag, loads the
 * first page as a refresh and marks notifications read. It also wires swipe-to-refresh and the
 * adapter's load-more, and both go through refreshDate to the view model. The messageListModel
 * observer ends the spinner, sets the title from the star name, and either passes a non-empty page
 * to setData or shows the empty view.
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
import com.pelvonia.amino.star.adapter.StarMessageAdapter;
import com.pelvonia.amino.star.model.LongPageBean;
import com.pelvonia.amino.star.model.StarMessageModel;
import com.pelvonia.amino.star.view.PushOpenMsgView;
import com.pelvonia.amino.star.viewmodel.StarMessageViewModel;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;

import java.util.List;

public class StarMessageActivity extends BaseViewModelActivity<StarMessageViewModel> {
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
  @BindView(R.id.message_open_msg)
  PushOpenMsgView pushOpenMsgView;

  private StarMessageAdapter adapter;

  private boolean isRefresh;
  /**
   * Paging cursor. The value 0 requests the first page, and each response replaces it with its
   * paging.before value.
   */
  private long after;
  /**
   * The tapped item is kept in a field and overwritten on every child click.
   */
  private StarMessageModel.ListBean clickBean;
  private int star_id;
  //是否是直接点击通知跳转过来的
  private boolean isFromPush;

  /**
   * initData reads these extras back under the same keys.
   */
  public static void start(Context context, int star_id, boolean isFromPush) {
    Intent intent = new Intent(context, StarMessageActivity.class);
    intent.putExtra("star_id", star_id);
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

    btnPageBack.setImageResource(R.drawable.btn_back_white_new);

    toolbar.setBackgroundColor(this.getResources().getColor(R.color.orange));

    tvPageTitle.setText("通知");
    tvPageTitle.setTextColor(getResources().getColor(R.color.white));
    ivPageRight.setVisibility(View.GONE);
  }

  @Override
  protected void initData() {
    super.initData();
    star_id = getIntent().getIntExtra("star_id", 0);
    isFromPush = getIntent().getBooleanExtra("isFromPush", false);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(linearLayoutManager);
    adapter = new StarMessageAdapter();
    recyclerView.setAdapter(adapter);

    // The first load runs as a refresh, so an empty first response shows the empty view.
    isRefresh = true;
    refreshDate();
    //刷新角标
    activityViewModel.readNotification(star_id);

    refrshLayout.setOnRefreshListener(() -> {
      isRefresh = true;
      after = 0;
      refreshDate();
    });
    // Load-more is driven by the adapter as this RecyclerView scrolls. The swipe layout only
    // handles pull-down.
    adapter.setOnLoadMoreListener(() -> {
      isRefresh = false;
      refreshDate();
    }, recyclerView);

    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        List list = adapter.getData();
        clickBean = (StarMessageModel.ListBean) list.get(position);
        if (clickBean == null) {
          return;
        }
        // Items of type 7 ignore every tap, including taps on the avatar.
        if (clickBean.type == 7) {
          return;
        }
        if (view.getId() == R.id.iv_star_message_avater ||
            view.getId() == R.id.tv_comment_user_name) {//点击头像去个人中心
          startPersonalInfoActivity(clickBean.sourceUid);
        } else {
          if (clickBean.type == 6) {//绘画答对奖励
            // Type 6 opens a web page at HttpHost.H5_START_DRAW. Its query string carries the star
            // id, question id, current uid, the first element of the token pair and the jump flag.
            Pair<String, String> token = TokenManager.getInstance().getToken();
            WebKitParam param = new WebKitParam();
            param.setUrl(String.format(HttpHost.H5_START_DRAW + "star_id=%s&question_id=%d&uid=%d&access_token=%s&jump_flag=%s",
                star_id, clickBean.sourceContent.questionId, UserManager.ins().getUid(), token.first, clickBean.sourceContent.jumpFlag));
            WebActivity.openLink(StarMessageActivity.this,
                param, false, false, false, 0);
          } else {
            // Every other type opens the thread the notification refers to.
            ThreadDetailActivity.startMe(StarMessageActivity.this, clickBean.sourceContent.threadId, 0);
          }
        }
      }
    });
  }

  /**
   * 跳转到个人信息页面
   */
  private void startPersonalInfoActivity(int uid) {
    PersonalInfoActivity.start(this, uid);
  }

  private void refreshDate() {
    if (activityViewModel != null) {
      // Requests 20 messages after the current cursor. Nothing is sent without a view model.
      activityViewModel.getMessageList(star_id, after, 20);
    }
  }

  @Override
  protected void setupSubscribers() {
    super.setupSubscribers();
    //消息列表
    activityViewModel.messageListModel.observe(this, model -> {
      if (refrshLayout != null) {
        refrshLayout.setRefreshing(false);
      }
      if (model != null) {
        // The title becomes the star name plus a fixed suffix only when the response names the
        // star. Otherwise the title set in initViews stays.
        if (model.star != null && !TextUtils.isEmpty(model.star.name)) {
          tvPageTitle.setText(model.star.name + "-星贴动态");
        }
      }
      if (model != null && !CollectionUtils.isEmpty(model.list)) {
        llNoMessage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        setData(model);
      } else {
        // A missing or empty list closes the load-more footer. The empty view replaces the list
        // only during a refresh, so an empty load-more keeps what is already shown.
        adapter.loadMoreComplete();
        if (isRefresh) {
          llNoMessage.setVisibility(View.VISIBLE);
          recyclerView.setVisibility(View.GONE);
        }
      }
    });
  }

  @OnClick({R.id.btn_page_back, R.id.btn_page_right})
  public void onViewClicked(View view) {
    // btn_page_right is also routed here but has no branch, so its clicks do nothing.
    if (view.getId() == R.id.btn_page_back) {
      finish();
    }
  }

  private void setData(StarMessageModel model) {
    List<StarMessageModel.ListBean> list = model.list;
    int size = list == null ? 0 : list.size();
    if (isRefresh) {
      adapter.setNewData(list);
    } else if (size > 0) {
      adapter.addData(list);
    }

    LongPageBean paging = model.paging;
    // Example: a response whose paging.before is 1700 makes the next load-more send after = 1700.
    after = paging.before;
    if (paging.hasMore) {
      adapter.loadMoreComplete();
    } else {
      // The false argument keeps the footer visible as an end-of-list marker.
      adapter.loadMoreEnd(false);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Runs after super, so the activity is already finishing. If it was opened from a notification
    // and ActivityCollector lists exactly one activity, the main page is started.
    if (isFromPush && ActivityCollector.activities.size() == 1) {
      MainPageActivity.start(this);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The push prompt view re-checks on every resume, not only at creation.
    pushOpenMsgView.checkPushSwitch();
  }
}
