/*
 * Header for the signed-in profile screen: it inflates its layout into itself, binds the child
 * views, and bindData fills them from a UserInfoModel while the user id always comes from
 * UserManager. An animated avatar frame is loaded from a cached zip named by the frame id or
 * downloaded into that file, parsed into a Lottie composition on the main handler and played;
 * onFragmentVisibleChanged later pauses or replays it. Taps open the verification web page, open
 * the personal info screen, or copy the user id to the clipboard.
 */
package com.pelvonia.amino.star.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.pelvonia.amino.base.HttpHost;
import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.mine.viewmodel.MineViewModel;
import com.pelvonia.amino.star.data.remote.down.DownFileUtils;
import com.pelvonia.amino.star.model.PhotoFrameBean;
import com.pelvonia.amino.star.utils.FileUtils;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipInputStream;

/**
 * <pre>
 *    desc   : 我的界面，已登陆状态头部
 * </pre>
 */
public class MineLoginedHeadView extends RelativeLayout {

    private static final String TAG = "MineLoginedHeadView";

    // 自定义头像框
    @BindView(R.id.lottie_avatar_personal_diy)
    LottieAnimationView lottieAvatarPersonalDiy;

    //勋章成就
    @BindView(R.id.bv_personal_info_large)
    BadgesViewLarge bvPersonalInfoLarge;

    //登录后顶部背景
    @BindView(R.id.iv_head_bg)
    ImageView icMineBg;

    //用户头像
    @BindView(R.id.iv_user_avatar)
    ImageView ivUserAvatar;

    //用户昵称
    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    //用户签名
    @BindView(R.id.tv_top_sign)
    TextView tvUserSign;

    //性别标签
    @BindView(R.id.sex_view)
    SexTagLargeView sexView;

    @BindView(R.id.tv_verify_info)
    TextView tvVerifyInfo;

    @BindView(R.id.tv_city)
    TextView tvCity;

    //头像认证
    @BindView(R.id.iv_avatar_verify)
    ImageView ivAvatarVerify;

    @BindView(R.id.view_mengceng_bg)
    View viewMengcengBg;

    @BindView((R.id.tv_top_uid))
    TextView tvTopUid;

    @BindView(R.id.tv_top_uid_copy)
    TextView tvTopUidCopy;

    private MineViewModel mMineViewModel;

    public MineLoginedHeadView(Context context) {
        this(context, null);
    }

    public MineLoginedHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineLoginedHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_mine_top_logined, this);
        // Binding after inflate lets ButterKnife find the child views that inflate has just added
        // to this layout.
        ButterKnife.bind(this);
    }

    public void setupSubscribes(MineViewModel viewModel) {
        mMineViewModel = viewModel;
    }

    public void bindData(UserInfoModel userInfo) {
        // A null model returns early and leaves whatever an earlier call showed.
        if (userInfo == null) {
            return;
        }

        tvUserName.setText(userInfo.getNickname());
        // The id shown and later copied comes from UserManager, not from userInfo.
        tvTopUid.setText("Star号：" + UserManager.ins().getUid());

        if (TextUtils.isEmpty(userInfo.getSignature())) {
            tvUserSign.setText("这个人很懒，没有太多说明");
        } else {
            tvUserSign.setText(userInfo.getSignature());
        }

        //性别年龄标签
        sexView.setSexType(userInfo.getGender(), userInfo.getAge(), false);

        //头像未设置不显示任何
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            // With an empty avatar the badge view is not updated here, so it keeps any earlier
            // badges.
            bvPersonalInfoLarge.setBadges(userInfo.getBadges());
        }

        //背景图判断系统图和自定义
        if (userInfo.isSetBgImg == 0) {
            viewMengcengBg.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(viewMengcengBg, GONE);
        } else {
            viewMengcengBg.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(viewMengcengBg, VISIBLE);
            ImageUtils.loadPersonalPageBg(icMineBg, userInfo.getBg_image());
        }

        // getWidth is 0 until the view has been laid out, so a call made before layout passes 0 as
        // the size.
        ImageUtils.loadUserAvatar(ivUserAvatar, userInfo.getAvatar(), ivUserAvatar.getWidth(), userInfo.avatarBgColor);
        
        if (userInfo.photoFrame == null) {
            // cancelAnimation stops a frame animation left from an earlier bind before the view is
            // hidden.
            lottieAvatarPersonalDiy.cancelAnimation();
            lottieAvatarPersonalDiy.setVisibility(GONE);
        } else {
            lottieAvatarPersonalDiy.setVisibility(VISIBLE);
            // The frame is sized from a 73 dp avatar width, converted to pixels by dip2px.
            initLottieAvatar(userInfo.photoFrame, DisplayUtil.dip2px(getContext(), 73f));
        }

        // Only an isVerify of exactly 1 shows the verify icon and the verification text.
        if (userInfo.isVerify == 1) {
            ivAvatarVerify.setVisibility(VISIBLE);
            tvVerifyInfo.setVisibility(VISIBLE);
            tvVerifyInfo.setText(String.valueOf(userInfo.verifyInfo));
        } else {
            tvVerifyInfo.setVisibility(GONE);
            ivAvatarVerify.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(userInfo.city)) {
            tvCity.setVisibility(GONE);
        } else {
            tvCity.setVisibility(VISIBLE);
            tvCity.setText(userInfo.city);
        }
    }

    @OnClick(R.id.tv_verify_info)
    public void onClickVerifyInfo() {
        WebKitParam param = new WebKitParam();
        param.setTitle("V认证说明");
        param.setUrl(HttpHost.H5_VERIFY);
        WebActivity.openLink(getContext(), param, false, false, false, 0);
    }

    @OnClick(R.id.iv_user_avatar)
    public void onClickPersonalInfo() {
        // Opens the info screen for the signed-in user id, regardless of which model was last
        // bound.
        PersonalInfoActivity.start(getContext(), UserManager.ins().getUid());
    }

    @OnClick({R.id.tv_top_uid, R.id.tv_top_uid_copy})
    public void onClickUid() {
        // The clip label is empty; only the user id text is copied.
        ClipData clipData = ClipData.newPlainText("", String.valueOf(UserManager.ins().getUid()));
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The toast appears only when the clipboard service was found.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clipData);
            HqToastUtils.showToast("复制Star号成功");
        }
    }

    public void onFragmentVisibleChanged(boolean visible) {
        // Acts only while the frame is shown; replay also needs a composition, which exists only
        // after showAvataBg has parsed the zip.
        if (lottieAvatarPersonalDiy != null && lottieAvatarPersonalDiy.getVisibility() == VISIBLE) {
            if (visible) {
                if (lottieAvatarPersonalDiy.getComposition() != null) {
                    lottieAvatarPersonalDiy.playAnimation();
                }
            } else {
                lottieAvatarPersonalDiy.cancelAnimation();
            }
        }
    }

    private void initLottieAvatar(PhotoFrameBean photoFrameBean, int imageWidth) {
        // An empty link is handled like a missing frame: animation stopped and view hidden.
        if (!TextUtils.isEmpty(photoFrameBean.link)) {

            final String url = photoFrameBean.link;
            final String id = photoFrameBean.id;
            lottieAvatarPersonalDiy.setVisibility(VISIBLE);

            // The frame is a square whose side is the avatar width plus 20 dp, both converted to
            // pixels by dip2px.
            int size = imageWidth + DisplayUtil.dip2px(getContext(), 20f);
            lottieAvatarPersonalDiy.getLayoutParams().width = size;
            lottieAvatarPersonalDiy.getLayoutParams().height = size;
            lottieAvatarPersonalDiy.setRenderMode(RenderMode.HARDWARE);

            // Frames are cached per id; a file that already exists with non-zero length is reused,
            // while a zero-length file counts as missing and is fetched again.
            File file = FileUtils.getAvataBgFile(id + ".zip");
            if (file.exists() && file.length() > 0) {
                showAvataBg(file.getPath());
            } else {
                // On success the callback's value is used as the path of the saved zip; failures
                // are only logged and no composition is set.
                DownFileUtils.downloadFile(url, file, new DownFileUtils.DownloadFileCallBack() {
                    @Override
                    public void onFailure(String value) {
                        if (!TextUtils.isEmpty(value))
                            Logger.d(TAG, value);
                    }

                    @Override
                    public void onProgress(float progress) {
                    }

                    @Override
                    public void onSuccess(String value) {
                        showAvataBg(value);
                    }
                });
            }
        } else {
            lottieAvatarPersonalDiy.cancelAnimation();
            lottieAvatarPersonalDiy.setVisibility(GONE);
        }
    }

    private void showAvataBg(final String filePath) {
        // Setup runs on the main handler, whichever thread called this method.
        ThreadPoolManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    FileInputStream fileInputStream = new FileInputStream(new File(filePath));
                    // fromZipStream reads the Lottie JSON and images from the zip and reports back
                    // asynchronously through the listeners below.
                    LottieTask<LottieComposition> task = LottieCompositionFactory.fromZipStream(new ZipInputStream(fileInputStream), null);
                    task.addListener(new LottieListener<LottieComposition>() {
                        @Override
                        public void onResult(LottieComposition lottieComposition) {
                            // A composition without images is logged and not shown.
                            if (lottieComposition.getImages() != null) {
                                Logger.d(TAG, String.valueOf(lottieComposition));
                                lottieAvatarPersonalDiy.setComposition(lottieComposition);
                                lottieAvatarPersonalDiy.playAnimation();
                            } else {
                                Logger.d(TAG, "---" + lottieComposition);
                            }
                        }
                    });
                    task.addFailureListener(new LottieListener<Throwable>() {
                        @Override
                        public void onResult(Throwable throwable) {
                            Logger.d(TAG, String.valueOf(throwable));
                        }
                    });
                } catch (Exception e) {
                    // Covers a missing or unreadable file; the error is printed and nothing is
                    // shown.
                    e.printStackTrace();
                }
            }
        });
    }
}
