/*
 * Reply model listing tagged groups of note texts; each NotesEntity has a tag id, a tag name and
 * NotesDataEntity items with text and text_id. The nested classes are inner, not static, so each
 * instance belongs to an enclosing NotesListEntity.
 */
package com.quavatro.cyvozo.business.room.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

public class NotesListEntity extends BaseModel {
    public List<NotesEntity> data;

    public class NotesDataEntity implements ProguardKeep {
        public String text;
        public int text_id = 0;

        public NotesDataEntity() {
        }
    }

    public class NotesEntity implements ProguardKeep {
        public List<NotesDataEntity> list;
        public int tag_id;
        public String tag_name;

        public NotesEntity() {
        }
    }
}
