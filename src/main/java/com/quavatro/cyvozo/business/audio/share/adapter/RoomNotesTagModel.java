/*
 * Plain data holder for one selectable diary tag: an integer id, a display name, and a selection
 * flag that starts false; the empty constructor leaves the id at 0 and the name null.
 */
package com.quavatro.cyvozo.business.audio.share.adapter;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * @Description: 分享日记标签的数据model
 */
public class RoomNotesTagModel implements ProguardKeep {
    public int tagid;
    public String tag_name;
    public boolean isSelect = false;

    public RoomNotesTagModel(){}

    public RoomNotesTagModel(int tagid,String tag_name){
        this.tagid = tagid;
        this.tag_name = tag_name;
    }

}
