/*
 * Fills one list row for a text-and-image thread: the title header, the body text with an optional
 * leading badge, the share, like and comment counters, an activity logo and a preview of the first
 * hot comment. The constructor inflates the title and hot-comment stubs once, registers the click
 * and long-click ids and attaches the like animation listener. After that, each onBindData call
 * refreshes the row from threadListItem. Two Lottie views play like animations read from zipped
 * assets, and each keeps its own stream and last-loaded path, so a rebind with the same path
 * replays the composition instead of loading it again. When either animation ends or is cancelled,
 * the pending path and the experience data on the item are cleared, so the next bind hides that
 * overlay.
 */
package com.pelvonia.amino.star.adapter.threadList;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.star.dialog.UpdataLevelDialog;
import com.pelvonia.amino.star.event.CancleSuperLikeEvent;
import com.pelvonia.amino.star.model.AudioModel;
import com.pelvonia.amino.star.model.starMainPartModel.HotCommentsBean;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.pelvonia.amino.star.utils.StarTraceUtils;
import com.pelvonia.amino.star.utils.VerticalImageSpan;
import com.pelvonia.amino.star.view.RecordPlayCommentView;
import com.pelvonia.amino.star.view.StarAvatarView;
import com.ixvivo.starstar.R;

import imageloader.libin.com.images.loader.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 帖子列表页面图文帖子 ViewHolder
 */
public class ThreadListArticleBaseViewHolder extends ThreadListBaseViewHolder {

    /**
     * Inflated once in the constructor and passed to the title helper, because a ViewStub can only
     * be inflated once.
     */
    @BindView(R.id.container_thread_list_item_title)
    ViewStub groupTitleStub;

    @BindView(R.id.tv_thread_list_item_content)
    TextView tvContent;
    @BindView(R.id.tv_thread_list_item_title)
    TextView tvContentTitle;
    @BindView(R.id.layout_thread_list_item_media_wrapper)
    FrameLayout layoutMediaWrapper;


    @BindView(R.id.rl_thread_list_item_share)
    RelativeLayout rlShare;
    @BindView(R.id.iv_thread_list_item_share)
    ImageView ivShare;
    @BindView(R.id.tv_thread_list_item_share)
    TextView tvShare;
    @BindView(R.id.rl_thread_list_item_more)
    FrameLayout rlMore;

    @BindView(R.id.rl_thread_list_item_like)
    RelativeLayout rlLike;
    @BindView(R.id.iv_thread_list_item_like)
    ImageView ivLike;
    @BindView(R.id.tv_thread_list_item_like)
    TextView tvLike;

    @BindView(R.id.tv_thread_list_item_comment)
    TextView tvComment;

    @BindView(R.id.iv_thread_list_item_activity_logo)
    ImageView ivActivityLogo;

    /**
     * Inflated once in the constructor and wrapped by groupHotView.
     */
    @BindView(R.id.view_stub_thread_list_item_hot_view)
    ViewStub groupHotViewStub;

    /**
     * Overlay for the like button: ivLike is hidden while it plays and is shown again when the
     * animation ends or is cancelled.
     */
    @BindView(R.id.lottie_avatar_an)
    LottieAnimationView lottieAvatarAn;

    private CommonTitleViewHolderHelper titleViewHelper;

    /**
     * Set once in the constructor to 15dp in pixels. The zero check passes on first use because
     * the field starts at 0.
     */
    private int starLogoSize;

    /**
     * Created on the first bind that needs the badge and reused by later binds, so the badge
     * drawable and its bounds are set up only once.
     */
    private VerticalImageSpan originalImageSpan;
    /**
     * Path of the composition last loaded into lottieAvatarAn. playLikeAnimation compares against
     * it to choose between loading the asset and replaying what is already loaded.
     */
    String currentLikeAnimatePath;
    /**
     * Plays the same role for lavHotLikeLottie in setHotCommentView.
     */
    String currentHotLikeAnimatePath;

    /**
     * True only for pages 3 and 4, and only then can the end of a like animation show the level-up
     * dialog.
     */
    private boolean mIsStarEntry;
    /**
     * Opened in loadLikeAnimateResource and closed when the main like animation ends or is
     * cancelled. hotZipInputStream plays the same role for the hot comment.
     */
    private ZipInputStream zipinputstream;
    private ZipInputStream hotZipInputStream;
    private HotCommentView groupHotView;

    public ThreadListArticleBaseViewHolder(View itemView, int page) {
        super(itemView, page);
        ButterKnife.bind(this, itemView);
        mIsStarEntry = page == 3 || page == 4;
        titleViewHelper = new CommonTitleViewHolderHelper(groupTitleStub.inflate());
        // Fixes the height of the more button at 50dp, whatever height the layout gives it.
        rlMore.getLayoutParams().height = DisplayUtil.dip2px(context, 50);
        groupHotView = new HotCommentView(groupHotViewStub.inflate());

        if (starLogoSize == 0) {
            starLogoSize = DisplayUtil.dip2px(context, 15);
        }

        // Some of these ids belong to the layouts inflated from the two stubs above.
        addOnClickListener(R.id.item_thread_list_container);
        addOnClickListener(R.id.group_thread_list_item_title);
        addOnClickListener(R.id.group_thread_list_hot_view);
        addOnClickListener(R.id.iv_thread_list_item_hot_view_avatar);
        addOnClickListener(R.id.tv_thread_list_item_hot_view_hot_star_name);
        addOnClickListener(R.id.group_thread_list_hot_view_like);
        addOnClickListener(R.id.layout_thread_list_item_media_wrapper);
        addOnClickListener(R.id.tv_thread_list_item_content);
        addOnClickListener(R.id.rl_thread_list_item_share);
        addOnClickListener(R.id.tv_thread_list_item_share);
        addOnClickListener(R.id.rl_thread_list_item_more);
        addOnClickListener(R.id.rl_thread_list_item_like);
        addOnClickListener(R.id.tv_thread_list_item_like);
        addOnClickListener(R.id.tv_thread_list_item_comment);
        addOnClickListener(R.id.iv_thread_list_item_avatar);
        addOnClickListener(R.id.tv_thread_list_item_title);
        addOnClickListener(R.id.layout_circle_audio);

        // Besides clicks, only the hot comment block and the like button take long clicks.
        addOnLongClickListener(R.id.group_thread_list_hot_view);
        addOnLongClickListener(R.id.rl_thread_list_item_like);

        initLikeAnimation();
    }

    /**
     * 初始化点赞动画
     */
    private void initLikeAnimation() {
        // Lottie leaves merge paths off by default, so animations that use them need this call.
        // Hardware rendering is forced for this view.
        lottieAvatarAn.enableMergePathsForKitKatAndAbove(true);
        lottieAvatarAn.setRenderMode(RenderMode.HARDWARE);
        lottieAvatarAn.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Hides the static like icon while the overlay plays, so the two are not drawn
                // together.
                ivLike.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ivLike.setVisibility(View.VISIBLE);
                // When playback finishes, the static icon comes back with the liked drawable.
                ivLike.setImageDrawable(GlobalContext.getResources().getDrawable(R.drawable.like_click));
                //点赞后的动画清除
                lottieAvatarAn.setVisibility(View.GONE);
                if (lottieAvatarAn != null) {
                    lottieAvatarAn.cancelAnimation();
                    lottieAvatarAn.clearAnimation();
                }
                // The level-up dialog appears only when the item's experience data reports an
                // upgrade and the holder is on page 3 or 4. The cast requires context to be an
                // Activity.
                if (threadListItem != null && threadListItem.expModel != null && threadListItem.expModel.getAction_exp() != null && threadListItem.expModel.getAction_exp().isUpgrade()) {
                    if (mIsStarEntry) {
                        UpdataLevelDialog uScoreDialog = new UpdataLevelDialog((Activity) context, threadListItem.expModel.getAction_exp().getLevel());
                        uScoreDialog.setCancelable(true);
                        uScoreDialog.show();
                    }
                }
                if (threadListItem != null) {
                    // Clearing these fields makes the next bind hide the overlay instead of
                    // playing it again, and stops the dialog from being offered twice.
                    threadListItem.likeAnimatePath = "";
                    threadListItem.expModel = null;
                }

                try {
                    // Closes the asset stream opened for this animation. A failure to close is
                    // only logged.
                    if (zipinputstream != null)
                        zipinputstream.close();
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Unlike the end handler, cancel restores the icon without changing its drawable
                // and without the upgrade check.
                ivLike.setVisibility(View.VISIBLE);
                lottieAvatarAn.setVisibility(View.INVISIBLE);
                if (threadListItem != null) {
                    threadListItem.likeAnimatePath = "";
                    threadListItem.expModel = null;
                }
                try {
                    if (zipinputstream != null)
                        zipinputstream.close();
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }


    /**
     * 加载要播放的动画资源
     */
    private void loadLikeAnimateResource(String likeAnimatePath) {
        try {
            // The path names an asset that is read as a zip archive. If opening it fails, the
            // exception is logged and zipinputstream keeps its earlier value.
            InputStream inputStream = GlobalContext.getResources().getAssets().open(likeAnimatePath);
            zipinputstream = new ZipInputStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Lottie builds the composition asynchronously and passes it to the listener. The path is
        // also the cache key, so the same asset is parsed only once.
        LottieCompositionFactory.fromZipStream(zipinputstream, likeAnimatePath).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition result) {
                // Only a composition whose image map is non-null is applied and played.
                if (result.getImages() != null) {
                    if (lottieAvatarAn == null) {
                        return;
                    }
                    lottieAvatarAn.setComposition(result);
                    lottieAvatarAn.playAnimation();
                }
            }
        });
    }


    @Override
    public void onBindData(StarThreadsDetailModel model) {
        super.onBindData(model);
        titleViewHelper.setTitleView(model, page);
        // The hot comment preview is refreshed only on pages 0, 2, 3 and 4.
        if (page == 3 || page == 0 || page == 2 || page == 4) {
            groupHotView.setHotCommentView();
        }
        setTextContent();
        setContentView();
        setBottomToolBar();

        // The default share drawable stays unless the item is liked. For a liked item, shareIcon 1
        // to 3 picks the QQ drawable, 4 WeChat and 5 Weibo, and any other value keeps the default.
        int share = R.drawable.thread_share_b_new;
        if (model.hasLike) {
            switch (model.shareIcon) {
                case 1:
                    share = R.drawable.ic_share_qq;
                    break;
                case 2:
                    share = R.drawable.ic_share_qq;
                    break;
                case 3:
                    share = R.drawable.ic_share_qq;
                    break;
                case 4:
                    share = R.drawable.ic_share_wechat;
                    break;
                case 5:
                    share = R.drawable.ic_share_weibo;
                    break;
            }
        }

        tvShare.setText(model.shareCount == 0 ? "分享" : String.valueOf(model.shareCount));
        ivShare.setImageDrawable(GlobalContext.getResources().getDrawable(share));
        // Item type 11 skips the title and badge step, so tvContent keeps the plain text that
        // setTextContent set.
        if (model.getItemType() != 11) {
            setTextContentTitle();
        }
        ivActivityLogo.setVisibility(model.isActivity == 1 ? View.VISIBLE : View.GONE);

        // setBottomToolBar has already run. It leaves ivLike's drawable unchanged while an
        // animation is pending, and the overlay's end handler sets it later.
        playLikeAnimation();

        // Reports an exposure of this item on this page, together with its position in the parent
        // adapter.
        StarTraceUtils.trackFeedExposure(page, threadListAdapter.getParentPosition(model), model);

    }

    /**
     * 播放点赞的动画
     */
    private void playLikeAnimation() {
        //点赞动画效果
        if (!TextUtils.isEmpty(threadListItem.likeAnimatePath)) {
            // A non-empty path means a like animation is still pending for this item.
            if (lottieAvatarAn.getVisibility() != View.VISIBLE) {
                lottieAvatarAn.setVisibility(View.VISIBLE);
            }
            // A new path loads and plays a fresh composition. The same path restarts the loaded
            // one only when it is idle, so a rebind during playback does not restart it.
            if (!TextUtils.equals(currentLikeAnimatePath, threadListItem.likeAnimatePath)) {
                loadLikeAnimateResource(threadListItem.likeAnimatePath);
                currentLikeAnimatePath = threadListItem.likeAnimatePath;
            } else {
                if (!lottieAvatarAn.isAnimating()) {
                    lottieAvatarAn.playAnimation();
                }
            }
        } else {
            // With no pending path, any overlay left running from an earlier bind is stopped and
            // hidden.
            lottieAvatarAn.cancelAnimation();
            lottieAvatarAn.setVisibility(View.GONE);
        }
    }

    protected void setContentView() {
        // The listener is replaced on every bind. Each finger lift on the like button posts a
        // cancel-super-like event to the default bus, and returning false lets the click and
        // long-click handling still run.
        this.rlLike.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    EventBus.getDefault().post(new CancleSuperLikeEvent());
                }

                return false;
            }
        });
    }

    private void setBottomToolBar() {
        // Counts above zero are shown as numbers. Otherwise the comment label from resources is
        // shown.
        tvComment.setText(threadListItem.commentCount > 0 ? String.valueOf(threadListItem.commentCount) : context.getString(R.string.comment));
        int likeCount = threadListItem.likeCount;

        String result = String.valueOf(likeCount);
        // Counts over 10000 are shown in units of ten thousand with one decimal: 12345 gives
        // 1.2345 and then "1.2万", while exactly 10000 stays "10000".
        if (likeCount > 10000) {
            double number = 1.0 * likeCount / 10000;
            result = String.format("%.1f", number) + "万";
        }

        tvLike.setText(threadListItem.likeCount > 0 ? result : context.getString(R.string.like));
        // While a like animation is pending, the liked drawable is not set here, because the
        // overlay's end handler sets it after playback.
        ivLike.setSelected(threadListItem.hasLike);
        if (threadListItem.hasLike) {
            if (TextUtils.isEmpty(threadListItem.likeAnimatePath)) {
                ivLike.setImageDrawable(GlobalContext.getResources().getDrawable(R.drawable.like_click));
            }
        } else {
            ivLike.setImageDrawable(GlobalContext.getResources().getDrawable(R.drawable.like_unclick));
        }
    }

    private void setTextContent() {
        // Empty or null content hides the body text view.
        if (TextUtils.isEmpty(threadListItem.feedContent)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(threadListItem.feedContent);
        }
    }

    /**
     * Without a title the badge goes on the body text, otherwise on the title. In both cases
     * setTextContentTag overwrites the text shown in that view.
     */
    private void setTextContentTitle() {
        if (TextUtils.isEmpty(threadListItem.title)) {
            tvContentTitle.setVisibility(View.GONE);

            setTextContentTag(threadListItem.feedContent, tvContent);
        } else {
            tvContentTitle.setVisibility(View.VISIBLE);
            setTextContentTag(threadListItem.title, tvContentTitle);
        }
    }

    private void setTextContentTag(String content, TextView textView) {
        if (threadListItem.isOriginal == 1) {
            // The span covers index 0 only, so the first space is drawn as the badge image and the
            // second space separates it from the text.
            String head = "  ";
            SpannableString spannableString = new SpannableString(head + content);
            if (originalImageSpan == null) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_thread_origin_small);
                // Bounds of 21 by 15 dp fix the badge size whatever the drawable's own size is.
                drawable.setBounds(0, 0, DisplayUtil.dip2px(context, 21), DisplayUtil.dip2px(context, 15));
                originalImageSpan = new VerticalImageSpan(drawable);
            }
            // Exclusive flags keep the span from spreading onto text inserted at either of its
            // edges.
            spannableString.setSpan(originalImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setText(content);
        }
    }

    /**
     * An inner class, so its listener and binder use threadListItem, context, mIsStarEntry and the
     * hot animation fields of the enclosing holder. It shows only the first entry of hotComments.
     */
    class HotCommentView {
        @BindView(R.id.group_thread_list_hot_view)
        ConstraintLayout clHotAvatar;

        @BindView(R.id.iv_thread_list_item_hot_view_avatar)
        StarAvatarView ivHotAvatar;

        @BindView(R.id.tv_thread_list_item_hot_view_hot_star_name)
        TextView tvHotStarName;

        @BindView(R.id.tv_thread_list_item_hot_view_hot_star_content_text)
        TextView tvHotContentText;

        @BindView(R.id.group_thread_list_hot_view_like_icon)
        ImageView ivHotLikeIcon;

        @BindView(R.id.group_thread_list_hot_view_like_text)
        TextView tvHotLikeText;

        @BindView(R.id.group_thread_list_hot_view_like_lottie)
        LottieAnimationView lavHotLikeLottie;

        @BindView(R.id.record_hot_comment_view)
        RecordPlayCommentView recordHotCommentView;

        @BindView(R.id.iv_hot_comment)
        ImageView ivHotComment;

        public HotCommentView(View itemView) {
            ButterKnife.bind(this, itemView);
            // Same Lottie setup as initLikeAnimation, here for the overlay on ivHotLikeIcon.
            lavHotLikeLottie.enableMergePathsForKitKatAndAbove(true);
            lavHotLikeLottie.setRenderMode(RenderMode.HARDWARE);
            lavHotLikeLottie.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    ivHotLikeIcon.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    ivHotLikeIcon.setVisibility(View.VISIBLE);
                    ivHotLikeIcon.setImageDrawable(GlobalContext.getResources().getDrawable(R.drawable.like_click));
                    //点赞后的动画清除
                    lavHotLikeLottie.setVisibility(View.GONE);
                    if (lavHotLikeLottie != null) {
                        lavHotLikeLottie.cancelAnimation();
                        lavHotLikeLottie.clearAnimation();
                    }
                    // Uses the same upgrade-dialog rule and the same item experience data as the
                    // main like animation, and clears that data too.
                    if (threadListItem != null && threadListItem.expModel != null && threadListItem.expModel.getAction_exp() != null && threadListItem.expModel.getAction_exp().isUpgrade()) {
                        if (mIsStarEntry) {
                            UpdataLevelDialog uScoreDialog = new UpdataLevelDialog((Activity) context, threadListItem.expModel.getAction_exp().getLevel());
                            uScoreDialog.setCancelable(true);
                            uScoreDialog.show();
                        }
                    }
                    if (threadListItem != null) {
                        // Clears the first hot comment's path only when the item still has one.
                        if (threadListItem.hotComments != null && !threadListItem.hotComments.isEmpty()) {
                            // With the path cleared, the next setHotCommentView hides this overlay
                            // instead of replaying it.
                            threadListItem.hotComments.get(0).hotLikeAnimatePath = "";
                        }
                        threadListItem.expModel = null;
                    }

                    try {
                        if (hotZipInputStream != null)
                            hotZipInputStream.close();
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }

                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // As in the main cancel handler, the icon is restored without the liked
                    // drawable and without the upgrade check.
                    ivHotLikeIcon.setVisibility(View.VISIBLE);
                    lavHotLikeLottie.setVisibility(View.INVISIBLE);
                    if (threadListItem != null) {
                        if (threadListItem.hotComments != null && !threadListItem.hotComments.isEmpty()) {
                            threadListItem.hotComments.get(0).hotLikeAnimatePath = "";
                        }
                        threadListItem.expModel = null;
                    }
                    try {
                        if (hotZipInputStream != null)
                            hotZipInputStream.close();
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }

        private void setHotCommentView() {
            // A null or empty list hides the whole hot comment block. Otherwise only the first
            // comment is shown.
            if (threadListItem.hotComments != null && threadListItem.hotComments.size() > 0) {
                clHotAvatar.setVisibility(View.VISIBLE);
                HotCommentsBean hotCommentsBean = threadListItem.hotComments.get(0);

                // Whether a frame is drawn depends on the item's photoFrame, but the frame itself
                // comes from the comment's hotPhotoFrame.
                if (threadListItem.photoFrame != null) {
                    ivHotAvatar.setAvatarUrl(hotCommentsBean.avatar, 20, null, true, hotCommentsBean.hotPhotoFrame, hotCommentsBean.avatarBgColor);
                } else {
                    ivHotAvatar.setAvatarUrl(hotCommentsBean.avatar, 20, null, false, hotCommentsBean.avatarBgColor);
                }
                if (hotCommentsBean.hotHasLike) {
                    ivHotLikeIcon.setImageDrawable(GlobalContext.getResources().getDrawable(R.drawable.like_click));
                } else {
                    ivHotLikeIcon.setImageDrawable(GlobalContext.getResources().getDrawable(R.drawable.like_unclick));
                }
                tvHotStarName.setText(hotCommentsBean.nickname);

                int likeCount = hotCommentsBean.hotLikeCount;

                String result = String.valueOf(likeCount);
                // Here 10000 itself is also converted: 10000 gives "1.0万" and 25600 gives 2.56,
                // which rounds to "2.6万". Zero shows "0" rather than a label.
                if (likeCount >= 10000) {
                    double number = 1.0 * likeCount / 10000;
                    result = String.format("%.1f", number) + "万";
                }

                tvHotLikeText.setText(result);
                tvHotContentText.setText(hotCommentsBean.content);

//                点赞动画
                if (!TextUtils.isEmpty(hotCommentsBean.hotLikeAnimatePath)) {
                    if (lavHotLikeLottie.getVisibility() != View.VISIBLE) {
                        lavHotLikeLottie.setVisibility(View.VISIBLE);
                    }
                    // Same choice between loading and replaying as in playLikeAnimation, tracked
                    // through currentHotLikeAnimatePath.
                    if (!TextUtils.equals(currentHotLikeAnimatePath, hotCommentsBean.hotLikeAnimatePath)) {
                        loadHotLikeAnimateResource(hotCommentsBean.hotLikeAnimatePath, lavHotLikeLottie);
                        currentHotLikeAnimatePath = hotCommentsBean.hotLikeAnimatePath;
                    } else {
                        if (!lavHotLikeLottie.isAnimating()) {
                            lavHotLikeLottie.playAnimation();
                        }
                    }
                } else {
                    lavHotLikeLottie.cancelAnimation();
                    lavHotLikeLottie.setVisibility(View.GONE);
                }

//                热评图片
                if (hotCommentsBean.images != null && !hotCommentsBean.images.isEmpty() && !TextUtils.isEmpty(hotCommentsBean.images.get(0).url)) {
                    ivHotComment.setVisibility(View.VISIBLE);
                    int compressWidth = DisplayUtil.dip2px(context, 150);
                    String compressUrl = ImageUtils.getCompressUrl(
                            hotCommentsBean.images.get(0).url,
                            compressWidth,
                            compressWidth
                    );
                    ImageLoader.with(context)
                            .url(compressUrl)
                            .scale(1)
                            .into(ivHotComment);
                } else {
                    ivHotComment.setVisibility(View.GONE);
                }

//                热评语音
                AudioModel hotCommentAudio = hotCommentsBean.audio;
                // The close button is hidden on every bind. A comment without audio releases the
                // player before its view is hidden.
                recordHotCommentView.hideCloseBtn();
                if (hotCommentAudio != null && !TextUtils.isEmpty(hotCommentAudio.url)) {
                    recordHotCommentView.setVisibility(View.VISIBLE);
                    // Sets the play uid to 0 before the url and duration are given.
                    recordHotCommentView.setPlayUid(0);
                    recordHotCommentView.setPlayUrl(hotCommentAudio.url, hotCommentAudio.duration);
                } else {
                    recordHotCommentView.release();
                    recordHotCommentView.setVisibility(View.GONE);
                }

            } else {
                clHotAvatar.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 加载热评要播放的动画资源
     */
    private void loadHotLikeAnimateResource(String likeAnimatePath, LottieAnimationView lavHotLikeLottie) {
        // This is the same loading path as loadLikeAnimateResource, but it plays into the view
        // passed in and keeps its stream in a separate field.
        try {
            // Kept in hotZipInputStream so that the hot overlay's end and cancel handlers can
            // close it. If opening fails, the field keeps its earlier value.
            InputStream inputStream = GlobalContext.getResources().getAssets().open(likeAnimatePath);
            hotZipInputStream = new ZipInputStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LottieCompositionFactory.fromZipStream(hotZipInputStream, likeAnimatePath).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition result) {
                // As in the main loader, only a composition whose image map is non-null is
                // applied.
                if (result.getImages() != null) {
                    if (lavHotLikeLottie == null) {
                        return;
                    }
                    lavHotLikeLottie.setComposition(result);
                    lavHotLikeLottie.playAnimation();
                }
            }
        });
    }

}
