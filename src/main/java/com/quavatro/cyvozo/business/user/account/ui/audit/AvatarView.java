/*
 * A fixed-size 64dp avatar tile that swaps between an empty placeholder and the portrait with its
 * label and audit text. initView fixes the size, inflates the layout into this view and caches the
 * views that setEnabled toggles. Disabling shows only the placeholder, and enabling shows the
 * portrait group and hides the placeholder.
 */
package com.quavatro.cyvozo.business.user.account.ui.audit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;

import app.base.AppContext;
import app.util2.DensityUtils;

public class AvatarView extends RelativeLayout {
    /**
     * Both sizes are computed once when the class loads, from the application context's density.
     */
    public static final int AVATAR_WIDTH = DensityUtils.dpToPx(AppContext.getContext(), 64.0F);
    public static final int AVATAR_HEIGHT = DensityUtils.dpToPx(AppContext.getContext(), 64.0F);
    public SimpleDraweeView portrait;
    public View noAvatarBg;
    public View avatarLabel;
    public View auditText;

    public AvatarView(Context context) {
        super(context);
        this.initView();
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public final void initView() {
        // Any layout params set before initView are replaced by the fixed 64dp square.
        this.setLayoutParams(new ViewGroup.LayoutParams(AVATAR_WIDTH, AVATAR_HEIGHT));
        LayoutInflater.from(this.getContext()).inflate(R.layout.c6, this);
        this.noAvatarBg = this.findViewById(R.id.noAvatatBg);
        this.portrait = (SimpleDraweeView) this.findViewById(R.id.user_portrait);
        this.avatarLabel = this.findViewById(R.id.avatatLabel);
        this.auditText = this.findViewById(R.id.auditText);
        this.findViewById(R.id.avatatAddBg);
        // Makes the tile clickable even where its children are not.
        this.setClickable(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super runs first so the enabled state is updated before the child views are toggled.
        super.setEnabled(enabled);
        if (!enabled) {
            this.noAvatarBg.setVisibility(View.VISIBLE);
            this.portrait.setVisibility(View.GONE);
            this.avatarLabel.setVisibility(View.GONE);
            this.auditText.setVisibility(View.GONE);
        } else {
            this.noAvatarBg.setVisibility(View.GONE);
            this.portrait.setVisibility(View.VISIBLE);
            this.avatarLabel.setVisibility(View.VISIBLE);
            this.auditText.setVisibility(View.VISIBLE);
        }

    }
}
