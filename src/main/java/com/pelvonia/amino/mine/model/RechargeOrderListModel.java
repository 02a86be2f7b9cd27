/*
 * BaseModel response holding one page of recharge orders plus a PageBean paging block; each
 * ListBean entry has a creation time, description, num, order id and user id.
 */
package com.pelvonia.amino.mine.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.model.PageBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RechargeOrderListModel extends BaseModel implements ProguardKeep {

    public List<ListBean> list;
    public PageBean paging;

    public static class ListBean {

        public long create_time;
        public String desc;
        public int num;

        @SerializedName("order_id")
        public String orderId;

        public int uid;
    }
}
