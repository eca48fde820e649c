/*
 * Drives AddTaskActivity and EditTaskActivity by typing into their fields, tapping type buttons
 * and picking a goal date. It checks the add or multiply step each form derives from the start
 * value, goal value, goal date and frequency in days. It also checks that half-typed or zero input
 * leaves the derived field empty, and that a missing title or goal blocks saving. The static
 * helpers are package-level so MainActivityTest can reuse them on its own edit screens.
 */
package com.obrivel.screwdriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.widget.EditText;

import com.obrivel.R;
import com.obrivel.screwdriver.database.DBHelper;
import com.obrivel.screwdriver.model.ModelTask;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GrowthTaskFormTest {

    /**
     * The default locale in force before the test, put back in tearDown.
     */
    private Locale locale;

    /** The forms run under a locale whose decimal mark is a comma. */
    @Before
    public void setUp() throws Exception {
        // DBHelper keeps a static singleton in mInstance. Nulling it makes the next getInstance
        // build a helper for this test's application instead of returning one from an earlier
        // test.
        Field field = DBHelper.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, null);
        // The default locale is JVM-wide, so it is saved before being switched and restored
        // afterwards; otherwise later test classes would inherit the German locale.
        locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /**
     * Looks a field up by id and casts it. A view that is not an EditText fails here with a
     * ClassCastException.
     */
    static EditText field(Activity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    static void type(Activity activity, int id, String text) {
        field(activity, id).setText(text);
    }

    static String text(Activity activity, int id) {
        return field(activity, id).getText().toString();
    }

    /**
     * Taps the goal date field and picks the day `days` from now on the date picker it opens.
     */
    static void pickGoalDate(Activity activity, int days) {
        activity.findViewById(R.id.goalDate).performClick();
        // The click only queues the dialog's fragment transaction. Running pending transactions
        // lets findFragmentByTag see the picker on the next line.
        activity.getFragmentManager().executePendingTransactions();
        // The tag must match the one the form shows the picker under; otherwise picker is null and
        // the next call throws.
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar goal = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls over into the next month or year. For example, 10 days from
        // late December lands in January.
        goal.add(Calendar.DAY_OF_YEAR, days);
        picker.onDayOfMonthSelected(goal.get(Calendar.YEAR), goal.get(Calendar.MONTH), goal.get(Calendar.DAY_OF_MONTH));
        // Selecting a day only changes the picker; pressing its OK button hands the date to the
        // form.
        picker.getDialog().findViewById(R.id.ok).performClick();
    }

    @Test
    public void goalComputationsCountFrequencyInDays() {
        AddTaskActivity add = Robolectric.buildActivity(AddTaskActivity.class).setup().get();
        // Selects the linear type, which derives an additive step and holds the factor at 1.
        add.findViewById(R.id.linear).performClick();
        type(add, R.id.taskValue, "10");
        type(add, R.id.goalValue, "20");
        type(add, R.id.taskFrequency, "1");
        pickGoalDate(add, 10);
        // 10 to 20 in ten daily steps: add 1 each time.
        assertEquals(1.0, Double.parseDouble(text(add, R.id.taskAdd)), 0.02);
        // In linear mode the factor is written as the plain string "1".
        assertEquals("1", text(add, R.id.taskMultiply));

        // Switching type keeps the goal date picked above, ten days out, so only the numbers are
        // retyped.
        add.findViewById(R.id.exponential).performClick();
        type(add, R.id.taskValue, "100");
        type(add, R.id.goalValue, "400");
        type(add, R.id.taskFrequency, "5");
        // 100 to 400 in two steps of 5 days: multiply by 2 each time.
        assertEquals(2.0, Double.parseDouble(text(add, R.id.taskMultiply)), 0.02);
        // In exponential mode the add step is written as "0".
        assertEquals("0", text(add, R.id.taskAdd));

        // No id extra is sent; the screen fills itself from these extras alone. task_type 1 opens
        // it in the add-deriving mode the first assertion reads.
        Intent intent = new Intent().putExtra("title", "Run").putExtra("task_type", 1)
                .putExtra("value", 10.0).putExtra("frequency", 2).putExtra("goal_value", 30.0)
                .putExtra("goal_date", System.currentTimeMillis() + 4 * DateUtils.DAY_IN_MILLIS);
        EditTaskActivity edit = Robolectric.buildActivity(EditTaskActivity.class, intent).setup().get();
        // Retyping the goal value makes the form derive again from the loaded value 10 and
        // frequency 2.
        type(edit, R.id.goalValue, "30");
        // 10 to 30 in two steps of 2 days: add 10 each time.
        assertEquals(10.0, Double.parseDouble(text(edit, R.id.taskAdd)), 0.1);
        // Switching to exponential on the edit screen keeps the loaded goal date four days out.
        edit.findViewById(R.id.exponential).performClick();
        type(edit, R.id.goalValue, "40");
        // 10 to 40 in two steps of 2 days: multiply by 2 each time.
        assertEquals(2.0, Double.parseDouble(text(edit, R.id.taskMultiply)), 0.02);
    }

    @Test
    public void unfinishedOrZeroNumbersGiveNoDerivedValue() {
        AddTaskActivity add = Robolectric.buildActivity(AddTaskActivity.class).setup().get();
        add.findViewById(R.id.linear).performClick();
        // A lone point or sign, typed on the way to a number, derives nothing yet.
        type(add, R.id.taskValue, ".");
        // No assertion follows these entries. The test only requires that typing them and
        // switching type goes through without an exception.
        type(add, R.id.taskFrequency, "-");
        add.findViewById(R.id.exponential).performClick();
        // A start value of 0 gives no factor, so the multiply field is left empty.
        type(add, R.id.taskValue, "0");
        type(add, R.id.taskFrequency, "1");
        type(add, R.id.goalValue, "10");
        pickGoalDate(add, 10);
        assertEquals("", text(add, R.id.taskMultiply));

        // No value extra is sent, so the start value comes only from what is typed below.
        Intent intent = new Intent().putExtra("title", "Run").putExtra("task_type", 1)
                .putExtra("frequency", 2).putExtra("goal_value", 10.0)
                .putExtra("goal_date", System.currentTimeMillis() + 4 * DateUtils.DAY_IN_MILLIS);
        EditTaskActivity edit = Robolectric.buildActivity(EditTaskActivity.class, intent).setup().get();
        // A lone minus sign, then 0 after switching to exponential, must also leave the multiply
        // field empty.
        type(edit, R.id.taskValue, "-");
        edit.findViewById(R.id.exponential).performClick();
        type(edit, R.id.taskValue, "0");
        assertEquals("", text(edit, R.id.taskMultiply));
    }

    @Test
    public void missingTitleOrGoalStopsTheTask() {
        AddTaskActivity add = Robolectric.buildActivity(AddTaskActivity.class).setup().get();
        // Every listed number field gets "1", so the first save attempt fails on the empty title
        // alone.
        for (int id : new int[]{R.id.taskUnits, R.id.taskAdd, R.id.taskMultiply, R.id.taskValue,
                R.id.taskStep, R.id.taskFrequency}) {
            type(add, id, "1");
        }
        add.findViewById(R.id.addTaskButton).performClick();
        assertEquals(add.getString(R.string.error_text_input), field(add, R.id.taskTitle).getError());
        // A title of only spaces is rejected too, with its own error string distinct from the
        // empty-field one.
        type(add, R.id.taskTitle, "   ");
        add.findViewById(R.id.addTaskButton).performClick();
        assertEquals(add.getString(R.string.error_spaces), field(add, R.id.taskTitle).getError());
        // An error keeps the screen open.
        assertFalse(add.isFinishing());

        type(add, R.id.taskTitle, "Run");
        // Linear mode needs a goal date and none was picked, so the error moves to the goal date
        // field.
        add.findViewById(R.id.linear).performClick();
        add.findViewById(R.id.addTaskButton).performClick();
        assertEquals(add.getString(R.string.error_date_input), field(add, R.id.goalDate).getError());
        assertFalse(add.isFinishing());
        // A blocked save sets no result Intent for the caller.
        assertNull(shadowOf(add).getResultIntent());

        // The normal type needs no goal, so the same inputs now finish the activity and return the
        // title.
        add.findViewById(R.id.normal).performClick();
        add.findViewById(R.id.addTaskButton).performClick();
        assertTrue(add.isFinishing());
        assertEquals("Run", shadowOf(add).getResultIntent().getStringExtra("title"));

        DBHelper db = DBHelper.getInstance(add);
        // A stored task gives the edit screen a real row, so the test can check that a rejected
        // save leaves it untouched.
        long id = db.saveTask(new ModelTask(0, "Run", 0, 0, 0, "km", 1.0, 1.0, 5.0, 1, 1, 0, "", 0, 0.0, "", 0, 1.0));
        Intent intent = new Intent().putExtra("id", id).putExtra("title", "Run").putExtra("units", "km");
        EditTaskActivity edit = Robolectric.buildActivity(EditTaskActivity.class, intent).setup().get();
        type(edit, R.id.taskTitle, "");
        edit.findViewById(R.id.addTaskButton).performClick();
        assertEquals(edit.getString(R.string.error_text_input), field(edit, R.id.taskTitle).getError());
        assertFalse(edit.isFinishing());
        // The failed save did not write the cleared title to the database.
        assertEquals("Run", db.getTask(id).getTitle());

        type(edit, R.id.taskTitle, "Run");
        edit.findViewById(R.id.linear).performClick();
        // An empty goal value in linear mode is caught as an empty-text error on the goal value
        // field itself.
        type(edit, R.id.goalValue, "");
        edit.findViewById(R.id.addTaskButton).performClick();
        assertEquals(edit.getString(R.string.error_text_input), field(edit, R.id.goalValue).getError());
        assertFalse(edit.isFinishing());
    }
}
