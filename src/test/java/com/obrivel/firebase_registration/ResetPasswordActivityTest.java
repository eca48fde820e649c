/*
 * Opens the reset form from the login screen's link, using the intent the link started. It then
 * submits an address that has an account and one that does not. Each submit is judged by the
 * latest toast, so the second assertion reads only the message of the second try.
 */
package com.obrivel.firebase_registration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.obrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    @Test
    public void resetTellsWhetherTheAccountExists() {
        // Made first so the first address has an account and the second does not.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reset@example.com", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_reset_password).performClick();
        Intent toReset = shadowOf(login).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), toReset.getComponent().getClassName());
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, toReset).setup().get();
        EditText email = (EditText) reset.findViewById(R.id.email);

        email.setText("reset@example.com");
        reset.findViewById(R.id.btn_reset_password).performClick();
        assertEquals(reset.getString(R.string.reset_email_sent), ShadowToast.getTextOfLatestToast());

        // The same form and field are reused; only the text changes between tries.
        email.setText("nobody@example.com");
        reset.findViewById(R.id.btn_reset_password).performClick();
        assertEquals(reset.getString(R.string.reset_email_failed), ShadowToast.getTextOfLatestToast());
    }
}
