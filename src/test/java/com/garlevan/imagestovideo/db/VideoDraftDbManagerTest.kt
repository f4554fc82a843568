/*
 * Runs one draft through the database manager on a Robolectric application. It opens the store,
 * inserts a draft, updates it by the same id and reads it back. It then counts and deletes it,
 * checking that the store is empty before and after.
 */
package com.garlevan.imagestovideo.db

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoDraftDbManagerTest {

    @Test
    fun insertUpdateAndDeleteADraft() {
        val db = VideoDraftDbManager(RuntimeEnvironment.getApplication()).open()
        assertTrue(db.isEmpty())
        db.insert(VideoDraftData("d1", "Shine", "frames/f1.png", "2.0", "music.mp3", "[a, b]", 2), null)
        // The id "d1" is the same with a new theme and size, so the row is replaced rather than
        // added and size stays 1.
        db.update(VideoDraftData("d1", "Wind", "frames/f1.png", "3.0", "music.mp3", "[a, b, c]", 3), null)
        val draft = db.fetchBy("d1")
        assertEquals("Wind", draft.theme)
        assertEquals(3, draft.imagesSize)
        assertEquals(1, db.size())
        db.delete("d1", null)
        assertTrue(db.isEmpty())
    }
}
