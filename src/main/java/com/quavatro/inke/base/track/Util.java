package com.quavatro.inke.base.track;

import java.lang.annotation.Annotation;

class Util {

    private Util() {
    }

    static <T extends Annotation> T getAnnotation(Object data, Class<T> annotationClass) {
        return data.getClass().getAnnotation(annotationClass);
    }

    /**
     * True when the event's class is annotated with @Track(isRealTime = true).
     */
    static boolean isNeedRealTimeSend(Object data) {
        Track track = getAnnotation(data, Track.class);
        return track != null && track.isRealTime();
    }
}
