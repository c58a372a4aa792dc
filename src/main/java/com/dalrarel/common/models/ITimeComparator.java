package com.dalrarel.common.models;

/**
 * A sample with a time, so samples can be compared and windowed by time. Declared in Java so
 * Kotlin code reads the time both as getTimeInMillis() and as the property timeInMillis.
 */
public interface ITimeComparator {
    /**
     * @return the time of the sample, in milliseconds.
     */
    long getTimeInMillis();
}
