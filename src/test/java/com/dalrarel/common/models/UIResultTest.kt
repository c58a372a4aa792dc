/*
 * Runs each UIResult state through every chained handler and through fold, recording which
 * callbacks fire, and checks how fromResult maps a Result into a UIResult.
 */
package com.dalrarel.common.models

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** The chainable handlers run only the branch of the result's state. */
class UIResultTest {

    private fun handle(result: UIResult<String>): List<String> {
        val calls = mutableListOf<String>()
        val chained = result
            .onInProgress { calls.add("progress:$it") }
            .onSuccess { calls.add("success:$it") }
            .onError { calls.add("error:${it?.message}") }
        // Each handler returns the same instance, which is what lets the three calls be chained on
        // one result.
        assertSame(result, chained)
        result.fold({ calls.add("fold-progress") }, { calls.add("fold-success") }, { calls.add("fold-error") })
        return calls
    }

    @Test
    fun eachStateRunsOnlyItsOwnHandlers() {
        // InProgress created without data passes null to its handler.
        assertEquals(listOf("progress:null", "fold-progress"), handle(UIResult.InProgress()))
        assertEquals(listOf("success:v1", "fold-success"), handle(UIResult.Success("v1")))
        assertEquals(listOf("error:boom", "fold-error"), handle(UIResult.Error(IllegalStateException("boom"))))
    }

    @Test
    fun aFailedResultBecomesAnErrorWithItsThrowable() {
        val failure = IllegalStateException("no protocol")
        val ui = UIResult.fromResult(Result.Failure<String>(failure))
        // The Error keeps the Failure's throwable itself, not a copy.
        assertSame(failure, ui.throwableOrNull)
        assertEquals("x", (UIResult.fromResult(Result.Success("x")) as UIResult.Success).data)
    }
}
