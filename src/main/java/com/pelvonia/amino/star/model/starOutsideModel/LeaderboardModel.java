/*
 * Gson data classes for the star leaderboard, a list of stars with id, name, cover and star_exp
 * kept in the order the answer sends them.
 */
package com.pelvonia.amino.star.model.starOutsideModel;

import com.pelvonia.amino.network.BaseModel;

import java.util.List;

/**
 * The star leaderboard: stars ranked by their star_exp ("星光").
 */
public class LeaderboardModel extends BaseModel {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String name;
        private String cover;
        /**
         * An int read from star_exp that is 0 when the key is missing.
         */
        private int star_exp;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public int getStar_exp() {
            return star_exp;
        }
    }
}
