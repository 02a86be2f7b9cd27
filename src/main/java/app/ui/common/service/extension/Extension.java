/*
 * Empty interface that declares no methods for implementors.
 */
package app.ui.common.service.extension;

public interface Extension {
}
