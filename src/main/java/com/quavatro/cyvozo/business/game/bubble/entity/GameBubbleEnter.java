package com.quavatro.cyvozo.business.game.bubble.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * The answer to whether the game bubble may show in the room: its status is the answer.
 */
public class GameBubbleEnter extends BaseModel {
}
