/*
 * Finds AddVideoLinkView's views in the given source hierarchy, assigns them to its fields, and
 * attaches debounced click listeners that call onClickInputDelete, onClickSure and onClickClose.
 * Each clicked view is also kept in a field here so that unbind can detach its listener. The close
 * button gets only a listener, not a target field. findRequiredView throws when an id is missing,
 * so the layout must contain all four ids.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

/**
 * AddVideoLinkView视图绑定类
 */

public class AddVideoLinkView_ViewBinding implements Unbinder {
    private AddVideoLinkView target;

    private View deleteLinkView;
    private View sureLinkView;
    private View closeLinkView;

    public AddVideoLinkView_ViewBinding(AddVideoLinkView target) {
        // The view binds to itself, so the target doubles as the source hierarchy.
        this(target, target);
    }

    public AddVideoLinkView_ViewBinding(final AddVideoLinkView target, View source) {
        this.target = target;
        target.etVideoLink = Utils.findRequiredViewAsType(source, R.id.et_send_article_video_link, "field 'etVideoLink'", EditText.class);
        // The same view serves as both the ivDeleteLink field and the delete click handler, so it
        // is looked up once and then cast.
        View viewCache = Utils.findRequiredView(source, R.id.iv_add_video_link_input_delete, "field 'ivDeleteLink' and method 'onClickInputDelete'");
        target.ivDeleteLink = Utils.castView(viewCache, R.id.iv_add_video_link_input_delete, "field 'ivDeleteLink'", ImageView.class);
        this.deleteLinkView = viewCache;
        viewCache.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClickInputDelete();

            }
        });
        viewCache = Utils.findRequiredView(source, R.id.tv_send_article_video_link_sure, "field 'tvSure' and method 'onClickSure'");
        target.tvSure = Utils.castView(viewCache, R.id.tv_send_article_video_link_sure, "field 'tvSure'", TextView.class);
        this.sureLinkView = viewCache;
        viewCache.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClickSure();

            }
        });
        viewCache = Utils.findRequiredView(source, R.id.iv_add_video_link_close, "method 'onClickClose'");
        this.closeLinkView = viewCache;
        viewCache.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClickClose();

            }
        });
    }
    @Override
    public void unbind() {
        AddVideoLinkView target = this.target;
        // unbind works only once; the target is nulled below, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.etVideoLink = null;
        target.ivDeleteLink = null;
        target.tvSure = null;
        deleteLinkView.setOnClickListener(null);
        this.deleteLinkView = null;
        sureLinkView.setOnClickListener(null);
        this.sureLinkView = null;
        closeLinkView.setOnClickListener(null);
        this.closeLinkView = null;
    }
}
