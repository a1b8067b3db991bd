/*
 * On creation the state list is requested; its reply fills states and the spinner adapter, and
 * until it arrives the spinner has no item, so submitting shows the select-state message. Submit
 * runs checkNameAndEmail, the state check and a network check in that order, then passes name,
 * email and the chosen state name to SignupTask as execute arguments. Status 5 is this endpoint's
 * success; other statuses go through openForStatus, except 1.
 */
package com.lanrania.smartrankers.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.lanrania.smartrankers.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registration after the first OTP: name, email and a state from GetStates, posted to Signup. On
 * success the user's name, email and referral code are stored and Dashboard opens.
 */
public class Register extends BaseActivity {

    TextInputEditText e_name, e_email;
    Spinner spinner_state;
    TextView btn_register;
    ProgressDialog progressDialog;
    PreferenceUtils pref;
    /**
     * Backs the spinner adapter; filled once from the GetStatesTask reply.
     */
    List<StatePojo> states = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        pref = new PreferenceUtils(getApplicationContext());

        e_name = findViewById(R.id.e_name);
        e_email = findViewById(R.id.e_email);
        spinner_state = findViewById(R.id.spinner_state);
        btn_register = findViewById(R.id.btn_register);
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkNameAndEmail returns false it has already set the error on the failing
                // field.
                if (!checkNameAndEmail(e_name, e_email)) {
                    return;
                }
                // getSelectedItem is null while the spinner has no adapter or an empty one.
                if (spinner_state.getSelectedItem() == null) {
                    Toast.makeText(Register.this, "Please Select State", Toast.LENGTH_SHORT).show();
                } else if (checkInternetConnection()) {
                    progressDialog = Utility.createProgressDialog2(Register.this);
                    // The values are read here on the main thread and passed as form[0], form[1]
                    // and form[2], so SignupTask never reads views off the main thread.
                    new SignupTask().execute(e_name.getText().toString(), e_email.getText().toString(),
                            ((StatePojo) spinner_state.getSelectedItem()).getState_name());
                } else {
                    Utility.noInternetdialog(Register.this);
                }
            }
        });

        if (checkInternetConnection()) {
            new GetStatesTask().execute();
        } else {
            Utility.noInternetdialog(Register.this);
        }
    }

    public class GetStatesTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return Utility.post(Utility.getstate(), "mobile_no", pref.getMobileNo(), "imei", pref.getDeviceId());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject object = new JSONObject(result);
                // Any status other than 6 leaves the spinner empty with no message, and a parse
                // error does the same through the catch.
                if (object.optString("status").equals("6")) {
                    JSONArray data = object.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        StatePojo state = new StatePojo();
                        state.setState_name(data.getJSONObject(i).optString("state_name"));
                        states.add(state);
                    }
                    spinner_state.setAdapter(new StatesAdapter(Register.this, states));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class SignupTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... form) {
            // The form order must match the execute call: name, email, state.
            return Utility.post(Utility.apiRegister(), "mobile_no", pref.getMobileNo(), "imei", pref.getDeviceId(),
                    "f_name", form[0], "email", form[1], "state", form[2]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                JSONObject object = new JSONObject(result);
                String status = object.optString("status");
                if (status.equals("5")) {
                    // getJSONObject throws if user is missing, which skips the stores and the
                    // navigation; the catch only prints it.
                    JSONObject user = object.getJSONObject("user");
                    pref.setUserNme(user.optString("f_name"));
                    pref.setEmailID(user.optString("email"));
                    pref.setReferralId(user.optString("referral_code"));
                    startActivity(new Intent(getApplicationContext(), Dashboard.class));
                    finish();
                } else if (status.equals("1") || !openForStatus(status)) {
                    Toast.makeText(getApplicationContext(), object.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
