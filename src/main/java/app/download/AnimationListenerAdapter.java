package app.download;

import f.q.a.c_2;

/**
 * All four overrides are empty, so subclasses override only the callbacks they use.
 */
public abstract class AnimationListenerAdapter implements c_2 {
    @Override
    public void b() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void a(int currentFrame, double percentage) {
    }

    @Override
    public void onFinished() {
    }
}
