/*
 * Drives the make-friend room: eight seat views, a stage progress label that animates when it
 * changes, two heart SVGA views and per-seat choice badges. Each updateLinks call rebuilds a map
 * from guest seats 3 to 8 to their link info, recolours seat index badges by occupant gender and
 * decides whether the current user gets the clickable progress icon. The stage lives in the stage
 * field and is mirrored into the progress container's tag, which is -1 while the click icon is
 * hidden. afterInflate sets up views, badges and SVGA drawables, and setupViews or detach stops
 * the heart SVGA views and both animators.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.club.entity.FriendMatchModel;
import com.quavatro.cyvozo.business.audio.club.entity.FriendSelectModel;
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.union.UnionBaseContainerView;
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView;
import com.quavatro.cyvozo.logger.IKLog;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.login.UserSessionManager;
import app.base.AppContext;
import app.audio.club.link.ClubPermissionHelper;
import app.fresco.util.FrescoLoader;
import app.core.base.room.audio.friend.cache.FriendCache;

import java.util.ArrayList;
import java.util.List;

public class MakeFriendContainerView extends UnionBaseContainerView {
    public String logTag = "MakeFriendContainerView";
    public RelativeLayout progressContainer;
    public SafetySimpleDraweeView progressClickIcon;
    public SafetySimpleDraweeView progressHeartIcon;
    public TextView progressTextView;
    public View audioMuteTipView;

    public TextView stage2Text;
    public TextView stage3Text;
    public TextView stage4Text;
    public TextView stage5Text;
    public TextView stage6Text;
    public TextView stage7Text;
    /**
     * At 0 or below, the progress label is set without animation.
     */
    public int stage = 0;
    /**
     * Badges for seats 3 to 8 in that order. setEyes reads them at slot minus 3.
     */
    public List<TextView> stageTexts;
    public SVGAImageView heartSvgaView;
    public SVGAImageView heartTvSvgaView;
    public SVGAParser svgaParser;
    public ValueAnimator heartAnimator;
    public ValueAnimator progressAnimator;
    public SafetySimpleDraweeView shineIcon;
    /**
     * Holds only guest seats 3 to 8 and is null until the first updateLinks call.
     */
    public SparseArray<AudioLinkInfo> slotLinkInfos;

    /**
     * Seat number minus 2, so seat 5 gives 3.
     */
    public final int slotToIndex(int slot) {
        return slot - 2;
    }


    public MakeFriendContainerView(Context context) {
        super(context);
    }


    public MakeFriendContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public MakeFriendContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public static TextView getProgressTextView(MakeFriendContainerView view) {
        return view.progressTextView;
    }


    // Updates each seat's choice badge from the current selection results.
    private void setEyes(List<FriendSelectModel> selects) {
        // Each slot must lie in 3 to 8, because the badge index is slotToIndex(slot) - 1, which is
        // slot - 3. Slot 3 maps to stage2Text and slot 8 to stage7Text, and any other slot throws
        // from List.get.
        for(int i = 0; i < selects.size(); i++) {
            FriendSelectModel select = selects.get(i);
            TextView eyeText = stageTexts.get(slotToIndex(select.slot) - 1);
            // A slot_uid of 0 means an empty seat. The badge is hidden but keeps its space.
            if(select.slot_uid == 0) {
                eyeText.setVisibility(INVISIBLE);
            } else {
                eyeText.setVisibility(VISIBLE);
                // A selected value above 2 is a seat choice. It appears as a number only when
                // publish is 2 or the seat is the user's own, and it is coloured by the seat
                // user's gender: 1 gives d3, anything else dq.
                if(select.selected > 2) {
                    if(select.publish != 2 && select.slot_uid != UserSessionManager.getInstance().getUid()) {
                        eyeText.setText(AppContext.getContext().getString(R.string.hi));
                    } else {
                        // The suffix is the chosen seat minus 2, so selected 5 appends 3.
                        eyeText.setText(AppContext.getContext().getString(R.string.hg) + slotToIndex(select.selected));
                    }
                    setCircleBackground(eyeText, select.slot_user.gender == 1 ? R.color.d3 : R.color.dq);
                } else {
                    // Java groups this as (someone else's seat and unpublished) or (selected is
                    // not -1). Example: the user's own seat with selected -1 gets m9, while any
                    // seat with selected 0 gets uh.
                    if(select.slot_uid != UserSessionManager.getInstance().getUid() && select.publish != 2
                            || select.selected != -1) {
                        if(select.slot_uid != 0) {
                            eyeText.setText(AppContext.getContext().getString(R.string.uh));
                        }
                    } else {
                        eyeText.setText(AppContext.getContext().getString(R.string.m9));
                    }
                    setCircleBackground(eyeText, R.color.dr);
                }
            }
        }
    }


    private void setHumanEyes(List<FriendSelectModel> selects) {
        setEyes(selects);
    }


    @Override
    public int getLayoutId() {
        return R.layout.k2;
    }


    /**
     * The list order must follow seat order, because setEyes indexes it by slot minus 3.
     */
    public final void initStageTexts() {
        this.stage2Text = findViewById(R.id.tv_choose_stage2);
        this.stage3Text = findViewById(R.id.tv_choose_stage3);
        this.stage4Text = findViewById(R.id.tv_choose_stage4);
        this.stage5Text = findViewById(R.id.tv_choose_stage5);
        this.stage6Text = findViewById(R.id.tv_choose_stage6);
        this.stage7Text = findViewById(R.id.tv_choose_stage7);
        stageTexts = new ArrayList<>();
        stageTexts.add(this.stage2Text);
        stageTexts.add(this.stage3Text);
        stageTexts.add(this.stage4Text);
        stageTexts.add(this.stage5Text);
        stageTexts.add(this.stage6Text);
        stageTexts.add(this.stage7Text);

    }


    /**
     * The parser must exist before loadSvga runs. afterInflate has already found both heart views
     * before calling this.
     */
    public final void initHeartSvga() {
        svgaParser = new SVGAParser(getContext());
        loadSvga(heartSvgaView, "friendmode/friend_mode_heart.svga");
        loadSvga(heartTvSvgaView, "friendmode/friend_mode_heart_tv.svga");
    }


    // Guest seats are dis_slt 3 to 8.
    public final boolean isOpenSlot(AudioLinkInfo info) {
        if(info != null
                &&
                info.dis_slt > 2
                &&
                info.dis_slt <= 8) {
            return true;
        }
        return false;
    }


    /**
     * The room owner counts as linked without a scan. Anyone else counts only when their uid sits
     * on dis_slt 2. For non-owners, infos must be non-null, and entries on dis_slt 2 must carry a
     * user.
     */
    public final boolean hasSelfLinked(List<AudioLinkInfo> infos) {
        if(ClubPermissionHelper.isRoomOwner()) {
            return true;
        }
        for(int i = 0; i < infos.size(); i++) {
            if(infos.get(i).dis_slt == 2
                    &&
                    infos.get(i).u.id == UserSessionManager.getInstance().getUid()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Parse errors are dropped and thrown exceptions are only printed, so the view is left without
     * a drawable. On success the drawable is shown held at its first frame, not playing.
     */
    public final void loadSvga(final SVGAImageView view, String svgaPath) {
        try {
            svgaParser.parse(svgaPath, new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {

                }


                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if(view == null) {
                        return;
                    }
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    view.setImageDrawable(drawable);
                    view.stepToPercentage(0.0, false);
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The stage is stored first so that setProgressText animates. The tag becomes the stage only
     * while the click icon is visible, otherwise -1. For a stage n above 0, the label shows cached
     * name n-1 once at least n friends are cached: stage 3 needs three and shows names.get(2).
     */
    public void setStage(int stage) {
        IKLog.i(logTag, "设置了Stage：" + stage);
        this.stage = stage;
        if(progressClickIcon.getVisibility() == VISIBLE) {
            progressContainer.setTag(this.stage);
        } else {
            progressContainer.setTag(-1);
        }
        if(this.stage > 0) {
            if(FriendCache.getInstance().getFriends().size() >= stage) {
                setProgressText(FriendCache.getInstance().getNames().get(stage - 1));
            }
        }
    }


    public final void cancelAnimator(ValueAnimator animator) {
        // Cancelling a running animator fires its cancel and end listeners, which reset the label
        // scale and write that animator's text. The update listeners are removed after that so it
        // cannot scale the label again.
        if(animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
    }


    public final void stopSvga(SVGAImageView view) {
        if(view != null) {
            view.stopAnimation();
            view.clear();
        }
    }



    /**
     * The map is replaced rather than merged, so seats that were vacated drop out. isOpenSlot
     * filters out null entries and seats 0 to 2. infos must be non-null.
     */
    public final void buildSlotInfoMap(List<AudioLinkInfo> infos) {
        this.slotLinkInfos = new SparseArray<>();
        String size = "size:" + infos.size();
        for(int i = 0; i < infos.size(); i++) {
            AudioLinkInfo info = infos.get(i);
            if (isOpenSlot(info)) {
                this.slotLinkInfos.append(info.dis_slt, info);
            }
        }

        updateIndexBackgrounds();
    }


    public final void setCircleBackground(View view, int color) {
        // mutate gives this view its own drawable state, so recolouring one badge leaves others
        // that share R.drawable.ly unchanged.
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.ly).mutate();
        drawable.setColor(getResources().getColor(color));
        view.setBackgroundDrawable(drawable);
    }


    /**
     * Walks seat views from index 2 and pairs view i with seat i + 1. With eight views, views 2 to
     * 7 match seats 3 to 8.
     */
    public final void updateIndexBackgrounds() {
        //去掉房主和座主默认的胶囊
        for(int i = 2; i < seatViews.size(); i++) {
            // A missing map, an empty seat or a seat without a user gets dt. Otherwise gender 1
            // gives d3 and any other value dq.
            if(this.slotLinkInfos == null || this.slotLinkInfos.get(i + 1) == null || this.slotLinkInfos.get(i + 1).u == null) {
                ((MakeFriendUnionLinkUserView) seatViews.get(i)).setIndexBg(R.color.dt);
            } else {
                ((MakeFriendUnionLinkUserView) seatViews.get(i))
                        .setIndexBg(this.slotLinkInfos.get(i + 1).u.gender == 1 ? R.color.d3 : R.color.dq);
            }
        }
    }


    @Override
    public void afterInflate() {
        this.progressTextView = findViewById(R.id.tv_current_progress);
        this.progressClickIcon = findViewById(R.id.icon_progress_click);
        this.progressHeartIcon = findViewById(R.id.icon_progress_heart);
        RelativeLayout heartContainer = findViewById(R.id.icon_heart_container);
        this.progressContainer = findViewById(R.id.rl_progress_container);
        this.heartSvgaView = findViewById(R.id.icon_heart);
        this.heartTvSvgaView = findViewById(R.id.icon_heart_tv);
        this.shineIcon = findViewById(R.id.tv_shine);
        this.audioMuteTipView = findViewById(R.id.btnMuteTip);
        this.progressContainer.setTag(this.stage);
        // List index n holds linkUserView n. The casts in updateIndexBackgrounds and setMatchInfo
        // rely on every entry being a MakeFriendUnionLinkUserView.
        seatViews = new ArrayList();
        MakeFriendUnionLinkUserView seat0 = findViewById(R.id.linkUserView0);
        seat0.setClickLinkUserView(this);
        seatViews.add(seat0);
        MakeFriendUnionLinkUserView seat1 = findViewById(R.id.linkUserView1);
        seat1.setClickLinkUserView(this);
        seatViews.add(seat1);
        MakeFriendUnionLinkUserView seat2 = findViewById(R.id.linkUserView2);
        seat2.setClickLinkUserView(this);
        seatViews.add(seat2);
        MakeFriendUnionLinkUserView seat3 = findViewById(R.id.linkUserView3);
        seat3.setClickLinkUserView(this);
        seatViews.add(seat3);
        MakeFriendUnionLinkUserView seat4 = findViewById(R.id.linkUserView4);
        seat4.setClickLinkUserView(this);
        seatViews.add(seat4);
        MakeFriendUnionLinkUserView seat5 = findViewById(R.id.linkUserView5);
        seat5.setClickLinkUserView(this);
        seatViews.add(seat5);
        MakeFriendUnionLinkUserView seat6 = findViewById(R.id.linkUserView6);
        seat6.setClickLinkUserView(this);
        seatViews.add(seat6);
        MakeFriendUnionLinkUserView seat7 = findViewById(R.id.linkUserView7);
        seat7.setClickLinkUserView(this);
        seatViews.add(seat7);
        initStageTexts();
        this.refreshSeats();
        // Runs after the heart views are found above, as it requires.
        initHeartSvga();
    }


    @Override
    public void onDetachedFromWindow() {
        // Stops the animations before the base detach, so no animator callback updates this view
        // once it has left the window.
        this.setupViews();
        super.onDetachedFromWindow();
    }


    @Override
    public void setupViews() {
        stopSvga(heartSvgaView);
        stopSvga(heartTvSvgaView);
        cancelAnimator(heartAnimator);
        cancelAnimator(progressAnimator);
    }


    @Override
    public void setAudioMuteTip(int visibility) {
        if(this.audioMuteTipView == null) {
            return;
        } else {
            this.audioMuteTipView.setVisibility(visibility == 0 ? VISIBLE : GONE);
        }
    }


    /**
     * A slot maps to list index slot - 1, so a match of slots 3 and 5 puts the same fire icon on
     * views 2 and 4. Null or empty input and null entries are skipped, and slots must lie in 1 to
     * 8.
     */
    public void setMatchInfo(List<FriendMatchModel> matches) {
        if(matches == null || matches.size() == 0) {
            return;
        }
        for(int i = 0; i < matches.size(); i++) {
            FriendMatchModel match = matches.get(i);
            if(match != null) {
                ((MakeFriendUnionLinkUserView) seatViews.get(match.slot1 - 1)).setFireIcon(match.fireUrl);
                ((MakeFriendUnionLinkUserView) seatViews.get(match.slot2 - 1)).setFireIcon(match.fireUrl);
            }
        }
    }


    public void setProgressClick(List<AudioLinkInfo> infos) {
        // The owner, or the user on seat 2, gets the clickable icon with the stage as tag.
        // Everyone else sees the heart and tag -1.
        if(hasSelfLinked(infos)) {
            this.progressClickIcon.setVisibility(VISIBLE);
            this.progressHeartIcon.setVisibility(GONE);
            progressContainer.setTag(stage);
        } else {
            this.progressClickIcon.setVisibility(GONE);
            this.progressHeartIcon.setVisibility(VISIBLE);
            progressContainer.setTag(-1);
        }
    }


    public void setProgressText(String text) {
        if(this.progressTextView != null) {
            // With stage 0 or below, the text is set at once with no animation.
            if(this.stage > 0) {
                cancelAnimator(progressAnimator);
                // Over 300 ms the label shrinks to nothing and grows back. The text is swapped
                // while the scale is under 0.3, so the change happens while the label is small.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.f, 1.0f);
                progressAnimator = valueAnimator;
                valueAnimator.setDuration(300);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float scale = (float) animation.getAnimatedValue();
                        getProgressTextView(MakeFriendContainerView.this).setScaleX(scale);
                        getProgressTextView(MakeFriendContainerView.this).setScaleY(scale);
                        if(scale < 0.3f) {
                            getProgressTextView(MakeFriendContainerView.this).setText(text);
                        }
                    }
                });
                valueAnimator.start();
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }


                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Writes the text again in case no frame fell under 0.3.
                        getProgressTextView(MakeFriendContainerView.this).setText(text);
                    }


                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // Restores full scale so a cancelled animation does not leave the label
                        // shrunk.
                        getProgressTextView(MakeFriendContainerView.this).setScaleX(1.0f);
                        getProgressTextView(MakeFriendContainerView.this).setScaleY(1.0f);
                    }


                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                FrescoLoader.loadResourceId(shineIcon,R.drawable.a6p,true);
            } else {
                this.progressTextView.setText(text);
            }
        }
    }


    @Override
    public void updateLinks(List<AudioLinkInfo> list, List<LinkSeatModel> bubbles) {
        // Base handling runs first. Then the slot map, badge colours and progress icon are rebuilt
        // from the same list.
        super.updateLinks(list, bubbles);
        buildSlotInfoMap(list);
        setProgressClick(list);
    }

}
