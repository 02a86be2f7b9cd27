/*
 * Builds a shareable poster of a user's profile. It loads the user's info, medals, gifts and first
 * album photo. When one of four share rows is tapped, it renders the scroll view's full content
 * into a half-size bitmap and hands it to ShareLauncher. Setup runs in onViewHidden, which must
 * inflate the layout before initModel and initViews, because initViews reads mUserModel.
 * markRefreshed then starts loading, and the presenter calls back into setData. The poster is
 * captured on the first click and cached in posterBitmap, and shareListener turns each share
 * result into a MessageDispatcher post for its target.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.share.core.ShareTarget;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.business.user.account.ui.view.home.UserHomeTitleView;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.business.user.album.widget.AlbumBannerView;
import com.quavatro.cyvozo.business.user.album.widget.AlbumScrollVIew;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.newshare.ShareClients;

import app.room.model.MessageDispatcher;
import app.main.common.base.share.callback.ShareHelper;
import app.main.common.base.utils.DisplayUtils;
import app.share.handler.ShareLauncher;
import app.user.presenter.UserHomePresenter;
import app.user.home.view.ProfileHomeView;
import app.superadmin.view.SuperAdminView;
import app.image2.BitmapUtils;
import app.album.presenter.AlbumPresenter;
import app.album.empty.EmptyAlbumCallback;

import java.util.ArrayList;

/**
 * Implements ProfileHomeView and SuperAdminView so UserHomePresenter can push data back. Of those
 * callbacks only setData does work here; the relation and super-admin callbacks are empty.
 */
public class UserPosterShareView extends CyvoZoBaseView implements ProfileHomeView, SuperAdminView, View.OnClickListener{

    public UserHomePresenter presenter;

    public UserPosterShareNewHeadView headView;
    public UserHomeTitleView titleView;
    public UserHomeMedalView medalView;
    public UserHomeGiftView giftView;

    public UserModel mUserModel;

    public ImageView mattImageView;
    public ImageView defaultImageView;
    public FrameLayout bannerContainer;
    public AlbumScrollVIew scrollView;

    /**
     * Title bar background alpha from 0 to 255, derived from the scroll position. It is kept
     * between scroll events, so the above-threshold branch pins it to 255 only once.
     */
    public int bgAlpha = 0;
    public float alphaRatio = 0;
    /**
     * Scroll distance over which the title bar fades in: 48 dp converted to pixels at the device
     * density.
     */
    public float scrollThreshold = AndroidUnit.DP.toPx(48);
    /**
     * Fades the title bar in linearly over the first scrollThreshold pixels. With a density of 2
     * the threshold is 96 px, so scrollY 48 gives alphaRatio 0.5 and bgAlpha (int)127.5 = 127. At
     * scrollY 0 the alpha is 0, and the title buttons are refreshed and hidden again.
     */
    public NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {


        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            // Mirrors the latest and previous scroll positions into the outer view's public
            // fields.
            UserPosterShareView.this.scrollY = scrollY;
            UserPosterShareView.this.oldScrollY = oldScrollY;
            if(scrollY <= scrollThreshold){
                alphaRatio = (float)scrollY / scrollThreshold;
                bgAlpha = (int)(255 * alphaRatio);
                if(titleView != null){
                    titleView.setBgAlpha(bgAlpha);
                    if(bgAlpha == 0){
                        titleView.refreshButtons();
                        titleView.hideButtons();
                    }

                }

            }else{
                // Past the threshold the alpha is pinned to 255. The guard keeps it from being set
                // again on every further scroll event.
                if(bgAlpha < 255){
                    bgAlpha = 255;
                    if(titleView != null){
                        titleView.setBgAlpha(bgAlpha);
                    }
                }
            }
        }

    };

    public UserPosterShareView(Context context) {
        super(context);
    }

    public UserPosterShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Assumes the view's context is an Activity; the cast fails otherwise.
     */
    private void closeActivity(View view){
        ((Activity)getContext()).finish();
    }

    @Override
    public void onResumed() {
        super.onResumed();
    }

    @Override
    public void markRefreshed() {
        super.markRefreshed();
        refreshUserInfo();
        // One-shot layout listener: once contentLayout has been laid out, the solid background
        // image's height is set to the content's bottom edge. It removes itself first, so later
        // layout passes leave that height alone.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                contentLayout.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                IKLog.i( "rl_user_content height = " + contentLayout.getBottom());
                solidImageView.getLayoutParams().height = contentLayout.getBottom();
                invalidate();
            }
        });

    }


    public int scrollY;
    public int oldScrollY;
    /**
     * Renders every child of the scroll view, not just the visible part, into one bitmap whose
     * height is the sum of the child heights. For a 1080 px wide view with one 3000 px child, the
     * bitmap is 1080 x 3000 and the returned copy is 540 x 1500.
     */
    public Bitmap captureScrollView(AlbumScrollVIew scrollView){
        int height = 0;
        for(int i = 0; i < scrollView.getChildCount(); i++){
            height += scrollView.getChildAt(i).getHeight();
            // RGB_565 has no alpha channel, so each child gets an opaque near-white background
            // before drawing. This background change stays on the live views after the capture.
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#fefefe"));
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        // Halves both dimensions, which cuts the poster to a quarter of the pixels before it is
        // shared.
        return BitmapUtils.scaleBitmapByFactor(bitmap, 0.5f);
    }


    /**
     * Expects the view param's data to be a UserModel. The presenter receives this view as the
     * target of its callbacks.
     */
    public final void initModel() {
        UserModel userModel = (UserModel) getViewParam().data;
        mUserModel = userModel;
        this.presenter = new UserHomePresenter(userModel, this);
    }

    public void initViews() {
        scrollView = (AlbumScrollVIew)findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(scrollListener);
        defaultImageView = (ImageView)findViewById(R.id.user_home_viewpager_default);
        bannerContainer = (FrameLayout)findViewById(R.id.user_home_banner_container);
        mattImageView = (ImageView)findViewById(R.id.user_home_viewpager_matt);
        // Makes the default image, banner container and matte image squares whose side is the
        // screen width in pixels.
        defaultImageView.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtils.getDisplayMetrics().widthPixels, DisplayUtils.getDisplayMetrics().widthPixels));
        bannerContainer.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtils.getDisplayMetrics().widthPixels, DisplayUtils.getDisplayMetrics().widthPixels));
        mattImageView.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtils.getDisplayMetrics().widthPixels, DisplayUtils.getDisplayMetrics().widthPixels));
        headView = (UserPosterShareNewHeadView) findViewById(R.id.view_user_head);
        titleView = (UserHomeTitleView) findViewById(R.id.view_user_title);
        // The title buttons only close the hosting Activity.
        titleView.setBtnsOnClickListener((v) -> closeActivity(v));
        medalView = (UserHomeMedalView) findViewById(R.id.view_user_medal);
        giftView = (UserHomeGiftView) findViewById(R.id.view_user_gift);

        medalView.usePlainStyle();
        giftView.usePlainStyle();

        // mUserModel must already have been set by initModel.
        headView.setData(mUserModel);
        titleView.setUserModel(mUserModel);
        // Starts with the buttons hidden, matching the zero alpha of a page that has not been
        // scrolled.
        titleView.refreshButtons();
        titleView.hideButtons();
        LinearLayout share_wechat = (LinearLayout) findViewById(R.id.ll_wechat);
        LinearLayout share_wechat_qun  = (LinearLayout) findViewById(R.id.ll_wechat_qun);
        LinearLayout share_qq = (LinearLayout) findViewById(R.id.ll_qq);
        LinearLayout share_qqzone = (LinearLayout) findViewById(R.id.ll_qq_zone);
        // All four share rows route to onClick, which tells them apart by view id.
        share_wechat.setOnClickListener(this);
        share_wechat_qun.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        share_qqzone.setOnClickListener(this);

        contentLayout = (RelativeLayout) findViewById(R.id.rl_user_content);
        solidImageView = (ImageView) findViewById(R.id.iv_solid);
    }

    /**
     * 刷新user所有信息
     */
    public final void refreshUserInfo() {
        // Needs initModel and initViews to have run first, since it uses the presenter,
        // mUserModel.id and the medal and gift views.
        this.presenter.loadUserInfo();

        this.medalView.loadMedals(mUserModel.id);
        this.giftView.loadGifts(mUserModel.id);

        this.presenter.loadBlackList();
    }

    @Override
    public void setData(UserModel model) {
        // Called with loaded user data. Gender 1 picks one matte drawable; any other value picks
        // the other.
        mUserModel = model;
        if(mUserModel.gender == 1){
            mattImageView.setImageResource(R.drawable.mw);
        }else{
            mattImageView.setImageResource(R.drawable.mx);
        }
        this.headView.setData(model);
        // Reloads the relation without the cache, then fetches the album, whose first photo
        // becomes the banner.
        this.presenter.loadRelationWithoutCache();
        loadAlbumBanners(mUserModel.id);

    }

    public RelativeLayout contentLayout ;
    public ImageView solidImageView ;

    @Override
    public void onViewHidden() {
        super.onViewHidden();
        // Inflation must come first: initModel and initViews look up views from this layout, and
        // initViews depends on the model that initModel sets.
        setContentView(R.layout.uh);
        initModel();
        initViews();
    }

    /**
     * Captures the poster only once. Later shares reuse the same bitmap even if the content has
     * changed since.
     */
    public void ensurePosterBitmap() {
        if(posterBitmap == null){
            posterBitmap = captureScrollView(scrollView);
        }
    }

    public Bitmap posterBitmap;

    public final void loadAlbumBanners(int targetUid) {
        // The callback keeps only the first item's URL. The loop breaks after one pass, so imgUrls
        // holds one entry, or none for an empty album.
        AlbumPresenter albumPresenter = new AlbumPresenter(new EmptyAlbumCallback(){

            @Override
            public void onAlbumLoaded(ArrayList<AlbumItem> model) {
                ArrayList<String> imgUrls = new ArrayList<String>();
                for(AlbumItem item : model){
                    imgUrls.add(item.pic);
                    break;
                }

                setBannerItems(model, imgUrls);
            }
        });
        albumPresenter.loadAlbum(targetUid, false);
    }

    /** banners为轮播内容 */
    public final void setBannerItems(ArrayList<AlbumItem> albumItems, ArrayList<String> bannerUrls){
        // Clears any earlier banner so that repeated album loads do not stack banner views.
        bannerContainer.removeAllViews();
        defaultImageView.setVisibility(VISIBLE);
        bannerContainer.setVisibility(VISIBLE);
        // With no album photos, the user's portrait is added as the sole banner item and URL.
        if(albumItems == null || albumItems.size() == 0){
            //如果显示默认头像
            bannerUrls.add(mUserModel.portrait);
            albumItems.add(new AlbumItem(mUserModel.portrait, 1));
        }

        AlbumBannerView albumBannerView = new AlbumBannerView(getContext(), new AlbumBannerView.AlbumBannerListener() {
            @Override public void onItemClick(int figId) {

            }

            @Override public void onPageChanged(int itemsNum, int figId) {

            }
        });
        bannerContainer.addView(albumBannerView);
        // Trims the list in place to its first item, so the banner shows exactly one image; a
        // five-photo album yields only the first.
        AlbumItem first = albumItems.get(0);
        albumItems.clear();
        albumItems.add(first);
        albumBannerView.setAlbumBannerModels(albumItems);
    }

    /**
     * Sends each share result code to a handler for that outcome; any code other than the three
     * listed is ignored.
     */
    public ShareHelper.ShareCallback shareListener = new ShareHelper.ShareCallback() {
        @Override
        public void onShareResult(ShareTarget shareTarget, int i, Throwable throwable) {
            // 200: success, 201: cancelled, 202: failed
            switch (i) {
                case 200:
                    handleSuccess(shareTarget, i);
                    break;
                case 201:
                    handleCancel(shareTarget);
                    break;
                case 202:
                    handleError(shareTarget, i, throwable);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onShareStart(ShareTarget shareTarget) {
        }

        @Override
        public void onShareData(ShareTarget shareTarget, String s) {
        }

        // QZONE and QQ each post under their own code with a text message. Both WEIXIN targets
        // share one code and post no message.
        public final void handleSuccess(ShareTarget shareTarget, int code) {
            if (shareTarget == ShareTarget.QZONE) {
                MessageDispatcher.getInstance().post(50003, 1, 0, "分享成功");
            } else if (shareTarget == ShareTarget.QQ) {
                MessageDispatcher.getInstance().post(50002, 1, 0, "分享成功");
            } else if (shareTarget == ShareTarget.WEIXIN) {
                MessageDispatcher.getInstance().post(50000, 5, 0, null);
            } else if (shareTarget == ShareTarget.WEIXIN_MONMENT) {
                MessageDispatcher.getInstance().post(50000, 5, 0, null);
            }
        }

        // Each of the four targets posts the same cancel status with a user-cancelled message;
        // both WEIXIN targets share one code.
        public final void handleCancel(ShareTarget shareTarget) {
            if (shareTarget == ShareTarget.QZONE) {
                MessageDispatcher.getInstance().post(50003, 2, 0, "用户取消分享");
            } else if (shareTarget == ShareTarget.QQ) {
                MessageDispatcher.getInstance().post(50002, 2, 0, "用户取消分享");
            } else if (shareTarget == ShareTarget.WEIXIN) {
                MessageDispatcher.getInstance().post(50000, 2, 0, "用户取消分享");
            } else if (shareTarget == ShareTarget.WEIXIN_MONMENT) {
                MessageDispatcher.getInstance().post(50000, 2, 0, "用户取消分享");
            }
        }

        // Posts the error status with the throwable's text; for the WEIXIN targets a fixed label
        // is prefixed to it.
        public final void handleError(ShareTarget shareTarget, int i, Throwable throwable) {
            if (shareTarget == ShareTarget.QZONE) {
                MessageDispatcher.getInstance().post(50003, 4, 0, throwable.toString());
            } else if (shareTarget == ShareTarget.QQ) {
                MessageDispatcher.getInstance().post(50002, 4, 0, throwable.toString());
            } else if (shareTarget == ShareTarget.WEIXIN) {
                MessageDispatcher.getInstance().post(50000, 4, 0, "发生异常:"+throwable.toString());
            } else if (shareTarget == ShareTarget.WEIXIN_MONMENT) {
                MessageDispatcher.getInstance().post(50000, 4, 0, "发生异常:"+throwable.toString());
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Runs before the id check, so the first click on any row captures the poster.
        ensurePosterBitmap();
        // Each row sends the same cached bitmap through the global share client; only the share
        // target differs.
        switch (v.getId()) {
            case R.id.ll_wechat: // 微信好友
                ShareLauncher.shareToWechat((Activity) getContext(),
                        shareListener,
                        ShareClients.getGlobalShareClient(),
                        posterBitmap);
                break;

            case R.id.ll_wechat_qun: // 朋友圈
                ShareLauncher.shareToMoments((Activity) getContext(),
                                             shareListener,
                                             ShareClients.getGlobalShareClient(),
                                             posterBitmap);
                break;

            case R.id.ll_qq: // QQ好友
                ShareLauncher.shareToQq((Activity)getContext(), shareListener,ShareClients.getGlobalShareClient(), posterBitmap);
                break;

            case R.id.ll_qq_zone: // QQ空间
                ShareLauncher.shareToQzone((Activity)  getContext(), shareListener,ShareClients.getGlobalShareClient(), posterBitmap);
                break;

            default:
                break;
        }
    }


    @Override
    public void setUserHomeTextByRelation(boolean isInBlacklist) {
    }

    @Override
    public void onSuperAdminChanged(boolean isSuperAdmin) {
    }

}
