/*
 * Builds today's mission list from ReminderDatabase reminders and DBHelper tasks, then plays it
 * through MissionPlayerSchedule with a countdown, a circular progress animation and spoken task
 * names. onViewCreated loads the list through fetchTodayTasks and generateData, and init then
 * starts the first task with startTimer. The next, previous and pause buttons each lead back into
 * startTimer. The timer callbacks and click handlers share paused, timerExpired, timeLeft,
 * pauseTime and animationProgress, which decide the timer length, the animation and the blinking
 * text. onResume and any posted RefreshMissions rebuild the list and restart from the first task.
 * EventBus registration in onCreate is matched by unregistering in onDestroy.
 */
package com.obrivel.mission_player;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrivel.DateTimeSorter;
import com.obrivel.R;
import com.obrivel.event.RefreshToDos;
import com.obrivel.Reminder;
import com.obrivel.ReminderDatabase;
import com.obrivel.ReminderItem;
import com.obrivel.event.RefreshMissions;
import com.obrivel.screwdriver.database.DBHelper;
import com.obrivel.screwdriver.model.ModelTask;
import com.obrivel.Globals;
import com.obrivel.utils.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//---------------------------------------------------------------------------
//This Fragment plays today's tasks one after another with a countdown timer
//---------------------------------------------------------------------------
public class MissionPlayerFragment extends Fragment implements TextToSpeech.OnInitListener
{
    private static final String tag = "Main";
    private TextToSpeech textToSpeech;
    /**
     * Mirrors the stored IS_MUTE preference; read in onResume, flipped by setMuteUnmute, and
     * checked by speakOut.
     */
    private boolean isMute = false;
    private ImageView mute;
    MissionPlayerSchedule schedule;
    /**
     * While true, the running timer only blinks the frozen time and starts no progress animation.
     */
    private boolean paused = false;
    /**
     * Remaining milliseconds of the current task, updated only by live ticks; a resume continues
     * from here.
     */
    private long timeLeft = 0;
    /**
     * Countdown text of the last live tick, shown on alternate ticks while paused.
     */
    private String pauseTime = "00:00:00";
    /**
     * Progress bar value read on every tick, so the next animation starts where the last one
     * reached instead of from zero.
     */
    private int animationProgress = 0;
    /**
     * Set when the countdown runs out unpaused; cleared only when a task is loaded with
     * startTimer(true).
     */
    private boolean timerExpired = false;

    /**
     * The running progress animator, or null after it finishes or is reset.
     */
    private ObjectAnimator animation = null;
    TextView task_name;
    TextView header;
    TextView text_countdown;
    ImageButton action_next;
    ImageButton action_pause;
    ImageButton action_previous;
    RelativeLayout timer_layout;
    private DBHelper mHelper;
    ProgressBar circular_progress_bar;
    private ReminderDatabase rb;
    private List<ReminderItem> toDosTodayList;
    private Reminder mReceivedReminder;

    /**
     * Runs for each posted RefreshMissions and from onResume. A non-empty list restarts playback
     * from the first task through init; an empty one dims the three buttons and shows the
     * placeholder text.
     */
    @Subscribe
    public void refreshMissions(RefreshMissions refreshMissions) {
        toDosTodayList = generateData();
        if (toDosTodayList != null && toDosTodayList.size() > 0) {
            action_next.setAlpha(1.0f);
            action_pause.setAlpha(1.0f);
            action_previous.setAlpha(1.0f);
            init();
        } else {
            action_next.setAlpha(0.3f);
            action_pause.setAlpha(0.3f);
            action_previous.setAlpha(0.3f);
            header.setText("");
            task_name.setText("No tasks today");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; views are bound and data loaded in onViewCreated.
        return inflater.inflate(R.layout.fragment_mission_player_new, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // commit() only schedules the detach/attach, so the block below runs first on the old
        // views, stopping the timer and animation and resetting the bar. The re-created view then
        // reloads the list through onViewCreated.
        if (isVisibleToUser) {
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
            if (toDosTodayList != null && toDosTodayList.size() > 0) {
                action_next.setAlpha(0.3f);
                action_pause.setAlpha(0.3f);
                action_previous.setAlpha(0.3f);
                header.setText("");
                task_name.setText("No tasks today");
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                circular_progress_bar.clearAnimation();
                circular_progress_bar.setProgress(0);
                if (animation != null) {
                    animation.cancel();
                    animation = null;
                }

            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both stores must exist before fetchTodayTasks, since generateData reads from each.
        rb=new ReminderDatabase(getActivity());
        mHelper = DBHelper.getInstance(getActivity());

        circular_progress_bar = (ProgressBar) view.findViewById(R.id.circular_progress_bar);
        action_previous = (ImageButton) view.findViewById(R.id.action_previous);
        header = (TextView) view.findViewById(R.id.header);
        task_name = (TextView) view.findViewById(R.id.task_name);
        action_pause = (ImageButton) view.findViewById(R.id.action_pause);
        text_countdown = (TextView) view.findViewById(R.id.text_countdown);
        timer_layout = (RelativeLayout) view.findViewById(R.id.timer_layout);
        action_next = (ImageButton) view.findViewById(R.id.action_next);
        mute = (ImageView) view.findViewById(R.id.mute);
        // Runs after every view is bound, because it sets button alpha and header text.
        fetchTodayTasks();
        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMuteUnmute();
            }
        });
    }
    /**
     * Same steps as refreshMissions, run once for each newly created view.
     */
    private void fetchTodayTasks() {
        toDosTodayList = generateData();
        if (toDosTodayList != null && toDosTodayList.size() > 0) {
            action_next.setAlpha(1.0f);
            action_pause.setAlpha(1.0f);
            action_previous.setAlpha(1.0f);
            init();
        } else {
            action_next.setAlpha(0.3f);
            action_pause.setAlpha(0.3f);
            action_previous.setAlpha(0.3f);
            header.setText("");
            task_name.setText("No tasks today");
        }
    }
    /**
     * Orders entries by their "dd/MM/yyyy HH:mm" text; a string that does not parse throws
     * IllegalArgumentException and aborts the whole sort.
     */
    public class DateTimeComparator implements Comparator {
        /**
         * HH is the 0-23 hour field, matching the 24-hour times of reminders and growth tasks.
         */
        java.text.DateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        /**
         * Both arguments must be DateTimeSorter. SimpleDateFormat's numeric fields accept fewer
         * digits, so unpadded text such as "9:5" still parses, as 09:05.
         */
        public int compare(Object o1, Object o2) {
            String x1 = ((DateTimeSorter) o1).getDateTime();
            String x2 = ((DateTimeSorter) o2).getDateTime();
            try {
                return f.parse(x1).compareTo(f.parse(x2));
            } catch (ParseException ex) {
                throw new IllegalArgumentException(ex);
            }
        }
    }
    /**
     * Fills parallel lists with reminders first, then DBHelper tasks, so index i in every list
     * describes one entry. It sorts index holders by date-time, keeps the entries for today, and
     * orders them by completion. It returns a new list, empty when nothing qualifies and never
     * null.
     */
    public List<ReminderItem> generateData() {
        List<ReminderItem> list = new ArrayList<>();
        List<Reminder> allReminders=rb.getAllReminders();
        List<ModelTask> allTasks=mHelper.getAllTasks();

        List<Integer> iId = new ArrayList<>();
        List<String> iTitle = new ArrayList<>();
        List<String> iRepeat = new ArrayList<>();
        List<String> iRepeatNo = new ArrayList<>();
        List<String> iRepeatType = new ArrayList<>();
        List<String> iActive = new ArrayList<>();
        List<String> iDateTime  = new ArrayList<>();
        List<String> iDate  = new ArrayList<>();
        List<Integer> itemId = new ArrayList<>();
        List<DateTimeSorter> sorters = new ArrayList<>();
        List<String> mon=new ArrayList<>();
        List<String> tue=new ArrayList<>();
        List<String> wed=new ArrayList<>();
        List<String> thu=new ArrayList<>();
        List<String> fri=new ArrayList<>();
        List<String> sat=new ArrayList<>();
        List<String> sun=new ArrayList<>();
        List<String> iIsComplete=new ArrayList<>();
        List<String> durations=new ArrayList<>();
        for(Reminder reminder:allReminders){
            iId.add(reminder.getID());
            iTitle.add(reminder.getTitle());
            iDate.add(reminder.getDate());
            // Date and time are joined with a space to fit DateTimeComparator's "dd/MM/yyyy HH:mm"
            // pattern.
            iDateTime.add(reminder.getDate()+" "+reminder.getTime());
            iRepeat.add(reminder.getRepeat());
            iRepeatNo.add(reminder.getRepeatNo());
            iRepeatType.add(reminder.getRepeatType());
            iActive.add(reminder.getActive());
            itemId.add(reminder.getID());
            mon.add(reminder.getIsMon());
            tue.add(reminder.getIsTue());
            wed.add(reminder.getIsWed());
            thu.add(reminder.getIsThu());
            fri.add(reminder.getIsFri());
            sat.add(reminder.getIsSat());
            sun.add(reminder.getIsSun());
            iIsComplete.add(reminder.getIsComplete());
            durations.add(reminder.getDuration());
        }

        // Tasks get fixed defaults: no weekday flag set, not complete, duration "1". So a task is
        // kept only when its date text equals today's.
        for(ModelTask task:allTasks){
            // Negated, so onClickNext and onClickPrevious can tell a DBHelper id from a reminder's.
            iId.add((int) -task.getId());
            iTitle.add(task.getTitle());

            // The task's millisecond date is read in the local zone. Calendar months start at 0,
            // hence the +1. Parts are not zero-padded, so hour 9 and minute 5 give "9:5", matching
            // the unpadded "d/M/yyyy" form of curDate.
            Calendar cal1 = Calendar.getInstance();
            cal1.setTimeInMillis(task.getDate());
            int mHour = cal1.get(Calendar.HOUR_OF_DAY);
            int mMinute = cal1.get(Calendar.MINUTE);
            int year = cal1.get(Calendar.YEAR);
            int month = cal1.get(Calendar.MONTH)+1;
            int day=cal1.get(Calendar.DAY_OF_MONTH);
            String theDate=day+"/"+month+"/"+year;
            String theTime=mHour+":"+mMinute;
            iDate.add(theDate);
            iDateTime.add(theDate+" "+theTime);
            iRepeat.add("false");
            iRepeatNo.add("1");
            iRepeatType.add("5 minutes");
            iActive.add("true");
            itemId.add((int) task.getId());
            mon.add("false");
            tue.add("false");
            wed.add("false");
            thu.add("false");
            fri.add("false");
            sat.add("false");
            sun.add("false");
            iIsComplete.add("false");
            durations.add("1");
        }

        int j=0;
        for (int i=0;i< iTitle.size();i++){

            // Each sorter records the entry's original index (j always equals i), so after sorting
            // the parallel lists can still be read by it.
            sorters.add(new DateTimeSorter(j,iDateTime.get(i)));
            j++;
        }
        // An unparseable date-time throws IllegalArgumentException out of generateData.
        Collections.sort(sorters,new DateTimeComparator());

        String curDate=DateFormat.format("d/M/yyyy", new Date()).toString();

        // keep items due today or repeating on today's weekday
        for (DateTimeSorter sorter:sorters) {
            int id=sorter.getIndex();
            System.out.println(curDate+"===mission=="+iDate.get(id));

            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_WEEK);

            // A flag counts only if it equals "true" ignoring case; any other text, including
            // "false", leaves the entry to the date check.
            boolean isDayExists = false;
            if(day == Calendar.SUNDAY){
                if(sun.get(id).equalsIgnoreCase("True")){
                    isDayExists = true;
                }
            }
            if(day == Calendar.MONDAY){
                if(mon.get(id).equalsIgnoreCase("True")){
                    isDayExists = true;
                }
            }
            if(day == Calendar.TUESDAY){
                if(tue.get(id).equalsIgnoreCase("True")){
                    isDayExists = true;
                }
            }
            if(day == Calendar.WEDNESDAY){
                if(wed.get(id).equalsIgnoreCase("True")){
                    isDayExists = true;
                }
            }
            if(day == Calendar.THURSDAY){
                if(thu.get(id).equalsIgnoreCase("True")){
                    isDayExists = true;
                }
            }
            if(day == Calendar.FRIDAY){
                if(fri.get(id).equalsIgnoreCase("True")){
                    isDayExists = true;
                }
            }
            if(day == Calendar.SATURDAY){
                if(sat.get(id).equalsIgnoreCase("True")){
                    isDayExists = true;
                }
            }

            // A set flag for today's weekday keeps an entry whatever its date; otherwise its date
            // text must equal curDate exactly.
            if(isDayExists || curDate.equalsIgnoreCase(iDate.get(id))) {
                list.add(new ReminderItem(iId.get(id), iTitle.get(id), iDateTime.get(id), iRepeat.get(id), iRepeatNo.get(id), iRepeatType.get(id),
                        iActive.get(id), mon.get(id), tue.get(id), wed.get(id), thu.get(id),
                        fri.get(id), sat.get(id), sun.get(id),iIsComplete.get(id),durations.get(id)));
            }
        }

        // Collections.sort is stable, so the date-time order survives within each group.
        // isCompleted is compared as text, so "false" entries come before "true" ones.
        Collections.sort(list, new Comparator<ReminderItem>() {
            public int compare(ReminderItem v1, ReminderItem v2) {
                return v1.isCompleted.compareTo(v2.isCompleted);
            }
        });
        return list;
    }


    private MissionPlayerTimer countDownTimer;
    /**
     * Tick period, which is also the blink period of the countdown text.
     */
    private final long    interval       = 500; // half a second


    /**
     * Each instance restarts the progress animation from animationProgress to 1000 over its whole
     * length; the animation runs separately from the ticks.
     */
    public class MissionPlayerTimer extends CountDownTimer
    {
        private long totalTimerMillis = 1;
        private int maxProgress = 1000;

        public MissionPlayerTimer(long millisInFuture)
        {
            super(millisInFuture, interval);
            totalTimerMillis = millisInFuture;
            if (animation != null) {
                animation.cancel();
            }

            circular_progress_bar.clearAnimation();
            // Once the time has run out the bar is shown full. While paused no animation starts,
            // so the bar stays where the cancelled animator left it.
            if (timerExpired) {
                circular_progress_bar.setProgress(maxProgress);
            }
            else if (!paused) {
                animation = ObjectAnimator.ofInt(circular_progress_bar, "progress", animationProgress, maxProgress);
                animation.setDuration(totalTimerMillis);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.start();
            }
        }

        /**
         * If the countdown ends unpaused, the task is marked expired and startTimer(false) asks
         * "Is <task> complete?" and starts an 86400 ms timer. That timer's own end repeats the
         * question. A paused timer ending does nothing.
         */
        @Override
        public void onFinish()
        {
            circular_progress_bar.clearAnimation();
            if (animation != null) {
                animation.cancel();
                animation = null;
            }

            if (!paused) {
                timerExpired = true;
                startTimer(false);
            }
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
            // UTC keeps the local offset out of the formatted duration; for example, 90000 ms
            // shows as "00:01:30".
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            animationProgress = circular_progress_bar.getProgress();
            String text = "";
            // Stops before touching views once the fragment is detached.
            if (getActivity() == null) return;
            text_countdown.setTextColor(getActivity().getResources().getColor(R.color.white));
            if (!timerExpired) {
                text = dateFormat.format(new Date(millisUntilFinished));
            }
            else {
                text = "00:00:00";
            }

            // Paused and expired timers count down their own 86400 ms, so only live ticks may
            // update the saved time and text.
            if (!paused) {
                timeLeft = millisUntilFinished;
                pauseTime = text;
            }

            // blink the countdown while paused or expired
            if ((millisUntilFinished / interval) % 2 == 0) {
                if (timerExpired) {
                    text_countdown.setTextColor(Color.RED);
                }
                else if (paused) {
                    text = "";
                }
            }
            else if (!timerExpired && paused) {
                text = pauseTime;
            }

            text_countdown.setText(text);
        }
    }

    /**
     * Cancels any running timer before building a new one, so only one ever ticks. When loading a
     * task, it resets all play state and takes the schedule's duration as milliseconds. The new
     * timer then runs 86400 ms when paused or expired, otherwise timeLeft.
     */
    private void startTimer(boolean loadNext) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        String completion_number = Integer.toString(schedule.getNumberCompletedToday() + 1);
        String number_task = Integer.toString(schedule.getTasksDueToday());
        // With two done out of five due, the header reads "Mission(3/5)".
        String shortParts = "Mission" + "(" + completion_number + "/" + number_task + ")";
        String taskName = schedule.getName();

        if (loadNext) {
            speakOut(taskName);
            paused = false;
            timerExpired = false;
            animationProgress = 0;
            timeLeft = schedule.getDuration();
        }
        else if (timerExpired) {
            speakOut("Is " + taskName + " complete?");
        }

        long timeLeft2 = (paused || timerExpired) ? 86400 : timeLeft;
        countDownTimer = new MissionPlayerTimer(timeLeft2);
        countDownTimer.start();
        header.setText(shortParts);
        task_name.setText(schedule.getName());

        if (schedule.isLastTask()) {
            action_next.setAlpha(0.3f);
        }
        else {
            action_next.setAlpha(1.0f);
        }
        if (schedule.isFirstTask()) {
            action_previous.setAlpha(0.3f);
        }
        else {
            action_previous.setAlpha(1.0f);
        }
    }

    private void onClickNext() {
        // After a successful advance, getReminderId refers to the task just finished, so that
        // reminder is the one marked complete; a growth task (negative id) has none to mark.
        if (schedule.setComplete()) {
            // The reminder update happens after startTimer(true), so the next task's name is
            // spoken and its full duration loaded first.
            startTimer(true);

            final int notificationId = schedule.getReminderId();
            if (notificationId > 0) {
                mReceivedReminder = rb.getReminder(notificationId);
                mReceivedReminder.setIsComplete("true");
                rb.updateReminder(mReceivedReminder);
            }
            EventBus.getDefault().post(new RefreshToDos());
        }
        // Alpha is refreshed even when setComplete returns false.
        if (schedule.isLastTask()) {
            action_next.setAlpha(0.3f);
        }
        else {
            action_next.setAlpha(1.0f);
        }
    }

    /**
     * Mirrors onClickNext: after a successful step back, the reminder named by getReminderId is
     * set not complete and RefreshToDos is posted.
     */
    private void onClickPrevious() {
        if (schedule.undoComplete()) {
            startTimer(true);

            final int notificationId = schedule.getReminderId();
            if (notificationId > 0) {
                mReceivedReminder = rb.getReminder(notificationId);
                mReceivedReminder.setIsComplete("false");
                rb.updateReminder(mReceivedReminder);
            }
            EventBus.getDefault().post(new RefreshToDos());
        }
        if (schedule.isFirstTask()) {
            action_previous.setAlpha(0.3f);
        }
        else {
            action_previous.setAlpha(1.0f);
        }
    }

    private void onClickPause() {
        // On resume, startTimer(false) replaces the restarted timer with one of timeLeft ms and
        // animates from animationProgress. Pausing keeps timeLeft at its last live value and
        // builds the 86400 ms blink timer.
        if (paused) {
            paused = false;
            action_pause.setImageResource(R.drawable.pause);
            countDownTimer.start();
            startTimer(false);
        }
        else {
            paused = true;
            action_pause.setImageResource(R.drawable.play);
            circular_progress_bar.clearAnimation();
            startTimer(false);
        }
    }

    /**
     * The speech engine is released and the timer cancelled, so no tick or utterance outlives the
     * fragment.
     */
    @Override
    public void onDestroy() {
        if(textToSpeech != null){
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            // A missing or unsupported language is only logged, and speaking is still tried.
            int result = textToSpeech.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }
            // The task name asked for before the engine was ready went unspoken, so it is said now.
            speakOut(schedule.getName());

        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    private void speakOut(String toSpeak) {
        if (!isMute) {
            // QUEUE_FLUSH drops whatever is still being spoken, so each new task name replaces the
            // previous one.
            textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Each call builds a new schedule and speech engine, releasing the previous engine, and
     * restarts from the first task.
     */
    private void init() {
        schedule = new MissionPlayerSchedule(toDosTodayList);
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech = new TextToSpeech(getActivity(), this);
        startTimer(true);
        // Listeners are set on every init, replacing the earlier ones, so the buttons always drive
        // the newest schedule.
        action_pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClickPause();
            }
        });
        action_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClickNext();
            }
        });
        action_previous.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClickPrevious();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The mute state is reloaded from the stored preference on each resume. The list is then
        // rebuilt, which restarts playback from the first task.
        isMute = Globals.getBoolean(getActivity(),Constants.IS_MUTE,false);
        if (isMute) {
            mute.setImageResource(R.drawable.ic_volume_off);
        }
        else{
            mute.setImageResource(R.drawable.ic_volume_up);
        }
        refreshMissions(new RefreshMissions());


    }

    /**
     * Flips the stored preference rather than the field, saves it, and updates the icon; speech
     * already playing is not stopped.
     */
    private void setMuteUnmute(){
        if(Globals.getBoolean(getActivity(),Constants.IS_MUTE,false)){
            Globals.saveBoolean(getActivity(),Constants.IS_MUTE,false);
            isMute = false;
            mute.setImageResource(R.drawable.ic_volume_up);
        }else{
            Globals.saveBoolean(getActivity(),Constants.IS_MUTE,true);
            isMute = true;
            mute.setImageResource(R.drawable.ic_volume_off);
        }
    }
}
