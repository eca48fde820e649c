/*
 * Drives MainActivity's task list through Robolectric against the real DBHelper. It covers
 * creating a task through AddTaskActivity, editing, marking done, deleting, dragging rows and
 * searching. After each, it checks the stored rows, the shown rows and the AlarmManager schedule.
 * setUp clears the DBHelper and RecyclerViewAdapter singletons and runs AsyncTask work inline.
 * Each test seeds rows with save before start so the list loads them. Screens are chained by
 * reading the next started Intent and building the target activity from it, and results are
 * delivered back by hand.
 */
package com.obrivel.screwdriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.obrivel.R;
import com.obrivel.screwdriver.adapter.RecyclerViewAdapter;
import com.obrivel.screwdriver.alarm.AlarmHelper;
import com.obrivel.screwdriver.database.DBHelper;
import com.obrivel.screwdriver.model.ModelTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One helper per test, taken after the singleton reset, so it shares the database MainActivity
     * opens.
     */
    private DBHelper db;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private Locale locale;

    /** The screens run under a locale whose decimal mark is a comma. */
    @Before
    public void setUp() throws Exception {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        // Both classes keep a static mInstance. Nulling them keeps a helper or adapter built in an
        // earlier test, with its old context and rows, out of this one.
        for (Class<?> singleton : new Class<?>[]{DBHelper.class, RecyclerViewAdapter.class}) {
            Field field = singleton.getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // TasksOrderUpdate's work runs at once, so the tests see the positions it stores.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /**
     * Seeds a stored task with the given title, date and position. The fixed add 2.0, multiply
     * 1.5, value 10.0 and frequency 3 are what the done test's 10 * 1.5 + 2, three days later,
     * comes from.
     */
    private long save(String title, long date, int position) {
        return db.saveTask(new ModelTask(0, title, date, position, 0, "km", 2.0, 1.5, 10.0, 3,
                1, 0, "", 0, 0.0, "", 0, 1.0));
    }

    private void start() {
        // setup runs the activity through create, start and resume; idling the main looper then
        // runs whatever startup posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        return (RecyclerView) main.findViewById(R.id.tasks_list);
    }

    private String row(int index, int id) {
        // Idles first so pending adapter changes reach the RecyclerView. index counts laid-out
        // children, which equals adapter position only while every row is on screen.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list().getChildAt(index).findViewById(id)).getText().toString();
    }

    private List<ModelTask> tasks() {
        return db.getAllTasks();
    }

    private ShadowAlarmManager alarms() {
        // The shadow records every alarm set or cancelled through the application's AlarmManager.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** Taps row index and opens the edit screen it asks for. */
    private EditTaskActivity edit(int index) {
        list().getChildAt(index).performClick();
        // Robolectric only records the Intent the row click starts; the edit screen is then built
        // from that Intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EditTaskActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EditTaskActivity.class, intent).setup().get();
    }

    private void confirm(EditTaskActivity edit, int menuItem) {
        // Clicks the menu item, accepts the confirmation dialog it opens, and idles so the
        // resulting writes and list changes land before assertions.
        shadowOf(edit).clickMenuItem(menuItem);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createdTaskIsSavedListedAndGetsAnAlarm() {
        // The existing row makes the list non-empty and pushes the new task to position 1.
        save("Walk", 0, 0);
        start();
        assertFalse(main.findViewById(R.id.empty_list).isShown());
        main.findViewById(R.id.add_task).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        AddTaskActivity add = Robolectric.buildActivity(AddTaskActivity.class, request).setup().get();
        // Matches fields in order: title Run, units km, add 1, multiply 1, value 5, step 1,
        // frequency 2.
        String[] values = {"Run", "km", "1", "1", "5", "1", "2"};
        int[] fields = {R.id.taskTitle, R.id.taskUnits, R.id.taskAdd, R.id.taskMultiply, R.id.taskValue,
                R.id.taskStep, R.id.taskFrequency};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) add.findViewById(fields[i])).setText(values[i]);
        }
        add.findViewById(R.id.addTaskButton).performClick();
        // The finished AddTaskActivity's result is handed to MainActivity by hand, since
        // separately built activities are not linked.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(add).getResultIntent());

        // Index 1, because getAllTasks orders by position and Walk holds 0.
        ModelTask task = tasks().get(1);
        assertEquals("Run", task.getTitle());
        assertEquals(5.0, task.getValue(), 0);
        assertEquals(2, task.getFrequency());
        assertEquals(1, task.getPosition());
        assertEquals("Run", row(1, R.id.task_title));
        // The value shows with a point even under the German locale.
        assertEquals("5.0 km", row(1, R.id.task_value));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The new task's alarm fires at its date and carries its id in the pending Intent.
        assertEquals(task.getDate(), alarm.triggerAtTime);
        assertEquals(task.getId(), shadowOf(alarm.operation).getSavedIntent().getLongExtra("id", 0));
    }

    @Test
    public void editedTaskIsStoredAndRelisted() {
        long id = save("Run", 0, 0);
        start();
        EditTaskActivity edit = edit(0);
        ((EditText) edit.findViewById(R.id.taskTitle)).setText("Long run");
        edit.findViewById(R.id.addTaskButton).performClick();

        assertTrue(edit.isFinishing());
        assertEquals("Long run", db.getTask(id).getTitle());
        // The pause and resume cycle is what relists the edited row here.
        controller.pause().resume();
        assertEquals("Long run", row(0, R.id.task_title));

        // Made linear, the task keeps the add step its form derived.
        edit = edit(0);
        edit.findViewById(R.id.linear).performClick();
        // Linear needs a goal date and goal value before it derives an add step; that derived text
        // is read back before saving.
        GrowthTaskFormTest.pickGoalDate(edit, 6);
        GrowthTaskFormTest.type(edit, R.id.goalValue, "12.5");
        String add = GrowthTaskFormTest.text(edit, R.id.taskAdd);
        edit.findViewById(R.id.addTaskButton).performClick();
        assertEquals(1, db.getTask(id).getTaskType());
        // The stored add equals the text the form showed, parsed with a point as the decimal mark.
        assertEquals(Double.parseDouble(add), db.getTask(id).getAdd(), 0);
    }

    @Test
    public void doneTaskGrowsAndMovesOnByItsFrequency() {
        // Dated a day ahead, so the next date is computed from a future date.
        long date = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS;
        long id = save("Run", date, 0);
        start();
        confirm(edit(0), R.id.action_done);

        ModelTask task = db.getTask(id);
        // 10 * 1.5 + 2, three days later.
        assertEquals(17.0, task.getValue(), 0);
        // The expected date uses Calendar's day add, which keeps the wall-clock time across a
        // daylight-saving change, unlike adding 3 * DAY_IN_MILLIS.
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(date);
        next.add(Calendar.DAY_OF_YEAR, 3);
        assertEquals(next.getTimeInMillis(), task.getDate());
        // Its alarm moves with it.
        assertEquals(next.getTimeInMillis(), alarms().getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void deletedTaskGoesWithItsAlarmAndLaterRowsMoveUp() {
        save("Walk", 0, 0);
        // Only Run has a date, an hour ahead, so it is the only one that can hold an alarm.
        long id = save("Run", System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS, 1);
        save("Swim", 0, 2);
        start();
        // The alarm is set directly, so the empty schedule at the end shows the delete cancelled
        // it.
        AlarmHelper.getInstance().setAlarm(db.getTask(id));
        EditTaskActivity edit = edit(1);
        confirm(edit, R.id.action_delete);

        assertTrue(edit.isFinishing());
        // The adapter drops the row as well as the table.
        assertEquals(2, list().getAdapter().getItemCount());
        List<ModelTask> tasks = tasks();
        assertEquals(2, tasks.size());
        assertEquals("Swim", tasks.get(1).getTitle());
        // Swim moves from position 2 to 1, closing the gap the deleted row left.
        assertEquals(1, tasks.get(1).getPosition());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void draggingARowStoresTheNewOrder() throws Exception {
        save("Walk", 0, 0);
        save("Run", 0, 1);
        start();
        // ItemTouchHelper keeps its callback in a private field. The helper is taken as the list's
        // first item decoration, which holds only while it is the one at index 0.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(list().getItemDecorationAt(0));
        // Reports moving adapter position 1 onto 0, as a drag of Run above Walk would; no touch
        // events are simulated.
        callback.onMove(list(), list().findViewHolderForAdapterPosition(1), list().findViewHolderForAdapterPosition(0));

        assertEquals("Run", row(0, R.id.task_title));
        List<ModelTask> tasks = tasks();
        assertEquals("Run", tasks.get(0).getTitle());
        // The positions are rewritten to 0 and 1 in the database; the inline executor makes the
        // order task's writes visible here.
        assertEquals(0, tasks.get(0).getPosition());
        assertEquals(1, tasks.get(1).getPosition());
    }

    @Test
    public void searchFiltersByTitleUntilClosed() {
        save("Morning run", 0, 0);
        save("Push-ups", 0, 1);
        save("Evening run", 0, 2);
        start();
        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("run", false);

        // mSearchViewIsOpen is a static field, shared by every MainActivity instance.
        assertTrue(MainActivity.mSearchViewIsOpen);
        assertEquals(2, list().getAdapter().getItemCount());
        // Filtered rows keep position order, so Evening run, at position 2, is shown second.
        assertEquals("Evening run", row(1, R.id.task_title));
        ((SearchView) search.getActionView()).setQuery("swim", false);
        // No title contains "swim", so the empty-list view is shown.
        assertTrue(main.findViewById(R.id.empty_list).isShown());

        search.collapseActionView();
        assertFalse(MainActivity.mSearchViewIsOpen);
        // Collapsing the search view restores all three rows.
        assertEquals(3, list().getAdapter().getItemCount());
    }
}
