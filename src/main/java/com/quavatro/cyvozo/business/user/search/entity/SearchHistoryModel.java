package com.quavatro.cyvozo.business.user.search.entity;

/**
 * One stored search keyword (table searchhistory: uid, title, millisecond, otherid).
 */
public class SearchHistoryModel {
    public int uid;
    public String title;
    public long millisecond;
    public long otherId;
}
