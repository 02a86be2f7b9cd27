/*
 * Holds share text fields: a code, title, URL, icon, content and rule, all plain strings from the
 * server.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.network.BaseModel;

public class ShareContentModel extends BaseModel {
    public String code;
    public String title;
    public String url;
    public String icon;
    public String content;
    public String rule;
}
