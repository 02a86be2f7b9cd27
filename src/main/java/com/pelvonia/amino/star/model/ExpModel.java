package com.pelvonia.amino.star.model;

import com.pelvonia.amino.base.utils.ProguardKeep;

/**
 * What an action (like, comment, share, check-in) earned: experience (with a level-up flag), gold,
 * and whether the result pops up. Gson fills the private fields by their names, which are the JSON
 * keys.
 */
public class ExpModel implements ProguardKeep {

    private ActionExpBean action_exp;
    private GoldBean gold;
    private boolean if_popup;
    private boolean is_sf;

    public ActionExpBean getAction_exp() {
        return action_exp;
    }

    public GoldBean getGold() {
        return gold;
    }

    public boolean isIf_popup() {
        return if_popup;
    }

    public boolean isIs_sf() {
        return is_sf;
    }

    public static class ActionExpBean implements ProguardKeep {
        private int exp;
        private int level;
        private boolean upgrade;

        public int getExp() {
            return exp;
        }

        public int getLevel() {
            return level;
        }

        public boolean isUpgrade() {
            return upgrade;
        }
    }

    public static class GoldBean implements ProguardKeep {
        private int value;

        public int getValue() {
            return value;
        }
    }
}
