package app.room.ui.callback;

/**
 * 面板控制
 */

public interface PanelControl {
    /**
     * Show.
     */
    void show();

    /**
     * Hide.
     */
    void hide();

    /**
     * Set loading.
     *
     * @param isLoading whether loading
     */
    void setLoading(boolean isLoading);
}
