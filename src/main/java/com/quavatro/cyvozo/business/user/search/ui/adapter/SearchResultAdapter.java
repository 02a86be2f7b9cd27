/*
 * Shows search results in a RecyclerView. onCreateItemViewHolder turns each integer view type into
 * a holder class, and each holder's bindData checks the data object's type, stores it in a field
 * and fills its views. Click handlers then read those stored models to open a room, a user home
 * page or a follow search, or to toggle following. Attach, detach and recycle callbacks are passed
 * on to the UserHeadView of user and room rows. The source string given to the constructor
 * switches user rows into a picker mode that hands the tapped user to the UserSelectListener
 * instead of navigating.
 */
package com.quavatro.cyvozo.business.user.search.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.base.ui.view.WaveImageView;
import com.quavatro.cyvozo.business.audio.room.entity.live.ChannelLiveModel;
import com.quavatro.cyvozo.business.audio.room.entity.live.ChannelPlayModel;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.account.model.UserNotifyModelImpl;
import com.quavatro.cyvozo.business.user.entity.RecommendUserModel;
import com.pelvonia.amino.star.model.searchModel.SearchRoomModel;
import com.quavatro.cyvozo.business.user.entity.StarModel;
import com.quavatro.cyvozo.business.user.search.entity.SearchRecordTitleModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.log.LegacyTrackers;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;

import app.util2.DensityUtils;
import app.load.more.ListItem;
import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import app.shared.common.business.search.result.event.SearchResultClickEvent;
import app.fresco.util.FrescoLoader;
import app.fresco.util.ImageUrlUtils;
import app.login.UserSessionManager;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.util2.ProfileViewHelper;
import app.util2.StringUtils;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class SearchResultAdapter extends InkeBaseRecyclerAdapter {

    /**
     * Read only by UserHolder.onClick when source is "dynamic_at_friend"; set through
     * setOnItemClickListener.
     */
    public SearchResultAdapter.UserSelectListener listener;
    /**
     * Compared with "dynamic_at_friend" on every user-row click to choose between picker mode and
     * normal navigation.
     */
    public String source;

    public SearchResultAdapter(Context context, String source) {
        super(context);
        this.source = source;
    }

    public void setOnItemClickListener(SearchResultAdapter.UserSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the inherited dataList and redraws every row with notifyDataSetChanged, since the
     * whole list changes at once.
     */
    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder = null;
        View view;
        // Type 0 builds the star card, 1 a section title, 3 the empty row, 4 a user row, 5 the
        // follow row, 6 the follow-search entry and 7 a room row.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.t1, parent, false);
                holder = new BigImageHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.t7, parent, false);
                holder = new RecTitleHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.t2, parent, false);
                holder = new EmpHolder(view);
                break;
            case 4:
                view = inflater.inflate(R.layout.tb, parent, false);
                holder = new UserHolder(view);
                break;
            case 5:
                view = inflater.inflate(R.layout.t3, parent, false);
                holder = new FollowHolder(view);
                break;
            case 6:
                view = inflater.inflate(R.layout.t0, parent, false);
                holder = new AllHolder(view);
                break;
            case 7:
                view = inflater.inflate(R.layout.t8, parent, false);
                holder = new RoomHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseRecycleViewHolder holder) {
        // Only UserHolder and RoomHolder own a UserHeadView; resuming here pairs with the pause in
        // onViewDetachedFromWindow, so a head view runs only while its row is on screen.
        super.onViewAttachedToWindow(holder);
        if (holder instanceof UserHolder) {
            ((UserHolder) holder).resumeHeadView();
        } else if (holder instanceof RoomHolder) {
            ((RoomHolder) holder).resumeHeadView();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseRecycleViewHolder holder) {
        // A row scrolled off screen pauses its head view; if it comes back without being rebound,
        // onViewAttachedToWindow resumes it.
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof UserHolder) {
            ((UserHolder) holder).pauseHeadView();
        } else if (holder instanceof RoomHolder) {
            ((RoomHolder) holder).pauseHeadView();
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseRecycleViewHolder holder) {
        // Releases the head view through recycle2 before the holder is reused; the next bindData
        // supplies fresh data through setData.
        super.onViewRecycled(holder);
        if (holder instanceof UserHolder) {
            ((UserHolder) holder).recycleHeadView();
        } else if (holder instanceof RoomHolder) {
            ((RoomHolder) holder).recycleHeadView();
        }
    }

    //全部房间里的房间
    public class RoomHolder extends BaseRecycleViewHolder implements View.OnClickListener {
        /**
         * Views are looked up once in the constructor; roomModel keeps the last bound
         * SearchRoomModel so onClick can open that room.
         */
        public UserHeadView headView;
        public ImageView genderIcon;
        public SimpleDraweeView livingIcon;
        public ImageView levelIcon;
        public TextView nameView;

        public TextView tipView;
        public SearchRoomModel roomModel;

        public RoomHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            headView = itemView.findViewById(R.id.user_portrait);
            // The living icon uses the same listener as the whole item, so tapping either opens
            // the room.
            livingIcon = (SimpleDraweeView) findView(R.id.living_icon);
            livingIcon.setOnClickListener(this);
            genderIcon = itemView.findViewById(R.id.img_gender);
            levelIcon = itemView.findViewById(R.id.img_level);
            nameView = itemView.findViewById(R.id.tv_username);
            tipView = itemView.findViewById(R.id.txt_tip);
        }

        @Override
        public void bindData(Object o, int position) {
            // Null or wrong-type data returns before any view changes, so the views keep what the
            // previous bind showed.
            if (o == null || !(o instanceof SearchRoomModel))
                return;
            roomModel = (SearchRoomModel) o;
            if (roomModel == null) return;
            UserModel userModel = roomModel.creator;
            if (userModel == null) return;


            // Every view is hidden first and only head, name and tip are shown again, so gender,
            // level and living icons stay hidden on room rows.
            headView.setVisibility(View.GONE);
            livingIcon.setVisibility(View.GONE);
            genderIcon.setVisibility(View.GONE);
            levelIcon.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);

            bindPortrait(userModel);
            headView.setVisibility(View.VISIBLE);

            nameView.setText(roomModel.name);
            // Caps the room name at 200dp, converted to pixels, on a single line so a long name
            // cannot widen the row.
            nameView.setMaxWidth(DensityUtils.dpToPx(getContext(), 200));
            nameView.setSingleLine();
            nameView.setVisibility(View.VISIBLE);

            // The tip joins a string resource, the formatted online count, fixed spacing with a
            // literal label, another resource and the room's show_id.
            tipView.setText(AppContext.getString(R.string.us) + formatOnlineCount(roomModel.online_users) + "    房间" + AppContext.getString(R.string.o2) + roomModel.show_id);
            tipView.setVisibility(View.VISIBLE);
        }

        /**
         * Divides large counts by 10^4 with suffix "W" or by 10^8 with suffix "E" and always
         * truncates. For example, 99999 gives "99999", 123456 gives "12.3W", 1234567 gives "123W",
         * 123456789 gives "1.2E", 12345678901 gives "123E", and anything from 99900000000 up gives
         * "999+E".
         */
        public final String formatOnlineCount(double num) {
            String res = "";
            if (num < 100000) {
                res = String.valueOf((int) num);
            } else if (num >= 100000 && num < 1000000) {
                DecimalFormat decimalFormat = new DecimalFormat("###.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN); // 设置向下取整
                res = decimalFormat.format(num / 10000.0) + "W";
            } else if (num >= 1000000 && num < 100000000) {
                // From 10^6 on, the scaled value is at least 100, so the int cast drops the
                // fraction completely.
                res = (int) (num / 10000.0) + "W";
            } else if (num >= 100000000 && num < 10000000000L) {
                DecimalFormat decimalFormat = new DecimalFormat("###.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN); // 设置向下取整
                res = decimalFormat.format(num / 100000000.0) + "E";
            } else if (num >= 10000000000L && num < 99900000000L) {
                res = (int) (num / 100000000.0) + "E";
            } else {
                res = "999+E";
            }

            return res;
        }

        @Override
        public void onClick(View v) {
            // roomModel stays null until a bind succeeds, so a click before that does nothing.
            if (roomModel == null) return;

            DMGT.gotoRoom2(getContext(), roomModel, FromEntityConfig.INSTANCE.getSearch());
            // Posts the event after navigation starts so subscribers learn that a search result
            // was chosen.
            EventBus.getDefault().post(new SearchResultClickEvent());
        }

        /**
         * Called from onViewDetachedFromWindow; does nothing when headView was not found.
         */
        public void pauseHeadView() {
            if (headView != null) {
                headView.pause2();
            }
        }

        public void recycleHeadView() {
            if (headView != null) {
                headView.recycle2();
            }
        }

        public void resumeHeadView() {
            if (headView != null) {
                headView.resume2();
            }
        }

        /**
         * Asks for the portrait resized to 100 by 100 and passes it to the head view together with
         * the static, dynamic and plugin frame URLs.
         */
        public final void bindPortrait(UserModel userModel) {
            String url = ImageUrlUtils.buildSizedUrl(userModel.getPortrait(), 100, 100);

            headView.setData(url, userModel.head_frame_url, userModel.head_frame_dy_url, userModel.headFramePluginUrl);
        }
    }

    public class AllHolder extends BaseRecycleViewHolder implements View.OnClickListener {
        /**
         * Set from the last String that was bound; data of any other type leaves the previous
         * keyword in place.
         */
        public String keyword;

        public AllHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(Object o, int position) {
            if (o != null && o instanceof String) {
                keyword = o.toString();
            }
        }

        @Override
        public void onClick(View v) {
            // Opens the follow search for the stored keyword with the flag set to true; keyword is
            // still null if no String was ever bound.
            DMGT.openFollowSearchWithHistory(getContext(), keyword, true);
        }
    }

    public class FollowHolder extends BaseRecycleViewHolder {
        /**
         * Binds nothing; the row shows only what its layout contains.
         */
        public FollowHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Object o, int position) {

        }
    }

    public class EmpHolder extends BaseRecycleViewHolder {

        /**
         * Binds nothing; the row shows only what its layout contains.
         */
        public EmpHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Object o, int position) {

        }
    }

    public class RecTitleHolder extends BaseRecycleViewHolder implements View.OnClickListener {
        /**
         * moreView is the only click target, so taps elsewhere on the title row do nothing.
         */
        public View moreView;
        public TextView titleView;
        public SearchRecordTitleModel titleModel;


        public RecTitleHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.id_rectitle);
            moreView = itemView.findViewById(R.id.id_containerbtn);
            moreView.setOnClickListener(this);
        }

        @Override
        public void bindData(Object o, int position) {
            if (o == null || !(o instanceof SearchRecordTitleModel)) return;
            titleModel = (SearchRecordTitleModel) o;

            // The more button shows only for a title that is not the other section and has
            // showMore set; isOther also picks which title string appears.
            moreView.setVisibility((titleModel.isOther || !titleModel.showMore) ? View.GONE : View.VISIBLE);
            if (titleModel.isOther) {
                titleView.setText(AppContext.getString(R.string.a10));
            } else {
                titleView.setText(AppContext.getString(R.string.a0s));
            }
        }

        @Override
        public void onClick(View v) {
            // Each link of the chain is checked because the title may carry no user; the home page
            // opens with an empty source string.
            if (titleModel != null
                    && titleModel.user != null && titleModel.user.user != null) {
                DMGT.openUserHomeFrom(getContext(), titleModel.user.user.id, "");
            }
        }
    }

    public class BigImageHolder extends BaseRecycleViewHolder implements View.OnClickListener {
        /**
         * Only maskView and followButton get this listener, so taps on the rest of the card do
         * nothing.
         */
        public View maskView;
        public SimpleDraweeView backgroundView;
        public WaveImageView waveView;
        public TextView livingStatView;
        public TextView nameView;
        public TextView descView;
        public ImageView sexIcon;
        public ImageView levelIcon;
        public Button followButton;

        /**
         * Last bound StarModel; onClick reads user_info, live_id and uid from it.
         */
        public StarModel starModel;

        public BigImageHolder(View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.id_background);
            maskView = itemView.findViewById(R.id.id_mask);
            waveView = itemView.findViewById(R.id.waveimageview);
            livingStatView = itemView.findViewById(R.id.id_living_stat);
            nameView = itemView.findViewById(R.id.id_name);
            descView = itemView.findViewById(R.id.id_description);
            sexIcon = itemView.findViewById(R.id.id_sex_icon);
            levelIcon = itemView.findViewById(R.id.id_level_icon);
            followButton = itemView.findViewById(R.id.id_follow_btn);

            maskView.setOnClickListener(this);
            followButton.setOnClickListener(this);
        }

        @Override
        public void bindData(Object o, int position) {
            if (o == null || !(o instanceof StarModel))
                return;
            starModel = (StarModel) o;
            final RecommendUserModel userInfo = starModel.user_info;
            if (userInfo == null) return;

            // An empty live_id selects the idle status string and hides the wave animation; a
            // non-empty one selects the live string and shows the wave.
            if (StringUtils.isEmpty(userInfo.live_id)) {
                livingStatView.setText(AppContext.getString(R.string.pq));
                waveView.setVisibility(View.GONE);
            } else {
                livingStatView.setText(AppContext.getString(R.string.aco));
                waveView.setVisibility(View.VISIBLE);
            }

            // The background loads before the user null check, so a card without a user still
            // shows its image and live status.
            FrescoLoader.loadWithoutResize(backgroundView, starModel.background_image, ImageRequest.CacheChoice.DEFAULT);

            UserModel user = starModel.user_info.user;
            if (user == null) return;
            nameView.setText(user.nick);
            descView.setText(AppContext.getFormattedString(R.string.ad5, starModel.user_info.user.verified_reason));

            ProfileViewHelper.setGenderBadge(sexIcon, starModel.user_info.user.gender);
            ProfileViewHelper.loadRankLevelIcon(levelIcon, starModel.user_info.user.level, starModel.user_info.user.gender);
            // isFollowing is recomputed from user_info.relation on every bind, which is why
            // onClick writes the toggled relation back into user_info.
            starModel.user_info.user.isFollowing =
                    ProfileViewHelper.isFollowingRelation(starModel.user_info.relation);
            if (starModel.user_info.user.isFollowing) {
                followButton.setText(AppContext.getString(R.string.abt));
            } else {
                followButton.setText(AppContext.getString(R.string.n0));
            }
        }

        @Override
        public void onClick(View v) {
            if (starModel == null || starModel.user_info == null) return;
            switch (v.getId()) {
                case R.id.id_mask:
                    final RecommendUserModel userInfo = starModel.user_info;
                    UserModel userModel = userInfo.user;
                    // A tap on the mask goes to the live room when live_id is set; otherwise it
                    // opens the home page for uid with source "5".
                    if (StringUtils.isEmpty(userInfo.live_id)) {
                        DMGT.openUserHomeFrom(getContext(), starModel.uid, "5");
                    } else {
                        DMGT.gotoRoomById(getContext(), starModel.user_info.live_id, FromEntityConfig.INSTANCE.getSearch());
                    }
                    break;
                case R.id.id_follow_btn:
                    // When checkLogin returns false, nothing changes and no request is sent.
                    if (!UserSessionManager.getInstance().checkLogin(getContext())) {
                        return;
                    }
                    final RecommendUserModel userInfo1 = starModel.user_info;
                    UserModel userModel1 = userInfo1.user;
                    if (userModel1 == null) return;
                    // The tracking call sends "2" for an unfollow and "1" for a follow before the
                    // request starts.
                    if (userModel1.isFollowing) {
                        LegacyTrackers.sendFollowAction(userModel1.id, "srh_wh", "2", "", " ", " ", " ");
                        UserInfoCtrl.getImpl().unFollowUser(userInfo1.user, getContext());
                    } else {
                        LegacyTrackers.sendFollowAction(userModel1.id, "srh_wh", "1", "", " ", " ", " ");
                        UserInfoCtrl.followUser(userInfo1.user);
                    }
                    // Local state flips at once, without waiting for the server. The toggled
                    // relation is stored in both the user and user_info, so a later bindData,
                    // which reads user_info.relation, shows the same state.
                    userModel1.isFollowing = !userModel1.isFollowing;
                    final String toggleRelation =
                            ProfileViewHelper.toggleRelation(userModel1.relation, userModel1.isFollowing);
                    userModel1.relation = toggleRelation;
                    userInfo1.relation = toggleRelation;
                    followButton.setText(AppContext.getString(userModel1.isFollowing ? R.string.abt : R.string.n0));
                    break;
            }
        }
    }

    public class UserHolder extends BaseRecycleViewHolder implements View.OnClickListener {
        public UserHeadView headView;
        public Button followButton;
        public SimpleDraweeView livingIcon;
        public ImageView genderIcon;
        public ImageView levelIcon;
        public TextView nameView;
        public TextView tipView;
        public RecommendUserModel recommendUser;
        /**
         * Set only by channelCallback when the channel request returns a non-empty live list, and
         * reset to null at the start of every bindData.
         */
        public ChannelLiveModel channelLiveModel = null;
        /**
         * Shared handler for the channel-play result; bindData passes a response on only while the
         * holder still shows the user the request was made for.
         */
        public HttpCallback<ApiResult<ChannelPlayModel>> channelCallback = new HttpCallback<ApiResult<ChannelPlayModel>>() {
            @Override
            public void onSuccess(ApiResult<ChannelPlayModel> data) {
                // A null result, a null payload or an empty list hides the living icon, even if a
                // non-empty live_id had shown it.
                if (data == null || data.getData() == null || ListUtils.isEmpty(data.getData().live_list)) {
                    livingIcon.setVisibility(View.GONE);
                } else {
                    // Only the first live entry is kept. channelLiveModel is cleared on each bind,
                    // and once set it wins over live_id when the living icon is clicked.
                    channelLiveModel = data.getData().live_list.get(0);
                    livingIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Any failure hides the icon, so a user whose channel lookup fails shows no living
                // badge.
                livingIcon.setVisibility(View.GONE);
            }
        };

        public UserHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            headView = itemView.findViewById(R.id.user_portrait);
            followButton = itemView.findViewById(R.id.img_follow);
            // Also clickable; onClick sends a tap here to the channel entry or the live room.
            livingIcon = (SimpleDraweeView) findView(R.id.living_icon);
            livingIcon.setOnClickListener(this);
            // Loads a fixed animated image into the living icon once per holder, with autoplay;
            // bindData only changes its visibility.
            FrescoLoader.loadAutoPlay(livingIcon, "http://img2.cdn.example/MTUzMjA4MzM1OTgyMSMzNDkjanBn.jpg",ImageRequest.CacheChoice.DEFAULT);

            genderIcon = itemView.findViewById(R.id.img_gender);
            levelIcon = itemView.findViewById(R.id.img_level);
            nameView = itemView.findViewById(R.id.tv_username);
            tipView = itemView.findViewById(R.id.txt_tip);
        }


        @Override
        public void bindData(Object o, int position) {
            if (o == null || !(o instanceof RecommendUserModel))
                return;
            recommendUser = (RecommendUserModel) o;
            if (recommendUser == null || recommendUser.user == null) return;
            // Cleared first so that a channel found for the user previously bound to this reused
            // holder cannot be opened for the new one.
            channelLiveModel = null;
            // The icon shows whenever live_id is non-empty, audiolive rows included; the channel
            // request below may then show or hide it.
            livingIcon.setVisibility(StringUtils.isEmpty(recommendUser.live_id) ? View.GONE : View.VISIBLE);
            if (!StringUtils.isEmpty(recommendUser.live_id) && "audiolive".equals(recommendUser.live_type)) {
                livingIcon.setVisibility(View.VISIBLE);
            }

            // Only users whose rank_veri equals 92 trigger a channel-play request by user id.
            if (recommendUser.user.rank_veri == 92) {
                // Captures the bound model so late responses can be dropped. Example: the holder
                // binds user A and sends a request, then is rebound to B; A's answer arrives,
                // recommendUser is B, not A, so the icon and channelLiveModel stay as B's bind
                // left them.
                final RecommendUserModel requested = recommendUser;
                LiveNetManager.getChannelPlay(new HttpCallback<ApiResult<ChannelPlayModel>>() {
                    @Override
                    public void onSuccess(ApiResult<ChannelPlayModel> data) {
                        if (recommendUser == requested) channelCallback.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (recommendUser == requested) channelCallback.onFail(code, msg);
                    }
                }, recommendUser.user.id)
                        .subscribe(new DefaultSubscriber<>("SearchResultAdapter onGetData -> doRefreshChannelPlayRequest"));
            }
            // The displayed nick is built by formatPhoneDisplay from the nick and the numeric id.
            bindNick(recommendUser.user.nick, recommendUser.user.id);

            ProfileViewHelper.setGenderBadge(genderIcon, recommendUser.user.gender);
            ProfileViewHelper.loadRankLevelIcon(levelIcon, recommendUser.user.level, recommendUser.user.gender);
            bindPortrait();

            // The follow button is hidden on every user row.
            followButton.setVisibility(View.GONE);

            bindGoodId(recommendUser.user);
        }

        /**
         * Shows good_id after the ad8 prefix only when it is not null, not empty and not the
         * literal text "null"; otherwise shows the numeric id with the same prefix. The tip is
         * visible in both cases.
         */
        public final void bindGoodId(UserModel user) {
            if ((user != null) && (!"".equals(user.good_id))
                    && (!"null".equals(user.good_id)) && (!TextUtils.isEmpty(user.good_id))) {
                this.tipView.setText(AppContext.getString(R.string.ad8) + user.good_id);
                this.tipView.setVisibility(View.VISIBLE);
            } else {
                this.tipView.setVisibility(View.VISIBLE);
                this.tipView.setText(AppContext.getString(R.string.ad8) + user.id);
            }
        }

        public void bindNick(String nick, int uid) {
            this.nameView.setText(ProfileViewHelper.formatPhoneDisplay(nick, uid));
            // Caps the name at 180dp, narrower than the 200dp used on room rows.
            this.nameView.setMaxWidth(DensityUtils.dpToPx(getContext(), 180));
        }

        @Override
        public void onClick(View v) {

            //点击整个view 执行@功能
            if ("dynamic_at_friend".equals(source) && recommendUser != null && recommendUser.user != null) {
                listener.onUserSelected(recommendUser.user);
                return;
            }

            switch (v.getId()) {
                case R.id.img_follow:
                    if (!UserSessionManager.getInstance().checkLogin(getContext())) {
                        return;
                    }
                    if (recommendUser == null || recommendUser.user == null) return;
                    UserModel userModel = recommendUser.user;

                        if (userModel.isFollowing) {
                            LegacyTrackers.sendFollowAction(userModel.id, "srh_wh", "2", "", " ", " ", " ");
                            UserInfoCtrl.getImpl().unFollowUser(recommendUser.user, getContext());
                        } else {
                            LegacyTrackers.sendFollowAction(userModel.id, "srh_wh", "1", "", " ", " ", " ");
                            UserInfoCtrl.followUser(recommendUser.user);

                            // Only a follow, not an unfollow, sends notifyBlock with the user id
                            // as a string, and its result goes to notifyCallback.
                            UserNotifyModelImpl.notifyBlock(String.valueOf(recommendUser.user.id)).subscribe(notifyCallback);
                        }
                    // Same optimistic flip as the star card: state and relation change locally,
                    // and setFollowButton redraws from the new state and relation.
                    userModel.isFollowing = !userModel.isFollowing;
                    final String toggleRelation =
                            ProfileViewHelper.toggleRelation(userModel.relation, userModel.isFollowing);
                    userModel.relation = toggleRelation;
                    recommendUser.relation = toggleRelation;
                    ProfileViewHelper.setFollowButton(followButton, userModel.isFollowing,
                            toggleRelation);

                    break;

                case R.id.living_icon:
                    // 第三方频道
                    if (channelLiveModel != null) {
                        DMGT.gotoRoom2(getContext(), channelLiveModel, FromEntityConfig.INSTANCE.getSearch());
                    } else {
                        if (StringUtils.isEmpty(recommendUser.live_id)) {
                            return;
                        }
                        if (recommendUser != null) {
                            UserModel user = recommendUser.user;
                        }
                        DMGT.gotoRoomById(getContext(), recommendUser.live_id, FromEntityConfig.INSTANCE.getSearch());
                    }
                    break;
                default:
                    // A tap on the row body posts the selection event first, then opens the user's
                    // home page with source "5".
                    EventBus.getDefault().post(new SearchResultClickEvent());
                    DMGT.openUserHomeFrom(getContext(), recommendUser.user.id, "5");
                    break;
            }

        }

        public void pauseHeadView() {
            if (headView != null) {
                headView.pause2();
            }
        }

        public void recycleHeadView() {
            if (headView != null) {
                headView.recycle2();
            }
        }

        public void resumeHeadView() {
            if (headView != null) {
                headView.resume2();
            }
        }

        /**
         * Receives the notifyBlock response and reads its payload only when isSuccess is set.
         */
        public final Action1<ApiResult<BaseModel>> notifyCallback = new Action1<ApiResult<BaseModel>>() {
            @Override
            public void call(ApiResult<BaseModel> baseModel) {
                if (baseModel.isSuccess) {
                    BaseModel res = baseModel.getData();
                    if (res != null && res.dm_error != 0) {
                    }
                }
            }
        };

        /**
         * Works like RoomHolder.bindPortrait but reads the bound recommendUser, so it must run
         * after bindData has set that field.
         */
        public final void bindPortrait() {
            String url = ImageUrlUtils.buildSizedUrl(recommendUser.user.getPortrait(), 100, 100);

            headView.setData(url, recommendUser.user.head_frame_url, recommendUser.user.head_frame_dy_url, recommendUser.user.headFramePluginUrl);
        }
    }

    // Notified with the picked user when the adapter runs in "dynamic_at_friend" mode
    public interface UserSelectListener {
        /**
         * Called from UserHolder.onClick before the id-based switch, with the user of the tapped
         * row.
         */
        void onUserSelected(UserModel user);
    }
}
