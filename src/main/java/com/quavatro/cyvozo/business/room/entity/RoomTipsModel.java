package com.quavatro.cyvozo.business.room.entity;

import java.io.Serializable;

/**
 * Holds a room tip's id, dialog model, delay and click_mod behind plain getters and setters, with
 * no logic of its own. None of the fields carry SerializedName, so if Gson fills the class, the
 * JSON keys must match the field names exactly.
 */
public class RoomTipsModel implements Serializable {

    private String id;
    /**
     * The class is Serializable, so Java serialization fails unless the referenced
     * RoomTipsDialogModel is serializable too whenever this field is non-null.
     */
    private RoomTipsDialogModel roomTipsDialogModel;
    private int delay; //延迟时间
    private int click_mod;

    public int getClick_mod() {
        return click_mod;
    }

    public void setClick_mod(int click_mod) {
        this.click_mod = click_mod;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RoomTipsDialogModel getRoomTipsDialogModel() {
        return roomTipsDialogModel;
    }

    public void setRoomTipsDialogModel(RoomTipsDialogModel roomTipsDialogModel) {
        this.roomTipsDialogModel = roomTipsDialogModel;
    }
}
