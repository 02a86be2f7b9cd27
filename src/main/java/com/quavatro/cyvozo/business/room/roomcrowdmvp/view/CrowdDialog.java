/*
 * Shows a centered, cancelable dialog for a room with two CrowView user lists as pager pages,
 * titled by tabs, and a tip image that opens VisitantExplainActivity. Tapping a user in either
 * list closes this dialog and opens a user-info dialog for that user. While RoomManager reports
 * being in a room, show turns SwitchSettings on and dismiss turns it off. The dialog is registered
 * on the default EventBus only while attached to its window, and it closes itself on any
 * EmptyBeanEvent. setCityWhiteNames and setLiveLocation forward their values to both lists, which
 * exist once the constructor has run initView.
 */
package com.quavatro.cyvozo.business.room.roomcrowdmvp.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;
import com.quavatro.cyvozo.business.room.bottomvp.ui.adapter.GitfsPageAdapter;
import com.quavatro.cyvozo.business.room.entity.live.LiveOnlineUserModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.ui.VisitantExplainActivity;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.MyRoomUserInfoDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoBaseDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoDialog;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;

import app.room.settings.SwitchSettings;
import app.audio.club.link.DialogUtils;
import app.util2.DensityUtils;
import lib.app.core.service.event.EmptyBeanEvent;
import app.login.UserSessionManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Describe: 在线列表dialog
 */
public class CrowdDialog extends CommonDialog {


    public InkeViewPager viewPager;
    public ViewPagerTabs tabs;
    public ImageView vipTipView;
    /**
     * Page 0 and page 1 of the pager, created in initView, which the constructor calls, so both
     * exist once construction returns.
     */
    public CrowView commonCrowView;
    public CrowView nobleCrowView;
    public CyvoZoBaseActivity activity;
    public String roomId;
    public boolean isAudience;


    /**
     * context must be an CyvoZoBaseActivity, or the cast on the next line throws. The window gets
     * 30dp side margins and 84dp top and bottom margins. For example, on a 1080px-wide screen at
     * density 3, 30dp is 90px, so the width is 1080 - 180 = 900px.
     */
    public CrowdDialog(Context context, String roomId, boolean isAudience) {
        super(context, R.style.a0g);
        activity = (CyvoZoBaseActivity) context;
        this.roomId = roomId;
        this.isAudience = isAudience;
        setOwnerActivity(activity);
        // The layout must be set before initView runs, because initView looks up the tabs, pager
        // and tip image inside it.
        setContentView(R.layout.fm);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DensityUtils.getScreenWidth(getContext())-2*DensityUtils.dip2px(getContext(), 30.0f);
            // Height follows the same rule: on a 2400px-tall screen at density 3, 84dp is 252px,
            // so the height is 2400 - 504 = 1896px.
            layoutParams.height = DensityUtils.getScreenHeight(getContext()) - DensityUtils.dip2px(getContext(), 84.0f) * 2;

            window.setGravity(Gravity.CENTER);
            // A ColorDrawable built with no color is fully transparent, so it replaces the default
            // window background and only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable());
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initView();
    }


    private void openExplain(View v) {

        VisitantExplainActivity.start(getContext());

    }


    /**
     * Shared by both lists through setItemClick; it returns null for the Kotlin Unit result.
     */
    public Function1<LiveOnlineUserModel, Unit> onUserClickListener = new Function1<LiveOnlineUserModel, Unit>() {
        @Override
        public Unit invoke(LiveOnlineUserModel model) {
            if (model == null) return null;
            // Closing this dialog first keeps the user-info dialog from opening on top of it.
            // Because dismiss is overridden, this also turns SwitchSettings off when in a room.
            dismiss();
            // 弹出用户信息框
            if (model.id == UserSessionManager.getInstance().getUid()) {
                // The logged-in user's own entry, matched against the session uid, gets
                // MyRoomUserInfoDialog, and every other entry gets RoomUserInfoDialog. Both
                // branches bind with the same arguments and use RoomManager's privateChatListener.
                RoomUserInfoBaseDialog dialog = new MyRoomUserInfoDialog(activity);
                dialog.bindUser(model, true, null, "");
                dialog.setActionListener(RoomManager.ins().privateChatListener);
                DialogUtils.show(dialog);
            } else {
                RoomUserInfoDialog dialog = new RoomUserInfoDialog(activity);
                dialog.bindUser(model, true, null, "");
                dialog.setActionListener(RoomManager.ins().privateChatListener);
                DialogUtils.show(dialog);
            }
            return null;
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        // SwitchSettings is turned off only while RoomManager reports being in a room; outside a
        // room it is left unchanged, mirroring show.
        if (RoomManager.ins().isInRoom)
            SwitchSettings.getInstance().setEnabled(false);
    }

    @Override
    public void show() {
        super.show();
        if (RoomManager.ins().isInRoom)
            SwitchSettings.getInstance().setEnabled(true);
    }

    /**
     * Sends the same set to both lists so the two pages stay consistent.
     */
    public void setCityWhiteNames(Set<String> mCityWhiteNames) {
        if (nobleCrowView != null) {
            nobleCrowView.setMCityWhiteNames(mCityWhiteNames);
        }
        if (commonCrowView != null) {
            commonCrowView.setMCityWhiteNames(mCityWhiteNames);
        }
    }

    public void setLiveLocation(String liveLocation) {
        if(nobleCrowView != null){
            nobleCrowView.setLiveLocation(liveLocation);
        }
        if(commonCrowView != null){
            commonCrowView.setLiveLocation(liveLocation);
        }
    }

    public final void initView() {
        tabs = (ViewPagerTabs) findViewById(R.id.vpTabs);
        viewPager = (InkeViewPager) findViewById(R.id.vp);
        vipTipView = (ImageView) findViewById(R.id.ivRoomVipTip);

        // Titles are matched to pages by position: the first goes to commonCrowView and the second
        // to nobleCrowView, so this array and the view list must keep the same order.
        String[] tabName = new String[]{getContext().getString(R.string.a0b),
                getContext().getString(R.string.a0c),};

        ArrayList<View> lists = new ArrayList<>();
        // Both lists get the same room id and false flag, and differ only in their last string
        // argument.
        commonCrowView = new CrowView(getContext(), roomId, false, "common");
        nobleCrowView = new CrowView(getContext(), roomId, false, "noble");
        lists.add(commonCrowView);
        lists.add(nobleCrowView);

        tabs.setSidePadding(10);
        viewPager.setAdapter(new GitfsPageAdapter(lists, tabName));
        // The tabs are bound only after the pager has its adapter, so they attach to a pager that
        // already holds both pages.
        tabs.setViewPager(viewPager);


        nobleCrowView.setItemClick(onUserClickListener);
        commonCrowView.setItemClick(onUserClickListener);
        vipTipView.setOnClickListener(v -> openExplain(v));
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard stops a second attach from registering twice, which greenrobot EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering on detach pairs with the registration on attach. The dialog then gets
        // events only while its window is shown, and the bus holds no reference to it afterwards.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * EventBus calls this on the main thread for each posted EmptyBeanEvent; the event's content
     * is ignored and the dialog simply closes.
     */
    public void onEventMainThread(EmptyBeanEvent event) {
        dismiss();
    }
}
