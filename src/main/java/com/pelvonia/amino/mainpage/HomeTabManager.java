/*
 * Switches the main page between tab fragments in one container. It hides the previous fragment
 * and shows the selected one instead of replacing it, so each fragment is created once and then
 * kept. Tabs are ints and fragments are looked up by string tags. getFragmentTag maps an int to a
 * tag, and getSelectedFragmentTag maps the stored tag back to an int. selectedFragmentTag is the
 * only state, and it changes only when selectTab actually switches tabs.
 */
package com.pelvonia.amino.mainpage;

import android.text.TextUtils;

import androidx.annotation.StringDef;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvonia.amino.star.fragment.HomeFragment;
import com.pelvonia.amino.star.fragment.MineFragment;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.business.imchat.fragment.TabMessageFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 主页 tab 的管理器
 */
public class HomeTabManager {

    public static final int TAB_HOME = 0;
    public static final int TAB_STAR = 1;
    public static final int TAB_CONVERSATION = 2;
    public static final int TAB_MINE = 3;
    public static final int TAB_STAR_CHOOSE = 4;

    MainPageActivity activity;
    FragmentManager fm;
    /**
     * Null until the first selectTab. While it is null, getSelectedFragment returns null and
     * getSelectedFragmentTag returns TAB_STAR.
     */
    private String selectedFragmentTag;

    public HomeTabManager(MainPageActivity activity) {
        this.activity = activity;
        fm = activity.getSupportFragmentManager();

    }

    public void selectTab(int tab) {
        String oldSelectedTag = selectedFragmentTag;
        String tag = getFragmentTag(tab);
        // Selecting the tab already shown does nothing: no transaction is started and no fragment
        // is hidden.
        if (TextUtils.equals(oldSelectedTag, tag)) {
            return;
        }

        Fragment oldSelectedFragment = fm.findFragmentByTag(selectedFragmentTag);
        FragmentTransaction transaction = fm.beginTransaction();
        // 隐藏前一个 tab
        if (oldSelectedFragment != null) {
            transaction.hide(oldSelectedFragment);
        }

        // 重新查找选中的 tab
        selectedFragmentTag = tag;
        Fragment fragment = fm.findFragmentByTag(tag);
        // A missing fragment is created and added under its tag; later selections find it by tag
        // and only show it, so its state survives switches.
        if (fragment == null) {
            // HOME, STAR and STAR_CHOOSE all get a HomeFragment, each under its own tag.
            switch (tag) {
                case FragmentTag.TAG_HOME:
                case FragmentTag.TAG_STAR:
                case FragmentTag.TAG_STAR_CHOOSE:
                    fragment = HomeFragment.newInstance();
                    break;
                case FragmentTag.TAG_CONVERSATION:
                    fragment = new TabMessageFragment();
                    break;
                case FragmentTag.TAG_MINE:
                    fragment = new MineFragment();
                    break;
            }
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.activity_fragment_container, fragment, tag,
                    transaction.add(R.id.activity_fragment_container, fragment, tag));
        }
        VdsAgent.onFragmentShow(transaction, fragment, transaction.show(fragment));
        // Commits synchronously, so the fragment can be found by tag as soon as this returns. It
        // is allowed even after the activity's state is saved, in which case this transaction may
        // not be restored.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * 获取当前选中的 tab 对应的 fragment
     */
    public Fragment getSelectedFragment() {
        if (selectedFragmentTag != null) {
            return fm.findFragmentByTag(selectedFragmentTag);
        }
        return null;
    }

    /**
     * 获取当前选中的 tab 对应的 fragment的tag
     */
    public int getSelectedFragmentTag() {
        if (selectedFragmentTag != null) {
            switch (selectedFragmentTag) {
                case FragmentTag.TAG_HOME:
                    return TAB_HOME;
                case FragmentTag.TAG_CONVERSATION:
                    return TAB_CONVERSATION;
                case FragmentTag.TAG_MINE:
                    return TAB_MINE;
                case FragmentTag.TAG_STAR:
                    return TAB_STAR;
                case FragmentTag.TAG_STAR_CHOOSE:
                    return TAB_STAR_CHOOSE;
            }
        }
        return TAB_STAR;
    }

    /**
     * Only TAB_HOME, TAB_CONVERSATION and TAB_MINE are matched. TAB_STAR, TAB_STAR_CHOOSE and any
     * other value fall through to TAG_HOME.
     */
    public String getFragmentTag(int tab) {
        switch (tab) {
            case TAB_HOME:
                return FragmentTag.TAG_HOME;
            case TAB_CONVERSATION:
                return FragmentTag.TAG_CONVERSATION;
            case TAB_MINE:
                return FragmentTag.TAG_MINE;
        }
        return FragmentTag.TAG_HOME;
    }

    /**
     * Source retention means this StringDef only lets lint check that annotated strings are one of
     * these five tags; it has no effect at runtime.
     */
    @StringDef({
            FragmentTag.TAG_HOME,
            FragmentTag.TAG_STAR,
            FragmentTag.TAG_CONVERSATION,
            FragmentTag.TAG_MINE,
            FragmentTag.TAG_STAR_CHOOSE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface FragmentTag {
        String TAG_HOME = "HOME";
        String TAG_STAR = "STAR";
        String TAG_CONVERSATION = "CONVERSATION";
        String TAG_MINE = "MINE";
        String TAG_STAR_CHOOSE = "STAR_CHOOSE";
    }

}
