/*
 * Binds one live room to a card in a two-column recommend list, with a framed avatar
 * (UserHeadView) and a live badge image. bindData shows one of two states. An empty slot shows a
 * placeholder whose click opens the recommend description page. A room shows its viewer count,
 * framed avatar, description and optional coloured title tag, and its click opens the room. Tag
 * backgrounds are cached by colour string in tagDrawableCache. The static animEnabled flag and the
 * start, pause and stop methods let callers drive the badge and avatar from outside.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;

import app.util2.DensityUtils;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.font.FontCache;
import app.fresco.util.FrescoLoader;
import app.home.broadcast.RecommendTagCache;
import app.home.format.NumberFormatter;

public class HomeRecommendViewItemHolder extends BaseRecycleViewHolder<LiveModel> {

    public UserHeadView headView;

    public SimpleDraweeView liveView;

    public TextView descView;

    public TextView numView;

    public TextView labelView;

    /**
     * Final because it is assigned only in the constructor. It is made visible only for empty
     * slots.
     */
    public final View emptyIconView;

    public View numLayout;

    public int itemWidth;

    public ArrayMap<String, Drawable> tagDrawableCache = null;

    public static HomeRecommendViewItemHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.oc, parent, false);
        return new HomeRecommendViewItemHolder(view);
    }

    public HomeRecommendViewItemHolder(View itemView) {
        super(itemView);
        int avatarSize = DensityUtils.dp2px(getContext(), 80);

        headView = (UserHeadView) findView(R.id.iv_icon);
        liveView = (SimpleDraweeView) findView(R.id.iv_live);
        descView = (TextView) findView(R.id.tv_desc);
        numView = (TextView) findView(R.id.tv_num);
        labelView = (TextView) findView(R.id.tv_label);
        numLayout = findView(R.id.ll_num);
        emptyIconView = findView(R.id.iv_icon_empty);
        emptyIconView.setVisibility(View.GONE);

        // Half of the screen width minus 20dp, for example (1080 - 60) / 2 = 510px on a 1080px
        // screen at density 3. The height follows the content.
        itemWidth = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 20)) / 2;

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(itemWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        itemView.setLayoutParams(layoutParams);
    }




    @Override
    public void bindData(final LiveModel live, final int position) {
        if (live == null) {
            itemView.setVisibility(View.GONE);
            return;
        }

        // An empty slot shows a fixed placeholder description and the empty icon, and hides the
        // avatar and label. numLayout becomes INVISIBLE rather than GONE, so the count row keeps
        // its space in the card.
        if (live.isNull) {
            itemView.setVisibility(View.VISIBLE);

            descView.getPaint().setFakeBoldText(true);
            String descText ="虚位以待";
            descView.setText(descText);

            itemView.setBackgroundResource(R.drawable.p0);
            emptyIconView.setVisibility(View.VISIBLE);
            headView.setVisibility(View.GONE);
            labelView.setVisibility(View.GONE);
            numLayout.setVisibility(View.INVISIBLE);

            // The empty-slot click goes through openEmptyRoom's double-click check, not straight
            // to a room.
            itemView.setOnClickListener(v -> openEmptyRoom(v));

            return;
        }

        // Without a creator there is no avatar to show, so the bind stops and leaves the views as
        // they were.
        if (live.creator == null) {
            return;
        }

        // Restores the views that the placeholder branch hid on a recycled holder.
        numLayout.setVisibility(View.VISIBLE);
        emptyIconView.setVisibility(View.GONE);
        headView.setVisibility(View.VISIBLE);

        // The last argument is true only when the room has viewers and the static animEnabled flag
        // is on.
        FrescoLoader.loadResourceId(liveView, R.drawable.uj, (live.online_users > 0) && animEnabled );
        itemView.setVisibility(View.VISIBLE);
        itemView.setBackgroundResource(R.drawable.p0);
        numView.setTextColor(getContext().getResources().getColor(R.color.h_));
        numView.setTypeface(FontCache.getInstance().loadTypeface(getContext().getAssets(), "home_komet_pro_heavy_italic.otf"));
        numView.setText(NumberFormatter.formatLong(live.online_users));
        String portrait = live.creator.getPortrait();
        if (TextUtils.isEmpty(portrait)) {
            portrait = "res://com.quavatro.cyvozo/2131231253";
        }

        // Hands the portrait and the creator's three head-frame URLs to UserHeadView together.
        headView.setData(portrait, live.creator.head_frame_url,live.creator.head_frame_dy_url,live.creator.headFramePluginUrl);

        descView.getPaint().setFakeBoldText(true);
        // The description falls back to the room name when desc is null or empty.
        descView.setText(TextUtils.isEmpty(live.desc) ? live.name : live.desc);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转房间
                HomeRecommendTagModel tagModel = RecommendTagCache.getInstance().getSelectedTag();
                // Passes the 1-based position as a string, plus the selected tag's id and name, or
                // empty strings when no tag is selected. The tag is read when the card is clicked.
                DMGT.gotoRoomByModel(getContext(), live, FromEntityConfig.instance.getRecommend(), 0,
                        position + 1 + "", (tagModel == null) ? "" : tagModel.tagid + "", (tagModel == null) ? "" : tagModel.tag_name);
            }
        });

        // With no room title, the label is cleared and hidden, so a recycled card doesn't keep an
        // old tag.
        if (TextUtils.isEmpty(live.room_title)) {
            labelView.setText("");
            labelView.setBackgroundDrawable(null);
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setText(live.room_title);
            labelView.setVisibility(View.VISIBLE);
            // Looks up the cache by live.color. On a miss, createTagBackground builds the drawable
            // and stores it.
            if (tagDrawableCache != null && tagDrawableCache.get(live.color) != null) {
                labelView.setBackgroundDrawable((Drawable) tagDrawableCache.get(live.color));
            } else {
                Drawable drawable = createTagBackground(live.color);
                labelView.setBackgroundDrawable(drawable);
            }
        }
    }

    private void openEmptyRoom(View view) {
        // Drops a tap that ClickUtils reports as too soon after the previous one.
        if (ClickUtils.isFastDoubleClick(view) == true) {
            return;
        }
        DMGT.openRecommendDes(getContext());

    }

    /**
     * Builds a solid tag background with a 10dp corner radius, using a fixed default colour when
     * the string is empty, and caches it under the final colour string. Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    public final Drawable createTagBackground(String color) {
        if (TextUtils.isEmpty(color)) {
            color = "#AD7DFF";
        }
        GradientDrawable bgdrawable = new GradientDrawable();
        bgdrawable.setCornerRadius(DensityUtils.dp2px(getContext(), 10.f));
        bgdrawable.setColor(Color.parseColor(color));
        if (tagDrawableCache == null) {
            tagDrawableCache = new ArrayMap<>();
        }
        tagDrawableCache.put(color, bgdrawable);
        return bgdrawable;
    }

    /**
     * Static, so a single switch affects every holder of this class. It is read only inside
     * bindData, so changing it does not update cards that are already bound.
     */
    public static boolean animEnabled = true;

    /**
     * Each of these methods forwards to UserHeadView, and the null check skips holders whose
     * layout gave no iv_icon view.
     */
    public void startHeadAnim() {
        if (headView != null)
            headView.resume2();
    }

    public void pauseHeadAnim() {
        if (headView != null)
            headView.pause2();
    }

    public void stopHeadAnim() {
        if (headView != null)
            headView.recycle2();
    }
}
