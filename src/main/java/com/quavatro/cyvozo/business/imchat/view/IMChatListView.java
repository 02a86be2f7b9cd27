/*
 * Shows the chat screen's conversation list. It is a RecyclerView whose IMChatListAdapter holds an
 * optional push-guide header, the ChatEntryPanel header, a horizontal follow strip with a divider,
 * the contacts and footers. ChatListPresenter feeds contacts back through setData, updateContact
 * and removeContactAt, and FollowListPresenter reports follows through onRelationshipChanged. Pull
 * to refresh and refreshData run loadData, which also starts the newcomer and order-switch
 * requests that update the header, while resume calls presenter.refresh. A long press fetches the
 * peer's relation asynchronously and opens a menu whose delete path depends on whether that
 * relation has arrived.
 */
package com.quavatro.cyvozo.business.imchat.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh;
import com.quavatro.cyvozo.business.imchat.adapter.IMChatListAdapter;
import com.quavatro.cyvozo.business.imchat.adapter.LiveFollowListAdapter;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactEntity;
import com.quavatro.cyvozo.business.imchat.manager.NewcomerManager;
import com.quavatro.cyvozo.business.imchat.model.NewcomerInfoModel;
import com.quavatro.cyvozo.business.imchat.ui.dialogs.IMChatListConfirmDialog;
import com.quavatro.cyvozo.business.main.order.OrderRepository;
import com.quavatro.cyvozo.business.main.order.model.OrderNotificationSwitchModel;
import com.quavatro.cyvozo.business.push.guide.PushGuideManager;
import com.quavatro.cyvozo.business.push.guide.view.GuideIMChatTopView;
import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.logger.IKLog;
import com.pelvonia.amino.network.Network;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.user.UserRelationModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessAction;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessDelete;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessRead;
import com.quavatro.cyvozo.tracker.Trackers;

import app.imchat.emoticon.ChatContactListView;
import app.imchat.emoticon.EmoticonListener;
import app.chat.message.NullCheckUtil;
import chat.event.ChatRefreshEvent;
import app.chat.greet.ChatEntryPanel;
import app.chat.greet.ChatListPresenter;
import app.chat.greet.FollowListPresenter;
import com.pelvonia.amino.network.netchange.NetworkChangeEvent;
import app.network2.JsonModelParser;
import app.login.UserSessionManager;
import app.util.TimeFormatter;
import app.ui.common.service.follow.FollowCallbacks;
import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import modules.base.common.kit.app.utils.ListUtils;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import app.util2.DensityUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.ui.dialog.DialogHelper;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Acts as the view for both presenters: init builds ChatListPresenter with this instance and
 * attaches this instance to FollowListPresenter.
 */
public class IMChatListView extends CyvoZoBaseView implements EmoticonListener, ChatContactListView {
  public static final String TAG = IMChatListView.class.getName();
  public View networkErrorView;
  public RecyclerView recyclerView;
  public RecyclerView followRecyclerView;
  public InkePullToRefresh pullRefresh;
  public IMChatListAdapter adapter;
  public LiveFollowListAdapter liveFollowAdapter;
  public ChatListPresenter presenter;
  public ChatEntryPanel headerManager;
  public FollowListPresenter dataLoader;
  /**
   * Entry source read from the view extras; when it equals "live", loadData skips the follow-list
   * request.
   */
  public String pvEnter;
  /**
   * Stored by setFootView, which also appends it to the adapter if the adapter already exists.
   */
  public View footView;
  /**
   * Inflated lazily by refreshEmptyFooter and kept as a footer only while the list has no contact
   * rows.
   */
  public View emptyView;
  public GuideIMChatTopView guideTopView;

  public Context context;
  /**
   * Created on the first non-empty follow result and then reused, so later removeHeader calls
   * refer to the same instance.
   */
  public View divider;
  /**
   * Relation of the most recently long-pressed peer. It is reset to null on each long press and
   * set by relationCallback only when the request succeeds with dm_error 0.
   */
  public UserRelationModel relationModel = null;


  public IMChatListView(Context context) {
    this(context, (AttributeSet) null);
  }

  public IMChatListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    // ptrHandler and scrollListener are field initializers, so they are assigned only after the
    // super constructor returns. Attaching them here rather than in init ensures they are no
    // longer null.
    pullRefresh.setPtrHandler(ptrHandler);
    recyclerView.addOnScrollListener(scrollListener);
  }

  private int getLayoutId() {
    return R.layout.v4;
  }

  @Override public void init() {
    setContentView(getLayoutId());
    networkErrorView = this.findViewById(R.id.network_error);
    pullRefresh = (InkePullToRefresh) this.findViewById(R.id.pull_refresh);
    recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
    recyclerView.setHasFixedSize(true);
    Object itemAnimator = null;
    // Passing null turns off item animations, so notifyItemChanged and row removals redraw without
    // animating.
    recyclerView.setItemAnimator((RecyclerView.ItemAnimator) itemAnimator);
    ChatListLayoutManager layoutCtrl = new ChatListLayoutManager(this.getContext());
    recyclerView.setLayoutManager(layoutCtrl);

    ViewParam viewParam = this.getViewParam();
    if (viewParam != null && viewParam.extras != null) {
      this.pvEnter = viewParam.extras.getString("pv_enter");
      String pv_sub = viewParam.extras.getString("pv_sub");
    }

    this.presenter = new ChatListPresenter(this);
    dataLoader = new FollowListPresenter();
    dataLoader.attachView(this);
    // initFollowList must run before initAdapters, because initAdapters uses
    // headerManager.getView() and followRecyclerView, and both are created by initFollowList.
    this.initFollowList();
    this.initAdapters();
    // Sets the error banner's starting state; later changes come from NetworkChangeEvent and
    // onResumed.
    this.updateNetworkState();
  }

  @Override public void onViewDestroy() {
    super.onViewDestroy();
  }

  @Override public void onResumed() {
    super.onResumed();
    this.updateNetworkState();
    this.presenter.refresh();
  }

  @Override public void onPaused() {
    super.onPaused();
  }

  /**
   * Shows the banner when there is no network and hides it only for NET_WORK_OK; any other mode
   * leaves its visibility as it is.
   */
  public final void updateNetworkState() {
    if (Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
      if (this.networkErrorView.getVisibility() == View.GONE) {
        this.networkErrorView.setVisibility(View.VISIBLE);
      }
    } else {
      if (Network.getNetworkMode() == Network.NetworkMode.NET_WORK_OK) {
        this.networkErrorView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Opens the chat room for the contact's peer through DMGT; position is not used. A missing user
   * bean is replaced by one whose nick is the peer id as text, so peer 12345 gets nick "12345".
   */
  public void openUserProfile(UserModel userInfo, IChatContact contact, int position) {
    if (null != userInfo) {
      // The peer id overwrites the bean's own id even when a bean exists.
      userInfo.id = contact.getPeer_id();
    } else {
      userInfo = new UserModel();
      userInfo.id = contact.getPeer_id();
      userInfo.nick = String.valueOf(contact.getPeer_id());
    }
    DMGT.openChatRoom(this.getContext(), userInfo, 1, false, "", "", "otheruc", false);
  }

  /**
   * pullRefresh is only set once init has run, so this works as a readiness check before loading.
   */
  public void refreshData() {
    if (pullRefresh != null) {
      loadData();
    }
  }

  /**
   * Starts four independent requests and waits for none of them: the follow list (unless the view
   * was entered from live), the contacts, the newcomer info and the order switch.
   */
  public final void loadData() {
    if (dataLoader != null && !"live".equals(pvEnter)) {
      // The 21 here matches the follow adapter's max count set in initAdapters.
      dataLoader.loadFollowList(0, 21, UserSessionManager.getInstance().getUid());
    }
    if (this.presenter != null) {
      this.presenter.loadContacts();
    }
    loadNewcomerData();
    loadOrderData();
  }



  public void loadNewcomerData() {
    NewcomerManager.INSTANCE.fetchInfo().subscribe(new Action1<JsonModelParser<NewcomerInfoModel>>() {
      @Override
      public void call(JsonModelParser<NewcomerInfoModel> newcomerInfoModelModelParser) {
        // Only a successful parse with a non-null entity updates the header; any other result is
        // ignored.
        if (newcomerInfoModelModelParser.isSuccess && newcomerInfoModelModelParser.getResultEntity() != null) {
          headerManager.updateNewcomerInfo(newcomerInfoModelModelParser.getResultEntity());
        }
      }
    });
  }

  public void loadOrderData() {
    // Errors are only logged, so on failure setOrderVisibility is not called and the order entry
    // keeps its current state.
    OrderRepository.INSTANCE.fetchOrderEnterSwitch().subscribe(result -> handleOrderSwitch(result)
        , throwable -> IKLog.d("reqOrderData", throwable.toString()));
  }

  private void handleOrderSwitch(JsonModelParser result) {
    if (result.isSuccess && result.getResultEntity() != null) {
      headerManager.setOrderVisibility((OrderNotificationSwitchModel)result.getResultEntity());
    }
  }

  public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    // Pull refresh is re-checked whenever the scroll state changes, not on every scrolled pixel.
    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      if (pullRefresh == null) return;
      pullRefresh
          .setPullRefreshEnable(
              !recyclerView.canScrollVertically(-1)); //顶部的时候才允许下拉刷新
    }

    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
    }
  };



  /**
   * The spinner is closed on a fixed timer that does not depend on whether the loads started by
   * loadData have finished.
   */
  public PtrHandler ptrHandler = new PtrDefaultHandler() {
    @Override public void onRefreshBegin(PtrFrameLayout frame) {
      loadData();
      // 500ms 后结束刷新
      Subscription countSubscription =
          AndroidSchedulers.mainThread()
              .createWorker()
              .schedule(new Action0() {
                    @Override public void call() {
                      pullRefresh.finishRefresh();
                    }
                  }, 500,
                  TimeUnit.MILLISECONDS);

      presenter.addSubscription(countSubscription);
    }
  };


  /**
   * EventBus delivers this on the main thread, and only while the view is registered between
   * attach and detach.
   */
  public void onEventMainThread(ChatRefreshEvent event) {
    if (this.headerManager != null) {
      this.headerManager.onRefreshEvent(event);
    }
  }

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The guard prevents a second registration when the view is attached again.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    if (this.presenter != null) {
      // Paired with presenter.unregister in onDetachedFromWindow.
      this.presenter.register();
    }
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    if (this.presenter != null) {
      this.presenter.unregister();
    }
  }

  public void onEventMainThread(NetworkChangeEvent event) {
    updateNetworkState();
  }

  /**
   * The follow strip and divider become headers only when the user list is non-null and the total
   * is non-zero. For example, a total of 0 with a non-null list still removes them. The follow
   * adapter gets the new data in every case.
   */
  @Override public void onRelationshipChanged(UserRelationshipEntity relationshipEntity) {
    this.liveFollowAdapter.setDataList(relationshipEntity.users);
    this.liveFollowAdapter.setTotalCount(relationshipEntity.total);
    if (relationshipEntity.users != null
        && relationshipEntity.total != 0) {
      if (divider == null) {
        divider = new View(getContext());
        divider.setBackgroundColor(Color.parseColor("#f7f7f7"));
        divider.setLayoutParams(
            new ViewGroup.LayoutParams(-1, DensityUtils.dpToPx(getContext(), 10.0f)));
      }
      // Checking for the strip stops repeated non-empty results from inserting both headers again.
      if (!adapter.isHeaderView(followRecyclerView)) {
        // The divider goes in at index 0 first and the strip at index 0 after it, so the strip
        // ends up above the divider and above the other headers.
        adapter.insertHeader(divider, 0);
        adapter.insertHeader(followRecyclerView, 0);
        adapter.notifyDataSetChanged();
      }
    } else {
      adapter.removeHeader(divider);
      adapter.removeHeader(followRecyclerView);
      adapter.notifyDataSetChanged();
    }
    this.liveFollowAdapter.notifyDataSetChanged();
  }

  /**
   * Only notifies the adapter: a real position rebinds that one row, and -1 rebinds the whole
   * list.
   */
  @Override public void removeContactAt(int position) {
    if (position != -1) {
      this.adapter.notifyItemChanged(position);
    } else {
      this.adapter.notifyDataSetChanged();
    }
  }

  /**
   * Finds the contact in the adapter, removes its row and re-checks the empty footer. A null data
   * list or a contact that is not found (index below 0) changes nothing.
   */
  @Override public void updateContact(IChatContact contact) {
    if (this.adapter == null) {
      return;
    }
    if (this.adapter.getData() != null) {
      int pos = this.adapter.indexOfContact(contact);
      if (pos < 0) {
        return;
      }
      this.adapter.removeItem(pos);
      refreshEmptyFooter();
    }
  }

  /**
   * Builds the menu items in display order. Mark-read appears only when the unread count is above
   * zero; pin and delete appear for every peer except 100001. The dialog opens only when at least
   * one item exists, so peer 100001 with no unread messages gets no menu.
   */
  public final void showContactMenu(final IChatContact contact, final int position) {
    List<IMChatListConfirmDialog.ConfirmItem> items =
        new ArrayList<IMChatListConfirmDialog.ConfirmItem>();
    if (contact.getUnread_count() > 0) {
      IMChatListConfirmDialog.ConfirmItem clearItem =
          new IMChatListConfirmDialog.ConfirmItem();
      clearItem.text = AppContext.getString(R.string.o6);
      clearItem.listener = new IMChatListConfirmDialog.ItemChosenListener() {
        @Override public void onItemChosen(Dialog dlg, Object data) {
          Trackers.getInstance().sendTrackData(new TrackMessRead());
          presenter.clearUnread(contact, position);
          dlg.dismiss();
        }
      };
      items.add(clearItem);
    }
    if (contact.getPeer_id() != 100001) {
      IMChatListConfirmDialog.ConfirmItem topItem = new IMChatListConfirmDialog.ConfirmItem();
      // A top weight of 0 selects string o8 and any other weight selects o4; toggleTop is called
      // in both cases.
      if (contact.getTop_weight() == 0) {
        topItem.text = AppContext.getString(R.string.o8);
      } else {
        topItem.text = AppContext.getString(R.string.o4);
      }
      topItem.listener = new IMChatListConfirmDialog.ItemChosenListener() {
        @Override public void onItemChosen(Dialog dlg, Object data) {
          presenter.toggleTop(contact);
          dlg.dismiss();
        }
      };
      items.add(topItem);
      IMChatListConfirmDialog.ConfirmItem deleteItem =
          new IMChatListConfirmDialog.ConfirmItem();
      deleteItem.text =  AppContext.getString(R.string.o7);
      deleteItem.listener = new IMChatListConfirmDialog.ItemChosenListener() {
        @Override public void onItemChosen(Dialog dlg, Object data) {
          // relationModel is non-null only if the relation request from the long press returned
          // before this tap. Otherwise the contact is deleted directly, without the confirmation
          // path.
          if(!NullCheckUtil.isNull(relationModel) && relationModel.dm_error == 0){
            Trackers.getInstance().sendTrackData(new TrackMessDelete());
            confirmRemoveRelation(contact, relationModel);
          }else{
            removeContact(contact);
          }
          dlg.dismiss();
        }
      };
      items.add(deleteItem);
    }
    IMChatListConfirmDialog.ConfirmItem[] menu =
        new IMChatListConfirmDialog.ConfirmItem[items.size()];
    // toArray fills the presized array and returns it, so menu holds exactly the collected items.
    menu = items.toArray(menu);
    if (menu != null && menu.length > 0) {
      IMChatListConfirmDialog dialog = new IMChatListConfirmDialog(getContext(), menu);
      dialog.show();
    }
  }

  public final void removeContact(IChatContact contact) {
    this.presenter.deleteContact(contact);
  }

  /**
   * Shows a confirmation alert only when TimeFormatter.isSameDay says the stored timestamp is not
   * on the same day as now. Followed peers (relation "following" or "mutual") and all other peers
   * each have their own stored key. For example, deleting a followed contact for the first time
   * today shows the alert, and a second delete of a followed contact later that day goes straight
   * through.
   */
  public final void confirmRemoveRelation(final IChatContact contact, UserRelationModel relationModel) {
    final long nowTime = System.currentTimeMillis();
    String key = "today_first_delete_focus";
    long firstDeleteFocus =
        PreferenceStore.ofLong(key, 0L).get();
    long firstDeleteNoFocus = PreferenceStore.ofLong("today_first_delete_no_focus", 0L).get();
    boolean isFocus = relationModel.relation.equals("following") || relationModel.relation.equals(
        "mutual");
    // firstDeleteFocus is reused to hold whichever timestamp applies to this relation kind.
    firstDeleteFocus = isFocus ? firstDeleteFocus : firstDeleteNoFocus;
    if (TimeFormatter.isSameDay(nowTime, firstDeleteFocus)) {
      removeContact(contact);
    }
    else {
      DialogHelper.showAlert(getContext(), null,
          AppContext.getString(isFocus ? R.string.a8d : R.string.a8e),
          AppContext.getString(R.string.a93),
          AppContext.getString(R.string.a8b),
          new InkeAlertDialog.OnAlertButtonClickListener() {
            // The right button only closes the alert; nothing is deleted.
            @Override public void onRightClick(InkeAlertDialog dialog) {
              dialog.dismiss();
            }

            @Override public void onLeftClick(InkeAlertDialog dialog) {
              // Without a network the left button only shows a toast and leaves the alert open for
              // another try.
              if (!Network.isNetworkAvailable(getContext())) {
                ToastUtils.show(getResources().getString(R.string.t0));
              } else {
                presenter.deleteContact(contact);
                dialog.dismiss();
              }
            }
          });
      // The timestamp is saved when the alert is shown, not when the user confirms, so cancelling
      // still suppresses the alert for the rest of that day.
      PreferenceStore.LongStore longPreference =
          PreferenceStore.ofLong(
              isFocus ? key : "today_first_delete_no_focus", 0L);
      longPreference.set(nowTime);
    }
  }

  /**
   * If this runs before initAdapters, the view is kept in footView but never appended, because
   * initAdapters does not read footView.
   */
  public void setFootView(View view) {
    this.footView = view;
    if (view != null && this.adapter != null) {
      this.adapter.appendFooter(view);
      this.adapter.notifyDataSetChanged();
    }
  }

  /**
   * Headers start as the guide view (when shown) followed by the entry panel; the follow strip is
   * inserted above them later. The null check keeps an existing chat adapter, but the follow
   * adapter is recreated on every call.
   */
  public final void initAdapters() {
    {
      if (adapter == null) {
        adapter = new IMChatListAdapter(this.getContext(), forwardingItemListener());
        // shouldHideGuide is a public hook that returns false here, so without an override
        // PushGuideManager alone decides whether the guide shows.
        if (!shouldHideGuide() && PushGuideManager.shouldShowGuide(PushGuideManager.GuideType.IMCHATLIST)) {
          guideTopView = PushGuideManager.createTopView(getContext(), () -> dismissGuide());
          adapter.appendHeader(guideTopView);
        }
        adapter.appendHeader(headerManager.getView());
        recyclerView.setAdapter(adapter);
        // The observer re-checks the empty footer after full changes, insertions and removals, so
        // the empty view follows the data without explicit calls.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
          @Override public void onChanged() {
            refreshEmptyFooter();
          }

          @Override public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshEmptyFooter();
          }

          @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshEmptyFooter();
          }
        });
      }
    }

    {
      this.liveFollowAdapter = new LiveFollowListAdapter(this.getContext());
      // Limits the strip to 21 entries, the same count loadData requests.
      this.liveFollowAdapter.setMaxCount(21);
      this.followRecyclerView.setAdapter(this.liveFollowAdapter);
    }

  }

  /**
   * Looks up itemListener at call time, since init runs before field initializers assign it.
   */
  private IMChatListAdapter.OnItemClickListener forwardingItemListener() {
    return new IMChatListAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, IChatContact item, int pos, int actionPosition) {
        itemListener.onItemClick(view, item, pos, actionPosition);
      }

      @Override
      public void onItemLongClick(View view, IChatContact item, int pos, int actionPosition) {
        itemListener.onItemLongClick(view, item, pos, actionPosition);
      }
    };
  }

  /**
   * Called by the guide view's close callback and removes only the guide header.
   */
  private void dismissGuide(){
    adapter.removeHeader(guideTopView);
  }

  @Override public void markRefreshed() {

  }

  /**
   * The same flag is passed to ChatEntryPanel in initFollowList.
   */
  public boolean shouldHideGuide() {
    return false;
  }

  /**
   * Builds the entry panel from layout v3 and creates the follow strip as a horizontal list padded
   * 15 dp on each side. The strip is not placed anywhere until onRelationshipChanged inserts it as
   * a header.
   */
  public final void initFollowList() {
    View v = FrameLayout.inflate(this.getContext(), R.layout.v3, null);
    headerManager = new ChatEntryPanel(this.getContext(), v, shouldHideGuide());

    followRecyclerView = new RecyclerView(this.getContext());
    int padding = DensityUtils.dpToPx(this.getContext(), 15);
    followRecyclerView.setPadding(padding, 0, padding, 0);
    LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
    followRecyclerView.setLayoutManager(manager);
    followRecyclerView.setBackgroundColor(AppContext.getResources().getColor(R.color.white));
  }

  /**
   * The empty view is given the full screen width so that it spans the list when used as a footer.
   */
  public final void refreshEmptyFooter() {
    if (emptyView == null) {
      emptyView =
          LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.v5, null);
      ViewGroup.LayoutParams lp =
          new ViewGroup.LayoutParams(DensityUtils.getScreenWidth(getContext()),
              ViewGroup.LayoutParams.WRAP_CONTENT);
      emptyView.setLayoutParams(lp);
    }
    // Counts content rows as all items minus headers and footers. For example, 5 items with 2
    // headers and 3 footers leave 0 rows, so the empty view is inserted as the first footer, ahead
    // of the foot view.
    if (adapter.getItemCount() - adapter.getHeaderCount() - adapter.getFooterCount()
        == 0) {
      // The membership checks stop the empty view being added twice or removed when it is not
      // there.
      if (!adapter.isFooterView(emptyView)) {
        adapter.insertFooter(emptyView, 0);
      }
    } else {
      if (adapter.isFooterView(emptyView)) {
        adapter.removeFooter(emptyView);
      }
    }
  }

  /**
   * Ignored until initAdapters has created the adapter.
   */
  @Override public void setData(List<IChatContact> msgs) {
    IKLog.i(TAG,
        "setData: " + ((msgs == null) ? "null" : String.valueOf(msgs.size())));
    if (adapter == null) {
      return;
    }

    // An empty or null list clears the adapter instead of being passed to setData; both paths then
    // update the empty footer.
    if (ListUtils.isEmpty(msgs)) {
      adapter.clear();
      refreshEmptyFooter();
      return;
    }
    adapter.setData(msgs);
    refreshEmptyFooter();
  }

  @Override public void onNoticeReceived(String content) {

  }

  public IMChatListAdapter.OnItemClickListener itemListener = new IMChatListAdapter.OnItemClickListener() {
    @Override
    public void onItemClick(View view, IChatContact item, int pos, int actionPosition) {

      // Taps that ClickUtils.isFastClick flags within its 500 ms window are dropped.
      if (ClickUtils.isFastClick(500, view)) return;
      if (item == null) {
        return;
      }
      UserModel ub = IMChatContactEntity.getContact_user_bean(item);
      openUserProfile(ub, item, pos);
    }

    @Override
    public void onItemLongClick(View view, IChatContact item, int pos, int actionPosition) {
      TrackMessAction action = new TrackMessAction();
      Trackers.getInstance().sendTrackData(action);

      // Clearing first stops a delete tapped before the new relation arrives from using the
      // previous peer's relation.
      relationModel = null;
      UserInfoCtrl.getImpl().getUserRelation(relationCallback, item.getPeer_id());
      // The menu opens at once without waiting for the relation request, so delete may still see
      // relationModel as null.
      showContactMenu(item, pos);
    }
  };

  /**
   * A failure leaves relationModel null, so a later delete removes the contact without the daily
   * confirmation.
   */
  public FollowCallbacks.FollowCallback relationCallback = new FollowCallbacks.FollowCallback() {
    @Override
    public void onSuccess(UserRelationModel userRelationModel) {
      if (userRelationModel != null && userRelationModel.dm_error == 0) relationModel = userRelationModel;
    }

    @Override
    public void onFailure(int i, String s) {

    }
  };

  /**
   * Must be called after init, because liveFollowAdapter is created in initAdapters.
   */
  public void setChangeTabCallback(IMChatView.TabChangeListener listener) {
    this.liveFollowAdapter.setClickListener(listener);
  }
}
