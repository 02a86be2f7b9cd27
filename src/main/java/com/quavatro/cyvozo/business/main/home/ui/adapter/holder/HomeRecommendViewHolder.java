/*
 * Binds one live room to a cell in a three-column recommend grid, and sizes the cell from the
 * screen width in the constructor. create inflates the cell, the constructor caches its child
 * views, and bindData shows one of two states. An empty slot shows a placeholder. A room shows a
 * card with viewer count, avatar, description and an optional coloured title tag. Tag backgrounds
 * come from createTagBackground and are kept by colour string in tagDrawableCache for the holder's
 * lifetime. A click opens the room, or, for an empty slot, the recommend description page after a
 * double-click check.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.util2.DensityUtils;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.font.FontCache;
import app.fresco.util.FrescoLoader;
import app.home.broadcast.RecommendTagCache;
import app.home.format.NumberFormatter;

public class HomeRecommendViewHolder extends BaseRecycleViewHolder<LiveModel> {

    public SimpleDraweeView iconView;

    public TextView descView;

    public TextView numView;

    public ImageView liveView;

    public TextView labelView;

    public View emptyView;

    public int avatarSize;

    public LinearLayout numLayout;

    public LinearLayout contentLayout;

    public int itemWidth;

    /**
     * Six backgrounds indexed by getBackgroundIndex. The last three repeat the first three in a
     * shifted order, so positions 0 to 5 get p0, p1, p2, p2, p0, p1 before the pattern wraps.
     */
    public int[] itemBackgrounds = new int[]{
            R.drawable.p0,
            R.drawable.p1,
            R.drawable.p2,

            R.drawable.p2,
            R.drawable.p0,
            R.drawable.p1,
    };

    /**
     * Created lazily by createTagBackground. It maps a colour string to the rounded drawable built
     * for it, so later binds with the same key reuse that drawable instead of building another.
     */
    public ArrayMap<String, Drawable> tagDrawableCache = null;

    public static HomeRecommendViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.o_, parent, false);
        return new HomeRecommendViewHolder(view);
    }

    public HomeRecommendViewHolder(View itemView) {
        super(itemView);

        iconView = (SimpleDraweeView) findView(R.id.iv_icon);
        descView = (TextView) findView(R.id.tv_desc);
        numView = (TextView) findView(R.id.tv_num);
        liveView = (ImageView) findView(R.id.iv_live);
        labelView = (TextView) findView(R.id.tv_label);
        emptyView = (View) findView(R.id.rl_empty);
        emptyView.setVisibility(View.GONE);
        // The pixel size of 55dp, handed to FrescoLoader.loadResized for every portrait.
        avatarSize = DensityUtils.dp2px(getContext(), 55);
        numLayout = (LinearLayout) findView(R.id.ll_num);
        contentLayout = (LinearLayout) findView(R.id.ll_content);

        // The screen width minus 20dp is split across three columns, and the cell is made 1.22
        // times as tall. For example, a 1080px screen at density 3 gives (1080 - 60) / 3 = 340px
        // wide and (int) 414.8 = 414px high. Integer division drops any remainder.
        itemWidth = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 20)) / 3;
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(itemWidth, (int) (itemWidth * 1.22));
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * Cycles through the six backgrounds by adapter position, so position 7 gives index 1. The
     * position must be non-negative, otherwise the modulo yields a negative array index.
     */
    public int getBackgroundIndex(int position) {
        return position % 6;
    }

    //绘制数据
    @Override
    public void bindData(final LiveModel live, final int position) {
        // A null model hides the cell entirely and binds nothing else.
        if (live == null) {
            itemView.setVisibility(View.GONE);
            return;
        }

        // An empty slot (isNull) shows only the placeholder layout over the position's background.
        // Its click opens the recommend description instead of a room.
        if (live.isNull) {
            itemView.setVisibility(View.VISIBLE);
            int index = getBackgroundIndex(position);
            itemView.setBackgroundResource(itemBackgrounds[index]);
            emptyView.setVisibility(View.VISIBLE);
            numLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            itemView.setOnClickListener(v -> openLiveRoom(v));
            return;
        }

        // Without a creator there is no portrait to load, so the bind stops here and leaves the
        // views as they were.
        if (live.creator == null) {
            return;
        }

        // Undoes the placeholder state, because a recycled holder may last have shown an empty
        // slot.
        itemView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        numLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);

        // Zero viewers switches the live icon, the count colour and the avatar border colour to
        // the alternate set. Both branches apply the same position background. The border colour
        // is set on the existing RoundingParams, so the rest of the avatar's rounding setup is
        // kept.
        if (live.online_users == 0) {
            liveView.setImageResource(R.drawable.a4g);
            int index = getBackgroundIndex(position);
            itemView.setBackgroundResource(itemBackgrounds[index]);
            numView.setTextColor(getContext().getResources().getColor(R.color.gc));
            iconView.getHierarchy().setRoundingParams(iconView.getHierarchy().getRoundingParams().setBorderColor(getContext().getResources().getColor(R.color.gc)));
        } else {
            liveView.setImageResource(R.drawable.a4a);
            int index = getBackgroundIndex(position);
            itemView.setBackgroundResource(itemBackgrounds[index]);
            numView.setTextColor(getContext().getResources().getColor(R.color.h_));
            iconView.getHierarchy().setRoundingParams(iconView.getHierarchy().getRoundingParams().setBorderColor(getContext().getResources().getColor(R.color.white)));
        }

        // The typeface is fetched from FontCache by asset file name on every bind.
        numView.setTypeface(FontCache.getInstance().loadTypeface(getContext().getAssets(), "home_komet_pro_heavy_italic.otf"));
        numView.setText(NumberFormatter.formatLong(live.online_users));
        String portrait = live.creator.getPortrait();
        // A missing portrait falls back to a fixed local resource URI.
        if (TextUtils.isEmpty(portrait)) {
            portrait = "res://com.quavatro.cyvozo/2131231253";
        }

        FrescoLoader.loadResized(iconView, portrait, ImageRequest.CacheChoice.SMALL, avatarSize);

        descView.getPaint().setFakeBoldText(true);
        // The description falls back to the room name when desc is null or empty.
        descView.setText(TextUtils.isEmpty(live.desc) ? live.name : live.desc);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转房间
                HomeRecommendTagModel tagModel = RecommendTagCache.getInstance().getSelectedTag();
                // Passes the 1-based position as a string (position 4 becomes "5"), plus the
                // selected recommend tag's id and name. When no tag is selected it passes empty
                // strings. The tag is read at click time, not at bind time.
                DMGT.gotoRoomByModel(getContext(), live, FromEntityConfig.instance.getRecommend(), 0,
                        position + 1 + "", (tagModel == null) ? "" : tagModel.tagid + "", (tagModel == null) ? "" : tagModel.tag_name);
            }
        });

        // With no room title, the label's text and background are cleared and it is hidden, so a
        // recycled cell doesn't keep the previous room's tag.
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
                labelView.setBackgroundDrawable(tagDrawableCache.get(live.color));
            } else {
                Drawable drawable = createTagBackground(live.color);
                labelView.setBackgroundDrawable(drawable);
            }
        }
    }

    private void openLiveRoom(View view) {
        // Ignores a tap that ClickUtils reports as coming too soon after the previous one.
        if (ClickUtils.isFastDoubleClick(view) == true) {
            return;
        }
        DMGT.openRecommendDes(getContext());

    }

    /**
     * Builds a solid tag background with a 7dp corner radius from a colour string, using a fixed
     * default when the string is empty. It caches the drawable under the final colour string.
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, and that
     * exception propagates out of bindData.
     */
    public final Drawable createTagBackground(String color) {
        if (TextUtils.isEmpty(color)) {
            color = "#FF6793";
        }
        GradientDrawable bgdrawable = new GradientDrawable();
        bgdrawable.setCornerRadius(DensityUtils.dp2px(getContext(), 7.f));
        bgdrawable.setColor(Color.parseColor(color));
        if (tagDrawableCache == null) {
            tagDrawableCache = new ArrayMap<>();
        }
        tagDrawableCache.put(color, bgdrawable);
        return bgdrawable;
    }

}
