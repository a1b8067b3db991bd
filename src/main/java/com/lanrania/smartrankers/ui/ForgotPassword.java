/*
 * Lets a user request their login details by entering a mobile number and email. The submit
 * handler validates the input in order, checks for an active network, stores the texts in mobNo
 * and email, and starts forgoTask, which posts them with the device id from pref to the forgot
 * endpoint. The reply's status decides the outcome: "0" to "2" show the server's message as a
 * toast, and "3" shows a confirmation dialog whose OK closes this screen. When offline, a
 * non-cancelable dialog lets the user retry the same request.
 */
package com.lanrania.smartrankers.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrania.smartrankers.R;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;

import java.io.IOException;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class ForgotPassword extends BaseActivity {

    TextInputEditText mobileNo,e_email;
    TextView btn_submit;
    /**
     * Copied from the form on each submit (together with email) and read by forgoTask on its
     * background thread.
     */
    String mobNo;
    ProgressDialog progressDialog;
    AlertDialog alertDialog;
    PreferenceUtils pref;

    /**
     * respRegData holds the raw body of the last reply.
     */
    String token, respRegData;
    String email;

    public final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
            "[a-zA-Z0-9+._%-+]{1,256}" +
                    "@" +
                    "[a-zA-Z0-9][a-zA-Z0-9-]{0,64}" +
                    "(" +
                    "\\." +
                    "[a-zA-Z0-9][a-zA-Z0-9-]{0,25}" +
                    ")+"
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);


        pref = new PreferenceUtils(getApplicationContext());

        //progress dialog
        progressDialog = new ProgressDialog(getApplicationContext());

        mobileNo=findViewById(R.id.mobileNo);
        e_email=findViewById(R.id.e_email);
        btn_submit=findViewById(R.id.btn_submit);


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Copied before validation, so forgoTask sees this tap's values.
                mobNo = mobileNo.getText().toString();
                email = e_email.getText().toString();



                // Checks stop at the first failure. The mobile number is trimmed only for the
                // empty test; the length test counts raw characters. So 12345 gets "Enter Correct
                // Mobile No.", while any ten or more characters pass, digits or not.
                if (mobileNo.getText().toString().trim().isEmpty()) {
                    mobileNo.setError("Enter Mobile No.");
                }
                else if(mobileNo.getText().toString().length()<10)
                {
                    mobileNo.setError("Enter Correct Mobile No.");
                }
                else if(e_email.getText().toString().isEmpty())
                {

                    e_email.setError("Please Enter Email ID");
                }
                else if(!checkEmail(e_email.getText().toString()))
                {
                    e_email.setError("Invalid Email");
                }
                else {

                    //check internet
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    // A null active network counts as offline and opens the retry dialog instead
                    // of sending.
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();

                    //check network connection
                    if (networkInfo == null) {
                        //no internet connection message or dialog display
                        noInternetdialog();
                    } else {
                        progressDialog = Utility.createProgressDialog2(ForgotPassword.this);
                        progressDialog.show();
                        //internet present process here
                        new forgoTask().execute();

                    }
                }

            }
        });

    }

    /**
     * matches() requires the entire string to fit EMAIL_ADDRESS_PATTERN, not just a substring.
     */
    private boolean checkEmail(String email) {
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    private void noInternetdialog() {
        // The dialog is not cancelable and shows an animated no-internet image; Try again is its
        // only way out.
        final Dialog nointernetdialog = new Dialog(this);
        nointernetdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nointernetdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        nointernetdialog.setCancelable(false);
        nointernetdialog.setContentView(R.layout.nointernet_dialog);
        TextView tryagain = nointernetdialog.findViewById(R.id.tryagain);
        ImageView nointernetimage = nointernetdialog.findViewById(R.id.nointernet_image);
        Glide.with(this)
                .asGif()
                .load(R.drawable.no_internet)
                .into(nointernetimage);

        // Each tap re-checks the network. If still offline, a new dialog opens before this one is
        // dismissed. If online, a progress dialog is shown and the request is resent with the
        // values from the last submit.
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
                    progressDialog = Utility.createProgressDialog2(ForgotPassword.this);
                    progressDialog.show();

                    //internet present process here
                    new forgoTask().execute();

                }
                nointernetdialog.dismiss();

            }
        });

        nointernetdialog.show();
    }

    /**
     * Posts the mobile number, device id and email as multipart text parts to the forgot endpoint,
     * and reacts to the status in the JSON reply.
     */
    public class forgoTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            HttpClient httpClient = new HttpClient();
            try {
                PostMethod postMethod = new PostMethod(Utility.apiforgo());
                Part[] parts = {
                        new StringPart("mobile_no", mobNo),
                        new StringPart("imei", pref.getDeviceId()),
                        new StringPart("email", email)

                };
                System.out.println("pref.getDeviceId()123456 :" + pref.getDeviceId());
                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());
                postMethod.setRequestEntity(new MultipartRequestEntity(parts, postMethod.getParams()));
                postMethod.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                // A failed execute is only printed and leaves responseCode at 0; if the body read
                // that follows throws, the task returns null.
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

            Log.e("Response", "" + result);

            try {
                JSONObject jsonObject = new JSONObject(result);

                String status = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("message");

                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);


                // Each handled branch dismisses the progress dialog itself before showing its
                // message. "0", "1" and "2" all show the server's message as a toast and keep the
                // form open for correction.
                switch (status) {

                    case "0":

                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),statusMsg, Toast.LENGTH_SHORT).show();

                        break;
                    case "1":

                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),statusMsg, Toast.LENGTH_SHORT).show();

                        break;
                    case "2":

                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),statusMsg, Toast.LENGTH_SHORT).show();
                        break;

                    case "3":

                        progressDialog.dismiss();

                        // The dialog is not cancelable; OK dismisses it and finishes this
                        // activity.
                        alertDialog = new AlertDialog.Builder(ForgotPassword.this)
                                .setCancelable(false)
                                .setMessage("Login Details has been sent in mail")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        alertDialog.dismiss();
                                        finish();

                                    }
                                })

                                .show();

                        break;

                }
            } catch (Exception e) {
                // No reply, or not JSON: the form stays open for another try.
                e.printStackTrace();
                progressDialog.dismiss();
                Utility.globalToast(getApplicationContext(), Utility.REQUEST_FAILED);
            }
        }

    }
}
