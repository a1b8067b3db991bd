/*
 * Two requests share one progressDialog field: GetProfileTask runs on creation to prefill the
 * fields, and UpdateTask runs on save with the text read on the main thread. Both treat status 5
 * as success and send other statuses to openForStatus. After a successful save the new name and
 * email are written to PreferenceUtils from the fields, not from the reply.
 */
package com.lanrania.smartrankers.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.lanrania.smartrankers.R;

import org.json.JSONObject;


/**
 * Edits the user's name and email: filled from GetUserProfile, saved with UpdateProfile, then back
 * to a fresh Profile that shows them.
 */
public class UpdateProfile extends BaseActivity {

    TextInputEditText e_name, e_email;
    TextView btn_save;
    ImageView back;
    /**
     * Reassigned before each request; each onPostExecute dismisses the dialog the field holds when
     * its reply arrives.
     */
    ProgressDialog progressDialog;
    PreferenceUtils pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        pref = new PreferenceUtils(getApplicationContext());

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        e_name = findViewById(R.id.e_name);
        e_email = findViewById(R.id.e_email);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkNameAndEmail returns false it has already set the error on the failing
                // field.
                if (!checkNameAndEmail(e_name, e_email)) {
                    return;
                }
                if (checkInternetConnection()) {
                    progressDialog = Utility.createProgressDialog2(UpdateProfile.this);
                    // Passed as form[0] and form[1], so UpdateTask needs no access to the views.
                    new UpdateTask().execute(e_name.getText().toString(), e_email.getText().toString());
                } else {
                    Utility.noInternetdialog(UpdateProfile.this);
                }
            }
        });

        // Prefill request; without a network the fields stay empty and the no-internet dialog
        // shows.
        if (checkInternetConnection()) {
            progressDialog = Utility.createProgressDialog2(UpdateProfile.this);
            new GetProfileTask().execute();
        } else {
            Utility.noInternetdialog(UpdateProfile.this);
        }
    }

    public class GetProfileTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return Utility.post(Utility.getProfile(), "mobile_no", pref.getMobileNo(), "imei", pref.getDeviceId());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                JSONObject object = new JSONObject(result);
                String status = object.optString("status");
                // The profile comes under user_data here; if that key is missing, getJSONObject
                // throws into the catch and the fields stay unchanged.
                if (status.equals("5")) {
                    JSONObject user = object.getJSONObject("user_data");
                    e_name.setText(user.optString("f_name"));
                    e_email.setText(user.optString("email"));
                } else {
                    // The return value is not used, so an unmapped status just leaves the fields
                    // as they are.
                    openForStatus(status);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class UpdateTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... form) {
            return Utility.post(Utility.updateProfile(), "mobile_no", pref.getMobileNo(), "imei", pref.getDeviceId(),
                    "f_name", form[0], "email", form[1]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                JSONObject object = new JSONObject(result);
                String status = object.optString("status");
                if (status.equals("5")) {
                    // Stored from the fields, since the reply is not read for the new values.
                    pref.setUserNme(e_name.getText().toString());
                    pref.setEmailID(e_email.getText().toString());
                    Toast.makeText(getApplicationContext(), object.optString("message"), Toast.LENGTH_SHORT).show();
                    // CLEAR_TOP without SINGLE_TOP makes a standard-mode Profile already on the
                    // stack finish together with everything above it and start again, so the user
                    // lands on a freshly built Profile.
                    startActivity(new Intent(getApplicationContext(), Profile.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else if (!openForStatus(status)) {
                    Toast.makeText(getApplicationContext(), object.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
