/*
 * Starts GraphHistoryActivity with the extras a task row sends and checks what it shows. It checks
 * the title, the name it gives task type 2, and the first line of the chart. That line should hold
 * one point per day since the start date, grown from the start value by the add and multiply
 * extras.
 */
package com.obrivel.screwdriver.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.obrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

@RunWith(RobolectricTestRunner.class)
public class GraphHistoryActivityTest {

    @Test
    public void plotsOnePointPerDaySinceStartAndNamesTheType() {
        // Taken once, so the start date and the date extras share one reference instant.
        long now = System.currentTimeMillis();
        // The extras a list row sends for an exponential task started 5 days (and an hour) ago.
        Intent intent = new Intent().putExtra("id", 1L).putExtra("title", "Push-ups")
                .putExtra("units", "reps").putExtra("add", 2.0).putExtra("multiply", 1.0)
                .putExtra("value", 5.0).putExtra("frequency", 1).putExtra("date", now + DateUtils.DAY_IN_MILLIS)
                .putExtra("position", 0).putExtra("time_stamp", now).putExtra("display_as", 1)
                .putExtra("task_type", 2).putExtra("goal_date_string", "").putExtra("goal_date", 0L)
                .putExtra("goal_value", 0.0).putExtra("start_date_string", "")
                .putExtra("start_date", now - 5 * DateUtils.DAY_IN_MILLIS - DateUtils.HOUR_IN_MILLIS)
                .putExtra("step_size", 1.0);
        GraphHistoryActivity graph = Robolectric.buildActivity(GraphHistoryActivity.class, intent).setup().get();

        assertEquals("Push-ups", ((TextView) graph.findViewById(R.id.title)).getText().toString());
        assertEquals("Exponential", ((TextView) graph.findViewById(R.id.type)).getText().toString());
        List<PointValue> points = ((LineChartView) graph.findViewById(R.id.chart))
                .getLineChartData().getLines().get(0).getValues();
        // The start lies five days and an hour back, so five points come out, at x = 0 to 4.
        assertEquals(5, points.size());
        // Each step is the previous value times multiply 1 plus add 2, starting from value 5: 5,
        // 7, 9, 11, 13.
        float[] expected = {5, 7, 9, 11, 13};
        for (int i = 0; i < expected.length; i++) {
            // A delta of 0 means X must be the exact day index and Y the exact value.
            assertEquals(i, points.get(i).getX(), 0);
            assertEquals(expected[i], points.get(i).getY(), 0);
        }
    }
}
