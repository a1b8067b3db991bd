/*
 * Verifies the user's mobile number with a one-time code. On open it requests a code for the
 * stored number and shows a 30-second countdown, then reveals linear_otp; the confirm button
 * submits a six-digit entry. SendOtpTask and VerifyTask each post a multipart form in the
 * background and act on the JSON reply's status: "0" returns to Login, and a successful verify
 * hands the reply to prodata, which opens Register or Dashboard. The progressDialog field is
 * shared: whoever starts a task replaces it, and the task's onPostExecute dismisses whatever the
 * field then holds. The otp field must be set on the UI thread before VerifyTask starts, because
 * its background step reads it.
 */
package com.lanrania.smartrankers.ui;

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
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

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

public class VerifyOtp extends BaseActivity {

    EditText editTextOtp;
    LinearLayout linear_otp;
    TextView txt_getOtps;
    TextView buttonConfirm;
    TextView mTextview;
    TextView otptime;
    String respRegData;
    String otp;
    PreferenceUtils pref;
    ProgressDialog progressDialog;
    TextView ttext;
    public int counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifyotp);

        pref = new PreferenceUtils(getApplicationContext());
        // Gives progressDialog a value before any task runs, so dismiss in onPostExecute has a
        // target even on paths that never create a progress dialog, such as a resend after an
        // offline start. Dismissing a dialog that was never shown has no effect.
        progressDialog = new ProgressDialog(getApplicationContext());

        mTextview = findViewById(R.id.textView);

        mTextview.setText(pref.getMobileNo());

        linear_otp = findViewById(R.id.linear_otp);
        editTextOtp = findViewById(R.id.editTextOtp);

        otptime = findViewById(R.id.otptime);
        ttext = findViewById(R.id.ttext);

        // When offline at start, no code is requested and only the shared no-connection dialog
        // appears; its retry leads to Splash, not back here.
        if (checkInternetConnection()) {

            progressDialog = Utility.createProgressDialog2(this);
            progressDialog.show();
            new SendOtpTask().execute();

        } else {
           Utility.noInternetdialog(this);

        }
        // The timer starts whether or not a send was attempted. Each tick shows whole seconds by
        // integer division, so 14600 ms left displays 14. After 30 s the countdown and its label
        // are hidden and linear_otp appears.
        new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                otptime.setText("" + millisUntilFinished / 1000);
                counter++;
            }

            public void onFinish() {
                otptime.setVisibility(View.GONE);
                ttext.setVisibility(View.GONE);
                linear_otp.setVisibility(View.VISIBLE);

            }
        }.start();
        txt_getOtps = findViewById(R.id.txt_getOtps);
        txt_getOtps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend asks for confirmation, then starts SendOtpTask with no connectivity check
                // and no progress dialog. Its onPostExecute still dismisses whatever dialog the
                // field holds.
                new AlertDialog.Builder(VerifyOtp.this)
                        .setMessage("Get OTP Again!")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                new SendOtpTask().execute();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) { // Do nothing
                            }
                        }).show();

            }
        });

        buttonConfirm = findViewById(R.id.buttonConfirm);
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If checkInternetConnection fails, the tap does nothing and shows no message.
                if (checkInternetConnection()) {
                    // Stored in the field before the task starts because VerifyTask reads otp on
                    // its background thread.
                    otp = editTextOtp.getText().toString();

                    // Only the length is checked: "12345" gets the error, while any six
                    // characters, such as "123456", go on to verification.
                    if (editTextOtp.getText().toString().length() == 6) {
                        // A second check on the active network. When none exists, this screen's
                        // own dialog is used, and its retry resubmits the entered code instead of
                        // going to Splash.
                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        if (activeNetworkInfo == null) {
                            noInternetdialog();
                        } else {

                            progressDialog = Utility.createProgressDialog2(VerifyOtp.this);
                            progressDialog.show();
                            new VerifyTask().execute();
                        }

                    } else {
                        editTextOtp.setError("Enter Correct Otp");

                    }
                }
            }
        });

    }
    /**
     * Requests a fresh code for the stored mobile number. Reply status "0" sends the user to
     * Login, "1" shows the server's message, and "2" or any other value leaves the screen as it
     * is.
     */
    public class SendOtpTask extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... arg0) {
            // Do Post

            int statusCode = 0;
            HttpClient httpclient = new HttpClient();
            try {

                PostMethod post = new PostMethod(Utility.apisendOtp());
                StringPart userMobile = new StringPart("mobile_no", pref.getMobileNo());

                Part[] parts = {userMobile};
                System.out.println("parts :" + parts.toString());


                // Send any request parameters that you like to pass to a page.
                Log.i("Parts", parts.toString());
                post.setRequestEntity(new MultipartRequestEntity(parts, post
                        .getParams()));

                post.setRequestHeader("X-Requested-With", "XMLHttpRequest");

                // A failure of the request itself is only logged here, so execution still reaches
                // the body read below, with statusCode left at 0.
                try {
                    statusCode = httpclient.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response----------- : " + statusCode);
                // respRegData is written from the background thread and is shared with VerifyTask.
                // The returned value is what onPostExecute actually receives.
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp " + post.getResponseBodyAsString());
                return respRegData;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached after an IOException outside the inner try. onPostExecute then gets null,
            // and its JSON parse fails into the failure toast.
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            Log.e("Response", "" + result);
            try {
                // A null or non-JSON result throws here and is caught below. The user stays on this
                // screen and is told.
                JSONObject object = new JSONObject(result);
                // optString yields an empty string for a missing key, which matches no case below,
                // so a reply without a status only closes the progress dialog.
                String status = object.optString("status");
                String statusMsg = object.optString("message");
                String statususer = object.optString("user");
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                System.out.println("statususer : " + statususer);

                switch (status) {

                    case "0":
                        Intent intent = new Intent(getApplicationContext(), Login.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "1":
                        Toast.makeText(VerifyOtp.this, statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":

                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Utility.globalToast(getApplicationContext(), Utility.REQUEST_FAILED);
            }

        }
    }

    /**
     * Submits the stored mobile number with the entered code. Status "0" returns to Login, "1"
     * shows a fixed incorrect-code toast rather than the server message, and "2" passes the raw
     * reply to prodata, which parses it again.
     */
    public class VerifyTask extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... arg0) {
            // Do Post

            int statusCode = 0;
            HttpClient httpclient = new HttpClient();
            try {

                PostMethod post = new PostMethod(Utility.apiVerifyotp());
                StringPart userMobile = new StringPart("mobile_no", pref.getMobileNo());
                StringPart userOtp = new StringPart("otp", otp);
                System.out.println("pref.getMobileNo()123456 :" + pref.getMobileNo());

                Part[] parts = {userMobile, userOtp};
                System.out.println("parts :" + parts.toString());


                // Send any request parameters that you like to pass to a page.
                Log.i("Parts", parts.toString());
                post.setRequestEntity(new MultipartRequestEntity(parts, post
                        .getParams()));

                post.setRequestHeader("X-Requested-With", "XMLHttpRequest");

                // As in SendOtpTask, a failed request is only logged, and the body is still read.
                try {
                    statusCode = httpclient.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response----------- : " + statusCode);
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp " + post.getResponseBodyAsString());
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
                JSONObject object = new JSONObject(result);
                String status = object.optString("status");
                String statusMsg = object.optString("message");
                String statususer = object.optString("user");
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                System.out.println("statususer : " + statususer);

                switch (status) {

                    case "0":
                        Intent intent = new Intent(getApplicationContext(), Login.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "1":
                        Toast.makeText(VerifyOtp.this, "Otp is incorrect", Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        prodata(result);


                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Utility.globalToast(getApplicationContext(), Utility.REQUEST_FAILED);
            }

        }
    }
    /**
     * Chooses the next screen from the reply's user object. It is called only after status "2", so
     * the object has at least one key and the length check passes. A missing or non-object user
     * throws and is only logged, leaving the user here with no message. An is_new_register of "0"
     * opens Register. Any other value, including an absent one read as "", stores the
     * first-time-dashboard flag and opens Dashboard. Both branches finish this screen.
     */
    private void prodata(String result) {
        try {
            JSONObject object = new JSONObject(result);
            String status = object.optString("status");
            String statusMsg = object.optString("message");
            String statususer = object.optString("user");
            System.out.println("status1 : " + status);
            System.out.println("statusMsg2 : " + statusMsg);
            System.out.println("statususer3 : " + statususer);
            if (object.length() > 0) {
                String new_user = object.getJSONObject("user").optString("is_new_register");
                if (new_user.equals("0")) {
                    startActivity(new Intent(getApplicationContext(), Register.class));
                    finish();
                } else {

                     pref.setFirstTimeDashboard("FirstTimeDashboard");

                    startActivity(new Intent(getApplicationContext(), Dashboard.class));
                    finish();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Screen-local variant of Utility.noInternetdialog. A retry while offline opens another copy,
     * and a retry when online resubmits the current otp with a new progress dialog. This dialog is
     * dismissed in both cases, after any replacement is shown.
     */
    private void noInternetdialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.nointernet_dialog);
        final TextView tryagain = dialog.findViewById(R.id.tryagain);
        final ImageView imageView = dialog.findViewById(R.id.nointernet_image);
        Glide.with(this).asGif().load(R.drawable.no_internet).into(imageView);

        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo == null) {
                    noInternetdialog();
                } else {
                    progressDialog = Utility.createProgressDialog2(VerifyOtp.this);
                    progressDialog.show();
                    new VerifyTask().execute();
                }
                dialog.dismiss();

            }
        });
        dialog.show();

    }
    @Override
    public void onBackPressed() {
        // After super's back handling, Login is started explicitly, so backing out of verification
        // lands on the login screen.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), Login.class);
        startActivity(intent);
    }

}
