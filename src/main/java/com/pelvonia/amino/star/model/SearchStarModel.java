/*
 * Gson data classes for one page of star search results: star rows plus a paging object whose
 * cursor and total are read as sent. Each field is filled from the JSON key of the same name.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.network.BaseModel;

import java.util.List;

/**
 * Stars found by a search, one page; paging.before is where the next page starts.
 */
public class SearchStarModel extends BaseModel {

    private List<ListBean> list;
    private PagingBean paging;

    public List<ListBean> getList() {
        return list;
    }

    public PagingBean getPaging() {
        return paging;
    }

    /**
     * One star found, where member_count and thread_count read 0 and joined reads false when the
     * answer leaves them out.
     */
    public static class ListBean {

        private int id;
        private String name;
        private String cover;
        private String intro;
        private int member_count;
        private int thread_count;
        private boolean joined;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getIntro() {
            return intro;
        }

        public int getMember_count() {
            return member_count;
        }

        public int getThread_count() {
            return thread_count;
        }

        public boolean isJoined() {
            return joined;
        }
    }

    public static class PagingBean {

        private boolean has_more;
        private int before;
        /**
         * Public with no getter, unlike has_more and before, and 0 when the answer sends no total.
         */
        public int total;

        public boolean isHas_more() {
            return has_more;
        }

        public int getBefore() {
            return before;
        }
    }
}
