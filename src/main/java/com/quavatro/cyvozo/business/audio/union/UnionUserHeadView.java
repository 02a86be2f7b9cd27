/*
 * Renders one audio-room seat's avatar: a round head image with an animated SVGA frame, a static
 * frame image or a plain background, plus breath-light, mute, offline, mic-leave, link-position
 * and emoji overlays. afterInflate caches the child views that every other method reads, so it
 * must run before any bind, size or reset call. applySeatLayout stores seatType and turns a size
 * preset into pixel sizes on each child; bindUserHead and its two wrappers then pick the frame,
 * and resetView empties the seat for reuse. svgaId, frameUrl and framePluginKey are shared between
 * binding and svgaCallback, which finishes dynamic frames that were not yet cached at bind time.
 */
package com.quavatro.cyvozo.business.audio.union;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.common.widget.CustomBaseViewFrameLayout;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.render.EmojiEntity;
import com.quavatro.cyvozo.user.privilege.HeadFramePluginHelper;
import com.quavatro.cyvozo.view.EmojiShowView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.fresco.util.PicLoadUtils;
import app.util2.DensityUtils;
import app.base.AppContext;
import app.player.svga.SVGAParser2;
import ui.geometry.VirtualBoxUtil;

public class UnionUserHeadView
  extends CustomBaseViewFrameLayout
{
  /**
   * Pixel sizes start at the preset 1 values set in the constructor, are rewritten by
   * setSeatViewSize and are copied onto the child views by applySeatLayout.
   */
  public int avatarSize;

  /**
   * Stays 0 until preset 2 to 5 sets it; presets 0 and 1 leave the last value, so switching from
   * preset 3 to 1 keeps the preset 3 background size.
   */
  public int bgSize = 0;

  public ImageView bossSeatImage;

  public  int breathSize;

  public UnionLinkUserHeadBreathLightView breathLightView;

  public Context context;

  public SVGAImageView frameDyView;

  public SimpleDraweeView frameView;

  /**
   * Not set by the constructor, so it is 0 until setSeatViewSize runs with a known preset.
   */
  public int frameSize;

  public String frameUrl;

  public View headBgView;

  public SimpleDraweeView headView;

  /**
   * Only the value 1 selects the first pair of images in updateLinkPositionImage; any other value
   * uses the second pair.
   */
  public int linkSeat = 0; // 连麦位置

  public ImageView positionImage;//连麦位置

  public int rootSize;

  public  int flowerSize;

  public TextView micLeaveText;

  public ImageView micLeaveIcon;

  public View micLeaveLayout;

  public ImageView muteImage;

  public TextView offlineText;

  public ImageView flowerImage;

  public String framePluginKey;

  public EmojiShowView emojiView;

  /**
   * Set by applySeatLayout. 8 swaps several drawables and shows bossSeatImage, and 0 marks the
   * seat as host for the breath light.
   */
  public int seatType = 0;

  public SVGAParser2.SvgaLoadCallback svgaCallback;

  /**
   * Key of the dynamic frame asked for by the last bind, or null when none is wanted; svgaCallback
   * drops events for any other key, so a stale load cannot replace a newer frame.
   */
  public String svgaId;

  public View rootView;

  public UnionUserHeadView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The callback is registered with the shared SVGAParser2.INSTANCE rather than tied to one
    // request, so each event is matched to this view by comparing cacheKey with svgaId.
    svgaCallback = new SVGAParser2.SvgaLoadCallback() {
      @Override
      public void onLoaded(String cacheKey) {
        if (!cacheKey.equals(UnionUserHeadView.this.svgaId)) {
          return;
        }
        // After a successful load the entity is read back from the parser cache by svgaId and
        // merged with framePluginKey, the same step bindUserHead takes on a cache hit.
        SVGAVideoEntity svgaVideoEntity = SVGAParser2.INSTANCE.getCachedEntity(UnionUserHeadView.this.svgaId);
        if ((frameDyView != null) && (svgaVideoEntity != null)) {
          HeadFramePluginHelper.INSTANCE.mergeHeadFramePlugin(frameDyView, svgaVideoEntity, framePluginKey);
        }
      }

      @Override
      public void onFailed(String cacheKey) {
        // Only a failure of the current svgaId falls back to the static frame this view holds.
        if (!cacheKey.equals(UnionUserHeadView.this.svgaId)) {
          return;
        }
        if ((frameView != null) && (!TextUtils.isEmpty(UnionUserHeadView.this.frameUrl))) {
          frameView.setVisibility(View.VISIBLE);
          PicLoadUtils.loadPic(UnionUserHeadView.this.frameUrl, frameView);
        }
        IKLog.e("UnionUserHeadView, 加载播放svga动画失败！");
      }
    };
    this.context = context;
    avatarSize = DensityUtils.dpToPx(context, 55.0F);
    breathSize = DensityUtils.dpToPx(this.context, 60.0F);
    rootSize = DensityUtils.dpToPx(this.context, 75.0F);
    flowerSize = DensityUtils.dpToPx(this.context, 25.0F);
  }

  /**
   * isMute true shows muteImage and hides offlineText, false the reverse. seatStyle only matters
   * when no frame is given. Both frame views are hidden first, so only the branch chosen below
   * makes one visible.
   */
  public final void bindUserHead(String imageUrl, String frameUrl, String svgaId, String framePluginKey, int seatStyle, boolean isMute, int seatType) {
    this.offlineText.setVisibility(isMute ? View.GONE : View.VISIBLE);
    this.muteImage.setVisibility(isMute ? View.VISIBLE : View.GONE);
    this.frameView.setVisibility(View.GONE);
    this.frameDyView.setVisibility(View.GONE);
    this.breathLightView.setVisibility(View.VISIBLE);
    this.headView.setVisibility(View.VISIBLE);
    PicLoadUtils.showImage(imageUrl, this.headView, R.drawable.a18);

    // Round-as-circle takes precedence over the corner radius, so the avatar is drawn as a circle.
    RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
    roundingParams.setRoundAsCircle(true);
    headView.getHierarchy().setRoundingParams(roundingParams);

    // 优先展示svga头像动态框
    if (!TextUtils.isEmpty(svgaId) && !VirtualBoxUtil.getInstance().isVirtualBox()) {
      // Reached only with a non-empty svgaId when VirtualBoxUtil does not report isVirtualBox;
      // otherwise the static frame or background is used. frameUrl is kept so onFailed can fall
      // back to it.
      this.frameDyView.setVisibility(View.VISIBLE);
      this.frameUrl = frameUrl;
      this.svgaId = svgaId;
      this.framePluginKey = framePluginKey;
      // A non-null entity is applied at once; a null result leaves the frame to svgaCallback,
      // which acts when a load reports this svgaId.
      SVGAVideoEntity videoEntity = SVGAParser2.INSTANCE.loadEntity(AppContext.getContext(), svgaId);
      if (videoEntity != null) {
        HeadFramePluginHelper.INSTANCE.mergeHeadFramePlugin(this.frameDyView, videoEntity, framePluginKey);
      }
    } else {
      // 不播放svga框
      if (!TextUtils.isEmpty(frameUrl)) {
        // 加载静态边框
        if (this.svgaId != null) {
          this.frameUrl = null;
        }
        this.svgaId = null;
        this.framePluginKey = null;
        this.frameView.setVisibility(View.VISIBLE);
        // frameUrl records the last static frame requested, so an unchanged URL is not loaded
        // again. resetView, and a dynamic frame shown before (above), clear it so the next bind
        // reloads.
        if (!TextUtils.equals(this.frameUrl, frameUrl)) {
          this.frameUrl = frameUrl;
          PicLoadUtils.loadPic(frameUrl, this.frameView);
        }
      } else {
        // No frame of either kind: all frame state is cleared so later callbacks and URL checks
        // start fresh, and the seat background is chosen instead.
        this.svgaId = null;
        this.frameUrl = null;
        this.framePluginKey = null;
        setHeadBackground(seatType, seatStyle);
      }
    }
    // Hidden after every bind, even for seatType 8, while resetView and applySeatLayout show it
    // for that type.
    this.bossSeatImage.setVisibility(View.GONE);
  }

  /**
   * Only typeId 2 looks at headBg (1 picks one drawable, anything else a second); all other types
   * share a third. Only the drawable changes, not headBgView's visibility.
   */
  public void setHeadBackground(int typeId, int headBg) {
    if (typeId != 2) {
      this.headBgView.setBackgroundResource(R.drawable.ib);
    } else if (headBg == 1) {
      this.headBgView.setBackgroundResource(R.drawable.id);
    } else {
      this.headBgView.setBackgroundResource(R.drawable.ic);
    }
  }

  public void setBreathLightLevel(int level) {
    breathLightView.show(level);
  }

  /**
   * Ignored until afterInflate has found emojiView.
   */
  public void showEmoji(EmojiEntity render) {
    if (this.emojiView != null) {
      emojiView.enqueue(render);
    }
  }

  @Override
  public void afterInflate() {
    this.headView = (SimpleDraweeView) findViewById(R.id.head_view);
    this.positionImage = (ImageView) findViewById(R.id.linkUserPositionImage);
    // Runs as soon as positionImage is found, using whatever linkSeat and seatType hold at that
    // moment (0 and 0 unless set earlier).
    updateLinkPositionImage();
    this.breathLightView = (UnionLinkUserHeadBreathLightView) findViewById(R.id.breath_light_view);
    this.muteImage = (ImageView) findViewById(R.id.head_view_mute);
    this.offlineText = (TextView) findViewById(R.id.head_view_offline);
    this.rootView = findViewById(R.id.rl_root);
    this.flowerImage = (ImageView) findViewById(R.id.make_friend_link_flower);
    this.frameView = findViewById(R.id.head_view_frame);
    this.frameDyView = findViewById(R.id.head_view_frame_dy);
    this.headBgView = findViewById(R.id.user_header_bg);
    this.emojiView = (EmojiShowView) findViewById(R.id.emoji_render);
    // Taps on the emoji overlay are forwarded as a click on this whole view, so the seat's own
    // click listener still fires.
    this.emojiView.setOnClickListener(UnionUserHeadView.this::onEmojiClicked);
    this.emojiView.setVisibility(View.GONE);
    this.micLeaveLayout = findViewById(R.id.mattMicLeave);
    this.micLeaveIcon = (ImageView) findViewById(R.id.iconMicLeave);
    this.micLeaveText = (TextView) findViewById(R.id.txtMicLeave);
    this.bossSeatImage = (ImageView) findViewById(R.id.ivBossSeatText);
  }

  private void onEmojiClicked(View unused) {
    performClick();
  }

  @Override
  public int getLayoutId() {
    return R.layout.k1;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registered only while attached; a load that finishes while detached is missed, and the next
    // bind's loadEntity call can pick up the cached entity.
    SVGAParser2.INSTANCE.addCallback(this.svgaCallback);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    SVGAParser2.INSTANCE.removeCallback(this.svgaCallback);
  }

  public void resetView() {
    this.headView.setVisibility(View.GONE);
    this.frameView.setVisibility(View.GONE);
    this.frameDyView.setVisibility(View.GONE);
    this.frameDyView.stopAnimation();
    this.frameDyView.clear();
    this.breathLightView.reset();
    this.breathLightView.setVisibility(View.GONE);
    this.muteImage.setVisibility(View.GONE);
    this.headBgView.setVisibility(View.GONE);
    // With svgaId cleared, any load still in flight is ignored by svgaCallback; with frameUrl
    // cleared, the next static-frame bind reloads the image.
    this.svgaId = null;
    this.frameUrl = null;
    this.framePluginKey = null;
    this.emojiView.setVisibility(View.GONE);
    this.emojiView.release();
    // A reset seat of type 8 keeps bossSeatImage showing.
    if (this.seatType == 8) {
      this.bossSeatImage.setVisibility(View.VISIBLE);
    } else {
      this.bossSeatImage.setVisibility(View.GONE);
    }
    setMicLeaveState(0);
  }

  /**
   * 是否连麦状态
   */
  public void setLinkSeat(int linkSeat) {
    // Redraws only when linkSeat changes, except that seatType 8 always redraws; does nothing
    // before afterInflate has found positionImage.
    if (this.positionImage != null && (this.linkSeat != linkSeat || seatType == 8)) {
      this.linkSeat = linkSeat;
      updateLinkPositionImage();
    }
  }

  /**
   * 1：离开
   *
   */
  public void setMicLeaveState(int status) {
    // Only status 1 shows the three mic-leave views; any other value, such as the 0 resetView
    // passes, hides them.
    this.micLeaveText.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    this.micLeaveIcon.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    this.micLeaveLayout.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
  }

  public void setMuteState(boolean isMute) {
    this.muteImage.setVisibility(View.VISIBLE);
    // Here true hides muteImage, the breath light and the background, and false shows muteImage
    // with the seat-8 or default icon plus the background; bindUserHead maps isMute the other way
    // for muteImage.
    if (isMute) {
      this.muteImage.setVisibility(View.GONE);
      if (this.breathLightView.isVisibleState()) {
        this.breathLightView.hide();
      }
      this.headBgView.setVisibility(View.GONE);
    } else {
      this.muteImage.setImageResource(seatType == 8 ? R.drawable.a9h : R.drawable.ab5);
      this.headBgView.setVisibility(View.VISIBLE);
    }
  }

  public void setSeatViewSize(int size) {
    // Each preset maps fixed dp values to pixels for the current density, for example preset 2
    // gives avatar 48, breath 52.8, root 62.4 and frame 67.2 dp. A value outside 0 to 5 changes
    // nothing.
    switch (size) {
      case 1:
        this.avatarSize = DensityUtils.dpToPx(context, 55);
        this.breathSize = DensityUtils.dpToPx(context, 60);
        this.rootSize = DensityUtils.dpToPx(context, 75);
        this.flowerSize = DensityUtils.dpToPx(context, 25);
        this.frameSize = DensityUtils.dpToPx(context, 70);
        break;
      case 2:
        this.avatarSize = DensityUtils.dpToPx(context, 48);
        this.breathSize = DensityUtils.dpToPx(context, 52.8f);
        this.rootSize = DensityUtils.dpToPx(context, 62.4f);
        this.flowerSize = DensityUtils.dpToPx(context, 24);
        this.frameSize = DensityUtils.dpToPx(context, 67.2f);
        this.bgSize = DensityUtils.dpToPx(context, 52);
        break;
      case 3:
        this.avatarSize = DensityUtils.dpToPx(context, 35);
        this.breathSize = DensityUtils.dpToPx(context, 38.5f);
        this.rootSize = DensityUtils.dpToPx(context, 45.5f);
        this.flowerSize = DensityUtils.dpToPx(context, 17.5f);
        this.frameSize = DensityUtils.dpToPx(context, 49f);
        this.bgSize = DensityUtils.dpToPx(context, 38.0f);
        break;
      case 4:
        this.avatarSize = DensityUtils.dpToPx(context, 27.5f);
        this.breathSize = DensityUtils.dpToPx(context, 30.0f);
        this.rootSize = DensityUtils.dpToPx(context, 37.5f);
        this.flowerSize = DensityUtils.dpToPx(context, 12.5f);
        this.frameSize = DensityUtils.dpToPx(context, 38.5f);
        this.bgSize = DensityUtils.dpToPx(context, 29.5f);
        break;
      case 5:
        this.avatarSize = DensityUtils.dpToPx(context, 75);
        this.breathSize = DensityUtils.dpToPx(context, 81);
        this.rootSize = DensityUtils.dpToPx(context, 102);
        this.flowerSize = DensityUtils.dpToPx(context, 40);
        this.frameSize = DensityUtils.dpToPx(context, 102);
        this.bgSize = DensityUtils.dpToPx(context, 80.0f);
        break;
      case 0:
        this.avatarSize = DensityUtils.dpToPx(context, 50);
        this.breathSize = DensityUtils.dpToPx(context, 55);
        this.rootSize = DensityUtils.dpToPx(context, 65);
        this.flowerSize = DensityUtils.dpToPx(context, 25);
        this.frameSize = DensityUtils.dpToPx(context, 70);
        break;
    }
  }

  public void stopBreathing() {
    breathLightView.hide();
  }

  public void setBreathLightImage(int typeId, int headBg) {
    // Chooses by typeId like setHeadBackground, but for types other than 2 the field seatType, not
    // the typeId argument, picks between the seat-8 and default images.
    if (typeId != 2) {
      this.breathLightView.setImageResource(seatType == 8 ? R.drawable.ahl : R.drawable.ab0);
    } else if (headBg == 1) {
      this.breathLightView.setImageResource(R.drawable.ab3);
    } else {
      this.breathLightView.setImageResource(R.drawable.ab4);
    }
  }

  public void bindMutedUserHead(String imageUrl, String frameUrl, String svgaId, String framePluginKey, int seatStyle, int seatType) {
    // Same as bindUserHeadWithState with isMute true, which shows muteImage and hides offlineText.
    bindUserHead(imageUrl, frameUrl, svgaId, framePluginKey, seatStyle, true, seatType);
    setBreathLightImage(seatType, seatStyle);
  }

  public void bindUserHeadWithState(String imageUrl, String frameUrl, String svgaId, String framePluginKey, int seatStyle, boolean isMute, int seatType) {
    bindUserHead(imageUrl, frameUrl, svgaId, framePluginKey, seatStyle, isMute, seatType);
    setBreathLightImage(seatType, seatStyle);
  }

  public void updateLinkPositionImage() {
    String message = "setLinkSeat position = " + seatType;
    int resourceId;
    // Four images: linkSeat 1 or not, crossed with seatType 8 or not.
    if (this.linkSeat == 1) {
      if (seatType == 8) {
        resourceId = R.drawable.ahn;
      } else {
        resourceId = R.drawable.ab6;
      }
    } else if (seatType == 8) {
      resourceId = R.drawable.ahm;
    } else {
      resourceId = R.drawable.ab7;
    }
    this.positionImage.setImageResource(resourceId);
  }

  /**
   *  设置坑位大小
   */
  public void applySeatLayout(int typeId, int seatSize) {
    // Stored before sizing, because setMuteState, setLinkSeat, setBreathLightImage and resetView
    // read it. Only seatType 0 tells the breath light it is the host.
    this.seatType = typeId;
    setSeatViewSize(seatSize);
    if (this.seatType != 0) {
      if (this.breathLightView != null) {
        this.breathLightView.setIsHost(false);
      }
    } else if (this.breathLightView != null) {
      this.breathLightView.setIsHost(true);
    }
    RelativeLayout.LayoutParams breathLayoutParams = (RelativeLayout.LayoutParams) this.breathLightView.getLayoutParams();
    breathLayoutParams.height = breathSize;
    breathLayoutParams.width = breathSize;
    this.breathLightView.setLayoutParams(breathLayoutParams);
    RelativeLayout.LayoutParams headLayoutParams = (RelativeLayout.LayoutParams) this.headView.getLayoutParams();
    headLayoutParams.height = avatarSize;
    headLayoutParams.width = avatarSize;
    this.headView.setLayoutParams(headLayoutParams);
    RelativeLayout.LayoutParams linkLayoutParams = (RelativeLayout.LayoutParams) this.positionImage.getLayoutParams();
    // The position image is 2 px narrower than the avatar, for example a 144 px avatar gives 142
    // px.
    linkLayoutParams.height = avatarSize - 2;
    linkLayoutParams.width = avatarSize - 2;
    this.positionImage.setLayoutParams(linkLayoutParams);
    RelativeLayout.LayoutParams flowerLayoutParams = (RelativeLayout.LayoutParams) this.flowerImage.getLayoutParams();
    flowerLayoutParams.height = flowerSize;
    flowerLayoutParams.width = flowerSize;
    this.flowerImage.setLayoutParams(flowerLayoutParams);
    FrameLayout.LayoutParams rootLayoutParams = (FrameLayout.LayoutParams) this.rootView.getLayoutParams();
    rootLayoutParams.width = rootSize;
    rootLayoutParams.height = rootSize;
    this.rootView.setLayoutParams(rootLayoutParams);
    RelativeLayout.LayoutParams frameLayoutParams = (RelativeLayout.LayoutParams) this.frameView.getLayoutParams();
    frameLayoutParams.height = frameSize;
    frameLayoutParams.width = frameSize;
    this.frameView.setLayoutParams(frameLayoutParams);
    // frameDyView gets the same LayoutParams object as frameView, so both frames share one size
    // and a later edit to that object affects both.
    this.frameDyView.setLayoutParams(frameLayoutParams);

    RelativeLayout.LayoutParams headBgLayoutParams = (RelativeLayout.LayoutParams) this.headBgView.getLayoutParams();
    headBgLayoutParams.height = bgSize;
    headBgLayoutParams.width = bgSize;
    this.headBgView.setLayoutParams(headBgLayoutParams);

    RelativeLayout.LayoutParams emojiLayoutParams = (RelativeLayout.LayoutParams) this.emojiView.getLayoutParams();
    emojiLayoutParams.width = rootSize;
    emojiLayoutParams.height = rootSize;
    this.emojiView.setLayoutParams(emojiLayoutParams);

    RelativeLayout.LayoutParams micLeaveLayout = (RelativeLayout.LayoutParams) this.micLeaveLayout.getLayoutParams();
    micLeaveLayout.width = avatarSize;
    micLeaveLayout.height = avatarSize;
    this.micLeaveLayout.setLayoutParams(micLeaveLayout);

    RelativeLayout.LayoutParams micLeaveIcon = (RelativeLayout.LayoutParams) this.micLeaveIcon.getLayoutParams();
    // Integer division runs first: avatarSize 100 gives 100 / 3 = 33, then 33 * 2 = 66 px rather
    // than 66.67.
    micLeaveIcon.width = avatarSize /3 *2;
    micLeaveIcon.height = avatarSize/3 *2;
    this.micLeaveIcon.setLayoutParams(micLeaveIcon);

    // Matches resetView, so a type 8 seat shows bossSeatImage as soon as its layout is applied.
    if (this.seatType == 8){
      this.bossSeatImage.setVisibility(View.VISIBLE);
    }else {
      this.bossSeatImage.setVisibility(View.GONE);
    }

  }
}
