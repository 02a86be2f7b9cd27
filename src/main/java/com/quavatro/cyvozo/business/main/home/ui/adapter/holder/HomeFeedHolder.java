/*
 * Binds a hot feed entry, a LiveModel shared by a user, into a row with the sharer's avatar, the
 * share text and an online count. bindData stops unless the item is a LiveModel with a non-null
 * share_user. It then picks the avatar border by gender, loads the portrait with a placeholder
 * fallback, and sets a whole-row tap that enters the room through DMGT.gotoRoom2. An admin button
 * opens the broadcast manager for this live; the feature flag and the sharer decide whether it is
 * shown.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.config.flags.FeatureFlags;
import app.util2.DensityUtils;
import app.font.FontCache;
import app.fresco.util.FrescoLoader;
import app.home.format.NumberFormatter;
import app.login.UserSessionManager;

/**
 * 热门feed流
 */
public class HomeFeedHolder extends BaseRecycleViewHolder {
    public SimpleDraweeView iconView;
    public TextView descView, onlineNumView;
    public TextView adminView;
    /**
     * 50dp converted to pixels once, used as the avatar's resize target.
     */
    public int avatarSize;

    public HomeFeedHolder(View itemView) {
        super(itemView);
        iconView = (SimpleDraweeView) findView(R.id.iv_icon);
        descView = (TextView) findView(R.id.tv_desc);
        onlineNumView = (TextView) findView(R.id.tv_online_num);
        adminView = (TextView) findView(R.id.super_admin_mgr_feed);
        avatarSize = DensityUtils.dpToPx(getContext(), 50.0f);
    }

    public static HomeFeedHolder create(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.hu, parent, false);
        return new HomeFeedHolder(view);
    }

    @Override
    public void bindData(Object item, int position) {
        if (item == null || !(item instanceof LiveModel)) {
            return;
        }
        final LiveModel live = (LiveModel) item;
        UserModel user = live.share_user;
        // Without a sharer nothing below runs, so the row keeps its previous content and
        // listeners.
        if (user == null) {
            return;
        }
        // 头像根据性别加载对应的描边
        if (user.gender != 1) {
            // A gender of 1 gets the blue border #73DCFF; every other value, such as 0, 2 or
            // unknown, gets the pink #FFABC3.
            iconView.getHierarchy().getRoundingParams().setBorderColor(Color.parseColor("#FFABC3"));
        } else {
            iconView.getHierarchy().getRoundingParams().setBorderColor(Color.parseColor("#73DCFF"));
        }
        String portrait = live.share_user.getPortrait();
        // An empty portrait falls back to the bundled placeholder URI.
        portrait = !TextUtils.isEmpty(portrait) ? portrait : "res://com.quavatro.cyvozo/2131231253";
        FrescoLoader.loadResized(iconView, portrait, ImageRequest.CacheChoice.DEFAULT, avatarSize);
        descView.getPaint().setFakeBoldText(true);
        descView.setText(live.share_desc);
        // The online count's font is looked up through FontCache on every bind, and formatLong
        // renders online_users as text.
        onlineNumView.setTypeface(FontCache.getInstance().loadTypeface(getContext().getAssets(), "home_komet_pro_heavy_italic.otf"));
        onlineNumView.setText(NumberFormatter.formatLong(live.online_users));
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The whole LiveModel goes to gotoRoom2 together with FromEntityConfig's feed flow
                // value.
                DMGT.gotoRoom2(getContext(), live, FromEntityConfig.instance.getFeedFlow());
            }
        });
        // The button is gone when the flag is off or the sharer is the logged-in user. The click
        // listener below is set even while the button is hidden.
        adminView.setVisibility(!FeatureFlags.isEnabled() || live.share_user.id == UserSessionManager.getInstance().getUid() ? View.GONE : View.VISIBLE);
        adminView.setOnClickListener(view -> DMGT.openBroadcastManager(view.getContext(), live.id, live.show_id, live.share_desc, live.share_user.id));
    }

}
