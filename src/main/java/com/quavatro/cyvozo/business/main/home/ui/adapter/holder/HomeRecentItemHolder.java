/*
 * Binds one recent live room (LiveModel) into a card with the creator's framed avatar, room name,
 * online count, room id and a collect marker. bindData requires a non-null creator. It passes the
 * portrait and head frame URLs to UserHeadView and sets a row tap that opens the room via DMGT.
 * startAnimation, pauseAnimation and stopAnimation forward to the avatar view's resume2, pause2
 * and recycle2 for the owning adapter to drive.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;

import app.font.FontCache;
import app.fresco.util.FrescoLoader;
import app.home.format.NumberFormatter;

/**
 * 首页近期item
 */
public class HomeRecentItemHolder extends BaseRecycleViewHolder {
    public UserHeadView avatarView;
    public SimpleDraweeView liveCover;
    public TextView descView, onlineNumView, roomIdView;
    public ImageView collectIcon;
    /**
     * Static, so every instance shares one value. Together with online_users > 0 it forms the last
     * argument of the cover load, so changing it affects every card bound afterwards.
     */
    public static boolean autoPlay = true;

    public HomeRecentItemHolder(View itemView) {
        super(itemView);
        avatarView = (UserHeadView) findView(R.id.iv_icon);
        liveCover = (SimpleDraweeView) findView(R.id.iv_live);
        descView = (TextView) findView(R.id.tv_desc);
        onlineNumView = (TextView) findView(R.id.tv_online_num);
        roomIdView = (TextView) findView(R.id.tv_room_id);
        collectIcon = (ImageView) findView(R.id.iv_collect);
    }

    public static HomeRecentItemHolder create(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.hz, parent, false);
        return new HomeRecentItemHolder(view);
    }


    @Override
    public void bindData(Object item, int position) {
        if (item == null || !(item instanceof LiveModel)) {
            return;
        }
        final LiveModel live = (LiveModel) item;
        // Without a creator the card returns early and keeps the previous bind's content and
        // listener.
        if (live.creator == null) {
            return;
        }
        // is_collect 1 shows the marker; any other value makes it INVISIBLE, which keeps its space
        // in the layout.
        collectIcon.setVisibility(live.is_collect == 1 ? View.VISIBLE : View.INVISIBLE);
        String portrait = live.creator.getPortrait();
        portrait = !TextUtils.isEmpty(portrait) ? portrait : "res://com.quavatro.cyvozo/2131231253";
        UserModel creator = live.creator;
        // The avatar view gets the portrait, with placeholder fallback, and all three head frame
        // URLs from the creator.
        avatarView.setData(portrait, creator.head_frame_url, creator.head_frame_dy_url, creator.headFramePluginUrl);
        descView.getPaint().setFakeBoldText(true);
        descView.setText(live.name);
        onlineNumView.setText(NumberFormatter.formatLong(live.online_users));
        onlineNumView.setTypeface(FontCache.getInstance().loadTypeface(getContext().getAssets(), "home_komet_pro_heavy_italic.otf"));
        // The show id is prefixed with a full-width colon, e.g. show_id 1024 gives "ID：1024".
        roomIdView.setText("ID：" + live.show_id);
        // A room with 0 online users passes false whatever autoPlay holds; 12 users with autoPlay
        // true passes true.
        FrescoLoader.loadResourceId(liveCover, R.drawable.uj, live.online_users > 0 && autoPlay);
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the room by live.id, with FromEntityConfig's near value passed along.
                DMGT.openLiveRoom(getContext(), live.id, FromEntityConfig.instance.getNear());
            }
        });
    }

    /**
     * Each of the three animation methods does nothing when avatarView is null.
     */
    public void startAnimation() {
        if (avatarView != null) {
            avatarView.resume2();
        }
    }

    public void pauseAnimation() {
        if (avatarView != null) {
            avatarView.pause2();
        }
    }

    /**
     * Calls recycle2 on the avatar view, unlike the other two methods, which call pause2 and
     * resume2.
     */
    public void stopAnimation() {
        if (avatarView != null) {
            avatarView.recycle2();
        }
    }
}
