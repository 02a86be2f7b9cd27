/*
 * Callback pair fired when an animation starts and when it ends.
 */
package pulltorefresh.callback;

public interface AnimationCallback {

    public void onAnimationStart();

    public void onAnimationEnd();

}
