/*
 * Binds a CoinVcodeActivity to its layout and sends every click to the activity's single onClick.
 * The constructor finds four required views under the given root. It stores three of them in the
 * activity's TextView fields, and each of the four gets a DebouncingOnClickListener. The views are
 * kept in the view7f fields so that unbind can remove those listeners. Unbind works only once, and
 * it clears the activity fields, the listeners and the kept views before it calls the base unbind.
 */
package com.pelvonia.amino.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.ixvivo.starstar.R;

public class CoinVcodeActivity_ViewBinding extends BaseViewModelActivity_ViewBinding{
    private CoinVcodeActivity target;

    private View view7f09057a;
    private View view7f0904c2;
    private View view7f090542;
    private View view7f090394;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set
     * when this runs.
     */
    public CoinVcodeActivity_ViewBinding(CoinVcodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CoinVcodeActivity_ViewBinding(final CoinVcodeActivity target, View source) {
        // The base binding binds its own views first, before the views of this screen.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and the quoted description names the field
        // and the method in the error message.
        view = Utils.findRequiredView(source, R.id.tv_coin_vcode, "field 'tvCoinVcode' and method 'onClick'");
        target.tvCoinVcode = Utils.castView(view, R.id.tv_coin_vcode, "field 'tvCoinVcode'", TextView.class);
        view7f09057a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sendbtn, "field 'tvSendbtn' and method 'onClick'");
        target.tvSendbtn = Utils.castView(view, R.id.tv_sendbtn, "field 'tvSendbtn'", TextView.class);
        view7f0904c2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_editvcode, "field 'tvEditvcode' and method 'onClick'");
        target.tvEditvcode = Utils.castView(view, R.id.tv_editvcode, "field 'tvEditvcode'", TextView.class);
        view7f090542 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back button is bound only for clicks, so no activity field refers to it.
        view = Utils.findRequiredView(source, R.id.btn_page_back, "method 'onClick'");
        view7f090394 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field means a second call fails with
        // IllegalStateException before any cleared reference is used.
        CoinVcodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCoinVcode = null;
        target.tvSendbtn = null;
        target.tvEditvcode = null;

        // Removing the listener before dropping the view means the view no longer holds the
        // anonymous listener, which captures the activity.
        view7f09057a.setOnClickListener(null);
        view7f09057a = null;
        view7f0904c2.setOnClickListener(null);
        view7f0904c2 = null;
        view7f090542.setOnClickListener(null);
        view7f090542 = null;
        view7f090394.setOnClickListener(null);
        view7f090394 = null;

        super.unbind();
    }
}
