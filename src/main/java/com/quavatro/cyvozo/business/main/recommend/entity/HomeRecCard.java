package com.quavatro.cyvozo.business.main.recommend.entity;

/**
 * A recommended card on the search page; cover.style 2 shows as the large card.
 */
public class HomeRecCard {
    public Cover cover;

    public static class Cover {
        public int style;
    }
}
