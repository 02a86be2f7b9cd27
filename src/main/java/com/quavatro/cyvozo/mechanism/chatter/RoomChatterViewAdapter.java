/*
 * Feeds a RecyclerView with a room's chat messages, picking one holder class per message type and
 * placing the data rows between an optional header and footer view. Several holders draw their
 * text through bindMessageView. It gathers level, charm, room-VIP, emoji or gift, and verification
 * bitmaps asynchronously, and redraws the row each time one of them arrives. Bitmaps are cached in
 * adapter-wide maps keyed by level, charm level, emoji URL or gift resource id, and clearCache
 * empties them. Loads can finish after a view has been recycled, so each asynchronous redraw first
 * checks that the view's txt_chat_content tag still refers to the same message.
 */
package com.quavatro.cyvozo.mechanism.chatter;



import com.quavatro.cyvozo.business.audio.room.chat.ChatterBitmapModel;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.os.TraceCompat;
import androidx.fragment.app.FragmentActivity;

import com.ixvivo.starstar.R;
import com.galleza.common.ui.widget.SpanTouchTextView;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.business.audio.event.FavoriteEvent;
import com.quavatro.cyvozo.business.commercial.firstcharge.FirstChargeDialog;
import com.quavatro.cyvozo.business.game.bubble.entity.RewardPubMessageModel;
import com.quavatro.cyvozo.business.audio.room.entity.FollowHintModel;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.audio.room.entity.RoomChatShareModel;
import com.quavatro.cyvozo.business.room.entity.RoomPubMsgModel;
import com.quavatro.cyvozo.business.room.ui.bean.HeartColor;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveWelcomeClick;
import com.quavatro.cyvozo.tracker.Trackers;

import de.greenrobot.event.EventBus;
import app.audio.club.link.ClubRoomManager;
import app.audio.club.link.ConnectionState;
import app.audio.club.link.DialogUtils;
import app.image2.BitmapUtils;
import app.layout.PublicMessageEntry;
import app.layout.ScreenScaler;
import app.fresco.util.FrescoLoader;
import app.fresco.util.ImageUrlUtils;
import app.login.UserSessionManager;
import app.image.ninepatch.NinePatchUtils;
import app.route.RouteInitializer;
import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import modules.base.common.kit.app.utils.ListUtils;
import app.util2.DensityUtils;
import app.ui.dialog.DialogHelper;
import app.util2.ProfileViewHelper;
import lib.app.core.view.helper.SpanHelper;
import app.util2.SpanUtils;
import app.gift.repository.GiftRepository;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 房间聊天
 */
public class RoomChatterViewAdapter extends BaseRecyclerAdapter<PublicMessage> {

    public static String TAG = "RoomChatterViewAdapter";


    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the adapter. Charm badges, room-VIP icons and the final verification list are delivered
     * through it.
     */
    public Handler handler = new Handler();

    /**
     * Optional extra rows. A non-null headerView takes adapter position 0 and a non-null
     * footerView takes the last position, which shifts the data rows and bounds them.
     */
    public View headerView;
    public View footerView;

    /**
     * May be null; every holder checks it before calling. It is set through
     * setMessageActionListener.
     */
    public MessageActionListener messageActionListener;

    public static interface MessageActionListener {

        /**
         * @param actionType    1 点击分享按钮   2 点击消息 3 点击进房欢迎
         */
        void onMessageAction(PublicMessage publicMessage, int actionType);
    }

    /**
     * Holders of types 74 and 75 are selected only while attached and deselected on detach; other
     * holders are left untouched.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull BaseRecycleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof PubMsgViewHolder) {
            ((PubMsgViewHolder) holder).select();
        } else if (holder instanceof HandHoldViewHolder) {
            ((HandHoldViewHolder) holder).select();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseRecycleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof PubMsgViewHolder) {
            ((PubMsgViewHolder) holder).deselect();
        } else if (holder instanceof HandHoldViewHolder) {
            ((HandHoldViewHolder) holder).deselect();
        }
    }

    /**
     * Removes the message by equals and then refreshes every row. Nothing happens when the list is
     * empty, but a message that is not in the list still triggers a full refresh.
     */
    public void removeMessage(final PublicMessage msg) {
        if (!ListUtils.isEmpty(dataList)) {
            dataList.remove(msg);
            notifyDataSetChanged();
        }
    }

    public void setMessageActionListener(MessageActionListener messageActionListener) {
        this.messageActionListener = messageActionListener;
    }

    /**
     * Notifies only when a footer was present, so a second call does nothing.
     */
    public void clearFooter() {
        if (footerView != null) {
            footerView = null;
            notifyDataSetChanged();
        }
    }

    /**
     * The level and charm caches are cleared under the same monitors their loaders hold when
     * storing. The gift cache is dropped by clearing its SoftReference, and loadGiftBitmap creates
     * a new array on its next use.
     */
    public void clearCache() {
        synchronized (levelBitmaps) {
            levelBitmaps.clear();
        }
        synchronized (charmBitmaps) {
            charmBitmaps.clear();
        }
        urlBitmaps.clear();
        SoftReference<SparseArray<Bitmap>> cacheRef = this.giftBitmapCache;
        if (cacheRef != null) {
            cacheRef.clear();
        }
        giftPicUrls.clear();
        pendingKeys.clear();
    }

    /**
     * Passed to the plain, avatar, welcome and emoji holders when they are created, so changing it
     * only affects holders created afterwards.
     */
    public String liveType = "audiolive";

    public RoomChatterViewAdapter(Context context) {
        super(context);
    }


    /**
     * Data size plus one for each header or footer that is present; 5 messages with both give 7.
     */
    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        if (headerView != null) {
            count++;
        }
        if (footerView != null) {
            count++;
        }
        return count;
    }

    /**
     * The header returns -1 and the footer -2. A data row returns its message's own type, and an
     * empty list or null message returns 0. With a header and footer around 5 messages, position 0
     * is -1, position 6 is -2, and positions 1 to 5 read data 0 to 4.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return -1;
        }
        if (footerView != null && position == getItemCount() - 1) {
            return -2;
        }
        if (ListUtils.isEmpty(getDataList())) {
            return 0;
        }
        PublicMessage msg = getDataList().get(getDataPosition(position));
        if (msg == null) {
            return 0;
        }
        return msg.type;
    }

    /**
     * Removes the header offset, so position 3 with a header maps to data index 2. A negative
     * result can only occur at position 0 with a header; it returns the position unchanged, but
     * those rows are treated as the header before they get here.
     */
    public final int getDataPosition(int position) {
        int offset = headerView == null ? 0 : 1;
        int dataPosition = position - offset;
        if (dataPosition < 0) {
            return position;
        }
        return dataPosition;
    }

    /**
     * Maps each message type to its holder. Types given TEXT_VIEW_TYPE get a TextView built in
     * code, while the others inflate a layout. The finally block closes the trace section on every
     * return path.
     */
    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        TraceCompat.beginSection("RoomChatter.onCreateView");
        try {
            switch (viewType) {
                case -1:
                    return new HeaderViewHolder(headerView);
                case -2:
                    return new FooterViewHolder(footerView);
                case 1:
                    return new PlainMsgViewHolder(createItemView(viewGroup, RoomMsgBaseViewHolder.TEXT_VIEW_TYPE), liveType);
                case 8:
                    return new AvatarMsgViewHolder(createItemView(viewGroup, RoomMsgBaseViewHolder.TEXT_VIEW_TYPE), liveType);
                case 3:
                    return new SystemMsgViewHolder(createItemView(viewGroup, RoomMsgBaseViewHolder.TEXT_VIEW_TYPE));

                case 69:
                    return new RewardViewHolder(createItemView(viewGroup, RoomMsgBaseViewHolder.TEXT_VIEW_TYPE));
                case 70:
                    return new FavoriteViewHolder(createItemView(viewGroup, RoomMsgBaseViewHolder.TEXT_VIEW_TYPE));
                case 72:
                    return new WorthyGiftViewHolder(createItemView(viewGroup, RoomMsgBaseViewHolder.TEXT_VIEW_TYPE));
                case 52:
                    return new FollowHintViewHolder(createItemView(viewGroup, R.layout.item_chat_follow_hint));
                case 33:
                    return new ShareMsgViewHolder(createItemView(viewGroup, R.layout.item_chat_share_msg));
                case 76:
                    return new FirstChargeViewHolder(createItemView(viewGroup, R.layout.item_chat_first_charge_msg));
                case 68:
                    return new WelcomeViewHolder(createItemView(viewGroup, R.layout.item_chat_welcome_msg), liveType);
                case 74:
                    return new HandHoldViewHolder(createItemView(viewGroup, R.layout.item_chat_pub_msg));
                case 75:
                    return new PubMsgViewHolder(createItemView(viewGroup, R.layout.item_chat_pub_msg));
                case 67:
                    return new TextMsgViewHolder(createItemView(viewGroup, R.layout.item_chat_text_msg));
                case 66:
                    return new EmojiMsgViewHolder(createItemView(viewGroup, RoomMsgBaseViewHolder.TEXT_VIEW_TYPE), liveType);
                // Unknown types, including the 0 returned for missing data, are shown as system
                // text.
                default:
                    return new SystemMsgViewHolder(createItemView(viewGroup, RoomMsgBaseViewHolder.TEXT_VIEW_TYPE));
            }
        } finally {
            TraceCompat.endSection();
        }
    }

    /**
     * TEXT_VIEW_TYPE is compared against the layout id as a sentinel value. Any other value must
     * be a real layout resource, because it is passed to inflate.
     */
    public final View createItemView(ViewGroup parent, @LayoutRes int layoutId) {
        if (layoutId == RoomMsgBaseViewHolder.TEXT_VIEW_TYPE) {
            return createTextView(parent);
        }
        return inflater.inflate(layoutId, parent, false);
    }

    /**
     * Builds the shared text row in code: chat background, 1.2 line spacing, 14sp fake-bold text
     * with a shadow, and placeholder text that binding replaces.
     */
    public final View createTextView(ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setBackgroundResource(R.drawable.bg_chat_msg);
        textView.setLineSpacing(0, 1.2f);
        textView.setPadding(ScreenScaler.scaleToPixels(10), ScreenScaler.scaleToPixels(7), ScreenScaler.scaleToPixels(6), ScreenScaler.scaleToPixels(7));
        // The id is txt_chat_content, which is also the tag key that bindMessageView and
        // SpanPostRunnable compare against the message.
        textView.setId(R.id.txt_chat_content);
        textView.setShadowLayer(3, 0, 1, ContextCompat.getColor(parent.getContext(), R.color.chat_text_shadow));
        final int mFontSize = 14;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFontSize);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.chat_text_normal));
        textView.getPaint().setFakeBoldText(true);
        textView.setText(R.string.chat_text_default);
        return textView;
    }

    /**
     * Header and footer rows carry no data and are skipped. Any exception from a holder's bindData
     * is printed and swallowed, for example a malformed segment color in a type-75 message. That
     * row then keeps whatever it showed before, and the list does not crash.
     */
    @Override
    public void onBindViewHolder(BaseRecycleViewHolder viewHolder, int i) {
        TraceCompat.beginSection("RoomChatter.onBind");
        try {
            if (getItemViewType(i) == -2 || getItemViewType(i) == -1) {
                return;
            }
            try {
                if (viewHolder != null && !ListUtils.isEmpty(getDataList())) {
                    // The holder receives the message together with its data index, not the
                    // adapter position.
                    viewHolder.bindData(getDataList().get(getDataPosition(i)), getDataPosition(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            TraceCompat.endSection();
        }
    }

    /**
     * Replaces the footer and refreshes every row. Passing null removes the footer like
     * clearFooter, except that this method always notifies.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    /**
     * Type 67 shows the raw content with no sender and no badges. A tap on the content view
     * reports action 2 once it passes the fast-click filter.
     */
    public class TextMsgViewHolder extends RoomMsgBaseViewHolder {

        public TextMsgViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            super.initView();

        }


        /**
         * Unlike most holders here, this bind does not call super.bindData.
         */
        @Override
        public void bindData(PublicMessage message, int position) {
            if (message == null) {
                return;
            }


            contentView.setText(message.content);

        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.txt_chat_content) {
                if (ClickUtils.isFastClick(v)) {
                    return;
                }

                if(RoomChatterViewAdapter.this.messageActionListener != null){
                    RoomChatterViewAdapter.this.messageActionListener.onMessageAction(currentMessage, 2);
                }
            }
        }
    }

    /**
     * Type 69 shows a reward sentence colored by sender and gift. Gifts worth at least
     * rewardThreshold switch to the large wording and the reward background. Clicks are ignored.
     */
    public class RewardViewHolder extends RoomMsgBaseViewHolder {

        //送礼阈值，指定打赏档位
        public int rewardThreshold = 300;

        public RewardViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void bindData(PublicMessage message, int position) {

            super.bindData(message, position);
            if (message == null || message.fromUser == null || message.reward == null) {
                return;
            }
            final int color = getNameColor(message.fromUser);
            final String name = ProfileViewHelper.formatPhoneDisplay(message.fromUser.nick, message.fromUser.id);
            final RewardPubMessageModel info = message.reward;
            final String giftName = info.name;
            final int giftValue = info.value;
            final int giftId = info.id;
            String text;
            // The sender-color span covers the first length characters, so it only lines up with
            // the name while the formatted string starts with the name.
            final int length = name.length();
            SpannableString spannableString;
            // A gift value of 300 takes the large branch; 299 takes the normal one.
            if (isRewardLarge(giftValue)) {//达到阈值
                text = getContext().getString(R.string.reward_message_large, name, giftName);
                text = "" + text;
                int textColor = getColorCompat(R.color.chat_text_reward);
                spannableString = new SpannableString(text);
                spannableString.setSpan(new ForegroundColorSpan(color), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // The highlight runs from the last occurrence of the gift name up to the last
                // full-width exclamation mark. The + 1 on the end index makes that mark part of
                // the highlight.
                int startIndex = text.lastIndexOf(giftName);
                int lastIndex = text.lastIndexOf("！");
                spannableString.setSpan(new ForegroundColorSpan(textColor), startIndex, lastIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                //设置背景
                contentView.setBackgroundResource(R.drawable.bg_chat_msg_reward);

            } else {
                // This branch sets its own background as well, because a reused holder may still
                // show the reward background from an earlier large reward.
                text = getContext().getString(R.string.reward_message, name, giftName);
                int textColor = getColorCompat(R.color.chat_text_highlight);
                spannableString = new SpannableString(text);
                spannableString.setSpan(new ForegroundColorSpan(color), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                int start = text.lastIndexOf(giftName);
                // Here only the gift name is highlighted, starting at its last occurrence and
                // running for giftName.length() characters.
                int end = start + giftName.length();
                spannableString.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                //设置背景
                contentView.setBackgroundResource(R.drawable.bg_chat_msg);
            }

            //设置文字颜色
            contentView.setTextColor(Color.WHITE);
            contentView.setText(spannableString);

        }

        public final boolean isRewardLarge(int giftValue) {
            return giftValue >= rewardThreshold;
        }

        @Override
        public void onClick(View v) {
        }

    }

    /**
     * Type 70. The constructor sets the favorite icon (13 scaled units square, right of the text),
     * the padding and the background once. Binding only sets the content and the click handler;
     * empty content leaves the row as it was.
     */
    public class FavoriteViewHolder extends RoomMsgBaseViewHolder {

        public FavoriteViewHolder(View itemView) {
            super(itemView);

            Drawable drawableRight = ContextCompat.getDrawable(AppContext.getContext(), R.drawable.ic_chat_favorite);
            if (drawableRight != null) {
                drawableRight.setBounds(0, 0, ScreenScaler.scaleToPixels(13), ScreenScaler.scaleToPixels(13));
                contentView.setCompoundDrawables(null, null, drawableRight, null);
                contentView.setCompoundDrawablePadding(ScreenScaler.scaleToPixels(8));
            }
            contentView.setIncludeFontPadding(false);
            contentView.setPadding(ScreenScaler.scaleToPixels(10), ScreenScaler.scaleToPixels(8), ScreenScaler.scaleToPixels(8), ScreenScaler.scaleToPixels(8));
            contentView.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.chat_text_normal));
            itemView.setBackgroundResource(R.drawable.bg_chat_favorite);
        }

        @Override
        public void bindData(PublicMessage message, int position) {
            super.bindData(message, position);
            if (message == null || TextUtils.isEmpty(message.content)) {
                return;
            }
            contentView.setText(message.content);
            // The listener is replaced on every bind so that it captures the current message and
            // data index.
            itemView.setOnClickListener((v) -> onFavoriteClick(message, position, v));
        }

        /**
         * Posts a favorite event, then removes the message from this adapter and from
         * ClubRoomManager. The manager removal uses the data index captured at bind time.
         */
        private void onFavoriteClick(PublicMessage message, int position, View v) {
            EventBus.getDefault().post(new FavoriteEvent(true, FavoriteEvent.From.CHAT));
            removeMessage(message);
            ClubRoomManager.getInstance().removeMessage(position);
        }
    }

    /**
     * Type 72 highlights the show id, gift name and price inside the worthy-gift sentence.
     * initView removes the content click so the row ignores taps.
     */
    public class WorthyGiftViewHolder extends RoomMsgBaseViewHolder {
        public WorthyGiftViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            super.initView();
            contentView.setOnClickListener(null);
            contentView.setClickable(false);
        }

        @Override
        public void bindData(PublicMessage message, int position) {
            super.bindData(message, position);

            if (message == null || message.fromUser == null || message.worthyGift == null) {
                return;
            }

            final int nickColor = getNameColor(message.fromUser);
            final String name = ProfileViewHelper.formatPhoneDisplay(message.fromUser.nick, message.fromUser.id);

            int textColor = getColorCompat(R.color.chat_text_highlight);
            String giftName = message.worthyGift.name;
            // The price text is the value followed directly by the unit, with no separator.
            String giftPrice = message.worthyGift.value + message.worthyGift.unit;
            String giftCode = message.showId;

            String text;
            text = getContext().getString(R.string.worthy_gift_message, name, giftCode, giftName, giftPrice);

            SpannableString ss = new SpannableString(text);

            int start = name.length();

            ss.setSpan(new ForegroundColorSpan(nickColor), 0, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // Each highlight uses the first occurrence of its text. If the name already contains
            // the gift name, show id or price, the span lands inside the name instead.
            start = text.indexOf(giftName);
            int end = start + giftName.length();

            ss.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            start = text.indexOf(giftCode);
            end = start + giftCode.length();

            ss.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            start = text.indexOf(giftPrice);
            end = start + giftPrice.length();

            ss.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            contentView.setTextColor(Color.WHITE);
            contentView.setText(ss);
        }
    }

    /**
     * Type 68 shows the newcomer's name and content. An optional welcome badge reports action 3
     * and sends a tracking event when tapped.
     */
    public class WelcomeViewHolder extends RoomMsgBaseViewHolder {

        public WelcomeViewHolder(View itemView, String type) {
            super(itemView,type);
        }

        /**
         * Taps that ClickUtils rates as too fast are dropped before both the listener call and the
         * tracking event.
         */
        private void onWelcomeClick(View v) {
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            if (messageActionListener != null) {
                messageActionListener.onMessageAction(currentMessage, 3);
            }

            // KPI埋点
            final TrackLiveWelcomeClick trackLiveWelcomeClick = new TrackLiveWelcomeClick();
            trackLiveWelcomeClick.show_id = ClubRoomManager.getInstance().getShowId();
            trackLiveWelcomeClick.live_id = ClubRoomManager.getInstance().getRoomId();
            Trackers.getInstance().sendTrackData(trackLiveWelcomeClick);
        }

        @Override
        public void initView() {
            super.initView();
            if (contentView instanceof SpanTouchTextView) {
                ((SpanTouchTextView) contentView).enableSpanTouch();
            }
        }

        @Override
        public void bindData(PublicMessage message, int position) {
            super.bindData(message, position);

            if (message == null) {
                return;
            }


            UserModel user = message.fromUser;
            String text = message.content;
            String name = ProfileViewHelper.formatPhoneDisplay(user.nick, user.id);
            boolean isSelf = UserSessionManager.getInstance().getUid() == message.fromUser.id;

            int contentColor = getColorCompat(R.color.chat_text_system);
            Drawable drawable = null;
            View.OnClickListener clickListener = null;
            // The badge and its click listener appear only when all three hold: the entry is
            // someone else's, ConnectionState reports connecting, and the entry time is later than
            // stateTime. Otherwise both stay null and only the name and text are shown.
            if (!isSelf && ConnectionState.getInstance().isConnecting() && (message.enterRoomTime > ConnectionState.getInstance().stateTime)) {
                drawable = ContextCompat.getDrawable(AppContext.getContext(), R.drawable.ic_chat_welcome);
                clickListener = (view) -> {
                    onWelcomeClick(view);
                };
            }

            // The badge size is the pixel value of 15 from AndroidUnit.DP.
            contentView.setText(SpanHelper.buildTextWithBadge(name, getNameColor(message.fromUser), text, contentColor, (int) AndroidUnit.DP.toPx(15), drawable, clickListener));

        }
    }

    public class FooterViewHolder extends BaseRecycleViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Object data, int position) {

        }
    }

    public class HeaderViewHolder extends BaseRecycleViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Object data, int position) {

        }
    }

    /**
     * Type 1 holder: normal chat text with sender badges drawn through bindMessageView.
     */
    public class PlainMsgViewHolder extends RoomMsgBaseViewHolder {

        public PlainMsgViewHolder(View itemView, String type) {
            super(itemView, type);
        }

        @Override
        public void initView() {
            super.initView();
        }

        @Override
        public void bindData(PublicMessage message, int position) {


            super.bindData(message, position);

            if (message == null) {
                return;
            }

            int color = getColorCompat(R.color.chat_text_normal);

            // A toUserId of 0 means there is no addressee, so only a nonzero id equal to the
            // signed-in uid switches to the to-me color.
            if (message.toUserId != 0 && message.toUserId == UserSessionManager.getInstance().getUid()) {
                color = getColorCompat(R.color.chat_text_to_me);
            }
            // Background and padding are reset on every bind because the chat-skin load in
            // bindMessageView replaces both on this view. Without the reset, a recycled row would
            // keep the previous sender's skin.
            contentView.setBackgroundResource(R.drawable.bg_chat_msg);
            contentView.setPadding(DensityUtils.toPx(AppContext.getContext(), 10), DensityUtils.toPx(AppContext.getContext(), 7), DensityUtils.toPx(AppContext.getContext(), 7), DensityUtils.toPx(AppContext.getContext(), 6));

            bindMessageView(contentView, message, getNameColor(message.fromUser), color, null);
            String logContent = "content:" + message.content;
        }

    }

    /**
     * Type 66 holder: a chat message that may carry an emoji image among its badges.
     */
    public class EmojiMsgViewHolder extends RoomMsgBaseViewHolder {

        public EmojiMsgViewHolder(View itemView, String type) {
            super(itemView, type);
        }

        @Override
        public void bindData(final PublicMessage message, int position) {
            super.bindData(message, position);
            if (message == null) {
                return;
            }

            contentView.setBackgroundResource(R.drawable.bg_chat_msg);
            contentView.setPadding(DensityUtils.toPx(AppContext.getContext(), 10), DensityUtils.toPx(AppContext.getContext(), 7), DensityUtils.toPx(AppContext.getContext(), 7), DensityUtils.toPx(AppContext.getContext(), 6));

            // With no emoji URL, or when the emoji fails to load, the row is drawn exactly like a
            // plain message. A loaded emoji is passed on to be placed among the badges.
            if (TextUtils.isEmpty(message.emoji)) {
                bindMessageView(contentView, message, getNameColor(message.fromUser), MsgBaseViewHolder.getColorCompat(R.color.chat_text_normal), null);
            } else {
                loadEmojiBitmap(message.emoji, new BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(ChatterBitmapModel emojiModel) {
                        if (emojiModel == null || !BitmapUtils.isBitmapValid(emojiModel.bitmap)) {
                            bindMessageView(contentView, message, getNameColor(message.fromUser), getColorCompat(R.color.chat_text_normal), null);
                            return;
                        }

                        bindMessageView(contentView, message, getNameColor(message.fromUser), getColorCompat(R.color.chat_text_normal), emojiModel);
                    }
                });
            }
        }

    }

    /**
     * 绑定消息显示内容（包含勋章等)
     */
    public final void bindMessageView(TextView textView, PublicMessage message, @ColorInt int nameColor, @ColorInt int contentColor, ChatterBitmapModel emojiModel) {
        // Returns unless the view is still tagged with this message, so emoji and gift loads that
        // finish after recycling draw nothing. Without a sender, the content is drawn alone with
        // no name and no images.
        if (textView.getTag(R.id.txt_chat_content) != message) {
            return;
        }
        if (message.fromUser == null) {
            SpanUtils.setTextWithImages(textView, "", nameColor, message.content, contentColor, null);
            return;
        }
        UserModel userModel = message.fromUser;
        String displayName = ProfileViewHelper.formatPhoneDisplay(userModel.nick, userModel.id);

        // Two placeholder models reserve indexes 0 and 1 for the level and charm badges, so those
        // loaders can set() their slot in whatever order they finish. A valid emoji or gift model
        // goes in at index 2, after them.
        List<ChatterBitmapModel> modelList = new ArrayList<>();
        modelList.add(new ChatterBitmapModel(true, null));
        modelList.add(new ChatterBitmapModel(true, null));

        if (emojiModel != null && BitmapUtils.isBitmapValid(emojiModel.bitmap)) {
            modelList.add(emojiModel); //将字符表情放到勋章数组中
        }

        // One callback object serves all four badge loaders of this bind. Each delivery redraws
        // the row with the list as it stands at that moment.
        ListCallback callback = new ChatterListCallback(this, textView, displayName, nameColor, message, contentColor);

        loadMessageBitmaps(message, modelList, callback);

        //贵族背景皮肤
        boolean isSelf = UserSessionManager.getInstance().getUid() == message.fromUser.id;
        // The sender's own type-1 messages use the message's roomVipChatSkin; all others use the
        // sender's public_chat_skin.
        final List<String> bgSkinPic = isSelf && message.type == 1 ? message.roomVipChatSkin : message.fromUser.public_chat_skin;
        if (!ListUtils.isEmpty(bgSkinPic)) {
            // Screens with density above 2.5 take the second skin image and others take the first.
            // A list with a single image therefore gives high-density screens no skin.
            boolean largeScene = AppContext.getDisplayMetrics().density > 2.5f;
            int index = 0;
            if (largeScene) {
                index = 1;
            }
            if ((index < (bgSkinPic.size()))) {
                BitmapUtils.fetchBitmap(bgSkinPic.get(index), (bitmap, localPath) -> {
                    // Posted so padding and background are changed from the view's own message
                    // queue; a row rebound to another message meanwhile is left alone.
                    textView.post(() -> {
                        if (textView.getTag(R.id.txt_chat_content) == message && BitmapUtils.isBitmapValid(bitmap)) {
                            // The nine-patch stretch point is a fixed fraction of the bitmap size,
                            // minus one. A 200x100 bitmap gives x = 93 - 1 = 92 and y = 59 - 1 =
                            // 58.
                            int x = (int) (bitmap.getWidth() * 0.46753246f);
                            int y = (int) (bitmap.getHeight() * 0.5952381f);
                            x = x - 1;
                            y = y - 1;

                            textView.setPadding(DensityUtils.toPx(AppContext.getContext(), 12), DensityUtils.toPx(AppContext.getContext(), 15), DensityUtils.toPx(AppContext.getContext(), 18), DensityUtils.toPx(AppContext.getContext(), 7));
                            textView.setBackground(NinePatchUtils.createNinePatchDrawable(AppContext.getResources(), bitmap, x, y));
                        }
                    });
                });
            }
        }
    }

    /**
     * Type 8 loads the icon for message.gift and passes it to bindMessageView. The gift content
     * color is used whether or not the icon arrives.
     */
    public class AvatarMsgViewHolder extends RoomMsgBaseViewHolder {
        public AvatarMsgViewHolder(View itemView, String type) {
            super(itemView, type);
        }

        @Override
        public void bindData(PublicMessage message, int position) {
            super.bindData(message, position);
            if (message == null) {
                return;
            }
            loadGiftBitmap(message, new BitmapCallback() {
                @Override
                public void onBitmapLoaded(ChatterBitmapModel giftModel) {
                    if (giftModel == null || !BitmapUtils.isBitmapValid(giftModel.bitmap)) {
                        bindMessageView(contentView, message, getNameColor(message.fromUser), getColorCompat(R.color.chat_text_gift), null);
                        return;
                    }
                    bindMessageView(contentView, message, getNameColor(message.fromUser), getColorCompat(R.color.chat_text_gift), giftModel);
                }
            });
        }
    }

    /**
     * Type 3 holder, also used for unknown types: system text in a heart or system color. Clicks
     * do nothing and long presses are consumed.
     */
    public class SystemMsgViewHolder extends RoomMsgBaseViewHolder {

        public SystemMsgViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            super.initView();
            contentView.setAutoLinkMask(Linkify.WEB_URLS);
        }

        @Override
        public void bindData(PublicMessage message, int position) {
            super.bindData(message, position);

            if (message == null) {
                return;
            }
            String content = message.content;
            // check if content include url or not and apply the text movement method

            if (!TextUtils.isEmpty(content) && (content.contains("http") || content.contains("https"))) {
                // Auto-linking is switched per message, because a recycled view keeps the settings
                // of its last message. Any content containing http gets clickable web links.
                contentView.setAutoLinkMask(Linkify.WEB_URLS);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                contentView.setAutoLinkMask(0);
            }

            int color = getColorCompat(R.color.chat_text_system);
            // A nonzero heart color from the message overrides the system color; 0 keeps the
            // default.
            HeartColor heartColor = message.heartColor;
            if (heartColor != null) {
                int c = heartColor.getColorInt();
                if (c != 0) {
                    color = c;
                }
            }

            // The chosen color covers the whole content, from 0 to its length, at the holder's
            // text size.
            SpanUtils.setClickableText(getContext(), contentView, content, 0, content.length(), color, false, getTextSize());
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * Returning true consumes the long press so it goes no further.
         */
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }


    /**
     * Type 75 shows colored text segments inside RoomChatContentLayout. The background comes from
     * bgImageUrl or a default. Tapping the layout opens a confirm dialog before routing to the
     * message's scheme.
     */
    public class PubMsgViewHolder extends RoomMsgBaseViewHolder {

        public View contentLayout;

        public PubMsgViewHolder(View v) {
            super(v);
        }

        @Override
        public void initView() {
            super.initView();

            // Clicks move from the text to the surrounding layout, so the whole bubble opens the
            // dialog.
            this.contentView.setOnClickListener(null);
            contentLayout = itemView.findViewById(R.id.RoomChatContentLayout);
            contentLayout.setOnClickListener(this);

        }

        @Override
        public void bindData(PublicMessage message, int position) {
            // This bind does not call super.bindData, so currentMessage is set here for onClick
            // and the dialog to read.
            if (message == null) {
                return;
            }
            currentMessage = message;
            if (TextUtils.isEmpty(message.bgImageUrl)) {
                contentLayout.setBackgroundResource(R.drawable.bg_pub_msg);
            } else {
                // Until the bitmap arrives, the layout keeps whatever background it had. An
                // invalid bitmap changes nothing.
                FrescoLoader.loadBitmap(-1, message.bgImageUrl, 0, 0, (status, bitmap) -> setBgBitmap(status, bitmap));
            }

            ArrayList<RoomPubMsgModel> roomPubMsgModel = message.roomPubMsgModel;
            int end = 0;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Each segment is appended and colored over its own range. Segments "Hi " and "there"
            // get spans [0,3) and [3,8). Color.parseColor throws on a malformed color, and
            // onBindViewHolder catches it.
            for (RoomPubMsgModel model : roomPubMsgModel) {
                builder.append(model.getContent());
                end += model.getContent().length();
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(model.getFontColor())), end - model.getContent().length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            contentView.setText(builder);

        }

        private void setBgBitmap(int status, Bitmap bitmap) {
            if (BitmapUtils.isBitmapValid(bitmap)) {
                contentLayout.setBackground(new BitmapDrawable(contentLayout.getResources(), bitmap));
            }
        }

        @Override
        public void onClick(View v) {
            if (currentMessage == null || TextUtils.isEmpty(currentMessage.scheme)) {
                return;
            }
            showSchemeDialog();
        }

        public final void showSchemeDialog() {
            DialogHelper.showColoredAlert(getContext(), "", getContext().getString(R.string.pub_msg_dialog_message),
                    getContext().getString(R.string.pub_msg_dialog_left), getContext().getString(R.string.pub_msg_dialog_right), Color.WHITE, getContext().getResources().getColor(R.color.chat_text_highlight), new InkeAlertDialog.OnAlertButtonClickListener() {
                        @Override
                        public void onLeftClick(InkeAlertDialog alert) {
                            alert.dismiss();
                        }

                        @Override
                        public void onRightClick(InkeAlertDialog alert) {
                            alert.dismiss();
                            // Checked again because the holder may be rebound while the dialog is
                            // open. Routing uses the message that is current when the button is
                            // pressed.
                            if (currentMessage == null || TextUtils.isEmpty(currentMessage.scheme)) {
                                return;
                            }
                            RouteInitializer.routeUri(getContext(), currentMessage.scheme, "pub_msg");
                        }
                    });
        }


        /**
         * Called from onViewAttachedToWindow and onViewDetachedFromWindow, so the content view is
         * selected only while the row is attached.
         */
        public void select() {
            if (contentView != null) {
                contentView.setSelected(true);
            }
        }

        public void deselect() {
            if (contentView != null) {
                contentView.setSelected(false);
            }
        }
    }

    /**
     * Type 74 shows the sender and receiver nicknames in their name colors, joined by fixed text,
     * on a background that is reset on every bind.
     */
    public class HandHoldViewHolder extends RoomMsgBaseViewHolder {
        public View contentLayout;

        public HandHoldViewHolder(View v) {
            super(v);
        }

        @Override
        public void initView() {
            super.initView();
            contentLayout = itemView.findViewById(R.id.RoomChatContentLayout);
        }

        @Override
        public void bindData(PublicMessage message, int position) {
            if (message == null) {
                return;
            }
            // 重置背景
            contentLayout.setBackgroundResource(R.drawable.bg_hand_hold_msg);

            // Both fromUser and toUser must be present, since their nick fields are read directly.
            // A missing one throws, and onBindViewHolder catches it.
            int fromColor = getNameColor(message.fromUser);
            int toColor = getNameColor(message.toUser);
            SpanUtils.setColoredTexts(contentView, message.fromUser.nick, fromColor, message.toUser.nick, toColor, "和", "牵手成功，茫茫人海与你香芋");

        }

        public void select() {
            if (contentView != null) {
                contentView.setSelected(true);
            }
        }

        public void deselect() {
            if (contentView != null) {
                contentView.setSelected(false);
            }
        }

    }


    public class FollowHintViewHolder extends RoomMsgBaseViewHolder {


        public ImageView arrowView;

        public FollowHintViewHolder(View v) {
            super(v);
        }

        @Override
        public void initView() {
            super.initView();
            // The arrow starts hidden, and the whole item handles clicks instead of the text.
            arrowView = (ImageView) findView(R.id.txt_chat_content_arrow);

            contentView.setClickable(false);
            itemView.setOnClickListener(this);
            contentView.setText("");
            arrowView.setVisibility(View.GONE);
        }

        @Override
        public void bindData(PublicMessage message, int position) {
            if (message == null) return;
            this.currentMessage = message;
            FollowHintModel followHint = message.followHintModel;

            // Arrow visibility is set in both branches because a reused holder keeps the arrow
            // state of its last message.
            if (followHint != null) {
                if (TextUtils.isEmpty(followHint.tip)) {
                    contentView.setText(AppContext.getAppContext().getString(R.string.follow_hint_default_tip));
                } else {
                    contentView.setText(followHint.tip);
                }
                arrowView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(message.content)) {
                    contentView.setText(message.content);
                } else {
                    contentView.setText(AppContext.getAppContext().getString(R.string.follow_hint_default_content));
                }
            }

        }

        @Override
        public void onClick(View v) {
            // Posts the message as a PublicMessageEntry. A follow click with source "3" is
            // reported only for rows that carry a follow-hint model.
            EventBus.getDefault().post(new PublicMessageEntry(currentMessage, true));
            // KPI埋点
            if (currentMessage.followHintModel != null) {
                UserInfoCtrl.followClick("3", this.getContext());
            }
        }
    }

    /**
     * Type 33 draws the sender text through bindMessageView plus a share button. The button's text
     * and visibility come from roomChatShareModel, and its size matches the holder's text size in
     * pixels.
     */
    public class ShareMsgViewHolder extends RoomMsgBaseViewHolder {

        public TextView shareButton;

        public ShareMsgViewHolder(View v) {
            super(v);

        }

        @Override
        public void initView() {
            super.initView();

            shareButton = (TextView) findView(R.id.share_get);
            shareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
            shareButton.setOnClickListener(this);
            contentView.setLineSpacing(0, 1.2f);
            contentView.setPadding(ScreenScaler.scaleToPixels(10), ScreenScaler.scaleToPixels(2), ScreenScaler.scaleToPixels(10), ScreenScaler.scaleToPixels(4));
            final int mFontSize = 13;
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFontSize);
            contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            contentView.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.chat_text_normal));
            contentView.getPaint().setFakeBoldText(true);

        }

        @Override
        public void bindData(PublicMessage message, int position) {
            super.bindData(message, position);

            if (message == null) {
                return;
            }

            int color = getColorCompat(R.color.chat_text_normal);

            String btnText = "";
            // Without a share model the button is shown with the default text; clickShare false
            // hides it.
            boolean clickEnable = true;

            RoomChatShareModel shareModel = message.roomChatShareModel;
            if (shareModel != null) {
                btnText = shareModel.btnContent;
                clickEnable = shareModel.clickShare;
            }
            bindMessageView(contentView, message, getNameColor(message.fromUser), color, null);

            if (TextUtils.isEmpty(btnText)) {
                btnText = AppContext.getString(R.string.share_button_default);
            }
            shareButton.setText(btnText);

            if (clickEnable) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            // super.onClick runs first for every click. Share action 1 fires only for the
            // share_get button, after the fast-click filter.
            super.onClick(v);

            int i = v.getId();
            if (i == R.id.share_get) {
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                if(messageActionListener != null){
                    messageActionListener.onMessageAction(currentMessage, 1);
                }
            }
        }

    }

    public class FirstChargeViewHolder extends RoomMsgBaseViewHolder {

        /**
         * Content of the last bound message; onClick reads it to choose the dialog's entry type.
         */
        public String lastContent;

        public FirstChargeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            super.initView();
        }

        @Override
        public void bindData(PublicMessage message, int position) {
            super.bindData(message, position);

            if (message == null) {
                return;
            }

            lastContent = message.content;
            Drawable rightDrawable = ContextCompat.getDrawable(AppContext.getContext(), R.drawable.ic_chat_first_charge);
            contentView.setTextColor(Color.WHITE);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) AndroidUnit.DP.toPx(14));
            contentView.setText(SpanHelper.buildTextWithIcon(message.content, (int) AndroidUnit.DP.toPx(15), rightDrawable, null));

        }

        @Override
        public void onClick(View v) {
            // The dialog needs a FragmentActivity context and non-empty bound content; otherwise
            // taps do nothing.
            if (getContext() instanceof FragmentActivity && !TextUtils.isEmpty(lastContent)) {
                // Content equal to the first_charge_follow_room string opens the dialog with
                // FOLLOW_ROOM; any other text opens it with OTHER.
                FirstChargeDialog.EnterType type = lastContent.equals(AppContext.getString(R.string.first_charge_follow_room)) ? FirstChargeDialog.EnterType.FOLLOW_ROOM : FirstChargeDialog.EnterType.OTHER;
                FirstChargeDialog dialog = new FirstChargeDialog((FragmentActivity) getContext(), type);
                DialogUtils.show(dialog);
            }
        }
    }

    /**
     * onBadgesLoaded may receive null when there are no verification badges. It may also be called
     * several times for one message as more badges arrive.
     */
    public interface ListCallback {
        void onBadgesLoaded(List<ChatterBitmapModel> models);
    }

    /**
     * May receive null; callers treat null or an invalid bitmap as no image.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(ChatterBitmapModel model);
    }

    /**
     * 加载聊天消息列表中的图片资源，按照指定顺序返回：
     * 1. 等级标签
     * 2. 魅力标签
     * 3. 房间贵族标签、字符表情
     * 4. 认证勋章，从前到后
     * 内部只负责加载图片，合并（SpanUtils.setTextWithImages)放到外部
     */
    public final void loadMessageBitmaps(PublicMessage message, List<ChatterBitmapModel> oldModels, ListCallback callback) {
        // All four loads start at once and report in any order, some synchronously from cache,
        // through the shared list. Level and charm set slots 0 and 1, a room-VIP badge is inserted
        // at index 2, and verification badges are appended at the end. Every report passes the
        // whole list to callback, so the row is first redrawn with only some of its badges.
        loadLevelBitmap(message, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(ChatterBitmapModel levelModel) {
                if (levelModel != null && BitmapUtils.isBitmapValid(levelModel.bitmap)) {
                    oldModels.set(0, levelModel);
                }
                if (callback != null) {
                    callback.onBadgesLoaded(oldModels);
                }
            }
        });
        loadCharmBitmap(message, (charmModel) -> {
            if (charmModel != null && BitmapUtils.isBitmapValid(charmModel.bitmap)) {
                oldModels.set(1, charmModel);
            }
            if (callback != null) {
                callback.onBadgesLoaded(oldModels);
            }
        });
        loadRoomVipBitmap(message, (roomVipModel) -> {
            if (roomVipModel != null && BitmapUtils.isBitmapValid(roomVipModel.bitmap)) {
                // Uses add, not set, so the VIP badge pushes an emoji at index 2, and any
                // verification badges already appended, one place to the right.
                oldModels.add(2, roomVipModel);
            }
            if (callback != null) {
                callback.onBadgesLoaded(oldModels);
            }
        });
        loadVerifyBitmaps(message.fromUser, new ListCallback() {
            @Override
            public void onBadgesLoaded(List<ChatterBitmapModel> verifyModels) {
                if (verifyModels != null && verifyModels.size() > 0) {
                    oldModels.addAll(verifyModels);
                }

                if (callback != null) {
                    callback.onBadgesLoaded(oldModels);
                }
            }
        });
    }

    /**
     * Serves the level badge from levelBitmaps synchronously when cached. Otherwise it loads the
     * badge and scales it to a height of standardWidth.
     */
    public final void loadLevelBitmap(final PublicMessage message, final BitmapCallback callback) {
        final Bitmap levelBitmap = levelBitmaps.get(message.fromUser.level);
        if (BitmapUtils.isBitmapValid(levelBitmap)) {
            if (callback != null) {
                callback.onBitmapLoaded(new ChatterBitmapModel(true, levelBitmap));
            }
            return;
        }

        ProfileViewHelper.loadRankLevelBadge(message.fromUser.level, message.fromUser.gender, new FrescoLoader.LoadCallback() {
            @Override
            public void onBitmapLoaded(int level, Bitmap bitmap) {
                // Reads as (level > 0 and the levels differ) or an invalid bitmap. A result for
                // another level is rejected only when the user has a positive level, so level 0
                // accepts whatever level comes back.
                if (message.fromUser.level > 0 && message.fromUser.level != level || !BitmapUtils.isBitmapValid(bitmap)) {
                    if (callback != null) {
                        callback.onBitmapLoaded(null);
                    }
                    return;
                }
                // Width keeps the aspect ratio at the target height, with the target as a minimum.
                // If standardWidth is 45, a 60x20 image becomes 135x45, and a 10x20 one becomes
                // 45x45 rather than 22x45. A height of 0 also gives a width of 45.
                int standardWidth = (int) AndroidUnit.DP.toPx(15);
                int w = bitmap.getHeight() > 0 ? (bitmap.getWidth() * standardWidth / bitmap.getHeight()) : 0;
                w = w > 0 && w >= standardWidth ? w : standardWidth;
                int h = standardWidth;
                Bitmap scaled = BitmapUtils.scaleBitmap(bitmap, w, h);
                // Stored under the loaded level while holding the monitor that clearCache also
                // uses.
                synchronized (levelBitmaps) {
                    levelBitmaps.put(level, scaled);
                }
                if (callback != null) {
                    callback.onBitmapLoaded(new ChatterBitmapModel(true, scaled));
                }
            }
        });
    }

    public final void loadCharmBitmap(final PublicMessage message, final BitmapCallback callback) {
        // Charm level 0 is treated as 1, both for the cache key and for the load.
        int level = message.fromUser.charmLevel == 0 ? 1 : message.fromUser.charmLevel;
        Bitmap charmBitmap = charmBitmaps.get(level);
        if (BitmapUtils.isBitmapValid(charmBitmap)) {
            if (callback != null) {
                callback.onBitmapLoaded(new ChatterBitmapModel(true, charmBitmap));
            }
            return;
        }
        // A cached badge is reported synchronously on the caller's thread. A freshly loaded one
        // goes through onCharmBadgeLoaded, which posts its result to handler.
        ProfileViewHelper.loadCharmLevelBadge(level, (i, bitmap) -> onCharmBadgeLoaded(level, callback, i, bitmap));
    }

    public final void loadRoomVipBitmap(final PublicMessage message, final BitmapCallback callback) {
        boolean isSelf = UserSessionManager.getInstance().getUid() == message.fromUser.id;
        // Same self and type-1 rule as the chat skin: the sender's own type-1 messages use the
        // message's roomVipVerifyUrl, and all others use the sender's.
        String url = isSelf && message.type == 1 ? message.roomVipVerifyUrl : message.fromUser.roomVipVerifyUrl;
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onBitmapLoaded(null);
            }
            return;
        }
        // The URL goes through buildScreenHalfUrl before fetching; onVerifyIconLoaded scales the
        // result and posts it.
        BitmapUtils.fetchBitmap(ImageUrlUtils.buildScreenHalfUrl(url), (bitmap, localPath) -> {
            onVerifyIconLoaded(callback, bitmap, localPath);
        });
    }


    public final void loadVerifyBitmaps(UserModel fromUser, ListCallback callback) {

        // With no selected verification badges, null is reported immediately.
        if (fromUser.select_verify_list == null || fromUser.select_verify_list.size() == 0) {
            if (callback != null) {
                callback.onBadgesLoaded(null);
            }
            return;
        }

        List<UserModel.VerifyInfo> verifyList = new ArrayList<>();
        // Null entries and entries with an empty url are dropped, so badge order follows the
        // remaining entries.
        for (int i = 0; i < fromUser.select_verify_list.size(); i++) {
            if (fromUser.select_verify_list.get(i) != null && !TextUtils.isEmpty(fromUser.select_verify_list.get(i).url)) {
                verifyList.add(fromUser.select_verify_list.get(i));
            }
        }


        // Loading starts at index 0 with an empty accumulator list.
        loadVerifyBitmapAt(verifyList, callback, new ArrayList<>(), 0);

    }


    /**
     * Loads one badge at a time and recurses from each fetch result with index + 1, so badges stay
     * in list order. Once index reaches the size, the accumulated list is posted to handler. With
     * two urls: fetch 0, add, fetch 1, add, then index 2 posts both.
     */
    public final void loadVerifyBitmapAt(final List<UserModel.VerifyInfo> urls, final ListCallback callback, final List<ChatterBitmapModel> bitmaps, final int index) {
        // An empty filtered list reports null directly, without posting.
        if (urls.size() == 0) {

            if (callback != null) {
                callback.onBadgesLoaded(null);
            }

            return;

        }

        if (urls.size() >= index + 1) {
            BitmapUtils.fetchBitmap(ImageUrlUtils.buildScreenHalfUrl(urls.get(index).url), new BitmapUtils.BitmapCallback() {
                @Override
                public void onResult(Bitmap bitmap, String localPath) {


                    if (!BitmapUtils.isBitmapValid(bitmap)) return;

                    int standardWidth = (int) AndroidUnit.DP.toPx(15);
                    int w = bitmap.getHeight() > 0 ? (bitmap.getWidth() * standardWidth / bitmap.getHeight()) : 0;
                    w = w > 0 && w >= standardWidth ? w : standardWidth;
                    int h = standardWidth;

                    Bitmap scaled = BitmapUtils.scaleBitmap(bitmap, w, h);

                    bitmaps.add(new ChatterBitmapModel(true, scaled));

                    loadVerifyBitmapAt(urls, callback, bitmaps, index + 1);

                }
            });
        } else {
            // The final delivery is posted to handler rather than called inline.
            handler.post(() -> {
                if (callback != null) {
                    callback.onBadgesLoaded(bitmaps);
                }
            });
        }

    }

    /**
     * Scales the room-VIP icon the same way as the other badges and delivers it through handler.
     */
    private void onVerifyIconLoaded(BitmapCallback callback, Bitmap bitmap, String localPath) {
        if (!BitmapUtils.isBitmapValid(bitmap)) return;

        int standardWidth = (int) AndroidUnit.DP.toPx(15);
        int w = bitmap.getHeight() > 0 ? (bitmap.getWidth() * standardWidth / bitmap.getHeight()) : 0;
        w = w > 0 && w >= standardWidth ? w : standardWidth;
        int h = standardWidth;

        Bitmap scaled = BitmapUtils.scaleBitmap(bitmap, w, h);

        handler.post(() -> {
            if (callback != null) {
                callback.onBitmapLoaded(new ChatterBitmapModel(true, scaled));
            }
        });
    }

    /**
     * Uses the same level check and scaling as the level badge. The result is cached under
     * loadedLevel and delivered through handler, while a rejected or invalid result calls back
     * null directly.
     */
    private void onCharmBadgeLoaded(int level, BitmapCallback callback, int loadedLevel, Bitmap bitmap) {
        if (level > 0 && level != loadedLevel || !BitmapUtils.isBitmapValid(bitmap)) {
            if (callback != null) {
                callback.onBitmapLoaded(null);
            }
            return;
        }
        int standardWidth = (int) AndroidUnit.DP.toPx(15);
        int w = bitmap.getHeight() > 0 ? (bitmap.getWidth() * standardWidth / bitmap.getHeight()) : 0;
        w = w > 0 && w >= standardWidth ? w : standardWidth;
        int h = standardWidth;
        Bitmap scaled = BitmapUtils.scaleBitmap(bitmap, w, h);
        synchronized (charmBitmaps) {
            charmBitmaps.put(loadedLevel, scaled);
        }
        handler.post(() -> {
            if (callback != null) {
                callback.onBitmapLoaded(new ChatterBitmapModel(true, scaled));
            }
        });
    }


    /**
     * Scaled level badges keyed by user level; stores and clearCache hold this array's monitor.
     */
    @NonNull
    public final SparseArray<Bitmap> levelBitmaps = new SparseArray<>();

    /**
     * Maps gift resource id to picture URL, filled from GiftRepository so each id is looked up
     * once while it stays cached.
     */
    @NonNull
    public final SparseArray<String> giftPicUrls = new SparseArray<>();

    /**
     * Gift icons keyed by resource id, held behind a SoftReference so the garbage collector may
     * drop the whole array under memory pressure. Readers create a new array when get() returns
     * null.
     */
    public SoftReference<SparseArray<Bitmap>> giftBitmapCache = new SoftReference<>(new SparseArray<>());

    @NonNull
    public final Set<String> pendingKeys = new HashSet<>();

    /**
     * Scaled emoji bitmaps keyed by emoji URL.
     */
    @NonNull
    public final HashMap<String, Bitmap> urlBitmaps = new HashMap<>();

    /**
     * Scaled charm badges keyed by the level the loader returned; stores and clearCache hold this
     * array's monitor.
     */
    @NonNull
    public final SparseArray<Bitmap> charmBitmaps = new SparseArray<>();

    /**
     * No gift, or a res_id of 0 or less, reports null. A cached icon is served synchronously;
     * otherwise the URL comes from giftPicUrls or GiftRepository and Fresco loads the icon.
     */
    public final void loadGiftBitmap(final PublicMessage message, final BitmapCallback callback) {

        if (message.gift == null || message.gift.res_id <= 0) {
            if (callback != null) {
                callback.onBitmapLoaded(null);
            }
            return;
        }

        // Creates a new array when the soft reference was cleared, either by clearCache or by the
        // collector.
        if (giftBitmapCache == null || giftBitmapCache.get() == null) {
            giftBitmapCache = new SoftReference<>(new SparseArray<>());
        }
        SparseArray<Bitmap> cache = giftBitmapCache.get();

        if (cache == null) {
            if (callback != null) {
                callback.onBitmapLoaded(null);
            }
            return;
        }
        if (message.gift == null) {
            if (callback != null) {
                callback.onBitmapLoaded(null);
            }
            return;
        }

        Bitmap cachedBitmap = cache.get(message.gift.res_id);

        if (cachedBitmap != null && BitmapUtils.isBitmapValid(cachedBitmap)) {
            if (callback != null) {
                callback.onBitmapLoaded(new ChatterBitmapModel(false, cachedBitmap));
            }
        } else {

            String thumbUrl = giftPicUrls.get(message.gift.res_id);
            if (TextUtils.isEmpty(thumbUrl)) {

                GiftResourceModel model = GiftRepository.getInstance().getGiftResource(message.gift.res_id);

                if (model != null) {
                    thumbUrl = model.pic;
                    // Cached under model.id, the repository model's own id.
                    giftPicUrls.put(model.id, thumbUrl);
                }

            }

            if (TextUtils.isEmpty(thumbUrl)) {
                if (callback != null) {
                    callback.onBitmapLoaded(null);
                }
                return;
            }


            // The same pixel size is used for width and height, so gift icons load square.
            int size = AppContext.getResources().getDimensionPixelSize(R.dimen.chat_gift_icon_size);

            String iconUrl = ImageUrlUtils.toAbsoluteUrl(thumbUrl);
            FrescoLoader.loadBitmap(message.gift.res_id, iconUrl, size, size, new FrescoLoader.LoadCallback() {
                @Override
                public void onBitmapLoaded(int position, Bitmap bitmap) {

                    // The soft reference is read again here because the array may have been
                    // collected while the load was running.
                    if (giftBitmapCache.get() == null) giftBitmapCache = new SoftReference<>(new SparseArray<>());

                    SparseArray<Bitmap> cache = giftBitmapCache.get();


                    if (BitmapUtils.isBitmapValid(bitmap) && cache != null) {

                        // An icon already cached for this id is kept; the new bitmap is still
                        // passed to the callback.
                        if (cache.get(message.gift.res_id) == null) {
                            cache.put(message.gift.res_id, bitmap);
                        }

                        if (callback != null) {
                            callback.onBitmapLoaded(new ChatterBitmapModel(false, bitmap));
                        }
                    } else {
                        if (callback != null) {
                            callback.onBitmapLoaded(null);
                        }
                    }

                }
            });
        }

    }

    /**
     * 加载聊天消息列中的字符表情
     */
    public final void loadEmojiBitmap(String url, BitmapCallback callback) {
        // A cache hit is reported synchronously. On a miss, Fresco loads the emoji with size 0 by
        // 0, and the result is scaled to 24 square in DP units.
        final Bitmap bitmap = urlBitmaps.get(url);
        if (BitmapUtils.isBitmapValid(bitmap)) {
            if (callback != null) {
                callback.onBitmapLoaded(new ChatterBitmapModel(false, bitmap));
            }
            return;
        }
        FrescoLoader.loadBitmap(-1, url, 0, 0, new FrescoLoader.LoadCallback() {
            @Override
            public void onBitmapLoaded(int position, Bitmap bitmap) {
                // Only valid bitmaps are scaled, cached and reported. On failure the callback
                // gets null.
                if (BitmapUtils.isBitmapValid(bitmap)) {
                    int w = (int) AndroidUnit.DP.toPx(24);
                    int h = (int) AndroidUnit.DP.toPx(24);
                    bitmap = BitmapUtils.scaleBitmap(bitmap, w, h);
                    urlBitmaps.put(url, bitmap);
                    if (callback != null) {
                        callback.onBitmapLoaded(new ChatterBitmapModel(false, bitmap));
                    }
                } else if (callback != null) {
                    callback.onBitmapLoaded(null);
                }
            }
        });
    }
}
