package com.pelvonia.amino.login.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of /api/v1/star/newbie_recommends: one page of recommended stars shown after
 * registration, with the paging cursor for the next page.
 */
public class LoginRecommendModel extends BaseModel implements ProguardKeep {

    private List<ListBean> list;
    private PagingBean paging;

    public List<ListBean> getList() {
        return list;
    }

    public PagingBean getPaging() {
        return paging;
    }

    public static class ListBean implements ProguardKeep {
        private int id;
        private String name;
        private String cover;

        @SerializedName("cover_bg_color")
        public String starCoverBg;

        /**
         * Selection state of the cell; set on tap, never sent by the server.
         */
        public transient boolean isClicked;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }
    }

    public static class PagingBean implements ProguardKeep {
        private int before;
        private boolean has_more;

        public int getBefore() {
            return before;
        }

        public boolean isHas_more() {
            return has_more;
        }
    }
}
