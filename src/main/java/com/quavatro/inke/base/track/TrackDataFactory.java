/*
 * Builds TrackData around an event object and takes it back afterwards.
 */
package com.quavatro.inke.base.track;

public interface TrackDataFactory {

    TrackData createTrackData(Object trackDataInfo);

    void recycleTrackData(TrackData data);
}
