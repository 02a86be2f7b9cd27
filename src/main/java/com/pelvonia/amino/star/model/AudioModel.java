/*
 * Pairs an audio URL with its duration; both are set only through the constructor.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.base.utils.ProguardKeep;

public class AudioModel implements ProguardKeep {
    public String url;
    public int duration;

    public AudioModel(String url, int duration) {
        this.url = url;
        this.duration = duration;
    }
}
