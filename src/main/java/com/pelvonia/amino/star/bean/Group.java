/*
 * Plain data holder for a group record: an int id, type and state plus string name, icon, url and
 * desc, each read and written only through its own getter and setter, with no checks or defaults
 * beyond Java's zero and null.
 */
package com.pelvonia.amino.star.bean;

public class Group {

    private int id;
    private String name;
    private int type;
    private String icon;
    private int state;
    private String url;
    private String desc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
