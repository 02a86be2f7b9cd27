/*
 * BaseModel response with a user id and two nested counters, diamond and star_honor, each holding
 * a current num and a history_num.
 */
package com.pelvonia.amino.mine.model;

import com.pelvonia.amino.network.BaseModel;

public class RechargeActivityModel extends BaseModel {

    public DiamondBean diamond;
    public StarHonorBean star_honor;
    public int uid;

    public static class DiamondBean {

        public int history_num;
        public int num;
    }

    public static class StarHonorBean {

        public int history_num;
        public int num;
    }
}
