/*
 * Checks the home-screen widget. WidgetService's factory lists stored tasks in position order. A
 * row's fill-in Intent, given to WidgetProvider, starts the main screen and then the edit screen
 * with the task's fields as extras. Saving that edit screen unchanged keeps the task's type and
 * goal. Reflection reaches what Robolectric does not expose: the DBHelper singleton and a
 * RemoteViews row's click action. The widget's update period is read from its XML metadata.
 */
package com.obrivel.screwdriver.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.obrivel.R;
import com.obrivel.screwdriver.activity.EditTaskActivity;
import com.obrivel.screwdriver.activity.MainActivity;
import com.obrivel.screwdriver.database.DBHelper;
import com.obrivel.screwdriver.model.ModelTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ViewFactoryTest {

    @Before
    public void resetDbHelper() throws Exception {
        Field field = DBHelper.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    static Object read(Object target, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field inherited from a
        // superclass throws NoSuchFieldException.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** The fill-in Intent a row holds: Robolectric does not send it on a tap, so it is read from the row's click action. */
    static Intent fillInIntent(RemoteViews row) throws Exception {
        // Walks the row's recorded actions for the click response and returns its fill-in Intent,
        // or null when the row has none.
        Field actions = RemoteViews.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        for (Object action : (Iterable<?>) actions.get(row)) {
            // Matched by simple class name rather than by type.
            if (action.getClass().getSimpleName().equals("SetOnClickResponse")) {
                return (Intent) read(read(action, "mResponse"), "mFillIntent");
            }
        }
        return null;
    }

    @Test
    public void rowsShowTasksAndTapOpensEditScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DBHelper db = DBHelper.getInstance(app);
        // Squats has position 1 and Run position 0, so Run is listed first even though it is saved
        // second.
        db.saveTask(new ModelTask(0, "Squats", 0, 1, 0, "reps", 2.0, 1.0, 20.0, 1, 1, 0, "", 0, 0.0, "", 0, 1.0));
        // Run is saved as type 1 with goal value 9.0. Its date 111 and time stamp 222 differ, so
        // each extra can be told apart below.
        long id = db.saveTask(new ModelTask(0, "Run", 111L, 0, 222L, "km", 0.5, 1.5, 3.0, 2, 1, 1, "1/1/2030", 1893456000000L, 9.0, "", 0, 1.0));

        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.setupService(WidgetService.class).onGetViewFactory(new Intent());
        factory.onCreate();
        factory.onDataSetChanged();
        assertEquals(2, factory.getCount());
        // Rows follow the task positions: "Run" (position 0) first.
        RemoteViews rv = factory.getViewAt(0);
        // Inflates the RemoteViews into a real view so its texts can be read.
        View row = rv.apply(app, new FrameLayout(app));
        assertEquals("Run", ((TextView) row.findViewById(R.id.widget_row_title)).getText().toString());
        assertEquals("3.0 km", ((TextView) row.findViewById(R.id.widget_row_value)).getText().toString());

        // The provider receives the row's fill-in Intent directly, as it would on a tap.
        new WidgetProvider().onReceive(app, fillInIntent(rv));
        // The last started activity comes out first: the edit screen, over the main screen.
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(EditTaskActivity.class.getName(), edit.getComponent().getClassName());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Started from the widget, outside any screen of the app, each opens in a new task.
        assertTrue((edit.getFlags() & main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The extras copy the stored task: id, multiply 1.5, frequency 2, position 0, time stamp
        // 222 and date 111.
        assertEquals(id, edit.getLongExtra("id", 0));
        assertEquals(1.5, edit.getDoubleExtra("multiply", 0), 0);
        assertEquals(2, edit.getIntExtra("frequency", 0));
        assertEquals(0, edit.getIntExtra("position", -1));
        assertEquals(222L, edit.getLongExtra("time_stamp", 0));
        assertEquals(111L, edit.getLongExtra("date", 0));

        // The main screen is built first, matching the start order, before the edit screen is
        // built from its Intent.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        EditTaskActivity screen = Robolectric.buildActivity(EditTaskActivity.class, edit).setup().get();
        assertEquals("Run", ((EditText) screen.findViewById(R.id.taskTitle)).getText().toString());
        // The add value loads from the extras and shows as 0.5.
        assertEquals("0.5", ((EditText) screen.findViewById(R.id.taskAdd)).getText().toString());
        // Saved unchanged, the linear task keeps its type and goal.
        screen.findViewById(R.id.addTaskButton).performClick();
        assertEquals(1, db.getTask(id).getTaskType());
        assertEquals(9.0, db.getTask(id).getGoalValue(), 0);
    }

    @Test
    public void widgetReloadsItsRowsEveryHalfHour() throws Exception {
        XmlResourceParser info = RuntimeEnvironment.getApplication().getResources().getXml(R.xml.widget_info);
        // Skips the document start until the first start tag, which carries the widget's
        // attributes.
        while (info.next() != XmlResourceParser.START_TAG) {
        }
        // 1800000 ms is 30 minutes. The 0 default is returned if the attribute is missing, which
        // fails the check.
        assertEquals(1800000, info.getAttributeIntValue("http://schemas.android.com/apk/res/android", "updatePeriodMillis", 0));
    }
}
