/*
 * Renders like notifications from StarMessageModel.ListBean rows into the item_total_msg layout.
 * Each bind fills the time, star name, avatar and title, forces the like icon on and the content
 * text off, and marks the row whose msgId matches the id from StarPrefUtil.getReadLikeMsgId. It
 * then sets a type-specific badge, text and thumbnail from targetContent. The stored id is read
 * again on every bind, so rows follow its current value whenever they are rebound.
 */
package com.pelvonia.amino.star.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvonia.amino.base.utils.text.TimeUtils;
import com.pelvonia.amino.star.model.StarMessageModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

import imageloader.libin.com.images.loader.ImageLoader;

public class TotalLikeAdapter extends BaseQuickAdapter<StarMessageModel.ListBean, BaseViewHolder> {
    public TotalLikeAdapter() {
        super(R.layout.item_total_msg);
    }

    /**
     * 赞 item
     */
    @Override
    protected void convert(final BaseViewHolder helper, StarMessageModel.ListBean item) {
        // Registers child clicks on the avatar, top area, content text and user name, so
        // BaseQuickAdapter passes them to the adapter's item-child click listener instead of the
        // whole-row click.
        helper.addOnClickListener(R.id.iv_star_message_avater).addOnClickListener(R.id.rl_top)
                .addOnClickListener(R.id.tv_message_content)
                .addOnClickListener(R.id.tv_comment_user_name);
        helper.setText(R.id.tv_release_time_star_name, TimeUtils.showTime(item.createTime) + " " + item.starName);
        ImageView imageView = helper.getView(R.id.iv_star_message_avater);
        ImageUtils.loadUserAvatar(imageView, item.img, imageView.getWidth(), "#EEEEEE");
        helper.setText(R.id.tv_comment_user_name, item.title);
        View likeView = helper.getView(R.id.iv_like);
        // Like rows always show the like icon and hide the content text. Both views are set on
        // every bind so a recycled holder cannot keep another row's state, and each change is also
        // reported to VdsAgent.
        likeView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(likeView, View.VISIBLE);
        View contentView = helper.getView(R.id.tv_message_content);
        contentView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(contentView, View.GONE);
        LinearLayout linearLayout = helper.getView(R.id.ll_read_line);
        View view = helper.getView(R.id.view_line);
        // A stored id of 0 means there is no read position. Otherwise only the row whose msgId
        // equals the stored id shows ll_read_line instead of the divider. For example, a stored 42
        // puts the marker on the row with msgId 42 and a plain view_line on every other row.
        int dd = StarPrefUtil.getReadLikeMsgId();
        if (dd != 0) {
            if (dd == item.msgId) {
                linearLayout.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(view, View.GONE);
            } else {
                linearLayout.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(view, View.VISIBLE);
            }
        } else {
            linearLayout.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view, View.VISIBLE);
        }
        ImageView iv_message_icon = helper.getView(R.id.iv_message_icon);
        // Rows without target content skip all of the badge, text and thumbnail updates below.
        if (item.targetContent != null) {
            StarMessageModel.ListBean.TargetContentBean targetContentBean = item.targetContent;
            String textType = targetContentBean.type;
            // Switching on a String throws NullPointerException when type is null. Types other
            // than the five listed leave iv_top and tv_message_text unchanged.
            switch (textType) {
                case "text":
                    // 文本情况
                    helper.setVisible(R.id.iv_top, false);
                    // The url check after the switch can undo this hide, so a text item with a
                    // non-empty url still shows its thumbnail.
                    helper.setVisible(R.id.iv_message_icon, false);
                    helper.setVisible(R.id.tv_message_text, true);
                    helper.setText(R.id.tv_message_text, targetContentBean.text);
                    break;

                case "image":
                    // 图片情况
                    helper.setVisible(R.id.iv_top, false);
                    helper.setVisible(R.id.tv_message_text, false);
                    break;

                case "gif":
                    //gif 的情况
                    helper.setVisible(R.id.tv_message_text, false);
                    helper.setVisible(R.id.iv_top, true);
                    helper.setImageResource(R.id.iv_top, R.drawable.gif_message);
                    break;

                case "audio":
                    //语音的情况
                    helper.setVisible(R.id.iv_top, true);
                    helper.setImageResource(R.id.iv_top, R.drawable.record_message);
                    if (!TextUtils.isEmpty(targetContentBean.text)) {
                        helper.setVisible(R.id.tv_message_text, true);
                        helper.setText(R.id.tv_message_text, targetContentBean.text);
                    } else {
                        helper.setVisible(R.id.tv_message_text, false);
                    }
                    break;

                case "video":
                    //视频
                    helper.setVisible(R.id.iv_top, true);
                    helper.setVisible(R.id.tv_message_text, false);
                    helper.setImageResource(R.id.iv_top, R.drawable.messgae_video);
                    break;
            }
            // This runs after the switch for every type. A non-empty url loads a square thumbnail
            // into iv_message_icon, and an empty or null url hides it.
            if (!TextUtils.isEmpty(targetContentBean.url)) {
                iv_message_icon.setVisibility(View.VISIBLE);
                ImageLoader.with(mContext).url(targetContentBean.url).scale(1).asSquare().into(iv_message_icon);
            } else {
                iv_message_icon.setVisibility(View.GONE);
            }
        }
    }
}
