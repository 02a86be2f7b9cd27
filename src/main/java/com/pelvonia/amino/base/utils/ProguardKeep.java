package com.pelvonia.amino.base.utils;

/**
 * Marker for classes whose names and fields must survive shrinking (models read by reflection,
 * JSON and tracking events).
 */
public interface ProguardKeep {
}
