/*
 * Row of up to three overlapping avatars of users from a like list. setOnlines clears the
 * container and hides the whole view when the list is empty. Otherwise it adds one ImageView per
 * user through addAvatar, placed by getLeftMargin. Each avatar starts as a default image and loads
 * the user's picture only when the user has a non-empty avatar URL.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.star.model.StarMessageModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.ixvivo.starstar.R;

import java.util.List;

public class LikeUserView extends FrameLayout {

    /**
     * Avatar size and shadow ring in dp; together they give the 32 dp square of each avatar.
     */
    private static int AVATAR_DIP_SIZE = 30;
    private static int SHADOW_DIP_SIZE = 2;

    @BindView(R.id.online_user_avatar_layout)
    FrameLayout avatarContainer;

    private int avatarSize;

    public LikeUserView(Context context) {
        this(context, null);
    }

    public LikeUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_room_audiences, this);
        ButterKnife.bind(this);
        avatarSize = DisplayUtil.dip2px(context, AVATAR_DIP_SIZE + SHADOW_DIP_SIZE);
    }

    /**
     * The container is cleared first, so repeated calls replace the avatars instead of stacking
     * them.
     */
    public void setOnlines(List<StarMessageModel.LikeBean.ListBean> users) {
        avatarContainer.removeAllViews();

        if (CollectionUtils.isEmpty(users)) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        int count = users.size();
        if (count > 3) {
            count = 3;
        }

        // Views are added from the last index to the first, so index 0 is added last and drawn on
        // top of its neighbors in the FrameLayout.
        for (int i = count - 1; i >= 0; i--) {
            addAvatar(users.get(i), i);
        }
    }

    private void addAvatar(StarMessageModel.LikeBean.ListBean user, int index) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(avatarSize, avatarSize);
        params.leftMargin = getLeftMargin(index);

        ImageView imageView = new ImageView(getContext());
        avatarContainer.addView(imageView, params);
        imageView.setBackgroundResource(R.drawable.bg_online_avatar);
        imageView.setImageResource(R.drawable.default_avater);

        // Padding of 3 dp (shadow plus 1) on each side keeps the picture inside the background
        // ring.
        int padding = DisplayUtil.dip2px(getContext(), SHADOW_DIP_SIZE + 1);
        imageView.setPadding(padding, padding, padding, padding);
        if(user!=null&& !TextUtils.isEmpty(user.avatar)) {
            ImageUtils.loadUserAvatar(imageView, user.avatar, DisplayUtil.dip2px(getContext(), AVATAR_DIP_SIZE) - padding, DisplayUtil.dip2px(getContext(), 1.0F),
                    com.webank.mbank.ocr.R.color.white, user.avatarBgColor);
        }
    }

    /**
     * Margins follow 30·i − (i − 1)·10 dp: index 0 gives 10, index 1 gives 30 and index 2 gives
     * 50. The avatars are therefore 20 dp apart, and each 32 dp avatar overlaps the next by 12 dp.
     */
    private int getLeftMargin(int index) {
        return DisplayUtil.dip2px(getContext(), AVATAR_DIP_SIZE * index - (index - 1) * 10);
    }
}
