/*
 * Contract for storing enter-room effect entries: append one, read the raw list, or query its
 * size.
 */
package app.enterroom;

import app.enterroom.model.EnterEffectInfo;

import java.util.List;

public interface EffectQueue {
    List getEffects();

    void add(EnterEffectInfo info);

    int getSize();
}
