/*
 * Groups static entry points for effect error, start and stop events, each taking an effects
 * listener and a message.
 */
package f.n.d.effects;

import com.quavatro.inke.effects.IKCVEffectsListener;

public final class EffectsCallbacks {

    public static void onEffectError(IKCVEffectsListener listener, String msg) {
    }

    public static void onEffectStart(IKCVEffectsListener listener, String msg) {
    }

    public static void onEffectStop(IKCVEffectsListener listener, String msg) {
    }
}
