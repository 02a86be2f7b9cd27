/*
 * Renders one Options card in one of two visual states, chosen only by its enabled flag. Every
 * styled view is reset on each bind, so a recycled card never keeps the previous item's state. The
 * only exception is a null item, which returns before any view is touched.
 */
package com.quavatro.cyvozo.business.game.bubble.adapter.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

import settings.Options;

public class BubbleStickHolder extends BaseRecycleViewHolder<Options> {
    public final RelativeLayout rootLayout;
    public final TextView stickNumText;
    public final ImageView stickIcon;
    public final TextView diamondNumText;
    public final ImageView diamondIcon;
    public final ImageView choiceIcon;

    public BubbleStickHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.root);
        stickNumText = itemView.findViewById(R.id.tv_stick_num);
        stickIcon = itemView.findViewById(R.id.iv_stick);
        diamondNumText = itemView.findViewById(R.id.tv_diamond_num);
        diamondIcon = itemView.findViewById(R.id.iv_diamond);
        choiceIcon = itemView.findViewById(R.id.iv_item_choice);
    }

    @Override
    public void bindData(Options data, int position) {
        if (data == null) {
            return;
        }
        // Each enabled test in this method picks between a fixed pair of values: the first when
        // enabled, the second when not.
        rootLayout.setBackgroundResource(data.enabled ? R.drawable.ev : R.drawable.ew);
        // The stick count is shown with a trailing space appended.
        stickNumText.setText(data.length + " ");
        // Enabled and disabled cards differ in text colour as well as background and icons; the
        // diamond colour below uses a separate disabled shade.
        int color = data.enabled ? Color.parseColor("#9D5DFF") : Color.parseColor("#333333");
        stickNumText.setTextColor(color);
        stickIcon.setImageResource(data.enabled ? R.drawable.zr : R.drawable.zs);
        int diamondColor = data.enabled ?
                Color.parseColor("#9D5DFF") : Color.parseColor("#999999");
        // The diamond figure is the product of length and offset, e.g. length 10 and offset 20
        // show 200.
        int diamondCount = data.length * data.offset;
        diamondNumText.setText(diamondCount + "");
        diamondNumText.setTextColor(diamondColor);
        diamondIcon.setImageResource(data.enabled ? R.drawable.zm : R.drawable.zk);
        // The choice marker is removed with GONE rather than hidden, so it takes no space on
        // disabled cards.
        choiceIcon.setVisibility(data.enabled ? View.VISIBLE : View.GONE);
    }
}
