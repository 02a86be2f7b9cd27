/*
 * Mutable pair of a ViewGroup container and an int count.
 */
package app.enterroom.model;

import android.view.ViewGroup;

public class EffectContainerInfo {
    public int count;
    public ViewGroup container;
}
