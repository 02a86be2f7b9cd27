/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.luck.picture.lib;

public class PictureEvent {
}
