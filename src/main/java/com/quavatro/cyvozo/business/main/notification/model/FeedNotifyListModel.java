/*
 * Holds a notification list response: the feeds in data, each with its own entries, plus
 * total_new_count.
 */
package com.quavatro.cyvozo.business.main.notification.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

public class FeedNotifyListModel extends BaseModel{
    private List<FeedDataModel> data;
    /**
     * Copied through the getter and setter as-is, without any computation.
     */
    private int total_new_count;

    public List<FeedDataModel> getData() {
        return data;
    }

    public int getTotal_new_count() {
        return total_new_count;
    }

    public void setData(List<FeedDataModel> flowerModels) {
        this.data = flowerModels;
    }

    public void setTotal_new_count(int total_new_count) {
        this.total_new_count = total_new_count;
    }
}
