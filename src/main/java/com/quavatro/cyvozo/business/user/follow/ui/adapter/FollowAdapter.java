/*
 * RecyclerView adapter that renders followed or fan users as rows through its inner UserHolder.
 * Each bind copies a UserFollowingOrFanModel into the row: name, id tag, gender and level badges,
 * portrait, a live icon when living_id is set, and the follow button state. Clicks on the row, the
 * follow button and the live icon all go to the holder's onClick. Depending on the view, it
 * toggles follow state locally, opens the user's home page or a chat, or enters the live room. The
 * adapter-level mode decides whether the follow button is shown and where a row click leads.
 */
package com.quavatro.cyvozo.business.user.follow.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.login.UserSessionManager;
import app.fresco.util.FrescoLoader;
import app.fresco.util.ImageUrlUtils;
import app.util2.ProfileViewHelper;
import app.util2.StringUtils;

public class FollowAdapter extends InkeBaseRecyclerAdapter {
    public boolean readOnly;

    // mode 1: no follow button, a click opens a chat with the user
    public int mode = 0;

    public class UserHolder extends BaseRecycleViewHolder implements View.OnClickListener {

        public SimpleDraweeView portraitView;

        public SimpleDraweeView livingIcon;

        public ImageView genderView;

        public ImageView levelView;

        public TextView nameView;

        public TextView tipView;

        public Button followButton;

        /**
         * Set by bindData and read by every click; it is null until the first bind, which onClick
         * checks for.
         */
        public UserFollowingOrFanModel model;

        public UserHolder(View view) {
            super(view);
            // The holder listens to the whole row, the follow button and the live icon, and
            // onClick tells them apart by view id.
            view.setOnClickListener(this);
            this.portraitView = (SimpleDraweeView) view.findViewById(R.id.user_portrait);
            this.followButton = (Button) view.findViewById(R.id.img_follow);
            this.followButton.setOnClickListener(this);
            // mode is read when the holder is created, so changing it later does not affect rows
            // that already exist.
            if (FollowAdapter.this.mode == 1) {
                this.followButton.setVisibility(View.GONE);
            }
            this.livingIcon = (SimpleDraweeView) findView(R.id.living_icon);
            this.livingIcon.setOnClickListener(this);
            // The live icon image is loaded once per holder, not on each bind; bindData only
            // toggles its visibility.
            FrescoLoader.loadAutoPlay(this.livingIcon, "http://img2.example/MTUzMjA4MzM1OTgyMSMzNDkjanBn.jpg", ImageRequest.CacheChoice.DEFAULT);
            this.genderView = (ImageView) view.findViewById(R.id.img_gender);
            this.levelView = (ImageView) view.findViewById(R.id.img_level);
            this.nameView = (TextView) view.findViewById(R.id.tv_username);
            this.tipView = (TextView) view.findViewById(R.id.txt_tip);
        }

        public final void loadPortrait(String url) {
            // Requests a 100x100 sized variant of the portrait URL and loads it through the
            // small-image cache.
            String resUrl = ImageUrlUtils.buildSizedUrl(url, 100, 100);
            FrescoLoader.loadWithoutResize(this.portraitView, resUrl, ImageRequest.CacheChoice.SMALL);
        }

        public final void bindTip() {
            if (this.model.user != null) {
                // Uses good_id when it is non-empty, otherwise the numeric id, shown after the
                // R.string.ad8 prefix. For example, an empty good_id with id 1234 shows the prefix
                // followed by "1234".
                String tagStr = TextUtils.isEmpty(this.model.user.good_id) ? this.model.user.id + "" : this.model.user.good_id;
                this.tipView.setText(AppContext.getString(R.string.ad8) + tagStr);
                this.tipView.setVisibility(View.VISIBLE);
            }
        }

        public final void updateFollowState() {
            // isFollowing is recomputed from the model's relation on every bind, overwriting the
            // earlier flag on user. In mode 1 the button stays hidden, so only the flag is
            // updated.
            this.model.user.isFollowing = ProfileViewHelper.isFollowingRelation(this.model.relation);
            if (FollowAdapter.this.mode == 1) {
                return;
            }
            ProfileViewHelper.setFollowButton(this.followButton, this.model.user.isFollowing, this.model.user.relation);
        }

        public void bindName(String username, int userId) {
            this.nameView.setText(ProfileViewHelper.formatPhoneDisplay(username, userId));
        }

        @Override
        public void bindData(Object data, int position) {
            if (data != null && (data instanceof UserFollowingOrFanModel)) {
                this.model = (UserFollowingOrFanModel) data;
                // A null user ends the bind after model has already been replaced, and the row's
                // views are left as they were.
                if (this.model.user == null) {
                    return;
                }
                if (StringUtils.isEmpty(this.model.living_id)) {
                    this.livingIcon.setVisibility(View.GONE);
                } else {
                    this.livingIcon.setVisibility(View.VISIBLE);
                }
                bindName(this.model.user.nick, this.model.user.id);
                bindTip();
                ProfileViewHelper.setGenderBadge(this.genderView, this.model.user.gender);
                ProfileViewHelper.loadRankLevelIcon(this.levelView, this.model.user.level, this.model.user.gender);
                loadPortrait(this.model.user.getPortrait());
                updateFollowState();
            }
        }

        @Override
        public void onClick(View v) {
            if (this.model != null) {
                int vid = v.getId();
                if (vid == R.id.img_follow) {
                    // When checkLogin fails, nothing is changed.
                    if (!UserSessionManager.getInstance().checkLogin(getContext()) || this.model.user == null) {
                        return;
                    }
                    if (this.model.user.isFollowing) {
                        UserInfoCtrl.getImpl().unFollowUser(this.model.user, getContext());
                    } else {
                        UserInfoCtrl.followUser(this.model.user);
                    }
                    // The local state flips right after the follow or unfollow call is issued,
                    // without waiting for its outcome. The new relation string is written to both
                    // user and model, so the next bind, which derives isFollowing from
                    // model.relation, agrees with it.
                    this.model.user.isFollowing = !this.model.user.isFollowing;
                    String origRelation = this.model.user.relation;
                    String updatedRelation = ProfileViewHelper.toggleRelation(origRelation, this.model.user.isFollowing);
                    this.model.user.relation = updatedRelation;
                    this.model.relation = updatedRelation;
                    ProfileViewHelper.setFollowButton(this.followButton, this.model.user.isFollowing, updatedRelation);
                } else if (vid != R.id.living_icon) {
                    if (this.model.user != null && !ClickUtils.isRapidClick(1000L, v)) {
                        if (FollowAdapter.this.mode == 1) {
                            DMGT.openChatRoom(getContext(), this.model.user, 1, false, "", "", "", false);
                            return;
                        }
                        DMGT.openUserHomeFrom(getContext(), this.model.user.id, "9");
                    }
                } else if (!StringUtils.isEmpty(this.model.living_id)) {
                    // Enters the room by living_id with the follow source config. A live icon
                    // click with an empty living_id does nothing.
                    DMGT.gotoRoomById(getContext(), this.model.living_id, FromEntityConfig.instance.getFollow());
                }
            }
        }
    }

    /**
     * This constructor keeps mode 0 and readOnly false, so follow buttons are shown.
     */
    public FollowAdapter(Context context) {
        super(context);
    }

    public FollowAdapter(Context context, int mode, boolean readOnly) {
        super(context);
        this.mode = mode;
        this.readOnly = readOnly;
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        // Only view type 0 gets a holder; any other type returns null.
        if (viewType != 0) {
            return null;
        }
        return new UserHolder(this.inflater.inflate(R.layout.ta, viewGroup, false));
    }
}
