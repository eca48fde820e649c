/*
 * Tests the Mission page of MainActivityNew. Reminders and growth tasks are stored first. The
 * activity is then built and the pager swiped to page 1, and the page's views, speech and
 * countdown are checked. setUp moves the default time zone so local time is about noon, clears the
 * DBHelper and EventBus singletons and turns animations off; tearDown puts the zone back.
 */
package com.obrivel.mission_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrivel.Globals;
import com.obrivel.MainActivityNew;
import com.obrivel.R;
import com.obrivel.Reminder;
import com.obrivel.ReminderDatabase;
import com.obrivel.ReminderItem;
import com.obrivel.screwdriver.database.DBHelper;
import com.obrivel.screwdriver.model.ModelTask;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class MissionPlayerFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private TimeZone zone;
    private String today;
    /** Today's weekday as an index into Reminder's Monday..Sunday flags. */
    private int weekday;

    @Before
    public void setUp() throws Exception {
        // A zone where it is now about noon, so the test never runs across midnight.
        zone = TimeZone.getDefault();
        // Hours since the epoch modulo 24 give the current UTC hour h, and the zone becomes
        // GMT+(12-h). At 03:40 UTC h is 3, so "GMT+9" reads 12:40. At 20:10 UTC the zone is
        // "GMT-8", reading 12:10. The offset runs from +12 down to -11, and local time stays
        // within 12:00-12:59.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - System.currentTimeMillis() / 3600000 % 24)));
        // EventBus's default instance is cleared too, so EventBus.getDefault() makes a new bus
        // with no subscribers left by earlier tests.
        for (Field f : new Field[]{DBHelper.class.getDeclaredField("mInstance"),
                EventBus.class.getDeclaredField("defaultInstance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        // Animations off, as a device can set them: Robolectric moves the clock on with each
        // animation frame, so the progress animation would run the whole countdown down at once.
        ValueAnimator.setDurationScale(0);
        // Built after the zone change, so today is the date in that zone. The d/M/yyyy pattern
        // gives unpadded dates such as 1/6/2030.
        today = new SimpleDateFormat("d/M/yyyy").format(new Date());
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Adding 5 and taking mod 7 maps Monday (2)
        // to 0, Saturday (7) to 5 and Sunday (1) to 6.
        weekday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    @After
    public void tearDown() {
        // The default zone is JVM-wide, so it is restored for the tests that run next.
        TimeZone.setDefault(zone);
    }

    /**
     * flaggedDay is an index into the seven weekday flags passed to Reminder, and -1 leaves all of
     * them false. Returns the id the database gives the new row.
     */
    private int addReminder(String title, String date, String time, int flaggedDay, String complete) {
        String[] f = {"false", "false", "false", "false", "false", "false", "false"};
        if (flaggedDay >= 0) {
            f[flaggedDay] = "true";
        }
        return new ReminderDatabase(app).addReminder(new Reminder(0, title, date, time, "false", "1", "Hour", "true",
                f[0], f[1], f[2], f[3], f[4], f[5], f[6], complete, "2"));
    }

    private void addGrowthTaskToday(String title, int hour, int minute) {
        // Only hour and minute are set, so seconds and milliseconds keep the current time's values
        // and the date stays today in the shifted zone.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        DBHelper.getInstance(app).saveTask(new ModelTask(0, title, c.getTimeInMillis(), 0, c.getTimeInMillis(), "min",
                1.0, 1.0, 1.0, 0, 0, 0, "", 0, 0.0, "", 0, 1.0));
    }

    /** Swipes MainActivityNew's pager to the "Mission" page and returns the fragment shown there. */
    private MissionPlayerFragment missionPage(MainActivityNew activity) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Idling lets the pager attach the page's fragment before the fragment manager is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MissionPlayerFragment) {
                return (MissionPlayerFragment) f;
            }
        }
        throw new AssertionError("no Mission page");
    }

    private MissionPlayerFragment startMissionPage() {
        return missionPage(Robolectric.buildActivity(MainActivityNew.class).setup().get());
    }

    private static String text(MissionPlayerFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static void click(MissionPlayerFragment page, int id) {
        page.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(MissionPlayerFragment page, int id) {
        // The shadow keeps the resource id a drawable was loaded from, which the tests compare
        // with R.drawable ids.
        return shadowOf(((ImageView) page.getView().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return shadowOf(tts).getLastSpokenText();
    }

    private String completeFlag(int reminderId) {
        return new ReminderDatabase(app).getReminder(reminderId).getIsComplete();
    }

    @Test
    public void listsTodaysRemindersAndGrowthTasksIncompleteFirst() {
        // Gym is due through its weekday flag despite an old date. Dentist is flagged only for
        // tomorrow and is left out, and Emails is dated today but already complete. The expected
        // order puts the incomplete items by time (Gym 7:00, Stretch 9:05, Report 12:30) and
        // Emails last; four items give Mission(1/4).
        addReminder("Report", today, "12:30", -1, "false");
        addReminder("Gym", "1/1/2020", "7:0", weekday, "false");
        addReminder("Dentist", "1/1/2020", "8:0", (weekday + 1) % 7, "false");
        addReminder("Emails", today, "8:0", -1, "true");
        addGrowthTaskToday("Stretch", 9, 5);

        MissionPlayerFragment page = startMissionPage();
        assertEquals("Mission(1/4)", text(page, R.id.header));
        assertEquals("Gym", text(page, R.id.task_name));
        // The first task's name is spoken when the page starts.
        assertEquals("Gym", spoken());
        List<String> titles = new ArrayList<>();
        for (ReminderItem item : page.generateData()) {
            titles.add(item.mTitle);
        }
        assertEquals(Arrays.asList("Gym", "Stretch", "Report", "Emails"), titles);
    }

    @Test
    public void nextCompletesTheFinishedReminderAndPreviousReopensIt() {
        // Same id as the growth task's DBHelper row, which is no reminder and must not be marked.
        int report = addReminder("Report", today, "12:30", -1, "false");
        int gym = addReminder("Gym", today, "7:0", -1, "false");
        addGrowthTaskToday("Stretch", 9, 5);
        MissionPlayerFragment page = startMissionPage();

        // Next marks the finished reminder, Gym, complete and moves on to Stretch at 2 of 3.
        click(page, R.id.action_next);
        assertEquals("Mission(2/3)", text(page, R.id.header));
        assertEquals("Stretch", spoken());
        assertEquals("true", completeFlag(gym));
        click(page, R.id.action_next);
        assertEquals("Report", text(page, R.id.task_name));
        assertEquals("false", completeFlag(report));

        // Going back from Report to Stretch leaves Report unmarked, and going back to Gym clears
        // the flag set on it.
        click(page, R.id.action_previous);
        assertEquals("Stretch", text(page, R.id.task_name));
        assertEquals("false", completeFlag(report));
        click(page, R.id.action_previous);
        assertEquals("Mission(1/3)", text(page, R.id.header));
        assertEquals("Gym", text(page, R.id.task_name));
        assertEquals("false", completeFlag(gym));
    }

    @Test
    public void pauseStopsAndResumesTheCountdown() {
        addReminder("Gym", today, "7:0", -1, "false");
        MissionPlayerFragment page = startMissionPage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("00:01:50", text(page, R.id.text_countdown));

        click(page, R.id.action_pause);
        // The button shows the play icon while paused and the pause icon again once resumed.
        assertEquals(R.drawable.play, icon(page, R.id.action_pause));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        click(page, R.id.action_pause);
        assertEquals(R.drawable.pause, icon(page, R.id.action_pause));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The 30 seconds spent paused do not count. The 10 seconds after resuming take the display
        // from 00:01:50 to 00:01:40.
        assertEquals("00:01:40", text(page, R.id.text_countdown));
    }

    @Test
    public void muteIsKeptAcrossARestartOfThePage() {
        addReminder("Gym", today, "7:0", -1, "false");
        ActivityController<MainActivityNew> controller = Robolectric.buildActivity(MainActivityNew.class).setup();
        click(missionPage(controller.get()), R.id.mute);
        // The mute state is stored as the is_mute preference, which outlives the page.
        assertTrue(Globals.getBoolean(app, "is_mute", false));

        // recreate rebuilds the activity and its fragments. The new page reads the stored flag,
        // shows the muted icon and speaks nothing.
        controller.recreate();
        MissionPlayerFragment page = missionPage(controller.get());
        assertEquals(R.drawable.ic_volume_off, icon(page, R.id.mute));
        assertEquals("Gym", text(page, R.id.task_name));
        assertNull(spoken());

        click(page, R.id.mute);
        assertFalse(Globals.getBoolean(app, "is_mute", false));
        assertEquals(R.drawable.ic_volume_up, icon(page, R.id.mute));
    }

    @Test
    public void speechAndCountdownFollowThePagesLife() {
        addReminder("Gym", today, "7:0", -1, "false");
        ActivityController<MainActivityNew> controller = Robolectric.buildActivity(MainActivityNew.class).setup();
        missionPage(controller.get());
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The name asked for before the engine was ready is spoken once it is.
        shadowOf(first).clearLastSpokenText();
        shadowOf(first).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Gym", spoken());

        // A resume restarts the mission with no engine left running beside the one in use.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowTextToSpeech.getLastTextToSpeechInstance() == first || shadowOf(first).isShutdown());

        // Once the page is gone, its countdown schedules nothing more.
        controller.pause().stop().destroy();
        // Five simulated minutes would run any countdown still ticking after destroy, and the page
        // is expected to leave nothing scheduled on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void showsNoTasksTodayWhenNothingIsDue() {
        addReminder("Dentist", "1/1/2020", "8:0", (weekday + 1) % 7, "false");
        MissionPlayerFragment page = startMissionPage();
        assertEquals("No tasks today", text(page, R.id.task_name));
        assertEquals("", text(page, R.id.header));
        // A delta of 0 makes the alpha comparison exact.
        assertEquals(0.3f, page.getView().findViewById(R.id.action_next).getAlpha(), 0);
    }
}
