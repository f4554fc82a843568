/*
 * Checks the application's shared image list. addImage keeps every entry and counts how often one
 * ImageData is selected. removeImageAt reports through its callback whether the index was inside
 * the list. reset empties the list and clears every count.
 */
package com.garlevan.imagestovideo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ImageData

@RunWith(RobolectricTestRunner::class)
class VideoCreatorAppTest {

    @Test
    fun removalStaysInBoundsAndResetClearsTheBadges() {
        val app = RuntimeEnvironment.getApplication() as VideoCreatorApp
        // hasInitialized must already be true once Robolectric has created the application.
        assertTrue(VideoCreatorApp.hasInitialized)
        val first = ImageData()
        val second = ImageData()
        app.addImage(first)
        // Adding the same object twice keeps two list entries and raises its count to 2.
        app.addImage(first)
        app.addImage(second)
        assertEquals(2, first.imageCount)

        val results = ArrayList<Boolean>()
        // Index 3 is one past the last of three entries and -1 is below zero, so both must answer
        // false and leave the list and counts unchanged.
        app.removeImageAt(3) { ok, _ -> results.add(ok) }
        app.removeImageAt(-1) { ok, _ -> results.add(ok) }
        assertEquals(listOf(false, false), results)
        assertEquals(3, app.selectedImages.size)
        assertEquals(2, first.imageCount)

        // Index 2 holds the single entry of second, so its count drops from 1 to 0.
        app.removeImageAt(2) { ok, _ -> results.add(ok) }
        assertEquals(true, results.last())
        assertEquals(0, second.imageCount)

        app.reset()
        assertTrue(app.selectedImages.isEmpty())
        assertEquals(0, first.imageCount)
    }
}
