package com.quavatro.cyvozo.business.main.recommend.entity;

/**
 * A recommended card as the server hands it out (the search page's recommendations). Its cover's
 * style picks how the card is shown.
 */
public class HomeRecCard {

    public Cover cover;

    public static class Cover {
        public int style;
    }
}
