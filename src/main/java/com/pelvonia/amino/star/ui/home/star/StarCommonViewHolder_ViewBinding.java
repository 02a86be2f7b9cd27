/*
 * Binds the row views of StarCommonViewHolder to its fields and clears them again, following
 * ButterKnife's Unbinder contract. The constructor looks up each of nine views by id inside source
 * and stores it on target, and unbind later nulls the same nine fields. The holder's view fields
 * are only usable between construction and unbind.
 */
package com.pelvonia.amino.star.ui.home.star;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class StarCommonViewHolder_ViewBinding implements Unbinder {
    private StarCommonViewHolder target;

    public StarCommonViewHolder_ViewBinding(StarCommonViewHolder target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws at bind time if the id is absent from source or
        // the view has a different class, so a layout mismatch fails here rather than as a later
        // null field.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_item_star_cover, "field 'ivCover'", ImageView.class);
        target.ivTask = Utils.findRequiredViewAsType(source, R.id.iv_item_star_task, "field 'ivTask'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_item_star_name, "field 'tvName'", TextView.class);
        // rootView and shadowView use findRequiredView without a class, so they are held only as
        // plain View.
        target.rootView = Utils.findRequiredView(source, R.id.layout_item_star_root, "field 'rootView'");
        target.shadowView = Utils.findRequiredView(source, R.id.layout_item_star_cover, "field 'shadowView'");
        target.btnStarAudio = Utils.findRequiredViewAsType(source, R.id.layout_star_audio, "field 'btnStarAudio'", RelativeLayout.class);
        target.txtStarAudio = Utils.findRequiredViewAsType(source, R.id.txt_star_audio, "field 'txtStarAudio'", TextView.class);
        target.iconLive = Utils.findRequiredViewAsType(source, R.id.live_icon, "field 'iconLive'", SimpleDraweeView.class);
        target.txtAttendance = Utils.findRequiredViewAsType(source, R.id.txt_attendance, "field 'txtAttendance'", TextView.class);
    }

    @Override
    public void unbind() {
        StarCommonViewHolder target = this.target;
        // Clearing target right after this check makes any second unbind throw, so each binding
        // can be released once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCover = null;
        target.ivTask = null;
        target.tvName = null;
        target.rootView = null;
        target.shadowView = null;
        target.btnStarAudio = null;
        target.txtStarAudio = null;
        target.iconLive =null;
        target.txtAttendance = null;
    }
}
