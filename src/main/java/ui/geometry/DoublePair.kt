/*
 * Holds two doubles; the first two constructor arguments are never stored.
 */
package ui.geometry

class DoublePair(ignoredX: Double, ignoredY: Double, val first: Double, val second: Double)
