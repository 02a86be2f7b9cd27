/*
 * Draws a circular user avatar with an optional online dot, red point and animated Lottie frame
 * inside one RelativeLayout. The constructor inflates the layout, reads border and online-dot
 * sizes from XML attributes and binds the child views. Callers then use one of the setAvatarUrl
 * overloads, which all funnel into the eight-argument version. That version sizes and loads the
 * avatar image and, when frameVisible is true, positions the online dot and red point and starts
 * initLottieAvatar. initLottieAvatar loads the frame animation from a cached zip or downloads it
 * first, and the result comes back through weakly held listeners that play it on this view.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.star.data.remote.down.DownFileUtils;
import com.pelvonia.amino.star.helper.LottieAvatarManager;
import com.pelvonia.amino.star.model.PhotoFrameBean;
import com.pelvonia.amino.star.utils.FileUtils;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.ixvivo.starstar.R;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 用户头像组件，支持在线状态、红点和 Lottie 头像框
 */
public class StarAvatarView extends RelativeLayout {

  private static final String TAG = "StarAvatarView";
  /**
   * Avatar edge in dp used when no size is given and the image has not been laid out yet; it is
   * converted to px once in the constructor as defaultImageSize.
   */
  public static final int DEFAULT_DP_SIZE = 40;
  @BindView(R.id.star_avatar)
  ImageView ivAvatar;
  @BindView(R.id.star_avatar_online)
  ImageView ivOnline;

  @BindView(R.id.lottie_avatar_diy)
  LottieAnimationView lottieAvatarDiy;
  @BindView(R.id.star_avatar_redpoint)
  ImageView starAvatarRedpoint;

  /**
   * Top and right offsets in dp for the online dot and red point, recomputed on each setAvatarUrl
   * call with frameVisible true.
   */
  private float paddingTop;
  private float paddingRight;
  private int borderColor; //头像包边颜色
  private int borderSize; //头像包边大小(px)
  private int defaultImageSize;
  private int onlineSize;
  /**
   * The sid passed to setAvatarUrl, which is handed to LottieAvatarManager together with the frame
   * file path.
   */
  private int avatarUid;
  private String imgUrl;
  /**
   * Last task returned by LottieAvatarManager; it is replaced on each showAvataBg run.
   */
  private LottieTask<LottieComposition> lottieCompositionLottieTask;
  /**
   * Frame edge in px, set by initLottieAvatar; setAvatarUrl and setAvatarDrawable use a local of
   * the same name for the avatar edge instead.
   */
  private int mSize;

  public StarAvatarView(Context context) {
    this(context, null);
  }

  public StarAvatarView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StarAvatarView(final Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.view_avatar, this);
    // Attributes are read by styleable index: 2 gives the online-dot size, 1 the border width and
    // 0 the border color, which falls back to a white color resource.
    TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.StarAvatarView);
    onlineSize = attrsArray.getDimensionPixelSize(2, 0);
    borderSize = attrsArray.getDimensionPixelSize(1, 0);
    borderColor = attrsArray.getColor(0,
        context.getResources().getColor(com.webank.mbank.ocr.R.color.white));
    attrsArray.recycle();

    // Binding must follow inflate, because it looks up the child views inside the layout just
    // added.
    ButterKnife.bind(this);

    // An XML online size replaces the dot's layout with a square of that size pinned right with
    // 1dp top and right margins; a later setAvatarUrl call with frameVisible overrides it.
    if (onlineSize > 0) {
      RelativeLayout.LayoutParams onlinePrams = new RelativeLayout.LayoutParams(onlineSize,
          onlineSize);
      onlinePrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      onlinePrams.rightMargin = onlinePrams.topMargin = DisplayUtil.dip2px(context, 1);
      ivOnline.setLayoutParams(onlinePrams);
    }
    defaultImageSize = DisplayUtil.dip2px(context, DEFAULT_DP_SIZE);
  }

  public void setAvatarUrl(String avatarUrl, String uid) {
    setAvatarUrl(avatarUrl, 0, null, uid);
  }

  public void setAvatarUrl(String avatarUrl, PhotoFrameBean photoFrameBean) {
    setAvatarUrl(avatarUrl, 0, null, true, photoFrameBean, "");
  }

  public void setAvatarUrl(String avatarUrl, int dpSize, PhotoFrameBean photoFrameBean) {
    setAvatarUrl(avatarUrl, dpSize, null, true, photoFrameBean, "");
  }

  public void setAvatarUrl(String avatarUrl, int dpSize, String uid) {
    setAvatarUrl(avatarUrl, dpSize, null, uid);
  }

  public void setAvatarUrl(String avatarUrl, int dpSize, OnClickListener callback, String uid) {
    setAvatarUrl(avatarUrl, dpSize, callback, false, uid);
  }

  public void setAvatarUrl(String avatarUrl, int dpSize, OnClickListener callback,
                           boolean notifier, String uid) {
    setAvatarUrl(avatarUrl, dpSize, callback, notifier, null, uid);
  }

  /**
   * 设置用户头像
   *
   * @param avatarUrl
   * @param dpSize        dp for ivAvatar，==0 时使用默认或当前宽度
   * @param onClickCallBack
   * @param frameVisible  是否设置在线状态、红点位置和头像框
   * @param photoFrameBean
   */
  public void setAvatarUrl(String avatarUrl, int dpSize, OnClickListener onClickCallBack,
                           boolean frameVisible, PhotoFrameBean photoFrameBean, String uid) {
    setAvatarUrl(avatarUrl, dpSize, onClickCallBack, frameVisible, photoFrameBean, 0, uid);
  }

  public void setAvatarUrl(String avatarUrl, int dpSize, OnClickListener onClickCallBack,
                           boolean frameVisible, PhotoFrameBean photoFrameBean,
                           int dpFrameSize, String uid) {
    setAvatarUrl(avatarUrl, dpSize, onClickCallBack, frameVisible, photoFrameBean, dpFrameSize, 0, uid);
  }

  public void setAvatarUrl(String avatarUrl, int dpSize, OnClickListener onClickCallBack,
                           boolean frameVisible, PhotoFrameBean photoFrameBean,
                           int dpFrameSize, int sid, String uid) {

    // Stored for the later Lottie load; overloads without a sid argument pass 0.
    avatarUid = sid;

    int mSize = 0;
    if (dpSize == 0) {//dpSize 为 0 时不指定宽高，使用默认大小或控件当前宽度
      if (ivAvatar.getWidth() == 0) {
        mSize = defaultImageSize;
      } else {
        // Subtracting the start padding keeps the loaded image size to the content area when the
        // view already has a width.
        mSize = ivAvatar.getWidth() - ivAvatar.getPaddingStart();
      }
    } else {//设置宽高
      mSize = DisplayUtil.dip2px(getContext(), dpSize);
    }

    imgUrl = avatarUrl;

    // The image view is made square at mSize, and the same px size is passed to the loader
    // together with the XML border width and color.
    ivAvatar.getLayoutParams().width = mSize;
    ivAvatar.getLayoutParams().height = mSize;
    ImageUtils.loadUserAvatar(ivAvatar, imgUrl, mSize, borderSize,
        borderColor, uid);

    // A null listener leaves any listener set by an earlier call on the image in place.
    if (onClickCallBack != null) {
      ivAvatar.setOnClickListener(onClickCallBack);
    }

    if (frameVisible) {

      // Extra offset in dp beyond a 41dp reference avatar, halved; with dpSize 0 the px size is
      // turned back into dp. Example: dpSize 50 gives (50 - 41) * 0.5 = 4.5, so with a frame id
      // both offsets become 18.5dp.
      double addPadding = ((dpSize != 0 ? dpSize
          : mSize / getResources().getDisplayMetrics().density) - 41) * 0.5;

      // Without a frame id the dot sits flush with the top and is only pushed in from the right;
      // for example, dpSize 50 gives top 0 and right 18.5dp.
      if (photoFrameBean != null && !TextUtils.isEmpty(photoFrameBean.id)) {
        paddingTop = (float) addPadding + 14f;
        paddingRight = (float) addPadding + 14f;
      } else {
        paddingTop = 0;
        paddingRight = (float) addPadding + 14f;
      }

      RelativeLayout.LayoutParams onlinePrams = new RelativeLayout.LayoutParams
          (DisplayUtil.dip2px(getContext(), 9), DisplayUtil.dip2px(getContext(), 9));

      onlinePrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

      // Sizes up to 30dp, dpSize 0 included, get a 7dp dot with 2dp more on each margin; larger
      // sizes get 9dp. Example: dpSize 30 gives (30 - 41) * 0.5 + 14 = 8.5, so a right margin of
      // 10.5dp.
      if (dpSize <= 30) {
        onlinePrams.width = DisplayUtil.dip2px(getContext(), 7);
        onlinePrams.height = DisplayUtil.dip2px(getContext(), 7);
        onlinePrams.rightMargin = DisplayUtil.dip2px(getContext(), paddingRight + 2);
        onlinePrams.topMargin = DisplayUtil.dip2px(getContext(), paddingTop + 2);
      } else {
        onlinePrams.rightMargin = DisplayUtil.dip2px(getContext(), paddingRight);
        onlinePrams.topMargin = DisplayUtil.dip2px(getContext(), paddingTop);
        onlinePrams.width = DisplayUtil.dip2px(getContext(), 9);
        onlinePrams.height = DisplayUtil.dip2px(getContext(), 9);
      }

      ivOnline.setLayoutParams(onlinePrams);
      // The red point shares the same params object as the online dot, so both take the same spot
      // and size.
      starAvatarRedpoint.setLayoutParams(onlinePrams);
      // Passes the avatar edge in px; initLottieAvatar adds 30dp to it when dpFrameSize is 0.
      initLottieAvatar(photoFrameBean, mSize, dpFrameSize);
    }

  }

  // 设置头像上的在线状态，是否是在线状态
  public void setOnlineStatus(boolean isOnline) {
    ivOnline.setVisibility(isOnline ? VISIBLE : GONE);
  }

  /**
   * 设置头像组件里面的背景
   *
   * @param bg
   */
  public void setBackground(int bg) {

    // Shows a drawable resource in place of the loaded avatar and puts a white circle shape behind
    // it; the frame animation is not touched.
    ivAvatar.setImageResource(bg);
    ivAvatar.setBackground(getResources().getDrawable(R.drawable.shape_circle_white));
  }

  /**
   * Stops and hides the frame animation, shows the given drawable and hides both the online dot
   * and the red point.
   */
  public void reset(int drawableId) {
    if (lottieAvatarDiy != null) {
      lottieAvatarDiy.cancelAnimation();
      lottieAvatarDiy.setVisibility(GONE);
    }
    ivAvatar.setImageResource(drawableId);
    ivOnline.setVisibility(GONE);
    starAvatarRedpoint.setVisibility(GONE);
  }

  public void hideRedPoint(boolean hidePoint) {
    if (hidePoint) {
      starAvatarRedpoint.setVisibility(GONE);
    } else {
      starAvatarRedpoint.setVisibility(VISIBLE);
    }
  }

  /**
   * 展示drawable头像组件
   *
   * @param dpSize
   * @param drawableId
   */
  public void setAvatarDrawable(int dpSize, int drawableId) {

    // Same size rule as setAvatarUrl, but with no border loader, click listener or frame handling.
    int mSize = 0;
    if (dpSize == 0) {//dpSize 为 0 时不指定宽高，使用默认大小或控件当前宽度
      if (ivAvatar.getWidth() == 0) {
        mSize = defaultImageSize;
      } else {
        mSize = ivAvatar.getWidth() - ivAvatar.getPaddingStart();
      }
    } else {//设置宽高
      mSize = DisplayUtil.dip2px(getContext(), dpSize);
    }
    ivAvatar.getLayoutParams().width = mSize;
    ivAvatar.getLayoutParams().height = mSize;
    ivAvatar.setImageDrawable(getResources().getDrawable(drawableId));
  }

  /**
   * @param photoFrameBean
   * @param dpSize         展示头像的宽高(px)
   * @param dpFrameSize    展示头像框的宽高(dp)，为 0 时比头像大 30dp
   */
  private void initLottieAvatar(PhotoFrameBean photoFrameBean, int dpSize, int dpFrameSize) {
    // Stopping first means an earlier frame stops playing even when photoFrameBean is null; that
    // early return leaves the frame view's visibility as it was.
    lottieAvatarDiy.cancelAnimation();

    if (photoFrameBean == null) {
      return;
    }

    if (!TextUtils.isEmpty(photoFrameBean.link)) {
      String lottieUrl = photoFrameBean.link;
      String lotieId = photoFrameBean.id;
      lottieAvatarDiy.setVisibility(VISIBLE);
      // Example: a 40dp avatar with dpFrameSize 0 gives a 70dp frame; a nonzero dpFrameSize is
      // used as the frame edge directly.
      if (dpFrameSize == 0) {
        mSize = dpSize + DisplayUtil.dip2px(getContext(), 30);
      } else {
        mSize = DisplayUtil.dip2px(getContext(), dpFrameSize);
      }
      lottieAvatarDiy.getLayoutParams().width = mSize;
      lottieAvatarDiy.getLayoutParams().height = mSize;
      lottieAvatarDiy.setRenderMode(RenderMode.HARDWARE);
      // The zip is cached under the frame id, so the same id reuses the file; an existing file of
      // length 0 counts as missing and is downloaded again.
      File lottieFile = FileUtils.getAvataBgFile(lotieId + ".zip");

      if (lottieFile.exists() && lottieFile.length() > 0) {
        showAvataBg(lottieFile.getPath());
      } else {
        // Download failures are only logged: the frame view stays visible, but nothing is played
        // in it.
        DownFileUtils.downloadFile(lottieUrl, lottieFile, new DownFileUtils.DownloadFileCallBack() {
          @Override
          public void onProgress(float process) {

          }

          @Override
          public void onSuccess(String avatarPath) {
            showAvataBg(avatarPath);
          }

          @Override
          public void onFailure(String e) {
            if (!TextUtils.isEmpty(e)) {
              Logger.d(TAG, e);
            }
          }
        });
      }
    } else {
      lottieAvatarDiy.setVisibility(GONE);
    }
  }

  /**
   * Posting to the main handler runs the Lottie load and the listener registration on the main
   * thread, whichever thread calls this, such as the download callback. Any exception from the
   * load is printed and no listener is added.
   */
  private void showAvataBg(final String path) {
    ThreadPoolManager.getMainHandler().post(() -> {
      try {
        lottieCompositionLottieTask = LottieAvatarManager.getInstance().getLottieAvatar(path, avatarUid);
        lottieCompositionLottieTask.addListener(new SuccessListener(StarAvatarView.this));
        lottieCompositionLottieTask.addFailureListener(new FailListener(StarAvatarView.this));
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
  }

  /**
   * Holds the view weakly so a pending Lottie task does not keep the avatar view reachable;
   * results that arrive after the view is collected are dropped.
   */
  private static class SuccessListener implements LottieListener<LottieComposition> {

    private WeakReference<StarAvatarView> starAvatar = null;

    public SuccessListener(StarAvatarView starAvatar) {
      this.starAvatar = new WeakReference<StarAvatarView>(starAvatar);
    }

    @Override
    public void onResult(LottieComposition composition) {
      if (starAvatar == null || starAvatar.get() == null) {
        return;
      }

      // Plays only a composition that has at least one image; otherwise the stored avatar
      // animation data is cleared instead.
      if (composition.getImages() != null && composition.getImages().size() > 0) {
        starAvatar.get().lottieAvatarDiy.setComposition(composition);
        starAvatar.get().lottieAvatarDiy.playAnimation();
      } else {
        StarPrefUtil.setAvatarAnimationData("");
      }
    }
  }

  private static class FailListener implements LottieListener<Throwable> {

    private WeakReference<StarAvatarView> starAvatar = null;

    public FailListener(StarAvatarView starAvatar) {
      this.starAvatar = new WeakReference<StarAvatarView>(starAvatar);
    }

    @Override
    public void onResult(Throwable e) {
      // Any load failure clears the stored avatar animation data and logs the error.
      StarPrefUtil.setAvatarAnimationData("");
      Logger.d(TAG, String.valueOf(e));
    }
  }
}
