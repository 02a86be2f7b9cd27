/*
 * Empty class that declares no fields or methods.
 */
package app.ui.common.marker;

public class ModuleMarker {
}
