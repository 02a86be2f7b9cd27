/*
 * Shows a room's admin list as a titled ListView with an empty-state view, and keeps both in step
 * with the admin manager through EventBus. init() registers for events, inflates the layout and
 * calls the manager's adminList(). It then binds an AdminListAdapter to the manager's current
 * getAdminList() and sets the title. Each RoomAdminChangeEvent re-reads that list on the main
 * thread to update the title, the empty view and the adapter, and detaching from the window
 * unregisters the view.
 */
package com.quavatro.cyvozo.business.audio.user.manager.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.base.ui.suit.CyvoZoBaseView;
import com.quavatro.cyvozo.business.audio.user.manager.CyvozoFactory;
import com.quavatro.cyvozo.business.audio.user.manager.event.RoomAdminChangeEvent;
import com.quavatro.cyvozo.business.audio.user.manager.ui.adapter.AdminListAdapter;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdminListView extends CyvoZoBaseView {
    private AdminListAdapter adapter;
    private ArrayList<UserModel> adminArrays;
    private TextView adminTitle;
    private ListView adminList;
    private View emptyView;
    private static final String TAG = "AdminListView";

    public AdminListView(Context context) {
        super(context);
    }

    public AdminListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        super.init();

        // The isRegistered guard stops a repeated init() from registering twice, which EventBus
        // would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.setContentView(R.layout.admin_list);
        CyvozoFactory.getAdminManager().adminList();
        adminTitle = (TextView) findViewById(R.id.admin_list_title);
        adminList = (ListView) findViewById(R.id.adminlist);
        emptyView = findViewById(R.id.admin_list_empty_view);
        adminArrays = CyvozoFactory.getAdminManager().getAdminList();
        adapter = new AdminListAdapter(adminArrays, getContext());
        adminList.setAdapter(adapter);
        setAdminLimit();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * The title shows the admin count in parentheses, so three admins give 管理员列表(3), while an
     * empty list gives the bare title. It returns early if init() has not yet found the title
     * view.
     */
    public void setAdminLimit() {
        if (adminTitle == null) {
            return;
        }
        if (!CollectionUtils.isEmpty(CyvozoFactory.getAdminManager().getAdminList())) {
            adminTitle.setText(String.format(Locale.getDefault(), "管理员列表(%d)", CyvozoFactory.getAdminManager().getAdminList().size()));
        } else {
            adminTitle.setText("管理员列表");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomAdminChangeEvent event) {
        setAdminLimit();
        refreshData();
    }

    /**
     * Returns before touching any views if init() has not built the adapter yet. Otherwise it
     * shows the empty view when the list has no entries, or hides it with INVISIBLE, which keeps
     * its layout space. It then hands the fresh list to the adapter and redraws.
     */
    private void refreshData() {
        adminArrays = CyvozoFactory.getAdminManager().getAdminList();
        if (adapter == null) {
            return;
        }
        ArrayList<UserModel> list = CyvozoFactory.getAdminManager().getAdminList();
        if (list.size() == 0) {
            emptyView.setVisibility(VISIBLE);
            // Reports each visibility change to the GrowingIO agent alongside the real call.
            VdsAgent.onSetViewVisibility(emptyView, VISIBLE);
        } else {
            emptyView.setVisibility(INVISIBLE);
            VdsAgent.onSetViewVisibility(emptyView, INVISIBLE);
        }
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }
}
