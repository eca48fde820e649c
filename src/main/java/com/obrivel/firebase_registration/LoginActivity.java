/*
 * Signs a user in with email and password through Firebase Auth. onCreate binds the views and
 * wires two links that open the sign-up and password-reset screens. A login tap checks
 * connectivity first, then validates the fields locally, and only then calls
 * signInWithEmailAndPassword. The completion callback hides the progress bar. It then either opens
 * MainActivityNew and closes this screen, or reports the failure on the password field or in a
 * toast.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.obrivel.MainActivityNew;
import com.obrivel.R;
import com.obrivel.utils.CommonMethod;

public class LoginActivity extends AppCompatActivity {
    private EditText inputEmail, inputPassword;
    /**
     * Firebase Auth entry point, set in onCreate before any listener can run; only the login tap
     * uses it.
     */
    private FirebaseAuth auth;
    private ProgressBar progressBar;
    private Button btnSignup, btnLogin;
    private TextInputLayout inputLayoutEmail,inputLayoutPassword;
    private TextView tvResetPassword, tvRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Get Firebase auth instance
        auth = FirebaseAuth.getInstance();

        // set the view now
        setContentView(R.layout.activity_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The layout's toolbar becomes the action bar, so menu and title handling go through it.
        setSupportActionBar(toolbar);

        inputEmail = (EditText) findViewById(R.id.email);
        inputLayoutEmail = (TextInputLayout)findViewById(R.id.inputLayoutEmail);
        inputPassword = (EditText) findViewById(R.id.password);
        inputLayoutPassword = (TextInputLayout)findViewById(R.id.inputLayoutPassword);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnSignup = (Button) findViewById(R.id.btn_signup);
        btnLogin = (Button) findViewById(R.id.btn_login);
        tvResetPassword = (TextView) findViewById(R.id.tv_reset_password);
        tvRegister=(TextView)findViewById(R.id.tvRegister);

        //Get Firebase auth instance
        auth = FirebaseAuth.getInstance();

        // Sign-up opens on top of this screen without finishing it, so Back returns here.
        tvRegister.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(LoginActivity.this, SignupActivity.class));
                    }
                });

        tvResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ResetPasswordActivity.class));
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    //check connectivity
                    if (CommonMethod.isNetworkAvailable(LoginActivity.this)) {
                        final String email = inputEmail.getText().toString();
                        final String password = inputPassword.getText().toString();
                        // Errors from an earlier tap are cleared, so only this tap's can show.
                        inputLayoutEmail.setError(null);
                        inputLayoutPassword.setError(null);

                        // The checks run in order: email empty, email format, password empty. The
                        // first failure sets its error and returns, so at most one error shows and
                        // no network call is made. For example, an empty email with an empty
                        // password shows only the email error.
                        if (TextUtils.isEmpty(email)) {
                            inputLayoutEmail.setError("Please enter email address.");
                            return;
                        }

                        // matches() needs the whole string to fit the address pattern, so text
                        // with an extra trailing word is rejected.
                        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                            inputLayoutEmail.setError("Please enter valid email address.");
                            return;
                        }

                        if (TextUtils.isEmpty(password)) {
                            inputLayoutPassword.setError("Please enter password.");
                            return;
                        }
                        //authenticate user
                        progressBar.setVisibility(View.VISIBLE);
                        auth.signInWithEmailAndPassword(email, password)
                                .addOnCompleteListener(LoginActivity.this, new OnCompleteListener<AuthResult>() {
                                    @Override
                                    public void onComplete(Task<AuthResult> task) {
                                        // If sign in fails, display a message to the user. If sign in succeeds
                                        // open the main screen.
                                        progressBar.setVisibility(View.GONE);
                                        if (!task.isSuccessful()) {
                                            // there was an error
                                            if (password.length() < 6) {
                                                inputLayoutPassword.setError(getString(R.string.minimum_password));
                                            } else {
                                                Toast.makeText(LoginActivity.this, getString(R.string.auth_failed), Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Intent intent = new Intent(LoginActivity.this, MainActivityNew.class);
                                            startActivity(intent);
                                            // Finishing removes the login screen from the back
                                            // stack, so Back from the main screen does not return
                                            // here.
                                            finish();
                                        }
                                    }
                                });
                    } else {
                        // The snackbar is anchored to the activity's root content view.
                        CommonMethod.isNetworkSnackbar(LoginActivity.this, findViewById(android.R.id.content), getResources().getString(R.string.no_internet_error));
                    }
            }
        });


    }
}
