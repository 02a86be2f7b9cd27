/*
 * Overlapping row of at most three member avatars. setOnlines clears the container and hides the
 * whole view for a null or empty list. Otherwise it adds one ImageView per shown member through
 * addAvatar, which positions each one with getLeftMargin.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.star.model.StarMemberModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.ixvivo.starstar.R;

import java.util.List;

public class StarMoreMembersView extends FrameLayout {
    /**
     * Each image view is AVATAR_DIP_SIZE + SHADOW_DIP_SIZE = 27dp square.
     */
    private static int AVATAR_DIP_SIZE = 25;
    private static int SHADOW_DIP_SIZE = 2;
    private int avatarSize;

    @BindView(R.id.online_user_avatar_layout)
    FrameLayout avatarContainer;

    public StarMoreMembersView(Context context) {
        this(context, null);
    }

    public StarMoreMembersView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarMoreMembersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_room_audiences, this);
        ButterKnife.bind(this);
        avatarSize = DisplayUtil.dip2px(context, AVATAR_DIP_SIZE + SHADOW_DIP_SIZE);
    }

    public void setOnlines(List<StarMemberModel.ListBean> onlines) {
        // Avatars from an earlier call are removed first, so repeated calls don't stack them.
        avatarContainer.removeAllViews();
        if (CollectionUtils.isEmpty(onlines)) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        int count = onlines.size();
        if (count > 3) {
            count = 3;
        }
        // Avatars are added from last to first; FrameLayout draws later children on top, so the
        // first member sits above the others where they overlap.
        for (int i = count - 1; i >= 0; --i) {
            StarMemberModel.ListBean online = onlines.get(i);
            addAvatar(online, i);
        }
    }

    private void addAvatar(StarMemberModel.ListBean online, int index) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(avatarSize, avatarSize);
        params.leftMargin = getLeftMargin(index);
        ImageView avatar = new ImageView(getContext());
        avatarContainer.addView(avatar, params);
        avatar.setBackgroundResource(R.drawable.bg_online_avatar);
        avatar.setImageResource(R.drawable.default_avater);
        // A 3dp padding insets the picture inside the background drawable, and the image is loaded
        // at 25dp in pixels minus that padding.
        int margin = DisplayUtil.dip2px(getContext(), SHADOW_DIP_SIZE + 1);
        avatar.setPadding(margin, margin, margin, margin);
        if (online != null && !TextUtils.isEmpty(online.avatar)) {
            ImageUtils.loadUserAvatar(avatar, online.avatar, DisplayUtil.dip2px(getContext(), AVATAR_DIP_SIZE) - margin, DisplayUtil.dip2px(getContext(), 1), com.webank.mbank.ocr.R.color.white, online.avatarBgColor);
        }
    }

    /**
     * The margin is 25*index - 10*(index-1) dp: index 0 gives 10dp, 1 gives 25dp and 2 gives 40dp.
     * That is a 15dp step for 27dp views, so neighbours overlap by 12dp.
     */
    private int getLeftMargin(int index) {
        int margin = DisplayUtil.dip2px(getContext(), (AVATAR_DIP_SIZE * index - (index - 1) * 10));
        return margin;
    }

}
