package com.cyvozo.gift.prinolia.delegate.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.List;

/** The user's package (bag): each entry is a gift and how many of it the user holds. */
public class PackersListModel implements Serializable, ProguardKeep {

    public List<PackersItem> item_list;

    public static class PackersItem implements Serializable, ProguardKeep {
        public GiftModel gift;
        public int count;
    }
}
