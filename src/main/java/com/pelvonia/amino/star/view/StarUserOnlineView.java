/*
 * Shows up to four overlapping avatars of online users beside a count label, or hides itself when
 * the list is empty or holds only the signed-in user. setOnlines rebuilds the avatars on every
 * call, placing each one with getLeftMargin, and then shifts the count layout past the last one.
 * hasSetData records that a render has happened.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.star.model.StarOnlineModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.ixvivo.starstar.R;

/**
 * Star房在线用户
 */
public class StarUserOnlineView extends FrameLayout {
    private static int AVATAR_DIP_SIZE = 35;
    private static int SHADOW_DIP_SIZE = 3;

    @BindView(R.id.online_user_avatar_layout)
    FrameLayout avatarContainer;
    @BindView(R.id.online_user_avatar_count_layout)
    LinearLayout countLayout;
    @BindView(R.id.online_user_avatar_count)
    TextView tvOnlineCount;

    private int avatarSize;
    private boolean hasSetData;

    public StarUserOnlineView(Context context) {
        this(context, null);
    }

    public StarUserOnlineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarUserOnlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_star_user_online, this);
        ButterKnife.bind(this);
        // Each avatar box covers the 35 avatar plus the 3 shadow, that is dip2px(38).
        avatarSize = DisplayUtil.dip2px(context, AVATAR_DIP_SIZE + SHADOW_DIP_SIZE);
    }

    public void setOnlines(StarOnlineModel model) {
        if (model == null || CollectionUtils.isEmpty(model.list)) {
            setVisibility(GONE);
        } else {
            if(model.list.size() == 1 && UserManager.ins().getUid() == model.list.get(0).uid) {
                setVisibility(GONE);
            }else {
                setVisibility(VISIBLE);
                // The label shows model.count from the model, which can exceed the four avatars
                // drawn.
                tvOnlineCount.setText(getResources().getString(R.string.user_online_count, model.count));
                int size = model.list.size();
                if (size > 4) {
                    size = 4;
                }
                avatarContainer.removeAllViews();
                // Adding from the last index down puts index 0 last, so the first user is drawn on
                // top of the avatars to its right.
                for (int i = size - 1; i >= 0; i--) {
                    addAvatar(model.list.get(i), i);
                }
                ((LayoutParams) countLayout.getLayoutParams()).leftMargin = getLeftMargin(size) - DisplayUtil.dip2px(getContext(), 10);
                // The count layout was just moved to getLeftMargin(size) minus dip2px(10); for
                // four avatars that is dip2px(35*4 - 3*14) = dip2px(98) minus dip2px(10). The flag
                // is never reset, so it stays true after a later call hides the view.
                hasSetData = true;
            }
        }
    }

    public boolean hasSetData() {
        return hasSetData;
    }

    private void addAvatar(StarOnlineModel.OnlineUserInfoBean model, int index) {
        LayoutParams params = new LayoutParams(avatarSize, avatarSize);
        params.leftMargin = getLeftMargin(index);
        ImageView imageView = new ImageView(getContext());
        avatarContainer.addView(imageView, params);
        imageView.setBackgroundResource(R.drawable.bg_online_avatar);
        // Padding of SHADOW_DIP_SIZE + 1 = 4 keeps the picture inside the shadow background.
        // Without an avatar URL, only that background shows.
        int padding = DisplayUtil.dip2px(getContext(), SHADOW_DIP_SIZE + 1);
        imageView.setPadding(padding, padding, padding, padding);

        if (!TextUtils.isEmpty(model.avatar)) {
                ImageUtils.loadUserAvatar(imageView, model.avatar,
                        AVATAR_DIP_SIZE,
                        DisplayUtil.dip2px(getContext(), 1), com.webank.mbank.ocr.R.color.white, model.avatarBgColor);
        }
    }

    /**
     * Steps by 21 after the first slot: index 0 gives 14, 1 gives 35, 2 gives 56 and 3 gives 77,
     * each then passed through dip2px.
     */
    private int getLeftMargin(int index) {
        return DisplayUtil.dip2px(getContext(), AVATAR_DIP_SIZE * index - (index - 1) * 14);
    }
}
