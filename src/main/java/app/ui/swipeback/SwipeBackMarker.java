/*
 * Abstract class with no members; it holds no state or behavior.
 */
package app.ui.swipeback;

public abstract class SwipeBackMarker {

}
