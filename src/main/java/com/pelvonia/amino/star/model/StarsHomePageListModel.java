/*
 * Gson data classes for a home tab's page in two layouts. At the top level, list and paging carry
 * full StarInfoModel rows. Under data, a lighter list of id, name, cover and logo comes with its
 * own paging. Only the keys the answer sends get filled, so the layout it leaves out stays null.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.network.BaseModel;

import java.util.List;

/**
 * One page of the stars of a home tab. The star list page reads list and paging at the top level;
 * the older tab pages read them under data.
 */
public class StarsHomePageListModel extends BaseModel {

    /**
     * These rows are full StarInfoModel objects, so their item type and fields follow that class.
     */
    private List<StarInfoModel> list;
    private PagingBean paging;
    private DataBean data;

    public List<StarInfoModel> getList() {
        return list;
    }

    public PagingBean getPaging() {
        return paging;
    }

    public DataBean getData() {
        return data;
    }

    public static class PagingBean {

        private boolean has_more;
        private int before;

        public boolean isHas_more() {
            return has_more;
        }

        public int getBefore() {
            return before;
        }
    }

    public static class DataBean {

        private List<ListBean> list;
        private PagingBean paging;

        public List<ListBean> getList() {
            return list;
        }

        public PagingBean getPaging() {
            return paging;
        }

        /**
         * A lighter row than StarInfoModel, holding only id, name, cover and logo.
         */
        public static class ListBean {

            private int id;
            private String name;
            private String cover;
            private String logo;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public String getLogo() {
                return logo;
            }
        }

        /**
         * A separate class from the outer PagingBean with the same fields, and inside DataBean
         * this name hides the outer one. As a result DataBean.getPaging returns this type, and the
         * two types cannot stand in for each other.
         */
        public static class PagingBean {

            private boolean has_more;
            private int before;

            public boolean isHas_more() {
                return has_more;
            }

            public int getBefore() {
                return before;
            }
        }
    }
}
