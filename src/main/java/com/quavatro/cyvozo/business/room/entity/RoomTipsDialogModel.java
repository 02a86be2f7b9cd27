package com.quavatro.cyvozo.business.room.entity;

import java.io.Serializable;

/**
 * The dialog part of a room tip. Nothing reads its fields yet, so it holds none; it is Serializable
 * because RoomTipsModel is.
 */
public class RoomTipsDialogModel implements Serializable {
}
