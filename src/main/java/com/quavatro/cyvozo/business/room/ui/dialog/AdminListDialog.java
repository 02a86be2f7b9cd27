/*
 * Shows an admin view pager inside a dialog anchored to the bottom of the window.
 */
package com.quavatro.cyvozo.business.room.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.room.ui.view.AdminViewPagerView;

import app.util2.DensityUtils;
import app.base.AppContext;
import app.util2.ViewFactory;

public class AdminListDialog extends Dialog {

    public AdminViewPagerView adminViewPager;

    public AdminListDialog(Context context) {
        super(context, R.style.ez);

        // The pager is built through ViewFactory and kept in a public field that stays reachable
        // after construction.
        adminViewPager = (AdminViewPagerView) ViewFactory.createView(context, AdminViewPagerView.class, null);
        setContentView(adminViewPager);

        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // 400 dp is converted with the application context's density, e.g. 1200 px at density
            // 3; height and gravity are set on the window's attribute object.
            params.height = DensityUtils.dp2px(AppContext.getAppContext(), 400.0F);
            params.gravity = Gravity.BOTTOM;
        }
    }
}
