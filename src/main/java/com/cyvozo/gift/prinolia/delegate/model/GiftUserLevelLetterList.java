/*
 * Gson-mapped response that puts the gift_letters list into giftUserLevelLetters, which stays null
 * when the key is absent.
 */
package com.cyvozo.gift.prinolia.delegate.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import app.prinolia.model.GiftLetterInfo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GiftUserLevelLetterList extends BaseModel {

    @SerializedName("gift_letters")
    public ArrayList<GiftLetterInfo> giftUserLevelLetters;
}
