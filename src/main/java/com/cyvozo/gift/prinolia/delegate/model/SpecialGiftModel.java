/*
 * Named group of gifts identified by an id.
 */
package com.cyvozo.gift.prinolia.delegate.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

public class SpecialGiftModel extends BaseModel {
    public int id;
    public String name;
    public List<GiftModel> gifts;
}
