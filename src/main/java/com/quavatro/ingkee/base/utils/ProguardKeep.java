package com.quavatro.ingkee.base.utils;

/**
 * Marker for classes whose names and fields must survive shrinking (parcelables, JSON beans).
 */
public interface ProguardKeep {
}
