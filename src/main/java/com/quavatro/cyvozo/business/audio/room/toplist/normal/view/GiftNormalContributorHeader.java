/*
 * Shows the top three entries of a gift contributor ranking as a header: avatar, nickname, gender
 * icon, formatted contribution value and a gender-coloured heart for each rank. initView binds the
 * child views from the layout named by getLayoutId, attaches one click handler per rank and sets
 * the font of the value texts. setData stores the model and list, sets the hidden-tip row and
 * fills the rank slots through handlerHeaderTopThreeContributor. The stored contributions list is
 * shared between setData and the click handlers, which read it by index when tapped. notifyRefresh
 * only re-evaluates the tip row and leaves the rank slots alone.
 */
package com.quavatro.cyvozo.business.audio.room.toplist.normal.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvonia.amino.star.utils.ImageUtils;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import com.quavatro.cyvozo.business.audio.base.widget.FlowLayout;
import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog;
import com.quavatro.cyvozo.business.audio.room.toplist.helper.GiftContributorHelper;
import com.quavatro.cyvozo.business.audio.user.model.GiftContributorListModel;
import com.quavatro.cyvozo.business.audio.user.model.GiftContributorModel;
import com.quavatro.cyvozo.business.audio.util.InKeUtil;
import com.quavatro.cyvozo.mechanism.ttf.TTFManager;

import java.util.ArrayList;

/**
 * Each rank has its own parallel set of fields (avatar, name, gender, value text, heart, secret
 * icon, mosaic, placeholder name, status row), and rank N always maps to list index N-1.
 */
public class GiftNormalContributorHeader extends CustomBaseViewLinear{

    private TextView txt_total_coin;//总的金币值

    private ImageView gift_new_contributor_top_three_img;//第三个用户头像
    private ImageView gift_new_contributor_top_one_img;//第一个用户头像
    /**
     * Avatar for rank two; unlike ranks one and three, its id has no "new" segment, so keep the
     * exact id when editing the layout.
     */
    private ImageView gift_contributor_top_two_img;

    private TextView gift_contributor_top_one_name_tv;//第一个用户名字
    private TextView gift_contributor_top_two_name_tv;//第二个用户姓名
    private TextView gift_contributor_top_three_name_tv;//第三个用户姓名

    private ImageView gift_contributor_top_one_gender_iv;//第一名 性别
    private ImageView gift_contributor_top_two_gender_iv;//第二名 性别
    private ImageView gift_contributor_top_three_gender_iv;//第三名 性别

    private ImageView gift_contributor_top_one_level_iv;//第一名等级
    private ImageView gift_contributor_top_one_dignitary_iv;//第一名 贵族等级

    private ImageView gift_contributor_top_two_dignitary_iv;//第二名 贵族等级
    private ImageView gift_contributor_top_three_dignitary_iv;//第三名 贵族等级

    private TextView gift_contributor_top_two_coin_count_tv;
    /**
     * Heart behind the rank-two value, bound to iv_gender_heart_lv2; its background switches
     * between blue and red by gender.
     */
    private ImageView gift_contrbutor_top_two_heart;//贡献爱心值
    private TextView gift_contributor_top_three_coin_count_tv;


    private TextView gift_contributor_top_one_coin_count_tv;//贡献榜一 的爱心数量
    private ImageView gift_contributor_top_one_coin_heart;//爱心背景
    /**
     * Rank-three heart, bound to iv_gender_heart_lv3 and recoloured the same way as the other two.
     */
    private ImageView gift_contributor_top_three_coin_heart;


    private TextView gift_contributor_top_one_stats_tv;
    private TextView gift_contributor_top_two_stats_tv;
    private TextView gift_contributor_top_three_stats_tv;

    /**
     * Secret icons, made visible only for an entry with hide == 1, in place of the avatar.
     */
    private ImageView gift_new_contributor_top_two_secret_iv;
    private ImageView gift_new_contributor_top_one_secret_iv;
    private ImageView gift_new_contributor_top_three_secret_iv;

    private View gift_contributor_top_one_mosaic_iv;//马赛克图片
    private View gift_contributor_top_two_mosaic_iv;
    private View gift_contributor_top_three_mosaic_iv;

    /**
     * Placeholder name views; handlerHeaderTopThreeContributor sets them to GONE in both the
     * hidden and the shown branch.
     */
    private TextView gift_contributor_top_one_name_seize_tv;
    private TextView gift_contributor_top_two_name_seize_tv;
    private TextView gift_contributor_top_three_name_seize_tv;

    /**
     * Status rows per rank, also set to GONE in both branches.
     */
    private LinearLayout gift_contributor_one_status_llyt;
    private LinearLayout gift_contributor_two_status_llyt;
    private LinearLayout gift_contributor_three_status_llyt;

    //标签容器
    private FlowLayout tagContainer_one;
    private FlowLayout tagContainer_two;
    private FlowLayout tagContainer_three;

    /**
     * Tip row whose visibility depends on both the caller's isTipVisible flag and an open_all
     * value.
     */
    private View host_hide_tip_layout;
    /**
     * Set by the two-argument constructor or setType; the one-argument constructor leaves it at 0.
     * The local Typeface in initView reuses this name but does not change this field.
     */
    private int type;

    /**
     * Last model passed to setData, stored even when it is null.
     */
    private GiftContributorListModel giftContributorListModel;
    /**
     * Last list passed to setData, stored before the null check on the model, so the click
     * handlers can act on it even when the slots were not filled.
     */
    private ArrayList<GiftContributorModel> contributions;


    public GiftNormalContributorHeader(Context context) {
        super(context);
    }

    public GiftNormalContributorHeader(Context context, int type) {
        super(context);
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Looks up the child views by id and attaches handlers; the later methods dereference these
     * fields without null checks, so they rely on this having run first.
     */
    @Override
    protected void initView() {
        host_hide_tip_layout = findViewById(R.id.host_hide_tip_layout);

        gift_contributor_two_status_llyt = (LinearLayout) findViewById(R.id.gift_contributor_two_status_llyt);
        gift_contributor_three_status_llyt = (LinearLayout) findViewById(R.id.gift_contributor_three_status_llyt);
        gift_contributor_one_status_llyt = (LinearLayout) findViewById(R.id.gift_contributor_one_status_llyt);

        gift_contributor_top_two_img = (ImageView) findViewById(R.id.gift_contributor_top_two_img);
        gift_new_contributor_top_one_img = (ImageView) findViewById(R.id.gift_new_contributor_top_one_img);
        gift_new_contributor_top_three_img = (ImageView) findViewById(R.id.gift_new_contributor_top_three_img);


        gift_contributor_top_one_name_tv = (TextView) findViewById(R.id.gift_contributor_top_one_name_tv);
        gift_contributor_top_two_name_tv = (TextView) findViewById(R.id.gift_contributor_top_two_name_tv);
        gift_contributor_top_three_name_tv = (TextView) findViewById(R.id.gift_contributor_top_three_name_tv);

        gift_contributor_top_one_gender_iv = (ImageView) findViewById(R.id.gift_contributor_top_one_gender_iv);
        gift_contributor_top_two_gender_iv = (ImageView) findViewById(R.id.gift_contributor_top_two_gender_iv);
        gift_contributor_top_three_gender_iv = (ImageView) findViewById(R.id.gift_contributor_top_three_gender_iv);

        gift_contributor_top_one_level_iv = (ImageView) findViewById(R.id.gift_contributor_top_one_level_iv);

        gift_contributor_top_one_dignitary_iv = (ImageView) findViewById(R.id.gift_contributor_top_one_dignitary_iv);
        gift_contributor_top_two_dignitary_iv = (ImageView) findViewById(R.id.gift_contributor_top_two_dignitary_iv);
        gift_contributor_top_three_dignitary_iv = (ImageView) findViewById(R.id.gift_contributor_top_three_dignitary_iv);

        gift_contributor_top_two_coin_count_tv = (TextView) findViewById(R.id.gift_contributor_top_two_coin_count_tv);
        // The heart views use ids outside the gift_contributor naming, one per rank with suffixes
        // lv1 to lv3.
        gift_contrbutor_top_two_heart = (ImageView) findViewById(R.id.iv_gender_heart_lv2);
        gift_contributor_top_three_coin_count_tv = (TextView) findViewById(R.id.gift_contributor_top_three_coin_count_tv);

        gift_contributor_top_one_coin_count_tv = (TextView) findViewById(R.id.gift_contributor_top_one_coin_count_tv);
        gift_contributor_top_one_coin_heart = (ImageView) findViewById(R.id.iv_gender_heart_lv1);
        gift_contributor_top_three_coin_heart = (ImageView) findViewById(R.id.iv_gender_heart_lv3);


        gift_contributor_top_one_stats_tv = (TextView) findViewById(R.id.gift_contributor_top_one_stats_tv);
        gift_contributor_top_two_stats_tv = (TextView) findViewById(R.id.gift_contributor_top_two_stats_tv);
        gift_contributor_top_three_stats_tv = (TextView) findViewById(R.id.gift_contributor_top_three_stats_tv);

        gift_contributor_top_three_mosaic_iv = findViewById(R.id.gift_contributor_top_three_mosaic_iv);
        gift_contributor_top_one_mosaic_iv = findViewById(R.id.gift_contributor_top_one_mosaic_iv);
        gift_contributor_top_two_mosaic_iv = findViewById(R.id.gift_contributor_top_two_mosaic_iv);//马赛克图片

        gift_new_contributor_top_one_secret_iv = (ImageView) findViewById(R.id.gift_new_contributor_top_one_secret_iv);
        gift_new_contributor_top_two_secret_iv = (ImageView) findViewById(R.id.gift_new_contributor_top_two_secret_iv);
        gift_new_contributor_top_three_secret_iv = (ImageView) findViewById(R.id.gift_new_contributor_top_three_secret_iv);

        gift_contributor_top_one_name_seize_tv = (TextView) findViewById(R.id.gift_contributor_top_one_name_seize_tv);//主播占位
        gift_contributor_top_two_name_seize_tv = (TextView) findViewById(R.id.gift_contributor_top_two_name_seize_tv);
        gift_contributor_top_three_name_seize_tv = (TextView) findViewById(R.id.gift_contributor_top_three_name_seize_tv);

        // Rank two opens an entry only when the list has at least two; the list is read at tap
        // time, so a later setData changes which entry a tap opens.
        findViewById(R.id.gift_contributor_top_two_item_llyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracker call comes before the early returns, so it is made even for taps
                // that are then ignored.
                VdsAgent.onClick(this, v);
                // Drops a tap that ClickUtils judges to be a quick repeat on the same view.
                if (ClickUtils.isFastDoubleClick(v)) {
                    return;
                }
                if(contributions == null) {
                    return;
                }
                // With a one-entry list, size 1 is below 2, so a tap on rank two does nothing
                // instead of throwing IndexOutOfBoundsException.
                if(contributions.size() >= 2) {
                    GiftContributorHelper.handlerClickCellJump(mContext, contributions.get(1));
                }
            }
        });
        // Rank one maps to index 0 and needs a size of at least 1; an empty list is ignored.
        findViewById(R.id.gift_contributor_top_one_item_llyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (ClickUtils.isFastDoubleClick(v)) {
                    return;
                }
                if(contributions == null) {
                    return;
                }
                if(contributions.size() >= 1) {
                    GiftContributorHelper.handlerClickCellJump(mContext, contributions.get(0));
                }

            }
        });
        // Rank three maps to index 2 and needs a size of at least 3.
        findViewById(R.id.gift_contributor_top_three_item_llyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (ClickUtils.isFastDoubleClick(v)) {
                    return;
                }
                if(contributions == null) {
                    return;
                }
                if(contributions.size() >= 3) {
                    GiftContributorHelper.handlerClickCellJump(mContext, contributions.get(2));
                }
            }
        });

        // Loads the font from the app assets through TTFManager and applies it only to the three
        // value texts; this local variable shadows the type field.
        Typeface type = TTFManager.getInstance().getTypeFace(getContext().getAssets(), "Komet_Pro_Heavy_Italic.otf");
        gift_contributor_top_one_coin_count_tv.setTypeface(type);
        gift_contributor_top_two_coin_count_tv.setTypeface(type);
        gift_contributor_top_three_coin_count_tv.setTypeface(type);
    }


    /**
     * Stores both arguments first, then returns early on a null model, which leaves the tip row
     * and the slots unchanged. The list is passed separately from the model, so the slots show
     * whatever list the caller gives.
     */
    public void setData(boolean isTipVisible, GiftContributorListModel giftContributorListModel, ArrayList<GiftContributorModel> contributions) {
        this.giftContributorListModel = giftContributorListModel;
        this.contributions = contributions;
        if (giftContributorListModel == null) {
            return;
        }
        // The tip shows only when the caller asks for it and open_all equals 1; for example,
        // isTipVisible true with open_all 0 gives GONE.
        if (isTipVisible && giftContributorListModel.open_all == 1) {
            host_hide_tip_layout.setVisibility(VISIBLE);
            // Each visibility change on the tip row is reported to VdsAgent right after it is
            // made.
            VdsAgent.onSetViewVisibility(host_hide_tip_layout, VISIBLE);
        } else {
            host_hide_tip_layout.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(host_hide_tip_layout, GONE);
        }

        handlerHeaderTopThreeContributor(contributions);
    }

    /**
     * Applies the same tip rule as setData, but with open_all passed in directly; it does not
     * touch the stored model or list and does not redraw the ranks.
     */
    public void notifyRefresh(boolean isTipVisible, int openAll) {
        if (isTipVisible && openAll == 1) {
            host_hide_tip_layout.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(host_hide_tip_layout, VISIBLE);
        } else {
            host_hide_tip_layout.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(host_hide_tip_layout, GONE);
        }
    }


    /**
     * 处理Header贡献榜前三名
     *
     * @param contributions 三个用户
     */

    private void handlerHeaderTopThreeContributor(ArrayList<GiftContributorModel> contributions) {
        // A null or empty list returns before any view is touched, leaving the slots as they were.
        if (contributions == null) {
            return;
        }
        if (contributions.size() == 0) {
            return;
        }
        // Entries are taken in list order as ranks, with index 0 as rank one. A null entry skips
        // its slot, but the method still goes on to the next rank.
        GiftContributorModel one = contributions.get(0);
        if (one != null) {
            // Views that depend on the user are filled only when user is present; the hide branch
            // below runs either way.
            if (one.user != null) {
                setPortrait(one.user.portrait, gift_new_contributor_top_one_img, 50);
                gift_contributor_top_one_name_tv.setText(InKeUtil.getNickName(one.user.nick, one.user.id));

                InKeUtil.setGender(gift_contributor_top_one_gender_iv, one.user.gender);

                gift_contributor_top_one_coin_count_tv.setText(MakeFriendLoveValueListDialog.formatPoint(one.contribution));

                // Gender 1 picks the blue heart; any other value, including an unset 0, picks the
                // red one.
                if (one.user.gender == 1) {
                    gift_contributor_top_one_coin_heart.setBackgroundResource(R.drawable.make_friend_link_heart_blue);
                } else {
                    gift_contributor_top_one_coin_heart.setBackgroundResource(R.drawable.make_friend_link_heart_red);
                }


            }
            // hide == 1 swaps the avatar for the secret icon and hides the name, gender, level and
            // noble views; the name text set above stays but is not shown.
            if (one.hide == 1) {
                gift_contributor_top_one_mosaic_iv.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(gift_contributor_top_one_mosaic_iv, GONE);
                gift_new_contributor_top_one_secret_iv.setVisibility(View.VISIBLE);

                gift_new_contributor_top_one_img.setVisibility(GONE);
                gift_contributor_top_one_gender_iv.setVisibility(GONE);
                gift_contributor_top_one_level_iv.setVisibility(GONE);
                gift_contributor_top_one_dignitary_iv.setVisibility(GONE);
                gift_contributor_top_one_name_tv.setVisibility(GONE);
                gift_contributor_top_one_name_seize_tv.setVisibility(GONE);
                gift_contributor_one_status_llyt.setVisibility(GONE);

            } else {
                // Any other hide value shows the avatar, gender and name. Level, mosaic, status
                // row and placeholder stay GONE here too, and the noble view is not touched, so it
                // keeps its layout or earlier visibility.
                gift_contributor_one_status_llyt.setVisibility(GONE);
                gift_contributor_top_one_mosaic_iv.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(gift_contributor_top_one_mosaic_iv, GONE);
                gift_new_contributor_top_one_secret_iv.setVisibility(View.GONE);

                gift_new_contributor_top_one_img.setVisibility(View.VISIBLE);
                gift_contributor_top_one_gender_iv.setVisibility(View.VISIBLE);
                gift_contributor_top_one_level_iv.setVisibility(GONE);
                gift_contributor_top_one_name_tv.setVisibility(View.VISIBLE);
                gift_contributor_top_one_name_seize_tv.setVisibility(GONE);
            }
        }

        // Stops after rank one when the list has one entry; the rank-two and rank-three slots then
        // keep whatever an earlier call put in them.
        if (contributions.size() <= 1) {
            return;
        }
        // Rank two goes through the same steps as rank one, using the views with the "two" suffix.
        GiftContributorModel two = contributions.get(1);
        if (two != null) {
            if (two.user != null) {
                setPortrait(two.user.portrait, gift_contributor_top_two_img, 50);
                gift_contributor_top_two_name_tv.setText(InKeUtil.getNickName(two.user.nick, two.user.id));
                InKeUtil.setGender(gift_contributor_top_two_gender_iv, two.user.gender);
                gift_contributor_top_two_coin_count_tv.setText(MakeFriendLoveValueListDialog.formatPoint(two.contribution));

                if (two.user.gender == 1) {
                    gift_contrbutor_top_two_heart.setBackgroundResource(R.drawable.make_friend_link_heart_blue);
                } else {
                    gift_contrbutor_top_two_heart.setBackgroundResource(R.drawable.make_friend_link_heart_red);
                }

            }
            // Rank two has no level view, so the hidden branch here hides only the noble view
            // besides the avatar, gender and name.
            if (two.hide == 1) {//隐身

                gift_contributor_top_two_mosaic_iv.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(gift_contributor_top_two_mosaic_iv, GONE);
                gift_new_contributor_top_two_secret_iv.setVisibility(View.VISIBLE);
                gift_contributor_top_two_img.setVisibility(GONE);
                gift_contributor_top_two_gender_iv.setVisibility(GONE);

                gift_contributor_top_two_dignitary_iv.setVisibility(GONE);
                gift_contributor_top_two_name_tv.setVisibility(GONE);
                gift_contributor_top_two_name_seize_tv.setVisibility(GONE);
                gift_contributor_two_status_llyt.setVisibility(GONE);

            } else {
                gift_contributor_two_status_llyt.setVisibility(GONE);
                gift_contributor_top_two_name_tv.setVisibility(View.VISIBLE);
                gift_contributor_top_two_mosaic_iv.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(gift_contributor_top_two_mosaic_iv, GONE);
                gift_new_contributor_top_two_secret_iv.setVisibility(View.GONE);
                gift_contributor_top_two_img.setVisibility(View.VISIBLE);
                gift_contributor_top_two_gender_iv.setVisibility(View.VISIBLE);
                gift_contributor_top_two_name_seize_tv.setVisibility(GONE);
            }

        }

        // A list of exactly two entries ends here; longer lists use only the first three, so ten
        // entries fill ranks one to three and ignore indexes 3 to 9.
        if (contributions.size() <= 2) {
            return;
        }
        // Rank three repeats the steps with the views that have the "three" suffix.
        GiftContributorModel three = contributions.get(2);
        if (three != null) {
            if (three.user != null) {
                setPortrait(three.user.portrait, gift_new_contributor_top_three_img, 50);
                gift_contributor_top_three_name_tv.setText(InKeUtil.getNickName(three.user.nick, three.user.id));
                InKeUtil.setGender(gift_contributor_top_three_gender_iv, three.user.gender);
                gift_contributor_top_three_coin_count_tv.setText(MakeFriendLoveValueListDialog.formatPoint(three.contribution));


                if (three.user.gender == 1) {
                    gift_contributor_top_three_coin_heart.setBackgroundResource(R.drawable.make_friend_link_heart_blue);
                } else {
                    gift_contributor_top_three_coin_heart.setBackgroundResource(R.drawable.make_friend_link_heart_red);
                }

            }

            if (three.hide == 1) {//隐身
                gift_contributor_three_status_llyt.setVisibility(GONE);
                gift_contributor_top_three_name_tv.setVisibility(GONE);
                gift_contributor_top_three_mosaic_iv.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(gift_contributor_top_three_mosaic_iv, GONE);
                gift_new_contributor_top_three_secret_iv.setVisibility(View.VISIBLE);

                gift_new_contributor_top_three_img.setVisibility(GONE);
                gift_contributor_top_three_gender_iv.setVisibility(GONE);

                gift_contributor_top_three_dignitary_iv.setVisibility(GONE);
                gift_contributor_top_three_name_seize_tv.setVisibility(GONE);
            } else {
                // As for rank two, the noble view is left untouched when the entry is shown.
                gift_contributor_three_status_llyt.setVisibility(GONE);
                gift_contributor_top_three_name_tv.setVisibility(View.VISIBLE);
                gift_contributor_top_three_mosaic_iv.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(gift_contributor_top_three_mosaic_iv, GONE);
                gift_new_contributor_top_three_secret_iv.setVisibility(View.GONE);

                gift_new_contributor_top_three_img.setVisibility(View.VISIBLE);
                gift_contributor_top_three_gender_iv.setVisibility(View.VISIBLE);
                gift_contributor_top_three_name_seize_tv.setVisibility(GONE);

            }
        }
    }

    /**
     * Loads the avatar through ImageUtils.loadUserAvatar, passing defSize through
     * DisplayUtil.dip2px with this view's context; every caller in this class passes 50.
     */
    protected void setPortrait(String portrait, ImageView gift_top_one_avatar, int defSize) {
        ImageUtils.loadUserAvatar(gift_top_one_avatar, portrait, DisplayUtil.dip2px(getContext(), defSize), "");
    }

    /**
     * Names the layout whose ids initView looks up; if an id is missing there, findViewById
     * returns null and the calls in initView fail.
     */
    @Override
    protected int getLayoutId() {

        return R.layout.gift_new_normal_contributor_header;
    }
}
