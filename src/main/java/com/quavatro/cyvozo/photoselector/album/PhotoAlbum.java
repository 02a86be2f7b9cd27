package com.quavatro.cyvozo.photoselector.album;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>相簿</p> path is the cover photo; selectedList is shared with the adapter that shows it.
 */
public class PhotoAlbum {

    public String name;
    public String path;
    public int count;
    public boolean isChosen;
    public List<PhotoInfo> photoList = new ArrayList<>();
    public ArrayList<PhotoInfo> selectedList = new ArrayList<>();

    public PhotoAlbum() {
    }

    public PhotoAlbum(String name) {
        this.name = name;
    }
}
