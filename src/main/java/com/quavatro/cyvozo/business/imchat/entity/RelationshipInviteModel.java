/*
 * Wraps a nested InviteData whose only value is the jump flag. data stays null unless it is set or
 * mapped.
 */
package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.io.Serializable;

public class RelationshipInviteModel extends BaseModel {

    public InviteData data;

    public static class InviteData implements Serializable {
        public boolean jump;
    }

}
