/*
 * Fills a user profile header from a UserModel and keeps it current while the view is attached.
 * setData stores the user and binds name, id, gender, age, sign, avatar, counts and badges at
 * once. It then fetches relation counts through a tracked subscription and, on another user's
 * profile, asks RelationRoomPresenter whether that user is in a live room. Attaching registers for
 * EventBus and a MessageDispatcher user-info message; detaching undoes both, detaches the
 * presenter and cancels pending requests. The followings block and the fans-list tap work only
 * when the profile id equals the session uid.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.entity.UserNumrelationsModel;
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.photoselector.preview.BasePreviewActivity;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;
import com.quavatro.cyvozo.user.room.model.entity.UserRelationRoomModel;

import app.room.relation.view.RelationRoomView;
import app.room.relation.presenter.RelationRoomPresenter;
import app.room.model.MessageListener;
import app.room.model.MessageDispatcher;
import app.room.model.RangeHolder;
import app.login.UserSessionManager;
import app.fresco.util.FrescoLoader;
import app.util2.ProfileViewHelper;
import app.home.format.NumberFormatter;
import app.zodiac.Zodiac;
import app.image.ninepatch.NinePatchUtils;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.util2.DensityUtils;
import app.base.AppContext;
import app.util2.StringUtils;
import de.greenrobot.event.EventBus;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 用户主页头部View
 */
public class UserHomeNewHeadView extends CustomBaseViewRelative implements RelationRoomView, View.OnClickListener {

    public UserHeadView headView;
    public TextView nameView;
    public TextView idView;
    public TextView unionIdView;
    public TextView followingsView;
    public TextView fansView;
    public TextView ageView;
    public TextView sexView;
    public TextView signView;
    public TextView constellationView;
    public TextView hometownView;
    public ImageView sexIcon;
    public View followingsLayout;
    public View fansLayout;
    public View splitLine;

    public RelativeLayout homeLayout;
    public FlowLayout flowLayout;
    public ImageView nobilityCardBg;

    /**
     * Holds the relation-count request so onDetachedFromWindow can cancel it.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Last successful relation response; onUserInfoUpdated copies its counts into a refreshed user
     * model, and it stays null until the first non-null reply.
     */
    public UserNumrelationsModel relationsModel;
    public HttpCallback<ApiResult<UserNumrelationsModel>> relationCallback = new HttpCallback<ApiResult<UserNumrelationsModel>>() {
        @Override
        public void onSuccess(ApiResult<UserNumrelationsModel> result) {
            // A null payload returns early and leaves the counts bound from userModel on screen;
            // onFail likewise changes nothing.
            relationsModel = result.getData();
            if (relationsModel == null) {
                return;
            }

            setUserFollowings(relationsModel.num_followings);
            setUserFans(relationsModel.num_followers);
        }

        @Override
        public void onFail(int code, String message) {
        }
    };
    /**
     * Profile being shown; null until setData, and the click handlers and request methods return
     * early while it is null.
     */
    public UserModel userModel;

    /**
     * Created on the first initPresenter call for another user's profile and reused after that;
     * detached when the view leaves the window.
     */
    public RelationRoomPresenter presenter;

    public View livingRoomLayout;
    public SimpleDraweeView livingRoomIcon;
    public TextView livingRoomMsg;
    /**
     * Room of the shown user, stored only when setRelationRoomView reports them in a room;
     * onLivingRoomClick reads it.
     */
    public UserRelationRoomModel.UserRelationRoomData roomData;

    public UserHomeNewHeadView(Context context) {
        super(context);
    }

    public UserHomeNewHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.u_;
    }

    /**
     * Zero hides both the label and the split line before it; any other count, e.g. 2, shows the
     * R.string.ad_ text formatted with 2.
     */
    public void setUnionIdCount(int count) {
        if (count == 0) {
            splitLine.setVisibility(GONE);
            unionIdView.setVisibility(GONE);
        } else {
            splitLine.setVisibility(VISIBLE);
            unionIdView.setVisibility(VISIBLE);
            unionIdView.setText(AppContext.formatString(R.string.ad_, count));
        }
    }

    @Override
    public void afterInflate() {
        headView = (UserHeadView) findViewById(R.id.iv_user_icon);

        homeLayout = (RelativeLayout) findViewById(R.id.user_home_layout);
        homeLayout.setOnClickListener(this);

        livingRoomLayout = findViewById(R.id.rl_living_room);
        livingRoomIcon = (SimpleDraweeView) findViewById(R.id.iv_living_room_icon);
        livingRoomMsg = (TextView) findViewById(R.id.tv_living_room_msg);
        livingRoomLayout.setOnClickListener(this);

        nameView = (TextView) findViewById(R.id.tv_user_head_name);
        // If the layout sets marquee ellipsizing on the name, it scrolls only while the view is
        // selected.
        nameView.setSelected(true);
        idView = (TextView) findViewById(R.id.tv_user_head_id);
        unionIdView = (TextView) findViewById(R.id.tv_user_union_id);
        splitLine = findViewById(R.id.splitLineView);

        sexIcon = (ImageView) findViewById(R.id.iv_sex);
        sexView = (TextView) findViewById(R.id.tv_sex);
        ageView = (TextView) findViewById(R.id.tv_age);
        constellationView = (TextView) findViewById(R.id.tv_xz);
        hometownView = (TextView) findViewById(R.id.tv_hometown);
        signView = (TextView) findViewById(R.id.tv_sign);

        followingsLayout = findViewById(R.id.ll_followings);
        fansLayout = findViewById(R.id.ll_fans);
        followingsView = (TextView) findViewById(R.id.txt_followings);
        // Fake bold thickens the count digits through the paint, so no bold typeface is needed.
        followingsView.getPaint().setFakeBoldText(true);
        fansView = (TextView) findViewById(R.id.txt_fans);
        fansView.getPaint().setFakeBoldText(true);

        followingsLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        headView.setOnClickListener(this);

        flowLayout = (FlowLayout) findViewById(R.id.flowlayout);
        flowLayout.setHorizontalSpacing(DensityUtils.dp2px(getContext(), 5f));
        flowLayout.setVerticalSpacing(DensityUtils.dp2px(getContext(), 5f));

        nobilityCardBg = (ImageView) findViewById(R.id.nobility_card_bg);

        // The tip lines are looked up here, so setNobilityVisible must run only after inflation.
        fansTipLine = findViewById(R.id.line_fans_tip);
        followTipLine = findViewById(R.id.line_follow_tip);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus refuses a second registration of the same subscriber, and a view can be
        // attached more than once, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Paired with unregisterUserInfoListener in onDetachedFromWindow; both pass the same
        // listener instance.
        registerUserInfoListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_followings:
                if (userModel == null) {
                    return;
                }
                DMGT.openUserList(getContext(), "type_follows", userModel.id);
                break;
            case R.id.ll_fans:
                // The fans list opens only on the session user's own profile; on anyone else's the
                // tap is ignored.
                if (userModel == null || userModel.id != UserSessionManager.getInstance().getUid()) {
                    return;
                }
                DMGT.openUserList(getContext(), "type_fans", userModel.id);
                break;
            case R.id.iv_user_icon:
                if (userModel == null) {
                    return;
                }
                // The preview screen takes a list, so the single portrait URL is wrapped in one.
                ArrayList<String> data = new ArrayList<>();
                data.add(userModel.getPortrait());
                BasePreviewActivity.start(getContext(), data);
                break;
            case R.id.rl_living_room:
                onLivingRoomClick();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.detach();
        }
        if (subscriptions != null) {
            // clear() unsubscribes the pending relation request so its callback cannot update a
            // detached view, and it leaves the composite usable for a later request.
            subscriptions.clear();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterUserInfoListener();
        if (headView != null) {
            headView.recycle2();
        }
    }

    /**
     * EventBus delivers RangeHolder posts here on the main thread while the view is registered; a
     * null holder is ignored.
     */
    public void onEventMainThread(RangeHolder holder) {
        if (holder == null) {
            return;
        }
        int stepCount = holder.first;
    }

    /**
     * A null user is stored and nothing else happens. Otherwise the view binds at once from the
     * model's own follow_num and fans_num, and the relation reply later overwrites those counts.
     */
    public void setData(UserModel user) {
        this.userModel = user;
        if (userModel == null) {
            return;
        }
        requestRelationNum();

        bindUserInfo();
    }

    private void setAgeConstellation(UserModel user) {

        // A missing or unparseable birth date hides both age and sign.
        Calendar calendar = Zodiac.parseBirthday(user.birth);
        if (calendar == null) {
            ageView.setVisibility(View.GONE);
            constellationView.setVisibility(View.GONE);
            return;
        }

        String constellation = Zodiac.getZodiacSign(calendar);
        // Only the sign hides when it comes back empty; the age still shows, e.g. a computed age
        // of 23 becomes "23岁".
        if (StringUtils.isEmpty(constellation)) {
            constellationView.setVisibility(View.GONE);
        } else {
            constellationView.setVisibility(View.VISIBLE);
            constellationView.setText(constellation);
        }

        ageView.setVisibility(VISIBLE);
        int mAge = Zodiac.getAge(calendar);
        ageView.setText(mAge + "岁");
    }

    /**
     * 1 shows the male icon and text, and 0 and 3 the female ones; any other value leaves whatever
     * was shown before.
     */
    public void setGender(int gender) {
        switch (gender) {
            case 1:
                sexIcon.setImageResource(R.drawable.a3c);
                sexView.setText("男");
                break;
            case 0:
            case 3:
                sexIcon.setImageResource(R.drawable.a3b);
                sexView.setText("女");
                break;
            default:
                break;
        }
    }

    public final void setHeadImage(String head, String headFrame, String dynamicHead, String headFramePluginUrl) {
        if (TextUtils.isEmpty(head)) {
            IKLog.i("setImageURI== null");
            headView.setTag(null);
            return;
        }
        String tag = (String) headView.getTag();
        if (tag == null) {
            tag = "";
        }
        if (tag.startsWith("file://")) {
            // 当前显示本地文件头像时，只把网络头像预取到内存缓存
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // The prefetch runs only when the URL is not already in Fresco's bitmap memory cache;
            // no caller context is passed.
            if (!imagePipeline.isInBitmapMemoryCache(Uri.parse(head))) {
                ImageRequest imgRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(head))
                        .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                        .build();
                imagePipeline.prefetchToBitmapCache(imgRequest, null);
            }
        } else {
            headView.setData(head, headFrame, dynamicHead, headFramePluginUrl);
        }
    }

    /**
     * Needs a non-null userModel. The count appears only on one's own profile; for other users the
     * whole followings block is hidden.
     */
    private void setUserFollowings(int num) {
        if (userModel.id != UserSessionManager.getInstance().getUid()) {
            followingsLayout.setVisibility(View.GONE);
        } else {
            followingsLayout.setVisibility(View.VISIBLE);
            followingsView.setText(NumberFormatter.formatLong(num));
        }
    }

    private void setUserFans(int num) {
        // The fans count is shown for every profile, unlike the followings count.
        fansView.setText(NumberFormatter.formatLong(num));
    }

    private void setsIgn(String desc) {
        // A null or empty description shows the fixed invite-to-follow placeholder instead.
        if (TextUtils.isEmpty(desc)) {
            signView.setText("喜欢我就点点关注吧~");
        } else {
            signView.setText(desc);
        }
    }

    @Override
    public void setRelationRoomView(UserRelationRoomModel.UserRelationRoomData data) {
        // Null data, or a user who is not in a room, hides the entry.
        if (data == null || !data.isInRoom()) {
            livingRoomLayout.setVisibility(GONE);
            return;
        }

        roomData = data;

        livingRoomLayout.setVisibility(VISIBLE);
        // The icon is a fixed local drawable; the text is 正在: followed by the room's live name.
        FrescoLoader.loadResourceId(livingRoomIcon, R.drawable.ahw, true);
        livingRoomMsg.setText("正在:" + data.live_info.name);
    }

    public void onLivingRoomClick() {
        if (roomData == null) {
            return;
        }

        // Returns when no room was recorded; otherwise it opens the room with the person-info
        // source from FromEntityConfig.
        DMGT.gotoRoom2(getContext(), roomData.live_info, FromEntityConfig.instance.getPersonInfo());
    }

    /**
     * Kept in a field so that unregister receives the exact instance register added.
     */
    public MessageListener userInfoListener = (type, code, extra, data) -> onUserInfoUpdated(type, code, extra, data);

    public void registerUserInfoListener() {
        MessageDispatcher.getInstance().register(50103, userInfoListener);
    }

    public void unregisterUserInfoListener() {
        MessageDispatcher.getInstance().unregister(50103, userInfoListener);
    }

    public void requestRelationNum() {
        if (userModel == null) {
            return;
        }
        // Adding the request to subscriptions ties its lifetime to attachment.
        subscriptions.add(UserInfoCtrl.getRelationNum(relationCallback, userModel.id)
                .subscribe(new DefaultSubscriber("OtherUserHomeHeadView requestUserNumRelation()")));

        // The room lookup is chained here, so each setData also refreshes the room status.
        initPresenter();
    }

    public final void initPresenter() {
        if (userModel == null) {
            return;
        }
        // Only another user's profile asks for a live room; on one's own profile the room entry
        // keeps its current visibility.
        if (UserSessionManager.getInstance().getUid() != userModel.id) {
            if (presenter == null) {
                presenter = new RelationRoomPresenter(this);
            }
            presenter.requestRelationRoom(userModel.id);
        }
    }

    public final void onIdClick(View v) {
        try {
            if (userModel == null) {
                return;
            }

            // Copies good_id when it is set, otherwise the numeric id as text, e.g. id 12345 with
            // an empty good_id copies "12345".
            String uidCopyStr = TextUtils.isEmpty(userModel.good_id) ? "" + userModel.id : userModel.good_id;
            ProfileViewHelper.copyTextWithToast(getContext(), uidCopyStr, true);
        } catch (Throwable tr) {
            // Any throwable from the copy is logged, so a tap on the id does not crash.
            IKLog.e(tr, "");
        }
    }

    /**
     * On one's own profile, swaps in the session user and carries over the counts from the last
     * relation response. On another's profile, or if either is null, the current userModel is
     * rebound unchanged.
     */
    private void onUserInfoUpdated(int type, int code, int flag, Object obj) {
        // Both the id comparison and bindUserInfo need setData to have run with a non-null user
        // before this message arrives.
        UserModel user = UserSessionManager.getInstance().getCurrentUserModel();
        if (user != null && relationsModel != null && user.id == userModel.id) {
            this.userModel = user;
            this.userModel.fans_num = relationsModel.num_followers;
            this.userModel.follow_num = relationsModel.num_followings;
        }
        bindUserInfo();
    }

    public View followTipLine;
    public View fansTipLine;

    public void setNobilityVisible(boolean showNobility) {
        // Showing the card decodes R.drawable.yu on every call and builds a nine-patch from it,
        // using 40dp and 150dp converted to pixels.
        nobilityCardBg.setVisibility(showNobility ? VISIBLE : GONE);
        if (showNobility) {
            Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.yu);
            Drawable ninePatchDrawable = NinePatchUtils.createNinePatchDrawable(getResources(), bg, DensityUtils.dp2px(getContext(), 40f), DensityUtils.dp2px(getContext(), 150f));
            nobilityCardBg.setImageDrawable(ninePatchDrawable);
        }

        // The room entry and both tip lines switch together: card style uses R.drawable.qo and
        // solid R.color.yn, plain style uses R.drawable.qn and R.drawable.qk.
        livingRoomLayout.setBackgroundResource(showNobility ? R.drawable.qo : R.drawable.qn);

        if (showNobility) {
            fansTipLine.setBackgroundColor(getResources().getColor(R.color.yn));
            followTipLine.setBackgroundColor(getResources().getColor(R.color.yn));
        } else {
            fansTipLine.setBackgroundResource(R.drawable.qk);
            followTipLine.setBackgroundResource(R.drawable.qk);
        }
    }

    /**
     * Requires a non-null userModel and inflated views. Every header field is rewritten from the
     * model, including counts that a later relation reply may replace.
     */
    public final void bindUserInfo() {
        nameView.setText(userModel.nick);

        // good_id wins when it is non-empty; otherwise the numeric id, e.g. 12345, fills the
        // R.string.ad9 template.
        String uidCopyStr = TextUtils.isEmpty(userModel.good_id) ? "" + userModel.id : userModel.good_id;
        idView.setText(AppContext.formatString(R.string.ad9, uidCopyStr));
        idView.setOnClickListener(this::onIdClick);

        setGender(userModel.gender);
        setAgeConstellation(userModel);

        String homeTownLocation = userModel.getHomeTownCity(userModel.hometown);
        // An empty city hides the hometown row.
        if (TextUtils.isEmpty(homeTownLocation)) {
            hometownView.setVisibility(View.GONE);
        } else {
            hometownView.setText(homeTownLocation);
        }
        setsIgn(userModel.description);

        String imgUrl = userModel.getPortrait();
        setHeadImage(imgUrl, userModel.head_frame_url, userModel.head_frame_dy_url, userModel.headFramePluginUrl);
        setUserFollowings(userModel.follow_num);
        setUserFans(userModel.fans_num);

        // Badges are rebuilt in flowLayout from the verify list, both levels and the gender.
        ProfileViewHelper.refreshBadges(userModel.select_verify_list, flowLayout, userModel.level, userModel.charmLevel, userModel.gender, null);
    }
}
