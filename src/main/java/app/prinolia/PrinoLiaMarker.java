/*
 * Empty marker interface; it declares no methods for implementers to supply.
 */
package app.prinolia;

public interface PrinoLiaMarker {
}
