/*
 * Collects the settings for a new growth task and returns them to the calling activity as a result
 * Intent. The task is one of three types, chosen with a segmented control: normal, linear or
 * exponential. For linear and exponential tasks the add or multiply amount is computed from the
 * start value, goal value, goal date and frequency, and is recomputed whenever one of those inputs
 * changes. Three date fields share one DatePickerDialog callback, and dateTag records which field
 * opened the picker. Picking a due date then opens a time picker, which sets the hour and minute
 * on the same due-date calendar.
 */
package com.obrivel.screwdriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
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

import com.obrivel.Globals;
import com.obrivel.R;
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

/**
 * Implements both picker listener interfaces, so every date and time dialog opened here calls back
 * into this activity.
 */
public class AddTaskActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener,
        DatePickerDialog.OnDateSetListener {

    /**
     * Display mode sent as the "display_as" extra: 1 for the value row, 0 for time, 2 for the
     * 12-hour time row and 3 for step, set by the four row click listeners.
     */
    private int displayAs = Globals.DISPLAY_AS_VALUE;
    /**
     * Task type sent as "task_type": 0 normal, 1 linear, 2 exponential. Only the segmented control
     * listener changes it, and it decides which goal fields are validated and whether the text
     * watchers recompute add or multiply.
     */
    private int taskType = Constants.NORMAL;

    private EditText mAdd,
            mMultiply,
            mValue,
            mUnits,
            mFrequency,
            mStepSize,
            mTime,
            mDueDate,
            mGoalDate,
            mStartDate;
    private AppCompatEditText mTitle;
    private RelativeLayout mReminderLayout,
            byValue,
            byTime,
            byTime12,
            byStep;
    private SwitchCompat mReminderSwitch;
    /**
     * mCalendar holds the due date and time, mGoalCalendar the goal date and mStartCalendar the
     * start date; their millisecond values become the "date", "goal_date" and "start_date" extras.
     */
    private Calendar mCalendar, mGoalCalendar, mStartCalendar;
    /**
     * Each date has two strings. The *Txt string is always day/month/year and goes into the result
     * Intent. The *Display string follows the "format_month" preference and is only shown in the
     * EditText.
     */
    private String mDueDateTxt = "";
    private String mDueDateDisplay = "";
    private String mGoalDateTxt = "";
    private String mGoalDateDisplay = "";
    private String mStartDateTxt = "";
    private String mStartDateDisplay = "";
    private TextInputLayout
            mTaskTitleLayout,
            mTaskUnitsLayout,
            mTaskAddLayout,
            mTaskMultiplyLayout,
            goalDateLayout,
            taskDueDateLayout,
            taskDateLayout,
            mTaskValueLayout,
            mTaskStepLayout,
            mTaskFrequencyLayout,
            goalValueLayout;

    private LinearLayout linearExponentialParams;
    private SegmentedGroup segmentedGroup;
    private RadioButton normalSegment, linearSegment, exponentialSegment;
    private EditText goalValue;

    // 0 = mStartDate, 1= goalDate, 2= despLineDate
    private int dateTag = Globals.DATE_START;
    private RadioButton valueRadio;
    private TextView valueTxt;
    private RadioButton timeRadio;
    private TextView timeTxt;
    private RadioButton time12Radio;
    private TextView time12Txt;
    private TextView stepTxt;
    private RadioButton stepRadio;
    /**
     * Two-decimal pattern used to write the computed add and multiply values, e.g. 0.3333 becomes
     * "0.33". Its decimal mark is a point in every locale, as the receiver reads the text back with
     * parseDouble.
     */
    private DecimalFormat df;

    /**
     * Builds the view references, wires the click listeners, segmented control and text watchers,
     * and fills the start and due date fields with today's date, so nothing is calculated until
     * the user edits a field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_growth);

        df= new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

        setTitle("");
        TextView mTitleView = (TextView) findViewById(R.id.toolbar_title);
        mTitleView.setText(getString(R.string.create_task));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // getSupportActionBar() is not null here because setSupportActionBar was just called
            // with a non-null toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        }

        // All three calendars start at the current moment. A date field the user never touches
        // therefore still sends today's date in milliseconds.
        mCalendar = Calendar.getInstance();
        mStartCalendar = Calendar.getInstance();
        mGoalCalendar = Calendar.getInstance();

        // Hide the keyboard if user clicks anywhere else
        final LinearLayout mContainer = (LinearLayout) findViewById(R.id.container);

        // EditTexts
        mStartDate = (EditText) findViewById(R.id.taskDate);
        mDueDate = (EditText) findViewById(R.id.taskDueDate);

        // Layouts
        mTaskTitleLayout = (TextInputLayout) findViewById(R.id.taskTitleLayout);
        mTaskUnitsLayout = (TextInputLayout) findViewById(R.id.taskUnitsLayout);
        mTaskAddLayout = (TextInputLayout) findViewById(R.id.taskAddLayout);
        mTaskMultiplyLayout = (TextInputLayout) findViewById(R.id.taskMultiplyLayout);
        mTaskValueLayout = (TextInputLayout) findViewById(R.id.taskValueLayout);
        mTaskStepLayout = (TextInputLayout) findViewById(R.id.taskStepLayout);
        mTaskFrequencyLayout = (TextInputLayout) findViewById(R.id.taskFrequencyLayout);

        goalDateLayout = (TextInputLayout) findViewById(R.id.goalDateLayout);
        mGoalDate = (EditText) findViewById(R.id.goalDate);
        goalValueLayout = (TextInputLayout) findViewById(R.id.goalValueLayout);
        goalValue = (EditText) findViewById(R.id.goalValue);
        taskDateLayout = (TextInputLayout) findViewById(R.id.taskDateLayout);
        taskDueDateLayout = (TextInputLayout) findViewById(R.id.taskDueDateLayout);

        // EditTexts
        mTitle = (AppCompatEditText) findViewById(R.id.taskTitle);
        mUnits = (EditText) findViewById(R.id.taskUnits);
        mAdd = (EditText) findViewById(R.id.taskAdd);
        mMultiply = (EditText) findViewById(R.id.taskMultiply);
        mValue = (EditText) findViewById(R.id.taskValue);
        mStepSize = (EditText) findViewById(R.id.taskStep);
        mFrequency = (EditText) findViewById(R.id.taskFrequency);

        FloatingActionButton mDoneButton = (FloatingActionButton) findViewById(R.id.addTaskButton);


        byValue = findViewById(R.id.by_value);
        byTime = findViewById(R.id.by_time);
        byTime12 = findViewById(R.id.by_time_12);
        byStep = findViewById(R.id.by_step);

        valueTxt = findViewById(R.id.value_txt);
        timeTxt = findViewById(R.id.time_txt);
        time12Txt = findViewById(R.id.time12_txt);
        stepTxt = findViewById(R.id.step_txt);

        valueRadio = findViewById(R.id.value_radio);
        timeRadio = findViewById(R.id.time_radio);
        time12Radio = findViewById(R.id.time12_radio);
        stepRadio = findViewById(R.id.step_radio);

        // The four rows behave as one radio group: each click checks its own button, unchecks the
        // other three and sets displayAs.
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

        // Sets a static flag on MainActivity while this screen is being created.
        MainActivity.mActivityIsShown = true;
        final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Log.d("ContentValues", "width = " + display.getWidth() + ", height = " + display.getHeight());
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open when the screen appears. The container click listener
        // below, onStop and the home button all hide it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(mTitle);
            }
        });

        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is validated or returned while there is no network. A snackbar is shown
                // instead and the activity stays open.
                if (CommonMethod.isNetworkAvailable(AddTaskActivity.this)) {
                    // An empty title and a title made only of spaces get different error messages,
                    // and either stops here, so nothing is returned.
                    if (mTitle.length() == 0) {
                        mTitle.setError(getString(R.string.error_text_input));
                        return;
                    } else if (mTitle.getText().toString().trim().length() == 0) {
                        mTitle.setError(getString(R.string.error_spaces));
                        return;
                    }

                    // Without braces, the else-if binds to the goal-date check, so goal value is
                    // flagged only when a goal date is already present, and only for linear or
                    // exponential tasks. Either error stops here, so nothing is returned.
                    if(taskType == Constants.LINEAR || taskType == Constants.EXPONENTIAL)
                        if (mGoalDate.length() == 0){
                            mGoalDate.setError(getString(R.string.error_date_input));
                            return;
                        }else if (goalValue.length() == 0) {
                            goalValue.setError(getString(R.string.error_text_input));
                            return;
                        }

                    // Only the first empty field in this chain gets an error, so the user fixes
                    // one field per tap. The result is built only when units, add, multiply,
                    // value, step size and frequency are all non-empty.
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
                    } else if (mFrequency.length() == 0) {
                        mFrequency.setError(getString(R.string.error_text_input));
                    } else {
                        // All numeric inputs are sent as raw strings. Parsing is left to whoever
                        // receives the result.
                        Intent i = new Intent();
                        i.putExtra("title", mTitle.getText().toString());
                        i.putExtra("units", mUnits.getText().toString());
                        i.putExtra("add", mAdd.getText().toString());
                        i.putExtra("multiply", mMultiply.getText().toString());
                        i.putExtra("value", mValue.getText().toString());
                        i.putExtra("frequency", mFrequency.getText().toString());
                        i.putExtra("display_as", displayAs);
                        i.putExtra("task_type", taskType);

                        // Normal tasks send an empty goal date string, a goal date of 0 and a goal
                        // value of "0", so the receiver always finds these three keys.
                        if(taskType == Constants.LINEAR || taskType == Constants.EXPONENTIAL){
                            i.putExtra("goal_date_string", mGoalDateTxt);
                            i.putExtra("goal_date", mGoalCalendar.getTimeInMillis());
                            i.putExtra("goal_value", goalValue.getText().toString());
                        }else{
                            i.putExtra("goal_date_string", "");
                            i.putExtra("goal_date", 0);
                            i.putExtra("goal_value", "0");
                        }


                        i.putExtra("step_size", mStepSize.getText().toString());
                        i.putExtra("start_date_string", mStartDateTxt);
                        i.putExtra("start_date", mStartCalendar.getTimeInMillis());

                        i.putExtra("date_string", mDueDateTxt);

                        // "date" and "timestamp" carry the same value: the due calendar in
                        // milliseconds, including any hour and minute set by onTimeSet.
                        i.putExtra("date", mCalendar.getTimeInMillis());
                        i.putExtra("timestamp", mCalendar.getTimeInMillis());



                        // Returns RESULT_OK with the extras to the activity that started this one
                        // for a result, then closes this screen.
                        setResult(RESULT_OK, i);
                        finish();
                    }
                } else {
                    CommonMethod.isNetworkSnackbar(AddTaskActivity.this, findViewById(android.R.id.content), AddTaskActivity.this.getResources().getString(R.string.no_internet_error));
                }

            }
        });

        linearExponentialParams = (LinearLayout) findViewById(R.id.linear_exponential_params);

        segmentedGroup = (SegmentedGroup) findViewById(R.id.segmented2);
        normalSegment = (RadioButton) findViewById(R.id.normal);
        linearSegment = (RadioButton) findViewById(R.id.linear);
        exponentialSegment = (RadioButton) findViewById(R.id.exponential);

        // Starts in normal mode with the goal section hidden. This matches the initial taskType of
        // 0.
        normalSegment.setChecked(true);
        linearExponentialParams.setVisibility(View.GONE);

        // Switching type changes taskType and shows or hides the goal section. Linear and
        // exponential fill add or multiply at once, so the boxes show a value before the user
        // types anything.
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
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
                        // Add and multiply are disabled for linear and exponential tasks because
                        // the goal methods overwrite them on every relevant edit.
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

        // Moves the default due time one hour ahead. Calendar is lenient by default, so at 23:30
        // the hour becomes 24, which rolls over to 00:30 the next day, the day shown below.
        mCalendar.set(Calendar.HOUR_OF_DAY, mCalendar.get(Calendar.HOUR_OF_DAY) + 1);

        // Initialize default date
        int mYear = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added for display; March is read as 2 and shown
        // as 3.
        int mMonth = mCalendar.get(Calendar.MONTH) + 1;
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        // Appends to the field's empty initial value, so the result is just the day/month/year
        // text.
        mDueDateTxt += mDay + "/" + mMonth + "/" + mYear;

        // "format_month" defaults to true, giving month/day/year on screen; false gives
        // day/month/year.
        if (Globals.getBoolean(this, Constants.IS_MONTH_FORMAT, true))
            mDueDateDisplay = mMonth + "/" + mDay + "/" + mYear;
        else mDueDateDisplay = mDay + "/" + mMonth + "/" + mYear;
        mDueDate.setText(mDueDateDisplay);

        // Initialise Start Date
        mYear = mStartCalendar.get(Calendar.YEAR);
        mMonth = mStartCalendar.get(Calendar.MONTH) + 1;
        mDay = mStartCalendar.get(Calendar.DAY_OF_MONTH);

        mStartDateTxt += mDay + "/" + mMonth + "/" + mYear;

        if (Globals.getBoolean(this, Constants.IS_MONTH_FORMAT, true))
            mStartDateDisplay = mMonth + "/" + mDay + "/" + mYear;
        else mStartDateDisplay = mDay + "/" + mMonth + "/" + mYear;
        mStartDate.setText(mStartDateDisplay);

        mDueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 2 sends the chosen date to the due-date branch of onDateSet, which then
                // opens the time picker.
                dateTag = Globals.DATE_DUE;
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(AddTaskActivity.this,
                        mCalendar.get(Calendar.YEAR),
                        mCalendar.get(Calendar.MONTH),
                        mCalendar.get(Calendar.DAY_OF_MONTH));
                // The start and due pickers limit the selectable years. The goal picker below sets
                // no range.
                datePickerDialog.setYearRange(2019, 2100);
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");

            }
        });

        // set onclick for start date
        mStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 0 sends the chosen date to the start-date branch of onDateSet.
                dateTag = Globals.DATE_START;
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(AddTaskActivity.this,
                        mStartCalendar.get(Calendar.YEAR),
                        mStartCalendar.get(Calendar.MONTH),
                        mStartCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setYearRange(2019, 2100);

                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        mGoalDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 1 sends the chosen date to the goal branch. Its text change then fires the
                // goal-date watcher, which recomputes the goal values.
                dateTag = Globals.DATE_GOAL;
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(AddTaskActivity.this,
                        mGoalCalendar.get(Calendar.YEAR),
                        mGoalCalendar.get(Calendar.MONTH),
                        mGoalCalendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        // This watcher and the three below recompute add or multiply whenever goal value, goal
        // date, start value or frequency changes. The methods write only to mAdd and mMultiply,
        // which have no watchers, so one recompute never starts another.
        goalValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (taskType == Constants.LINEAR) {
                    setLinearGoalValues();
                } else if (taskType == Constants.EXPONENTIAL) {
                    setExponentialGoalValues();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // onDateSet updates mGoalCalendar before it sets this text, so the recompute fired here
        // already sees the new goal date.
        mGoalDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (taskType == Constants.LINEAR) {
                    setLinearGoalValues();
                } else if (taskType == Constants.EXPONENTIAL) {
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
                if (taskType == Constants.LINEAR) {
                    setLinearGoalValues();
                } else if (taskType == Constants.EXPONENTIAL) {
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
                if (taskType == Constants.LINEAR) {
                    setLinearGoalValues();
                } else if (taskType == Constants.EXPONENTIAL) {
                    setExponentialGoalValues();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Fills mAdd with the fixed increment that takes the start value to the goal value by the goal
     * date. Time is measured from now, not from the start date field.
     */
    private void setLinearGoalValues() {
        // A multiplier of 1 leaves each step unchanged, so growth comes only from the added
        // amount.
        mMultiply.setText("1");
        Calendar currentDate = Calendar.getInstance();

        double startingValue = 0;
        double endingValue = 0;
        double frequency = 0;

        // Each input that is empty counts as 0, so the calculation can run before every field is
        // filled. Text that is no number yet, such as a lone "." or "-", computes nothing until it
        // is one.
        try {
            if (!TextUtils.isEmpty(mValue.getText().toString())) {
                startingValue = Double.parseDouble(mValue.getText().toString());
            }
            if (!TextUtils.isEmpty(goalValue.getText().toString())) {
                endingValue = Double.parseDouble(goalValue.getText().toString());
            }
            if (!TextUtils.isEmpty(mFrequency.getText().toString())) {
                frequency = Double.parseDouble(mFrequency.getText().toString());
            }
        } catch (NumberFormatException e) {
            return;
        }

        // increment per step = (goal - start) / (time until goal / frequency)
        double difference = endingValue - startingValue;
        // The millisecond span is divided by the frequency in days turned into milliseconds. For
        // example, start 10, goal 20, a goal 864000000 ms (10 days) away and frequency 1 give 10
        // steps, so add is 10 / 10 = 1, shown as "1.00".
        double steps = (mGoalCalendar.getTimeInMillis() - currentDate.getTimeInMillis()) / (frequency * DateUtils.DAY_IN_MILLIS);
        double add = difference / steps;

        // The DecimalFormat rounds to two decimals before the value goes into the field, and the
        // Intent later sends this field's text. A division by zero gives no number, and the field
        // is left empty, so Done flags it.
        mAdd.setText(Double.isNaN(add) || Double.isInfinite(add) ? "" : df.format(add));

    }


    /**
     * Fills mMultiply with the constant per-step factor that grows the start value to the goal
     * value by the goal date, again measured from now.
     */
    private void setExponentialGoalValues() {
        // An add amount of 0 leaves growth to the multiplier alone.
        mAdd.setText("0");
        Calendar currentDate = Calendar.getInstance();

        double startingValue = 0;
        double endingValue = 0;
        double frequency = 0;

        try {
            if (!TextUtils.isEmpty(mValue.getText().toString())) {
                startingValue = Double.parseDouble(mValue.getText().toString());
            }
            if (!TextUtils.isEmpty(goalValue.getText().toString())) {
                endingValue = Double.parseDouble(goalValue.getText().toString());
            }
            if (!TextUtils.isEmpty(mFrequency.getText().toString())) {
                frequency = Double.parseDouble(mFrequency.getText().toString());
            }
        } catch (NumberFormatException e) {
            return;
        }

        // factor per step = (goal / start) ^ (frequency / time until goal)
        // Example: start 100 and goal 400 give a ratio of 4. If frequency (in days, turned into
        // milliseconds) is half the time until the goal, the exponent is 0.5, so multiply =
        // 4^0.5 = 2, shown as "2.00".
        double ratio = endingValue/startingValue;
        double timeUntilGoal = mGoalCalendar.getTimeInMillis() - currentDate.getTimeInMillis();
        double multiply = Math.pow(ratio, frequency * DateUtils.DAY_IN_MILLIS / timeUntilGoal);


        // A start value of 0 gives no number, and the field is left empty, so Done flags it.
        mMultiply.setText(Double.isNaN(multiply) || Double.isInfinite(multiply) ? "" : df.format(multiply));

    }


    /**
     * Opens the date picker at the goal calendar's date. Its (View) parameter fits a layout
     * onClick attribute. It leaves dateTag as it is, so onDateSet uses whatever tag the last
     * date-field click set.
     */
    public void setDate(View v) {
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(AddTaskActivity.this,
                mGoalCalendar.get(Calendar.YEAR),
                mGoalCalendar.get(Calendar.MONTH),
                mGoalCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");


    }

    /**
     * Opens a time picker at the due calendar's hour and minute. The false argument selects
     * 12-hour mode, and onTimeSet receives the result.
     */
    public void setTime(View v) {
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this,
                mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE), false);
        timePickerDialog.setThemeDark(false); //set to true to force darkmode
        timePickerDialog.show(getFragmentManager(), "Timepickerdialog");
    }




    /**
     * Hides the soft keyboard using the given view's window token. Any view attached to this
     * window works, and mTitle is always the one passed in.
     */
    private void hideKeyboard(EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard when the activity leaves the screen, so it does not stay open over the
     * next screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideKeyboard(mTitle);
    }

    /**
     * The toolbar's up arrow, shown as a close icon, hides the keyboard and then acts like the
     * back button. No result is set on this path.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                hideKeyboard(mTitle);
                onBackPressed();
                return true;
        }
        // Returning false lets other menu items fall through to the default handling.
        return false;
    }

    /**
     * Sends the picked date to one of three calendars, chosen by dateTag. Each branch sets year,
     * month and day on its calendar, then rebuilds the stored and displayed strings. The month
     * argument is zero-based and is shown as month + 1.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        switch (dateTag) {
            case Globals.DATE_START: {
                // start date
                mStartCalendar.set(Calendar.YEAR, year);
                mStartCalendar.set(Calendar.MONTH, month);
                mStartCalendar.set(Calendar.DAY_OF_MONTH, day);

                // The stored string is always day first, whatever the display preference.
                mStartDateTxt = "" + day + "/" + (month + 1) + "/" + year;
                if (Globals.getBoolean(AddTaskActivity.this, Constants.IS_MONTH_FORMAT, true))
                    mStartDateDisplay = "" + (month + 1) + "/" + day + "/" + year;
                else {
                    mStartDateDisplay = "" + day + "/" + (month + 1) + "/" + year;
                }
                mStartDate.setText(mStartDateDisplay);
            }
            break;
            case Globals.DATE_GOAL: {
                //goal
                mGoalCalendar.set(Calendar.YEAR, year);
                mGoalCalendar.set(Calendar.MONTH, month);
                mGoalCalendar.set(Calendar.DAY_OF_MONTH, day);

                mGoalDateTxt = "" + day + "/" + (month + 1) + "/" + year;
                if (Globals.getBoolean(AddTaskActivity.this, Constants.IS_MONTH_FORMAT, true))
                    mGoalDateDisplay = "" + (month + 1) + "/" + day + "/" + year;
                else {
                    mGoalDateDisplay = "" + day + "/" + (month + 1) + "/" + year;
                }
                mGoalDate.setText(mGoalDateDisplay);


            }
            break;
            case Globals.DATE_DUE: {
                //despline date
                mCalendar.set(Calendar.YEAR, year);
                mCalendar.set(Calendar.MONTH, month);
                mCalendar.set(Calendar.DAY_OF_MONTH, day);

                mDueDateTxt = "" + day + "/" + (month + 1) + "/" + year;
                if (Globals.getBoolean(this, Constants.IS_MONTH_FORMAT, true))
                    mDueDateDisplay = "" + (month + 1) + "/" + day + "/" + year;
                else
                    mDueDateDisplay = "" + day + "/" + (month + 1) + "/" + year;

                // Setting the due-date text does not trigger a recompute, because only the goal
                // inputs have watchers. Opening the time picker right after chains date and time
                // selection for the due date.
                mDueDate.setText(mDueDateDisplay);
                // after desplineDate, open time picker
                setTime(mDueDate);
            }
            break;

        }

    }

    /**
     * Always writes to mCalendar, the due-date calendar, because the time picker is opened only
     * for the due date.
     */
    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hour, int minute) {
        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
        mCalendar.set(Calendar.MINUTE, minute);
        // Seconds are zeroed so the due timestamp lands on the whole minute picked. Milliseconds
        // are left as they were.
        mCalendar.set(Calendar.SECOND, 0);
    }
}
