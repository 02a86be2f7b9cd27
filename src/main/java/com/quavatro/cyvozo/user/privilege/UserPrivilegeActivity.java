/*
 * Opens UserPrivilegeView in a swipe-back page. configSwipeBack passes the launching intent's
 * extras and the fixed type "verify_type" to openView through a ViewParam.
 */
package com.quavatro.cyvozo.user.privilege;

import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.user.privilege.view.UserPrivilegeView;

import com.galleza.common.ui.app.annotation.Immerse;

@Immerse(fitSystemWindows =true, translucentStatus = true, darkStatusBar = true)
public class UserPrivilegeActivity extends OnePageSwipebackActivity {
    @Override
    public void configSwipeBack() {

        ViewParam params = new ViewParam();
        params.extras = getIntent().getExtras();
        params.type = "verify_type";

        this.openView(UserPrivilegeView.class, params);
    }
}
