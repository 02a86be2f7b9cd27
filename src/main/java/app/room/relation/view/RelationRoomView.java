/*
 * Receives relation room data from RelationRoomPresenter; the argument may be null.
 */
package app.room.relation.view;

import com.quavatro.cyvozo.user.room.model.entity.UserRelationRoomModel;

public interface RelationRoomView {
    void setRelationRoomView(UserRelationRoomModel.UserRelationRoomData userRelationRoomData);
}
