/*
 * Fills the top-three header of a gift contributor ranking. afterInflate looks up the views and
 * installs the click handlers. bindData then stores the list, shows or hides the host-hide tip,
 * and calls bindContributors, which paints each slot from the list entry at the same index. The
 * click handlers read the stored list, so a slot opens the contributor at its index only when the
 * list is long enough. Each painted slot shows either the user's avatar, name, gender and
 * privilege icon or, when hide is 1, a secret placeholder.
 */
package com.quavatro.cyvozo.newcontributor.normalcontributor.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util2.DensityUtils;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import com.app.core.contributor.route.ContributorRouter;
import app.util2.ProfileViewHelper;
import app.font.FontCache;
import app.fresco.util.PicLoadUtils;
import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog;
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorListModel;
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorModel;

import java.util.ArrayList;

public class GiftNormalContributorHeader extends CustomBaseViewLinear {
    //头部
    public SimpleDraweeView topOneImage, topTwoImage, topThreeImage;
    public TextView topOneName, topTwoName, topThreeName;
    public ImageView topOneGender, topTwoGender, topThreeGender;
    /**
     * Only slot one has a level view, and bindContributors keeps it GONE in both branches.
     */
    public ImageView topOneLevel;
    public ImageView topOneDignitary, topTwoDignitary, topThreeDignitary;
    public TextView topTwoCoinCount, topThreeCoinCount, topOneCoinCount;
    /**
     * bindContributors picks each heart background from the slot user's gender.
     */
    public ImageView heartLv1, heartLv2, heartLv3;
    /**
     * Mosaic views are set GONE in every branch of bindContributors.
     */
    public View topOneMosaic, topTwoMosaic, topThreeMosaic;
    /**
     * bindData shows this only for other viewers, and only when the list model has open_all set to
     * 1.
     */
    public View hostHideTipLayout;
    /**
     * Written by bindData and read by the three slot click handlers; bindContributors paints from
     * its argument and does not update this field.
     */
    public ArrayList<GiftContributorModel> contributors;
    /**
     * Shown in place of the avatar when an entry's hide flag is 1.
     */
    public ImageView topOneSecret, topTwoSecret, topThreeSecret;
    /**
     * Set GONE in every bind branch.
     */
    public LinearLayout oneStatusLayout, twoStatusLayout, threeStatusLayout;
    /**
     * One badge flow layout per slot; afterInflate sets the spacing and refreshVerifyBadges fills
     * the badges.
     */
    public FlowLayout flowLayoutOne, flowLayoutTwo, flowLayoutThree;
    /**
     * Every bind branch sets these GONE.
     */
    public TextView topOneNameSeize, topTwoNameSeize, topThreeNameSeize;

    public GiftNormalContributorHeader(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hc;
    }

    @Override
    public void afterInflate() {
        // Every field looked up here is dereferenced by bindContributors, so this must run before
        // any bind call, or those calls throw NullPointerException.
        hostHideTipLayout = findViewById(R.id.host_hide_tip_layout);
        twoStatusLayout = findViewById(R.id.gift_contributor_two_status_llyt);
        threeStatusLayout = findViewById(R.id.gift_contributor_three_status_llyt);
        oneStatusLayout = findViewById(R.id.gift_contributor_one_status_llyt);

        topTwoImage = findViewById(R.id.gift_contributor_top_two_img);
        topOneImage = findViewById(R.id.gift_new_contributor_top_one_img);
        topThreeImage = findViewById(R.id.gift_new_contributor_top_three_img);

        topOneName = findViewById(R.id.gift_contributor_top_one_name_tv);
        topTwoName = findViewById(R.id.gift_contributor_top_two_name_tv);
        topThreeName = findViewById(R.id.gift_contributor_top_three_name_tv);

        topOneGender = findViewById(R.id.gift_contributor_top_one_gender_iv);
        topTwoGender = findViewById(R.id.gift_contributor_top_two_gender_iv);
        topThreeGender = findViewById(R.id.gift_contributor_top_three_gender_iv);

        topOneLevel = findViewById(R.id.gift_contributor_top_one_level_iv);
        topOneDignitary = findViewById(R.id.gift_contributor_top_one_dignitary_iv);
        topTwoDignitary = findViewById(R.id.gift_contributor_top_two_dignitary_iv);
        topThreeDignitary = findViewById(R.id.gift_contributor_top_three_dignitary_iv);

        topTwoCoinCount = findViewById(R.id.gift_contributor_top_two_coin_count_tv);
        heartLv2 = findViewById(R.id.iv_gender_heart_lv2);
        topThreeCoinCount = findViewById(R.id.gift_contributor_top_three_coin_count_tv);

        topOneCoinCount = findViewById(R.id.gift_contributor_top_one_coin_count_tv);
        heartLv1 = findViewById(R.id.iv_gender_heart_lv1);
        heartLv3 = findViewById(R.id.iv_gender_heart_lv3);
        //状态文字显示，暂无

        TextView tvTopOneExchange = findViewById(R.id.gift_contributor_top_one_stats_tv);
        TextView tvTopTwoExchange = findViewById(R.id.gift_contributor_top_two_stats_tv);
        TextView tvTopThreeExchange = findViewById(R.id.gift_contributor_top_three_stats_tv);

        topThreeMosaic = findViewById(R.id.gift_contributor_top_three_mosaic_iv);
        topOneMosaic = findViewById(R.id.gift_contributor_top_one_mosaic_iv);
        topTwoMosaic = findViewById(R.id.gift_contributor_top_two_mosaic_iv);

        topOneSecret = findViewById(R.id.gift_new_contributor_top_one_secret_iv);
        topTwoSecret = findViewById(R.id.gift_new_contributor_top_two_secret_iv);
        topThreeSecret = findViewById(R.id.gift_new_contributor_top_three_secret_iv);

        topOneNameSeize = findViewById(R.id.gift_contributor_top_one_name_seize_tv);
        topTwoNameSeize = findViewById(R.id.gift_contributor_top_two_name_seize_tv);
        topThreeNameSeize = findViewById(R.id.gift_contributor_top_three_name_seize_tv);

        // Slot two opens index 1; the size check skips taps when the list has fewer than two
        // entries, and isFastClick drops repeated quick taps.
        findViewById(R.id.gift_contributor_top_two_item_llyt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                if (contributors != null && contributors.size() >= 2) {
                    ContributorRouter.openContributor(context, contributors.get(1));
                }
            }
        });
        // Slot one maps to index 0 and needs at least one entry.
        findViewById(R.id.gift_contributor_top_one_item_llyt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                if (contributors != null && contributors.size() >= 1) {
                    ContributorRouter.openContributor(context, contributors.get(0));
                }
            }
        });
        // Slot three maps to index 2, so with a two-entry list tapping it does nothing.
        findViewById(R.id.gift_contributor_top_three_item_llyt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                if (contributors != null && contributors.size() >= 3) {
                    ContributorRouter.openContributor(context, contributors.get(2));
                }
            }
        });
        // One typeface loaded from assets is shared by the three contribution counts.
        FontCache fontCacheInstance = FontCache.getInstance();
        final Typeface typeface = fontCacheInstance.loadTypeface(getContext().getAssets(), "Komet_Pro_Heavy_Italic.otf");
        topOneCoinCount.setTypeface(typeface);
        topTwoCoinCount.setTypeface(typeface);
        topThreeCoinCount.setTypeface(typeface);

        flowLayoutOne = (FlowLayout) findViewById(R.id.flowlayout_one);
        flowLayoutTwo = (FlowLayout) findViewById(R.id.flowlayout_two);
        flowLayoutThree = (FlowLayout) findViewById(R.id.flowlayout_three);
        // 2 dp, converted to pixels for the current density, sets the badge spacing in each slot.
        flowLayoutOne.setHorizontalSpacing(DensityUtils.dpToPx(getContext(), 2.0f));
        flowLayoutTwo.setHorizontalSpacing(DensityUtils.dpToPx(getContext(), 2.0f));
        flowLayoutThree.setHorizontalSpacing(DensityUtils.dpToPx(getContext(), 2.0f));
    }

    /**
     * Returns at once on null or empty input, leaving every slot as it was. Slots are filled in
     * order, and the method stops after the last entry present. With two entries, slots one and
     * two are painted and slot three keeps its earlier content. A null entry skips only its own
     * slot.
     */
    public final void bindContributors(ArrayList<GiftContributorModel> contribution_list) {
        if (contribution_list == null || contribution_list.size() == 0) {
            return;
        }
        GiftContributorModel contributor = contribution_list.get(0);
        if (contributor != null) {
            // All user details are bound even when hide is 1; the hide branch below only changes
            // visibility.
            if (contributor.user != null) {
                loadImage(contributor.user.getPortrait(), topOneImage, 50, 50);
                // A vip_lv above 0 selects colour y_; any other value selects ha.
                topOneName.setTextColor(ContextCompat.getColor(context, contributor.user.vip_lv > 0 ? R.color.y_ : R.color.ha));
                topOneName.setText(ProfileViewHelper.formatPhoneDisplay(contributor.user.nick, contributor.user.id));
                ProfileViewHelper.setGenderBadge(topOneGender, contributor.user.gender);
                topOneCoinCount.setText(MakeFriendLoveValueListDialog.formatPoint(contributor.contribution));
                // Only gender 1 gets ac0; every other value, including 0, gets ac1.
                if (contributor.user.gender == 1){
                    heartLv1.setBackgroundResource(R.drawable.ac0);
                }else{
                    heartLv1.setBackgroundResource(R.drawable.ac1);
                }
                // Badges are rebuilt from the verify list, level, gender and room VIP URL, and the
                // layout is then shown centred, for hidden and visible entries alike.
                ProfileViewHelper.refreshVerifyBadges(contributor.user.select_verify_list, (FlowLayout)flowLayoutOne, contributor.user.level, contributor.user.gender, contributor.user.roomVipVerifyUrl);
                flowLayoutOne.setVisibility(View.VISIBLE);
                flowLayoutOne.setChildViewCenter(true);
            }
            // hide 1 swaps the avatar for the secret icon and hides the name, gender, level and
            // privilege icon; mosaic, name-seize and status views are GONE in both branches.
            if (contributor.hide == 1) {
                topOneMosaic.setVisibility(View.GONE);
                topOneSecret.setVisibility(View.VISIBLE);
                topOneImage.setVisibility(View.GONE);
                topOneGender.setVisibility(View.GONE);
                topOneLevel.setVisibility(View.GONE);
                topOneDignitary.setVisibility(View.GONE);
                topOneName.setVisibility(View.GONE);
                topOneNameSeize.setVisibility(View.GONE);
                oneStatusLayout.setVisibility(View.GONE);
            }else{
                oneStatusLayout.setVisibility(View.GONE);
                topOneMosaic.setVisibility(View.GONE);
                topOneSecret.setVisibility(View.GONE);
                topOneImage.setVisibility(View.VISIBLE);
                topOneGender.setVisibility(View.VISIBLE);
                topOneLevel.setVisibility(View.GONE);
                topOneName.setVisibility(View.VISIBLE);
                topOneNameSeize.setVisibility(View.GONE);
                // The privilege icon is not made visible here; it is handed to bindPrivilegeIcon
                // along with the entry's privilege info.
                ProfileViewHelper.bindPrivilegeIcon(topOneDignitary, contributor.privilege_info);
            }
        }

        // A one-entry list stops after slot one.
        if (contribution_list.size() <= 1) {
            return;
        }
        contributor = contribution_list.get(1);
        // A null second entry leaves slot two untouched, but a third entry still paints slot
        // three.
        if (contributor != null) {
            if (contributor.user != null) {
                loadImage(contributor.user.getPortrait(), topTwoImage, 50, 50);
                topTwoName.setTextColor(ContextCompat.getColor(context, contributor.user.vip_lv > 0 ? R.color.y_ : R.color.ha));
                topTwoName.setText(ProfileViewHelper.formatPhoneDisplay(contributor.user.nick, contributor.user.id));
                ProfileViewHelper.setGenderBadge(topTwoGender, contributor.user.gender);
                topTwoCoinCount.setText(MakeFriendLoveValueListDialog.formatPoint(contributor.contribution));
                if (contributor.user.gender == 1){
                    heartLv2.setBackgroundResource(R.drawable.ac0);
                }else{
                    heartLv2.setBackgroundResource(R.drawable.ac1);
                }
                ProfileViewHelper.refreshVerifyBadges(contributor.user.select_verify_list, (FlowLayout)flowLayoutTwo, contributor.user.level, contributor.user.gender, contributor.user.roomVipVerifyUrl);
                flowLayoutTwo.setVisibility(View.VISIBLE);
                flowLayoutTwo.setChildViewCenter(true);
            }
            if (contributor.hide == 1) {
                topTwoMosaic.setVisibility(View.GONE);
                topTwoSecret.setVisibility(View.VISIBLE);
                topTwoImage.setVisibility(View.GONE);
                topTwoGender.setVisibility(View.GONE);
                topTwoDignitary.setVisibility(View.GONE);
                topTwoName.setVisibility(View.GONE);
                topTwoNameSeize.setVisibility(View.GONE);
                twoStatusLayout.setVisibility(View.GONE);
            }else{
                twoStatusLayout.setVisibility(View.GONE);
                topTwoName.setVisibility(View.VISIBLE);
                topTwoMosaic.setVisibility(View.GONE);
                topTwoSecret.setVisibility(View.GONE);
                topTwoImage.setVisibility(View.VISIBLE);
                topTwoGender.setVisibility(View.VISIBLE);
                topTwoNameSeize.setVisibility(View.GONE);
                ProfileViewHelper.bindPrivilegeIcon(topTwoDignitary, contributor.privilege_info);
            }
        }

        if (contribution_list.size() <= 2) {
            return;
        }
        // Slot three follows the same steps as slot two, which has no level view.
        contributor = contribution_list.get(2);
        if (contributor != null) {
            if (contributor.user != null) {
                loadImage(contributor.user.getPortrait(), topThreeImage, 50, 50);
                topThreeName.setTextColor(ContextCompat.getColor(context, contributor.user.vip_lv > 0 ? R.color.y_ : R.color.ha));
                topThreeName.setText(ProfileViewHelper.formatPhoneDisplay(contributor.user.nick, contributor.user.id));
                ProfileViewHelper.setGenderBadge(topThreeGender, contributor.user.gender);
                topThreeCoinCount.setText(MakeFriendLoveValueListDialog.formatPoint(contributor.contribution));
                if (contributor.user.gender == 1){
                    heartLv3.setBackgroundResource(R.drawable.ac0);
                }else{
                    heartLv3.setBackgroundResource(R.drawable.ac1);
                }
                ProfileViewHelper.refreshVerifyBadges(contributor.user.select_verify_list, (FlowLayout)flowLayoutThree, contributor.user.level, contributor.user.gender, contributor.user.roomVipVerifyUrl);
                flowLayoutThree.setVisibility(View.VISIBLE);
                flowLayoutThree.setChildViewCenter(true);
            }
            // Same hide rules as slot two; only the order of the visibility calls differs.
            if (contributor.hide == 1) {
                threeStatusLayout.setVisibility(View.GONE);
                topThreeName.setVisibility(View.GONE);
                topThreeMosaic.setVisibility(View.GONE);
                topThreeSecret.setVisibility(View.VISIBLE);
                topThreeImage.setVisibility(View.GONE);
                topThreeGender.setVisibility(View.GONE);
                topThreeDignitary.setVisibility(View.GONE);
                topThreeNameSeize.setVisibility(View.GONE);
            }else{
                threeStatusLayout.setVisibility(View.GONE);
                topThreeName.setVisibility(View.VISIBLE);
                topThreeMosaic.setVisibility(View.GONE);
                topThreeSecret.setVisibility(View.GONE);
                topThreeImage.setVisibility(View.VISIBLE);
                topThreeGender.setVisibility(View.VISIBLE);
                topThreeNameSeize.setVisibility(View.GONE);
                ProfileViewHelper.bindPrivilegeIcon(topThreeDignitary, contributor.privilege_info);
            }
        }
    }

    /**
     * The list is stored before the null check, so the click handlers work even when
     * giftContributorListModel is null and no slot is repainted.
     */
    public void bindData(boolean not_self, GiftContributorListModel giftContributorListModel, ArrayList<GiftContributorModel> contributorList) {
        this.contributors = contributorList;
        if (giftContributorListModel == null) {
            return;
        }
        // The tip appears only when not_self is true and open_all equals 1; any other pair hides
        // it, for example true with open_all 0.
        if (not_self && giftContributorListModel.open_all == 1) {
            hostHideTipLayout.setVisibility(View.VISIBLE);
        } else {
            hostHideTipLayout.setVisibility(View.GONE);
        }
        // Slots are painted from contributorList, not from anything inside the model.
        bindContributors(contributorList);
    }

    public void setType(int type) {
    }

    /**
     * All three slots request 50 by 50, passed through as width and height after a fixed 0
     * argument.
     */
    public void loadImage(String path, SimpleDraweeView draweeView, int width, int height) {
        PicLoadUtils.loadPicDp(path, draweeView, 0, width, height);
    }

}
