/*
 * Empty interface with no methods; it only tags implementing types.
 */
package app.load.marker;

public interface ItemMarker {
}
