/*
 * Edits one task passed in through intent extras. onCreate fills the form from those extras and
 * wires the listeners; saveUpdatedTask then checks the fields, writes the task through DBHelper,
 * replaces its row in the shared RecyclerViewAdapter and sets an alarm when the due time is still
 * ahead. For linear and exponential tasks the add and multiply fields are disabled and recomputed
 * by setLinearGoalValues or setExponentialGoalValues whenever the type, current value, goal value,
 * goal date or frequency changes. The start, goal and due dates share one picker callback,
 * onDateSet, which routes each result by the dateTag that the clicked date field set just before
 * opening the picker; a due date then chains into the time picker. Completing a task from the menu
 * saves it with the due date moved forward and the value advanced one step, while deleting it
 * removes the row from the adapter and closes the screen.
 */
package com.obrivel.screwdriver.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrivel.Globals;
import com.obrivel.R;
import com.obrivel.screwdriver.adapter.RecyclerViewAdapter;
import com.obrivel.screwdriver.alarm.AlarmHelper;
import com.obrivel.screwdriver.database.DBHelper;
import com.obrivel.screwdriver.model.ModelTask;
import com.obrivel.screwdriver.utils.Utils;
import com.obrivel.utils.CommonMethod;
import com.obrivel.utils.Constants;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class EditTaskActivity extends AppCompatActivity implements
        TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * Display mode saved with the task. onCreate replaces this default with the display_as extra,
     * and each of the four option rows overwrites it when tapped.
     */
    private int displayAs = Globals.DISPLAY_AS_VALUE;
    /**
     * Read from the task_type extra and changed by the segmented control. It decides whether the
     * goal date and goal value are checked on save, and which of the two goal calculations the
     * text watchers run.
     */
    private int taskType = Constants.NORMAL;  //0 normal, 1 linear, 2 exponential

    /**
     * Container of the goal fields, shown only for linear and exponential tasks.
     */
    private LinearLayout linearExponentialParams;

    /**
     * The application context rather than the activity. It is passed to DBHelper, to AlarmHelper
     * and to the toast in saveUpdatedTask.
     */
    private Context mContext;
    private TextInputLayout mTaskTitleLayout, taskDueDateLayout, taskDateLayout, goalDateLayout, goalValueLayout;
    private TextInputLayout mTaskUnitsLayout, mTaskAddLayout, mTaskMultiplyLayout, mTaskValueLayout, mTaskFrequencyLayout, mTaskStepLayout;
    private EditText mTitle, mDueDate, mStartDateEditText, goalDate, goalValue, mDateEditText, mTimeEditText, mUnits, mAdd, mMultiply, mValue, mFrequency, mStepSize;
    /**
     * Set to true only by the confirmed done action in the menu. When it is true, saveUpdatedTask
     * also moves the due date forward and advances the value.
     */
    private boolean mTaskFinished;
    /**
     * mCalendar holds the due date and time, mStartCalendar the start date and mGoalCalendar the
     * goal date. The pickers write into these, and both goal calculations measure mGoalCalendar
     * against the current time.
     */
    private Calendar mCalendar, mStartCalendar, mGoalCalendar;
    /**
     * mDate is the due time in milliseconds and is 0 for a task without one. It changes only when
     * a due date or time is picked, not when mCalendar gets its default hour in onCreate.
     */
    private long mId, mDate, mTimeStamp;
    /**
     * Row of this task in the shared adapter. Both the update and the removal use it.
     */
    private int mPosition;
    /**
     * Adapter instance shared through RecyclerViewAdapter.getInstance, so edits made here change
     * the list other screens hold.
     */
    private RecyclerViewAdapter mAdapter;
    /**
     * One row, radio button and label per display mode. The row click listeners keep exactly one
     * of the four radio buttons checked.
     */
    private RadioButton valueRadio, timeRadio, time12Radio, stepRadio;
    private RelativeLayout byValue, byTime, byTime12, byStep;
    private TextView valueTxt, timeTxt, time12Txt, stepTxt;
    private SegmentedGroup segmentedGroup;
    private RadioButton normalSegment, linearSegment, exponentialSegment;

    /**
     * Each date keeps a day/month/year text, which is saved with the task, and a display text in
     * the user's month or day order, which is shown in the field.
     */
    private String mGoalDateDisplay = "", mGoalDateTxt = "", mStartDateTxt = "", mStartDateDisplay = "";
    /**
     * Each date field's click listener sets this just before its picker opens, and onDateSet reads
     * it to decide which calendar and field the chosen date updates.
     */
    private int dateTag = Globals.DATE_START;  //0 start date, 1 goal date, 2 due date
    /**
     * The due-date strings only feed the field's text. The due date reaches ModelTask as mDate.
     */
    private String mDueDateTxt = "", mDueDateDisplay = "";
    private DecimalFormat df;

    private RelativeLayout mReminderLayout;
    private SwitchCompat mReminderSwitch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_growth);
        // A point as decimal mark in every locale, as saveUpdatedTask reads the text back with
        // parseDouble.
        df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Clears the default action-bar title so that only the toolbar_title view shows the edit
        // heading.
        setTitle("");
        ((TextView) findViewById(R.id.toolbar_title)).setText(getString(R.string.edit_task));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Replaces the up arrow with a close icon. Pressing it reaches the android.R.id.home
            // case in onOptionsItemSelected, which calls onBackPressed.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        }
        LinearLayout layout = findViewById(R.id.container);
        mDueDate = findViewById(R.id.taskDueDate);
        mTaskTitleLayout = ((TextInputLayout) findViewById(R.id.taskTitleLayout));
        mTaskUnitsLayout = ((TextInputLayout) findViewById(R.id.taskUnitsLayout));
        mTaskAddLayout = ((TextInputLayout) findViewById(R.id.taskAddLayout));
        mTaskMultiplyLayout = ((TextInputLayout) findViewById(R.id.taskMultiplyLayout));
        mTaskValueLayout = ((TextInputLayout) findViewById(R.id.taskValueLayout));
        mTaskFrequencyLayout = ((TextInputLayout) findViewById(R.id.taskFrequencyLayout));
        mTitle = findViewById(R.id.taskTitle);
        mUnits = findViewById(R.id.taskUnits);
        mAdd = findViewById(R.id.taskAdd);
        mMultiply = findViewById(R.id.taskMultiply);
        mValue = findViewById(R.id.taskValue);
        mFrequency = findViewById(R.id.taskFrequency);
        mTaskFinished = false;
        FloatingActionButton addGrowth = findViewById(R.id.addTaskButton);
        goalDateLayout = ((TextInputLayout) findViewById(R.id.goalDateLayout));
        goalDate = findViewById(R.id.goalDate);
        goalValueLayout = ((TextInputLayout) findViewById(R.id.goalValueLayout));
        goalValue = findViewById(R.id.goalValue);

        mTaskStepLayout = ((TextInputLayout) findViewById(R.id.taskStepLayout));
        mTaskFrequencyLayout = ((TextInputLayout) findViewById(R.id.taskFrequencyLayout));
        taskDateLayout = ((TextInputLayout) findViewById(R.id.taskDateLayout));
        taskDueDateLayout = ((TextInputLayout) findViewById(R.id.taskDueDateLayout));
        mStartDateEditText = findViewById(R.id.taskDate);
        mTaskStepLayout = ((TextInputLayout) findViewById(R.id.taskStepLayout));
        mStepSize = findViewById(R.id.taskStep);
        byTime12 = findViewById(R.id.by_time_12);
        byStep = findViewById(R.id.by_step);
        time12Txt = findViewById(R.id.time12_txt);
        stepTxt = findViewById(R.id.step_txt);
        time12Radio = findViewById(R.id.time12_radio);
        stepRadio = findViewById(R.id.step_radio);



        // Sets the static MainActivity.mActivityIsShown flag each time this screen is created.
        MainActivity.mActivityIsShown = true;
        mContext = getApplicationContext();
        // The screen size is read only for the debug log below.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();
        Log.d("ContentValues", "width = " + width + ", height = " + height);

        Intent intent = getIntent();
        // Missing extras fall back to 0, so a task opened without an id or position is saved under
        // id 0 and updated at row 0.
        mId = intent.getLongExtra("id", 0);
        String title = intent.getStringExtra("title");
        String units = intent.getStringExtra("units");
        // Boxed so that toString can print the values into the fields, for example 0.0 for a
        // missing extra.
        Double add = intent.getDoubleExtra("add", 0);
        Double multiply = intent.getDoubleExtra("multiply", 0);
        Double value = intent.getDoubleExtra("value", 0);
        int frequency = intent.getIntExtra("frequency", 0);
        mCalendar = Calendar.getInstance();
        // The due calendar starts one hour from now. Calendar is lenient, so at hour 23 this rolls
        // over to the next day. A non-zero date extra then replaces the whole value, while mDate
        // itself stays 0 when the extra is missing.
        mCalendar.set(Calendar.HOUR_OF_DAY, mCalendar.get(Calendar.HOUR_OF_DAY) + 1);
        mDate = intent.getLongExtra("date", 0);
        if (mDate != 0) {
            mCalendar.setTimeInMillis(mDate);
        }
        mPosition = intent.getIntExtra("position", 0);
        mTimeStamp = intent.getLongExtra("time_stamp", 0);
        displayAs = intent.getIntExtra("display_as", Globals.DISPLAY_AS_VALUE);
        // A missing task_type extra makes the task normal.
        taskType = intent.getIntExtra("task_type", Constants.NORMAL);
        // This extra is replaced below by text rebuilt from mGoalCalendar.
        mGoalDateDisplay = intent.getStringExtra("goal_date_string");
        mGoalCalendar = Calendar.getInstance();
        // A missing goal_date extra leaves this calendar at time 0, the epoch, and that is the
        // date shown in the goal field.
        mGoalCalendar.setTimeInMillis(intent.getLongExtra("goal_date", 0));
        Double goalValueDouble = intent.getDoubleExtra("goal_value", 0);
        mStartDateDisplay = intent.getStringExtra("start_date_string");
        mStartCalendar = Calendar.getInstance();

        // A missing start_date extra keeps the current time as the start date.
        mStartCalendar.setTimeInMillis(intent.getLongExtra("start_date", mStartCalendar.getTimeInMillis()));
        Double stepSize = intent.getDoubleExtra("step_size", 0);
        int mYear = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1 for the texts.
        int mMonth = mCalendar.get(Calendar.MONTH)+1;
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        // The Txt form is always day/month/year. The Display form follows the IS_MONTH_FORMAT
        // setting and puts the month first when the setting has never been stored.
        mDueDateTxt = mDay+"/"+mMonth+"/"+mYear;
        if (Globals.getBoolean(this, Constants.IS_MONTH_FORMAT, true)) {
            mDueDateDisplay = mMonth + "/" + mDay + "/" + mYear;
        } else {
            mDueDateDisplay = mDay + "/" + mMonth + "/" + mYear;
        }
        mDueDate.setText(mDueDateDisplay);


        mYear = mGoalCalendar.get(Calendar.YEAR);
        mMonth = mGoalCalendar.get(Calendar.MONTH)+1;
        mDay = mGoalCalendar.get(Calendar.DAY_OF_MONTH);
        mGoalDateTxt = mDay+"/"+mMonth+"/"+mYear;
        if (Globals.getBoolean(this, Constants.IS_MONTH_FORMAT, true)) {
            mGoalDateDisplay = mMonth + "/" + mDay + "/" + mYear;
        } else {
            mGoalDateDisplay = mDay + "/" + mMonth + "/" + mYear;
        }
        goalDate.setText(mGoalDateDisplay);
        // Double.toString gives text such as 12.0. The text watchers are attached only further
        // down, so filling the fields here does not rerun the goal calculations, and add and
        // multiply keep their loaded values.
        goalValue.setText(goalValueDouble.toString());



        mYear = mStartCalendar.get(Calendar.YEAR);
        mMonth = mStartCalendar.get(Calendar.MONTH)+1;
        mDay = mStartCalendar.get(Calendar.DAY_OF_MONTH);
        mStartDateTxt = mDay+"/"+mMonth+"/"+mYear;
        if (Globals.getBoolean(this, Constants.IS_MONTH_FORMAT, true)) {
            mStartDateDisplay = mMonth + "/" + mDay + "/" + mYear;
        } else {
            mStartDateDisplay = mDay + "/" + mMonth + "/" + mYear;
        }
        mStartDateEditText.setText(mStartDateDisplay);
        System.out.println("===" + taskType);
        System.out.println("===" + mGoalDateDisplay);
        System.out.println("===" + goalValue);
        mAdapter = RecyclerViewAdapter.getInstance();
        Log.d("ContentValues", "TASK DATE = " + mDate);
        mTitle.setText(title);
        // Places the cursor after the existing title text.
        mTitle.setSelection(mTitle.getText().length());
        mUnits.setText(units);
        mAdd.setText(add.toString());
        mMultiply.setText(multiply.toString());
        mValue.setText(value.toString());
        mStepSize.setText(stepSize+"");
        mFrequency.setText(Integer.toString(frequency));

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open on entry. Tapping the container or leaving the screen
        // through onStop hides it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(mTitle);
            }
        });

        addGrowth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save goes ahead only when CommonMethod reports a network. Otherwise a
                // snackbar shows the no-internet message and the form stays as it is.
                if(CommonMethod.isNetworkAvailable(EditTaskActivity.this)) {
                    // A plain save never completes the task, even after a completion that stopped
                    // on a missing field.
                    mTaskFinished = false;
                    saveUpdatedTask();
                }else{
                    CommonMethod.isNetworkSnackbar(EditTaskActivity.this, findViewById(android.R.id.content), getResources().getString(R.string.no_internet_error));
                }
            }
        });

        byValue = findViewById(R.id.by_value);
        byTime = findViewById(R.id.by_time);
        valueTxt = findViewById(R.id.value_txt);
        timeTxt = findViewById(R.id.time_txt);
        valueRadio = findViewById(R.id.value_radio);
        timeRadio = findViewById(R.id.time_radio);


        // Each row checks its own radio button, unchecks the other three and stores its display
        // mode. This makes the four buttons act as one group although they sit in separate rows.
        byValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeRadio.setChecked(false);
                time12Radio.setChecked(false);
                valueRadio.setChecked(true);
                stepRadio.setChecked(false);
                displayAs = Globals.DISPLAY_AS_VALUE;
            }
        });
        byTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeRadio.setChecked(true);
                time12Radio.setChecked(false);
                valueRadio.setChecked(false);
                stepRadio.setChecked(false);
                displayAs = Globals.DISPLAY_AS_24HRS;


            }
        });
        byTime12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time12Radio.setChecked(true);
                timeRadio.setChecked(false);
                valueRadio.setChecked(false);
                stepRadio.setChecked(false);
                displayAs = Globals.DISPLAY_AS_12HRS;
            }
        });

        byStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeRadio.setChecked(false);
                time12Radio.setChecked(false);
                valueRadio.setChecked(false);
                stepRadio.setChecked(true);
                displayAs = Globals.DISPLAY_AS_STEP;
            }
        });

        // Shows the loaded display mode. A value matching none of the four constants leaves the
        // radio buttons as they are.
        if(displayAs==Globals.DISPLAY_AS_VALUE){
            timeRadio.setChecked(false);
            time12Radio.setChecked(false);
            valueRadio.setChecked(true);
            stepRadio.setChecked(false);
        }else if(displayAs==Globals.DISPLAY_AS_24HRS){
            timeRadio.setChecked(true);
            time12Radio.setChecked(false);
            valueRadio.setChecked(false);
            stepRadio.setChecked(false);
        }else if(displayAs==Globals.DISPLAY_AS_12HRS){
            timeRadio.setChecked(false);
            time12Radio.setChecked(true);
            valueRadio.setChecked(false);
            stepRadio.setChecked(false);
        }else if(displayAs==Globals.DISPLAY_AS_STEP){
            timeRadio.setChecked(false);
            time12Radio.setChecked(false);
            valueRadio.setChecked(false);
            stepRadio.setChecked(true);
        }



        linearExponentialParams = findViewById(R.id.linear_exponential_params);
        segmentedGroup = (SegmentedGroup) findViewById(R.id.segmented2);

        normalSegment = (RadioButton) findViewById(R.id.normal);
        linearSegment = (RadioButton) findViewById(R.id.linear);
        exponentialSegment = (RadioButton) findViewById(R.id.exponential);

        // Normal is checked first and corrected below. The segment listener is attached only after
        // this, so these initial checks trigger no recalculation.
        normalSegment.setChecked(true);

        if(taskType==Constants.LINEAR || taskType==Constants.EXPONENTIAL){
            linearExponentialParams.setVisibility(View.VISIBLE);
        }else{
            linearExponentialParams.setVisibility(View.GONE);
        }


        // For linear and exponential tasks, add and multiply are computed, so their fields are
        // disabled. For a normal task the user edits them by hand.
        if(taskType == Constants.NORMAL){
            normalSegment.setChecked(true);
            mAdd.setEnabled(true);
            mAdd.setClickable(true);
            mMultiply.setEnabled(true);
            mMultiply.setClickable(true);
        }else if(taskType == Constants.LINEAR){
            linearSegment.setChecked(true);
            mAdd.setEnabled(false);
            mAdd.setClickable(false);
            mMultiply.setEnabled(false);
            mMultiply.setClickable(false);
        }else if(taskType == Constants.EXPONENTIAL){
            exponentialSegment.setChecked(true);
            mAdd.setEnabled(false);
            mAdd.setClickable(false);
            mMultiply.setEnabled(false);
            mMultiply.setClickable(false);
        }


        // Switching to linear or exponential recomputes add and multiply at once from the current
        // fields. Switching back to normal keeps whatever they hold and only re-enables them.
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId)
                {
                    case R.id.normal:
                        taskType = Constants.NORMAL;
                        linearExponentialParams.setVisibility(View.GONE);
                        mAdd.setEnabled(true);
                        mAdd.setClickable(true);
                        mMultiply.setEnabled(true);
                        mMultiply.setClickable(true);
                        break;
                    case R.id.linear:
                        taskType = Constants.LINEAR;
                        linearExponentialParams.setVisibility(View.VISIBLE);
                        mAdd.setEnabled(false);
                        mAdd.setClickable(false);
                        mMultiply.setEnabled(false);
                        mMultiply.setClickable(false);

                        setLinearGoalValues();

                        break;
                    case R.id.exponential:
                        taskType = Constants.EXPONENTIAL;
                        linearExponentialParams.setVisibility(View.VISIBLE);
                        mAdd.setEnabled(false);
                        mAdd.setClickable(false);
                        mMultiply.setEnabled(false);
                        mMultiply.setClickable(false);

                        setExponentialGoalValues();

                        break;
                }
            }
        });


        // Each date field opens the picker on its own calendar's date, after setting dateTag so
        // that onDateSet writes the result back to the same calendar.
        mDueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTag = Globals.DATE_DUE;
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(EditTaskActivity.this,
                        mCalendar.get(Calendar.YEAR),
                        mCalendar.get(Calendar.MONTH),
                        mCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show(getFragmentManager(),"Datepickerdialog");
            }
        });
        mStartDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTag = Globals.DATE_START;
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(EditTaskActivity.this,
                        mStartCalendar.get(Calendar.YEAR),
                        mStartCalendar.get(Calendar.MONTH),
                        mStartCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show(getFragmentManager(),"Datepickerdialog");
            }
        });
        goalDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTag = Globals.DATE_GOAL;
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(EditTaskActivity.this,
                        mGoalCalendar.get(Calendar.YEAR),
                        mGoalCalendar.get(Calendar.MONTH),
                        mGoalCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show(getFragmentManager(),"Datepickerdialog");
            }
        });


        // These four watchers rerun the calculation for the current type on every change to the
        // text; for normal tasks they do nothing. onDateSet sets goalDate's text, which fires the
        // second watcher, so picking a goal date also recomputes.
        goalValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if(taskType == Constants.LINEAR){
                    setLinearGoalValues();
                }else if(taskType == Constants.EXPONENTIAL){
                    setExponentialGoalValues();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        goalDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(taskType == Constants.LINEAR){
                    setLinearGoalValues();
                }else if(taskType == Constants.EXPONENTIAL){
                    setExponentialGoalValues();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(taskType == Constants.LINEAR){
                    setLinearGoalValues();
                }else if(taskType == Constants.EXPONENTIAL){
                    setExponentialGoalValues();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mFrequency.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if(taskType == Constants.LINEAR){
                    setLinearGoalValues();
                }else if(taskType == Constants.EXPONENTIAL){
                    setExponentialGoalValues();
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



    }



    /**
     * Fills add and multiply for a linear task, where each completion adds a fixed amount.
     * Multiply is set to 1, so the completion step in saveUpdatedTask, value times multiply plus
     * add, reduces to value plus add.
     */
    private void setLinearGoalValues(){
        mMultiply.setText("1");

        // The time left is measured from now, not from the start date. With the values unchanged,
        // the add step therefore grows as the goal date comes closer.
        Calendar cal = Calendar.getInstance();

        double valueD = 0;
        double goalValueD = 0;
        double repsD = 0;

        // Empty fields count as 0, and text that is not a number yet, such as a lone "." or "-"
        // while the user is still typing, computes nothing until it is one.
        try {
            if(!TextUtils.isEmpty(mValue.getText().toString())) {
                valueD = Double.parseDouble(mValue.getText().toString());
            }
            if(!TextUtils.isEmpty(goalValue.getText().toString())) {
                goalValueD = Double.parseDouble(goalValue.getText().toString());
            }
            if(!TextUtils.isEmpty(mFrequency.getText().toString())) {
                repsD = Double.parseDouble(mFrequency.getText().toString());
            }
        } catch (NumberFormatException e) {
            // Returning here leaves add as it was, while multiply has already been set to 1.
            return;
        }
        // The add step spreads the gap between goal and current value evenly over the time left,
        // measured in milliseconds divided by the frequency in days turned into milliseconds:
        // value 10, goal 30 and two intervals of frequency length left give an add step of 10. If
        // frequency is empty, repsD stays 0 and the divisor becomes infinite, so the result shows
        // as 0.00. A result that is no number leaves the field empty, so the save flags it.
        Double addNum = (goalValueD - valueD)/((mGoalCalendar.getTimeInMillis() - cal.getTimeInMillis())/(repsD * DateUtils.DAY_IN_MILLIS));
        mAdd.setText(addNum.isNaN() || addNum.isInfinite() ? "" : df.format(addNum));
    }


    /**
     * Fills add and multiply for an exponential task, where each completion multiplies the value.
     * Add is set to 0, so the completion step reduces to value times multiply.
     */
    private void setExponentialGoalValues(){
        mAdd.setText("0");

        Calendar cal = Calendar.getInstance();

        double goalValueD = 0;
        double valueD = 0;
        double repsD = 0;

        try {
            if(!TextUtils.isEmpty(mValue.getText().toString())) {
                valueD = Double.parseDouble(mValue.getText().toString());
            }
            if(!TextUtils.isEmpty(goalValue.getText().toString())) {
                goalValueD = Double.parseDouble(goalValue.getText().toString());
            }
            if(!TextUtils.isEmpty(mFrequency.getText().toString())) {
                repsD = Double.parseDouble(mFrequency.getText().toString());
            }
        } catch (NumberFormatException e) {
            // Returning here leaves multiply as it was, while add has already been set to 0.
            return;
        }

        // Growth per interval is the ratio of goal to current value: value 10 and goal 40 give a
        // ratio of 4.
        Double ratio = goalValueD / valueD;
        // exponent inverts the number of frequency-sized intervals left, so the power below takes
        // that root of the ratio: with ratio 4 and two intervals, the multiplier is 4^(1/2) = 2.
        Double exponent = repsD * DateUtils.DAY_IN_MILLIS / (mGoalCalendar.getTimeInMillis() - cal.getTimeInMillis());
        // A goal date already passed makes the time left negative, so the exponent turns negative.
        // For a ratio above 1 the multiplier then falls below 1, as in 4^(-1/2) = 0.5.
        Double multiplyNum = Math.pow(ratio, exponent);
        // A current value of 0 gives no number, and the field is left empty, so the save flags it.
        mMultiply.setText(multiplyNum.isNaN() || multiplyNum.isInfinite() ? "" : df.format(multiplyNum));


    }


    /**
     * This opens the goal-date picker without setting dateTag, so the chosen date goes to
     * whichever calendar the last tag points at.
     */
    public void setDate(View view) {
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(EditTaskActivity.this,
                mGoalCalendar.get(Calendar.YEAR),
                mGoalCalendar.get(Calendar.MONTH),
                mGoalCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show(getFragmentManager(),"Datepickerdialog");
    }

    /**
     * Opens the time picker on the due calendar's hour and minute, in 12-hour mode because of the
     * false argument, and onTimeSet receives the choice. onDateSet calls this right after a due
     * date is picked, so the date and then the time are chosen in turn.
     */
    public void setTime(View view) {
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(EditTaskActivity.this,
                mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE),
                false);
        timePickerDialog.setThemeDark(false);
        timePickerDialog.show(getFragmentManager(),"Timepickerdialog");

    }



    /**
     * Hides the keyboard whenever the screen leaves view, including after finish.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideKeyboard(mTitle);
    }


    /**
     * The title field only supplies the window token, so the call hides the keyboard for the whole
     * window whichever field has focus.
     */
    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action_done and action_delete items from this menu are handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.edit_task_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_done:
                AlertDialog.Builder doneDialog =
                        new AlertDialog.Builder(EditTaskActivity.this, R.style.DialogTheme);
                doneDialog.setTitle(R.string.dialog_title);
                doneDialog.setMessage("Mark Task Completed");
                doneDialog.setPositiveButton(R.string.action_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(CommonMethod.isNetworkAvailable(EditTaskActivity.this)) {
                            hideKeyboard(mTitle);
                            // Marks this save as a completion. saveUpdatedTask reads the flag only
                            // after all its checks pass.
                            mTaskFinished = true;
                            saveUpdatedTask();
                        }else{
                            CommonMethod.isNetworkSnackbar(EditTaskActivity.this, findViewById(android.R.id.content), getResources().getString(R.string.no_internet_error));
                        }
                    }
                });
                doneDialog.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                doneDialog.show();
                break;
            case R.id.action_delete:
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(EditTaskActivity.this, R.style.DialogTheme);
                builder.setTitle(R.string.dialog_title);
                builder.setMessage(R.string.dialog_message);
                builder.setPositiveButton(R.string.action_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideKeyboard(mTitle);
                        // Only the position of this task is used. Deletion goes through the shared
                        // adapter, and no DBHelper call is made here.
                        ModelTask task = new ModelTask(mId,
                                mTitle.getText().toString(),
                                mDate,
                                mPosition,
                                mTimeStamp);
                        Log.d("ContentValues", "EDIT TASK ACTIVITY: task position = " + task.getPosition());
                        mAdapter.removeItem(task.getPosition());
                        // When this removal empties the list while MainActivity's search view is
                        // open, MainActivity's static mShowAnimation flag is raised.
                        if (mAdapter.getItemCount() == 0 && MainActivity.mSearchViewIsOpen) {
                            MainActivity.mShowAnimation = true;
                        }
                        EditTaskActivity.this.finish();
                    }
                });
                // An empty handler is enough, because an AlertDialog button dismisses the dialog
                // by itself.
                builder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                break;
            case android.R.id.home:
                hideKeyboard(mTitle);
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }




    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {

        switch (dateTag){
            case Globals.DATE_START:
                mStartCalendar.set(Calendar.YEAR, year);
                mStartCalendar.set(Calendar.MONTH, monthOfYear);
                mStartCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                mStartDateTxt = dayOfMonth+"/"+(monthOfYear+1)+"/"+year;
                if (Globals.getBoolean(this, Constants.IS_MONTH_FORMAT, true)) {
                    mStartDateDisplay = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
                } else {
                    mStartDateDisplay = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                }
                mStartDateEditText.setText(mStartDateDisplay);
                break;
            // The calendar is updated before the text is set, because setting goalDate's text
            // fires its watcher, which recomputes add or multiply against mGoalCalendar.
            case Globals.DATE_GOAL:
                mGoalCalendar.set(Calendar.YEAR, year);
                mGoalCalendar.set(Calendar.MONTH, monthOfYear);
                mGoalCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                mGoalDateTxt = dayOfMonth+"/"+(monthOfYear+1)+"/"+year;
                if (Globals.getBoolean(this, Constants.IS_MONTH_FORMAT, true)) {
                    mGoalDateDisplay = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
                } else {
                    mGoalDateDisplay = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                }
                goalDate.setText(mGoalDateDisplay);
                break;
            // The due case also stores mDate and opens the time picker, so choosing a due date
            // always continues with a time. Cancelling that picker keeps the new date with the old
            // time, already in mDate.
            case Globals.DATE_DUE:
                mCalendar.set(Calendar.YEAR, year);
                mCalendar.set(Calendar.MONTH, monthOfYear);
                mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                mDueDateTxt = dayOfMonth+"/"+(monthOfYear+1)+"/"+year;
                if (Globals.getBoolean(this, Constants.IS_MONTH_FORMAT, true)) {
                    mDueDateDisplay = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
                } else {
                    mDueDateDisplay = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                }
                mDueDate.setText(mDueDateDisplay);

                mDate = mCalendar.getTimeInMillis();
                setTime(mDueDate);
                break;
        }
    }



    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mCalendar.set(Calendar.MINUTE, minute);
        mCalendar.set(Calendar.SECOND, 0);
        mDate = mCalendar.getTimeInMillis();

    }

    /**
     * Checks the form in a fixed order and stops at the first problem. Only when every check
     * passes does it build the full ModelTask, write it, refresh its row, set the alarm and finish
     * the activity.
     */
    private void saveUpdatedTask() {

        // An empty or blank title shows an error and stops here, so nothing is saved.
        if (mTitle.length() == 0) {
            mTitle.setError(getString(R.string.error_text_input));
            return;
        } else if (mTitle.getText().toString().trim().length() == 0) {
            mTitle.setError(getString(R.string.error_spaces));
            return;
        }

        // A missing goal date or goal value likewise stops the save.
        if (taskType == Constants.LINEAR|| taskType == Constants.EXPONENTIAL) {
            if (goalDate.length() == 0) {
                goalDate.setError(getString(R.string.error_date_input));
                return;
            } else if (goalValue.length() == 0) {
                goalValue.setError(getString(R.string.error_text_input));
                return;
            }
        }

        // These checks form one chain that ends with the save, so only the first empty field shows
        // an error and nothing is saved.
        if (mUnits.length() == 0) {
            mUnits.setError(getString(R.string.error_text_input));
        } else if (mAdd.length() == 0) {
            mAdd.setError(getString(R.string.error_text_input));
        } else if (mMultiply.length() == 0) {
            mMultiply.setError(getString(R.string.error_text_input));
        } else if (mValue.length() == 0) {
            mValue.setError(getString(R.string.error_text_input));
        } else if (mStepSize.length() == 0) {
            mStepSize.setError(getString(R.string.error_text_input));
        }  else if (mFrequency.length() == 0) {
            mFrequency.setError(getString(R.string.error_text_input));
        } else {

            // Singleton database helper obtained with the application context.
            DBHelper db = DBHelper.getInstance(mContext);

            // The start and goal dates go in twice, as day/month/year text and as the calendar's
            // milliseconds. The due date goes in only as mDate, which is 0 for a task that had no
            // date and got none picked.
            ModelTask task = new ModelTask(mId,
                    mTitle.getText().toString(),
                    mDate,
                    mPosition,
                    mTimeStamp,
                    mUnits.getText().toString(),
                    Double.parseDouble(mAdd.getText().toString()),
                    Double.parseDouble(mMultiply.getText().toString()),
                    Double.parseDouble(mValue.getText().toString()),
                    Integer.parseInt(mFrequency.getText().toString()),
                    displayAs,
                    taskType,
                    mGoalDateTxt,
                    mGoalCalendar.getTimeInMillis(),
                    Double.parseDouble(goalValue.getText().toString()),
                    mStartDateTxt,
                    mStartCalendar.getTimeInMillis(),
                    Double.parseDouble(mStepSize.getText().toString()));

            // Completion moves the due date forward by the frequency in days, counted from
            // mCalendar: frequency 7 puts it seven days later at the same time of day. With no due
            // date set, mCalendar still holds the default of one hour after the screen opened, so
            // the new date counts from there.
            if(mTaskFinished){
                mCalendar.add(Calendar.DAY_OF_YEAR, Integer.parseInt(mFrequency.getText().toString()));
                task.setDate(mCalendar.getTimeInMillis());

                // Completing a task advances it one step: value 10, multiply 1.5 and add 2 give
                // 17.00. It is rounded to two places through String.format, with a point as decimal
                // mark in every locale so that parseDouble reads it.
                task.setValue(Double.parseDouble(String.format(Locale.US, "%.2f", (task.getValue() * task.getMultiply() + task.getAdd()) )));
            }

            Log.e("EditTaskActivity", "Title = " + task.getTitle() + ", date = " + Utils.getFullDate(task.getDate())+ ", position = " + task.getPosition());
            // The database is written first. Then the row at the task's position in the shared
            // adapter is replaced with the same object.
            db.updateTask(task);
            mAdapter.updateItem(task, task.getPosition());
            // This clears the date only on the in-memory task, after the database and adapter have
            // already been updated, so the stored date is unchanged and only the alarm, set below
            // for a future date alone, and the toast reflect a past time.
            if (task.getDate() != 0 && task.getDate() <= Calendar.getInstance().getTimeInMillis()) {
                task.setDate(0);

                Toast.makeText(mContext, getString(R.string.toast_incorrect_time), Toast.LENGTH_SHORT).show();
            }
            // Only a task whose date is still non-zero at this point, which means one in the
            // future, gets an alarm. The helper is given the application context before setAlarm
            // is called.
            if (task.getDate() != 0) {
                AlarmHelper.getInstance().init(mContext);
                AlarmHelper.getInstance().setAlarm(task);
            }
            finish();
        }
    }



}
