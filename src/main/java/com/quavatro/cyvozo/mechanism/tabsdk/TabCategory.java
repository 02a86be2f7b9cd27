/*
 * Holds one tab's title, key, id, selection state, offline time and display flags as a
 * serializable value object. Two tabs are equal when their key, title and selected value match,
 * and the hash uses only title and key, so equal tabs always hash alike.
 */
package com.quavatro.cyvozo.mechanism.tabsdk;

import android.text.TextUtils;

import java.io.Serializable;

public class TabCategory implements Serializable {
    public final static int TAB_CITY = 1;

    public static final String TAB_KEY = "TAB_KEY";
    public static final String TAB_PRELIVE = "TAB_PRELIVE";
    public static final String TAB_TITLE = "TAB_TITLE";

    private String tab_title;
    private String tab_id;
    private String tab_key;
    private int selected;
    private String icon;
    /**
     * 是否是本地类型数据
     */
    private boolean use_local = false;

    private long offline_time;
    private boolean isPreLive = false;
    private int tab_type;
    private static final long serialVersionUID = 1L;

    /**
     * Sets only these five fields; icon stays null, tab_type 0, and use_local and isPreLive false
     * until their setters are called.
     */
    public TabCategory(String tab_title, String tab_key, String tab_id, int selected,
            long offline_time) {
        super();
        this.tab_title = tab_title;
        this.tab_key = tab_key;
        this.tab_id = tab_id;
        this.selected = selected;
        this.offline_time = offline_time;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof TabCategory)) {
            return false;
        }
        // Returns true only when this tab's key and title are both non-empty and key, title and
        // selected all match the other tab. For example, two distinct tabs with a null key are
        // unequal, although an instance still equals itself through the identity check above.
        boolean b = false;
        TabCategory temp = (TabCategory) o;
        if (!TextUtils.isEmpty(tab_key) && !TextUtils.isEmpty(tab_title)) {
            if (tab_key.equals(temp.getTab_key()) && tab_title.equals(temp.getTab_title())) {
                if (selected == ((TabCategory) o).getSelected()) {
                    b = true;
                }
            }
        }
        return b;
    }

    public String getIcon() {
        return icon;
    }

    public long getOffline_time() {
        return offline_time;
    }

    public int getSelected() {
        return selected;
    }

    public int getTabType() {
        return tab_type;
    }

    public String getTab_id() {
        return tab_id;
    }

    public String getTab_key() {
        return tab_key;
    }

    public String getTab_title() {
        return tab_title;
    }

    @Override
    public int hashCode() {
        // Null fields count as 0, giving h(title)*31 + h(key). For example, with both
        // null the result is 0. Selected state and id are not mixed in.
        return (tab_title != null ? tab_title.hashCode() : 0) *
                31 +
                (tab_key != null ? tab_key.hashCode() : 0);
    }

    /**
     * 是否是预开播类型的数据源
     */
    public boolean isPreLive() {
        return isPreLive;
    }

    public boolean isUse_local() {
        return use_local;
    }

    /**
     * The int argument is widened to the long field, so values beyond the int range can come only
     * through the constructor.
     */
    public void setOffline_time(int offline_time) {
        this.offline_time = offline_time;
    }

    public void setPreLive(boolean isPreLive) {
        this.isPreLive = isPreLive;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setTabType(int tab_type) {
        this.tab_type = tab_type;
    }

    public void setTab_id(String tab_id) {
        this.tab_id = tab_id;
    }

    public void setTab_key(String tab_key) {
        this.tab_key = tab_key;
    }

    public void setTab_title(String tab_title) {
        this.tab_title = tab_title;
    }

    public void setUse_local(boolean use_local) {
        this.use_local = use_local;
    }
}
