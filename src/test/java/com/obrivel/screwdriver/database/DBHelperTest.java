/*
 * Exercises DBHelper on a freshly reset singleton. A task round-trips through saveTask and
 * getTask; updateTask changes the title but not the position, and updateTaskPosition changes the
 * position. deleteTask removes the row. getAllTasks and getTasks return rows ordered by position.
 */
package com.obrivel.screwdriver.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obrivel.screwdriver.model.ModelTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private DBHelper helper;

    @Before
    public void setUp() throws Exception {
        Field instance = DBHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        helper = DBHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds tasks with a fixed date and time stamp and value 3.0; only title and position vary
     * between calls.
     */
    private static ModelTask task(String title, int position) {
        return new ModelTask(0, title, 1709629200000L, position, 1709629200000L, "km", 0.5, 1.0, 3.0, 0,
                1, 0, "", 0, 0.0, "", 0, 1.0);
    }

    private static List<String> titles(List<ModelTask> tasks) {
        List<String> titles = new ArrayList<>();
        for (ModelTask t : tasks) {
            titles.add(t.getTitle());
        }
        return titles;
    }

    @Test
    public void taskIsSavedReadUpdatedMovedAndDeleted() {
        long id = helper.saveTask(task("Run", 3));
        ModelTask saved = helper.getTask(id);
        assertEquals("Run", saved.getTitle());
        assertEquals(3.0, saved.getValue(), 0);
        // The date comes back exactly as saved, as a long.
        assertEquals(1709629200000L, saved.getDate());

        saved.setTitle("Walk");
        saved.setPosition(7);
        helper.updateTask(saved);
        assertEquals("Walk", helper.getTask(id).getTitle());
        // updateTask leaves the position alone: it is still 3 after setPosition(7).
        assertEquals(3, helper.getTask(id).getPosition());

        helper.updateTaskPosition(saved);
        // updateTaskPosition writes the 7 and keeps the title set by the earlier update.
        assertEquals(7, helper.getTask(id).getPosition());
        assertEquals("Walk", helper.getTask(id).getTitle());

        helper.deleteTask(id);
        // getTask returns null for an id with no row rather than throwing.
        assertNull(helper.getTask(id));
    }

    @Test
    public void tasksAreListedInPositionOrderAndFoundByTitle() {
        helper.saveTask(task("Run", 2));
        helper.saveTask(task("Read", 0));
        helper.saveTask(task("Swim", 1));
        // Saved out of order, the tasks are listed by position 0, 1, 2.
        assertEquals(Arrays.asList("Read", "Swim", "Run"), titles(helper.getAllTasks()));
        // SELECTION_LIKE_TITLE with "R%" matches titles that start with R, sorted by the position
        // column: Read (0) before Run (2), and Swim is left out.
        assertEquals(Arrays.asList("Read", "Run"), titles(helper.getTasks(DBHelper.SELECTION_LIKE_TITLE,
                new String[]{"R%"}, DBHelper.TASK_POSITION_COLUMN)));
    }
}
