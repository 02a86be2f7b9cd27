/*
 * Binds each notes item into a recommend-list row, using BaseQuickAdapter, which calls convert
 * once per bound item. The isBlue flag picks the background and tag colour. The live animation
 * plays only while audience_num is above zero. The audience count is shortened by formatSilver. A
 * tap on the row opens the audio room for the item's live_id, tagged with the home notes source
 * and the current user id.
 */
package com.pelvonia.amino.star.notes;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.mechanism.image.ImageCache;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NotesListAdapter extends BaseQuickAdapter<HomeNotesContentModel.HomeNotesItemData, BaseViewHolder> {

    public NotesListAdapter() {
        // The null list means the adapter starts with no items; rows use the item_recommend_list
        // layout.
        super(R.layout.item_recommend_list, null);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final HomeNotesContentModel.HomeNotesItemData data) {
        ConstraintLayout root = (ConstraintLayout) holder.getView(R.id.item_home_recommend);
        ImageView point = (ImageView) holder.getView(R.id.iv_live_thumb);
        TextView title = (TextView) holder.getView(R.id.txt_live_title);
        TextView tag = (TextView) holder.getView(R.id.txt_live_type);
        TextView num = (TextView) holder.getView(R.id.txt_live_online_count);
        final SimpleDraweeView iconLive = (SimpleDraweeView) holder.getView(R.id.live_icon);
        // Both branches set the background and the tag colour, so a recycled row never keeps the
        // previous item's colour scheme.
        if (data.isBlue) {
            root.setBackgroundResource(R.drawable.item_home_recommend_blue_bg);
            tag.setTextColor(mContext.getResources().getColor(R.color.home_recommend_table_blue_text));
        } else {
            root.setBackgroundResource(R.drawable.item_home_recommend_red_bg);
            tag.setTextColor(mContext.getResources().getColor(R.color.home_recommend_table_red_text));
        }
        // 加载在线状态动态表情
        ImageCache.updateImageFromResource(iconLive, R.drawable.home_pw_icon_anim, data.audience_num > 0);

        num.setText(formatSilver(data.audience_num));
        title.setText(data.content);
        ImageUtils.loadUserAvatar(point, data.sender_head, DisplayUtil.dip2px(mContext, 77),
                DisplayUtil.dip2px(mContext, 2), com.webank.mbank.ocr.R.color.white, "");
        // The tag is hidden first and shown only for a non-empty tag_name, so a recycled row never
        // shows a stale tag.
        tag.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.tag_name)) {
            tag.setVisibility(View.VISIBLE);
            tag.setText(data.tag_name);
        }

        // The listener is set again on every bind, so it always captures the current item's
        // live_id rather than that of an item shown earlier in this row.
        root.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            // Rapid repeat taps return early, so the room is not started twice.
            if (ClickUtils.isFastDoubleClick(view)) {
                return;
            }
            AudioRoomActivity.start(mContext, data.live_id, FromEntityConfig.INSTANCE.getHome_notes_list(),
                    UserManager.ins().getUid());
        });
    }


    /**
     * Counts below 10000 print unchanged, for example 9999 gives "9999". Larger counts are divided
     * by 10000, truncated to one decimal by RoundingMode.DOWN, and suffixed with "w". For example,
     * 12345 gives 1.2345 and prints "1.2w", 19999 gives "1.9w", and 10000 gives "1.0w". Negative
     * counts take the first branch.
     */
    private static String formatSilver(int count) {
        String format;
        double value = count;
        if (value < 10000) {
            format = String.valueOf(count);
        } else {
            value = value / 10000.0d;
            DecimalFormat df = new DecimalFormat("###.0");
            df.setRoundingMode(RoundingMode.DOWN);
            format = df.format(value) + "w";
        }

        return format;
    }
}
