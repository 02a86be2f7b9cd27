/*
 * Share panel for a web page that shows a grid of share channels, runs the one the user picks and
 * reports it through ShareTracker. setShareItem stores the ShareParams, builds the channel options
 * from imageUrls, sets the column count and slides the view in; ShowAnimationListener then reveals
 * the grid and staggers its items in. Picking an option calls the listener's onShareSelected,
 * records shareType, runs the channel share and reports the action; the WeChat and Moments options
 * can take their fields from a matching extraItems entry. hideGrid staggers the items out in
 * reverse, slides the whole view out, and HideAnimationListener then calls onClose.
 */
package com.quavatro.cyvozo.webkit.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;

import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import modules.base.common.kit.app.utils.ListUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.share.QqShare;
import app.share.QzoneShare;
import app.share.ShareListener;
import app.share.ShareParams;
import app.share.WechatSessionShare;
import app.share.WechatTimelineShare;
import app.tracking.ShareTracker;
import app.room.ui.adapter.ShareOptionAdapter;
import app.share.handler.ShareOptionBase;
import app.client.base.util.model.web.share.data.WebShareModel.ShareInfo;
import app.util2.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class UrlShareView extends CustomBaseViewRelative implements Animation.AnimationListener, View.OnClickListener {

    public interface OnDialogCloseListener {
        void onClose();

        void onShareSelected();
    }

    /**
     * Both constructors keep the context so the share calls can cast it to Activity, so this view
     * must be built with an Activity context.
     */
    public Context context;

    public GridView gridView;

    public OnDialogCloseListener closeListener;

    public TextView subtitleView;

    /**
     * Stays -1 until an option is picked, then becomes 1 for QQ, 2 for Qzone, 3 for WeChat, 4 for
     * Moments or 6 for copy link; the dialog reads it through getShareType.
     */
    public int shareType = -1;

    public ShareOptionAdapter adapter;

    /**
     * Set by setShareItem and must be non-null before any option is picked, because the QQ, Qzone
     * and WeChat paths read its fields directly.
     */
    public ShareParams shareData;

    public ArrayList<ShareOptionBase> shareItems;

    /**
     * Reports a share result with the URL-encoded link, for example "a b" becomes "a+b"; if
     * encoding throws, val stays empty and the raw url is reported instead.
     */
    public static void reportShareStatus(String url, String channelName, String type, String status) {
        String val = "";
        try {
            val = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String realUrl = StringUtils.isEmpty(val) ? url : val;
        ShareTracker.trackShareResult(realUrl, 0, channelName, type, status, "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fr;
    }

    @Override
    public void onClick(View v) {

    }

    public UrlShareView(Context context) {
        super(context);
        this.context = context;
    }

    public UrlShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void afterInflate() {
        // Runs once the layout is inflated; it builds the four default options and attaches the
        // adapter, and the options passed to the adapter later come from setShareItem.
        gridView = (GridView) this.findViewById(R.id.share_grid_view);
        subtitleView = (TextView) this.findViewById(R.id.tv_share_room_subtitle);

        shareItems = buildShareItems(null);

        // The adapter needs an Activity, so this cast fails for any other context.
        adapter = new ShareOptionAdapter((Activity) getContext());
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the listener on detach means a later end of the hide animation no longer calls
        // back into the dialog.
        closeListener = null;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener l) {
        closeListener = l;
    }

    /**
     * A null argument clears shareData and returns before any view or animation change.
     */
    public void setShareItem(ShareParams data) {
        shareData = data;
        if (shareData == null)
            return;

        // The strings in imageUrls are matched against the channel keys ("qq", "wechat", "qzone",
        // "moments", "url"), so they decide which options appear.
        shareItems = buildShareItems(shareData.imageUrls);

        // One column per entry when there are 1 to 4 entries, for example 2 keys give 2 columns;
        // an empty list or 5 or more entries gives 4 columns.
        if (!ListUtils.isEmpty(shareData.imageUrls) && shareData.imageUrls.size() < 5) {
            gridView.setNumColumns(shareData.imageUrls.size());
        } else {
            gridView.setNumColumns(4);
        }

        // The subtitle is only made visible here and is never hidden again, so it keeps showing on
        // later calls that have no extraUrl.
        if (!TextUtils.isEmpty(data.extraUrl)) {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(data.extraUrl);
        }
        adapter.setData(shareItems);
        adapter.notifyDataSetChanged();

        // Slides the whole view in; its listener reveals the grid and animates the items once this
        // animation ends.
        Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.az);
        anim.setAnimationListener(new ShowAnimationListener());
        this.startAnimation(anim);
    }

    /**
     * Options are always added in the order QQ, WeChat, Qzone, Moments, copy link, whatever the
     * order of the keys. A null or empty list gets the four defaults, and a non-null empty list
     * from the caller is filled in place. Copy link is only added when "url" is listed.
     */
    public final ArrayList<ShareOptionBase> buildShareItems(ArrayList<String> filterList) {
        ArrayList<ShareOptionBase> shareItems = new ArrayList<>();
        if (ListUtils.isEmpty(filterList)) {
            if (filterList == null) {
                filterList = new ArrayList<>();
            }
            filterList.add("wechat");
            filterList.add("moments");
            filterList.add("qzone");
            filterList.add("qq");
        }

        if (filterList.contains("qq")) {
            // Each option's refresh runs when it is picked and calls onShareSelected first, so the
            // dialog starts closing while the share is launched.
            shareItems.add(new ShareOptionBase("QQ", R.drawable.ra) {

                @Override
                public void refresh() {
                    if (closeListener != null) {
                        closeListener.onShareSelected();
                    }
                    shareType = 0x01;
                    shareQq();
                    reportShareAction("qq", shareData.targetUrl);
                }

            });
        }

        if (filterList.contains("wechat")) {
            shareItems.add(new ShareOptionBase("微信", R.drawable.rh) {

                @Override
                public void refresh() {
                    if (closeListener != null) {
                        closeListener.onShareSelected();
                    }
                    shareType = 0x03;
                    // An extraItems entry of the WeChat type overrides shareData field by field,
                    // and its targetUrl is reported when non-empty.
                    ShareInfo wInfo = findShareItem(ShareInfo.wechatKey);
                    shareWechat(wInfo);
                    reportShareAction("weixin", wInfo != null && !TextUtils.isEmpty(wInfo.targetUrl) ? wInfo.targetUrl : shareData.targetUrl);
                }

            });
        }

        if (filterList.contains("qzone")) {
            shareItems.add(new ShareOptionBase("QQ空间", R.drawable.rb) {

                @Override
                public void refresh() {
                    if (closeListener != null) {
                        closeListener.onShareSelected();
                    }
                    shareType = 0x02;
                    shareQzone();
                    reportShareAction("qq_zone", shareData.targetUrl);
                }

            });
        }

        if (filterList.contains("moments")) {
            shareItems.add(new ShareOptionBase("朋友圈", R.drawable.rg) {

                @Override
                public void refresh() {
                    if (closeListener != null) {
                        closeListener.onShareSelected();
                    }
                    shareType = 0x04;
                    // Same lookup as WeChat, but with the Moments key and "weixin_zone" as the
                    // reported type.
                    ShareInfo mInfo = findShareItem(ShareInfo.momentsKey);
                    shareWechatMoments(mInfo);
                    reportShareAction("weixin_zone", mInfo != null && !TextUtils.isEmpty(mInfo.targetUrl) ? mInfo.targetUrl : shareData.targetUrl);
                }

            });
        }

        if (filterList.contains("url")) {
            shareItems.add(new ShareOptionBase("复制链接", R.drawable.fc) {

                @Override
                public void refresh() {
                    // A second tap that counts as a fast double click is ignored before anything
                    // is notified or changed.
                    if (ClickUtils.isFastDoubleClick(UrlShareView.this)) {
                        return;
                    }
                    if (closeListener != null) {
                        closeListener.onShareSelected();
                    }
                    shareType = 0x06;

                    ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // When there is no link or no clipboard, one message is shown and nothing is
                    // copied; after a successful copy a different message is shown.
                    if (shareData == null || StringUtils.isEmpty(shareData.targetUrl) || clipboardManager == null) {
                        ToastUtils.show(AppContext.getString(R.string.a4k));
                        return;
                    }
                    ClipData clipData = ClipData.newPlainText("text", shareData.targetUrl);
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils.show(AppContext.getString(R.string.a4l));
                }

            });
        }
        return shareItems;
    }

    /**
     * Builds params field by field, taking shareInfo's value when it is non-empty and shareData's
     * value otherwise, so shareData must not be null. Example: shareInfo has title "A" and an
     * empty summary, and shareData's summary is empty, so title is "A" and summary falls back to
     * "A".
     */
    public ShareParams resolveShareData(ShareInfo shareInfo) {
        ShareParams params = new ShareParams();

        params.title = shareInfo != null && !TextUtils.isEmpty(shareInfo.title) ? shareInfo.title : shareData.title;
        params.imageUrl = shareInfo != null && !TextUtils.isEmpty(shareInfo.imageUrl) ? shareInfo.imageUrl : shareData.imageUrl;
        params.targetUrl = shareInfo != null && !TextUtils.isEmpty(shareInfo.targetUrl) ? shareInfo.targetUrl : shareData.targetUrl;
        params.summary = shareInfo != null && !TextUtils.isEmpty(shareInfo.summary) ? shareInfo.summary : shareData.summary;

        if (StringUtils.isEmpty(params.summary)) {
            params.summary = params.title;
        }

        return params;
    }

    public void shareQq() {
        String title = shareData.title;
        String imageUrl = shareData.imageUrl;
        String jumpUrl = shareData.targetUrl;
        // If the title, image or link is missing, nothing is shared and no result is reported,
        // though the pick itself is still reported as an action.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(jumpUrl)) {
            return;
        }

        ShareParams params = new ShareParams(title, imageUrl, "", jumpUrl, shareData.summary);
        new QqShare().share((Activity) context, params, new ShareListener() {
            @Override
            public void onCancel() {
                // Cancel and error are both reported with "-1", and success with "0"; an error
                // carries its code as "status_" plus the number.
                reportShareStatus(shareData.targetUrl, "qq", "-1", AppContext.getString(R.string.a4h));
            }

            @Override
            public void onComplete(Object obj) {
                reportShareStatus(shareData.targetUrl, "qq", "0", " ");
            }

            @Override
            public void onError(int errorStatus) {
                reportShareStatus(shareData.targetUrl, "qq", "-1", "status_" + errorStatus);
            }
        });
    }

    /**
     * Same flow as shareQq, using the Qzone channel and reporting "qq_zone".
     */
    public void shareQzone() {
        String title = shareData.title;
        String imageUrl = shareData.imageUrl;
        String jumpUrl = shareData.targetUrl;
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(jumpUrl)) {
            return;
        }

        ShareParams params = new ShareParams(title, imageUrl, "", jumpUrl, shareData.summary);
        new QzoneShare().share((Activity) context, params, new ShareListener() {

            @Override
            public void onCancel() {
                reportShareStatus(shareData.targetUrl, "qq_zone", "-1", AppContext.getString(R.string.a4h));
            }

            @Override
            public void onComplete(Object obj) {
                reportShareStatus(shareData.targetUrl, "qq_zone", "0", " ");
            }

            @Override
            public void onError(int errorStatus) {
                reportShareStatus(shareData.targetUrl, "qq_zone", "-1", "status_" + errorStatus);
            }
        });
    }

    /**
     * Uses the merged params from resolveShareData and an empty listener, so no result is reported
     * for WeChat, only the action.
     */
    public void shareWechat(ShareInfo shareInfo) {
        ShareParams params = resolveShareData(shareInfo);

        String title = params.title;
        String imageUrl = params.imageUrl;
        String jumpUrl = params.targetUrl;
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(jumpUrl)) {
            return;
        }

        ShareParams sParams = new ShareParams(title, imageUrl, "", jumpUrl, params.summary);
        new WechatSessionShare().share((Activity) context, sParams, ShareListener.EMPTY);
    }

    /**
     * Same as shareWechat but posts to the timeline channel.
     */
    public void shareWechatMoments(ShareInfo shareInfo) {
        ShareParams params = resolveShareData(shareInfo);

        String title = params.title;
        String imageUrl = params.imageUrl;
        String jumpUrl = params.targetUrl;
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(jumpUrl)) {
            return;
        }

        ShareParams mParams = new ShareParams(title, imageUrl, "", jumpUrl, params.summary);
        new WechatTimelineShare().share((Activity) context, mParams, ShareListener.EMPTY);
    }

    /**
     * Reports that an option was picked, with the link URL-encoded when encoding succeeds and left
     * as given otherwise.
     */
    public void reportShareAction(String type, String defaultUrl) {
        String title = shareData != null && !StringUtils.isEmpty(shareData.extraText) ? shareData.extraText : "";
        String url = "";
        try {
            url = URLEncoder.encode(defaultUrl, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        defaultUrl = StringUtils.isEmpty(url) ? defaultUrl : url;

        // A non-empty extraText is sent in two fields; without it the fixed "ticker" value is sent
        // and the last field is left empty.
        if (!StringUtils.isEmpty(title)) {
            ShareTracker.trackShareAction(defaultUrl, 0, "", title, type, "0", "web", "", title);
        } else {
            ShareTracker.trackShareAction(defaultUrl, 0, "", "ticker", type, "0", "web", "", "");
        }

    }

    public int getShareType() {
        return shareType;
    }

    /**
     * The view's own listener methods do nothing; the animations started here use
     * ShowAnimationListener and HideAnimationListener instead.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Listens for the slide-in that setShareItem starts, then shows the grid and begins the
     * per-item entry.
     */
    public class ShowAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
            gridView.setVisibility(View.VISIBLE);
            animateItemsIn();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    }

    /**
     * Entry point for closing, called by the dialog's dismiss; the dialog only closes once the
     * chain started here reaches onClose.
     */
    public void hideGrid() {
        animateItemsOut();
    }

    /**
     * Ends the close chain: it hides the grid and calls onClose, which makes the dialog finish
     * dismissing; after detach the listener is null and nothing is called.
     */
    public class HideAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
            gridView.setVisibility(View.GONE);
            if (closeListener != null) {
                closeListener.onClose();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    }

    /**
     * Staggers the items in, starting at 10 ms and adding 50 ms per item (10, 60, 110, ...); only
     * the children the grid currently has are animated.
     */
    public final void animateItemsIn() {
        if (gridView == null) {
            return;
        }
        long beginOffset = 10;
        for (int i = 0; i < gridView.getChildCount(); i++) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.az);
            anim.setStartOffset(beginOffset);
            gridView.getChildAt(i).setVisibility(View.VISIBLE);
            gridView.getChildAt(i).startAnimation(anim);
            beginOffset += 50;
        }
    }

    public final void animateItemsOut() {
        if (gridView == null) {
            return;
        }
        long beginOffset = 10;
        // Walks backwards, so the last item starts at 10 ms and item 0 starts last; for 3 items
        // the offsets are 10, 60 and 110 ms.
        for (int i = gridView.getChildCount() - 1; i >= 0; i--) {

            Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.b0);
            if (anim == null) {
                return;
            }
            anim.setStartOffset(beginOffset);
            // Fill-after keeps each item in its end state instead of snapping back before the
            // dialog closes.
            anim.setFillAfter(true);

            if (i == 0) {
                // once the last item has started, slide out the whole view
                this.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The whole-view exit is only scheduled from the i == 0 pass, so it needs
                        // at least one child in the grid, and it starts 250 ms after the loop.
                        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.b0);
                        anim.setAnimationListener(new ShowAnimationListener());
                        anim.setFillAfter(true);
                        // An Animation holds a single listener, so this call replaces the
                        // ShowAnimationListener set above, and the hide listener is the one that
                        // runs at the end.
                        anim.setAnimationListener(new HideAnimationListener());
                        UrlShareView.this.startAnimation(anim);
                    }
                }, 250);
            }
            gridView.getChildAt(i).startAnimation(anim);
            beginOffset += 50;
        }
    }

    /**
     * Returns the first non-null extraItems entry whose type equals the key, or null when there is
     * no shareData, no extras, an empty key or no match.
     */
    public final ShareInfo findShareItem(String key) {
        if (shareData == null || shareData.extraItems == null || shareData.extraItems.size() <= 0 || TextUtils.isEmpty(key)) {
            return null;
        }
        for (int i = 0; i < shareData.extraItems.size(); i++) {
            ShareInfo info = shareData.extraItems.get(i);
            if (info == null) {
                continue;
            }
            if (TextUtils.equals(key, info.type)) {
                return info;
            }
        }
        return null;
    }

}
