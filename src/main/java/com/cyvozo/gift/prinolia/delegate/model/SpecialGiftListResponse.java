/*
 * Holds a list of SpecialGiftModel in its data field.
 */
package com.cyvozo.gift.prinolia.delegate.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

public class SpecialGiftListResponse extends BaseModel {
    public List<SpecialGiftModel> data;
}
