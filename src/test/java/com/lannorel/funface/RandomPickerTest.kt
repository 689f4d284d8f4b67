/*
 * Runs RandomPicker for sizes 2, 3 and 10, over 300 rounds of size draws each.
 */
package com.lannorel.funface

import app.face.RandomPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class RandomPickerTest {

    /** Each round hands out every value once, and a new round never starts with the last value. */
    @Test
    fun everyValueOnceARoundAndNoRepeatAcrossRounds() {
        for (size in listOf(2, 3, 10)) {
            val picker = RandomPicker(size)
            // -1 is never drawn, so the first round always passes the no-repeat check.
            var last = -1
            repeat(300) {
                val round = List(size) { picker.next() }
                assertEquals((0 until size).toSet(), round.toSet())
                assertNotEquals(last, round[0])
                // For size 2 this forces the same order every round: after a round ending in 1,
                // the next round must start with 0 and then draw 1.
                last = round[size - 1]
            }
        }
    }
}
