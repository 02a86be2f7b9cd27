/*
 * Response model holding a list of strings in the field list.
 */
package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

public class IMGreetIconModel extends BaseModel {
    public List<String> list;
}
