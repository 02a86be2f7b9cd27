/*
 * Wires StarDetailMainViewHolder's three image fields to their views by id, failing if any is
 * absent or of the wrong type, and clears them again on unbind.
 */
package com.pelvonia.amino.star.ui.home.stardetail;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class StarDetailMainViewHolder_ViewBinding implements Unbinder {
    private StarDetailMainViewHolder target;

    public StarDetailMainViewHolder_ViewBinding(StarDetailMainViewHolder target, View source) {
        this.target = target;
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_star_member_list_avater, "field 'ivAvatar'", ImageView.class);
        target.ivAvatarOnline = Utils.findRequiredViewAsType(source, R.id.iv_star_member_list_avatar_online, "field 'ivAvatarOnline'", ImageView.class);
        target.ivMaster = Utils.findRequiredViewAsType(source, R.id.iv_master, "field 'ivMaster'", ImageView.class);
    }

    @Override
    public void unbind() {
        StarDetailMainViewHolder target = this.target;
        // Unbind works once: the target is read and nulled first, so a second call throws instead
        // of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.ivAvatarOnline = null;
        target.ivMaster = null;
    }
}
