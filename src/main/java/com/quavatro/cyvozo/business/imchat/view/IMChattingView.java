/*
 * Drives a one-to-one chat screen: it inflates a layout, binds a message list and an input bar
 * with emoji and gift panels, and pushes user actions into a ChatMessagePresenter, which calls
 * back into the listener methods here with loaded or sent messages. onViewHidden performs the
 * whole setup in a fixed order, because the image loader and the view fields must exist before the
 * adapter is built and the presenter starts loading. Pushes arrive through two EventBus instances
 * and an OrderEventHub observer, registered in onAttachedToWindow and removed in
 * onDetachedFromWindow together with activity-scoped view model observers. Shared fields such as
 * keyboardVisible, blacklisted, pendingBlockTip and emojiIconRes tie the keyboard, panel, resume
 * and blacklist handling together.
 */
package com.quavatro.cyvozo.business.imchat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvivo.starstar.R;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.common.ui.dialog.IkAlertDialog;
import com.galleza.common.ui.dialog.IkBottomSheetDialog;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.chatdata.entity.MessageSorter;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqContinueGiftEndParam;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatEmoticonContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageAudioContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageGiftContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageImageContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageTextContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatPrivatePhotoContent;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;
import com.quavatro.cyvozo.business.imchat.model.EmoticonsItemModel;
import com.quavatro.cyvozo.business.imchat.ui.dialogs.IMChatMsgOperDialog;
import com.quavatro.cyvozo.business.imchat.ui.dialogs.IMScanImageDialog;
import com.quavatro.cyvozo.business.imchat.ui.messages.MessageHolders;
import com.quavatro.cyvozo.business.imchat.ui.messages.MessageInputView;
import com.quavatro.cyvozo.business.imchat.ui.messages.MessagesListAdapter;
import com.quavatro.cyvozo.business.imchat.ui.messages.MessagesListView;
import com.quavatro.cyvozo.business.imchat.ui.view.EmojiconView;
import com.quavatro.cyvozo.business.imchat.ui.view.voice.MessageVoiceButton;
import com.quavatro.cyvozo.business.imchat.viewmodel.EmoticonsViewModel;
import com.quavatro.cyvozo.business.main.order.ui.ChatOrderStatusViewPager;
import com.quavatro.cyvozo.business.main.order.viewmodel.ChatOrderViewModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.emoji.model.Emojicon;
import com.quavatro.cyvozo.common.widget.keyboard.widget.KPSwitchPanelLinearLayout;
import com.quavatro.cyvozo.common.widget.keyboard.widget.KPSwitchRootLinearLayout;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.log.LegacyTrackers;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.pelvonia.amino.network.Network;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.user.UserRelationModel;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessTool;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayFirstRecharge;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.cyvozo.user.skill.activity.SkillAlbumPreviewActivity;

import con.quavatro.cyvozo.user.album.model.PrivateAlbumItemModel;
import con.quavatro.cyvozo.user.album.model.PrivateAlbumUrlModel;
import con.quavatro.cyvozo.user.album.view.PrivateAlbumSelectDialog;
import con.quavatro.cyvozo.user.album.viewmodel.PrivateAlbumViewModel;

import app.album.api.ChatTrackersKt;
import app.album.cache.AlbumUrlCache;
import app.prinolia.PrinoLiaCallbacks;
import gift.send.GiftSendRequest;
import lib.gift.module.wall.event.GiftWallHideEvent;
import app.util2.DensityUtils;
import app.context.util.ContextUtil;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import modules.base.common.kit.app.utils.ListUtils;
import app.util2.StringUtils;
import app.imchat.emoticon.ChatMessageListView;
import app.imchat.emoticon.ChatMessageView;
import module.main.core.business.chat.album.PrivateAlbumRefreshChatEvent;
import app.chat.message.NullCheckUtil;
import com.quavatro.cyvozo.business.imchat.event.IMChatMessageEvent;
import chat.manager.CurrentUserManager;
import com.quavatro.cyvozo.business.imchat.entity.MessageInfo;
import app.chat.greet.ChatMessagePresenter;
import com.quavatro.cyvozo.business.imchat.ui.commons.ImageLoader;
import app.imchat.emoticon.ui.message.view.base.contract.ChatMessageItem;
import app.core.base.chat.emoticon.loader.check.ImageFileChecker;
import com.quavatro.cyvozo.business.imchat.ui.utils.BitmapUtils;
import com.quavatro.cyvozo.business.imchat.ui.view.voice.MessageVoiceListener;
import app.track.order.OrderEventHub;
import app.order.model.OrderStatusChangeModel;
import app.track.music.RoomTrackEventsKt;
import app.audio.club.link.DialogUtils;
import app.live.model.RoomKey;
import app.user.PhoneBindHelper;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.common.core.photo.selector.PhotoPicker;
import app.login.UserSessionManager;
import app.room.model.RangeHolder;
import app.fresco.util.FrescoLoader;
import app.fresco.util.ImageUrlUtils;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.sharesender.ShareSender;
import app.ui.common.service.follow.FollowCallbacks.FollowStatusListener;
import app.ui.common.service.follow.FollowCallbacks.FollowCallback;
import app.permission2.AlertDialogUtils;
import app.permission2.PermissionHelper;
import f.n.c.analytics.Analytics;
import app.util2.ProfileViewHelper;
import com.quavatro.cyvozo.business.audio.util.InKeUtil;
import com.quavatro.cyvozo.base.ui.view.TipPopup;
import app.ui.dialog.DialogHelper;
import app.panel.util.KeyboardUtils;
import module.main.core.widget.view.keyboard.util.PanelSwitchUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import kotlin.Pair;

import rx.Subscription;

/**
 * Implements the presenter's view callbacks, the input bar's submit listener, click handling for
 * the input bar buttons and the follow view, and the gift panel callbacks; most of these
 * implementations forward to the presenter or the adapter.
 */
public class IMChattingView extends CyvoZoBaseView implements ChatMessageListView, MessageInputView.InputListener, View.OnClickListener, PrinoLiaCallbacks {
    /**
     * Maximum bubble size for image messages, in pixels, evaluated once when the class is
     * initialized from the application context; resizeImage scales any larger image to fit inside
     * these bounds.
     */
    public static final float MAX_IMAGE_HEIGHT = DensityUtils.dp2px(AppContext.getContext(), 233.0f);
    public static final float MAX_IMAGE_WIDTH = DensityUtils.dp2px(AppContext.getContext(), 175.0f);
    /**
     * Lower bound for the scaled side in resizeImage, so a very wide or very tall image keeps at
     * least this size on its short side.
     */
    public static final float MIN_IMAGE_SIZE = DensityUtils.dp2px(AppContext.getContext(), 50.0f);
    public static MessageInfo currentAudioMessage;
    public ImageLoader imageLoader;
    /**
     * Holds every UiMessageEntity shown on screen; created in initMessagesList and used for the
     * duplicate checks by message id and seq id in the load callbacks.
     */
    public MessagesListAdapter<UiMessageEntity> messagesAdapter;
    public EmojiconView emojiconView;
    public EmoticonsViewModel emoticonsViewModel;
    /**
     * Updated by the keyboard listener from initKeyboardPanel; onBackPressed and togglePanel read
     * it to decide whether to hide the keyboard or to remember that it was up.
     */
    public boolean keyboardVisible;
    /**
     * Copied from ViewParam.peerType; 0 hides the input bar and panel and uses the empty view,
     * while any other value enables sending, the follow lookup and avatar taps.
     */
    public int peerType = 0;
    /**
     * Lets onResumed skip loading new messages on the first resume, because attachPresenter
     * already starts the first-screen load.
     */
    public boolean firstResume = true;
    public String pvManner = "";
    public boolean dialogMode;
    /**
     * blacklisted holds the latest blacklist state; pendingBlockTip defers the blocked dialog
     * until the next onResumed when the change arrives through a RangeHolder event.
     */
    public boolean blacklisted;
    public boolean pendingBlockTip;
    public KPSwitchRootLinearLayout rootLayout;
    public SwipeRefreshLayout refreshLayout;
    public MessagesListView messagesListView;
    public View clickView;
    public MessageInputView inputView;
    public KPSwitchPanelLinearLayout panelLayout;
    public UserModel chatUser;
    public TextView titleView;
    public TextView followView;
    public ImageView personView;
    public ConstraintLayout toolbarLayout;
    public IMGiftView giftView;
    public ChatOrderStatusViewPager orderStatusPager;
    /**
     * Drawable id currently shown on the emoji button; togglePanel and the keyboard listener
     * compare it with R.drawable.k0 to switch back to R.drawable.fv once the keyboard appears.
     */
    public int emojiIconRes;
    /**
     * Keyboard state saved when the gift panel opens, so that leaving the gift panel through the
     * emoji button can bring the keyboard back.
     */
    public boolean keyboardWasVisible;
    public View emptyView;
    public ChatOrderViewModel chatOrderViewModel;
    public PrivateAlbumViewModel privateAlbumViewModel;
    public String followFrom = "";
    /**
     * Current uid as a string, filled in onViewHidden; while it is "0" the voice-read click sends
     * no request, and the adapter and long-press handler compare sender ids against it.
     */
    public String myUid = "0";
    /**
     * Maps an image's imageUrl key to the last non-empty url seen for it, so a later bind that
     * passes an empty url still finds the image.
     */
    public final Map<String, String> imageUrlCache = new HashMap<>();

    public IMChattingView(Context context) {
        super(context);
    }

    public IMChattingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Observer for the order status LiveData. A non-empty list inflates the order pager from its
     * ViewStub on first use, or finds the already inflated pager when the stub is gone, and places
     * the refresh layout below it (rule 3 is RelativeLayout.BELOW); an empty list only hides an
     * existing pager.
     */
    private void showChatOrderStatus(List orderStatusList) {
        if (!orderStatusList.isEmpty()) {
            if (this.orderStatusPager == null) {
                ViewStub orderStatusStub = this.findViewById(R.id.vsChatOrderStatus);
                if (orderStatusStub == null) {
                    this.orderStatusPager = this.findViewById(R.id.chatOrderStatusViewPager);
                } else {
                    this.orderStatusPager = (ChatOrderStatusViewPager) orderStatusStub.inflate();
                }
                ((RelativeLayout.LayoutParams) this.refreshLayout.getLayoutParams()).addRule(3, this.orderStatusPager.getId());
            }
            // Requires chatUser to be set, since the data is bound to this peer's id.
            this.orderStatusPager.setData(this.chatUser.id, orderStatusList);
        } else if (this.orderStatusPager != null) {
            this.orderStatusPager.setVisibility(GONE);
        }
    }

    /**
     * Receives the payment-required flag from the private album view model; only true calls the
     * share sender, with the same "mess"/"no_money" arguments the first-recharge dialog uses.
     */
    private void handleNoMoney(Boolean isFirst) {
        if (isFirst) {
            ServiceLocator.get(ShareSender.class).sendText(getContext(), "mess", "no_money");
        }
    }

    private void handleEmoticonSearch(Pair result) {
        this.inputView.showEmoticonResults(result);
    }

    /**
     * Handles a tap on a private photo bubble, guarded by ClickUtils against repeated taps and by
     * a non-null sender. Unlock state comes from AlbumUrlCache: a shown entry opens the preview
     * with that single url, a hidden one opens the pay-to-unlock dialog, and a cache miss posts
     * PrivateAlbumRefreshChatEvent so the list rebinds. Any exception in this path is caught and
     * only logged.
     */
    private void onPrivatePhotoClick(View view, UiMessageEntity messageEntity) {
        if (ClickUtils.isValidClick(view) && messageEntity.getMsgUiUser() != null) {
            try {
                PrivateAlbumUrlModel model = AlbumUrlCache.getCachedUrl(messageEntity.getPrivatePhotoId());
                if (model != null) {
                    if (model.getShow()) {
                        ArrayList<String> needShowImages = new ArrayList<>();
                        needShowImages.add(model.getUrl());
                        SkillAlbumPreviewActivity.Companion.launch(getContext(), needShowImages, 0, "type_preview");
                    } else {
                        IkAlertDialog.Builder builder = new IkAlertDialog.Builder(getContext());
                        builder.setTitle("付费解锁");
                        builder.setMessage(AppContext.getFormatString(R.string.ba, messageEntity.getPrivatePhotoPrice()));
                        // Cancel only records tracking; unlock calls paymentPrivateAlbum, whose
                        // paid id comes back through getPaidIdData observed in setupSubscribes.
                        builder.setNegativeButton("取消", (dialog, which) -> {
                            onPrivatePhotoCancel(messageEntity, dialog, which);
                        });
                        builder.setPositiveButton("解锁", (dialog, which) -> {
                            onPrivatePhotoUnlock(messageEntity, dialog, which);
                        });
                        builder.show();
                        ChatTrackersKt.trackSecretPicOrderShow(chatUser.id, messageEntity.getPrivatePhotoId());
                    }
                } else {
                    de.greenrobot.event.EventBus.getDefault().post(new PrivateAlbumRefreshChatEvent());
                }
            } catch (Exception e) {
                IKLog.e("parseInt error");
            }
        }
    }

    /**
     * Wires the activity-scoped view models only when the context is a FragmentActivity; otherwise
     * the three view model fields stay null. After registering the observers it requests the order
     * list for the current peer, when known, and the private album visibility flag that
     * openAlbumPicker later reads.
     */
    private void setupSubscribes(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            // These view models are scoped to the activity, so they and their LiveData outlive
            // this view. The observers below are also removed explicitly in onDetachedFromWindow.
            this.chatOrderViewModel = new ViewModelProvider(activity).get(ChatOrderViewModel.class);
            this.privateAlbumViewModel = new ViewModelProvider(activity).get(PrivateAlbumViewModel.class);
            this.emoticonsViewModel = new ViewModelProvider(activity).get(EmoticonsViewModel.class);

            chatOrderViewModel.getOrderStatusList()
                    .observe(activity, this::showChatOrderStatus);
            privateAlbumViewModel.getPaidIdData()
                    .observe(activity, id -> {
                        if (id > 0) {
                            IKLog.d("ChatAlbumUtilTag", "getPayResultData() key = " + id + " thread = " + Thread.currentThread().getName());
                            AlbumUrlCache.removeCachedUrl(id);

                            de.greenrobot.event.EventBus.getDefault().post(new PrivateAlbumRefreshChatEvent());
                        }
                    });
            privateAlbumViewModel.getPaymentRequiredData()
                    .observe(activity, this::handleNoMoney);
            emoticonsViewModel.getResults().observe(activity, this::handleEmoticonSearch);
            if (chatUser != null) {
                this.chatOrderViewModel.getChatOrderStatusList(chatUser.id);
            }
            this.privateAlbumViewModel.getUserPrivateAlbumShow();
        }
    }

    /**
     * Menu callback from openAlbumPicker: item 0 opens the private album picker, item 1 opens the
     * regular multi-photo picker, and the menu is dismissed for every index, including any other
     * value.
     */
    private void onAlbumSourceSelected(DialogInterface dialog, int which) {
        if (which == 0) {
            if (getContext() instanceof FragmentActivity) {
                ChatTrackersKt.trackSecretPicChoiceShow(chatUser.id);
                PrivateAlbumSelectDialog.Companion.show(((FragmentActivity) getContext()).getSupportFragmentManager(), this::onPrivateAlbumSelected);
            }
        } else if (which == 1) {
            PhotoPicker.pickMultiple((Activity) getContext(), 3, 9, (result) -> {
                IMChattingView.this.sendImages(result);
            });
        }
        dialog.dismiss();
    }

    /**
     * Called from the Runnable that onSubmit posts, so sending happens on a later pass of the main
     * looper rather than inside the submit callback.
     */
    private void sendTextAsync(CharSequence text) {
        this.sendText(text);
    }

    /**
     * Builds an emoticon message from the item's origin data (webp, gif, width, height) and sends
     * it with type code 13; the caller is the EmoticonsCallback installed in initViews.
     */
    public final void sendEmoticon(EmoticonsItemModel emoticonsItemModel) {
        IMChatContent message = new IMChatContent();
        IMChatEmoticonContent emoticonContent = new IMChatEmoticonContent();
        emoticonContent.setWebp(emoticonsItemModel.getOrigin().getWebp());
        emoticonContent.setGif(emoticonsItemModel.getOrigin().getGif());
        emoticonContent.setW(emoticonsItemModel.getOrigin().getW());
        emoticonContent.setH(emoticonsItemModel.getOrigin().getH());
        message.emoticon_content = emoticonContent;
        this.presenter.sendMessage(message, 13);
    }

    /**
     * From the second resume on, each return to the screen pulls messages that arrived while it
     * was away. A blocked tip deferred by a RangeHolder event is shown once here and the flag is
     * cleared.
     */
    @Override
    public void onResumed() {
        super.onResumed();
        if (!this.firstResume) {
            this.presenter.loadNewMessages();
        }

        this.firstResume = false;
        if (this.pendingBlockTip) {
            this.showBlockedTip();
            this.pendingBlockTip = false;
        }

    }

    @Override
    public void deleteMessage(ChatMessageItem item) {
        // The cast assumes the presenter only passes entities that are UiMessageEntity instances.
        this.messagesAdapter.delete((UiMessageEntity) item);
    }

    @Override
    public void deleteMessageBySeqId(long seqId) {
        this.messagesAdapter.deleteBySeqId(seqId);
    }

    @Override
    public void setClickable2(boolean flag) { }

    @Override
    public void showLoading2() {}

    @Override
    public void sendContinueEnd(ReqContinueGiftEndParam endParam) { }

    /**
     * Forwards gift metadata to the adapter when it exists; calls arriving before initMessagesList
     * are dropped.
     */
    @Override
    public void setGiftListModels(ArrayList<GiftModel> giftModels) {
        if (this.messagesAdapter != null) {
            this.messagesAdapter.setGitModles(giftModels);
        }

    }

    public final void notifyAdapter() {
        if (this.messagesAdapter != null) {
            this.messagesAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns true when the back press was consumed. Priority: an open keyboard is hidden first;
     * then an open gift panel is closed through togglePanel; then an open emoji panel is hidden
     * and the emoji icon reset to fv; anything else returns false so the caller handles back.
     */
    public boolean onBackPressed() {
        if (this.keyboardVisible) {
            KeyboardUtils.hideKeyboard(this.inputView.getInputEditText(), this.getContext());
            return true;
        } else if (this.panelLayout.getVisibility() == View.VISIBLE) {
            if (this.giftView.getVisibility() == View.VISIBLE) {
                this.togglePanel(this.inputView.getGiftButton().getId(), false);
                return true;
            } else if (this.emojiconView.getVisibility() == View.VISIBLE) {
                this.panelLayout.setVisibility(GONE);
                this.inputView.getEmojiBtn().setImageResource(R.drawable.fv);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Rejects empty input and input longer than 200 characters (a 201-character text shows a toast
     * and returns false); otherwise posts the send and returns true at once, before the message is
     * actually sent.
     */
    @Override
    public boolean onSubmit(CharSequence input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        if (input.length() > 200) {
            IKLog.d("私信发送txt字数超过200", input.length());

            ToastUtils.showToastRes(R.string.o_);
            return false;
        } else {
            IKLog.d("私信发送txt，post！！！");
            this.post(() -> {
                sendTextAsync(input);
            });
            return true;
        }
    }

    /**
     * Looks up the views of the inflated layout and configures them by mode; it must run after
     * setContentView and after dialogMode, peerType and chatUser are read in onViewHidden, because
     * every branch depends on them.
     */
    public final void initViews() {
        this.rootLayout = this.findViewById(R.id.chat_root);
        this.refreshLayout = this.findViewById(R.id.swipe_refresh);
        this.messagesListView = this.findViewById(R.id.messagesList);
        this.clickView = this.findViewById(R.id.chat_click_view);
        this.inputView = this.findViewById(R.id.chat_input);
        // Backspace resets any emoticon search results, a picked emoticon is sent as a message,
        // and typed text starts a search only while the emoticons switch equals 1 and the view
        // model exists.
        this.inputView.setEmoticonsCallback(new EmoticonsCallback() {
            @Override
            public void onBackspaceClick() {
                if(emoticonsViewModel != null) {
                    emoticonsViewModel.resetResults();
                }
            }

            @Override
            public void onEmoticonSelected(EmoticonsItemModel emoticonsItemModel) {
                sendEmoticon(emoticonsItemModel);
            }

            @Override
            public void onEmoticonTextSelected(String emoticonsText) {
                if(emoticonsViewModel != null && SwitchConfigManager.INSTANCE.getEmoticonsSwitch() == 1) {
                    emoticonsViewModel.getSearchEmoticonsResult(emoticonsText);
                }
            }
        });
        this.panelLayout = this.findViewById(R.id.panel_root);
        this.emojiconView = this.findViewById(R.id.emoji_view);
        this.giftView = this.findViewById(R.id.gift_view);
        ImageView back = this.findViewById(R.id.ivBack);
        this.titleView = this.findViewById(R.id.tvTitle);
        this.followView = this.findViewById(R.id.tvFollow);
        this.personView = this.findViewById(R.id.ivPerson);
        this.toolbarLayout = this.findViewById(R.id.clToolbar);
        this.followView.setOnClickListener(this);
        this.refreshLayout.setOnRefreshListener(this.refreshListener);
        this.refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Dialog mode restyles the toolbar and hides the follow and profile buttons; only
        // full-screen mode wires the profile button to onPersonClick.
        if (this.dialogMode) {
            this.toolbarLayout.setBackground(ContextCompat.getDrawable(AppContext.getApplication(), R.drawable.r5));
            this.followView.setVisibility(GONE);
            this.personView.setVisibility(GONE);
        } else {
            this.personView.setOnClickListener(v -> onPersonClick(v));
        }

        // For a non-zero peer the title starts as a default string and becomes the peer's nickname
        // when chatUser is known; peerType 0 uses a fixed title and is the only branch that finds
        // the empty view used by updateEmptyState.
        if (this.peerType != 0) {
            String title = AppContext.getString(R.string.h8);
            if (this.chatUser != null) {
                title = InKeUtil.getNickName(this.chatUser.nick, this.chatUser.id);
            }

            this.titleView.setText(title);
            this.updateTitle();
        } else {
            this.emptyView = this.findViewById(R.id.list_emptyview);
            if (this.dialogMode) {
                this.titleView.setText("系统消息");
            } else {
                this.titleView.setText("系统消息");
                this.personView.setVisibility(GONE);
            }
        }

        // A press on the overlay schedules, 50 ms later, restoring the input row, clearing focus
        // in dialog mode, and hiding both panel and keyboard. Returning false leaves the event
        // unconsumed so normal touch handling continues.
        this.clickView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    IMChattingView.this.clickView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IMChattingView.this.inputView.getInputPanel().setVisibility(VISIBLE);
                            if (IMChattingView.this.dialogMode && IMChattingView.this.inputView.getInputEditText() != null) {
                                IMChattingView.this.inputView.getInputEditText().clearFocus();
                            }

                            PanelSwitchUtils.hidePanelAndKeyboard(IMChattingView.this.panelLayout, IMChattingView.this.inputView.getInputEditText());
                        }
                    }, 50L);
                }

                return false;
            }
        });
    }
    public final void updateTitle() {}

    /**
     * Closes any panel and the keyboard before opening the peer's profile; with no chatUser it
     * only closes them.
     */
    private void onPersonClick(View view) {
        PanelSwitchUtils.hidePanelAndKeyboard(IMChattingView.this.panelLayout, IMChattingView.this.inputView.getInputEditText());
        if (chatUser == null) {
            return;
        }
        DMGT.openUserHomeByModel(getContext(), chatUser, true, "private_msg");
    }

    /**
     * Follow flow: without network it shows a toast, with no peer or a failed login check it does
     * nothing, and otherwise the follow button is hidden immediately and a tracking event is sent
     * before followUser is called. The listener given to followUser has empty callbacks.
     */
    public void onFollowClick() {
        if (!Network.isNetworkAvailable(this.getContext())) {
            ToastUtils.showToast(this.getResources().getString(R.string.t0));
        } else if (this.chatUser == null) {
        } else if (!(UserSessionManager.getInstance().checkLogin(this.getContext()))) {
        } else {
            UserModel current = UserSessionManager.getInstance().getCurrentUserModel();
            if (current != null) {
                this.followView.setVisibility(GONE);
                // In dialog mode the event carries room context: trace type "2" when pv_manner is
                // "record", else "1"; target type "liver" when the current live's creator is this
                // peer, else "user"; with no current live the room id is empty and the live type
                // is "live".
                if (this.dialogMode) {
                    String traceType = "record".equals(pvManner) ? "2" : "1";
                    String liveType;
                    String roomId;
                    String to_type;
                    LiveModel currentLive = RoomManager.ins().currentLive;
                    if (currentLive != null) {
                        roomId = currentLive.id;
                        to_type = "user";
                        if (currentLive.creator != null && currentLive.creator.id == this.chatUser.id) {
                            to_type = "liver";
                        }
                        liveType = currentLive.live_type;
                    } else {
                        roomId = "";
                        to_type = "user";
                        liveType = "live";
                   }

                    LegacyTrackers.sendFollowAction(this.chatUser.id, this.followFrom, "1", roomId, traceType, to_type, "", liveType);
                } else {
                    LegacyTrackers.sendFollowAction(this.chatUser.id, this.followFrom, "1", "", "", "", "");
                }

                UserInfoCtrl.followUser(this.chatUser, new FollowStatusListener() {
                    @Override
                    public void onFollowStatus(boolean b) {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFail() {
                    }
                });
            }
        }
    }

    /**
     * Creates the adapter with myUid and the imageLoader built in onViewHidden, so both must be
     * set before this runs, then registers the long-press handler, the empty-state observer and
     * one click handler per child view id.
     */
    public final void initMessagesList() {
        MessageHolders holdersConfig = new MessageHolders();
        this.messagesAdapter = new MessagesListAdapter<>(this.myUid, holdersConfig, imageLoader);
        this.messagesAdapter.setOnMessageLongClickListener(new MessagesListAdapter.OnMessageLongClickListener<UiMessageEntity>() {
            @Override
            public void onMessageLongClick(UiMessageEntity message) {
                // Before the operations dialog opens, sender and receiver ids are filled from
                // whichever side matches myUid; a message with no user or user id reaches the
                // dialog unchanged.
                if (message != null && message.getMsgUiUser() != null && message.getMsgUiUser().getId() != null) {
                    if (IMChattingView.this.chatUser != null) {
                        if (message.getMsgUiUser().getId().equals(IMChattingView.this.myUid)) {
                            message.setSenderUid(IMChattingView.this.myUid);
                            message.setReceiverUid(String.valueOf(IMChattingView.this.chatUser.id));
                        } else {
                            message.setSenderUid(String.valueOf(IMChattingView.this.chatUser.id));
                            message.setReceiverUid(IMChattingView.this.myUid);
                        }
                    }
                }

                IMChattingView.this.showMessageOperDialog(message);
            }
        });
        this.messagesListView.setAdapter(this.messagesAdapter, false);
        // Each data change, insert or removal re-evaluates the empty view, so it follows the
        // adapter's item count without callers doing it.
        this.messagesAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                IMChattingView.this.updateEmptyState();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                IMChattingView.this.updateEmptyState();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                IMChattingView.this.updateEmptyState();
            }
        });
        this.messagesAdapter.registerViewClickListener(R.id.messageUserAvatar, new MessagesListAdapter.OnMessageViewClickListener<UiMessageEntity>() {
            @Override
            public void onMessageViewClick(View v, UiMessageEntity rmMessage) {
                // System conversations (peerType 0) ignore avatar taps; an id that fails to parse
                // or is not positive is also ignored.
                if (peerType == 0) {
                    return;
                }
                int id = 0;
                try {
                    id = Integer.parseInt(rmMessage.getMsgUiUser().getId());
                } catch (Exception e) {}

                if (id > 0) {
                    DMGT.openUserHomeFrom(IMChattingView.this.getContext(), id, "2");
                }

            }
        });
        this.messagesAdapter.registerViewClickListener(R.id.imchat_left_click, new MessagesListAdapter.OnMessageViewClickListener<UiMessageEntity>() {
            @Override
            public void onMessageViewClick(View v, final UiMessageEntity message) {
                // Voice bubble tap. The message id must parse as a long. When both a peer and a
                // real uid are known, the bubble is marked read locally first and then the read
                // report is sent; only a successful reply updates the stored status through the
                // presenter. The subscription is handed to the presenter so it is tracked with the
                // presenter's other work.
                long msgId = Long.parseLong(message.getMsgUiId());
                boolean errorParams;
                if (!NullCheckUtil.isNull(chatUser) && !myUid.equals("0")) {
                    errorParams = false;
                } else {
                    errorParams = true;
                }

                if (!errorParams) {
                    message.setVoiceUnRead(1);
                    Subscription voiceUnreadSubscription = IMChatNetManager.messageRead(msgId, IMChattingView.this.chatUser.id, Long.parseLong(myUid)).subscribe(new rx.functions.Action1<ApiResult<BaseModel>>() {
                        @Override
                        public void call(ApiResult<BaseModel> result) {
                            if (result.success) {
                                IMChattingView.this.presenter.updateStatus(message.getMsgUiId(), message.getMsgUiSeqId());
                            }

                        }
                    });
                    IMChattingView.this.presenter.addSubscription(voiceUnreadSubscription);
                }

            }
        });
        // The failure marker opens the presenter's resend dialog, the gift reminder opens the gift
        // panel with forceGift true so it stays open even when already showing, and a tapped image
        // opens the presenter's preview with the whole message list.
        this.messagesAdapter.registerViewClickListener(R.id.msg_fail, new MessagesListAdapter.OnMessageViewClickListener<UiMessageEntity>() {
            @Override
            public void onMessageViewClick(View v, UiMessageEntity rmMessage) {
                if (ClickUtils.isValidClick(v)) {
                    IMChattingView.this.presenter.showResendDialog(IMChattingView.this.getContext(), rmMessage);
                }
            }
        });
        this.messagesAdapter.registerViewClickListener(R.id.chatGiftRemind, new MessagesListAdapter.OnMessageViewClickListener<UiMessageEntity>() {
            @Override
            public void onMessageViewClick(View v, UiMessageEntity rmMessage) {
                if (ClickUtils.isValidClick(v)) {
                    IMChattingView.this.togglePanel(R.id.giftButton, true);
                }
            }
        });
        this.messagesAdapter.registerViewClickListener(com.rey.material.R.id.image, new MessagesListAdapter.OnMessageViewClickListener<UiMessageEntity>() {
            @Override
            public void onMessageViewClick(View v, UiMessageEntity rmMessage) {
                if (ClickUtils.isValidClick(v)) {
                    IMChattingView.this.presenter.showImagePreview(IMChattingView.this.getContext(), v, rmMessage, IMChattingView.this.messagesAdapter.getList());
                }
            }
        });
        // Private photo bubbles go through onPrivatePhotoClick, which resolves unlock state from
        // AlbumUrlCache.
        this.messagesAdapter.registerViewClickListener(R.id.privateImage, (v, message) -> {
            onPrivatePhotoClick(v, message);
        });
    }

    /**
     * Emoji panel keys write straight into the input field: backspace goes through
     * EmojiconView.sendBackspace and a tapped emoji is inserted with inputEmojicon.
     */
    public final void initEmojiconListeners() {
        this.emojiconView.setOnEmojiconBackspaceClickedListener(new EmojiconView.OnEmojiconBackspaceClickedListener() {
            @Override
            public void onBackspaceClicked() {
                EmojiconView.sendBackspace(IMChattingView.this.inputView.getInputEditText());
            }
        });
        this.emojiconView.setOnEmojiconClickedListener(new EmojiconView.OnEmojiconClickedListener() {
            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                EmojiconView.inputEmojicon(IMChattingView.this.inputView.getInputEditText(), emojicon);
            }
        });
    }

    /**
     * Attaches keyboard tracking to the activity with the root and panel layouts, so the context
     * must be an Activity. Each change stores keyboardVisible and redraws the list; when the
     * keyboard appears while the emoji button shows k0, the icon goes back to fv.
     */
    public final void initKeyboardPanel(MessageInputView inputEditor) {
        this.panelLayout.setIgnoreRecommendHeight(true);
        KeyboardUtils.attach((Activity) this.getContext(), this.rootLayout, this.panelLayout, new KeyboardUtils.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                IMChattingView.this.keyboardVisible = isShowing;
                IMChattingView.this.notifyAdapter();
                if (isShowing && IMChattingView.this.emojiIconRes == R.drawable.k0) {
                    IMChattingView.this.emojiIconRes = R.drawable.fv;
                    IMChattingView.this.inputView.getEmojiBtn().setImageResource(IMChattingView.this.emojiIconRes);
                }
            }
        });
    }

    /**
     * Attaches this view to the presenter first so its callbacks have a target. With a cached
     * current user the first screen loads at once; with only a uid the user info is fetched and
     * userInfoCallback repeats the same two steps; with uid 0 nothing loads.
     */
    public final void attachPresenter() {
        this.presenter.attachView(this);
        if (UserSessionManager.getInstance().getCurrentUserModel() != null) {
            this.presenter.updateUsers(this.chatUser, UserSessionManager.getInstance().getCurrentUserModel());
            this.presenter.loadFirstMessages();
        } else if (UserSessionManager.getInstance().getUid() != 0) {
            UserInfoCtrl.getUserInfo(this.userInfoCallback, UserSessionManager.getInstance().getUid()).subscribe();
        }
    }

    @Override
    public List<UiMessageEntity> getMessages() {
        return this.messagesAdapter.getList();
    }

    /**
     * Picks one of three outcomes from the clicked id and current visibility. Gift button: open
     * the gift panel when forced or when the gift view or panel is hidden, otherwise fall through
     * to closing. Emoji button: with the gift panel open, show the keyboard only if
     * keyboardWasVisible; with the emoji panel open, show the keyboard; otherwise open the emoji
     * panel. Any other id closes the panels and restores the input row.
     */
    public final void togglePanel(int clickedId, boolean forceGift) {
        boolean showKeyboard = false;
        boolean showEmoji = false;
        boolean showGift = false;
        if (clickedId != R.id.emojiButton) {
            if (clickedId == R.id.giftButton) {
                showGift = forceGift || this.giftView.getVisibility() != View.VISIBLE || this.panelLayout.getVisibility() != View.VISIBLE;
                if (showGift) {
                    RoomTrackEventsKt.trackGiftBoardShow();
                }
            }
        } else if (this.giftView.getVisibility() == View.VISIBLE && this.panelLayout.getVisibility() == View.VISIBLE
                ? this.keyboardWasVisible
                : this.emojiconView.getVisibility() == View.VISIBLE && this.panelLayout.getVisibility() == View.VISIBLE) {
            // From the gift panel the keyboard only comes back if it was up before; from the emoji panel it always does
            showKeyboard = true;
        } else {
            showEmoji = true;
        }

        // Opening gifts saves the keyboard state, hides the keyboard and input row, and sets the
        // emoji icon to k0 if the keyboard was up, else fv. Example: keyboard up, tap gift, then
        // tap emoji; the gift branch above takes keyboardWasVisible = true, so showKeyboard is set
        // and the keyboard returns with icon fv.
        if (showGift) {
            this.keyboardWasVisible = this.keyboardVisible;
            this.panelLayout.setVisibility(VISIBLE);
            this.emojiconView.setVisibility(GONE);
            this.giftView.setVisibility(VISIBLE);
            this.giftView.refresh2();
            this.inputView.getGiftButton().setSelected(true);
            this.inputView.getInputPanel().setVisibility(GONE);
            KeyboardUtils.hideKeyboard(this.inputView.getInputEditText(), this.getContext());
            if (this.keyboardWasVisible) {
                this.emojiIconRes = R.drawable.k0;
            } else {
                this.emojiIconRes = R.drawable.fv;
            }

            this.inputView.getEmojiBtn().setImageResource(this.emojiIconRes);
        } else {
            // Every non-gift outcome first closes the gift view and the whole panel and brings
            // back the input row; the emoji and keyboard branches then reopen only what they need.
            this.giftView.setVisibility(GONE);
            this.panelLayout.setVisibility(GONE);
            this.inputView.getGiftButton().setSelected(false);
            this.inputView.getInputPanel().setVisibility(VISIBLE);
            if (showEmoji) {
                this.panelLayout.setVisibility(VISIBLE);
                this.emojiconView.setVisibility(VISIBLE);
                this.giftView.setVisibility(GONE);
                KeyboardUtils.hideKeyboard(this.inputView.getInputEditText(), this.getContext());
                this.emojiIconRes = R.drawable.k0;
                this.inputView.getEmojiBtn().setImageResource(this.emojiIconRes);
            } else if (showKeyboard) {
                this.inputView.getInputEditText().requestFocus();
                KeyboardUtils.showKeyboard(this.inputView.getInputEditText(), this.getContext());
                this.emojiIconRes = R.drawable.fv;
                this.inputView.getEmojiBtn().setImageResource(this.emojiIconRes);
            }
        }

        // The list is redrawn after each toggle, as it is after each keyboard change.
        this.notifyAdapter();
    }

    /**
     * Maps a send result onto the list: the presenter builds the entity, status becomes 2 when the
     * send succeeded or the adapter already holds this seq id, in which case the row is replaced
     * and a gift tip requested; otherwise, with status 0, the message is appended with scrolling.
     * The input hint is reset either way, and a null info does nothing.
     */
    public void updateSentMessage(IChatMessage info, boolean isSuccess, long seqId) {
        int status = 0;
        IKLog.i("IMChattingView", "sendMessageNetCallback: 消息发送，更新UI seqId=" + seqId);
        if (info != null) {
            UiMessageEntity message = this.presenter.buildMessage(info, seqId);
            if (isSuccess || this.messagesAdapter.getMessageBySeqId(seqId) != null) {
                status = 2;
            }

            this.inputView.setEditHint(AppContext.getString(R.string.n5));
            switch (status) {
                case 0:
                    this.messagesAdapter.addToEnd(message, true);
                    break;
                case 1:
                case 2:
                    this.messagesAdapter.updateBySeqId(seqId, message);
                    this.presenter.sendGiftTip();
                    break;
                case 4:
                    message.setMsgUiStatus(5);
                    this.messagesAdapter.updateBySeqId(seqId, message);
            }

        }
    }

    @Override
    public void sendMessageNetCallback(IChatMessage info, boolean isSuccess, long seqId) {
        int status = 0;
        IKLog.i("IMChattingView", "sendMessageNetCallback: 消息发送，更新UI seqId=" + seqId);
        if (info != null) {
            UiMessageEntity message = this.presenter.buildMessage(info, seqId);
            if (isSuccess || this.messagesAdapter.getMessageBySeqId(seqId) != null) {
                status = 2;
            }

            this.inputView.setEditHint(AppContext.getString(R.string.n5));
            switch (status) {
                case 0:
                    this.messagesAdapter.addToEnd(message, true);
                    break;
                case 1:
                case 2:
                    this.messagesAdapter.updateBySeqId(seqId, message);
                    this.presenter.sendGiftTip();
                    break;
                case 4:
                    message.setUiSeqId(5L);
                    this.messagesAdapter.updateBySeqId(seqId, message);
            }

        }
    }

    @Keep
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(IMChatMessageEvent cm) {
        if (!(cm == null)) {
            IKLog.i("IMChattingView", "会话页 onEventMainThread: type=" + cm.changeType);
            if (cm.changeType == 5) {
                this.onNewMessage(cm);
            }

        }
    }

    /**
     * Ignores the event's contents and asks the presenter for new messages; results return through
     * newMessages.
     */
    public final void onNewMessage(IMChatMessageEvent cm) {
        IKLog.i("IMChattingView", "onNewMessage: 收到新消息");
        this.presenter.loadNewMessages();
    }

    @Override
    public void historyMessageGet(List<IChatMessage> messages) {
        IKLog.i("IMChattingView", "historyMessageGet: 加载消息结果 " + (messages != null ? messages.size() : "null"));
        this.refreshLayout.setRefreshing(false);
        if (messages != null && messages.size() > 0) {
            List<UiMessageEntity> messagesList = new ArrayList<>();
            List<UiMessageEntity> msgList = this.messagesAdapter.getList();
            Set<String> ids = new HashSet<>();
            for (UiMessageEntity entity : msgList) {
                ids.add(entity.getMsgUiId());
            }

            for (int j = 0; j < messages.size(); ++j) {
                IChatMessage info = messages.get(j);
                if (!ids.contains(String.valueOf(info.getMsgid())) && info.getDelete_flag() != 1) {
                    UiMessageEntity message = this.presenter.buildMessage(info, info.getSeq_id());
                    if (!NullCheckUtil.isNull(message)) {
                        if (info.getDelete_flag() == 2) {
                            message.setMsgUiStatus(2);
                        }

                        messagesList.add(message);
                    }
                }
            }

            this.messagesAdapter.addToStart(messagesList, false);
        }
    }

    @Override
    public void firstScreenMessages(List<IChatMessage> messages) {
        IKLog.i("IMChattingView", "firstScreenMessages: 加载首屏幕消息结果 " + (messages != null ? messages.size() : "null"));
        if (!ListUtils.isEmpty(messages)) {
            List<UiMessageEntity> messagesList = this.messagesAdapter.getList();
            for (int i = 0; i < messages.size(); ++i) {
                IChatMessage info = messages.get(i);
                if (info.getDelete_flag() != 1) {
                    UiMessageEntity message = this.presenter.buildMessage(info, info.getSeq_id());
                    if (!NullCheckUtil.isNull(message)) {
                        if (info.getDelete_flag() == 2) {
                            message.setMsgUiStatus(2);
                        }

                        int index = messagesList.indexOf(message);
                        if (index >= 0) {
                            messagesList.set(index, message);
                        } else {
                            messagesList.add(message);
                        }
                    }
                }
            }

            Collections.sort(messagesList, new Comparator<UiMessageEntity>() {
                @Override
                public int compare(UiMessageEntity lhs, UiMessageEntity rhs) {
                    if (lhs != null && rhs != null) {
                        // Entries are ordered by message id compared as numbers, then by the seq
                        // id difference when the ids match. Null entries compare as equal.
                        int res = Long.compare(Long.parseLong(lhs.getMsgUiId()), Long.parseLong(rhs.getMsgUiId()));
                        if (res == 0) {
                            // Example: two entries with id 10 and seq ids 7 and 3 give 7 - 3 = 4,
                            // so the seq 3 entry sorts first.
                            return (int) (lhs.getMsgUiSeqId() - rhs.getMsgUiSeqId());
                        }

                        return res;
                    } else {
                        return 0;
                    }
                }
            });
            this.messagesAdapter.refreshAllMessage(messagesList, false);
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (IMChattingView.this.messagesListView != null && IMChattingView.this.messagesAdapter.getItemCount() > 0) {
                        IMChattingView.this.messagesListView.scrollToPosition(IMChattingView.this.messagesAdapter.getItemCount() - 1);
                    }

                }
            }, 100L);
        }
    }

    @Override
    public void newMessages(List<IChatMessage> messages) {
        IKLog.i("IMChattingView", "newMessages: 加载消息结果 " + (messages != null ? messages.size() : "null"));
        if (!ListUtils.isEmpty(messages)) {
            List<UiMessageEntity> msgList = this.messagesAdapter.getList();
            Set<String> ids = new HashSet<>();
            for (UiMessageEntity entity : msgList) {
                ids.add(entity.getMsgUiId());
            }

            Collections.sort(messages, new MessageSorter());
            LinearLayoutManager layoutManager = (LinearLayoutManager) this.messagesListView.getLayoutManager();
            // Only keep scrolling to the newest message while the user is near the bottom of the list
            boolean shouldScroll = layoutManager.findLastVisibleItemPosition() > layoutManager.getItemCount() - 7;

            // With 50 items, a last visible position of 44 gives 44 > 43 and each appended message
            // scrolls the list; at 43 none does. The decision is taken once for the whole batch.
            for (int j = 0; j < messages.size(); ++j) {
                IChatMessage info = messages.get(j);
                if (!ids.contains(String.valueOf(info.getMsgid())) && info.getDelete_flag() != 1) {
                    UiMessageEntity message = this.presenter.buildMessage(info, info.getSeq_id());
                    if (!NullCheckUtil.isNull(message)) {
                        if (info.getDelete_flag() == 2) {
                            message.setMsgUiStatus(2);
                        }

                        this.messagesAdapter.addToEnd(message, shouldScroll);
                    }
                }
            }

        }
    }

    @Override
    public void refresh() {
        DMGT.openDiamondExchange(getContext());
    }

    @Override
    public void dismiss2() {
        PhoneBindHelper helper = PhoneBindHelper.INSTANCE;
        if (!helper.isPhoneBound(UserSessionManager.getInstance().getUid())) {
            helper.showBindPhoneDialog(this.getContext(), this.getResources().getString(R.string.or));
        } else {
            ServiceLocator.get(ShareSender.class).sendText(this.getContext(), "mess", "click_charge");
        }
    }

    @Override
    public void showGiftDetail(@Nullable GiftSendRequest sendRequest) {
        if (sendRequest != null) {
            IMChatContent message = new IMChatContent();
            IMChatMessageGiftContent giftContent = new IMChatMessageGiftContent();
            giftContent.gift_id = sendRequest.id;
            giftContent.gift_name = sendRequest.name;
            giftContent.repeat = sendRequest.price;
            giftContent.sub_res.bundle = sendRequest.level;
            giftContent.num = sendRequest.flag;
            message.gift_content = giftContent;
            this.presenter.sendMessage(message, 6);
        }

    }

    @Override
    public void updateGift(int giftId, GiftModel firstGift) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        IKLog.i("IMChattingView", "onAttachedToWindow: ");
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        // IMChatComponent posts the chat push (IMChatMessageEvent) on this bus.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        IKLog.d("order status imchatting add " + this.toString());
        OrderEventHub.INSTANCE.addObserver(orderStatusObserver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attachmentButton:
                // Toggles the extra-actions panel and redraws the list, as the other panel changes
                // do.
                this.inputView.toggleMorePanel();
                this.notifyAdapter();
                break;
            case R.id.albumButton:
                if (ClickUtils.isFastDoubleClick(view)) {
                    return;
                }
                if (InkePermission.hasPermissions(AlertDialogUtils.STORAGE_PERMISSIONS)) {
                    openAlbumPicker();
                } else {
                    PermissionHelper.showPermissionDialog(this.getContext(), PermissionHelper.getStorageTip(), () -> {return requestStoragePermission();});
                }
                break;
            case R.id.emojiButton:
                if (ClickUtils.isFastDoubleClick(view)) {
                    return;
                }
                // Tracking tool codes: "4" for emoji and "3" for gift here, with "1" sent by
                // openAlbumPicker and "2" by openCameraPicker.
                TrackMessTool tool = new TrackMessTool();
                tool.tool = "4";
                Trackers.getInstance().sendTrackData(tool);
                this.togglePanel(view.getId(), false);
                break;
            case R.id.giftButton:
                if (ClickUtils.isFastDoubleClick(view)) {
                    return;
                }
                tool = new TrackMessTool();
                tool.tool = "3";
                Trackers.getInstance().sendTrackData(tool);
                this.togglePanel(view.getId(), false);
                break;
            case R.id.photoButton:
                if (ClickUtils.isFastDoubleClick(view)) {
                    return;
                }

                if (InkePermission.hasPermissions(AlertDialogUtils.CAMERA_PERMISSIONS)) {
                    openCameraPicker();
                } else {
                    PermissionHelper.showPermissionDialog(this.getContext(), PermissionHelper.getCameraTip(), () -> {return requestCameraPermission();});
                }
                break;
            case R.id.tvAnnouncement:
                WebKitParam param = new WebKitParam(H5Url.URL_HELP.value());
                InKeWebActivity.openLink(getContext(), param);
                break;
            case R.id.tvFollow:
                if (ClickUtils.isFastDoubleClick(view)) {
                    return;
                }

                this.onFollowClick();
        }

    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
        IKLog.e("devtag", "init: 初始化方法");
        this.imageLoader = new ImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String imageUrl, String url, String avatarUrl, int widthLimit, int heightLimit, int placeholder) {
                // Binds an image bubble. A present url is remembered under imageUrl; an empty one
                // is replaced by the remembered url. If that url passes ImageFileChecker it
                // replaces avatarUrl, so avatarUrl is the fallback source, and nothing loads when
                // both are empty. Views that are not SimpleDraweeView are left untouched.
                boolean isImageValid = true;
                if (imageView instanceof SimpleDraweeView) {
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
                    this.resizeImage(simpleDraweeView, widthLimit, heightLimit);
                    if (!TextUtils.isEmpty(url)) {
                        IMChattingView.this.imageUrlCache.put(imageUrl, url);
                    } else if (IMChattingView.this.imageUrlCache.containsKey(imageUrl)) {
                        url = IMChattingView.this.imageUrlCache.get(imageUrl);
                    }

                    if (url != null) {
                        isImageValid = ImageFileChecker.isAvailable(url);
                    } else {
                        isImageValid = false;
                    }

                    if (isImageValid) {
                        avatarUrl = url;
                    }

                    if (!TextUtils.isEmpty(avatarUrl)) {
                        this.loadImageFromUrl(simpleDraweeView, avatarUrl);
                    }
                }
            }

            // Fits the image into the max bounds while keeping its aspect ratio
            private void resizeImage(SimpleDraweeView userImage, int width, int height) {
                // With a zero width or height the layout params are left as they are.
                if (width != 0 && height != 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userImage.getLayoutParams();
                    if (((float) width) <= IMChattingView.MAX_IMAGE_WIDTH && ((float) height) < IMChattingView.MAX_IMAGE_HEIGHT) {
                        params.width = width;
                        params.height = height;
                        userImage.setLayoutParams(params);
                    } else {
                        // Example at density 1 (bounds 175 x 233, floor 50): a 350 x 200 image
                        // gives wRatio 2.0 and hRatio about 0.86, so it becomes 175 wide and
                        // max(50, 100) = 100 tall. Images inside both bounds keep their size and
                        // skip the scroll check.
                        float wRatio = 1.0F * (float) width / IMChattingView.MAX_IMAGE_WIDTH;
                        float hRatio = 1.0F * (float) height / IMChattingView.MAX_IMAGE_HEIGHT;
                        if (wRatio > hRatio) {
                            params.width = (int) IMChattingView.MAX_IMAGE_WIDTH;
                            params.height = (int) Math.max(IMChattingView.MIN_IMAGE_SIZE, (float) height / wRatio);
                        } else {
                            params.height = (int) IMChattingView.MAX_IMAGE_HEIGHT;
                            params.width = (int) Math.max(IMChattingView.MIN_IMAGE_SIZE, (float) width / hRatio);
                        }

                        userImage.setLayoutParams(params);
                        this.scrollToBottomIfNeeded();
                    }
                }
            }

            // After 500 ms on the main thread, if the last visible row is the adapter's last item,
            // the list is idle (scroll state 0) and that row's bottom extends below the padded
            // list bottom, the list repositions the last item using that overflow in pixels as the
            // offset.
            private void scrollToBottomIfNeeded() {
                rx.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) IMChattingView.this.messagesListView.getLayoutManager();
                        if (layoutManager != null) {
                            int firstPosition = layoutManager.findLastVisibleItemPosition();
                            View lastVisibleView = layoutManager.findViewByPosition(firstPosition);
                            if (lastVisibleView != null && firstPosition == IMChattingView.this.messagesAdapter.getItemCount() - 1 && IMChattingView.this.messagesListView.getScrollState() == 0 && lastVisibleView.getBottom() > IMChattingView.this.messagesListView.getBottom() - IMChattingView.this.messagesListView.getPaddingBottom()) {
                                layoutManager.scrollToPositionWithOffset(IMChattingView.this.messagesAdapter.getItemCount() - 1, lastVisibleView.getBottom() - (IMChattingView.this.messagesListView.getBottom() - IMChattingView.this.messagesListView.getPaddingBottom()));
                            }

                        }
                    }
                }, 500L, TimeUnit.MILLISECONDS);
            }

            private void loadImageFromUrl(SimpleDraweeView view, String url) {
                String imagePath;
                if (!url.startsWith("http") && new File(url).exists()) {
                    imagePath = "file://" + url;
                } else {
                    File tempFile = IMScanImageDialog.resolveLocalFile(url);
                    if (tempFile != null) {
                        view.setImageURI(Uri.fromFile(tempFile));
                        return;
                    }

                    imagePath = ImageUrlUtils.toAbsoluteUrl(url);
                }

                FrescoLoader.loadWithListener(view, imagePath, ImageRequest.CacheChoice.DEFAULT, new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        view.setImageURI(Uri.parse(url));
                    }
                });
            }
        };
        // Reads the peer, peer type and display options from the ViewParam; without extras,
        // dialogMode stays false and followFrom and pvManner keep their empty defaults.
        ViewParam model = this.getViewParam();
        if (model != null) {
            this.chatUser = (UserModel) model.data;
            this.peerType = model.peerType;
            if (model.extras != null) {
                if (model.extras.getBoolean("is_shield")) {
                    ToastUtils.showToast(AppContext.getString(R.string.gy));
                }

                this.dialogMode = model.extras.getBoolean("is_dialog", false);
                this.followFrom = model.extras.getString("follow_from");
                model.extras.getBoolean("gift_show", false);
                model.extras.getString("pv_enter");
                this.pvManner = model.extras.getString("pv_manner");
                model.extras.getInt("pv_skill_service_id");
            }
            // The peer read here, which may be null, is handed to CurrentUserManager.
            CurrentUserManager.getInstance().setCurrentUser(this.chatUser);
        }

        if (this.dialogMode) {
            this.setContentView(R.layout.iq);
        } else {
            this.setContentView(R.layout.ir);
        }

        // myUid is set before initMessagesList, which passes it to the adapter.
        this.myUid = String.valueOf(UserSessionManager.getInstance().getUid());
        this.initViews();
        // The relation lookup feeds followCallback, which shows or hides the follow button.
        if (this.chatUser != null && this.peerType != 0) {
            UserInfoCtrl.getImpl().getUserRelation(this.followCallback, this.chatUser.id);
        }

        this.giftView.setPrinoLiaCallBack(this);
        // Only non-zero peers get input listeners, keyboard tracking and emoji handling, and
        // dialog mode also hides the voice button and the view from getVoiceParting; peer type 0
        // hides the input bar and the panel.
        if (this.peerType != 0) {
            if (this.dialogMode) {
                this.inputView.getVoiceButton().setVisibility(GONE);
                this.inputView.getVoiceParting().setVisibility(GONE);
            }

            this.inputView.setInputListener(this);
            this.inputView.setMoreClickListener(this);
            this.inputView.setMessageVoiceListener(this.voiceListener);
            this.initKeyboardPanel(this.inputView);
            this.initEmojiconListeners();
        } else {
            this.inputView.setVisibility(GONE);
            this.panelLayout.setVisibility(GONE);
        }

        this.initMessagesList();
        this.attachPresenter();
        this.setupSubscribes(this.getContext());
        if (this.chatUser != null) {
            ChatTrackersKt.trackChatPageShow(this.chatUser.id);
            // The fixed peer id 100001 switches the input bar through applySystemAccountMode.
            if (this.chatUser.id == 100001) {
                this.inputView.applySystemAccountMode();
            }

            // A true blacklist result stores the flag and shows the blocked tip, which appears
            // after a 500 ms delay.
            this.presenter.checkBlacklist(this.chatUser.id, new rx.functions.Action1<Boolean>() {
                @Override
                public void call(Boolean isBlackList) {
                    IMChattingView.this.blacklisted = isBlackList;
                    if (IMChattingView.this.blacklisted) {
                        IMChattingView.this.showBlockedTip();
                    }

                }
            });
        }

    }

    /**
     * Sends album tracking code "1", then offers a private or regular choice only when the private
     * album show flag is true; a null flag or missing view model goes straight to the multi-photo
     * picker. Picked photos end in sendImages or sendPrivatePhotos.
     */
    public final void openAlbumPicker() {
        TrackMessTool tool = new TrackMessTool();
        tool.tool = "1";
        Trackers.getInstance().sendTrackData(tool);
        boolean showAlbum = false;
        if (privateAlbumViewModel != null
                && privateAlbumViewModel.getShowData().getValue() != null) {
            showAlbum = privateAlbumViewModel.getShowData().getValue();
        }
        if (showAlbum) {
            List<String> extraItems = Arrays.asList("私密照片", "普通照片");
            IkBottomSheetDialog.MenuBuilder builder = new IkBottomSheetDialog.MenuBuilder(getContext());
            builder.setMenuItems(extraItems, this::onAlbumSourceSelected);
            builder.setCancelText("取消", null);
            builder.show();

            ChatTrackersKt.trackSecretPicEnterShow(chatUser.id);
        } else {
            PhotoPicker.pickMultiple((Activity) getContext(), 3, 9, (result) -> {
                IMChattingView.this.sendImages(result);
            });
        }
    }

    /**
     * Sends tracking code "2" and starts a capture into a temp uri; only the first result is sent,
     * and only if its path is non-empty and the file exists.
     */
    public final void openCameraPicker() {
        TrackMessTool tool = new TrackMessTool();
        tool.tool = "2";
        Trackers.getInstance().sendTrackData(tool);
        Uri tempUri = ProfileViewHelper.createTempImageUri();
        PhotoPicker.takePhoto((Activity) getContext(), tempUri, false, 1.0f, new PhotoPicker.PhotoResultCallback() {
            @Override
            public void onResult(List<PhotoInfo> photoInfoList) {
                if (!ListUtils.isEmpty(photoInfoList)) {
                    PhotoInfo info = photoInfoList.get(0);
                    if (info != null && !TextUtils.isEmpty(info.path)) {
                        File file = new File(info.path);
                        if (file.exists()) {
                            IMChattingView.this.sendImage(photoInfoList.get(0));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        IKLog.i("IMChattingView", "onDetachedFromWindow: ");
        this.presenter.release();
        if (privateAlbumViewModel != null) {
            privateAlbumViewModel.resetLiveData();
        }
        if(emoticonsViewModel != null && getContext() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) getContext();
            emoticonsViewModel.getResults().removeObservers(activity);
            if (chatOrderViewModel != null) {
                chatOrderViewModel.getOrderStatusList().removeObservers(activity);
            }
            if (privateAlbumViewModel != null) {
                privateAlbumViewModel.getPaidIdData().removeObservers(activity);
                privateAlbumViewModel.getPaymentRequiredData().removeObservers(activity);
            }
        }
        if (this.inputView != null) {
            this.inputView.release();
        }
        AlbumUrlCache.clear();

        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        IKLog.d("order status imchatting remove " + this.toString());
        OrderEventHub.INSTANCE.removeObserver(orderStatusObserver);
        super.onDetachedFromWindow();
    }

    /**
     * Shows the empty view only while the adapter has no items; screens with a non-zero peerType
     * never find an emptyView and skip this.
     */
    public final void updateEmptyState() {
        if (this.emptyView != null) {
            if (this.messagesAdapter.getItemCount() == 0) {
                this.emptyView.setVisibility(VISIBLE);
            } else {
                this.emptyView.setVisibility(GONE);
            }
        }

    }

    /**
     * Handles RoomKey events whose roomId matches the permission request codes: 1001 opens the
     * album picker and 1002 the camera; other ids are ignored.
     */
    public void onEventMainThread(RoomKey bean) {
        if (bean == null) {
            return;
        }

        if (bean.roomId == 1001) {
            this.openAlbumPicker();
        } else if (bean.roomId == 1002) {
            this.openCameraPicker();
        }
    }

    /**
     * Closing the gift wall triggers a fetch of new messages.
     */
    public void onEventMainThread(GiftWallHideEvent bean) {
        this.presenter.loadNewMessages();
    }

    @Keep
    public void onEventMainThread(RangeHolder bean) {
        if (!(bean == null)) {
            IKLog.i("IMChattingView", "onEventMainThread: 拉黑状态刷新 " + bean.first);
            if (bean.first == 3) {
                this.blacklisted = false;
                this.pendingBlockTip = false;
            } else if (bean.first == 0) {
                this.blacklisted = true;
                this.pendingBlockTip = true;
            }

        }
    }

    /**
     * Wraps the text in a message with type code 1 and, when a peer is known, reports the private
     * chat to analytics with the peer id as a string.
     */
    public final void sendText(CharSequence text) {
        IMChatContent message = new IMChatContent();
        IMChatMessageTextContent textContent = new IMChatMessageTextContent();
        textContent.content = text.toString();
        message.text_content = textContent;
        this.presenter.sendMessage(message, 1);
        if (this.chatUser != null) {
            Analytics.reportPrivateChat("" + this.chatUser.id);
        }
    }

    /**
     * Sends one image message with type code 2 per photo whose path is non-empty, with width and
     * height measured from the file and the local path as source.
     */
    public void sendImages(List<PhotoInfo> photoInfoList) {
        if (!ListUtils.isEmpty(photoInfoList)) {
            for (PhotoInfo info : photoInfoList) {
                if (!TextUtils.isEmpty(info.path)) {
                    IMChatContent message = new IMChatContent();
                    int[] size = BitmapUtils.getImageWidthHeight(info.path);
                    IMChatMessageImageContent imageContent = new IMChatMessageImageContent();
                    imageContent.width = size[0];
                    imageContent.height = size[1];
                    imageContent.localUrl = info.path;
                    message.image_content = imageContent;
                    this.presenter.sendMessage(message, 2);
                }
            }

        }
    }

    /**
     * Sends one private photo message with type code 12 per item with a non-zero id and non-empty
     * url; the message carries id, size and price but not the url.
     */
    public void sendPrivatePhotos(List<PrivateAlbumItemModel> itemModels) {
        if (!ListUtils.isEmpty(itemModels)) {
            for (PrivateAlbumItemModel info : itemModels) {
                if (info.getId() != 0 && !TextUtils.isEmpty(info.getUrl())) {
                    IMChatContent message = new IMChatContent();
                    IMChatPrivatePhotoContent content = new IMChatPrivatePhotoContent();
                    content.setWidth(info.getWidth());
                    content.setHeight(info.getHeight());
                    content.setId(info.getId());
                    content.setPrice(info.getPrice());
                    message.private_photo_content = content;
                    this.presenter.sendMessage(message, 12);
                }
            }
        }
    }

    /**
     * Presenter used by all callbacks in this view; the view attaches itself in attachPresenter
     * and releases it in onDetachedFromWindow.
     */
    public ChatMessageView presenter = new ChatMessagePresenter();
    /**
     * Used only when the session has a uid but no cached user model: it stores the fetched user in
     * the session, then updates the presenter's users and loads the first screen, the same two
     * steps attachPresenter takes directly. Failure only logs, so no messages load.
     */
    public HttpCallback<ApiResult<UserResultModel>> userInfoCallback = new HttpCallback<ApiResult<UserResultModel>>() {
        @Override
        public void onSuccess(ApiResult<UserResultModel> result) {
            if (result != null && result.getData() != null) {
                UserResultModel data = result.getData();
                UserSessionManager.getInstance().updateUser(data.user);
                IMChattingView.this.presenter.updateUsers(IMChattingView.this.chatUser, data.user);
                IMChattingView.this.presenter.loadFirstMessages();
            }

        }

        @Override
        public void onFail(int errCode, String errMsg) {
            IKLog.i("UserResultCallback:onFail");
        }
    };
    /**
     * Result of the relation lookup started in onViewHidden. With dm_error 0 it stores the
     * relation on chatUser and shows the follow button only for the relation strings "null" and
     * "befollow"; any other relation hides it. Failures leave the button as it was.
     */
    public FollowCallback followCallback = new FollowCallback() {
        @Override
        public void onSuccess(UserRelationModel model) {
            if (model != null && model.dm_error == 0) {
                if (IMChattingView.this.chatUser != null) {
                    IMChattingView.this.chatUser.relation = model.relation;
                }

                if ("null".equals(model.relation) || "befollow".equals(model.relation)) {
                    IMChattingView.this.followView.setVisibility(View.VISIBLE);
                    return;
                }

                IMChattingView.this.followView.setVisibility(GONE);
            }

        }

        @Override
        public void onFailure(int errCode, String errMsg) {}
    };

    /**
     * Callbacks from the input bar's emoticon panel; the implementation is the anonymous class
     * installed in initViews.
     */
    public interface EmoticonsCallback {
        void onEmoticonSelected(EmoticonsItemModel emoticon);
        void onEmoticonTextSelected(String emoticonText);
        void onBackspaceClick();
    }

    /**
     * Voice input events: start does nothing, cancel shows a tip through a main-thread worker, and
     * finish sends the recording after a 500 ms delay.
     */
    public MessageVoiceListener voiceListener = new MessageVoiceListener() {
        @Override
        public void onStartRecord() { }

        @Override
        public void onCancelRecord(MessageVoiceButton messageVoiceButton) {
            rx.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                showVoiceTip();
            });
        }

        @Override
        public void onFinishRecord(String audioPath, int seconds) {
            IMChattingView.this.messagesListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed send requires a presenter and a non-empty path; duration is the
                    // recorded seconds and the message type code is 4.
                    if (IMChattingView.this.presenter != null && !StringUtils.isEmpty(audioPath)) {
                        IMChatContent message = new IMChatContent();
                        IMChatMessageAudioContent audioContent = new IMChatMessageAudioContent();
                        message.audio_content = audioContent;
                        audioContent.localurl = audioPath;
                        audioContent.duration = seconds;
                        IMChattingView.this.presenter.sendMessage(message, 4);
                    }
                }
            }, 500L);
        }

        // Shows a tip popup centered above the voice button
        private void showVoiceTip() {
            if (!(IMChattingView.this.getContext() instanceof Activity)) {
                return;
            }

            Rect visibleArea = new Rect();
            View voiceButton = inputView.getVoiceButton();
            voiceButton.getGlobalVisibleRect(visibleArea);
            // Position: x is the button's center minus half the tip width (text width plus 20 dp),
            // and y is the button's top minus dimension tp and the status bar height, moved a
            // further 85 dp up. A failure while showing is caught and printed.
            int popupX = visibleArea.centerX();
            int popupY = (int) ((float) visibleArea.top - voiceButton.getContext()
                            .getResources()
                            .getDimension(R.dimen.tp) - ContextUtil.getStatusBarHeight(AppContext.getApplication()));
            String tipContent = AppContext.getString(R.string.r2);
            Paint paint = new Paint();
            paint.setTextSize(voiceButton.getContext().getResources().getDimension(R.dimen.lr));
            int contentWidth = (int) paint.measureText(tipContent) + DensityUtils.dp2px(voiceButton.getContext(), 20.0f);
            TipPopup popup = TipPopup.newInstance((Activity) IMChattingView.this.getContext(),
                    1200, R.layout.ns, false, 0);
            try {
                popup.showAt(inputView, tipContent, popupX - contentWidth / 2,
                        popupY - DensityUtils.dp2px(voiceButton.getContext(), 85.0f));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Every message gets cancel and delete; copy and the line item are added only for non-empty
     * text whose UI status is not 2, the status given to delete-flag-2 messages when loaded.
     * Delete goes to the presenter; copy puts the message text on the clipboard.
     */
    public final void showMessageOperDialog(UiMessageEntity message) {
        IMChatMsgOperDialog dialog = new IMChatMsgOperDialog(getContext(), message);
        dialog.showItems(IMChatMsgOperDialog.ClickItemType.CANCEL,
                IMChatMsgOperDialog.ClickItemType.DELETE);
        if (!TextUtils.isEmpty(message.getMsgUiText())
                && message.getMsgUiStatus() != 2) {
            dialog.showItems(IMChatMsgOperDialog.ClickItemType.COPY,
                    IMChatMsgOperDialog.ClickItemType.LINE);
        }

        dialog.setClickOperListener(new IMChatMsgOperDialog.ClickOperListener() {
            @Override
            public void onItemClick(IMChatMsgOperDialog.ClickItemType itemType, Dialog dialog, UiMessageEntity message) {
                String msgText;
                switch (itemType) {
                    case DELETE:
                        IMChattingView.this.presenter.deleteMessage(message);
                        break;
                    case COPY:
                        if (message == null) {
                            return;
                        }
                        msgText = message.getMsgUiText();
                        ProfileViewHelper.copyToClipboard(IMChattingView.this.getContext(), msgText);
                        break;
                    default:
                        break;
                }
            }
        });
        DialogUtils.showDialog(dialog);
    }

    /**
     * Schedules the blocked dialog 500 ms later on the main thread and hands the subscription to
     * the presenter, so it is tracked with the presenter's other work.
     */
    public final void showBlockedTip() {
        Subscription ret = rx.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new rx.functions.Action0() {
            @Override
            public void call() {
                DialogHelper.showOneButtonColorDialog(IMChattingView.this.getContext(),
                        IMChattingView.this.getContext().getString(R.string.gr),
                        IMChattingView.this.getResources().getString(R.string.a3s),
                        Color.parseColor("#19BBB7"), null);
            }
        }, 500L, TimeUnit.MILLISECONDS);
        this.presenter.addSubscription(ret);
    }

    /**
     * Shown when a send fails with code 701. Confirm dismisses, calls the share sender with
     * "mess"/"no_money" and sends a first-recharge tracking event with stage "neg" and type "0";
     * cancel only dismisses.
     */
    public final void showFirstRechargeDialog() {
        DialogHelper.showTwoButtonDialog(
                this.getContext(),
                AppContext.getString(R.string.mo),
                AppContext.getString(R.string.fw),
                new InkeDialogTwoButton.TwoButtonListener() {
                    @Override
                    public void onCancel(InkeDialogTwoButton dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(InkeDialogTwoButton dialog) {
                        dialog.dismiss();
                        ServiceLocator.get(ShareSender.class).sendText(IMChattingView.this.getContext(), "mess", "no_money");
                        TrackPayFirstRecharge mess = new TrackPayFirstRecharge();
                        mess.enter = "mess";
                        mess.stage = "neg";
                        mess.type = String.valueOf(0);
                        Trackers.getInstance().sendTrackData(mess);
                    }
                });
    }

    @Override
    public void onChatMsgNetCallback(IChatMessage info, boolean isSuccess, int errCode,
                   String errMsg, long l) {
        IKLog.i("IMChattingView", "onChatMsgNetCallback: errCode=" + errCode
                + " err_msg=" + errMsg + " thread=" + Thread.currentThread().getId());
        if (701 == errCode) {
            this.showFirstRechargeDialog();
            return;
        } else if (errCode == -1) {
            ToastUtils.showToast("网络连接失败，请检查网络");
            return;
        } else if (errCode != 0) {
            ToastUtils.showToast(errMsg);
        }

        if (isSuccess && this.presenter != null) {
            this.presenter.loadFirstMessages();
        }
    }

    /**
     * Requires the layout to be inflated first, since ivBack exists only in the content set in
     * onViewHidden.
     */
    public void setBackClickListener(View.OnClickListener listener) {
        this.findViewById(R.id.ivBack).setOnClickListener(listener);
    }

    /**
     * Pull-to-refresh asks for older messages and hides the spinner after 500 ms whether or not a
     * result has arrived; historyMessageGet also stops it when results come.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            IMChattingView.this.presenter.loadHistory();
            Subscription hide = rx.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new rx.functions.Action0() {
                @Override
                public void call() {
                    IMChattingView.this.refreshLayout.setRefreshing(false);
                }
            }, 500L, TimeUnit.MILLISECONDS);
            IMChattingView.this.presenter.addSubscription(hide);
        }
    };

    @Override
    public void onRefresh3() {
    }

    /**
     * Reacts to OrderEventHub broadcasts: a change for this peer whose room flag is null or false
     * refetches the chat order list, which reaches showChatOrderStatus through the LiveData
     * observer. It reads chatUser.id and chatOrderViewModel directly, so both must be set while it
     * is registered.
     */
    public final Observer orderStatusObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            if (o instanceof OrderStatusChangeModel) {
                OrderStatusChangeModel orderStatusChangeModel = (OrderStatusChangeModel) o;
                if (orderStatusChangeModel.getTid() == chatUser.id) {
                    if (orderStatusChangeModel.isRoomOrder() == null
                            || orderStatusChangeModel.isRoomOrder() == Boolean.FALSE) {
                        IMChattingView.this.chatOrderViewModel.getChatOrderStatusList(chatUser.id);
                    }
                }
            }
        }
    };

    /**
     * Starts payment for the photo and tracks the choice with 1; the paid id returns through the
     * LiveData observed in setupSubscribes.
     */
    private void onPrivatePhotoUnlock(UiMessageEntity messageEntity,
                                      DialogInterface dialog, int which) {
        privateAlbumViewModel.paymentPrivateAlbum(messageEntity.getPrivatePhotoId());
        ChatTrackersKt.trackSecretPicOrderClick(chatUser.id,
                messageEntity.getPrivatePhotoId(), 1);
    }

    /**
     * Tracks the cancel choice with 0; nothing else happens.
     */
    private void onPrivatePhotoCancel(UiMessageEntity messageEntity,
                                      DialogInterface dialog, int which) {
        ChatTrackersKt.trackSecretPicOrderClick(chatUser.id,
                messageEntity.getPrivatePhotoId(), 0);
    }

    /**
     * Receives the refresh event posted on the de.greenrobot bus after a cache miss or a payment,
     * and rebinds every row so private photos read AlbumUrlCache again.
     */
    public void onEventMainThread(PrivateAlbumRefreshChatEvent bean) {
        if (messagesAdapter != null) {
            IKLog.d("ChatAlbumUtilTag", "IMChattingView PrivateAlbumRefreshChatEvent notifyDataSetChanged");
            messagesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Callback from PrivateAlbumSelectDialog; forwards the picked items to sendPrivatePhotos.
     */
    private Unit onPrivateAlbumSelected(List<PrivateAlbumItemModel> itemModels) {
        sendPrivatePhotos(itemModels);
        return null;
    }

    /**
     * Requests the camera permissions with code 1002, the same code onPermissionsResult and the
     * RoomKey handler treat as the camera path.
     */
    private Unit requestCameraPermission() {
        InkePermission.requestPermissions(getContext(),
                AppContext.getString(R.string.bl),
                1002,
                AlertDialogUtils.CAMERA_PERMISSIONS);
        return null;
    }

    /**
     * Requests the storage permissions with code 1001, the code onPermissionsResult and the
     * RoomKey handler treat as the album path.
     */
    private Unit requestStoragePermission() {
        InkePermission.requestPermissions(getContext(),
                AppContext.getString(R.string.bl),
                1001,
                AlertDialogUtils.STORAGE_PERMISSIONS);
        return null;
    }

    /**
     * Both codes require WRITE_EXTERNAL_STORAGE in the list; 1001 then opens the album picker,
     * while 1002 also needs the camera permission before opening the camera. Any other code, or a
     * null list, does nothing.
     */
    public void onPermissionsResult(int requestCode, List<String> permissions) {
        if (permissions != null
                && permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (requestCode == 1001) {
                this.openAlbumPicker();
            } else if (requestCode == 1002
                    && InkePermission.hasPermissions("android.permission.CAMERA")) {
                this.openCameraPicker();
            }
        }
    }

    /**
     * Single-photo form of sendImages used for the camera result: type code 2, size read from the
     * file, local path as the source.
     */
    public void sendImage(PhotoInfo photoInfo) {
        IMChatContent message = new IMChatContent();
        IMChatMessageImageContent imageContent = new IMChatMessageImageContent();
        message.image_content = imageContent;
        int[] size = BitmapUtils.getImageWidthHeight(photoInfo.path);
        imageContent.width = size[0];
        imageContent.height = size[1];
        imageContent.localUrl = photoInfo.path;
        this.presenter.sendMessage(message, 2);
    }
}
