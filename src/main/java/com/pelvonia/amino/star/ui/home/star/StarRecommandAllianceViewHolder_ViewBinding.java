/*
 * Binds eight views of StarRecommandAllianceViewHolder to its fields through ButterKnife's
 * Unbinder contract. The constructor looks each one up by id within source, and unbind nulls all
 * eight again. The target reference is kept only between those two calls.
 */
package com.pelvonia.amino.star.ui.home.star;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class StarRecommandAllianceViewHolder_ViewBinding implements Unbinder {
    private StarRecommandAllianceViewHolder target;

    public StarRecommandAllianceViewHolder_ViewBinding(StarRecommandAllianceViewHolder target,
            View source) {
        // target is stored before the lookups so that unbind later clears the same holder
        // instance.
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or the view has another class, and
        // the quoted field name appears in that error. Field names differ from ids here, so
        // ivStarCover comes from iv_mystar_img.
        target.ivStarCover = Utils.findRequiredViewAsType(source, R.id.iv_mystar_img, "field 'ivStarCover'", ImageView.class);
        target.ivMystarSignin = Utils.findRequiredViewAsType(source, R.id.iv_mystar_signin, "field 'ivMystarSignin'", ImageView.class);
        target.tvMystarLevel = Utils.findRequiredViewAsType(source, R.id.tv_mystar_level, "field 'tvMystarLevel'", TextView.class);
        target.tvOnlineCount = Utils.findRequiredViewAsType(source, R.id.tv_online_count, "field 'tvOnlineCount'", TextView.class);
        target.ivMystarActivityIcon = Utils.findRequiredViewAsType(source, R.id.iv_mystar_activity_icon, "field 'ivMystarActivityIcon'", ImageView.class);
        target.tvStarname = Utils.findRequiredViewAsType(source, R.id.tv_starname, "field 'tvStarname'", TextView.class);
        target.tvRedDot = Utils.findRequiredViewAsType(source, R.id.tv_red_dot, "field 'tvRedDot'", TextView.class);
        target.llStarname = Utils.findRequiredViewAsType(source, R.id.ll_starname, "field 'llStarname'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        StarRecommandAllianceViewHolder target = this.target;
        // Once target is cleared, any further unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivStarCover = null;
        target.ivMystarSignin = null;
        target.tvMystarLevel = null;
        target.tvOnlineCount = null;
        target.ivMystarActivityIcon = null;
        target.tvStarname = null;
        target.tvRedDot = null;
        target.llStarname = null;
    }
}
