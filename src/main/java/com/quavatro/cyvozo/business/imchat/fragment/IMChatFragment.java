/*
 * Hosts an IMChatView as the fragment's whole view and passes the entry-source strings from the
 * arguments into it. Each onCreateView releases any previous view through onViewDestroy and builds
 * a new one, and onDestroy releases the last one. onResume refreshes the list only when
 * MainView.currentPage equals currentTab, so the list reloads only while this tab is the current
 * page.
 */
package com.quavatro.cyvozo.business.imchat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.business.imchat.view.IMChatView;
import com.quavatro.cyvozo.business.main.ui.view.MainView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;

public class IMChatFragment extends CyvoZoBaseFragment {

    public static final String PV_ENTER = "pv_enter";
    public static final String PV_SUB = "pv_sub";

    public IMChatView chatView;
    /**
     * Page index compared with MainView.currentPage in onResume. With the default 2, a current
     * page of 0 skips the refresh.
     */
    public int currentTab = 2;

    public static IMChatFragment newInstance(final String pv_enter, String pv_sub) {
        IMChatFragment fragment = new IMChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PV_ENTER, pv_enter);
        bundle.putString(PV_SUB, pv_sub);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void initChatView() {
        ViewParam viewParam = new ViewParam();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Copies only the two entry keys into a fresh bundle. Without arguments,
            // viewParam.extras is left unset.
            Bundle bundle = new Bundle();
            bundle.putString(PV_ENTER, arguments.getString(PV_ENTER));
            bundle.putString(PV_SUB, arguments.getString(PV_SUB));
            viewParam.extras = bundle;
        }
        chatView = new IMChatView(getContext());
        chatView.setViewParam(viewParam);
    }

    public void refreshChatView() {
        if (chatView == null) {
            return;
        }
        chatView.refreshListView();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so chatView is already built when the padding
        // is applied.
        applyStatusBarPadding(chatView);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Releases the view from an earlier onCreateView before replacing it, so two chat views
        // never stay live together.
        if (chatView != null) {
            chatView.onViewDestroy();
        }
        initChatView();
        return chatView;
    }

    @Override public void onDestroy() {
        if (chatView != null) {
            chatView.onViewDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentTab != MainView.currentPage) {
            return;
        }
        refreshChatView();
    }
}
