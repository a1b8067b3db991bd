/*
 * Shows the signed-in user's profile and offers logout. onCreate wires navigation buttons, then,
 * if online, starts GetProfileTask. That task posts the stored mobile number and device id and
 * routes on the reply's "status". Status "5" fills the name, phone, email and photo via prodata,
 * and other codes redirect to Register, Login, Block or VerifyOtp. Logout runs GetLogoutTask. On
 * status "4", it clears all stored preferences and restarts Login in a fresh task. Both tasks
 * share the progressDialog and respRegData fields.
 */
package com.lanrania.smartrankers.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrania.smartrankers.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class Profile extends BaseActivity {
    TextView t_me,t_logout,t_name,t_address,t_email,t_mobile,t_dob,t_idpr_name,t_amount;
    ImageView img_edit,back,img_profile,menu;
    ProgressDialog progressDialog;
    /**
     * Written by whichever task's background thread runs and returned right after, carrying the
     * body to that task's onPostExecute.
     */
    String respRegData;
    PreferenceUtils pref;
    LinearLayout linear_wallet,linear_package;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        pref = new PreferenceUtils(getApplicationContext());
        // Placeholder only; each request replaces it with an activity-bound dialog before showing
        // it.
        progressDialog = new ProgressDialog(getApplicationContext());



        back = findViewById(R.id.back);
        // Opens Dashboard without finishing this activity, so Profile stays beneath it in the back
        // stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(intent);
            }
        });

        t_name = findViewById(R.id.t_name);
        t_mobile = findViewById(R.id.t_mobile);
        t_email = findViewById(R.id.t_email);

        img_profile = findViewById(R.id.img_profile);
        img_edit = findViewById(R.id.img_edit);
        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UpdateProfile.class);
                startActivity(intent);
            }
        });

        linear_wallet = findViewById(R.id.linear_wallet);
        linear_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MyAmounts.class);
                startActivity(intent);
            }
        });

        t_logout = findViewById(R.id.t_logout);
        // Unlike the profile load, logout starts without a connectivity check. An offline attempt
        // ends in onPostExecute with a null body and no toast.
        t_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = Utility.createProgressDialog2(Profile.this);
                progressDialog.show();
                new GetLogoutTask().execute();
            }
        });

        linear_package = findViewById(R.id.linear_package);
        linear_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MyPackageList.class);
                startActivity(intent);
            }
        });

        // Loading the profile needs the server, so offline users only get the no-internet dialog
        // and the fields keep their layout text.
        if (checkInternetConnection()) {
            progressDialog = Utility.createProgressDialog2(Profile.this);
            progressDialog.show();
            new GetProfileTask().execute();

        } else {
            Utility. noInternetdialog(Profile.this);
        }
    }
    /**
     * Called only for status "5". It re-parses the body and reads the nested "user_data" object.
     * If that key is absent or not an object, getJSONObject throws, the catch logs it, and nothing
     * is shown.
     */
    private void prodata(String response)
    {
        try {
            JSONObject jsonObject = new JSONObject(response);

            String status = jsonObject.optString("status");
            String statusMsg = jsonObject.optString("message");
            String statususer = jsonObject.optString("user_data");

            System.out.println("status1 : " + status);
            System.out.println("statusMsg2 : " + statusMsg);
            System.out.println("statususer3 : " + statususer);

            if (jsonObject!=null&&jsonObject.length()>0)
            {
                // Runs once per top-level key, each time reading the same "user_data" object, so
                // the views end up as after a single pass.
                for (int i = 0; i < jsonObject.length(); i++) {
                    JSONObject jObject1 = jsonObject.getJSONObject("user_data");
                    t_name.setText(jObject1.optString("f_name"));
                    t_mobile.setText(jObject1.optString("phone"));
                    t_email.setText(jObject1.optString("email"));
                    // Glide loads the profile_pic URL asynchronously and crops it to a circle; an
                    // empty string from optString gives Glide nothing to load.
                    Glide.with(this)

                            .load(jObject1.optString("profile_pic"))
                            .apply(RequestOptions.circleCropTransform())

                            .into(img_profile);

                    // The listener captures jObject1, so the full-size viewer receives this
                    // response's picture URL under the extra key "mock".
                    img_profile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), UserImage.class);
                            intent.putExtra("mock",jObject1.optString("profile_pic"));
                            startActivity(intent);
                        }
                    });

                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks the server for the current user's profile, identified by the values saved at login
     * through PreferenceUtils.
     */
    public class GetProfileTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            int respCode = 0;
            HttpClient client = new HttpClient();
            try {
                PostMethod method = new PostMethod(Utility.getProfile());
                // Two multipart text fields: "mobile_no" from setMobileNo and "imei" from
                // setDeviceId, each sent as "" if never stored.
                Part[] part1 = new Part[2];
                part1[0] = new StringPart("mobile_no", pref.getMobileNo());
                part1[1] = new StringPart("imei", pref.getDeviceId());


                System.out.println("pref.getMobileNo() :" + pref.getMobileNo());
                // Printing an array gives its type and identity hash, not the part values.
                System.out.println("parts :" + part1.toString());
                Log.i("Parts", part1.toString());
                method.setRequestEntity(new MultipartRequestEntity(part1, method.getParams()));
                method.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                try {
                    // An IOException here is swallowed, leaving respCode 0. The body read below
                    // then decides whether the task returns text or null.
                    respCode = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response----------- : " + respCode);
                respRegData = method.getResponseBodyAsString();
                System.out.println("response data after otp " + method.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String resp) {
            super.onPostExecute(resp);
            progressDialog.dismiss();
            Log.e("Response", "" + resp);
            try {
                // A null or malformed body throws here, and the catch shows the request-failed
                // toast.
                JSONObject jsonObject = new JSONObject(resp);
                String status = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("message");
                String statususer = jsonObject.optString("user_data");


                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                System.out.println("statususer : " + statususer);

                // Only "5" stays on this screen and fills it. "1" goes to Register, "0" and "4" go
                // to Login, "3" to Block and "2" to VerifyOtp, each finishing Profile. Any other
                // value, including a missing status read as "", does nothing.
                switch (status) {

                    case "1":
                        Intent intent = new Intent(getApplicationContext(), Register.class);
                        startActivity(intent);
                        finish();
                        break;

                    case "5":

                        prodata(resp);
                        break;
                    case "0":
                        Intent in = new Intent(getApplicationContext(), Login.class);
                        startActivity(in);
                        finish();
                        break;
                    case "4":
                        Intent i = new Intent(getApplicationContext(), Login.class);
                        startActivity(i);
                        finish();

                        break;
                    case "3":
                        Intent in4 = new Intent(getApplicationContext(), Block.class);
                        startActivity(in4);
                        finish();
                        break;
                    case "2":
                        Intent i2 = new Intent(getApplicationContext(), VerifyOtp.class);
                        startActivity(i2);

                        finish();
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Utility.globalToast(getApplicationContext(), Utility.REQUEST_FAILED);
            }

        }
    }
    /**
     * Tells the server to end the session for the stored mobile number, then acts on the returned
     * status.
     */
    public class GetLogoutTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            int respCode = 0;
            HttpClient client = new HttpClient();
            try {
                PostMethod method = new PostMethod(Utility.apiLogout());
                Part[] part1 = new Part[1];
                // Only the mobile number is sent; unlike the profile request, no device id part is
                // included.
                part1[0] = new StringPart("mobile_no", pref.getMobileNo());


                System.out.println("pref.getMobileNo() :" + pref.getMobileNo());
                System.out.println("parts :" + part1.toString());
                Log.i("Parts", part1.toString());
                method.setRequestEntity(new MultipartRequestEntity(part1, method.getParams()));
                method.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                try {
                    respCode = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response----------- : " + respCode);
                respRegData = method.getResponseBodyAsString();
                System.out.println("response data after otp " + method.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String resp) {
            super.onPostExecute(resp);
            progressDialog.dismiss();
            Log.e("Response", "" + resp);
            try {
                JSONObject jsonObject = new JSONObject(resp);
                String status = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("message");
                String statususer = jsonObject.optString("user_data");


                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                System.out.println("statususer : " + statususer);

                // "4" is the logout success path. The remaining codes reuse the same redirects as
                // the profile load, except that "5" is not handled here.
                switch (status) {

                    case "1":
                        Intent intent = new Intent(getApplicationContext(), Register.class);
                        startActivity(intent);
                        finish();
                        break;
                    // The server's message is shown first. The preferences are then wiped before
                    // Login starts, so Login and anything after it read only empty values.
                    case "4":
                        Toast.makeText(getApplicationContext(),statusMsg,Toast.LENGTH_SHORT).show();

                        pref.remove_data();
                        Intent i = new Intent(Profile.this, Login.class);
                        // CLEAR_TASK with NEW_TASK discards every activity in the current task,
                        // including this one and any Dashboard below it, so Back cannot return to
                        // signed-in screens.
                        startActivity(i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK));


                        break;
                    case "3":
                        Intent in4 = new Intent(getApplicationContext(), Block.class);
                        startActivity(in4);
                        finish();
                        break;
                    case "0":
                        Intent in = new Intent(getApplicationContext(), Login.class);
                        startActivity(in);
                        finish();
                        break;
                    case "2":
                        Intent i2 = new Intent(getApplicationContext(), VerifyOtp.class);
                        startActivity(i2);

                        finish();
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * super finishes Profile, then Dashboard is opened as a new screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), Dashboard.class));
    }
}
