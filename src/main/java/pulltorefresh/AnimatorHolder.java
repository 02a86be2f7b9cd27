/*
 * Process-wide holder for one slide animator and one fade animator, which callers store here and
 * later stop together.
 */
package pulltorefresh;

import android.animation.ObjectAnimator;

public class AnimatorHolder {

    public static AnimatorHolder INSTANCE = new AnimatorHolder();

    public ObjectAnimator slideAnimator;
    public ObjectAnimator fadeAnimator;

    public static AnimatorHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Cancels whichever animator is running, then clears both slots, so the next caller must store
     * fresh animators.
     */
    public void cancelAnimators() {
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
        }

        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }

        fadeAnimator = null;
        slideAnimator = null;
    }
}
