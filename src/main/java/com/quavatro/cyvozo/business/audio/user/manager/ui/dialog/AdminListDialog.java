/*
 * Shows an AdminListView, built through ViewCreator, as the content of a dialog styled
 * BottomShowDialog. The constructor then sets a height of 400 passed through DisplayUtil.dip2px,
 * and bottom gravity, on the window's layout attributes.
 */
package com.quavatro.cyvozo.business.audio.user.manager.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ixvivo.starstar.R;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.ui.suit.ViewCreator;
import com.quavatro.cyvozo.business.audio.user.manager.ui.view.AdminListView;

public class AdminListDialog extends Dialog {
    private AdminListView adminListView;

    public AdminListDialog(Context context) {
        super(context, R.style.BottomShowDialog);
        adminListView = (AdminListView) ViewCreator.createView(getContext(), AdminListView.class, null);
        setContentView(adminListView);
        Window window = getWindow();
        // Without a window, the content view is still set, but the height and gravity steps are
        // skipped.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // The 400 is converted against the application context, not the context the dialog was
        // created with.
        lp.height = (int) DisplayUtil.dip2px(GlobalContext.getApplication(), 400);
        lp.gravity = Gravity.BOTTOM;
    }

}
