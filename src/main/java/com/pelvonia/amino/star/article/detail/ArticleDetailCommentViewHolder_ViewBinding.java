/*
 * Wires a comment row holder to its layout. The constructor looks up each view by id in the given
 * root, casts it to the declared type and stores it in the holder's fields. It also attaches
 * debounced click listeners that forward to the holder's onClickAvatar, onClickCommentImage and
 * onClickUserInfo. unbind reverses this: it nulls every field and detaches the three listeners.
 * The constructor must run before the holder's fields are used, and unbind may run only once; a
 * second call throws.
 */
package com.pelvonia.amino.star.article.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvonia.amino.star.view.BadgesView;
import com.pelvonia.amino.star.view.LevelView;
import com.pelvonia.amino.star.view.RecordPlayCommentView;
import com.pelvonia.amino.star.view.SexTagView;
import com.pelvonia.amino.star.view.StarAvatarView;
import com.ixvivo.starstar.R;

public class ArticleDetailCommentViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. unbind sets it to null, which is how a repeated unbind is detected.
     */
    private ArticleDetailCommentViewHolder target;

    /**
     * Views that carry a click listener are kept here so unbind can detach it. The title view has
     * no holder field, so titleClickView is its only handle.
     */
    private View avatarClickView;
    private View commentClickView;
    private View titleClickView;

    public ArticleDetailCommentViewHolder_ViewBinding(final ArticleDetailCommentViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and the quoted text names the
        // field and method in that error. This one lookup serves as both the avatar field and the
        // avatar click target.
        view = Utils.findRequiredView(source, R.id.iv_user_avater, "field 'ivUserAvater' and method 'onClickAvatar'");
        target.ivUserAvater = Utils.castView(view, R.id.iv_user_avater, "field 'ivUserAvater'", StarAvatarView.class);
        avatarClickView = view;
        // The anonymous listener captures target, so it keeps the holder reachable for as long as
        // the view holds the listener; unbind clears it for that reason.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAvatar();
            }
        });
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
        target.sexViewComment = Utils.findRequiredViewAsType(source, R.id.sex_view_comment, "field 'sexViewComment'", SexTagView.class);
        target.levelThreadComment = Utils.findRequiredViewAsType(source, R.id.level_thread_comment, "field 'levelThreadComment'", LevelView.class);
        target.ivOriginalMaster = Utils.findRequiredViewAsType(source, R.id.iv_original_master, "field 'ivOriginalMaster'", ImageView.class);
        target.ivStarMaster = Utils.findRequiredViewAsType(source, R.id.iv_star_master, "field 'ivStarMaster'", ImageView.class);
        target.bvThreadComment = Utils.findRequiredViewAsType(source, R.id.bv_thread_comment, "field 'bvThreadComment'", BadgesView.class);
        target.tvReleaseTime = Utils.findRequiredViewAsType(source, R.id.tv_releaseTime, "field 'tvReleaseTime'", TextView.class);
        target.tvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tvCommentContent'", TextView.class);
        target.recordCommentView = Utils.findRequiredViewAsType(source, R.id.record_comment_view, "field 'recordCommentView'", RecordPlayCommentView.class);

        // Same pattern as the avatar: one lookup feeds both the ivComment field and its click
        // handler. castView throws if the view is not an ImageView.
        View commentView = Utils.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'onClickCommentImage'");
        target.ivComment = Utils.castView(commentView, R.id.iv_comment, "field 'ivComment'", ImageView.class);
        commentClickView = commentView;
        commentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCommentImage();
            }
        });
        target.rvInTower = Utils.findRequiredViewAsType(source, R.id.rv_in_tower, "field 'rvInTower'", RecyclerView.class);
        target.ivAvatarVerify = Utils.findRequiredViewAsType(source, R.id.iv_avatar_verify, "field 'ivAvatarVerify'", ImageView.class);
        target.rlCommentLike = Utils.findRequiredViewAsType(source, R.id.rl_comment_thread_list_like, "field 'rlCommentLike'", RelativeLayout.class);
        target.ivCommentLike = Utils.findRequiredViewAsType(source, R.id.iv_comment_thread_list_item_like, "field 'ivCommentLike'", ImageView.class);
        target.tvCommentLike = Utils.findRequiredViewAsType(source, R.id.tv_comment_thread_list_item_like, "field 'tvCommentLike'", TextView.class);
        target.ivCommentLegendary = Utils.findRequiredViewAsType(source, R.id.iv_comment_legendary, "field 'ivCommentLegendary'", ImageView.class);
        target.lottieCommentAvatarAn = Utils.findRequiredViewAsType(source, R.id.lottie_comment_avatar_an, "field 'lottieCommentAvatarAn'", LottieAnimationView.class);
        target.ivSetHotComment = Utils.findRequiredViewAsType(source, R.id.ivSetHotComment, "field 'ivSetHotComment'", ImageView.class);
        // Only a listener is bound here. The title container gets no holder field, so a click
        // anywhere in it calls onClickUserInfo.
        view = Utils.findRequiredView(source, R.id.ll_comment_title, "method 'onClickUserInfo'");
        titleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserInfo();
            }
        });
    }

    @Override
    public void unbind() {
        ArticleDetailCommentViewHolder target = this.target;
        // Guards against a double unbind. target is copied to a local and this.target cleared
        // first, so the nulling below works on the local copy.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUserAvater = null;
        target.tvUserName = null;
        target.sexViewComment = null;
        target.levelThreadComment = null;
        target.ivOriginalMaster = null;
        target.ivStarMaster = null;
        target.bvThreadComment = null;
        target.tvReleaseTime = null;
        target.tvCommentContent = null;
        target.recordCommentView = null;
        target.ivComment = null;
        target.rvInTower = null;
        target.ivAvatarVerify = null;
        target.rlCommentLike = null;
        target.ivCommentLike = null;
        target.tvCommentLike = null;
        target.ivCommentLegendary = null;
        target.lottieCommentAvatarAn = null;
        target.ivSetHotComment = null;

        // Listeners are removed before the references are dropped, which frees the captured holder
        // from the views. This relies on the constructor having finished, since these three fields
        // are set only there.
        avatarClickView.setOnClickListener(null);
        avatarClickView = null;
        commentClickView.setOnClickListener(null);
        commentClickView = null;
        titleClickView.setOnClickListener(null);
        titleClickView = null;
    }
}
