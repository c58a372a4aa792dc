/*
 * Timestamped bpm reading that exposes ts as its time through ITimeComparator.
 */
package com.dalrarel.common.models.autoassist

import com.dalrarel.common.models.ITimeComparator

/**
 * @property ts in millis
 */
data class HealthSample(val ts: Long, val bpm: Double) : ITimeComparator {
    override fun getTimeInMillis(): Long {
        return ts
    }
}
