/*
 * Email/password sign-up. Each tap checks for a network, then validates the fields in a fixed
 * order and stops at the first failure, showing its message under that field. Only input that
 * passes all four checks reaches Firebase Authentication's createUserWithEmailAndPassword, with
 * the progress bar shown during the request. On success the main screen opens and this one
 * finishes. On failure a toast appears and the form keeps its text for another try.
 */
package com.obrivel.firebase_registration;

import android.content.Intent;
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
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.obrivel.MainActivityNew;
import com.obrivel.R;
import com.obrivel.utils.CommonMethod;

/**
 * Email/password sign-up screen that opens the main screen once the account is made.
 */
public class SignupActivity extends AppCompatActivity {
    private EditText inputEmail, inputPassword;
    private FirebaseAuth auth;
    private ProgressBar progressBar;
    private Button btnSignup;
    private TextInputLayout inputLayoutEmail, inputLayoutPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Get Firebase auth instance
        auth = FirebaseAuth.getInstance();

        inputEmail = (EditText) findViewById(R.id.email);
        inputLayoutEmail = (TextInputLayout) findViewById(R.id.inputLayoutEmail);
        inputPassword = (EditText) findViewById(R.id.password);
        inputLayoutPassword = (TextInputLayout) findViewById(R.id.inputLayoutPassword);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnSignup = (Button) findViewById(R.id.btn_signup);

        // Same checks and order as LoginActivity, plus the six-character minimum before the request.
        btnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, nothing is validated or sent; only the snackbar is shown.
                if (CommonMethod.isNetworkAvailable(SignupActivity.this)) {
                    String email = inputEmail.getText().toString();
                    String password = inputPassword.getText().toString();
                    inputLayoutEmail.setError(null);
                    // Both errors are cleared on every tap, so at most one message, from the first
                    // failing check, is shown.
                    inputLayoutPassword.setError(null);

                    if (TextUtils.isEmpty(email)) {
                        inputLayoutEmail.setError("Please enter email address.");
                        return;
                    }

                    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        inputLayoutEmail.setError("Please enter valid email address.");
                        return;
                    }

                    // The email checks come first, so a bad email hides any password problem until
                    // the email is fixed.
                    if (TextUtils.isEmpty(password)) {
                        inputLayoutPassword.setError("Please enter password.");
                        return;
                    }

                    // Counts characters: for example, "abc12" (5) is refused and "abc123" (6)
                    // passes.
                    if (password.length() < 6) {
                        inputLayoutPassword.setError(getString(R.string.minimum_password));
                        return;
                    }

                    //create user
                    progressBar.setVisibility(View.VISIBLE);
                    // Sent only after every check has passed. The result comes back through the
                    // activity-scoped listener, which is dropped if the activity stops first.
                    auth.createUserWithEmailAndPassword(email, password)
                            .addOnCompleteListener(SignupActivity.this, new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(Task<AuthResult> task) {
                                    // Hidden first, on both outcomes.
                                    progressBar.setVisibility(View.GONE);
                                    if (!task.isSuccessful()) {
                                        Toast.makeText(SignupActivity.this, getString(R.string.auth_failed), Toast.LENGTH_LONG).show();
                                    } else {
                                        // finish removes the sign-up screen, so pressing Back on
                                        // the main screen does not return here.
                                        startActivity(new Intent(SignupActivity.this, MainActivityNew.class));
                                        finish();
                                    }
                                }
                            });
                } else {
                    // The same snackbar as on the reset screen, shown on the activity's content
                    // view.
                    CommonMethod.isNetworkSnackbar(SignupActivity.this, findViewById(android.R.id.content), getResources().getString(R.string.no_internet_error));
                }
            }
        });
    }
}
