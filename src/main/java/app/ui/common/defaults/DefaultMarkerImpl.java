/*
 * Implements the empty Extension interface and adds no members of its own.
 */
package app.ui.common.defaults;

import app.ui.common.service.extension.Extension;

public class DefaultMarkerImpl implements Extension{

}
