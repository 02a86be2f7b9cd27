package com.quavatro.cyvozo.business.audio.room.entity;

import java.io.Serializable;

/**
 * One entry of the stream ("info") list that a room message or a pass-through push carries.
 * Nothing reads its fields yet, so it holds none; Gson skips the keys it does not know.
 */
public class SDKStreamResult implements Serializable {
}
