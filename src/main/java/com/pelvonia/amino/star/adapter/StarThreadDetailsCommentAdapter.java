/*
 * Binds comments under a thread: commenter name, gender and age tag, relative time, comment text
 * and avatar. convert first passes the top row and content area ids to the holder's b method, then
 * reads the views and fills them from the ListBean. The avatar loads through Glide only when its
 * URL differs from the tag on rl_staruser_part, which is set to the new URL after the load starts.
 */
package com.pelvonia.amino.star.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvonia.amino.star.SexTagView;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsCommentListModel;
import com.pelvonia.amino.star.utils.FormatTimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class StarThreadDetailsCommentAdapter
        extends BaseQuickAdapter<StarThreadsCommentListModel.DataBean.ListBean,BaseViewHolder> {
    public StarThreadDetailsCommentAdapter() {
        super(R.layout.item_thread_comment, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, StarThreadsCommentListModel.DataBean.ListBean item) {
        helper.b(R.id.rl_thread_comment_top);
        helper.b(R.id.rl_comment_content);

        ImageView iv_avater = helper.getView(R.id.iv_user_avater);
        TextView tv_userName = helper.getView(R.id.tv_userName);
        SexTagView sex_view = helper.getView(R.id.sex_view);
        TextView tv_releaseTime = helper.getView(R.id.tv_releaseTime);
        RelativeLayout rl_staruser_part = helper.getView(R.id.rl_staruser_part);
        TextView tv_comment_content = helper.getView(R.id.tv_comment_content);

        tv_userName.setText(item.getNickname());
        sex_view.setSexTag(item.getGender(), item.getAge());
        // create_time becomes its decimal string because FormatTimeUtils.formatTimeAgo takes a
        // String.
        tv_releaseTime.setText(FormatTimeUtils.formatTimeAgo(String.valueOf(item.getCreate_time())));
        tv_comment_content.setText(item.getContent());

        // The avatar must be non-null. Rebinding a row for the same commenter finds the URL
        // already in the tag and skips Glide.
        if (!item.getAvatar().equals(rl_staruser_part.getTag())) {
            rl_staruser_part.setTag(null);
            RequestOptions options = new RequestOptions().f(R.drawable.default_avatar);
            Glide.with(mContext)
                    .load(item.getAvatar())
                    .apply(options)
                    .into(iv_avater);
            rl_staruser_part.setTag(item.getAvatar());
        }
    }
}
