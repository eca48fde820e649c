/*
 * Handles a single button. Each tap first checks for a network and, without one, only shows a
 * snackbar. With a network, it clears the previous error, then checks that the email is present
 * and well formed, showing the first failure under the field. Only after both checks pass does it
 * ask Firebase Authentication to send the reset mail. The progress bar is shown for the request
 * and hidden when it completes, followed by a toast for success or failure.
 */
package com.obrivel.firebase_registration;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.obrivel.R;
import com.obrivel.utils.CommonMethod;

/**
 * Asks for an email and sends the password reset mail to it.
 */
public class ResetPasswordActivity extends AppCompatActivity {
    private EditText inputEmail;
    private FirebaseAuth auth;
    private ProgressBar progressBar;
    private Button btnReset;
    private TextInputLayout inputLayoutEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Get Firebase auth instance
        auth = FirebaseAuth.getInstance();

        inputEmail = (EditText) findViewById(R.id.email);
        inputLayoutEmail = (TextInputLayout) findViewById(R.id.inputLayoutEmail);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnReset = (Button) findViewById(R.id.btn_reset_password);

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before the input is read, so an offline tap shows no field errors.
                if (CommonMethod.isNetworkAvailable(ResetPasswordActivity.this)) {
                    String email = inputEmail.getText().toString();
                    // Cleared on every tap so that a corrected email does not keep the old
                    // message.
                    inputLayoutEmail.setError(null);

                    if (TextUtils.isEmpty(email)) {
                        inputLayoutEmail.setError("Please enter email address.");
                        return;
                    }

                    // Runs only on non-empty text, so an empty field gets its own message.
                    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        inputLayoutEmail.setError("Please enter valid email address.");
                        return;
                    }

                    progressBar.setVisibility(View.VISIBLE);
                    auth.sendPasswordResetEmail(email)
                            .addOnCompleteListener(ResetPasswordActivity.this, new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    // Hidden on both outcomes, so the bar never stays visible
                                    // after the request ends.
                                    progressBar.setVisibility(View.GONE);
                                    if (task.isSuccessful()) {
                                        Toast.makeText(ResetPasswordActivity.this, getString(R.string.reset_email_sent), Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(ResetPasswordActivity.this, getString(R.string.reset_email_failed), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                } else {
                    // The snackbar is attached to the activity's content view.
                    CommonMethod.isNetworkSnackbar(ResetPasswordActivity.this, findViewById(android.R.id.content), getResources().getString(R.string.no_internet_error));
                }
            }
        });
    }
}
