/*
 * Checks DatabaseHelper's tag store on a Robolectric application context. Each step writes through
 * one helper and reads the result back through the same helper: insert, a rejected duplicate,
 * listing in insert order, counting, updating by id and deleting.
 */
package com.obrivel.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obrivel.Tags;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void tagsAreStoredOnceListedCountedUpdatedAndDeleted() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        long id = db.insertNote("#work");
        assertTrue(id > 0);
        // Inserting the same tag text a second time returns -1 instead of a new id, and the list
        // below shows it was not stored.
        assertEquals(-1, db.insertNote("#work"));
        db.insertNote("#home");
        assertEquals(Arrays.asList("#work", "#home"), db.getAllNotes());
        assertEquals(2, db.getNotesCount());

        // updateNote returns the number of rows changed, which is 1 for an existing id. Tags takes
        // an int id, so the long from insertNote is narrowed here.
        assertEquals(1, db.updateNote(new Tags((int) id, "#job")));
        assertEquals("#job", db.getNote(id).getTag());

        db.deleteNote(new Tags((int) id, "#job"));
        assertEquals(Collections.singletonList("#home"), db.getAllNotes());
        assertEquals(1, db.getNotesCount());
        assertNull(db.getNote(id));
    }
}
