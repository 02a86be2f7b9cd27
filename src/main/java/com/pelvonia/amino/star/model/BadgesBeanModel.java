package com.pelvonia.amino.star.model;

import java.io.Serializable;

/**
 * One badge of a user; img is the badge picture.
 */
public class BadgesBeanModel implements Serializable {

    private String img;

    public String getImg() {
        return img;
    }
}
