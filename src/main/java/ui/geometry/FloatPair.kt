/*
 * Holds two floats; the third constructor argument is never stored.
 */
package ui.geometry

class FloatPair(val first: Float, val second: Float, extra: Float)
