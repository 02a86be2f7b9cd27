/*
 * Holds one integer reward from a server response, on top of the fields BaseModel carries.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.network.BaseModel;

public class AnswerRewardModel extends BaseModel {
    public int reward;
}
