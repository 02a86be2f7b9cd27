/*
 * BaseModel response holding groups, each with a tag id, a tag name and a list of text entries
 * whose id defaults to 0. Both inner types are non-static, so each instance is bound to an
 * enclosing NotesListEntity.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

public class NotesListEntity extends BaseModel {
    public List<NotesEntity> data;

    public class NotesEntity implements ProguardKeep {
        public List<NotesDataEntity> list;
        public int tag_id;
        public String tag_name;

        public NotesEntity() {
        }
    }

    public class NotesDataEntity implements ProguardKeep {
        public String text;
        public int text_id = 0;

        public NotesDataEntity() {
        }
    }
}
