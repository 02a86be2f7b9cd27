/*
 * A seat view for the room creator: construction fails with IllegalArgumentException unless the
 * position held by the superclass is 0. When no link is bound, either because setLinkInfo receives
 * null or because a new LiveModel arrives with no link, the seat goes through showEmptySeat. That
 * method shows the creator's profile if the model has a creator, and the plain empty seat
 * otherwise.
 */
package com.quavatro.cyvozo.business.audio.union;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.union.ClassicUnion.ClassicUnionLinkUserView;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import app.room.pk.PkRoomState;
import app.util2.ProfileViewHelper;
import app.util2.DensityUtils;

public class UnionLinkCreatorView extends ClassicUnionLinkUserView {

    public UnionLinkCreatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (position != 0) {
            throw new IllegalArgumentException("creator dis_slt MUST BE 0!");
        }
    }

    @Override
    public void setLinkInfo(AudioLinkInfo info) {
        super.setLinkInfo(info);
        if (info == null) {
            showEmptySeat();
        }
    }

    @Override
    public void showEmptySeat() {
        if (this.liveModel != null && this.liveModel.creator != null) {
            showCreator();
        } else {
            super.showEmptySeat();
        }
    }

    @Override
    public void setLiveModel(LiveModel liveModel) {
        super.setLiveModel(liveModel);
        if (getLinkInfo() == null) {
            showEmptySeat();
        }
    }

    public final void showCreator() {
        emptyView.setVisibility(GONE);
        infoLayout.setVisibility(VISIBLE);
        // While a PK is active, the info layout stays hidden even though the creator's data is
        // still bound.
        if (position == 0 && PkRoomState.INSTANCE.isPkActive()) {
            infoLayout.setVisibility(GONE);
        }
        // The nickname is cut to one line that fits within 70dp.
        nickNameView.setText(ProfileViewHelper.ellipsizeText(liveModel.creator.nick, nickNameView.getPaint(), 1, DensityUtils.dpToPx(getContext(), 70.0F)));
        nickNameView.setTextColor(getContext().getResources().getColor(R.color.white));

        headView.bindUserHeadWithState(liveModel.creator.getPortrait(), liveModel.creator.head_frame_url, liveModel.creator.head_frame_dy_url, liveModel.creator.headFramePluginUrl, liveModel.creator.gender, false, liveModel.mode);
        headView.setMuteState(true);
        headView.setMicLeaveState(0);

        // Gender value 1 gets its own heart drawable; any other value uses the default.
        if (liveModel.creator.gender == 1) {
            heartImage.setBackgroundResource(R.drawable.bg_love_heart_gender1);
        } else {
            heartImage.setBackgroundResource(R.drawable.bg_love_heart_default);
        }
        // The love value already held by the view is shown again, and the label is reset to 0.
        setLoveValue(loveValue);
        setLoveLabel(0);
    }


}
