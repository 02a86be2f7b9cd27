/*
 * Gson-mapped response extending BaseModel: an integer flag read from is_add_life_card and a link
 * read from life_card_href.
 */
package com.pelvonia.amino.mine.model;

import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

public class AnswerCardModel extends BaseModel {

    @SerializedName("is_add_life_card")
    public int isAddLifeCard;
    @SerializedName("life_card_href")
    public String lifeCardHref;
}
