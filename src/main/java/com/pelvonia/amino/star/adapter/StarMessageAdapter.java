/*
 * Binds one notification row. The left side shows the sender's avatar, title and time, followed by
 * either a like icon or the reply text. The right side previews the target content: text, a
 * media-type badge and/or a square thumbnail. The avatar, top area, message text and user name
 * report clicks through the adapter's child click listener. A missing source or target content
 * ends the bind early.
 */
package com.pelvonia.amino.star.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonia.amino.base.utils.text.TimeUtils;
import com.pelvonia.amino.star.model.StarMessageModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

import imageloader.libin.com.images.loader.ImageLoader;

public class StarMessageAdapter extends BaseQuickAdapter<StarMessageModel.ListBean, BaseViewHolder> {
    public StarMessageAdapter() {
        super(R.layout.adapter_star_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, StarMessageModel.ListBean item) {
        // Child click listeners are registered on each bind. Taps on these four views reach the
        // adapter's child click listener with the row position.
        helper.addOnClickListener(R.id.iv_star_message_avater)
                .addOnClickListener(R.id.rl_top)
                .addOnClickListener(R.id.tv_message_content)
                .addOnClickListener(R.id.tv_comment_user_name);
        helper.setText(R.id.tv_release_time, TimeUtils.showTime(item.createTime));
        ImageView starMemberIv = helper.getView(R.id.iv_star_message_avater);

        ImageUtils.loadUserAvatar(starMemberIv, item.img, starMemberIv.getWidth(), "#EEEEEE");
        helper.setText(R.id.tv_comment_user_name, item.title);
        ImageView like = helper.getView(R.id.iv_like);
        TextView commentMessage = helper.getView(R.id.tv_message_content);
        // A value of 1 marks a like, which shows the like icon and hides the text. Any other value
        // shows the reply text instead.
        if (item.isLikeType == 1) {
            like.setVisibility(View.VISIBLE);
            commentMessage.setVisibility(View.GONE);
        } else {
            like.setVisibility(View.GONE);
            commentMessage.setVisibility(View.VISIBLE);
            // With no source content the method returns here, so the target preview and thumbnail
            // below are not updated for this row.
            if (item.sourceContent == null) {
                return;
            }
            helper.setText(R.id.tv_message_content, item.sourceContent.text);
        }
        ImageView img = helper.getView(R.id.iv_message_icon);
        // Without target content the preview views keep the state left by the previous item bound
        // to this holder.
        if (item.targetContent == null) {
            return;
        }
        StarMessageModel.ListBean.TargetContentBean targetContent = item.targetContent;
        switch (targetContent.type) {
            // Text targets hide both icons and show the target text in the preview text view.
            case "text":
                helper.setVisible(R.id.iv_top, false);
                helper.setVisible(R.id.iv_message_icon, false);
                helper.setVisible(R.id.tv_message_text, true);
                helper.setText(R.id.tv_message_text, targetContent.text);
                break;
            case "image":
                // For images only the badge and text are hidden. The picture itself comes from the
                // url check below.
                helper.setVisible(R.id.iv_top, false);
                helper.setVisible(R.id.tv_message_text, false);
                break;
            case "audio":
                // Audio shows a recording badge, plus the target text only when it is non-empty.
                helper.setVisible(R.id.iv_top, true);
                helper.setImageResource(R.id.iv_top, R.drawable.record_message);
                if (!TextUtils.isEmpty(targetContent.text)) {
                    helper.setVisible(R.id.tv_message_text, true);
                    helper.setText(R.id.tv_message_text, targetContent.text);
                } else {
                    helper.setVisible(R.id.tv_message_text, false);
                }
                break;
            case "video":
                helper.setVisible(R.id.iv_top, true);
                helper.setVisible(R.id.tv_message_text, false);
                helper.setImageResource(R.id.iv_top, R.drawable.messgae_video);
                break;
            case "gif":
                helper.setVisible(R.id.tv_message_text, false);
                helper.setVisible(R.id.iv_top, true);
                helper.setImageResource(R.id.iv_top, R.drawable.gif_message);
                break;
            // Unknown types leave the badge and text views unchanged, while the thumbnail below is
            // still handled.
            default:
                break;
        }

        // The thumbnail is driven by the url alone, whatever the type. A non-empty url loads a
        // square image, and an empty one hides the view.
        if (!TextUtils.isEmpty(targetContent.url )) {
            img.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext)
                    .url(targetContent.url)
                    .scale(1)
                    .asSquare()
                    .into(img);
        } else {
            img.setVisibility(View.GONE);
        }
    }
}
