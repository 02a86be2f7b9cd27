/*
 * Plain data holder for a saved entry: an int id and count plus a string title and path, each read
 * and written only through a getter and setter with no validation, so unset fields stay 0 or null.
 */
package com.pelvonia.amino.star.bean;

public class Save {
    private int id;
    private String title;
    private String path;
    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
