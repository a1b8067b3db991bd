/*
 * Shows a feedback form, pre-fills the sender's name, mobile and email from the server, and posts
 * the filled form back. onCreate checks connectivity and starts GetProfileTask, which sends the
 * stored mobile number and device id; on status "5" its reply goes to prodata, which copies
 * user_data into the three fields. The submit button validates all five fields, checks the network
 * again, copies the texts into the String fields and starts RegistrationTask, which reads those
 * fields on its background thread. Both tasks share progressDialog and respRegData, and their
 * status codes send the user to the register, OTP, block, login or dashboard screens.
 */
package com.lanrania.smartrankers.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrania.smartrankers.R;
import com.bumptech.glide.Glide;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class Feedback extends BaseActivity {
    /**
     * Identity inputs, read on each submit; prodata overwrites them when the profile reply arrives
     * with status "5".
     */
    EditText e_mobile_r,e_email_r,e_name_r;
    /**
     * Subject and feedback body, which only the user fills in; they are never pre-filled.
     */
    EditText sub_message,noti_message;
    /**
     * Snapshot of the form taken in the submit handler; RegistrationTask reads these on its worker
     * thread, so they must be set before execute() is called.
     */
    String mob,email,name,subj,feed;
    /**
     * Supplies the device id sent with both requests and the mobile number used to look up the
     * profile.
     */
    PreferenceUtils pref;
    Button register;
    AlertDialog alertDialog;
    ImageView back;
    /**
     * Raw reply body, written by whichever task most recently finished its request.
     */
    String respRegData;
    /**
     * Replaced by a fresh dialog from Utility before each request; the tasks dismiss whatever
     * instance this field holds when they finish.
     */
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);


        pref = new PreferenceUtils(getApplicationContext());

        //progress dialog
        progressDialog = new ProgressDialog(getApplicationContext());


        // The back arrow opens the dashboard without finishing this activity.
        back=findViewById(R.id.back);
        //onclick of back
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),Dashboard.class);
                startActivity(intent);
            }
        });

        e_name_r=findViewById(R.id.e_name_r);
        e_mobile_r=findViewById(R.id.e_mobile_r);
        e_email_r=findViewById(R.id.e_email_r);
        sub_message=findViewById(R.id.sub_message);
        noti_message=findViewById(R.id.noti_message);

        // The profile is fetched only with a connection; otherwise Utility's no-internet dialog is
        // shown and the fields stay empty for manual entry.
        if(checkInternetConnection()) {

            // The progress dialog is shown before the task starts so that
            // GetProfileTask.onPostExecute has one to dismiss.
            progressDialog = Utility.createProgressDialog2(Feedback.this);
            progressDialog.show();
            new GetProfileTask().execute();

        } else {
            Utility.noInternetdialog(Feedback.this);

        }

        //onclick of register
        register = findViewById(R.id.register);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are copied before validation, so the fields hold this tap's text whenever
                // RegistrationTask runs.
                name = e_name_r.getText().toString();
                mob = e_mobile_r.getText().toString();
                email = e_email_r.getText().toString();
                subj = sub_message.getText().toString();
                feed = noti_message.getText().toString();

                // Checks run in form order and stop at the first empty field, so one error shows
                // per tap; for example, with the name filled and the mobile empty, only the mobile
                // field is marked. Only emptiness is tested, without trimming, so a single space
                // passes.
                if (e_name_r.getText().toString().isEmpty()) {
                    e_name_r.setError("Please Enter Full Name");
                } else if (e_mobile_r.getText().toString().isEmpty()) {
                    e_mobile_r.setError("Please Enter Mobile number");
                }
                else if(e_email_r.getText().toString().isEmpty()){
                    e_email_r.setError("Please Enter Email ID");
                }
                else if(sub_message.getText().toString().isEmpty()){
                    sub_message.setError("Please Enter Subject");
                }
                else if(noti_message.getText().toString().isEmpty()){
                    noti_message.setError("Please Enter Feedback");
                }
                else {


                    //check internet
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    // getActiveNetworkInfo() returns null when no network is active; only that
                    // case counts as offline, and any active network goes on to the request.
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();

                    //check network connection
                    if (networkInfo == null) {
                        //no internet connection message or dialog display
                        noInternetdialog();
                    } else {
                        progressDialog = Utility.createProgressDialog2(Feedback.this);
                        progressDialog.show();
                        //internet present process here
                        new Feedback.RegistrationTask().execute();
                    }
                }
            }




        });
    }

    //parsing data
    private void prodata(String response)
    {
        // Fills the name, mobile and email fields from the user_data object of a profile reply.
        // Any JSON error, such as user_data missing or not being an object, is caught and printed,
        // and the fields keep their previous text.
        try {
            JSONObject jsonObject = new JSONObject(response);
            // These reads only feed the log lines; optString gives "" for a missing key.
            String status = jsonObject.optString("status");
            String statusMsg = jsonObject.optString("message");
            String statususer = jsonObject.optString("user_data");
            System.out.println("status1 : " + status);
            System.out.println("statusMsg2 : " + statusMsg);
            System.out.println("statususer3 : " + statususer);


            if (jsonObject.length() > 0) {


                // Every pass reads the same user_data object, so the outcome is the same as a
                // single pass: the fields end with its f_name, phone and email. optString returns
                // "" for a missing key, so an absent phone clears the mobile field.
                for (int i = 0; i < jsonObject.length(); i++) {
                    JSONObject userData = jsonObject.getJSONObject("user_data");
                    e_name_r.setText(userData.optString("f_name"));
                    e_mobile_r.setText(userData.optString("phone"));
                    e_email_r.setText(userData.optString("email"));


                }
            }

        }

        catch (Exception e){
            e.printStackTrace();
        }
    }

    // no internet dialog
    private void noInternetdialog() {
        // Builds an untitled dialog with a transparent window background and an animated GIF from
        // Glide.
        final Dialog nointernetdialog = new Dialog(this);
        nointernetdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nointernetdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Because it is not cancelable, back and outside taps cannot close it; Try again is the
        // only way out.
        nointernetdialog.setCancelable(false);
        nointernetdialog.setContentView(R.layout.nointernet_dialog);
        TextView tryagain = nointernetdialog.findViewById(R.id.tryagain);
        ImageView nointernetimage = nointernetdialog.findViewById(R.id.nointernet_image);
        Glide.with(this)
                .asGif()
                .load(R.drawable.no_internet)
                .into(nointernetimage);

        // Each tap re-checks the network. If still offline, a new dialog opens before this one is
        // dismissed, so one stays on screen. If online, the feedback form is resent with the
        // values captured at the last submit.
        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //check internet
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();

                //check network connection
                if (networkInfo == null) {
                    //no internet connection message or dialog display
                    noInternetdialog();
                } else {
                    progressDialog = Utility.createProgressDialog2(Feedback.this);
                    progressDialog.show();

                    //internet present process here
                    new Feedback.RegistrationTask().execute();
                }
                nointernetdialog.dismiss();

            }
        });

        nointernetdialog.show();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the dashboard is started explicitly so back leads
        // there.
        super.onBackPressed();

        startActivity(new Intent(getApplicationContext(),Dashboard.class));
    }

    /**
     * Posts the five form values plus the device id as multipart text parts to the feedback
     * endpoint, and routes the user by the status code in the reply.
     */
    public class RegistrationTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            HttpClient httpClient = new HttpClient();
            try {
                PostMethod postMethod = new PostMethod(Utility.apiFeedback());
                Part[] parts = {
                        new StringPart("mobile_no", mob),
                        new StringPart("name", name),
                        new StringPart("email", email),
                        new StringPart("subject", subj),
                        new StringPart("message", feed),
                        new StringPart("imei", pref.getDeviceId())

                };
                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());
                postMethod.setRequestEntity(new MultipartRequestEntity(parts, postMethod.getParams()));
                postMethod.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                // An IO failure while executing is only printed, and responseCode stays 0. The
                // body is still read; if that read throws, the outer catch makes the task return
                // null.
                int responseCode = 0;
                try {
                    responseCode = httpClient.executeMethod(postMethod);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + responseCode);
                respRegData = postMethod.getResponseBodyAsString();
                System.out.println("response data after otp " + postMethod.getResponseBodyAsString());
                return respRegData;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only when building or reading the request throws an HttpException or
            // IOException; onPostExecute then receives null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            // Dismissed before parsing, so the spinner closes whatever the reply holds.
            progressDialog.dismiss();
            Log.e("Response", "" + result);

            try {

                // A reply that is not a JSON object makes this throw; the catch then shows the
                // generic request-failed toast.
                JSONObject jsonObject = new JSONObject(result);

                String status = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("message");
                String statususer = jsonObject.optString("user");

                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                System.out.println("statususer : " + statususer);


                // Status codes: "0" shows the server's message; "1" asks the user to register;
                // "2", "3" and "4" open the OTP, block and login screens and close this one; "5"
                // confirms success. Any other value, including "" for a missing status, matches no
                // case.
                switch (status) {

                    case "0":
                        Toast.makeText(Feedback.this, statusMsg, Toast.LENGTH_SHORT).show();

                        break;
                    //not registered
                    case "1":

                        // The dialog is not cancelable, so the user must press OK, which opens
                        // registration and finishes this screen.
                        alertDialog = new AlertDialog.Builder(Feedback.this)
                                .setCancelable(false)
                                .setMessage("Looks like you are not registered, Please register!")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(getApplicationContext(), Register.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .show();

                        break;
                    //not verified
                    case "2":

                        Intent intent = new Intent(getApplicationContext(), VerifyOtp.class);

                        startActivity(intent);
                        finish();

                        break;
                    case "3":

                        Intent intent1 = new Intent(getApplicationContext(), Block.class);

                        startActivity(intent1);
                        finish();

                        break;
                    case "4":

                        Intent intent3 = new Intent(getApplicationContext(), Login.class);

                        startActivity(intent3);
                        finish();

                        break;
                    case "5":

                        // OK on the success dialog opens the dashboard and finishes the form.
                        alertDialog = new AlertDialog.Builder(Feedback.this)
                                .setCancelable(false)
                                .setMessage("Feedback has been sent successfully")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        Intent intent = new Intent(getApplicationContext(), Dashboard.class);

                                        startActivity(intent);
                                        finish();

                                    }
                                })
                                .show();

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utility.globalToast(getApplicationContext(), Utility.REQUEST_FAILED);
            }
        }

        @Override
        protected void onCancelled() {
            // onPostExecute does not run after cancellation, so the dialog is dismissed here
            // instead.
            progressDialog.dismiss();
        }
    }
    //get profile data
    public class GetProfileTask extends AsyncTask<String, Void, String> {
        /**
         * Sends the stored mobile number and device id to the profile endpoint. Error handling
         * matches RegistrationTask, returning null only when the request or body read throws.
         */
        @Override
        protected String doInBackground(String... strings) {
            HttpClient httpClient = new HttpClient();
            try {
                PostMethod postMethod = new PostMethod(Utility.getProfile());
                Part[] parts = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("imei", pref.getDeviceId())

                };
                System.out.println("pref.getMobileNo() :" + pref.getMobileNo());
                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());
                postMethod.setRequestEntity(new MultipartRequestEntity(parts, postMethod.getParams()));
                postMethod.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                int responseCode = 0;
                try {
                    responseCode = httpClient.executeMethod(postMethod);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response----------- : " + responseCode);
                respRegData = postMethod.getResponseBodyAsString();
                System.out.println("response data after otp " + postMethod.getResponseBodyAsString());
                return respRegData;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            progressDialog.dismiss();
            Log.e("Response", "" + result);

            try {

                // Parse errors, including a reply that is not JSON, are only printed; no toast is
                // shown and the fields stay as they are.
                JSONObject jsonObject = new JSONObject(result);

                String status = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("message");
                String statususer = jsonObject.optString("user_data");
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                System.out.println("statususer : " + statususer);
                // Only "5" fills the form. "1", "2" and "3" open the registration, OTP and block
                // screens, while both "4" and "0" go to login; each of these finishes this screen.
                switch (status) {

                    case "5":

                        //parsing data
                        prodata(result);

                        break;
                    //unregister
                    case "1":
                        Intent intent1 = new Intent(getApplicationContext(), Register.class);
                        startActivity(intent1);
                        finish();
                        break;
                    case "2":
                        Intent intent2 = new Intent(getApplicationContext(), VerifyOtp.class);
                        startActivity(intent2);
                        finish();

                        break;

                    case "3":
                        Intent intent3 = new Intent(getApplicationContext(), Block.class);
                        startActivity(intent3);
                        finish();

                        break;

                    case "4":
                        Intent intent4 = new Intent(getApplicationContext(), Login.class);
                        startActivity(intent4);
                        finish();

                        break;

                    case "0":
                           Intent intent = new Intent(getApplicationContext(), Login.class);
                            startActivity(intent);
                            finish();

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
