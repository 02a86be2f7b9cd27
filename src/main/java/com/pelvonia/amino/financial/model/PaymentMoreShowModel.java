/*
 * Plain holder for one payment channel card: its id, texts, links, package name and drawable icon
 * id.
 */
package com.pelvonia.amino.financial.model;

public class PaymentMoreShowModel {
    public int  channelId;
    public String title;
    public String content;
    public String img_url;
    public String web_url;
    public String router_url;
    public String package_name;
    public int drawable_icon;
}
