/*
 * Turns a list of PublicMessage objects into room chat rows for a RecyclerView, with an optional
 * header view before the messages and an optional footer view after them. getItemViewType maps
 * each position to the header, the footer or the message's own type, onCreateBaseViewHolder picks
 * a holder class for that type, and onBindViewHolder hands the shifted message to the holder.
 * Several holders render through setChatterText, which gathers a level icon, verification icons
 * and an optional gift or emoji icon from asynchronous loaders before it writes the styled line.
 * The loaders share adapter-level bitmap caches that clearBitmaps empties, and clicks go to a
 * MsgElementClickListener or to the EventBus.
 */
package com.quavatro.cyvozo.business.audio.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.os.TraceCompat;

import com.pelvonia.amino.base.UserManager;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cyvozo.gift.resource.GiftResourceManager;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance;
import com.quavatro.cyvozo.business.audio.event.FavoriteEvent;
import com.quavatro.cyvozo.business.audio.room.entity.FollowHintModel;
import com.quavatro.cyvozo.business.audio.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.audio.room.util.CenterAlignImageSpan;
import com.quavatro.cyvozo.business.audio.room.util.StringUtil;
import com.quavatro.cyvozo.business.audio.util.InKeUtil;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.bitmap.BitmapUtil;
import com.quavatro.cyvozo.mechanism.image.ImageCache;
import com.quavatro.cyvozo.mechanism.image.PreprocessImageURL;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows come from the inherited data list; when present, mHeaderView takes adapter position 0 and
 * mFooterView takes the last position, so message indexes are shifted through getRealPosition.
 */
public class RoomChatterViewAdapter extends BaseRecyclerAdapter<PublicMessage> {
    /**
     * Receives share clicks from ShareTicketViewHolder (TYPE_SHARE) and
     * ShareToHomePageMsgViewHolder (TYPE_SHARE_TO_HOMEPAGE); when it is null those clicks do
     * nothing.
     */
    private MsgElementClickListener msgElementClickListener;
    /**
     * Negative view types for the wrapper rows, distinct from every message type case in the
     * onCreateBaseViewHolder switch.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;

    /**
     * Public type codes passed as the second argument of MsgElementClickListener.onMsgElementClick
     * so the listener can tell which share action was tapped.
     */
    public static final int TYPE_SHARE = 1;
    public static final int TYPE_SHARE_TO_HOMEPAGE = 2;
    private static String TAG = "RoomChatterViewAdapter";
    private View mHeaderView;
    private View mFooterView;
    /**
     * Passed into the holders that take a live type: emoji, gift, public speech and room-entry
     * rows.
     */
    private String liveType = "audiolive";

    /**
     * Maps a gift resource id to its picture URL, filled lazily from GiftResourceManager so later
     * lookups for the same id skip the manager.
     */
    private final SparseArray<String> giftArray = new SparseArray<String>();
    /**
     * Gift icons keyed by resource id behind a SoftReference, so the garbage collector may drop
     * the whole array under memory pressure; loadGiftBitmap recreates it when that happens.
     */
    private SoftReference<SparseArray<Bitmap>> mSoftReferenceSmallIcon = new SoftReference<SparseArray<Bitmap>>(new SparseArray<Bitmap>());
    private final Set<String> mCityWhiteNames = new HashSet<>();

    /**
     * Scaled level badges keyed by user level; writes from the load callback and clearBitmaps
     * synchronize on this map.
     */
    private final SparseArray<Bitmap> levelBitmapMap = new SparseArray<>();
    /**
     * Resized emoji bitmaps keyed by the emoji string, which loadEmojiBitmap also uses as the
     * image address.
     */
    private final HashMap<String, Bitmap> emojiBitmaps = new HashMap<>();
    /**
     * Created with the looper of the thread that builds the adapter; loadVerifyBitmapList posts
     * its final callback through it.
     */
    private Handler handler = new Handler();

    public RoomChatterViewAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the footer and refreshes the whole list, because getItemCount grows by one and the
     * last position becomes TYPE_FOOTER.
     */
    public void addFootView(View footerOuterViewHolder) {
        mFooterView = footerOuterViewHolder;
        notifyDataSetChanged();
    }

    /**
     * Drops the footer before the inherited data clear, so the list is left with no footer row
     * once the messages are gone.
     */
    public void removeAll() {
        removeFootView();
        super.removeAll();
    }

    /**
     * Refreshes only when a footer was actually set, so repeated calls do not redraw the list.
     */
    public void removeFootView() {
        if (mFooterView != null) {
            mFooterView = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the message by List.remove, so the first element equal to the argument goes; an
     * empty or missing list is left untouched and no refresh happens.
     */
    public void remove(PublicMessage publicMessage) {
        if (!CollectionUtils.isEmpty(data)) {
            data.remove(publicMessage);
            notifyDataSetChanged();
        }
    }

    /**
     * Converts an adapter position to a data index by subtracting one for the header. Example with
     * a header: position 3 maps to index 2; position 0 would give -1, so the original 0 is
     * returned instead (position 0 is the header and is handled by callers first).
     */
    private int getRealPosition(int position) {
        int returnPosition = position;
        if (mHeaderView == null) { //recycleview有headview 在adapter进行数据处理有问题
            returnPosition = position;
        } else {
            returnPosition--;
        }
        return returnPosition >= 0 ? returnPosition : position;
    }


    /**
     * Header and footer checks come first so they win over message data; message positions return
     * the message's own type field, which onCreateBaseViewHolder then switches on.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }

        // With no messages there is nothing to look up, so 0 is returned and a default
        // system-message holder is created.
        if (CollectionUtils.isEmpty(getData())) {
            return 0;
        }
        // A null item here, when the header shifts positions during a refresh, falls back to type
        // 0 instead of throwing.
        PublicMessage msg = getItem(getRealPosition(position));
        if (msg == null) { // 因为mHeaderView	原因，刷新隐藏时可能出现这种情况，此处需要非空判断
            return 0;
        }
        return msg.type;
    }

    /**
     * Count equals the message count plus one for each wrapper view present. Example: 5 messages
     * and a footer give 6, and position 5 becomes TYPE_FOOTER.
     */
    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        if (mHeaderView != null) {
            count++;
        }
        if (mFooterView != null) {
            count++;
        }
        return count;
    }

    /**
     * The int argument is the view type from getItemViewType, not a list position; the trace
     * section brackets holder creation for profiling.
     */
    @Override
    public BaseRecycleViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int position) {
        TraceCompat.beginSection("RoomChatter.onCreateView");
        try {
            switch (position) {
                // Any type not listed below, including 0 from the empty or null cases, gets a
                // system-message holder.
                default: //系统消息
                    return new SystemMsgViewHolder(getLayoutId(viewGroup, RoomMsgBaseViewHolder.LAYOUT_ID));
                case 72: //贵重礼物
                    return new WorthyGiftViewHolder(getLayoutId(viewGroup, RoomMsgBaseViewHolder.LAYOUT_ID));
                case 67: //分享到个人主页
                    return new ShareToHomePageMsgViewHolder(getLayoutId(viewGroup, R.layout.cell_room_publicchat_share_to_homepage));
                case 33: //分享送票
                    return new ShareTicketViewHolder(getLayoutId(viewGroup, R.layout.cell_room_publicchat_share_ticket));
                case 66: //emoji
                    return new EmojiMsgHolder(getLayoutId(viewGroup, RoomMsgBaseViewHolder.LAYOUT_ID), liveType);
                case 8: //礼物（黄色）
                    return new GiftMsgViewHolder(getLayoutId(viewGroup, RoomMsgBaseViewHolder.LAYOUT_ID), liveType);
                case 1: //发言
                    return new PublicMsgViewHolder(getLayoutId(viewGroup, RoomMsgBaseViewHolder.LAYOUT_ID), liveType);
                case 3: //公告
                    return new SystemMsgViewHolder(getLayoutId(viewGroup, RoomMsgBaseViewHolder.LAYOUT_ID));
                case 74: //好友匹配信息
                    return new FriendMatchMsgViewHolder(getLayoutId(viewGroup, RoomMsgBaseViewHolder.LAYOUT_ID));
                // Type 52 rows use a separately inflated layout whose holder posts a removal event
                // when tapped.
                case 52: //底部
                    return new FootViewHolderInner(getLayoutId(viewGroup, R.layout.room_public_chat_msg_foot));
                case 68: //进入房间
                    return new UserEnterRoomViewHolder(getLayoutId(viewGroup, RoomMsgBaseViewHolder.LAYOUT_ID), liveType);
                // Header and footer holders wrap the stored views directly, so those views must be
                // set before the matching type is requested.
                case TYPE_HEADER: //头部
                    return new HeaderViewHolderOuter(mHeaderView);
                case TYPE_FOOTER: //尾部
                    return new FooterViewHolderOuter(mFooterView);
                case 69:
                    return new RewardRecordViewHolder(getLayoutId(viewGroup, RoomMsgBaseViewHolder.LAYOUT_ID));
                case 70:
                    return new FavoriteViewHolder(getLayoutId(viewGroup, RoomMsgBaseViewHolder.LAYOUT_ID));
            }
        } finally {
            TraceCompat.endSection();
        }
    }

    /**
     * Returns a view despite the name: the shared LAYOUT_ID gets the code-built TextView, any
     * other id is inflated from XML without attaching to the parent.
     */
    private View getLayoutId(final ViewGroup parent, final int layoutID) {
        //单独出去自己的ViewHolder
        if (layoutID == RoomMsgBaseViewHolder.LAYOUT_ID) {
            return createDefaultChatterView(parent);
        } else {
            return mInflater.inflate(layoutID, parent, false);
        }
    }

    /**
     * Builds the default row as a single TextView in code, with bubble background, 1.2 line
     * spacing, 14sp bold text and a shadow.
     */
    private View createDefaultChatterView(ViewGroup parent) {
        TextView txt_chat_content = new TextView(parent.getContext());
        txt_chat_content.setBackgroundResource(R.drawable.room_public_msg_tx_bg);
        txt_chat_content.setLineSpacing(0.0F, 1.2F);
        txt_chat_content.setPadding(dp2px(10), dp2px(7), dp2px(6), dp2px(7));
        // The id lets holders find the content view with the same lookup whether the row was built
        // here or inflated.
        txt_chat_content.setId(R.id.txt_chat_content);
        txt_chat_content.setShadowLayer(3, 0, 1, ContextCompat.getColor(parent.getContext(), R.color.room_public_chat_msg_color_2));
        txt_chat_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txt_chat_content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txt_chat_content.setTextColor(ContextCompat.getColor(GlobalContext.getAppContext(), R.color
                .inke_color_12));
        txt_chat_content.getPaint().setFakeBoldText(true);
        // Placeholder text stays visible if a holder never writes the row, for instance when
        // binding throws.
        txt_chat_content.setText(R.string.room_public_chat_content_error);
        return txt_chat_content;

    }

    /**
     * Header and footer rows have no message, so binding stops before the data lookup; any
     * exception from a holder's onGetData is printed and swallowed so one bad message does not
     * break the list.
     */
    @Override
    public void onBindViewHolder(BaseRecycleViewHolder baseRecycleViewHolder, int position) {
        TraceCompat.beginSection("RoomChatter.onBind");
        try {
            int viewType = getItemViewType(position);
            if (viewType == TYPE_FOOTER || viewType == TYPE_HEADER) { //头部底部
                return;
            }
            try {
                if (baseRecycleViewHolder == null || CollectionUtils.isEmpty(getData())) {
                    return;
                }
                // The holder receives the header-shifted index as its position, not the adapter
                // position.
                baseRecycleViewHolder.onGetData(getData().get(getRealPosition(position)), getRealPosition(position));

            } catch (Exception e) {
                e.printStackTrace();

            }
        } finally {
            TraceCompat.endSection();
        }
    }

    /**
     * Converts dp to pixels with the application context, so it works independently of the
     * holder's view context.
     */
    private int dp2px(int dp) {
        return DisplayUtil.dip2px(GlobalContext.getAppContext(), dp);
    }


    /**
     * 空体
     */
    class FooterViewHolderOuter extends BaseRecycleViewHolder {

        /**
         * Holds the externally supplied footer view; onGetData does nothing because the view is
         * owned and filled by the caller.
         */
        public FooterViewHolderOuter(View itemView) {
            super(itemView);
        }

        @Override
        public void onGetData(Object object, int position) {

        }
    }


    /**
     * 空体
     */
    class HeaderViewHolderOuter extends BaseRecycleViewHolder {

        /**
         * Holds the externally supplied header view; like the footer, it is never bound to message
         * data.
         */
        public HeaderViewHolderOuter(View itemView) {
            super(itemView);
        }

        @Override
        public void onGetData(Object object, int position) {

        }
    }

    /**
     * 底部提示消息
     */
    class FootViewHolderInner extends RoomMsgBaseViewHolder {
        private ImageView mImageView;

        /**
         * Bottom hint row for type 52; the whole item handles taps instead of the text.
         */
        public FootViewHolderInner(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView() {
            super.initView();
            mImageView = (ImageView) findViewById(R.id.txt_chat_content_arrow);
            // Making the text non-clickable lets taps reach itemView, whose listener is set just
            // below.
            txt_chat_content.setClickable(false); //防止穿透事件
            itemView.setOnClickListener(this);
            txt_chat_content.setText("");
            mImageView.setVisibility(View.GONE);
        }


        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Asks the EventBus subscriber to remove this hint message; the flag passed with it is
            // true.
            EventBus.getDefault().post(new RoomChatterRemoveMsgEvent(mMessage, true));
            FollowHintModel followHintModel = mMessage.followHintModel;
        }

        /**
         * With a follow hint, shows its tip or the default follow tip and reveals the arrow;
         * without one, shows the message content or a default string and hides the arrow. A null
         * entity leaves the previous row contents in place.
         */
        @Override
        public void onGetData(PublicMessage entity, int position) {
            if (entity != null) {
                this.mMessage = entity;
                if (entity.followHintModel != null) {
                    FollowHintModel followHintModel = entity.followHintModel;
                    if (TextUtils.isEmpty(followHintModel.tip)) {
                        txt_chat_content.setText(GlobalContext.getApplication().getString(R.string.follow_hint_tips));
                    } else {
                        txt_chat_content.setText(followHintModel.tip);
                    }
                    mImageView.setVisibility(View.VISIBLE);
                } else {
                    mImageView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(entity.content)) {
                        txt_chat_content.setText(entity.content);
                    } else {
                        txt_chat_content.setText(GlobalContext.getApplication().getString(R.string.room_be_sendmanager));
                    }
                }
            }
        }
    }

    /**
     * 公共消息
     */
    class PublicMsgViewHolder extends RoomMsgBaseViewHolder {

        public PublicMsgViewHolder(View itemView, String liveType) {
            super(itemView, liveType);
        }

        @Override
        protected void initView() {
            super.initView();
        }

        /**
         * Speech message: the nickname takes its user color, and the content turns to a highlight
         * color only when the message is addressed to the current user.
         */
        @Override
        public void onGetData(final PublicMessage model, int position) {
            super.onGetData(model, position);
            if (model == null) {
                return;
            }
            int defaultColor = getColor(R.color.inke_color_12);
            int contentColor = defaultColor;
            // A toUserId of 0 means no addressee, so it never matches even if the current uid were
            // 0.
            if (model.toUserId != 0 && model.toUserId == UserManager.ins().getUid()) {
                contentColor = getColor(R.color.inke_color_103);
            }

            setChatterText(txt_chat_content, model, getNickColor(model.fromUser), contentColor, null);
            Log.d(TAG, "content:" + model.content);
        }
    }

    /**
     * emoji表情消息
     */
    class EmojiMsgHolder extends RoomMsgBaseViewHolder {

        public EmojiMsgHolder(View itemView, String liveType) {
            super(itemView, liveType);
        }

        /**
         * Emoji message: without an emoji string the row renders as plain text; otherwise the
         * emoji bitmap is fetched first and appended as an extra icon when usable.
         */
        @Override
        public void onGetData(final PublicMessage model, int position) {
            super.onGetData(model, position);
            if (model == null) {
                return;
            }

            if (TextUtils.isEmpty(model.emoji)) {
                setChatterText(txt_chat_content, model, getNickColor(model.fromUser), getColor(R.color.inke_color_12), null);
                return;
            }

            // The callback may run at once from the cache or later after a load; setChatterText's
            // tag check drops the result if the view was rebound meanwhile.
            loadEmojiBitmap(model.emoji, new LoadBitmapCallBack() {
                @Override
                public void onCallBack(ChatterBitmapModel bitmapModel) {
                    if (bitmapModel != null && BitmapUtil.isBitmapAvailable(bitmapModel.bitmap)) {
                        setChatterText(txt_chat_content, model, getNickColor(model.fromUser), getColor(R.color.inke_color_12), bitmapModel);
                    } else {
                        setChatterText(txt_chat_content, model, getNickColor(model.fromUser), getColor(R.color.inke_color_12), null);
                    }
                }
            });
        }
    }

    /**
     * gift消息
     */
    class GiftMsgViewHolder extends RoomMsgBaseViewHolder {

        public GiftMsgViewHolder(View itemView, String liveType) {
            super(itemView, liveType);
        }

        /**
         * Gift message: content is drawn in the gift color and the gift's small icon, when one can
         * be loaded, joins the level and verification icons.
         */
        @Override
        public void onGetData(final PublicMessage model, int position) {
            super.onGetData(model, position);
            if (model == null) {
                return;
            }

            loadGiftBitmap(model, new LoadBitmapCallBack() {
                @Override
                public void onCallBack(ChatterBitmapModel bitmapModel) {
                    ChatterBitmapModel extraModel = null;
                    if (bitmapModel != null && BitmapUtil.isBitmapAvailable(bitmapModel.bitmap)) {
                        extraModel = bitmapModel;
                    }
                    setChatterText(txt_chat_content, model, getNickColor(model.fromUser), getColor(R.color.color_FFEE25), extraModel);
                }
            });
        }
    }

    /**
     * 进入房间消息
     */
    class UserEnterRoomViewHolder extends RoomMsgBaseViewHolder {

        public UserEnterRoomViewHolder(View itemView, String liveType) {
            super(itemView, liveType);
        }

        @Override
        protected void initView() {
            super.initView();
        }

        /**
         * Room-entry row built without bitmaps: the display name from InKeUtil in the user's
         * color, then the content after a single space separator.
         */
        @Override
        public void onGetData(PublicMessage model, int position) {
            super.onGetData(model, position);
            if (model == null) {
                return;
            }
            String fromUser = InKeUtil.getNickName(model.fromUser.nick, model.fromUser.id);
            int contentColor = getColor(R.color.room_public_chat_msg_color_3);
            StringUtil.setTextByNoBitmap(txt_chat_content, fromUser, getNickColor(model.fromUser), model.content, contentColor, " ");
        }
    }

    /**
     * 分享到个人主页消息
     */
    class ShareToHomePageMsgViewHolder extends RoomMsgBaseViewHolder {

        public ShareToHomePageMsgViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView() {
            super.initView();
        }

        /**
         * Writes the content directly and does not call the base binding first.
         */
        @Override
        public void onGetData(PublicMessage model, int position) {
            if (model == null) {
                return;
            }
            txt_chat_content.setText(model.content);
        }

        /**
         * Only taps on the content view trigger the share action; fast repeat taps are ignored
         * before the listener is told.
         */
        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (v.getId() == R.id.txt_chat_content) {
                if (ClickUtils.isFastDoubleClick(v)) {
                    return;
                }
                if (RoomChatterViewAdapter.this.msgElementClickListener != null) {
                    RoomChatterViewAdapter.this.msgElementClickListener.onMsgElementClick(mMessage, TYPE_SHARE_TO_HOMEPAGE);
                }
            }
        }

    }

    /**
     * 系统消息
     */
    public class SystemMsgViewHolder extends RoomMsgBaseViewHolder {

        public SystemMsgViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Auto-linking of web URLs is enabled by default here and then set per message in
         * onGetData.
         */
        @Override
        protected void initView() {
            super.initView();
            txt_chat_content.setAutoLinkMask(Linkify.WEB_URLS);
        }

        /**
         * System or notice row: the text is colored from the message's heartColor or a default,
         * and drawn with links and the base content size.
         */
        @Override
        public void onGetData(PublicMessage model, int position) {
            super.onGetData(model, position);
            if (model == null) {
                return;
            }
            String content = model.content;
            // The link mask and movement method are reset on every bind because recycled holders
            // keep the previous message's settings.
            if (!TextUtils.isEmpty(content) && (content.contains("http") || content.contains("https"))) {
                txt_chat_content.setAutoLinkMask(Linkify.WEB_URLS);
                txt_chat_content.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                txt_chat_content.setAutoLinkMask(0);
            }
            int defaultColor = getColor(R.color.room_public_chat_msg_color_3);
            int color = defaultColor;
            // A heartColor whose int value is 0 is treated as unset, so the default color is kept.
            if (model.heartColor != null) {
                color = model.heartColor.getColorInt();
                if (color == 0) {
                    color = defaultColor;
                }
            }
            StringUtil.setTextColorAndSizeWithLink(getContext(), txt_chat_content, content, 0, content.length(), color, false, getContentTextSize());
        }

        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
        }

        /**
         * Returning true consumes long presses so they are not passed on.
         */
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }

    /**
     * Friend-match row: a special background plus the two nicknames, each in its own user color,
     * joined by fixed connector text.
     */
    class FriendMatchMsgViewHolder extends RoomMsgBaseViewHolder {

        public FriendMatchMsgViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView() {
            super.initView();
        }

        @Override
        public void onGetData(PublicMessage model, int position) {
            if (model == null) {
                return;
            }
            // The background is replaced on every bind, so this holder keeps the match background
            // for any message it shows.
            txt_chat_content.setBackgroundResource(R.drawable.bg_room_publicchat_friend_match);

            int fromNamecolor = getNickColor(model.fromUser);
            int toNamecolor = getNickColor(model.toUser);
            StringUtil.setTextByFromToName(txt_chat_content, model.fromUser.nick, fromNamecolor,
                    model.toUser.nick, toNamecolor, "和", "牵手成功，茫茫人海与你香芋");
        }

    }

    /**
     * 分享获取票数
     */
    class ShareTicketViewHolder extends RoomMsgBaseViewHolder {

        private TextView shareGet;

        /**
         * Share-for-tickets row with an extra share button from the inflated layout.
         */
        public ShareTicketViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView() {
            super.initView();
            shareGet = (TextView) findViewById(R.id.share_get);
            shareGet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContentTextSize());
            shareGet.setOnClickListener(this);
            txt_chat_content.setLineSpacing(0.0F, 1.2F);
            txt_chat_content.setPadding(dp2px(10), dp2px(2), dp2px(10), dp2px(4));
            txt_chat_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            txt_chat_content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txt_chat_content.setTextColor(ContextCompat.getColor(GlobalContext.getAppContext(), R.color
                    .inke_color_12));
            txt_chat_content.getPaint().setFakeBoldText(true);
        }

        /**
         * The button text falls back to the shared share string when the model gives none; with no
         * share model the button is shown by default.
         */
        @Override
        public void onGetData(PublicMessage model, int position) {
            super.onGetData(model, position);
            if (model == null) {
                return;
            }
            int defaultColor = getColor(R.color.inke_color_12);

            String shareBtnContent = "";
            boolean isShowShareBtn = true;
            if (model.roomChatShareModel != null) {
                shareBtnContent = model.roomChatShareModel.btnContent;
                isShowShareBtn = model.roomChatShareModel.clickShare;
            }
            setChatterText(txt_chat_content, model, getNickColor(model.fromUser), defaultColor, null);

            if (TextUtils.isEmpty(shareBtnContent)) {
                shareBtnContent = GlobalContext.getString(R.string.share);
            }
            shareGet.setText(shareBtnContent);
            if (isShowShareBtn) {
                shareGet.setVisibility(View.VISIBLE);
            } else {
                shareGet.setVisibility(View.GONE);
            }
        }

        /**
         * The base click handling runs first, then taps on the share button report TYPE_SHARE once
         * fast repeats are filtered out.
         */
        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            super.onClick(v);
            if (v.getId() == R.id.share_get) {
                if (ClickUtils.isFastDoubleClick(v)) {
                    return;
                }
                if (RoomChatterViewAdapter.this.msgElementClickListener != null) {
                    RoomChatterViewAdapter.this.msgElementClickListener.onMsgElementClick(mMessage, TYPE_SHARE);
                }
            }
        }
    }

    /**
     * Valuable-gift row built as one formatted string with separate colors for nickname, room
     * number, gift name and price.
     */
    class WorthyGiftViewHolder extends RoomMsgBaseViewHolder {

        public WorthyGiftViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView() {
            super.initView();
            // The listener is removed and clicks disabled so the text view ignores taps in this
            // row.
            txt_chat_content.setOnClickListener(null);
            txt_chat_content.setClickable(false);
        }

        @Override
        public void onGetData(PublicMessage model, int position) {
            super.onGetData(model, position);
            // All three parts are needed to fill the format string, so a missing user or gift
            // leaves the row unbound.
            if (model == null || model.fromUser == null || model.worthyGift == null) {
                return;
            }
            int colorIdForName = getNickColor(model.fromUser);
            String rUser = InKeUtil.getNickName(model.fromUser.nick, model.fromUser.id);//名称
            int defaultColor = getColor(R.color.inke_color_1);
            String giftName = model.worthyGift.name;
            // The price suffix depends on fromPoint, choosing a points label or a diamond label
            // after the numeric value.
            String giftPrice = model.worthyGift.value + (model.worthyGift.fromPoint ? "积分" : "钻");
            String roomSn = model.showId;
            String content = getContext().getString(R.string.room_live_worthy_gift_pub_msg, rUser, roomSn, giftName, giftPrice);
            // Span ranges assume the format string begins with the nickname and contains each
            // inserted value; indexOf takes the first match, so a gift name that also occurs
            // earlier in the text would be colored at that earlier place.
            SpannableString spannableString = new SpannableString(content);
            //用户昵称颜色
            int nameLastIndex = rUser.length();
            spannableString.setSpan(new ForegroundColorSpan(colorIdForName), 0, nameLastIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            //礼物名称颜色
            int giftNameStartIndex = content.indexOf(giftName);
            int giftNameEndIndex = giftNameStartIndex + giftName.length();
            spannableString.setSpan(new ForegroundColorSpan(defaultColor), giftNameStartIndex, giftNameEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            int roomSnStartIndex = content.indexOf(roomSn);
            int roomSnEndIndex = roomSnStartIndex + roomSn.length();
            spannableString.setSpan(new ForegroundColorSpan(defaultColor), roomSnStartIndex, roomSnEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            //礼物价值颜色
            int valueStartIndex = content.indexOf(giftPrice);
            int valueEndIndex = valueStartIndex + giftPrice.length();
            spannableString.setSpan(new ForegroundColorSpan(defaultColor), valueStartIndex, valueEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            //设置
            txt_chat_content.setTextColor(Color.WHITE);
            txt_chat_content.setText(spannableString);

        }
    }

    /**
     * 获得积分消息
     */
    class RewardRecordViewHolder extends RoomMsgBaseViewHolder {

        /**
         * Rewards at or above this value use the highlighted format and bubble. Example: 300 is
         * highlighted, 299 uses the plain format.
         */
        private int showPicValue = 300; //显示图标的积分规则

        public RewardRecordViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onGetData(PublicMessage model, int position) {
            super.onGetData(model, position);
            if (model == null || model.fromUser == null || model.reward == null) {
                return;
            }
            int colorIdForName = getNickColor(model.fromUser);
            String rUser = InKeUtil.getNickName(model.fromUser.nick, model.fromUser.id);//名称
            String rewardValue = model.reward.value + "积分";

            int value = model.reward.value;

            setTextWithOutBitmap(colorIdForName, rUser, rewardValue, value);
        }

        /**
         * Inclusive comparison against showPicValue decides which of the two formats
         * setTextWithOutBitmap uses.
         */
        private boolean isShowRewardIcon(int value) {
            return value >= showPicValue;
        }

        /**
         * 设置积分消息文本，积分达到阈值时使用高亮样式。
         *
         * @param colorIdForName
         * @param rUser
         */
        private void setTextWithOutBitmap(int colorIdForName, String rUser, String rewardValue, int value) {
            // Both branches color the nickname from index 0 and the reward value found with
            // lastIndexOf, then set the background that matches the branch.
            SpannableString spannableString = null;
            int valueColor = getColor(R.color.inke_color_1);
            if (isShowRewardIcon(value)) {
                String reward = getContext().getString(R.string.bubble_reward_pub_msg_value_more_than_300, rUser, rewardValue);
                valueColor = getColor(R.color.color_FFD35C);
                spannableString = new SpannableString(reward);

                //1.用户昵称颜色
                spannableString.setSpan(new ForegroundColorSpan(colorIdForName), 0, rUser.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                //积分的颜色
                int valueIndex = reward.lastIndexOf(rewardValue);
                // In the highlighted format the value span runs from the value to just past the
                // last full-width exclamation mark, so any trailing text up to that mark takes the
                // value color.
                int valueEndIndex = reward.lastIndexOf("！") + 1;
                spannableString.setSpan(new ForegroundColorSpan(valueColor), valueIndex, valueEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                txt_chat_content.setBackgroundResource(R.drawable.room_public_msg_tx_bubble_more_than_300_bg);

            } else {
                String reward = getContext().getString(R.string.bubble_reward_pub_msg_without_value, rUser, rewardValue);
                spannableString = new SpannableString(reward);
                //1.用户昵称颜色
                spannableString.setSpan(new ForegroundColorSpan(colorIdForName), 0, rUser.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                //积分的颜色
                int valueIndex = reward.lastIndexOf(rewardValue);
                // In the plain format the span covers exactly the reward value text.
                int valueEndIndex = valueIndex + rewardValue.length();
                spannableString.setSpan(new ForegroundColorSpan(valueColor), valueIndex, valueEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                txt_chat_content.setBackgroundResource(R.drawable.room_public_msg_tx_bg);
            }
            txt_chat_content.setTextColor(Color.WHITE);
            txt_chat_content.setText(spannableString);
        }

        /**
         * Draws the bitmap in place of the final character of the string as a vertically centered
         * image span, sized to the bitmap's own width and height.
         */
        private void setBitmap(Bitmap bitmap, SpannableString spannableString, TextView view) {
            //设置图片
            int startIndex = spannableString.length();
            Drawable drawableLeft = new BitmapDrawable(bitmap);
            drawableLeft.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            spannableString.setSpan(new CenterAlignImageSpan(drawableLeft, 2), startIndex - 1, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_chat_content.setTextColor(Color.WHITE);
            view.setText(spannableString);
        }

    }

    /**
     * 收藏消息
     */
    class FavoriteViewHolder extends RoomMsgBaseViewHolder {

        /**
         * Styling is set once at creation: a 13dp arrow on the right with 8dp spacing, tighter
         * font padding and the favorite background on the whole item.
         */
        public FavoriteViewHolder(View itemView) {
            super(itemView);
            Drawable drawable = ContextCompat.getDrawable(GlobalContext.getAppContext(), R.drawable.favorite_arrow);
            if (drawable != null) {
                drawable.setBounds(0, 0, dp2px(13), dp2px(13));
                txt_chat_content.setCompoundDrawables(null, null, drawable, null);
                txt_chat_content.setCompoundDrawablePadding(dp2px(8));
            }
            txt_chat_content.setIncludeFontPadding(false);
            txt_chat_content.setPadding(dp2px(10), dp2px(8), dp2px(8), dp2px(8));
            txt_chat_content.setTextColor(ContextCompat.getColor(GlobalContext.getAppContext(), R.color.inke_color_12));
            itemView.setBackgroundResource(R.drawable.bg_favorite_message);
        }

        /**
         * Empty content leaves the row unbound, including its click listener.
         */
        @Override
        public void onGetData(PublicMessage model, int position) {
            super.onGetData(model, position);
            if (model == null || TextUtils.isEmpty(model.content)) {
                return;
            }

            txt_chat_content.setText(model.content);
            // A tap posts a chat-sourced FavoriteEvent, removes this message from the adapter,
            // then removes the entry at the index captured when the row was bound.
            itemView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                EventBus.getDefault().post(new FavoriteEvent(true, FavoriteEvent.From.CHAT));
                RoomChatterViewAdapter.this.remove(model);
                ClubManagerInstance.getInstance().removeMessage(position);
            });


        }
    }

    /**
     * 设置带等级、认证图标的聊天文本
     */
    private void setChatterText(final TextView textView, final PublicMessage model, final int preColor, final int sufColor, final ChatterBitmapModel bitmapModel) {
        // The view's tag under txt_chat_content must be this exact message object; a view recycled
        // for another message is left unchanged.
        if (textView.getTag(R.id.txt_chat_content) != model) {
            return;
        }
        // Without a sender, only the content is written with an empty name prefix and no icons.
        if (model.fromUser == null) {
            StringUtil.setTextWithBitmaps(textView, "", preColor, model.content, sufColor, null);
            return;
        }
        // Icon order in the list: the extra gift or emoji icon goes in first, the level badge is
        // inserted at index 0 ahead of it, and verification icons are appended after.
        final String finalUsername = InKeUtil.getNickName(model.fromUser.nick, model.fromUser.id);
        final List<ChatterBitmapModel> bitmapModels = new ArrayList<>();
        if (bitmapModel != null && BitmapUtil.isBitmapAvailable(bitmapModel.bitmap)) {
            bitmapModels.add(bitmapModel);
        }

        // loadLevelAndVerifyBitmap reports once after the level badge and once after the
        // verification icons, so the text may be written twice as icons arrive, each time with the
        // list gathered so far.
        loadLevelAndVerifyBitmap(model, bitmapModels, new LoadBitmapsCallBack() {
            @Override
            public void onCallBack(final List<ChatterBitmapModel> bitmapModels) {

                // Posting to the view runs the write on the UI thread, and the tag is checked
                // again because the row may have been rebound while bitmaps loaded.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (textView.getTag(R.id.txt_chat_content) != model) {
                            return;
                        }
                        StringUtil.setTextWithBitmaps(textView, finalUsername, preColor, model.content, sufColor, bitmapModels);
                    }
                });

            }
        });
    }

    /**
     * 加载礼物小图标，按礼物资源id缓存
     */
    private void loadGiftBitmap(final PublicMessage model, final LoadBitmapCallBack callBack) {
        // Messages with no gift or a non-positive resource id get a null result immediately, so
        // the row renders without a gift icon.
        if (model.gift == null || model.gift.res_id <= 0) {
            if (callBack != null) {
                callBack.onCallBack(null);
            }
            return;
        }

        // Recreates the icon array when the soft reference was cleared or collected, so the lookup
        // below always has a map to read.
        if (mSoftReferenceSmallIcon == null || mSoftReferenceSmallIcon.get() == null) {
            mSoftReferenceSmallIcon = new SoftReference<SparseArray<Bitmap>>(new SparseArray<Bitmap>());
        }
        SparseArray<Bitmap> tmp = mSoftReferenceSmallIcon.get();

        if (tmp == null || model.gift == null) {
            if (callBack != null) {
                callBack.onCallBack(null);
            }
            return;
        }

        // A cached and still usable icon is returned synchronously; otherwise the picture URL is
        // resolved and fetched.
        Bitmap iconBitmap = tmp.get(model.gift.res_id);
        if (iconBitmap == null || !BitmapUtil.isBitmapAvailable(iconBitmap)) {
            String picUrl = giftArray.get(model.gift.res_id);
            if (TextUtils.isEmpty(picUrl)) {
                // On a URL miss the gift manager is consulted and its URL cached under the model's
                // own id for later messages.
                GiftResourceModel giftResourceModel = GiftResourceManager.getInstance().getGiftResourceModel(model.gift.res_id);
                if (giftResourceModel != null) {
                    picUrl = giftResourceModel.pic;
                    giftArray.put(giftResourceModel.id, giftResourceModel.pic);
                }
            }
            if (TextUtils.isEmpty(picUrl)) {
                if (callBack != null) {
                    callBack.onCallBack(null);
                }
                return;
            }

            // Icons are requested as squares of the dimens_sp_20 size.
            int iconSize = GlobalContext.getResources().getDimensionPixelSize(R.dimen.dimens_sp_20);

            String url = PreprocessImageURL.completeURL(picUrl);
            // The resource id travels with the request and returns as giftId; the callback runs
            // whenever ImageCache delivers.
            ImageCache.getBitmap(model.gift.res_id, url, iconSize, iconSize, new ImageCache.BitmapLoadListener() {
                @Override
                public void onBitmapLoaded(int giftId, Bitmap bm) {
                    // The soft reference may have been cleared between request and delivery, so
                    // the array is recreated before storing.
                    if (mSoftReferenceSmallIcon.get() == null) {
                        mSoftReferenceSmallIcon = new SoftReference<SparseArray<Bitmap>>(new SparseArray<Bitmap>());
                    }
                    SparseArray<Bitmap> tmp2 = mSoftReferenceSmallIcon.get();
                    if (!BitmapUtil.isBitmapAvailable(bm) || tmp2 == null) {
                        if (callBack != null) {
                            callBack.onCallBack(null);
                        }
                        return;
                    }
                    // Only the first icon delivered for an id is stored; later loads of the same
                    // gift still reach their callbacks but do not replace it.
                    if (tmp2.get(model.gift.res_id) == null) {
                        tmp2.put(model.gift.res_id, bm);
                    }
                    if (callBack != null) {
                        callBack.onCallBack(new ChatterBitmapModel(false, bm));
                    }
                }
            });
            return;
        } else {
            if (callBack != null) {
                callBack.onCallBack(new ChatterBitmapModel(false, iconBitmap));
            }
            return;
        }
    }

    /**
     * Reads the cache first; a cached, usable bitmap is handed back synchronously without a load.
     */
    private void loadEmojiBitmap(final String emoji, final LoadBitmapCallBack callBack) {
        Bitmap bitmap = emojiBitmaps.get(emoji);
        if (BitmapUtil.isBitmapAvailable(bitmap)) {
            if (callBack != null) callBack.onCallBack(new ChatterBitmapModel(false, bitmap));
            return;
        }

        // The callback gets the bitmap when a usable one arrives, and null when the load fails.
        ImageCache.getBitmap(-1, emoji, 0, 0, new ImageCache.BitmapLoadListener() {
            @Override
            public void onBitmapLoaded(int i, Bitmap bitmap1) {
                if (BitmapUtil.isBitmapAvailable(bitmap1)) {
                    // Emojis are loaded at their natural size and resized to a 24dp square before
                    // caching, so later rows reuse the resized copy.
                    Bitmap bitmap = BitmapUtil.getResizedBitmap(bitmap1, (int) AndroidUnit.DP.toPx(24), (int) AndroidUnit.DP.toPx(24));
                    emojiBitmaps.put(emoji, bitmap);
                    if (callBack != null) {
                        callBack.onCallBack(new ChatterBitmapModel(false, bitmap));
                    }
                } else if (callBack != null) {
                    callBack.onCallBack(null);
                }
            }
        });
    }

    /**
     * 验证、等级图片
     */
    private void loadLevelAndVerifyBitmap(final PublicMessage model, final List<ChatterBitmapModel> bitmapModels, final LoadBitmapsCallBack loadBitmapsCallBack) {
        //等级
        loadLevelBitmap(model, new LoadBitmapCallBack() {
            @Override
            public void onCallBack(ChatterBitmapModel chatterBitmapModel) {
                if (chatterBitmapModel != null && BitmapUtil.isBitmapAvailable(chatterBitmapModel.bitmap)) {
                    // Inserting at 0 keeps the level badge first even when verification icons were
                    // already appended.
                    bitmapModels.add(0, chatterBitmapModel);
                }
                if (loadBitmapsCallBack != null) {
                    // This callback and the one below each report the shared list, so the caller
                    // is invoked once per loader that finishes.
                    loadBitmapsCallBack.onCallBack(bitmapModels);
                }
            }
        });
        // Runs right after starting the level load, so the two loads are in flight together and
        // may finish in either order.
        loadVerifyBitmap(model.fromUser, new LoadBitmapsCallBack() {
            @Override
            public void onCallBack(List<ChatterBitmapModel> verifyBitmaps) {
                if (verifyBitmaps != null && verifyBitmaps.size() > 0) {
                    bitmapModels.addAll(verifyBitmaps);
                }
                if (loadBitmapsCallBack != null) {
                    loadBitmapsCallBack.onCallBack(bitmapModels);
                }
            }
        });
    }

    /**
     * 加载等级图片
     */
    private void loadLevelBitmap(final PublicMessage model, final LoadBitmapCallBack callBack) {
        // Badges are cached by level only, so users of different gender at the same level share
        // whichever badge was cached first.
        Bitmap levelBitmap = levelBitmapMap.get(model.fromUser.level);
        if (BitmapUtil.isBitmapAvailable(levelBitmap)) {
            if (callBack != null) callBack.onCallBack(new ChatterBitmapModel(true, levelBitmap));
            return;
        }

        InKeUtil.getRoomPublicChatUserLevelBitmap(model.fromUser.level, model.fromUser.gender, new ImageCache.BitmapLoadListener() {
            @Override
            public void onBitmapLoaded(int index, Bitmap bitmap) {
                // A result for a different level than the sender's, or an unusable bitmap, yields
                // null; level 0 or below skips the level match.
                if (model.fromUser.level > 0 && model.fromUser.level != index
                        || !BitmapUtil.isBitmapAvailable(bitmap)) {
                    if (callBack != null) callBack.onCallBack(null);
                    return;
                }
                //按15dp高度等比缩放，宽度不小于高度
                int bitmapHeight = (int) AndroidUnit.DP.toPx(15);
                int bitmapWidth = 0;
                if (bitmap.getHeight() > 0) {
                    // Width keeps the aspect ratio at the fixed badge height. Example with a 45 px
                    // target height: a 60x20 image gives 60*45/20 = 135 px; a 10x20 image gives
                    // 22, which is raised to 45 so the badge is never narrower than it is tall.
                    bitmapWidth = bitmap.getWidth() * bitmapHeight / bitmap.getHeight();
                }
                if (bitmapWidth <= 0 || bitmapWidth < bitmapHeight) {
                    bitmapWidth = bitmapHeight;
                }

                Bitmap bitmapNew = BitmapUtil.getResizedBitmap(bitmap, bitmapWidth, bitmapHeight);
                // Stored under the returned index, which equals the requested level here unless
                // the level is 0 or below.
                synchronized (levelBitmapMap) {
                    levelBitmapMap.put(index, bitmapNew);
                }
                if (callBack != null) callBack.onCallBack(new ChatterBitmapModel(true, bitmapNew));
            }
        });
    }

    /**
     * 加载验证标识bitmap
     */
    private void loadVerifyBitmap(UserModel userModel, final LoadBitmapsCallBack back) {
        // No verification list means a null result, which the caller treats as nothing to add.
        if (userModel.select_verify_list == null || userModel.select_verify_list.size() == 0) {
            if (back != null) back.onCallBack(null);
            return;
        }

        ArrayList<UserModel.VerifyInfo> selectVerifyInfos = userModel.select_verify_list;
        List<UserModel.VerifyInfo> verifyInfos = new ArrayList<>();
        // Null entries and entries without a URL are dropped so the sequential loader only sees
        // fetchable items.
        for (int i = 0; i < selectVerifyInfos.size(); i++) {
            if (selectVerifyInfos.get(i) != null && !TextUtils.isEmpty(selectVerifyInfos.get(i).url)) {
                verifyInfos.add(selectVerifyInfos.get(i));
            }
        }

        // Starts the chain at index 0 with an empty accumulator list that collects the scaled
        // icons.
        loadVerifyBitmapList(verifyInfos, back, new ArrayList<ChatterBitmapModel>(), 0);
    }

    /**
     * 依次请求所有验证图片
     */
    private void loadVerifyBitmapList(final List<UserModel.VerifyInfo> verifyInfos, final LoadBitmapsCallBack back, final List<ChatterBitmapModel> bitmaps, final int index) {
        // Loads icons one at a time by recursion: each usable bitmap is scaled to the badge
        // height, appended, and triggers the next index; once the index passes the end, the
        // accumulated list is posted back. An empty list reports null at once.
        if (verifyInfos.size() == 0) {
            if (back != null) back.onCallBack(null);
        } else if (verifyInfos.size() >= index + 1) {
            // The origin-size image is fetched, so the badge-height scaling below sets the final
            // size.
            BitmapUtil.getBitmapFromUrl(PreprocessImageURL.originImage(verifyInfos.get(index).url),
                    (bitmap) -> {
                        if (BitmapUtil.isBitmapAvailable(bitmap)) {
                            int bitmapHeight = (int) AndroidUnit.DP.toPx(15);
                            int bitmapWidth = 0;
                            if (bitmap.getHeight() > 0) {
                                bitmapWidth = bitmap.getWidth() * bitmapHeight / bitmap.getHeight();
                            }

                            if (bitmapWidth <= 0 || bitmapWidth < bitmapHeight) {
                                bitmapWidth = bitmapHeight;
                            }

                            Bitmap bitmapNew = BitmapUtil.getResizedBitmap(bitmap, bitmapWidth, bitmapHeight);

                            bitmaps.add(new ChatterBitmapModel(true, bitmapNew));
                            // Recursion advances only when the loaded bitmap is usable, which
                            // keeps icons in the same order as the verification list.
                            loadVerifyBitmapList(verifyInfos, back, bitmaps, index + 1);
                        }
                    }
            );

        } else {
            // The final result goes through the adapter's handler, so the callback runs on that
            // handler's thread.
            handler.post(() -> {
                if (back != null) back.onCallBack(bitmaps);
            });
        }
    }


    /**
     * A null user is never self; otherwise the user id is compared with the logged-in uid.
     */
    protected boolean isSelf(UserModel userModel) {
        if (userModel == null) {
            return false;
        } else {
            return userModel.id == UserManager.ins().getUid();
        }
    }

    /**
     * 礼物，公告等加载图片回调接口
     */
    interface LoadBitmapCallBack {
        /**
         * Receives a single icon or null when none is available.
         */
        void onCallBack(ChatterBitmapModel bitmap);
    }

    /**
     * 验证标识加载图片回调接口
     */
    interface LoadBitmapsCallBack {
        void onCallBack(List<ChatterBitmapModel> bitmap);
    }

    /**
     * Replaces any previously set listener; passing null disables the share callbacks.
     */
    public void setMsgElementClickListener(MsgElementClickListener msgElementClickListener) {
        this.msgElementClickListener = msgElementClickListener;
    }

    /**
     * Type is TYPE_SHARE or TYPE_SHARE_TO_HOMEPAGE, depending on which row was tapped.
     */
    public interface MsgElementClickListener {
        void onMsgElementClick(PublicMessage message, int type);
    }

    /**
     * Resolves colors through the application context so holders need no view context for color
     * lookups.
     */
    protected static int getColor(final int resid) {
        return ContextCompat.getColor(GlobalContext.getAppContext(), resid);
    }


    /**
     * Empties every cache so later rows reload their icons; the level map is cleared under the
     * same lock its load callback uses.
     */
    public void clearBitmaps() {
        synchronized (levelBitmapMap) {
            levelBitmapMap.clear();
        }
        emojiBitmaps.clear();

        if (mSoftReferenceSmallIcon != null) {
            // Clearing the soft reference makes loadGiftBitmap create a fresh icon array on its
            // next call.
            mSoftReferenceSmallIcon.clear();
        }
        giftArray.clear();
        mCityWhiteNames.clear();
    }

}
