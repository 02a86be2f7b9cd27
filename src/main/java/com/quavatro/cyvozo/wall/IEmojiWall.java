/*
 * Empty interface in the emoji wall package that declares no methods.
 */
package com.quavatro.cyvozo.wall;

public interface IEmojiWall {
}
