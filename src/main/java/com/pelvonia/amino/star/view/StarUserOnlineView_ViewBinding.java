/*
 * Assigns the avatar container, count layout and count text of a StarUserOnlineView from views
 * found by id in a source view, and nulls them again on unbind.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class StarUserOnlineView_ViewBinding implements Unbinder {
    private StarUserOnlineView target;

    /**
     * The view serves as its own source because its constructor inflates the layout into itself.
     */
    public StarUserOnlineView_ViewBinding(StarUserOnlineView target) {
        this(target, target);
    }

    public StarUserOnlineView_ViewBinding(StarUserOnlineView target, View source) {
        this.target = target;

        // Each lookup is required and type-checked, so a missing id or a view of another class
        // fails here at bind time.
        target.avatarContainer = Utils.findRequiredViewAsType(source, R.id.online_user_avatar_layout, "field 'avatarContainer'", FrameLayout.class);
        target.countLayout = Utils.findRequiredViewAsType(source, R.id.online_user_avatar_count_layout, "field 'countLayout'", LinearLayout.class);
        target.tvOnlineCount = Utils.findRequiredViewAsType(source, R.id.online_user_avatar_count, "field 'tvOnlineCount'", TextView.class);
    }

    @Override
    public void unbind() {
        StarUserOnlineView target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarContainer = null;
        target.countLayout = null;
        target.tvOnlineCount = null;
    }
}
