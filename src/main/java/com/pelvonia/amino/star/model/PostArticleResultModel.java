/*
 * Result of posting an article: the new id plus experience and gold data read into ExpModel nested
 * types.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.google.gson.annotations.SerializedName;

public class PostArticleResultModel implements ProguardKeep {

    public int id;
    @SerializedName("action_exp")
    public ExpModel.ActionExpBean actionExp;
    public ExpModel.GoldBean gold;
}
