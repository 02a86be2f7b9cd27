/*
 * Binds the header row above an article's comments. It shows the empty-comments view when the
 * article's comment count is zero or less, fills the prompt text with the item's nickname, and
 * shows the signed-in user's own avatar and verify badge. ButterKnife.bind in the constructor
 * finds the views, and the prompt's id is also registered through the base class's
 * addOnClickListener. Tapping the avatar opens the login dialog for a guest, or the signed-in
 * user's personal page.
 */
package com.pelvonia.amino.star.article.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.view.BaseEmptyView;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.star.view.StarAvatarView;
import com.ixvivo.starstar.R;

public class ArticleDetailCommentHeadViewHolder extends ArticleDetailListBaseViewHolder{
    @BindView(R.id.rl_layout_avatar) StarAvatarView ivHead;
    @BindView(R.id.view_article_detail_comment_empty) BaseEmptyView baseEmptyView;
    @BindView(R.id.iv_avatar_verify) ImageView ivAvatarVerify;
    @BindView(R.id.tv_click_edit)TextView tvClickEdit;


    public ArticleDetailCommentHeadViewHolder(View view) {
        super(view);
        ButterKnife.bind(this,view);
        addOnClickListener(R.id.tv_click_edit);
    }

    @Override
    public void onBindData(ArticleDetailItemEntity item) {
        super.onBindData(item);
        if(detailListAdapter.getDetailBean().commentCount<=0) {
            baseEmptyView.setVisibility(View.VISIBLE);
        } else {
            baseEmptyView.setVisibility(View.GONE);
        }
        tvClickEdit.setText(String.format(activity.getString(R.string.thread_comments),item.nickName));
        // A guest gets the default avatar drawable, resized to 30dp with 10dp side margins. The
        // verify badge is not touched on this path, so it keeps whatever visibility it last had.
        if(!UserManager.ins().isUserLoggedIn()){
            ivHead.setBackground(R.drawable.default_avater);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) ivHead.getLayoutParams();
            param.rightMargin = DisplayUtil.dip2px(activity,10);
            param.leftMargin = DisplayUtil.dip2px(activity,10);
            param.width = DisplayUtil.dip2px(activity,30);
            param.height = DisplayUtil.dip2px(activity,30);
            ivHead.setLayoutParams(param);
        }else{
            UserInfoModel mUserInfo = UserManager.ins().getUserInfo();
            // With no stored user info the bind stops here, and the avatar and badge stay as a
            // previous bind left them.
            if(mUserInfo == null) return;
            // A non-null photo frame selects the setAvatarUrl overload that takes it, with the
            // frame flag true; otherwise the frameless overload is used with the flag false.
            if(mUserInfo.photoFrame!=null){
                ivHead.setAvatarUrl(mUserInfo.getAvatar(),30,null,true,mUserInfo.photoFrame, mUserInfo.avatarBgColor);
            }else{
                ivHead.setAvatarUrl(mUserInfo.getAvatar(),30,null,false, mUserInfo.avatarBgColor);
            }
            // Only the value 1 shows the verify badge; any other value hides it.
            if(mUserInfo.isVerify == 1){
                ivAvatarVerify.setVisibility(View.VISIBLE);
            } else {
                ivAvatarVerify.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.rl_layout_avatar)
    public void onClickAvatar(){
        if(!UserManager.ins().isUserLoggedIn()){
            LoginActivity.startWithDialog(activity);
        } else {
            PersonalInfoActivity.start(activity,UserManager.ins().getUid());
        }
    }
}
