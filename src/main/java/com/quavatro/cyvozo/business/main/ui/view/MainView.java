package com.quavatro.cyvozo.business.main.ui.view;

import android.content.Context;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.imchat.fragment.IMChatFragment;
import com.quavatro.cyvozo.business.main.home.ui.fragment.HomeFragment;
import com.quavatro.cyvozo.business.main.order.fragment.DiscoverFragment;
import com.quavatro.cyvozo.business.user.account.ui.MyFragment;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

import app.module.core.widget.tab.listener.OnTabCheckedListener;

/**
 * The main screen's content: a tab bar and the page of the selected tab (home, discover,
 * messages, mine). A page is created the first time its tab is chosen and only hidden when
 * another tab is chosen. currentPage is the tab shown; the pages compare it with their own index
 * to refresh only while they are visible.
 */
public class MainView extends CyvoZoBaseView implements RadioGroup.OnCheckedChangeListener {

    public static final int TAB_HOME = 0;
    public static final int TAB_DISCOVER = 1;
    public static final int TAB_CHAT = 2;
    public static final int TAB_MINE = 3;

    public static int currentPage = TAB_HOME;

    private final int[] tabIds = {R.id.main_tab_home, R.id.main_tab_discover, R.id.main_tab_chat, R.id.main_tab_mine};
    private final RadioGroup tabGroup;
    private OnTabCheckedListener onTabCheckedListener;
    private boolean selectingFromCode;
    private Fragment shownPage;

    public MainView(Context context) {
        super(context);
        setContentView(R.layout.main_view);
        tabGroup = findViewById(R.id.main_tab_group);
        tabGroup.setOnCheckedChangeListener(this);
        selectTab(TAB_HOME);
    }

    public void setOnCheckedChangeListener(OnTabCheckedListener listener) {
        this.onTabCheckedListener = listener;
    }

    /**
     * Selects a tab from code; the listener hears it with isFromUser false.
     */
    public void selectTab(int tab) {
        selectingFromCode = true;
        tabGroup.check(tabIds[tab]);
        selectingFromCode = false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int tab = -1;
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == checkedId) {
                tab = i;
            }
        }
        // check() first clears the old button, which reports -1, then reports the new one twice
        // (its button's change, then check() itself): the second finds the tab already shown.
        if (tab < 0 || (shownPage != null && tab == currentPage)) {
            return;
        }
        showPage(tab);
        currentPage = tab;
        if (onTabCheckedListener != null) {
            onTabCheckedListener.onTabSelected(tab, !selectingFromCode);
        }
    }

    private void showPage(int tab) {
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        String tag = "main_tab_" + tab;
        Fragment page = fm.findFragmentByTag(tag);
        FragmentTransaction transaction = fm.beginTransaction();
        if (shownPage != null && shownPage != page) {
            transaction.hide(shownPage);
        } else if (shownPage == null) {
            for (int i = 0; i < tabIds.length; i++) {
                Fragment restored = fm.findFragmentByTag("main_tab_" + i);
                if (restored != null && restored != page) {
                    transaction.hide(restored);
                }
            }
        }
        if (page == null) {
            page = createPage(tab);
            transaction.add(R.id.main_page_container, page, tag);
        } else {
            transaction.show(page);
        }
        transaction.commitAllowingStateLoss();
        shownPage = page;
    }

    private Fragment createPage(int tab) {
        switch (tab) {
            case TAB_DISCOVER:
                return new DiscoverFragment();
            case TAB_CHAT:
                return new IMChatFragment();
            case TAB_MINE:
                return new MyFragment();
            default:
                return new HomeFragment();
        }
    }
}
