package com.quavatro.cyvozo.business.user.entity;

/**
 * One chat record that matched the search keyword.
 */
public class SearchRecordModel {
    public int uid;
    public String content;
}
