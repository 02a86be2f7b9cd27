/*
 * Footer bar with a follow button and a chat button. Its layout is inflated once at construction
 * and added as the only child. updateFollowState picks the follow text, colour, icon and
 * background from the followed and friend flags. updateVisibility shows the bar only on other
 * users' home pages. Clicks are forwarded to Rx Action0 callbacks.
 */
package com.quavatro.cyvozo.business.user.account.ui.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvivo.starstar.R;

import app.base.AppContext;

import rx.functions.Action0;

public class UserFooterView extends FrameLayout {

    public TextView followText;

    public ImageView followIcon;

    public View followContainer;

    public View contentView;

    public UserFooterView(Context context) {
        super(context);
        initViews();
    }

    public UserFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UserFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Three outcomes: followed and friend shows the mutual-follow text with the friend icon;
     * followed alone shows the followed string with the other icon; not followed shows the follow
     * string, its own colour, icon and background.
     */
    public void updateFollowState(boolean followed, boolean isFriend) {
        String followStr = AppContext.getString(R.string.abt);
        String unfollowStr = AppContext.getString(R.string.aca);
        followText.setText(followed ? followStr : unfollowStr);
        if (followed) {
            if (isFriend)
                followText.setText("互相关注");
            else {
                followText.setText(followStr);
            }
            followText.setTextColor(AppContext.getContext().getResources().getColor(R.color.i7));
        } else {
            followText.setText(unfollowStr);
            followText.setTextColor(AppContext.getContext().getResources().getColor(R.color.re));
        }

        if (followed) {
            if (isFriend) {
                followIcon.setImageResource(R.drawable.a8r);
            } else {
                followIcon.setImageResource(R.drawable.ai1);
            }
            followContainer.setBackgroundResource(R.drawable.ai6);
        } else {
            followIcon.setImageResource(R.drawable.ahy);
            followContainer.setBackgroundResource(R.drawable.ahp);
        }
    }

    /**
     * On the user's own home page the content stays hidden whatever followStatus is; on any other
     * page it is shown.
     */
    public void updateVisibility(int followStatus, boolean isMineHome) {
        if (isMineHome) {
            if (followStatus == 1) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.GONE);
            }
        } else {
            contentView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Final because every constructor calls it, so a subclass cannot override a method that runs
     * before its own fields are initialised.
     */
    public final void initViews() {
        contentView = View.inflate(getContext(), R.layout.hy, null);
        addView(contentView);
        followContainer = contentView.findViewById(R.id.ll_home_page_follow_container);
        followIcon = contentView.findViewById(R.id.iv_home_page_follow);
        followText = contentView.findViewById(R.id.tv_home_page_follow);
    }

    public void setOnClickFollowListener(final Action0 listener) {
        followContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.call();
            }
        });
    }

    public void setOnClickChatListener(final Action0 listener) {
        // The chat container is looked up at call time instead of being cached like the follow
        // container.
        findViewById(R.id.ll_home_page_chat_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.call();
            }
        });
    }
}
