/*
 * Binds thread posts into list rows: author, relative post time, text, like and comment counts,
 * gender and age tag, attached images and avatar. convert passes several child view ids to the
 * holder, then fills each view from the ListBean. formatTimeAgo turns the creation time, in
 * seconds, into a coarse minutes-or-hours-ago label. Avatars load through Glide, and the
 * container's tag remembers the last URL so that rebinding the same author skips the reload.
 */
package com.pelvonia.amino.star.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.star.RoundImageView;
import com.pelvonia.amino.star.SexTagView;
import com.pelvonia.amino.star.ThreadListPicView;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

import java.util.List;

public class StarContentAdapter extends BaseQuickAdapter<StarThreadsModel.DataBean.ListBean, BaseViewHolder> {


    public StarContentAdapter() {
        super(R.layout.item_starcontent, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, StarThreadsModel.DataBean.ListBean item) {
        helper.b(R.id.rl_staruser_part)
                .b(R.id.ll_good)
                .b(R.id.ll_message)
                .b(R.id.ll_message)
                .b(R.id.iv_user_more)
                .b(R.id.rl_top)
                .b(R.id.ll_content);
        helper.setText(R.id.tv_userName,item.getNickname())
                .setText(R.id.tv_releaseTime,formatTimeAgo(String.valueOf(item.getCreate_time())))
                .setText(R.id.tv_starDetail,item.getContent());

          //设置文本是否可见
        TextView tvControl=helper.getView(R.id.tv_starDetail);
        // Null or whitespace-only text hides the view, so an empty post leaves no blank gap. Both
        // branches set visibility because recycled rows keep the state of the earlier item.
        if(item.getContent()!=null&&!TextUtils.isEmpty(item.getContent().trim())){
            tvControl.setVisibility(View.VISIBLE);
        }else {
            tvControl.setVisibility(View.GONE);
        }
        //点赞文字文字颜色
        ImageView iv_good=helper.getView(R.id.iv_good);
        TextView tv_good=helper.getView(R.id.tv_good);
            // Liked posts get the selected icon and a red count, others the unselected icon and
            // gray text. Each branch sets both, since holders are reused.
            if (item.isHas_like()) {
                iv_good.setSelected(true);
                tv_good.setTextColor(Color.parseColor("#FF6159"));//小红
            } else {
                iv_good.setSelected(false);
                tv_good.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));//中灰
            }
            // A zero count shows the word label ("赞" for likes, "评论" for comments) instead of "0".
            // Otherwise the number is shown, so 12 likes gives "12".
            if(item.getLike_count()==0){
                tv_good.setText("赞");
            }else {
                tv_good.setText(""+item.getLike_count());
            }
            if(item.getComment_count()==0){
                helper.setText(R.id.tv_message,"评论");
            }else {
                helper.setText(R.id.tv_message,""+item.getComment_count());
            }

         //头像性别
                SexTagView sexView= helper.getView(R.id.sex_view);
        sexView.setSexTag(item.getGender(),item.getAge());

        ThreadListPicView addImageView=helper.getView(R.id.add_imageView);
            List<StarThreadsModel.DataBean.ListBean.ImagesBean> llImages=item.getImages();
         // With no images (empty or null per CollectionUtils) the picture grid is hidden;
         // otherwise it is shown and given the image list.
         if(CollectionUtils.isEmpty(llImages)){
                addImageView.setVisibility(View.GONE);
           }else {
             helper.setText(R.id.tv_message,item.getComment_count()==0?"评论":""+item.getComment_count());
               addImageView.setVisibility(View.VISIBLE);
               addImageView.setImageNumber(llImages);
         }
       //头像加载
        RoundImageView iv_avater=helper.getView(R.id.iv_user_avater);
        RelativeLayout rl_home_avater=helper.getView(R.id.rl_staruser_part);
        // The avatar must be non-null because equals is called on it. Glide runs only when the URL
        // differs from the tag; for example, a rebind with the same URL skips the load.
        if(!item.getAvatar().equals(rl_home_avater.getTag())){
            rl_home_avater.setTag(null);
            RequestOptions options=new RequestOptions().f(R.drawable.default_avatar);
            Glide.with(mContext)
                    .load(item.getAvatar())
                    .apply(options)
                    .into(iv_avater);
            rl_home_avater.setTag(item.getAvatar());
        }
    }
    //动态发表时间
    public static String formatTimeAgo(String timestamp) {
        // Expects a decimal Unix time in seconds, since Long.parseLong throws
        // NumberFormatException otherwise. The difference from now in whole minutes picks the
        // label. Under 2 gives "1分钟前", and under 60 gives the count (45 minutes gives "45分钟前").
        // From 60 to 119 gives "1小时前", 120 to 179 gives "2小时前", and 180 or more gives "3小时前". A
        // future time yields a negative difference and so the one-minute label.
        long objectTime = System.currentTimeMillis() / 1000;
        long diff = objectTime - Long.parseLong(timestamp);
        long minute = diff / 60L;
        if (minute < 2) return "1分钟前";
        if (minute < 60) {
            return String.valueOf(minute) + "分钟前";
        }
        if (minute < 120) {
            return "1小时前";
        }

        if (minute < 180) {
            return "2小时前";
        }


        return "3小时前";
    }
}
