/*
 * Gson-mapped wrapper for the display JSON object; its clone is shallow, so copies share one
 * PrinoLiaDisplay.
 */
package com.cyvozo.gift.prinolia.delegate.model;

import com.google.gson.annotations.SerializedName;

public class Extra implements Cloneable {
    @SerializedName("display")
    public PrinoLiaDisplay display;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
