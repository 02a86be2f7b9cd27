package com.quavatro.cyvozo.business.game.bubble.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * The reply to a bubble-game switch change: only whether the server accepted it (dm_error) and its
 * message (error_msg).
 */
public class GameBubbleSetting extends BaseModel {
}
