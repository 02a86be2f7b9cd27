/*
 * Title bar for a user home page with back, share and more buttons, a title and an admin-manage
 * label. It has two looks: refreshButtons hides the title and uses one icon set, while setBgAlpha
 * shows the title with the other icon set over a white background of the given alpha. Both compare
 * the model's id with the session uid to choose the "more" icon, and refreshButtons also decides
 * share visibility. Both read userModel, so setUserModel with a non-null model must come first.
 */
package com.quavatro.cyvozo.business.user.account.ui.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;

import app.login.UserSessionManager;

public class UserHomeTitleView extends CustomBaseViewRelative {
    public ImageView backButton;
    /**
     * Top offset of the title view within its parent, recorded at the first global layout; 0 until
     * then.
     */
    public int titleTop;
    public RelativeLayout titleBar;
    public UserModel userModel;
    public TextView managerUserView;
    public TextView titleView;
    public ImageView shareButton;
    public ImageView moreButton;

    public UserHomeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_;
    }

    @Override
    public void afterInflate() {
        titleBar = (RelativeLayout) findViewById(R.id.rel);
        backButton = (ImageView) findViewById(R.id.userhome_back);
        titleView = (TextView) findViewById(R.id.userhome_title);
        shareButton = (ImageView) findViewById(R.id.iv_home_page_share);
        moreButton = (ImageView) findViewById(R.id.iv_home_page_more);
        // The listener stays registered; the flag just limits the capture to the first layout
        // pass.
        titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            boolean layouted;

            @Override
            public void onGlobalLayout() {
                if (!layouted) {
                    titleTop = titleView.getTop();
                    layouted = true;
                }
            }
        });

        managerUserView = (TextView) findViewById(R.id.super_admin_mgr_user);
    }

    /**
     * A null model is ignored, keeping any previous one.
     */
    public void setUserModel(UserModel media) {
        if (null == media) {
            return;
        }
        this.userModel = media;
        setAdminBg(media);//设置超管样式
    }

    private void setAdminBg(UserModel media) {
        if (null == media) {
            return;
        }
        // Gender 1 selects one background; every other value selects the second.
        managerUserView
                .setBackgroundResource(media.gender == 1 ? R.drawable.nk :
                        R.drawable.pp);
    }

    public void refreshButtons() {
        backButton.setImageResource(R.drawable.a43);
        shareButton.setImageResource(R.drawable.ai9);
        moreButton.setImageResource(R.drawable.a48);
        titleView.setVisibility(GONE);
        // Only the signed-in user's own page shows the share button.
        if (userModel.id == UserSessionManager.getInstance().getUid()) {
            shareButton.setVisibility(VISIBLE);
            moreButton.setImageResource(R.drawable.a6i);
        } else {
            shareButton.setVisibility(GONE);
            moreButton.setImageResource(R.drawable.a48);
        }
    }

    public void hideButtons() {
        shareButton.setVisibility(GONE);
        moreButton.setVisibility(GONE);
    }

    /**
     * The alpha is applied to the background after it is set to white, so one call both switches
     * to the solid look and sets its opacity. Share visibility is left as refreshButtons or
     * hideButtons last set it.
     */
    public void setBgAlpha(int alpha) {
        titleView.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.ai2);
        shareButton.setImageResource(R.drawable.ai8);
        moreButton.setImageResource(R.drawable.ai3);
        titleView.setTextColor(getResources().getColor(R.color.ak));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.getBackground().setAlpha(alpha);
        if (userModel.id == UserSessionManager.getInstance().getUid()) {
            moreButton.setImageResource(R.drawable.a6g);
        } else {
            moreButton.setImageResource(R.drawable.ai3);
        }
    }

    /**
     * Despite the plural name, only the back button gets the listener.
     */
    public void setBtnsOnClickListener(OnClickListener l) {
        backButton.setOnClickListener(l);
    }

    public void setManagerUserClickListener(OnClickListener l) {
        managerUserView.setOnClickListener(l);
    }

    public void setManagerUserShow(boolean isShow) {
        managerUserView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setMoreOnClick(OnClickListener l) {
        moreButton.setOnClickListener(l);
    }

    public void setShareOnClick(OnClickListener l) {
        shareButton.setOnClickListener(l);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
