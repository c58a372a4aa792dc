/*
 * Checks ServiceLocator as a registry keyed by text. A lookup returns the exact instance added
 * under its key, a second add under the same key replaces the first, and a key that was never
 * added throws IllegalStateException.
 */
package com.dalrarel.common.utils

import org.junit.Assert.assertSame
import org.junit.Test

/** The app finds every repository and interactor through ServiceLocator, by the KClass text of its interface. */
class ServiceLocatorTest {

    /**
     * These interfaces are private to the test, so their KClass texts are keys that only this test
     * adds.
     */
    private interface IRepo
    private interface IOtherRepo
    private class Repo : IRepo

    @Test
    fun findsWhatWasAddedUnderTheInterfaceKeyAndTheLastAddWins() {
        val first = Repo()
        val second = Repo()
        ServiceLocator.add(IRepo::class.toString(), first)
        // The declared type lets get infer its type argument; the second lookup below casts
        // instead.
        val found: IRepo = ServiceLocator[IRepo::class.toString()]
        assertSame(first, found)

        ServiceLocator.add(IRepo::class.toString(), second)
        assertSame(second, ServiceLocator.get(IRepo::class.toString()) as IRepo)
    }

    @Test(expected = IllegalStateException::class)
    fun anUnknownKeyFails() {
        ServiceLocator.get<IOtherRepo>(IOtherRepo::class.toString())
    }
}
