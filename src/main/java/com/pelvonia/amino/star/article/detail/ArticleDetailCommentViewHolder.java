/*
 * Binds one comment row in an article's detail list from wrapper.commentItemBean: author, time and
 * city, the first attached image, text with tappable web links, role and original-poster marks,
 * like count, nested replies, audio clip and a one-shot like animation. The bound comment is kept
 * in item, which the click handlers, image-load callbacks and animation listener all read, so
 * onBindData must run before any of them fire. The like animation is read from an asset zip; the
 * stream stays open in zipinputstream until the animation ends, and the listener then clears the
 * comment's animation path so later binds don't replay it.
 */
package com.pelvonia.amino.star.article.detail;

import android.animation.Animator;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.pelvonia.amino.base.utils.BtnClickUtils;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.base.utils.text.TimeUtils;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.star.adapter.TowerInAdapter;
import com.pelvonia.amino.star.dialog.UpdataLevelDialog;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsCommentListModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.pelvonia.amino.star.utils.LongClickLinkMovementMethod;
import com.pelvonia.amino.star.utils.LongClickableSpan;
import com.pelvonia.amino.star.view.BadgesView;
import com.pelvonia.amino.star.view.LevelView;
import com.pelvonia.amino.star.view.RecordPlayCommentView;
import com.pelvonia.amino.star.view.SexTagView;
import com.pelvonia.amino.star.view.StarAvatarView;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

import imageloader.libin.com.images.config.SingleConfig;
import imageloader.libin.com.images.loader.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.zip.ZipInputStream;

public class ArticleDetailCommentViewHolder extends ArticleDetailListBaseViewHolder {
    @BindView(R.id.iv_user_avater)
    StarAvatarView ivUserAvater;
    @BindView(R.id.iv_avatar_verify)
    ImageView ivAvatarVerify;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.sex_view_comment)
    SexTagView sexViewComment;
    @BindView(R.id.tv_releaseTime)
    TextView tvReleaseTime;
    @BindView(R.id.bv_thread_comment)
    BadgesView bvThreadComment;
    @BindView(R.id.level_thread_comment)
    LevelView levelThreadComment;
    @BindView(R.id.iv_comment)
    ImageView ivComment;
    @BindView(R.id.iv_comment_legendary)
    ImageView ivCommentLegendary;
    @BindView(R.id.tv_comment_content)
    TextView tvCommentContent;
    @BindView(R.id.iv_original_master)
    ImageView ivOriginalMaster;
    //星级达人
    @BindView(R.id.iv_star_master)
    ImageView ivStarMaster;
    //盖楼视图
    @BindView(R.id.rv_in_tower)
    RecyclerView rvInTower;
    //点赞
    @BindView(R.id.iv_comment_thread_list_item_like)
    ImageView ivCommentLike;
    @BindView(R.id.tv_comment_thread_list_item_like)
    TextView tvCommentLike;
    @BindView(R.id.rl_comment_thread_list_like)
    RelativeLayout rlCommentLike;
    // 语音播放
    @BindView(R.id.record_comment_view)
    RecordPlayCommentView recordCommentView;
    //点赞动画
    @BindView(R.id.lottie_comment_avatar_an)
    LottieAnimationView lottieCommentAvatarAn;
    @BindView(R.id.ivSetHotComment)
    ImageView ivSetHotComment;
    // 创建读取zip文件的对象InputStream
    private ZipInputStream zipinputstream;
    /**
     * Path of the animation last loaded into the Lottie view. A bind with the same path only
     * replays the animation instead of reopening the asset.
     */
    String currentLikeAnimatePath;
    /**
     * The comment currently bound to this row, replaced on every bind. setImage compares it by
     * identity to drop image results that belong to an earlier comment.
     */
    private StarThreadsCommentListModel.ListBean item;
    private float mCurPosX;
    private float mCurPosY;
    private float mPosX;
    private float mPosY;

    /**
     * Registers these view ids through the base class's click and long-click helpers.
     * initAnimation runs here so that each holder attaches its animator listener once, not on
     * every bind.
     */
    public ArticleDetailCommentViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        addOnClickListener(R.id.tv_comment_content);
        addOnClickListener(R.id.rl_comment_content);
        addOnClickListener(R.id.rl_comment_thread_list_like);
        addOnClickListener(R.id.layout_comment_item_user);
        addOnClickListener(R.id.ivSetHotComment);
        addOnLongClickListener(R.id.rl_comment_content);
        addOnLongClickListener(R.id.tv_comment_content);
        addOnLongClickListener(R.id.rl_comment_thread_list_like);
        initAnimation();
    }


    @Override
    public void onBindData(ArticleDetailItemEntity wrapper) {
        super.onBindData(wrapper);
        // Must be assigned before setImage runs, because setImage captures this field to recognise
        // stale loads.
        item = wrapper.commentItemBean;
        final String content;
        tvUserName.setText(item.getNickname());
        // The city is appended after a middle-dot separator, giving "<time>·<city>"; an empty city
        // leaves the time alone.
        String city = "";
        if (!TextUtils.isEmpty(item.getCity())) {
            city = "·" + item.getCity();
        }
        tvReleaseTime.setText(TimeUtils.showTime(item.getCreate_time()) + city);
        setImage(ivComment, item.getImages());
        // Only commentClass 2 shows the legendary icon; every other value hides it.
        if (item.commentClass == 2) {
            ivCommentLegendary.setVisibility(View.VISIBLE);
        } else {
            ivCommentLegendary.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(item.getContent())) {
            tvCommentContent.setVisibility(View.GONE);
        } else {
            content = item.getContent();
            tvCommentContent.setVisibility(View.VISIBLE);
            tvCommentContent.setText(item.getContent());
            // The movement method lets the link spans below receive taps and long presses.
            tvCommentContent.setMovementMethod(LongClickLinkMovementMethod.getInstance());
            // Collects every match of the shared URL pattern. Matches that do not start with http:
            // or https: are skipped and stay plain text.
            Matcher matcher = ArticleDetailListTextViewHolder.httpUrlPattern.matcher(content);
            LinkedList<String> list = new LinkedList<>();
            while (matcher.find()) {
                String url = matcher.group();
                if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                    continue;
                }
                list.add(url);
            }
            // When no URL survives, the plain text set above remains. Otherwise the text is
            // replaced with a copy that carries a click span over each URL.
            if (list.size() > 0) {
                SpannableString spannableString = new SpannableString(content);
                for (String u : list) {
                    int index = content.indexOf(u);
                    if (TextUtils.isEmpty(u)) continue;
                    spannableString.setSpan(new ArticleCommentItemClickSpan(activity, u), index, index + u.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvCommentContent.setText(spannableString);
                }
            }
        }
        //显示类型 0:普通用户 1:管理员 2:星级达人 3:控场
        if (item.getRole() == 0) {
            ivStarMaster.setVisibility(View.GONE);
        } else if (item.getRole() == 1) {
            ivStarMaster.setVisibility(View.VISIBLE);
            ivStarMaster.setImageDrawable(GlobalContext.getResources().getDrawable(R.drawable.star_master_manager));
        } else if (item.getRole() == 2) {
            ivStarMaster.setVisibility(View.VISIBLE);
            ivStarMaster.setImageDrawable(GlobalContext.getResources().getDrawable(R.drawable.star_master));
        } else if (item.getRole() == 3) {
            ivStarMaster.setVisibility(View.VISIBLE);
            ivStarMaster.setImageDrawable(GlobalContext.getResources().getDrawable(R.drawable.star_master_keeper));
        }

        // The original-poster mark shows when the commenter's uid equals the article author's uid.
        boolean isOriginal = item.getUid() == detailListAdapter.getDetailBean().uid;
        ivOriginalMaster.setVisibility(isOriginal ? View.VISIBLE : View.GONE);
        ivCommentLike.setSelected(item.isHas_like());
        // A zero count shows a fixed label instead of a number. From 10000 up, the count is shown
        // in ten-thousands with one decimal plus a unit suffix, e.g. 12345 becomes "1.2" and the
        // suffix, while 9999 stays "9999".
        if (item.getLike_count() == 0) {
            tvCommentLike.setText("点赞");
        } else {
            int countLike = item.getLike_count();
            String value = String.valueOf(countLike);
            if (countLike >= 10000) {
                value = String.format("%.1f", countLike * 1.0 / 10000) + "万";
            }
            tvCommentLike.setText(value);
        }
        // Each bind builds a new layout manager and a TowerInAdapter, giving it this row's layout
        // position and the article author's uid, then loads the nested replies.
        if (!CollectionUtils.isEmpty(item.getComments())) {
            rvInTower.setVisibility(View.VISIBLE);
            List<StarThreadsCommentListModel.ListBean.CommentsBean> towerList = item.getComments();
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            rvInTower.setLayoutManager(layoutManager);
            final int position = getLayoutPosition();
            TowerInAdapter towerInAdpater = new TowerInAdapter(position,detailListAdapter.getDetailBean().uid);
            rvInTower.setAdapter(towerInAdpater);
            towerInAdpater.setNewData(towerList);
        } else {
            // Clearing the old adapter's data before hiding keeps a recycled row from holding the
            // previous comment's replies. The cast holds because TowerInAdapter is the only
            // adapter this class sets.
            if (rvInTower.getAdapter() != null) {
                ((TowerInAdapter) rvInTower.getAdapter()).setNewData(null);
            }
            rvInTower.setVisibility(View.GONE);
        }
        sexViewComment.setSexType(item.getGender());
        bvThreadComment.setBadges(item.getBadges());
        levelThreadComment.setIcon(item.getLevel_icon());

        if (item.photoFrame != null) {
            ivUserAvater.setAvatarUrl(item.getAvatar(), 30, null, true, item.photoFrame, item.avatarBgColor);
        } else {
            ivUserAvater.setAvatarUrl(item.getAvatar(), 30, null, false, item.avatarBgColor);
        }
        ivUserAvater.setOnlineStatus(item.online);
        //标示是否为用户认证
        if (item.isVerify == 1) {
            ivAvatarVerify.setVisibility(View.VISIBLE);
        } else {
            ivAvatarVerify.setVisibility(View.GONE);
        }
        //评论语音
        StarThreadsCommentListModel.ListBean.AudioBean audio = item.getAudio();
        // The close button is hidden on every bind. Audio shows only when there is a non-empty
        // URL; otherwise release is called before the view is hidden, so a recycled row drops the
        // earlier comment's clip.
        recordCommentView.hideCloseBtn();
        if (audio != null && !TextUtils.isEmpty(audio.getUrl())) {
            recordCommentView.setVisibility(View.VISIBLE);
            recordCommentView.setPlayUid(item.getUid());
            recordCommentView.setPlayUrl(audio.getUrl(), audio.getDuration());
        } else {
            recordCommentView.release();
            recordCommentView.setVisibility(View.GONE);
        }

        //点赞效果
        if (!TextUtils.isEmpty(item.likeAnimatePath)) {
            if (lottieCommentAvatarAn.getVisibility() != View.VISIBLE) {
                lottieCommentAvatarAn.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.equals(currentLikeAnimatePath, item.likeAnimatePath)) {
                loadLikeAnimateResource(item.likeAnimatePath);
                currentLikeAnimatePath = item.likeAnimatePath;
            } else {
                if (!lottieCommentAvatarAn.isAnimating()) {
                    lottieCommentAvatarAn.playAnimation();
                }
            }
        } else {
            lottieCommentAvatarAn.cancelAnimation();
            lottieCommentAvatarAn.setVisibility(View.GONE);
        }
        // On ACTION_UP the activity's super-like is cancelled. Returning false leaves the event
        // unconsumed, so the registered click and long-click on this view still run.
        rlCommentLike.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    activity.cancleSuperlike();
                }
                return false;
            }
        });
        if(detailListAdapter.canSetHotComment()) {
            ivSetHotComment.setVisibility(View.VISIBLE);
        } else {
            ivSetHotComment.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the first image. With known dimensions it is displayed at once; with width or
     * height zero, the bitmap is loaded first and the image is shown from the success callback.
     */
    private void setImage(ImageView ivComment, List<ImageBean> images) {
        if (!CollectionUtils.isEmpty(images)) {
            ivComment.setVisibility(View.VISIBLE);
            final ImageBean image = images.get(0);
            // Snapshot of the bound comment, so a callback that arrives after the row was rebound
            // can detect that and do nothing.
            final StarThreadsCommentListModel.ListBean boundItem = item;
            if (image.width != 0 && image.height != 0) {
                showImage(ivComment, image.url, image.width, image.height, image.bgColor);
            } else {
                ImageLoader.with(activity).asBitmap().priority(3).
                        placeholderColor(image.bgColor).url(image.url)
                        .into(new SingleConfig.BitmapListener() {
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                // The load can finish after the activity has been destroyed or
                                // after the row has been bound to another comment.
                                if (activity == null || activity.isDestroyed() || boundItem != item) {
                                    return;
                                }
                                int width = DisplayUtil.getScreenWidth(activity) - DisplayUtil.dip2px(activity, 70);
                                int height = bitmap.getHeight() * width / bitmap.getWidth();
                                showImage(ivComment, image.url, width, height, image.bgColor);
                            }

                            @Override
                            public void onFail() {
                                // A late failure for a comment no longer bound here must not
                                // overwrite the new comment's image with the fallback.
                                if (boundItem != item) {
                                    return;
                                }
                                ivComment.setImageResource(R.drawable.default_square);
                            }
                        });
            }
        } else {
            // Clearing the drawable keeps a recycled row from showing the previous comment's
            // picture while hidden.
            ivComment.setImageDrawable(null);
            ivComment.setVisibility(View.GONE);
        }
    }

    /**
     * Displays the image in a 150dp square and requests it through ImageUtils.getCompressUrl at
     * that same pixel size.
     */
    private void showImage(ImageView imageView, String url, int width, int height, String bgColor) {
        int imageWidth = DisplayUtil.dip2px(activity, 150);
        String newUrl = ImageUtils.getCompressUrl(url, imageWidth, imageWidth);
        // These are LinearLayout params, so the image view's parent must be a LinearLayout for
        // them to apply.
        LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(imageWidth,
                imageWidth);
        imageView.setLayoutParams(imageParam);
        ImageLoader.with(activity).priority(3).placeholderColor(bgColor).url(newUrl).into(imageView);
    }

    /**
     * Link span for URLs in comment text. It draws with the blue link colour, opens its URL in
     * WebActivity on tap, and forwards a long press to the text view's own long-click handling.
     */
    static class ArticleCommentItemClickSpan extends LongClickableSpan {
        private Context context;
        private String url;

        ArticleCommentItemClickSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onLongClick(View view) {
            view.performLongClick();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.linkColor = ContextCompat.getColor(context, com.luck.picture.lib.R.color.blue);
            super.updateDrawState(ds);
        }

        @Override
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            // A second tap within 500 ms of the last one is ignored, so a double tap opens the
            // page once.
            if (BtnClickUtils.isFastDoubleClick(500)) {
                return;
            }
            // An empty URL makes the tap a no-op.
            if (!TextUtils.isEmpty(url)) {
                WebKitParam param = new WebKitParam();
                param.setUrl(url);
                WebActivity.openLink(context, param, false);
            }
        }
    }

    /**
     * Relies on item, so it is only meaningful after onBindData has run.
     */
    @OnClick(R.id.iv_user_avater)
    public void onClickAvatar() {
        PersonalInfoActivity.start(activity, item.getUid());
    }

    @OnClick(R.id.layout_comment_item_user)
        public void onClickUserInfo() {
            PersonalInfoActivity.start(activity, item.getUid());
    }
    @OnClick(R.id.iv_comment)
    public void onClickCommentImage() {
        // The image viewer opens only when the comment has at least one image.
        if (!CollectionUtils.isEmpty(item.getImages())) {
            activity.showCommentImageWatcher(item.getImages(), 3);
        }
    }

    /**
     * 点赞Lottile
     */
    private void initAnimation() {
        // Merge paths are enabled and hardware rendering is chosen for the like animation. The
        // listener hides the like icon while the animation plays and restores it when the
        // animation ends or is cancelled.
        lottieCommentAvatarAn.enableMergePathsForKitKatAndAbove(true);
        lottieCommentAvatarAn.setRenderMode(RenderMode.HARDWARE);
        lottieCommentAvatarAn.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ivCommentLike.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ivCommentLike.setVisibility(View.VISIBLE);
                lottieCommentAvatarAn.setVisibility(View.GONE);
                if (lottieCommentAvatarAn != null) {
                    lottieCommentAvatarAn.cancelAnimation();
                    lottieCommentAvatarAn.clearAnimation();
                }
                // After the animation, a level-up dialog appears only when the like's experience
                // result reports an upgrade and the activity says it was entered from the star
                // page; every link in the null chain must be present.
                if(item != null && item.expModel != null
                        && item.expModel.getAction_exp() != null
                        && item.expModel.getAction_exp().isUpgrade()
                        && activity.isStarEntry()) {
                    UpdataLevelDialog mUpdataDialog = new UpdataLevelDialog(activity, item.expModel.getAction_exp().getLevel());
                    mUpdataDialog.setCancelable(true);
                    mUpdataDialog.show();
                }
                // Clearing the path and experience data means a later bind of this comment neither
                // replays the animation nor shows the dialog again.
                if (item != null) {
                    item.likeAnimatePath = "";
                    item.expModel = null;
                }
                // Closes the zip stream opened for this animation; a failure is only printed.
                try {
                    if (zipinputstream != null) {
                        zipinputstream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel the like icon returns and the animation view becomes INVISIBLE rather
                // than GONE. The path and experience data are still cleared, so no level-up dialog
                // appears.
                ivCommentLike.setVisibility(View.VISIBLE);
                lottieCommentAvatarAn.setVisibility(View.INVISIBLE);
                if (item != null) {
                    item.likeAnimatePath = "";
                    item.expModel = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Opens the asset at animatePath as a zip stream and hands it to
     * LottieCompositionFactory.fromZipStream, with the path as the cache key. The composition
     * arrives asynchronously in onResult.
     */
    private void loadLikeAnimateResource(String animatePath) {
        try {
            AssetManager assets = GlobalContext.getResources().getAssets();
            InputStream inputStream = assets.open(animatePath);
            zipinputstream = new ZipInputStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LottieCompositionFactory.fromZipStream(zipinputstream, animatePath).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition result) {
                // Playback starts only when the loaded composition has a non-null image map.
                if (result.getImages() != null) {
                    if (lottieCommentAvatarAn == null) return;
                    lottieCommentAvatarAn.setComposition(result);
                    lottieCommentAvatarAn.playAnimation();
                }
            }
        });
    }
}
