package com.dalrarel.common.domain.core.extension

import com.dalrarel.common.models.ITimeComparator

/***
 * extension function for checking if two collections are equal recursively
 *
 * @return true if items inside the collection will match each other, false otherwise
 */
fun <T> Collection<T>.deepEqualTo(other: Collection<T>): Boolean {
    if (this === other) return true
    if (this.size != other.size) return false
    // Compares element by element in iteration order using each element's equals, so the same
    // items in a different order compare unequal.
    val innerEqual: Sequence<Boolean> = this.asSequence()
        .zip(other.asSequence())
        .map { (a, b) -> a == b  }

    // The sequence is lazy, so contains stops at the first mismatch.
    return !innerEqual.contains(false)
}

/***
 * extension function for checking if two collections are different recursively
 *
 * @return true if items inside the collection doesn't match each other, false otherwise
 */
fun <T> Collection<T>.notDeepEqualTo(other: Collection<T>): Boolean = !deepEqualTo(other)

/**
 * Calculates the median on a list of double values, in any order
 *
 * @return the median value
 */
fun List<Double>.median(): Double = sorted().run {
    if (this.size % 2 == 0)
        (this[this.size / 2] + this[(this.size / 2) - 1]) / 2
    else
        this[this.size / 2]
}

/**
 * Splits the items into sections, each starting with an item and holding every following item
 * whose time is at most [diffTimeInMillis] after the section's first item
 */
fun <T : ITimeComparator> Collection<T>.timeSlidingWindow(diffTimeInMillis: Long): Collection<Collection<T>> {
    // An empty collection returns an empty list; items are expected in ascending time order.
    var sectionFirstTimeInMillis = this.firstOrNull()?.timeInMillis ?: return emptyList()

    val sections: MutableList<MutableCollection<T>> = mutableListOf(mutableListOf())

    forEach {
        // E.g. with diff 1000 and times 0, 500, 1000, 1500, the sections are [0, 500, 1000] and
        // [1500].
        if (it.timeInMillis - sectionFirstTimeInMillis <= diffTimeInMillis) {
            sections.last().add(it)
        } else {
            sectionFirstTimeInMillis = it.timeInMillis
            val chunkList: MutableCollection<T> = mutableListOf(it)
            sections.add(chunkList)
        }
    }

    return sections
}

inline fun <reified T> Collection<*>.asCollectionOfType(): Collection<T>? {
    // Checks each element's runtime type; an empty collection always passes.
    return if (all { it is T }) this as Collection<T> else null
}
