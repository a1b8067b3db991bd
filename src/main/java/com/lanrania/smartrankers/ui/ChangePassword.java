/*
 * Screen where the user changes their password. The submit handler copies the three fields into
 * activity fields and checks them. If they pass, it shows a progress dialog and starts
 * ChangePasswordTask. The task posts a multipart form to the change-password endpoint and returns
 * the response body. onPostExecute then reads the JSON "status" and picks a toast, a move to
 * another screen, or a success dialog. The task reads curr_password, neww_password and
 * con_neww_password from the activity, so those fields must be set before execute() runs.
 */
package com.lanrania.smartrankers.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrania.smartrankers.R;
import com.google.android.material.textfield.TextInputEditText;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class ChangePassword extends BaseActivity {

    ImageView back;
    TextView register,btn_submit;
    ProgressDialog progressDialog ;
    TextView forgotPassword;
    PreferenceUtils pref;

    String respRegData,token;
    String curr_password,neww_password,con_neww_password;

    TextInputEditText  e_old_password,e_password, e_c_password;

    AlertDialog alertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        pref = new PreferenceUtils(getApplicationContext());

        // The submit handler replaces this instance with one from Utility.createProgressDialog2
        // before each request, so that later dialog is the one onPostExecute dismisses.
        progressDialog = new ProgressDialog(getApplicationContext());


        //back button click listener
        back = findViewById(R.id.back);
        // Opens Dashboard as a new activity and does not finish this one, so this screen stays on
        // the back stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(i);
            }
        });

        e_old_password = findViewById(R.id.e_old_password);
        e_password = findViewById(R.id.e_password);
        e_c_password = findViewById(R.id.e_c_password);


        //submit button click listener
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These copies exist so the background task can read the values, while the checks
                // below read the views again.
                curr_password  = e_old_password.getText().toString();
                neww_password = e_password.getText().toString();
                con_neww_password = e_c_password.getText().toString();

                // The checks run in order and return at the first failure, so only one field shows
                // an error per tap. The blank check trims but the length check does not: seven
                // spaces followed by "a" is not blank and has length 8, so it passes both.
                if (e_old_password.getText().toString().trim().isEmpty()) {

                    e_old_password.setError("Enter Current Password");
                    return;
                }
                if (e_old_password.getText().toString().length() < 8) {

                    e_old_password.setError("Password should be atleast 8 characters");
                    return;
                }
                        if (e_password.getText().toString().trim().isEmpty()) {

                            e_password.setError("Enter New Password");
                            return;
                        }
                        if (e_password.getText().toString().length() < 8) {

                            e_password.setError("Password should be atleast 8 characters");
                            return;
                        }
                        if (e_c_password.getText().toString().trim().isEmpty()) {

                            e_c_password.setError("Enter New Confirm Password");
                            return;
                        }
                        if (e_c_password.getText().toString().length() < 8) {

                            e_c_password.setError("Password should be atleast 8 characters");
                            return;
                        }
                        // The comparison is exact and case-sensitive. For example, "Secret123"
                        // against "secret123" only shows the toast, and no request is sent.
                        if(e_password.getText().toString().equals(e_c_password.getText().toString())) {
                            progressDialog = Utility.createProgressDialog2(ChangePassword.this);
                            progressDialog.show();
                            new ChangePasswordTask().execute();
                        }else{
                            Toast.makeText(ChangePassword.this, "Password didn't match!", Toast.LENGTH_SHORT).show();
                        }
                    }


        });

    }

    /**
     * The String params of execute() are ignored; every input comes from the outer activity's
     * fields and pref.
     */
    public class ChangePasswordTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new HttpClient();
            try {
                PostMethod post = new PostMethod(Utility.apiChangePassword());
                // The account is identified by the mobile number and device id stored in
                // preferences, sent alongside the three typed passwords under the form names the
                // endpoint reads.
                Part[] parts = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("imei", pref.getDeviceId()),
                        new StringPart("current_password",curr_password),
                        new StringPart("new_password",neww_password),
                        new StringPart("password_confirmation",con_neww_password),
                };

                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());

                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));

                post.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                // If executeMethod throws IOException, it is caught here and response stays 0.
                // Execution then still reads the body. The status code is only printed and never
                // used to decide anything.
                int response = 0;
                try {
                    response = httpclient.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response----------- : " + response);
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp " + post.getResponseBodyAsString());

                // A null return (from the outer catch) or a body that is not JSON makes new
                // JSONObject throw in onPostExecute. That lands in its catch, which shows the
                // REQUEST_FAILED toast and dismisses the dialog.
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e("Response", "" + response);

            try {
                JSONObject jsonObject = new JSONObject(response);

                // optString gives "" for a missing key, which matches no case and reaches default,
                // where the dialog is only dismissed.
                String status = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("message");

                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);

                // Every branch dismisses the progress dialog. "0", "5" and "6" show the server
                // message. "1", "3" and "4" open Register, Block or Login and finish this screen.
                // "2" does nothing more. "7" is the only branch that saves the password and shows
                // the confirmation dialog.
                switch (status) {
                    case "0":
                        progressDialog.dismiss();
                        // This uses the application context for the toast, while cases "5" and "6"
                        // use the activity; both show the same server message.
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        progressDialog.dismiss();
                        //start an activity
                        Intent k = new Intent(getApplicationContext(), Register.class);
                        startActivity(k);
                        finish();
                        break;
                    case "2":
                        progressDialog.dismiss();

                        break;
                    case "3":
                        progressDialog.dismiss();
                        //start an activity
                        Intent a = new Intent(getApplicationContext(), Block.class);
                        startActivity(a);
                        finish();
                        break;
                    case "4":
                        progressDialog.dismiss();
                        //start an activity
                        Intent b = new Intent(getApplicationContext(), Login.class);
                        startActivity(b);
                        finish();
                        break;
                    case "5":
                        progressDialog.dismiss();
                        Toast.makeText(ChangePassword.this, statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "6":
                        progressDialog.dismiss();
                        Toast.makeText(ChangePassword.this, statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "7":
                        progressDialog.dismiss();
                        // The new password is written to preferences only in this branch, after
                        // the server has answered with "7".
                        pref.setPassword(neww_password);
                        // setCancelable(false) means the dialog can only be closed through OK. OK
                        // clears all three fields and finishes the screen.
                        alertDialog = new AlertDialog.Builder(ChangePassword.this)
                                .setCancelable(false)
                                .setMessage(statusMsg)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        e_c_password.setText("");
                                        e_password.setText("");
                                        e_old_password.setText("");
                                        alertDialog.dismiss();
                                        finish();
                                    }
                                })
                                .show();
                        break;
                    default:
                        progressDialog.dismiss();
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Utility.globalToast(getApplicationContext(), Utility.REQUEST_FAILED);
                progressDialog.dismiss();
            }
        }
    }
}
