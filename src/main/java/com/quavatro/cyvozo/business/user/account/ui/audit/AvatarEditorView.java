/*
 * Displays the user's avatar with a modify button and forwards taps on either one to an optional
 * OnActionListener. initView inflates the layout into this LinearLayout and routes both views'
 * clicks to onClick, which switches on the view id. setAvatarUrl loads the image and keeps the URL
 * so a tap on the portrait can report it.
 */
package com.quavatro.cyvozo.business.user.account.ui.audit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import app.fresco.util.FrescoLoader;

public class AvatarEditorView extends LinearLayout implements View.OnClickListener {
    public String url;
    public SimpleDraweeView portraitView;
    public TextView modifyButton;
    public AvatarEditorView.OnActionListener listener;

    public AvatarEditorView(Context context) {
        super(context);
        this.initView();
    }

    public AvatarEditorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public final void initView() {
        // Replaces any layout params with match-parent in both directions.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The layout is inflated with this view as its root, so its children become children of
        // this view.
        LayoutInflater.from(this.getContext()).inflate(R.layout.c3, this);
        this.portraitView = (SimpleDraweeView) this.findViewById(R.id.user_portrait);
        this.portraitView.setOnClickListener(this);
        this.modifyButton = (TextView) this.findViewById(R.id.tv_modify_avatar);
        this.modifyButton.setOnClickListener(this);
    }

    public void setAvatarUrl(String avatar) {
        this.url = avatar;
        // Loaded through Fresco without resizing, using the default cache.
        FrescoLoader.loadWithoutResize(this.portraitView, avatar, ImageRequest.CacheChoice.DEFAULT);
    }

    public int getCurrent() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Both registered views land here; with no listener set, taps are ignored.
        switch (v.getId()) {
            case R.id.tv_modify_avatar:
                if (this.listener != null) {
                    this.listener.onModifyClick();
                }
                break;
            case R.id.user_portrait:
                if (this.listener != null) {
                    // Reports the URL from the last setAvatarUrl call, or null if it was never
                    // called.
                    this.listener.onPortraitClick(url);
                }
                break;
        }

    }

    public void setOnActionListener(AvatarEditorView.OnActionListener listener) {
        this.listener = listener;
    }

    public interface OnActionListener {
        void onModifyClick();

        void onPortraitClick(String avatarUrl);
    }
}
