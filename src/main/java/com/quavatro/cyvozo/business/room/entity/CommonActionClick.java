package com.quavatro.cyvozo.business.room.entity;

/**
 * One entry of a common action's "click" list. Nothing reads its fields yet, so it holds none;
 * Gson skips the keys it does not know.
 */
public class CommonActionClick {
}
