/*
 * Runs a thread share in two steps. startShare records the target and ids, then asks the
 * ShareViewModel for share content. When shareDetailContent emits, the observer from
 * setupSubscribes posts the share through YMshareUtil and sets a result callback that reports back
 * through getShareResult. setupSubscribes must run before startShare, because startShare uses the
 * stored view model. The observer and callback read the fields left by the latest startShare.
 */
package com.pelvonia.amino.star.utils;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.lifecycle.LifecycleOwner;

import com.pelvonia.amino.star.viewmodel.ShareViewModel;
import com.pelvonia.amino.util.YMshareUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareManager {

    /**
     * The constants passed in as shareType go unchanged to postShare.
     */
    public static final int SHARE_QQ = 0; // qq好友
    public static final int SHARE_QQ_SQUARE = 1; // qq空间
    public static final int SHARE_WECHAT = 2; // 微信
    public static final int SHARE_WECHAT_SQUARE = 3; // 微信朋友圈
    public static final int SHARE_WEIBO = 4;

    /**
     * IntDef with SOURCE retention only lets lint check arguments; the annotation is gone at run
     * time.
     */
    @IntDef({SHARE_QQ, SHARE_QQ_SQUARE, SHARE_WECHAT, SHARE_WECHAT_SQUARE, SHARE_WEIBO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareTarget {

    }

    public static final int FROM_DEFAULT = -1; // 默认
    public static final int FROM_THREAD_DETAIL = 3; // 帖子详情
    public static final int FROM_PLAYER = 5; // 视频、直播

    @IntDef({FROM_DEFAULT, FROM_THREAD_DETAIL, FROM_PLAYER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareFrom {

    }

    private ShareViewModel shareViewModel;
    private int shareType;
    private int starId;
    private int threadId;
    private int recommendFrom;
    private String recommendToken;

    public void setupSubscribes(Context context, LifecycleOwner lifecycleOwner, ShareViewModel viewModel) {
        shareViewModel = viewModel;
        // Null emissions are ignored.
        shareViewModel.shareDetailContent.observe(lifecycleOwner, shareThreadDetailContentModel -> {
            if (shareThreadDetailContentModel == null) {
                return;
            }
            // The callback reads starId, threadId and the recommend fields when it runs, not when
            // it is set.
            YMshareUtil.getInstance().setOnShareResult(() -> {
                viewModel.getShareResult("thread", starId, threadId, recommendFrom, recommendToken);
            });
            YMshareUtil.getInstance().postShare(context, shareType, shareThreadDetailContentModel.title, shareThreadDetailContentModel.content, shareThreadDetailContentModel.url, shareThreadDetailContentModel.icon, 1, viewModel.from);
        });
    }

    /**
     * The from argument is passed to getShareContent only and is not stored; postShare later uses
     * viewModel.from.
     */
    public void startShare(@ShareTarget int shareType, int starId, int threadId, @ShareFrom int from, int recommendFrom, String recommendToken) {
        this.shareType = shareType;
        this.starId = starId;
        this.threadId = threadId;

        this.recommendFrom = recommendFrom;
        this.recommendToken = recommendToken;

        shareViewModel.getShareContent("thread", starId, threadId, from, recommendFrom, recommendToken, "");
    }


}
