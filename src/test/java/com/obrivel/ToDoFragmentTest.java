/*
 * Drives the reminder list on the main screen. setUp stores three reminders and a "#gym" note,
 * opens MainActivityNew, and keeps the database, controller, activity and RecyclerView in fields.
 * Tests tap segments, the tags dialog, toolbar search and the delete action. They then compare the
 * adapter's data or the drawn rows with what the database holds. shownTitles, findText and
 * openedId are the shared probes.
 */
package com.obrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrivel.models.DatabaseHelper;
import com.obrivel.screwdriver.database.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToDoFragmentTest {
    private ReminderDatabase rb;
    private ActivityController<MainActivityNew> controller;
    private MainActivityNew main;
    private RecyclerView list;

    /** Stores "Run #gym" (completed), "Read" (on Mondays) and "Swim #gym", then opens the main screen. */
    @Before
    public void setUp() throws Exception {
        // Clears DBHelper's static instance so this test does not reuse one held over from an
        // earlier test's application.
        Field field = DBHelper.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, null);
        rb = new ReminderDatabase(RuntimeEnvironment.getApplication());
        rb.addReminder(ReminderAddActivityTest.reminder("Run #gym", "true", "false", "1", "Hour", "false", "true"));
        rb.addReminder(ReminderAddActivityTest.reminder("Read", "true", "false", "1", "Hour", "true", "false"));
        rb.addReminder(ReminderAddActivityTest.reminder("Swim #gym", "true", "false", "1", "Hour", "false", "false"));
        // The segment test expects "gym" as the first entry of the tags dialog.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertNote("#gym");
        controller = Robolectric.buildActivity(MainActivityNew.class).setup();
        main = controller.get();
        // Runs any work the screen posted while starting, so the rows are in place before tests
        // read them.
        shadowOf(Looper.getMainLooper()).idle();
        list = (RecyclerView) main.findViewById(R.id.reminder_list);
    }

    /** Unregisters the fragments from EventBus. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's data instead of the row views, so the result holds the rows left
        // after a filter whether or not they have been laid out yet.
        for (ToDoFragment.SimpleAdapter.ReminderItem item : ((ToDoFragment.SimpleAdapter) list.getAdapter()).getData()) {
            titles.add(item.mTitle);
        }
        return titles;
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the given string.
     * It returns the first match or null, so a caller's performClick on a missing label fails the
     * test with a NullPointerException.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps row index and gives the reminder ID that the editor it opens is asked for. */
    private int openedId(int index) {
        // Idles first so that rows changed by a query or segment just set are laid out before the
        // child at index is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(index).performClick();
        // The extra is stored as a String, and Integer.parseInt throws if it is absent or not a
        // number.
        return Integer.parseInt(shadowOf(main).getNextStartedActivity().getStringExtra("Reminder_ID"));
    }

    @Test
    public void timesShowAsStoredOnTheTwentyFourHourClock() {
        assertEquals("Next Task:\nRead @ 17:05", ((TextView) main.findViewById(R.id.next_due)).getText().toString());
        // Row 1 is "Read", the weekday reminder. Its date-time view holds the time alone, in
        // 24-hour form: 17:05 rather than 5:05 PM.
        TextView weekdayRow = (TextView) list.getChildAt(1).findViewById(R.id.recycle_date_time);
        assertEquals("17:05", weekdayRow.getText().toString());
    }

    @Test
    public void deleteRemovesSelectedRowsAndTheirAlarms() {
        Reminder read = rb.getAllReminders().get(1);
        // Only "Read" gets an alarm, so the empty alarm list at the end shows that deleting it
        // cancelled that alarm.
        ReminderAddActivity.scheduleAlarm(main, read);
        // The long click selects row 0 ("Run #gym"). The test expects the plain click that follows
        // to add row 1 ("Read") to the selection instead of opening the editor.
        list.getChildAt(0).performLongClick();
        list.getChildAt(1).performClick();
        findText(main.getWindow().getDecorView(), main.getString(R.string.action_delete)).performClick();

        assertEquals(Arrays.asList("Swim #gym"), shownTitles());
        assertEquals(1, rb.getAllReminders().size());
        assertTrue(ReminderAddActivityTest.alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void deleteInASegmentRedrawsTheRowsLeft() {
        main.findViewById(R.id.incomplete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In the incomplete segment row 0 is "Read", so this deletes it.
        list.getChildAt(0).performLongClick();
        findText(main.getWindow().getDecorView(), main.getString(R.string.action_delete)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the drawn row views instead of adapter data, so rows whose views were not rebound
        // after the delete would show up here. "Run #gym" is completed yet expected, so after the
        // delete the list shows every remaining reminder, not just the incomplete ones.
        List<String> drawn = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            drawn.add(((TextView) list.getChildAt(i).findViewById(R.id.recycle_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Run #gym", "Swim #gym"), drawn);
    }

    @Test
    public void segmentsShowCompletedIncompleteAndTaggedReminders() {
        main.findViewById(R.id.completed).performClick();
        assertEquals(Arrays.asList("Run #gym"), shownTitles());
        main.findViewById(R.id.incomplete).performClick();
        assertEquals(Arrays.asList("Read", "Swim #gym"), shownTitles());
        main.findViewById(R.id.tags).performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("gym", dialog.getItems()[0].toString());
        dialog.clickOnItem(0);
        assertEquals(Arrays.asList("Run #gym", "Swim #gym"), shownTitles());
        // The all segment brings back every stored reminder in the order they were added.
        main.findViewById(R.id.all).performClick();
        assertEquals(Arrays.asList("Run #gym", "Read", "Swim #gym"), shownTitles());
    }

    @Test
    public void searchKeepsTitlesContainingTheQuery() {
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The upper-case query still matches the lower-case "#gym", so matching ignores case.
        search.setQuery("GYM", false);
        assertEquals(Arrays.asList("Run #gym", "Swim #gym"), shownTitles());
        search.setQuery("", false);
        assertEquals(Arrays.asList("Run #gym", "Read", "Swim #gym"), shownTitles());

        // A found row opens its own reminder, and delete removes just the selected found row.
        List<Reminder> stored = rb.getAllReminders();
        search.setQuery("swim", false);
        // stored was read before any delete, so index 2 is still "Swim #gym". Row 0 of the
        // filtered list must open that reminder's id, not the id of row 0 in the full list.
        assertEquals(stored.get(2).getID(), openedId(0));
        list.getChildAt(0).performLongClick();
        findText(main.getWindow().getDecorView(), main.getString(R.string.action_delete)).performClick();
        assertEquals(2, rb.getAllReminders().size());
        assertEquals("Read", rb.getAllReminders().get(1).getTitle());

        // Later queries, a cleared query and a segment follow what is stored.
        search.setQuery("#gym", false);
        assertEquals(Arrays.asList("Run #gym"), shownTitles());
        search.setQuery("", false);
        // With the query cleared the list holds "Run #gym" and "Read", so row 1 must open "Read".
        assertEquals(stored.get(1).getID(), openedId(1));
        main.findViewById(R.id.incomplete).performClick();
        // The incomplete segment is built from storage after the delete, so only "Read" remains
        // and its row 0 opens the same id.
        assertEquals(Arrays.asList("Read"), shownTitles());
        assertEquals(stored.get(1).getID(), openedId(0));
    }
}
