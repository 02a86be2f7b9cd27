package com.quavatro.cyvozo.business.commercial.pay.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The charge card's answer: the charge levels, the default level and channel, the user's balance
 * and the advertising board shown above the levels.
 */
public class PayCardInfoListModel extends PaymentInfoListModel {

    public Balance balance;
    public AdBoardModel ad_board;

    public static class Balance {
        public double gold;
    }

    public static class AdBoardModel {
        public String bg_color;
        public List<Content> content;
    }

    public static class Content {
        public String txt;
        public List<HightLight> highlight;
    }

    public static class HightLight {
        public int start;
        public int len;
        public String color;
    }
}
