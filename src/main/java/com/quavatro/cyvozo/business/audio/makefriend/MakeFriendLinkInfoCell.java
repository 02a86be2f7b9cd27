/*
 * A ranking row view that shows one MakeFriendRankModel entry. afterInflate looks up the child
 * views once, and bind then fills them for each position. The logged-in user's own row is marked
 * by showing selectView and switching the text colors. The displayed rank is the position plus 4.
 */
package com.quavatro.cyvozo.business.audio.makefriend;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendRankModel;
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;

import app.util2.DensityUtils;
import app.font.FontCache;
import app.fresco.util.ImageUrlUtils;
import app.list.cell.ItemBinder;
import com.pelvonia.amino.base.UserManager;
import app.util2.ProfileViewHelper;

/**
 * 接麦页面Cell
 */
public class MakeFriendLinkInfoCell extends CustomBaseViewRelative implements ItemBinder<MakeFriendRankModel> {

    /**
     * Child views found in afterInflate; bind relies on that having run first.
     */
    public View selectView;
    public TextView positionText;
    public UserHeadView portraitView;
    public TextView nameText;
    public ImageView genderIcon;
    public TextView goldText;
    public ImageView heartIcon;
    public FlowLayout flowLayout;

    public MakeFriendLinkInfoCell(Context context) {
        super(context);
    }

    @Override
    public void afterInflate() {
        selectView = findViewById(R.id.selectView);
        positionText = findViewById(R.id.text_position);
        portraitView = findViewById(R.id.user_portrait);
        nameText = findViewById(R.id.text_name);
        genderIcon = findViewById(R.id.img_gender);
        goldText = findViewById(R.id.text_gold);
        heartIcon = findViewById(R.id.iv_gender_heart);
        // The gold value uses a typeface loaded from assets through FontCache.
        Typeface mTypeface = FontCache.getInstance().loadTypeface(getContext().getAssets(), "home_komet_pro_heavy_italic.otf");
        goldText.setTypeface(mTypeface);
        flowLayout = findViewById(R.id.flowlayout);
        flowLayout.setHorizontalSpacing(DensityUtils.dpToPx(getContext(), 2.0F));
        // Verification badges are limited to a single line.
        flowLayout.setLineLimit(1, null);
    }

    @Override
    public void bind(MakeFriendRankModel model, int position) {
        // An entry with id -1 returns before any view is touched, so the views keep whatever they
        // showed before.
        if (model.getId() == -1) {
            return;
        }

        // Compares the logged-in uid with the entry's id to decide whether to highlight the row.
        if (UserManager.ins().getUid() == model.getId()) {
            selectView.setVisibility(VISIBLE);
            positionText.setTextColor(getResources().getColor(R.color.h_));
            goldText.setTextColor(getResources().getColor(R.color.h_));
        } else {
            selectView.setVisibility(INVISIBLE);
            positionText.setTextColor(getResources().getColor(R.color.cu));
            goldText.setTextColor(getResources().getColor(R.color.cu));
        }

        String url = ImageUrlUtils.buildSizedUrl(model.getPortrait(), 100, 100);
        // The portrait is requested at 100x100. The dynamic frame URL is passed as null while the
        // switch from SwitchConfigManager is on.
        portraitView.setData(
                url,
                model.getHead_frame_url(),
                SwitchConfigManager.INSTANCE.getSvgaHideNoticeSwitch() ? null : model.getHead_frame_dy_url(),
                model.getHeadFramePluginUrl()
        );
        ProfileViewHelper.setGenderBadge(genderIcon, model.getGender());
        nameText.setText(model.getNick());
        goldText.setText(MakeFriendLoveValueListDialog.formatPoint(model.getPoint()));

        // Position 0 is shown as "4" and position 1 as "5".
        positionText.setText(String.valueOf(position + 4));
        // Gender 1 selects ac0, and every other value selects ac1.
        if (model.getGender() == 1) {
            heartIcon.setImageResource(R.drawable.ac0);
        } else {
            heartIcon.setImageResource(R.drawable.ac1);
        }

        ProfileViewHelper.refreshVerifyBadges(model.getSelect_verify(), flowLayout, model.getLevel(), model.getGender(), model.roomVipFlag);
        // A vip_lv above 0 picks color y_ for the name; otherwise ha is used.
        nameText.setTextColor(ContextCompat.getColor(getContext(), model.vip_lv > 0 ? R.color.y_ : R.color.ha));
    }

    @Override
    public int getLayoutId() {
        return R.layout.cg;
    }

}
