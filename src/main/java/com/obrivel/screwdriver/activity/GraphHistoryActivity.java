/*
 * Shows a line chart of how a growth task's value is projected to change day by day. onCreate
 * finds the views, then getIntentData reads the task fields from the launching Intent and builds
 * the start, due and goal calendars. Control then runs in a fixed chain through setViews,
 * generateGraphData, setChartValues and setLineChartView. Each day after the start adds the task's
 * add amount to its starting value. The chart covers the days from the start to now, or to the due
 * date when the start lies in the future, and all state passes along the chain in activity fields.
 */
package com.obrivel.screwdriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.obrivel.Globals;
import com.obrivel.R;
import com.obrivel.screwdriver.model.GraphData;
import com.obrivel.utils.Constants;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class GraphHistoryActivity extends AppCompatActivity {
    String title, units;
    Double add, multiply, value;

    /*Variables*/
    private LineChartView lineChartView;
    int frequency;
    private int displayAs = Globals.DISPLAY_AS_VALUE;
    private int taskType = Constants.NORMAL;
    private long mId;
    private String mDateDisplay = "";
    private String mDateTxt = "";
    private String mStartDateTxt ="";
    private String mStartDateDisplay = "";
    private int mPosition;
    private int dateTag = Globals.DATE_START;
    private boolean mTaskFinished;
    private long mTimeStamp;
    private List<PointValue> chartValues;
    private TextView titleTV;
    private TextView typeTV;
    private List<AxisValue> xAxisValues;
    private List<AxisValue> yAxisValues;
    private double currentValue;
    private long mStartDate, mDueDate, mGoalDate;
    private Calendar mDueCalendar, mStartCalendar, mGoalCalendar, mCurrentCalendar;
    private DecimalFormat df;
    private Double goalValueDouble, stepSizeValue;
    private List<GraphData> graphDataList;
    private List<PointValue> limitLineValues;
    private int highestYValues = 1000, lowestYValues = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph_history);
        setTitle("");
        ((TextView) findViewById(R.id.toolbar_title)).setText("History Graph");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);

            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        }

        lineChartView = (LineChartView) findViewById(R.id.chart);
        titleTV = (TextView) findViewById(R.id.title);
        typeTV = (TextView) findViewById(R.id.type);

        // Must come after the findViewById calls, because the chain it starts writes into titleTV,
        // typeTV and lineChartView.
        getIntentData();

    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Missing extras fall back to these defaults, so a launch without them treats the task as
        // value 0 with add 0 and task type 0.
        mId = intent.getLongExtra("id",0);
        title = intent.getStringExtra("title");
        units = intent.getStringExtra("units");
        add = intent.getDoubleExtra("add",0);
        multiply = intent.getDoubleExtra("multiply",0);
        value = intent.getDoubleExtra("value",0);
        frequency = intent.getIntExtra("frequency",0);
        mDueDate = intent.getLongExtra("date", 0);
        mPosition = intent.getIntExtra("position", 0);
        mTimeStamp =  intent.getLongExtra("time_stamp", 0);
        displayAs = intent.getIntExtra("display_as", Globals.DISPLAY_AS_VALUE);
        taskType =  intent.getIntExtra("task_type", Constants.NORMAL);
        mDateDisplay = intent.getStringExtra("goal_date_string");
        goalValueDouble = intent.getDoubleExtra("goal_value", 0.0);
        mStartDateDisplay = intent.getStringExtra("start_date_string");
        stepSizeValue = intent.getDoubleExtra("step_size", 0.0);

        // With no "date" extra, the due calendar defaults to one day after now; the start and goal
        // calendars default to now.
        mDueCalendar = Calendar.getInstance();
        mDueCalendar.set(Calendar.DATE, mDueCalendar.get(Calendar.DATE) + 1);
        if (mDueDate != 0) {
            mDueCalendar.setTimeInMillis(mDueDate);
        }

        mStartCalendar = Calendar.getInstance();
        mStartDate = intent.getLongExtra("start_date", 0);
        if (mStartDate != 0) {
            mStartCalendar.setTimeInMillis(mStartDate);
        }

        mGoalCalendar = Calendar.getInstance();
        mGoalDate = intent.getLongExtra("goal_date", 0);
        if (mGoalDate != 0) {
            mGoalCalendar.setTimeInMillis(mGoalDate);
        }

        setViews();
    }

    private void setViews() {

        titleTV.setText(title);

        // Task type 1 shows "Linear" and 2 "Exponential"; any other value, including the default
        // 0, shows "Normal".
        if (taskType == Constants.LINEAR)
            typeTV.setText("Linear");
        else if (taskType == Constants.EXPONENTIAL)
            typeTV.setText("Exponential");
       else
            typeTV.setText("Normal");

        generateGraphData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();

        }
        // After handling home it still falls through to the superclass and returns its result.
        return super.onOptionsItemSelected(item);
    }

    private void generateGraphData() {
        graphDataList = new ArrayList<>();
        limitLineValues = new ArrayList<>();

        // Counts whole days between start and due, truncated. A start at midnight with a due 10.5
        // days later gives 10, which yields limit points at x = 0 to 9, all at the goal value.
        int limitLineTotalDays = (int) ((mDueCalendar.getTimeInMillis() - mStartCalendar.getTimeInMillis()) / (float) DateUtils.DAY_IN_MILLIS);
        System.out.println("==totalDays=" + limitLineTotalDays);
        // Limit points are built only when the due date is at least a full day after the start and
        // a positive goal value was passed.
        if (limitLineTotalDays > 0 && goalValueDouble > 0) {

            float goalVal = Float.parseFloat(String.valueOf(goalValueDouble));
            for (int day = 0; day < limitLineTotalDays; day++) {
                limitLineValues.add(new PointValue(day, goalVal));
            }
        }

        /*To generate Graph Data*/
        long endTimeMillis, startTimeMillis;
        mCurrentCalendar = Calendar.getInstance();
        // A start in the past is plotted up to now; a start at or after now is plotted up to the
        // due date instead.
        if (mStartCalendar.before(mCurrentCalendar)) {
            endTimeMillis = mCurrentCalendar.getTimeInMillis();
            startTimeMillis = mStartCalendar.getTimeInMillis();
        } else {
            endTimeMillis = mDueCalendar.getTimeInMillis();
            startTimeMillis = mStartCalendar.getTimeInMillis();
        }

        int habitTotalDays = (int) ((endTimeMillis - startTimeMillis) / (float) DateUtils.DAY_IN_MILLIS);
        System.out.println("==habitDays=" + habitTotalDays);
        if (habitTotalDays > 0) {
            // The loop below advances mStartCalendar itself to the last plotted day.
            // The first point is the start date with the raw starting value, and each later day
            // adds add once. Value 5 with add 2 over 4 days gives 5, 7, 9, 11.
            currentValue = value;

            GraphData graphData = new GraphData();
            // Dates are written as day/month/year with unpadded numbers; 1 is added because
            // Calendar.MONTH counts from 0.
            graphData.setDate(mStartCalendar.get(Calendar.DATE) + "/" + (mStartCalendar.get(Calendar.MONTH) + 1) + "/" + mStartCalendar.get(Calendar.YEAR));
            graphData.setValue(String.valueOf(currentValue));
            graphDataList.add(graphData);

            for (int day = 1; day < habitTotalDays; day++) {
                GraphData gData = new GraphData();
                mStartCalendar.add(Calendar.DATE, 1);
                gData.setDate(mStartCalendar.get(Calendar.DATE) + "/" + (mStartCalendar.get(Calendar.MONTH) + 1) + "/" + mStartCalendar.get(Calendar.YEAR));
                currentValue += add;

                gData.setValue(String.valueOf(currentValue));
                graphDataList.add(gData);
            }

            // The chart is configured only when at least one whole day is covered; otherwise
            // lineChartView is left untouched.
            setChartValues();
        }

    }

    private void setChartValues() {

        chartValues = new ArrayList<>();
        xAxisValues = new ArrayList<>();
        yAxisValues = new ArrayList<>();
        // maxValue starts at 0, so if every value is negative the reported maximum stays 0.
        int maxValue = 0, minValue = 0;
        for (int i = 0; i < graphDataList.size(); i++) {
            // Values are stored as strings and truncated to int for plotting, so 12.7 is drawn and
            // labelled as 12.
            int mainval = (int) Float.parseFloat(graphDataList.get(i).getValue());
            if (mainval > maxValue) {
                maxValue = mainval;
            }
            chartValues.add(new PointValue(i, mainval));
            yAxisValues.add(new AxisValue(i).setLabel("" + mainval));
            String dateStr = null;
            try {
                dateStr = graphDataList.get(i).getDate();
                // The parse accepts the unpadded day and month written by generateGraphData. The
                // label is reformatted as an English month abbreviation, a two-digit day and a
                // two-digit year. A string that fails to parse is skipped, leaving that index
                // without an x label.
                Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(dateStr);
                dateStr = new SimpleDateFormat("MMM dd, yy", Locale.ENGLISH).format(date);

                xAxisValues.add(new AxisValue(i).setLabel(dateStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // Seeding the minimum with the maximum and scanning again finds the lowest of the
        // truncated values.
        minValue = maxValue;
        for (int i = 0; i < graphDataList.size(); i++) {
            int mainval = (int) Float.parseFloat(graphDataList.get(i).getValue());
            if (minValue > mainval) {
                minValue = mainval;
            }
        }

        setLineChartView(maxValue, minValue);
    }

    private void setLineChartView(int maxValue, int minValue) {
        // The bottom margin is 50 when the minimum is at least 100, and 10 otherwise. The top
        // margin is 10 when the maximum is below 100, and 100 otherwise. Max 45 with min 20 gives
        // a y-range of 10 to 55; max 250 with min 120 gives 70 to 350.
        int dist = (minValue >= 100) ? ((minValue < 1) ? 1 : 50) : 10;
        highestYValues = maxValue + ((maxValue < 100) ? 10 : (maxValue < 1) ? 1 : 100);
        lowestYValues = minValue - dist;

        lineChartView.setInteractive(true);
        lineChartView.setZoomType(ZoomType.HORIZONTAL);
        lineChartView.setHorizontalFadingEdgeEnabled(true);
        // Automatic viewport calculation is off, so the two viewports set below are the only
        // bounds the chart uses.
        lineChartView.setViewportCalculationEnabled(false);
        lineChartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);

        Viewport v = new Viewport(lineChartView.getMaximumViewport());
        v.bottom = lowestYValues;
        v.top = highestYValues;
        v.left = 0;
        // The full viewport gives one x unit per point. The initial view shows only x 0 to 5, and
        // the rest is reached by horizontal scrolling and zooming.
        v.right = chartValues.size();
        lineChartView.setMaximumViewport(v);
        Viewport viewport = new Viewport(lineChartView.getMaximumViewport());
        viewport.bottom = lowestYValues;
        viewport.top = highestYValues;
        viewport.left = 0;
        viewport.right = 5;
        lineChartView.setCurrentViewport(viewport);
        /*Coordinates*/
        Axis axisX = new Axis();
        axisX.setLineColor(getResources().getColor(R.color.primary_dark));

        axisX.setAutoGenerated(true);
        axisX.setHasLines(false);
        axisX.setHasTiltedLabels(false);
        axisX.setValues(xAxisValues);
        axisX.setTextColor(getResources().getColor(R.color.primary_dark));
        axisX.setTextSize(8);

        Axis axisY = new Axis();
        axisY.setLineColor(getResources().getColor(R.color.primary_dark));
        axisY.setTextColor(getResources().getColor(R.color.primary_dark));
        axisY.setHasLines(true);
        axisY.setHasTiltedLabels(true);
        // Label width follows the digit count of the top value, so 350 gives 3 characters.
        axisY.setMaxLabelChars((highestYValues + "").length());
        axisY.setTextSize(8);
        axisY.setName("Growth Habit");

        // Cubic mode draws a smoothed curve through the daily points instead of straight segments.
        Line line = new Line(chartValues).setColor(getResources().getColor(R.color.primary)).setCubic(true);
        line.setHasLines(true);
        line.setStrokeWidth(2);
        line.setHasPoints(true);

        List<Line> lines = new ArrayList<>();
        lines.add(line);

        LineChartData lineChartData = new LineChartData();
        lineChartData.setAxisXBottom(axisX);
        lineChartData.setAxisYLeft(axisY);
        lineChartData.setLines(lines);

        lineChartData.setBaseValue(0);
        lineChartData.setValueLabelsTextColor(getResources().getColor(R.color.primary));

        lineChartView.setLineChartData(lineChartData);
    }

}
