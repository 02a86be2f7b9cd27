/*
 * Response model carrying one int, matching, a similarity value.
 */
package com.quavatro.cyvozo.business.imchat.entity;

import com.pelvonia.amino.network.BaseModel;

public class GetSimilarLevelResponse extends BaseModel {
    public int matching;//相似度
}
