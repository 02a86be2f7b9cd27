/*
 * Callback interface with one no-argument method, onRefresh, for implementers.
 */
package app.ui.swipeback;

public interface RefreshListener {
    
    public void onRefresh();
}
