/*
 * Contract for a host whose panel height and visibility can be set.
 */
package app.panel;

public interface PanelHost {
    void setPanelHeight(int height);

    int getHeight();

    void setPanelVisible(boolean visible);
}
