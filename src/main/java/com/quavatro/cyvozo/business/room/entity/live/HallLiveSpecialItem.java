package com.quavatro.cyvozo.business.room.entity.live;

import java.io.Serializable;

/**
 * Holds a hall special item with an id, position, url and image behind getters and setters. Its
 * equality and hash use id, url and img but not position_id, so two items at different positions
 * but with the same id, url and img count as equal in sets and maps.
 */
public class HallLiveSpecialItem implements Serializable {

    private static final long serialVersionUID = -8468166541128139686L;

    private long id;
    private int position_id;
    private String url;
    private String img;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPosition_id() {
        return position_id;
    }

    public void setPosition_id(int position_id) {
        this.position_id = position_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public String toString() {
        // Wraps the numeric id and position_id in single quotes as if they were strings.
        return "HallLiveSpecialItem{" +
                "id='" + id + '\'' +
                ", position_id='" + position_id + '\'' +
                ", url='" + url + '\'' +
                ", img='" + img + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also returns false for null, so null needs no separate check.
        if (!(o instanceof HallLiveSpecialItem)) return false;

        HallLiveSpecialItem liveSpecialItem = (HallLiveSpecialItem) o;

        if (id != liveSpecialItem.id) return false;
        // Compares with null-safe checks, so two items whose url are both null count as equal.
        if (url != null ? !url.equals(liveSpecialItem.url) : liveSpecialItem.url != null) return false;
        return img != null ? img.equals(liveSpecialItem.img) : liveSpecialItem.img == null;
    }

    @Override
    public int hashCode() {
        // Folds the long id into an int by XOR of its high and low 32 bits; for id 5 with url and
        // img null, the result is 5, then 155, then 4805.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (img != null ? img.hashCode() : 0);
        return result;
    }
}
