/*
 * Declares the single operation that starts room creation and reports its outcome through a
 * CreateRoomListener.
 */
package app.room.create;

import com.quavatro.cyvozo.common.plugin.model.FromEntity;

public interface CreateRoomPresenter {
    void createRoom(CreateRoomPresenterImpl.CreateRoomListener listener, FromEntity entity);
}
