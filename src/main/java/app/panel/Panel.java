/*
 * Show and hide contract for a panel, with separate showing and visible queries.
 */
package app.panel;

public interface Panel {
    /**
     * 是否为显示状态了
     */
    boolean isShowing();

    /**
     * 隐藏panel
     */
    void hide();

    /**
     * 显示
     */
    void show();

    /**
     * 判断是否可见
     */
    boolean isVisible();
}
