/*
 * Fills the shared header of a thread-list row from a StarThreadsDetailModel: avatar, nickname,
 * release time, star name, online count, live-room entry, sex tag, level, owner mark, badges and
 * verify icon. The constructor binds the annotated fields to child views of the passed row through
 * ButterKnife. After that, setTitleView can be called once per bind. Which parts show depends on
 * the page value, compared against the page constants of StarThreadListAdapter. Each branch sets
 * visibility both ways, because the same header views are reused for other items.
 */
package com.pelvonia.amino.star.adapter.threadList;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.text.TimeUtils;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.star.view.BadgesView;
import com.pelvonia.amino.star.view.LevelView;
import com.pelvonia.amino.star.view.SexTagView;
import com.pelvonia.amino.star.view.StarAvatarView;
import com.pelvonia.amino.star.view.StarOwnerView;
import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.mechanism.image.ImageCache;

/**
 * 星球动态列表通用Header
 */
public class CommonTitleViewHolderHelper {
    @BindView(R.id.iv_thread_list_item_avatar)
    StarAvatarView ivAvatar;
    @BindView(R.id.iv_thread_list_item_nick_name)
    TextView       ivNickName;
    @BindView(R.id.iv_thread_list_item_sex)
    SexTagView     ivSex;
    @BindView(R.id.iv_thread_list_item_level)
    LevelView      ivLevel;
    @BindView(R.id.iv_thread_list_item_star_owner)
    StarOwnerView  ivStarOwner;
    @BindView(R.id.iv_thread_list_item_star_badges)
    BadgesView     ivStarBadges;
    @BindView(R.id.tv_thread_list_item_release_time)
    TextView       tvReleaseTime;
    @BindView(R.id.tv_thread_list_item_focus_star_name)
    TextView       tvFocusStarName;
    @BindView(R.id.iv_avatar_verify)
    ImageView      ivAvatarVerify;
    @BindView(R.id.iv_thread_list_item_online)
    ImageView      ivOnline;
    @BindView(R.id.tv_thread_list_item_online)
    TextView       tvOnlineCount;


    @BindView(R.id.layout_circle_audio)
    LinearLayout  btnCircleAudio;
    @BindView(R.id.txt_circle_audio)
    TextView      txtCircleAudio;
    @BindView(R.id.live_icon)
    SimpleDraweeView iconLive;

    public CommonTitleViewHolderHelper(View view) {
        // ButterKnife locates the generated CommonTitleViewHolderHelper_ViewBinding and fills
        // every @BindView field, so all of these ids must exist in the passed view.
        ButterKnife.bind(this, view);
    }

    /**
     * page is one of the StarThreadListAdapter PAGE_ constants and selects which header parts are
     * visible.
     */
    public void setTitleView(final StarThreadsDetailModel threadsDetailModel, int page) {
        ivNickName.setText(threadsDetailModel.nickname);
        // With a photo frame, the overload that also receives the frame is used. Otherwise the
        // shorter overload without it is called.
        if (threadsDetailModel.photoFrame != null) {
            ivAvatar.setAvatarUrl(threadsDetailModel.avatar, 30, null, true, threadsDetailModel.photoFrame,
                    threadsDetailModel.avatarBgColor);
        } else {
            ivAvatar.setAvatarUrl(threadsDetailModel.avatar, 30, null, false, threadsDetailModel.avatarBgColor);
        }

        String releaseTime = "";
        // The literals 1 and 6 equal PAGE_PERSONAL_INFO and PAGE_SEARCH_THREAD. On the personal
        // page the star name is always appended. On the search page it is appended only when
        // non-empty, giving the formatted time, a space, then the name.
        if (page == 1 || (page == 6 && !TextUtils.isEmpty(threadsDetailModel.starName))) {
            releaseTime = TimeUtils.showTime(threadsDetailModel.createTime) + " " + threadsDetailModel.starName;
        } else {
            releaseTime = TimeUtils.showTime(threadsDetailModel.createTime);
        }
        // The search and square pages hide the time line entirely, so the text built above is not
        // set there.
        if (page == StarThreadListAdapter.PAGE_SEARCH_THREAD || page == StarThreadListAdapter.PAGE_STAR_SQUARE) {
            tvReleaseTime.setVisibility(View.GONE);
        } else {
            tvReleaseTime.setText(releaseTime);
            tvReleaseTime.setVisibility(View.VISIBLE);
        }
        if (page == StarThreadListAdapter.PAGE_FOCUS || page == StarThreadListAdapter.PAGE_STAR_SQUARE ||
                page == StarThreadListAdapter.PAGE_SEARCH_THREAD) {
            tvFocusStarName.setVisibility(View.VISIBLE);
            tvFocusStarName.setText(threadsDetailModel.starName);
        } else {
            tvFocusStarName.setVisibility(View.GONE);
            // The text is cleared as well as hidden so a recycled row keeps no star name from an
            // earlier item.
            tvFocusStarName.setText("");
        }
        // The count shows only on four pages and only above 5. For example, onlineCount 5 hides
        // both views, while 6 is formatted into the online_day_count string.
        if ((page == StarThreadListAdapter.PAGE_STAR_SQUARE || page == StarThreadListAdapter.PAGE_FOCUS || page == StarThreadListAdapter.PAGE_SEARCH_THREAD ||
                page == StarThreadListAdapter.PAGE_PERSONAL_INFO) && threadsDetailModel.onlineCount > 5) {
            tvOnlineCount.setText(GlobalContext.getAppContext().getString(R.string.online_day_count, threadsDetailModel.onlineCount));
            ivOnline.setVisibility(View.VISIBLE);
            tvOnlineCount.setVisibility(View.VISIBLE);
        } else {
            ivOnline.setVisibility(View.GONE);
            tvOnlineCount.setVisibility(View.GONE);
        }

        // The live entry appears only when a room is attached with a non-empty live_id.
        if (threadsDetailModel.roomModel != null && !TextUtils.isEmpty(threadsDetailModel.roomModel.live_id)) {
            btnCircleAudio.setVisibility(View.VISIBLE);
            ImageCache.updateImageFromResource(iconLive, R.drawable.wave_circle_live_orange, true);
            String name = threadsDetailModel.roomModel.live_name;
            // Names longer than 6 characters are cut to 6 plus "...", so "abcdefgh" becomes
            // "abcdef...". When the name is null, the text view keeps whatever it showed before.
            if (name != null) {
                txtCircleAudio.setText(GlobalContext.getResources().getString(R.string.circle_room_name, (name.length() > 6 ? name.substring(0, 6) + "..." : name)));
            }
        } else {
            btnCircleAudio.setVisibility(View.GONE);
        }
        ivSex.setSexType(threadsDetailModel.gender, false);
        // The focus and square pages hide level and owner mark. All other pages refresh and show
        // them.
        if (page == StarThreadListAdapter.PAGE_FOCUS || page == StarThreadListAdapter.PAGE_STAR_SQUARE) {
            ivLevel.setVisibility(View.GONE);
            ivStarOwner.setVisibility(View.GONE);
        } else {
            ivStarOwner.setShowPic(threadsDetailModel.role);
            ivStarOwner.setVisibility(View.VISIBLE);
            ivLevel.setVisibility(View.VISIBLE);
            ivLevel.setIcon(threadsDetailModel.levelIcon);
        }

        ivStarBadges.setBadges(threadsDetailModel.badges);
        // Only the exact value 1 shows the verify mark. Any other value hides it.
        if(threadsDetailModel.isVerify==1){
            ivAvatarVerify.setVisibility(View.VISIBLE);
        }else {
            ivAvatarVerify.setVisibility(View.GONE);
        }
    }
}
