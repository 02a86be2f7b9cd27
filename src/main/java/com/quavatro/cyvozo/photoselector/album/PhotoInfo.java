package com.quavatro.cyvozo.photoselector.album;

import java.io.Serializable;

/**
 * <p>一张本地照片</p> Passed between screens in an Intent ("select_data"), hence Serializable.
 */
public class PhotoInfo implements Serializable {

    public String path;
    public String dateAdded;
    public boolean isSelected;

    public PhotoInfo(String path, String dateAdded) {
        this.path = path;
        this.dateAdded = dateAdded;
    }
}
