/*
 * Tests the sign-in screens through Robolectric. Each screen change is followed through the intent
 * it started, and the next activity is built from that intent. Accounts a test needs beforehand
 * are made by calling FirebaseAuth directly. The static fill and error helpers work on any
 * activity with the same email, password and TextInputLayout ids, and SignupActivityTest uses them
 * too.
 */
package com.obrivel.firebase_registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.obrivel.MainActivityNew;
import com.obrivel.R;
import com.obrivel.ToDoFragment;
import com.obrivel.mission_player.MissionPlayerFragment;
import com.obrivel.screwdriver.database.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Clears DBHelper's static instance so a helper from an earlier test is not reused.
     */
    @Before
    public void resetDbHelper() throws Exception {
        Field field = DBHelper.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    static void fill(Activity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
    }

    /**
     * Returns the layout's error text, or null when none is set.
     */
    static CharSequence error(Activity activity, int layoutId) {
        return ((TextInputLayout) activity.findViewById(layoutId)).getError();
    }

    @Test
    public void signUpThenSignInOpensMainScreenWithBothPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvRegister).performClick();
        Intent toSignup = shadowOf(login).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), toSignup.getComponent().getClassName());

        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, toSignup).setup().get();
        fill(signup, "flow@example.com", "secret1");
        signup.findViewById(R.id.btn_signup).performClick();
        // Signing up goes straight to the main screen and closes the sign-up form.
        assertEquals(MainActivityNew.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signup.isFinishing());

        // The login activity is still open behind sign-up, so here it signs into the account made
        // there, with the same details.
        fill(login, "flow@example.com", "secret1");
        login.findViewById(R.id.btn_login).performClick();
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), toMain.getComponent().getClassName());
        assertTrue(login.isFinishing());

        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class, toMain).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals("To-Do", pager.getAdapter().getPageTitle(0));
        assertEquals("Mission", pager.getAdapter().getPageTitle(1));
        // Fragment order matches the page order: To-Do first, Mission second.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof ToDoFragment);
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof MissionPlayerFragment);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // No reminders or tasks are stored in this test, so the Mission page shows its empty text.
        assertEquals("No tasks today", ((TextView) main.findViewById(R.id.task_name)).getText().toString());
    }

    @Test
    public void failedSignInShowsWhy() {
        // The account exists, so the first attempt fails on the password alone.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("known@example.com", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        fill(login, "known@example.com", "wrong-password");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.auth_failed), ShadowToast.getTextOfLatestToast());

        // A three-character password is stopped by the length rule, and the message is shown on
        // the password field.
        fill(login, "known@example.com", "abc");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.minimum_password), error(login, R.id.inputLayoutPassword));
        // Nothing has read the started-activity queue since the activity was built, so null here
        // covers both clicks.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginFormErrorsStopBeforeSignIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        fill(login, "", "secret1");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter email address.", error(login, R.id.inputLayoutEmail));

        fill(login, "not-an-email", "secret1");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter valid email address.", error(login, R.id.inputLayoutEmail));

        fill(login, "form@example.com", "");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter password.", error(login, R.id.inputLayoutPassword));
        // No toast at all means no attempt reported a failure, and the null started activity
        // covers all three clicks.
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsSnackbarOnly() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        // The fields are still empty, which would otherwise give the "Please enter email address."
        // error. The null error checked below shows the network check runs before the form checks.
        login.findViewById(R.id.btn_login).performClick();
        // Runs queued main-looper work so the snackbar is on screen before its text view is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbarText = (TextView) login.findViewById(R.id.snackbar_text);
        assertEquals(login.getString(R.string.no_internet_error), snackbarText.getText().toString());
        assertNull(error(login, R.id.inputLayoutEmail));
    }
}
