/*
 * Builds the privilege center screen: onViewHidden reads the requested privilege type from
 * viewParam, sets up the title bar and fills a pager with five child views whose tab titles come
 * from a matching array of five strings. The tabs report page changes back to this view, which
 * sends a tracking event and switches the vehicle preview and the dynamic background on only while
 * their page is selected. Resume, pause and destroy are passed on only to the vehicle page.
 * initParams must run before the pages are built, because UserVerifyView reads viewParam.
 */
package com.quavatro.cyvozo.user.privilege.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;
import com.quavatro.cyvozo.business.room.bottomvp.ui.adapter.GitfsPageAdapter;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.base.AppContext;
import app.util2.DensityUtils;
import app.track.TrackHelper;

import java.util.ArrayList;

/**
 * 特权中心首页
 */

public class UserPrivilegeView extends CyvoZoBaseView implements ViewPagerTabs.PageChangeListener {
    public ViewPagerTabs viewPagerTabs;
    public InkeViewPager viewPager;
    public GlobalTitleBar titleBar;
    /**
     * Never empty after initParams: it falls back to "verify_type" when viewParam carries no type.
     */
    public String privilegeType;
    public UserVerifyView verifyView;
    public UserPortraitFrameView portraitFrameView;
    public MyVehicleView vehicleView;
    public UserChatSkinView chatSkinView;
    public MyDynamicBgView dynamicBgView;

    public UserPrivilegeView(Context context) {
        super(context);
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
        setContentView(R.layout.w5);

        // Must come before the pages are built: it makes viewParam non-null for UserVerifyView and
        // privilegeType non-empty for the switch below.
        initParams();

        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setStyle(1);
        // The host context must be an CyvoZoBaseActivity, or the cast in finishHost throws.
        titleBar.setOnClick(this::finishHost);
        titleBar.setTitle(AppContext.getString(R.string.yn));
        titleBar.getRbtn().setBackgroundResource(R.drawable.a8l);
        // The right button opens the verify declaration route.
        titleBar.setOnRbtnClick(this::openRoute);

        verifyView = new UserVerifyView(getContext(), this.viewParam);
        portraitFrameView = new UserPortraitFrameView(getContext());
        vehicleView = new MyVehicleView(getContext());
        chatSkinView = new UserChatSkinView(getContext());
        dynamicBgView = new MyDynamicBgView(getContext());

        // Page order matters: index 2 is the vehicle page and index 4 the dynamic background page,
        // as checked in onPageSelected. The titles must keep the same order and count.
        ArrayList<View> views = new ArrayList<>();
        views.add(verifyView);
        views.add(portraitFrameView);
        views.add(vehicleView);
        views.add(chatSkinView);
        views.add(dynamicBgView);
        String[] titles = {AppContext.getString(R.string.ym), AppContext.getString(R.string.yl),
                AppContext.getString(R.string.ado), AppContext.getString(R.string.aba),
                AppContext.getString(R.string.aaa)};

        viewPager = (InkeViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new GitfsPageAdapter(views, titles));

        viewPagerTabs = (ViewPagerTabs) findViewById(R.id.viewpagertabs_relationship);
        viewPagerTabs.setViewPager(viewPager);
        viewPagerTabs.setOnPageChangeListener(this);
        // Both sides convert 0 dp, so the tabs get no horizontal padding.
        viewPagerTabs.setPadding(DensityUtils.dp2px(getContext(), 0), 0, DensityUtils.dp2px(getContext(), 0), 0);

        // map the requested privilege type to the tab to open
        int index;
        switch (this.privilegeType) {
            case "portrait_type":
                index = 0;
                break;
            case "vehicle_type":
                index = 1;
                break;
            case "verify_type":
                index = 2;
                break;
            default:
                index = -1;
                break;
        }

        // The index is shifted by one when choosing the page: "portrait_type" (0) opens page 1 and
        // "vehicle_type" (1) opens page 2. "verify_type" (2) and any unknown type fall to the
        // default, which opens page 0 and sends the page-0 show event directly.
        switch (index) {
            case 0:
                viewPager.setCurrentItem(1);
                break;
            case 1:
                viewPager.setCurrentItem(2);
                break;
            default:
                TrackHelper.INSTANCE.sendMyPrivilegeShow(0);
                viewPager.setCurrentItem(0);
                break;
        }
    }

    private void openRoute() {
        DMGT.openVerifyDeclare(this.getContext());
    }

    private void finishHost() {
        ((CyvoZoBaseActivity) getContext()).finish();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // position follows the page order built in onViewHidden. Only the vehicle page (2) shows
        // its preview, and only the last page (4) keeps its dynamic background visible. The null
        // checks cover calls made before the pages exist.
        TrackHelper.INSTANCE.sendMyPrivilegeShow(position);
        if (vehicleView != null) {
            vehicleView.setPreviewVisible(position == 2);
        }
        if (dynamicBgView != null) {
            dynamicBgView.setVisible(position == 4);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResumed() {
        super.onResumed();
        // Only the vehicle page receives lifecycle calls. It is null until onViewHidden has built
        // the pages.
        if (vehicleView != null) {
            vehicleView.onResumed();
        }
    }
    @Override
    public void onPaused() {
        super.onPaused();
        if (vehicleView != null) {
            vehicleView.onPaused();
        }
    }
    @Override
    public void onViewDestroy() {
        super.onViewDestroy();
        if (vehicleView != null) {
            vehicleView.onViewDestroy();
        }
    }
    /**
     * Creates an empty ViewParam when none was supplied, then copies its type. A null or empty
     * type becomes "verify_type", which opens the first page.
     */
    public final void initParams() {
        if (viewParam == null) {
            viewParam = new ViewParam();
        }
        privilegeType = viewParam.type;
        if (TextUtils.isEmpty(privilegeType)) {
            privilegeType = "verify_type";
        }
    }

}
