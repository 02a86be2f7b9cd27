/*
 * Callback interface that takes an int route value when the route changes.
 */
package app.audio.route;

/**
 * 音频路由监听
 */

public interface RouteListener {

    void onRouteChanged(int route);

}
