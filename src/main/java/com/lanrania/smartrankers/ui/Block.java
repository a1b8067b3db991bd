/*
 * Screen shown for a blocked account. It shows the stored user name, offers contact by WhatsApp
 * and email, and asks the profile endpoint for the current status. onCreate fills in the name,
 * wires the two contact links, and, if a connection exists, runs GetProfileTask with the stored
 * mobile number and device id. The result's "status" is mapped to a code. Codes 0 and 4 open
 * Login, 1 opens Register and 2 opens VerifyOtp, each finishing this screen. Code 3 stays here,
 * and code 5 replaces the name from "user_data". The back key is ignored.
 */
package com.lanrania.smartrankers.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lanrania.smartrankers.R;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class Block extends BaseActivity {

    PreferenceUtils pref;
    ProgressDialog progressDialog;
    String respRegData;
    TextView t_name,t_call,t_emails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block);

        pref = new PreferenceUtils(getApplicationContext());
        // Replaced by Utility.createProgressDialog2 before the request runs, so onPostExecute
        // dismisses the replacement.
        progressDialog = new ProgressDialog(getApplicationContext());

        t_name=findViewById(R.id.t_name);
        // Shows the locally stored name at once; only a status 5 reply overwrites it with the
        // server's f_name.
        t_name.setText(pref.getUserNme());

        t_call=findViewById(R.id.t_call);

        t_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // resolveActivity returns null when the WhatsApp package cannot handle the link,
                // so the tap then does nothing.
                PackageManager packageManager = getPackageManager();
                Intent whats = new Intent(Intent.ACTION_VIEW);
                try {
                    whats.setPackage("com.whatsapp");
                    whats.setData(Uri.parse("https://wa.me/910000000000"));
                    if (whats.resolveActivity(packageManager) != null) {
                        startActivity(whats);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        t_emails=findViewById(R.id.t_emails);

        t_emails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a mailto URI with empty subject and body and lets the user pick a mail
                // app through a chooser.
                Intent mailintent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","contact@helpdesk.example", null));
                mailintent.putExtra(Intent.EXTRA_SUBJECT, "");
                mailintent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(mailintent, "Choose an Email client :"));
            }
        });

        // With no connection, only the no-internet dialog appears and the stored name stays on
        // screen.
        if (checkInternetConnection()) {
            progressDialog = Utility.createProgressDialog2(this);
            progressDialog.show();
            new GetProfileTask().execute();
        } else
            Utility.noInternetdialog(this);
    }
    public class GetProfileTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {

            HttpClient httpClient = new HttpClient();
            try {
                PostMethod mp = new PostMethod(Utility.getProfile());

                Part[] parts = {new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("imei", pref.getDeviceId())};

                System.out.println("pref.getMobileNo() :" + pref.getMobileNo());
                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());

                mp.setRequestEntity(new MultipartRequestEntity(parts, mp.getParams()));
                mp.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                int getstatuscode = 0;
                try {
                    // Stays 0 when executeMethod throws; the body is still read below and may be
                    // null.
                    getstatuscode = httpClient.executeMethod(mp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response----------- : " + getstatuscode);
                respRegData = mp.getResponseBodyAsString();
                System.out.println("response data after otp " + mp.getResponseBodyAsString());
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
            // Dismissed before parsing, so the spinner disappears even when the result is null or
            // malformed.
            progressDialog.dismiss();
            Log.e("Response", "" + result);

            try {
                // A null result throws here and ends in the request-failed toast.
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("message");
                String statususer = jsonObject.optString("user_data");
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                System.out.println("statususer : " + statususer);
                // Starts at -1 so a status outside "0"–"5" matches no case in the second switch
                // and nothing happens.
                int checkstatus = -1;

                switch (status) {
                    case "0":
                        checkstatus = 0;
                        break;

                    case "1":
                        checkstatus = 1;
                        break;

                    case "2":
                        checkstatus = 2;
                        break;

                    case "3":
                        checkstatus = 3;
                        break;

                    case "4":
                        checkstatus = 4;
                        break;

                    case "5":
                        checkstatus = 5;
                        break;
                }
                // Both 0 and 4 lead to Login. Only codes 0, 1, 2 and 4 finish this screen.
                switch (checkstatus) {
                    case 0:
                        Intent zeniosignin = new Intent(getApplicationContext(), Login.class);
                        startActivity(zeniosignin);
                        finish();
                        break;
                    case 1:
                        Intent zeniosignup = new Intent(getApplicationContext(), Register.class);
                        startActivity(zeniosignup);
                        finish();
                        break;

                    case 2:
                        Intent intent = new Intent(getApplicationContext(), VerifyOtp.class);
                        startActivity(intent);
                        finish();
                        break;


                    case 3:
                        // Status 3 keeps this screen open with nothing changed.
                        break;

                    case 4:
                        Intent loginIntent = new Intent(getApplicationContext(), Login.class);
                        startActivity(loginIntent);
                        finish();
                        break;

                    case 5:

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
     * Re-parses the reply and sets the name from "user_data". The loop repeats the same assignment
     * once per top-level key. A missing or non-object "user_data" throws and is only logged, so
     * the stored name stays.
     */
    private void prodata(String result) {
        try {
            JSONObject jsonObject = null;
            String status = "";
            String statusMsg = "";
            String statususer = "";
            jsonObject = new JSONObject(result);

            status = jsonObject.optString("status");
            statusMsg = jsonObject.optString("message");
            statususer = jsonObject.optString("user_data");

            System.out.println("status1 : " + status);
            System.out.println("statusMsg2 : " + statusMsg);
            System.out.println("statususer3 : " + statususer);

            if (jsonObject.length() > 0) {
                for (int i = 0; i < jsonObject.length(); i++) {

                    JSONObject object = jsonObject.getJSONObject("user_data");
                    t_name.setText(object.optString("f_name"));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Left empty without calling super, so the system back key does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
