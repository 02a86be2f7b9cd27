/*
 * Renders general message notifications from StarMessageModel.ListBean rows into the same
 * item_total_msg layout as the like list. Unlike the like list, it leaves the like icon alone and
 * fills the content text from sourceContent. The read marker follows the id from
 * StarPrefUtil.getReadMsgId, which is read on every bind. After that, a type switch on
 * targetContent picks the badge and text, and the thumbnail is loaded last.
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

public class TotalMsgAdapter extends BaseQuickAdapter<StarMessageModel.ListBean, BaseViewHolder> {
    public TotalMsgAdapter() {
        super(R.layout.item_total_msg);
    }

    /**
     * 消息 item
     */
    @Override
    protected void convert(final BaseViewHolder helper, StarMessageModel.ListBean item) {
        // Child clicks on the avatar, top area, content text and user name go to the adapter's
        // item-child click listener rather than the row click.
        helper.addOnClickListener(R.id.iv_star_message_avater)
                .addOnClickListener(R.id.rl_top)
                .addOnClickListener(R.id.tv_message_content)
                .addOnClickListener(R.id.tv_comment_user_name);
        // The time from TimeUtils.showTime and the star name share one text view, separated by a
        // single space.
        helper.setText(R.id.tv_release_time_star_name, TimeUtils.showTime(item.createTime) + " " + item.starName);
        ImageView imageView = helper.getView(R.id.iv_star_message_avater);
        ImageUtils.loadUserAvatar(imageView, item.img, imageView.getWidth(), "#EEEEEE");
        helper.setText(R.id.tv_comment_user_name, item.title);
        LinearLayout linearLayout = helper.getView(R.id.ll_read_line);
        View view = helper.getView(R.id.view_line);
        // Zero means no read position is stored. With a non-zero id, only the row whose msgId
        // matches shows ll_read_line in place of view_line. For example, a stored 7 marks only the
        // row with msgId 7, and every row shows the plain divider when 0 is stored.
        int dd = StarPrefUtil.getReadMsgId();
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

        // When sourceContent is null the content text is cleared, because holders are recycled.
        if (item.sourceContent != null) {
            helper.setText(R.id.tv_message_content, item.sourceContent.text);
        } else {
            helper.setText(R.id.tv_message_content, "");
        }
        ImageView iv_message_icon = helper.getView(R.id.iv_message_icon);
        // When targetContent is null, the badge, the type text and the thumbnail are all left
        // untouched.
        if (item.targetContent != null) {
            StarMessageModel.ListBean.TargetContentBean targetContentBean = item.targetContent;
            String textType = targetContentBean.type;
            // A null type makes this String switch throw NullPointerException. Unlisted types
            // change neither iv_top nor tv_message_text.
            switch (textType) {
                case "text":
                    // 文本情况
                    helper.setVisible(R.id.iv_top, false);
                    // This may be reversed below, because a non-empty url makes iv_message_icon
                    // visible again for any type.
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
                    // Audio shows its text only when that text is non-empty, and hides the view
                    // otherwise so an earlier row's text does not stay visible.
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
            // A non-empty url shows a square thumbnail loaded through ImageLoader, and a null or
            // empty url hides the icon.
            if (!TextUtils.isEmpty(targetContentBean.url)) {
                iv_message_icon.setVisibility(View.VISIBLE);
                ImageLoader.with(mContext).url(targetContentBean.url).scale(1).asSquare().into(iv_message_icon);
            } else {
                iv_message_icon.setVisibility(View.GONE);
            }
        }
    }
}
