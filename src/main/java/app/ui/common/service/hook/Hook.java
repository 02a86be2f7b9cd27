/*
 * Empty interface that declares no methods for implementors.
 */
package app.ui.common.service.hook;

public interface Hook {
}
