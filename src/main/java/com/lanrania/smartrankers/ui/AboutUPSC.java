/*
 * Shows the "about" page fetched from the server. onCreate wires the back button and, if a
 * connection exists, shows a progress dialog and runs GetAboutTask. That task posts the stored
 * mobile number and device id to the about endpoint. onPostExecute dismisses the dialog and
 * branches on "status". Status 0 toasts the message. Statuses 1–4 open Register, VerifyOtp, Block
 * or Login and finish this screen. Status 5 renders the HTML content through abtdata, and status 6
 * reveals the topics layout. Both the back button and the system back key lead to Dashboard.
 */
package com.lanrania.smartrankers.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrania.smartrankers.R;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class AboutUPSC extends BaseActivity {
    PreferenceUtils pref;
    ProgressDialog progressDialog;
    String respRegData;
    TextView txt_about;
    LinearLayout linear_id_topics;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_u_p_s_c);

        pref = new PreferenceUtils(getApplicationContext());
        // Replaced by the dialog from Utility.createProgressDialog2 before any request starts, so
        // onPostExecute always dismisses the replacement.
        progressDialog = new ProgressDialog(getApplicationContext());

        linear_id_topics=findViewById(R.id.linear_id_topics);

        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts Dashboard without finishing this activity, so this screen stays in the
                // back stack under it.
                Intent abintent=new Intent(getApplicationContext(), Dashboard.class);
                startActivity(abintent);
            }
        });

        txt_about=findViewById(R.id.txt_about);

        // With no connection, only the no-internet dialog appears and the text keeps whatever the
        // layout sets.
        if (checkInternetConnection()) {
            progressDialog = Utility.createProgressDialog2(this);
            progressDialog.show();
            new GetAboutTask().execute();
        } else
            Utility.noInternetdialog(this);
    }
    public class GetAboutTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {

            HttpClient httpClient = new HttpClient();
            try {
                PostMethod mp = new PostMethod(Utility.apiAboutus());
                Part[] parts = {new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("imei", pref.getDeviceId())};

                System.out.println("pref.getMobileNo() :" + pref.getMobileNo());
                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());

                mp.setRequestEntity(new MultipartRequestEntity(parts, mp.getParams()));
                mp.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                // Stays 0 when executeMethod throws, so the printed code 0 means no HTTP status
                // was received.
                int getstatuscode = 0;
                try {
                    getstatuscode = httpClient.executeMethod(mp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response----------- : " + getstatuscode);
                // Read even after a failed execute; the body may then be null, which is what
                // onPostExecute receives.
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
            // Dismissed before parsing, so the spinner goes away even when the result cannot be
            // parsed.
            progressDialog.dismiss();
            Log.e("Response", "" + result);

            try {
                // A null result makes JSONObject throw, which falls to the catch and shows the
                // request-failed toast.
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("message");
                String statususer = jsonObject.optString("user_data");
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                System.out.println("statususer : " + statususer);
                // A status outside 0–6 matches no case, so the screen stays as it is with the
                // dialog already gone.
                switch (status) {
                    case "0":
                        Toast.makeText(AboutUPSC.this, statusMsg, Toast.LENGTH_SHORT).show();
                        break;

                    case "1":
                        Intent abutintent = new Intent(getApplicationContext(), Register.class);
                        startActivity(abutintent);
                        finish();
                        break;

                    case "2":

                        Intent aboutintent = new Intent(getApplicationContext(), VerifyOtp.class);
                        startActivity(aboutintent);
                        finish();
                        break;

                    case "3":
                        Intent blockintent = new Intent(getApplicationContext(), Block.class);
                        startActivity(blockintent);
                        finish();
                        break;

                    case "4":
                        Intent loginintent = new Intent(getApplicationContext(), Login.class);
                        startActivity(loginintent);
                        finish();
                        break;

                    case "5":
                        abtdata(result);
                        break;

                    case "6":
                        linear_id_topics.setVisibility(View.VISIBLE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utility.globalToast(getApplicationContext(), Utility.REQUEST_FAILED);
            }
        }
    }


    /**
     * Re-parses the whole response to reach the "data" object. The loop runs once per top-level
     * key but sets the same text each pass. For example, a reply with keys status, message and
     * data sets it three times with identical content. A missing or non-object "data" throws and
     * is only logged, leaving the text unchanged.
     */
    private void abtdata(String result) {
        try {
            JSONObject jsonObject = null;
            String status = "";
            String statusMsg = "";
            String statususer = "";
            jsonObject = new JSONObject(result);

            status = jsonObject.optString("status");
            statusMsg = jsonObject.optString("message");
            // optString returns the object's JSON text here, which is used only for the log line.
            statususer = jsonObject.optString("data");

            System.out.println("status1 : " + status);
            System.out.println("statusMsg2 : " + statusMsg);
            System.out.println("statususer3 : " + statususer);

            if (jsonObject.length() > 0) {
                for (int i = 0; i < jsonObject.length(); i++) {

                    JSONObject object = jsonObject.getJSONObject("data");

                    txt_about.setText(Html.fromHtml(object.optString("content")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity before Dashboard is started, so unlike the back button this
        // leaves nothing behind.
        super.onBackPressed();
        Intent intent=new Intent(getApplicationContext(), Dashboard.class);
        startActivity(intent);
    }
}
