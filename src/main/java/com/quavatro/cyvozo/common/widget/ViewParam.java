package com.quavatro.cyvozo.common.widget;

import android.os.Bundle;

import java.io.Serializable;

/**
 * What a page view is opened with: a type, an index, a title, a data object and extras.
 */
public class ViewParam implements Serializable {
    public String type;
    public int index;
    public String title;
    public Object data;
    public int peerType;
    public Bundle extras;
    public String soucreFrom;
    public String road_ids;
    public boolean shift;
}
