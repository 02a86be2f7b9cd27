/*
 * Configuration type constructed from a layout resource id and a flag.
 */
package app.home.recommend.model;

public class LayoutConfig {
    public LayoutConfig(int layoutRes, boolean p_decision) {
    }
}
