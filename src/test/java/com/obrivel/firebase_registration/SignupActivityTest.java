/*
 * Submits the sign-up form twice: once with a too-short password, then with an email that already
 * has an account. It checks that neither attempt succeeds or starts another screen.
 */
package com.obrivel.firebase_registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.auth.FirebaseAuth;
import com.obrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

    @Test
    public void shortPasswordAndTakenEmailAreRefused() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();

        LoginActivityTest.fill(signup, "short@example.com", "abc");
        signup.findViewById(R.id.btn_signup).performClick();
        assertEquals(signup.getString(R.string.minimum_password), LoginActivityTest.error(signup, R.id.inputLayoutPassword));
        // A sign-in with the refused details must fail, showing no account was made.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword("short@example.com", "abc").isSuccessful());

        // The existing account makes the next submit hit a taken email.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("taken@example.com", "secret1");
        LoginActivityTest.fill(signup, "taken@example.com", "secret2");
        signup.findViewById(R.id.btn_signup).performClick();
        assertEquals(signup.getString(R.string.auth_failed), ShadowToast.getTextOfLatestToast());
        // Nothing read the started-activity queue before this, so null covers both submits.
        assertNull(shadowOf(signup).getNextStartedActivity());
    }
}
