/*
 * Gson data classes for one page of user search results: user rows with their relation code, and a
 * paging object with a cursor and a total. Its PagingBean is a separate class with the same shape
 * as SearchStarModel's.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Users found by a search, one page; relation is the viewer's relation to the user (0, 2, 4, 5:
 * not followed; 1, 3: followed) and is changed in place after a follow or unfollow.
 */
public class SearchUserModel extends BaseModel {

    private List<ListBean> list;
    private PagingBean paging;

    public List<ListBean> getList() {
        return list;
    }

    public PagingBean getPaging() {
        return paging;
    }

    /**
     * One user found, and relation is the only field with a setter, so it is the one value meant
     * to change after parsing.
     */
    public static class ListBean {

        private int uid;
        private String nickname;
        private String avatar;
        private String signature;
        private int relation;
        /**
         * This grey stays only when the answer has no avatar_bg_color key.
         */
        @SerializedName("avatar_bg_color")
        public String avatarBgColor = "#EEEEEE";

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSignature() {
            return signature;
        }

        public int getRelation() {
            return relation;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }
    }

    public static class PagingBean {

        private boolean has_more;
        private int before;
        /**
         * Public and read directly, and 0 when the answer sends no total.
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
