/*
 * Shows a single portrait image as a square as wide as the screen. initView reads the screen
 * width, inflates the layout into this view and sets the portrait's width and height to that
 * value.
 */
package com.quavatro.cyvozo.business.user.account.ui.audit;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;

import ui.display.ScreenUtils;

public class AvatarGalleryView extends LinearLayout {
    public SimpleDraweeView portraitView;

    public AvatarGalleryView(Context context) {
        super(context);
        this.initView();
    }

    public final void initView() {
        int screenWidth = ScreenUtils.getScreenWidth(this.getContext());
        inflate(this.getContext(), R.layout.c4, this);
        this.portraitView = (SimpleDraweeView) this.findViewById(R.id.img_portrait);
        // LayoutParams here is LinearLayout.LayoutParams, so the cast holds only if the portrait's
        // parent in the layout is a LinearLayout.
        LayoutParams layoutParams = (LayoutParams) this.portraitView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;
        this.portraitView.setLayoutParams(layoutParams);
    }

    public SimpleDraweeView getSimpleDraweeView() {
        return this.portraitView;
    }

    public void setUrl(String url) {
    }
}
