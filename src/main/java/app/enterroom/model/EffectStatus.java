/*
 * Mutable holder for a single int count, with no behavior.
 */
package app.enterroom.model;

public class EffectStatus {
    public int count;
}
