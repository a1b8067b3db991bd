/*
 * Validates the two fields in order, stopping at the first failure and showing the error on that
 * field. Only after validation and a network check are the mobile number and password written to
 * PreferenceUtils. LoginTask reads them back from there on the background thread, so the stores
 * must happen before execute. The reply's optional user object refreshes the stored name, email
 * and referral code whatever the status, and the status then picks the next screen.
 */
package com.lanrania.smartrankers.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.lanrania.smartrankers.R;

import org.json.JSONObject;

/**
 * Sign-in screen: mobile number and password, posted to DoLogin with the device id. "4" signs in,
 * "6" asks for the OTP first, "3" is a blocked account; anything else shows the server's message.
 */
public class Login extends BaseActivity {

    TextInputEditText e_mobile, e_password;
    TextView btn_login, t_forgot, t_privacy;
    /**
     * Created just before each LoginTask starts and dismissed in its onPostExecute.
     */
    ProgressDialog progressDialog;
    PreferenceUtils pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        pref = new PreferenceUtils(getApplicationContext());

        e_mobile = findViewById(R.id.e_mobile);
        e_password = findViewById(R.id.e_password);
        t_forgot = findViewById(R.id.t_forgot);
        t_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ForgotPassword.class));
            }
        });
        t_privacy = findViewById(R.id.t_privacy);
        t_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Privacy.class));
            }
        });

        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = e_mobile.getText().toString();
                String password = e_password.getText().toString();
                // Order of checks: mobile blank, mobile under 10 characters, password blank,
                // password under 8 characters; lengths count the untrimmed text, so e.g. a
                // 7-character password passes the blank check but fails the length check.
                if (mobile.trim().isEmpty()) {
                    e_mobile.setError("Enter Mobile No.");
                } else if (mobile.length() < 10) {
                    e_mobile.setError("Enter Correct Mobile No.");
                } else if (password.trim().isEmpty()) {
                    e_password.setError("Enter Password");
                } else if (password.length() < 8) {
                    e_password.setError("Password should be atleast 8 characters");
                } else if (checkInternetConnection()) {
                    // Stored before the request because LoginTask reads these values from pref,
                    // not from the fields.
                    pref.setMobileNo(mobile);
                    pref.setPassword(password);
                    progressDialog = Utility.createProgressDialog2(Login.this);
                    new LoginTask().execute();
                } else {
                    Utility.noInternetdialog(Login.this);
                }
            }
        });
    }

    public class LoginTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Posts mobile_no, imei and password, all taken from pref.
            return Utility.post(Utility.apiLogin(), "mobile_no", pref.getMobileNo(), "imei", pref.getDeviceId(), "password", pref.getPassword());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so a reply that fails to parse still closes the dialog.
            progressDialog.dismiss();
            try {
                JSONObject object = new JSONObject(result);
                String status = object.optString("status");
                // optJSONObject gives null when user is absent, leaving the stored profile values
                // as they were.
                JSONObject user = object.optJSONObject("user");
                if (user != null) {
                    pref.setUserNme(user.optString("f_name"));
                    pref.setEmailID(user.optString("email"));
                    pref.setReferralId(user.optString("referral_code"));
                }
                Class<?> next;
                // Here 4 means signed in and 6 means the OTP is needed, unlike the meanings in
                // openForStatus; any other status shows the server's message as a toast and the
                // screen stays open.
                switch (status) {
                    case "4":
                        next = Dashboard.class;
                        break;
                    case "6":
                        next = VerifyOtp.class;
                        break;
                    case "3":
                        next = Block.class;
                        break;
                    default:
                        Toast.makeText(getApplicationContext(), object.optString("message"), Toast.LENGTH_SHORT).show();
                        return;
                }
                startActivity(new Intent(getApplicationContext(), next));
                // Finishing Login keeps Back on the next screen from returning to the sign-in
                // form.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
