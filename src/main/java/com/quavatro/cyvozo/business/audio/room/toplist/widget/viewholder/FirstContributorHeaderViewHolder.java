/*
 * Binds one GiftContributorModel into a row of a gift contribution ranking list. The constructor
 * looks up the child views once through initView. bindData then sets the rank text or top-three
 * medal art, the rank-change badge, either the hidden-user placeholder or the user's avatar, name,
 * gender and tags, a highlight when the row is the signed-in user, and the contribution count.
 * Most visibility choices set both states, because a holder is reused for different rows. The
 * bound model is stored so onClick opens the entry bound last, and ContributorViewHolder calls
 * bindData through super and then replaces the count text.
 */
package com.quavatro.cyvozo.business.audio.room.toplist.widget.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.star.view.StarAvatarView;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.quavatro.cyvozo.business.audio.base.widget.FlowLayout;
import com.quavatro.cyvozo.business.audio.room.toplist.helper.GiftContributorHelper;
import com.quavatro.cyvozo.business.audio.user.model.GiftContributorModel;
import com.quavatro.cyvozo.business.audio.util.InKeUtil;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.ttf.TTFManager;

import java.util.Locale;

public class FirstContributorHeaderViewHolder extends BaseRecycleViewHolder<GiftContributorModel>  implements View.OnClickListener {

    private static final String TAG = "FirstContributor";
    protected UserModel mUser;
    protected View gift_contributor_top_mosaic_iv;
    protected GiftContributorModel giftContributorModel;
    /**
     * True gives plain numeric ranks starting at 4; false gives medal art for positions 0 to 2 and
     * position + 1 numbering after them. The constructor fixes it for the holder's life.
     */
    protected boolean isNormalContributor = true;
    protected TextView txt_rank;
    protected View name_gender;
    protected StarAvatarView user_portrait;
    protected TextView txt_username;
    protected TextView txt_coin_count;
    protected ImageView img_gender;
    protected ImageView img_contributor;
    protected ImageView head_secret;
    protected LinearLayout gift_contributor_status_llyt;
    protected TextView cell_gift_contributor_new_nopic_tv;
    protected TextView gift_contributor_top_name_seize_tv;
    protected LinearLayout gift_new_contributor_top_bg_llyt;
    protected ImageView gift_new_contributor_top_bg_iv;
    protected ImageView gift_new_contributor_top_bg_rank_iv;
    protected Drawable downImg;
    protected Drawable topImg;
    protected View content_layout;
    protected Context mContext;
    protected boolean isMyself;
    protected View select_left;

    private ImageView iv_gender_heart;

    private FlowLayout tagContainer;

    /**
     * mContext must be assigned before initView runs, because initView loads drawables through it.
     */
    public FirstContributorHeaderViewHolder(View itemView, Context context, boolean isNormalContributor,boolean isMyself) {
        super(itemView);
        this.isNormalContributor = isNormalContributor;
        this.mContext = context;
        this.isMyself = isMyself;
        initView();
    }

    private void initView() {
        gift_contributor_top_mosaic_iv = findView(R.id.gift_contributor_top_mosaic_iv);
        txt_rank = (TextView) findView(R.id.txt_rank);
        name_gender = findView(R.id.name_gender);
        user_portrait = (StarAvatarView) findView(R.id.user_portrait);
        txt_username = (TextView) findView(R.id.tv_username);
        img_gender = (ImageView) findView(R.id.img_gender);
        img_contributor = (ImageView) findView(R.id.img_contributor);
        txt_coin_count = (TextView) findView(R.id.txt_coin_count);
        head_secret = (ImageView) findView(R.id.head_secret);
        gift_contributor_status_llyt = (LinearLayout) findView(R.id.gift_contributor_status_llyt);
        cell_gift_contributor_new_nopic_tv = (TextView) findView(R.id.cell_gift_contributor_new_nopic_tv);
        gift_contributor_top_name_seize_tv = (TextView) findView(R.id.gift_contributor_top_name_seize_tv);

        gift_new_contributor_top_bg_llyt = (LinearLayout) findView(R.id.gift_new_contributor_top_bg_llyt);
        gift_new_contributor_top_bg_iv = (ImageView) findView(R.id.gift_new_contributor_top_bg_iv);
        gift_new_contributor_top_bg_rank_iv = (ImageView) findView(R.id.gift_new_contributor_top_bg_rank_iv);

        downImg = mContext.getResources().getDrawable(R.drawable.gift_new_contributor_down_img);
        // Bounds are set here because setCompoundDrawables draws with the drawable's current
        // bounds, which would otherwise be empty and show nothing next to the rank-change text.
        downImg.setBounds(0, 0, downImg.getMinimumWidth(), downImg.getMinimumHeight());
        topImg = mContext.getResources().getDrawable(R.drawable.gift_new_contributor_top_img);
        topImg.setBounds(0, 0, topImg.getMinimumWidth(), topImg.getMinimumHeight());
        content_layout = findView(R.id.content_layout);
        select_left = findView(R.id.selected_left_view);
        // The count typeface is fetched from assets through TTFManager and applied once here, so
        // bindData only changes the count's text and color.
        Typeface typeFace = TTFManager.getInstance().getTypeFace(getContext().getAssets(), "Komet_Pro_Heavy_Italic.otf");
        txt_coin_count.setTypeface(typeFace);
        iv_gender_heart = (ImageView) findView(R.id.iv_gender_heart);
        tagContainer = (FlowLayout) findView(R.id.flowlayout);
        tagContainer.setMaxLine(1, null);
        tagContainer.setHorizontalSpacing(DisplayUtil.dip2px(getContext(), 5));
    }

    protected void setNickName(String name, int id) {
        txt_username.setText(InKeUtil.getNickName(name, id));
    }

    /**
     * Only portraitPath reaches the avatar view; the frame URL, dark flag, gender and size
     * arguments are ignored in this implementation.
     */
    protected void setPortrait(String portraitPath, String headFrameUrl, boolean darkHead, int gender, int sideLength) {
        user_portrait.setAvatarUrl(portraitPath, "");
    }

    @Override
    public void onClick(View v) {
        // VdsAgent is told of the click before the jump helper is called with the stored model.
        VdsAgent.onClick(this, v);
        // Uses the model from the latest bindData; before the first bind this is null.
        GiftContributorHelper.handlerClickCellJump(mContext, giftContributorModel);
    }

    @Override
    public void bindData(GiftContributorModel voiceRankUserModel, int posititon) {
        // A null model leaves every view, and the model onClick uses, as the previous bind left
        // them.
        if (voiceRankUserModel == null) {
            return;
        }
        // Hidden first; only the branch with a visible, non-null user shows it again, so hidden or
        // user-less rows never keep tags from an earlier row in a reused holder.
        tagContainer.setVisibility(View.GONE);
        this.giftContributorModel = voiceRankUserModel;
        mUser = voiceRankUserModel.user;
        if (this.isNormalContributor) {
            if (gift_new_contributor_top_bg_llyt != null) {
                gift_new_contributor_top_bg_llyt.setVisibility(View.INVISIBLE);
            }
            // Plain rows number from 4, so position 0 shows 4 and position 5 shows 9.
            txt_rank.setText(String.valueOf(posititon + 4));
        } else {
            // Positions 0, 1 and 2 hide the rank text and show the matching medal background and
            // flag. Later positions show position + 1, so position 3 shows 4, and the default
            // branch makes the rank visible again because a reused holder may have hidden it in a
            // top-three case.
            switch (posititon) {
                case 0:
                    txt_rank.setVisibility(View.GONE);
                    gift_new_contributor_top_bg_llyt.setVisibility(View.VISIBLE);
                    gift_new_contributor_top_bg_iv.setImageResource(R.drawable.gift_new_contributor_top_one_bg);
                    gift_new_contributor_top_bg_rank_iv.setImageResource(R.drawable.gift_new_contributor_top_one_flag);
                    break;
                case 1:
                    txt_rank.setVisibility(View.GONE);
                    gift_new_contributor_top_bg_llyt.setVisibility(View.VISIBLE);
                    gift_new_contributor_top_bg_iv.setImageResource(R.drawable.gift_new_contributor_top_two_bg);
                    gift_new_contributor_top_bg_rank_iv.setImageResource(R.drawable.gift_new_contributor_top_two_flag);
                    break;
                case 2:
                    txt_rank.setVisibility(View.GONE);
                    gift_new_contributor_top_bg_llyt.setVisibility(View.VISIBLE);
                    gift_new_contributor_top_bg_iv.setImageResource(R.drawable.gift_new_contributor_top_three_bg);
                    gift_new_contributor_top_bg_rank_iv.setImageResource(R.drawable.gift_new_contributor_top_three_flag);
                    break;
                default:
                    txt_rank.setVisibility(View.VISIBLE);
                    txt_rank.setText(String.valueOf(posititon + 1));
                    gift_new_contributor_top_bg_llyt.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        // An is_new other than 0 shows NEW with no icon. Otherwise rank_diff picks the badge: 0
        // shows a dash with no icon, 3 shows 3 beside topImg, and -2 shows -2 beside downImg,
        // since String.valueOf keeps the sign.
        if (voiceRankUserModel.is_new == 0) {
            if (voiceRankUserModel.rank_diff == 0) {
                cell_gift_contributor_new_nopic_tv.setText("-");
                cell_gift_contributor_new_nopic_tv.setCompoundDrawables(null, null, null, null);
            } else if (voiceRankUserModel.rank_diff > 0) {
                cell_gift_contributor_new_nopic_tv.setText(String.valueOf(voiceRankUserModel.rank_diff));
                cell_gift_contributor_new_nopic_tv.setCompoundDrawables(topImg, null, null, null);
            } else {
                cell_gift_contributor_new_nopic_tv.setText(String.valueOf(voiceRankUserModel.rank_diff));
                cell_gift_contributor_new_nopic_tv.setCompoundDrawables(downImg, null, null, null);
            }
        } else {
            cell_gift_contributor_new_nopic_tv.setText("NEW");
            cell_gift_contributor_new_nopic_tv.setCompoundDrawables(null, null, null, null);
        }
        // hide == 1 swaps the avatar and name for the secret head and the placeholder name, and
        // hides the status row. The portrait becomes INVISIBLE rather than GONE, so it still takes
        // its space in the layout.
        if (voiceRankUserModel.hide == 1) {
            head_secret.setVisibility(View.VISIBLE);
            user_portrait.setVisibility(View.INVISIBLE);
            img_gender.setVisibility(View.GONE);
            img_contributor.setVisibility(View.GONE);
            txt_username.setVisibility(View.GONE);
            gift_contributor_top_name_seize_tv.setVisibility(View.VISIBLE);
            gift_contributor_status_llyt.setVisibility(View.GONE);
        } else {
            gift_contributor_status_llyt.setVisibility(View.VISIBLE);
            head_secret.setVisibility(View.GONE);
            user_portrait.setVisibility(View.VISIBLE);
            img_gender.setVisibility(View.VISIBLE);
            img_contributor.setVisibility(View.VISIBLE);
            txt_username.setVisibility(View.VISIBLE);
            gift_contributor_top_name_seize_tv.setVisibility(View.GONE);
            // With a null user, the avatar and gender are hidden and the name is cleared.
            if(voiceRankUserModel.user != null){
                setPortrait(voiceRankUserModel.user.portrait, voiceRankUserModel.user.head_frame_url, true, 50, 50);
                setNickName(voiceRankUserModel.user.nick, voiceRankUserModel.user.id);
                InKeUtil.setGender(img_gender, voiceRankUserModel.user.gender);
                // Gender 1 picks the blue heart; every other value, 0 included, picks the red one.
                if(voiceRankUserModel.user.gender == 1){
                    iv_gender_heart.setImageResource(R.drawable.make_friend_link_heart_blue);
                }else{
                    iv_gender_heart.setImageResource(R.drawable.make_friend_link_heart_red);
                }
                InKeUtil.setVerifyList(voiceRankUserModel.user.select_verify_list,tagContainer,voiceRankUserModel.user.level,voiceRankUserModel.user.gender);
                tagContainer.setVisibility(View.VISIBLE);
            } else {
                user_portrait.setVisibility(View.INVISIBLE);
                txt_username.setText("");
                img_gender.setVisibility(View.GONE);
            }
        }
        // The bound user's id is compared with the signed-in uid from UserManager. A match shows
        // the left marker and recolors the rank and count text; any other row hides the marker and
        // restores the default colors, which a reused holder needs. Nothing changes when the
        // layout lacks the marker or content view.
        if (mUser != null && mUser.id == UserManager.ins().getUid()) {
            if (this.select_left != null && this.content_layout != null) {
                this.select_left.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(this.select_left, View.VISIBLE);
                txt_rank.setTextColor(getContext().getResources().getColor(R.color.inke_color_1));
                txt_coin_count.setTextColor(getContext().getResources().getColor(R.color.inke_color_1));
            }
        } else {
            if (this.select_left != null && this.content_layout != null) {
                this.select_left.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(this.select_left, View.GONE);
                txt_rank.setTextColor(getContext().getResources().getColor(R.color.black_33));
                txt_coin_count.setTextColor(getContext().getResources().getColor(R.color.black_66));
            }
        }
        // The mosaic view is hidden on every bind, and VdsAgent is told of the change as with the
        // marker above.
        gift_contributor_top_mosaic_iv.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(gift_contributor_top_mosaic_iv, View.GONE);
        // The count is formatted in the default locale with a unit suffix. It is the last text set
        // here, and ContributorViewHolder overwrites it after calling super.
        txt_coin_count.setText(String.format(Locale.getDefault(), "%d 音票", voiceRankUserModel.contribution));


    }
}
