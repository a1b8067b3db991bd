/*
 * Shows the privacy policy screen by fetching a JSON document from the server and rendering its
 * HTML title and content. onCreate shows a progress dialog and starts GetAboutTask only when a
 * connection is available. The task posts in the background, then parses "status" on the UI
 * thread. Status "1" hands the body to abtdata to fill the text views, and status "0" reveals a
 * fallback layout. Leaving with Back always opens Login.
 */
package com.lanrania.smartrankers.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrania.smartrankers.R;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.json.JSONObject;

public class Privacy extends BaseActivity {
    TextView txt_about, txt_a;
    ProgressDialog progressDialog;
    /**
     * Raw response body, written by the task's background thread and returned from it to
     * onPostExecute.
     */
    String respRegData;
    PreferenceUtils pref;
    LinearLayout linear_id_topics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        pref = new PreferenceUtils(getApplicationContext());
        // Only a placeholder: it is replaced below by a dialog tied to this activity when online,
        // and is never shown when offline.
        progressDialog = new ProgressDialog(getApplicationContext());

        linear_id_topics = findViewById(R.id.linear_id_topics);
        txt_about = findViewById(R.id.txt_about);
        txt_a = findViewById(R.id.txt_a);

        // The dialog must be showing before the task starts, because onPostExecute dismisses it
        // unconditionally.
        if (checkInternetConnection()) {
            progressDialog = Utility.createProgressDialog2(Privacy.this);
            progressDialog.show();
            new GetAboutTask().execute();
        } else {

            Utility.noInternetdialog(Privacy.this);
        }

    }
    /**
     * Re-parses the full response and reads the nested "data" object's "title" and "content" as
     * HTML. If "data" is missing or not an object, getJSONObject throws, the catch logs it, and
     * the views keep their layout text.
     */
    private void abtdata(String response)
    {
        try {
            JSONObject jsonObject = new JSONObject(response);

            String status = jsonObject.optString("status");
            String statusMsg = jsonObject.optString("message");
            String statususer = jsonObject.optString("data");

            System.out.println("status1 : " + status);
            System.out.println("statusMsg2 : " + statusMsg);
            System.out.println("statususer3 : " + statususer);

            if (jsonObject!=null&&jsonObject.length()>0)
            {
                JSONObject jObject;
                // The count is the number of top-level keys, and each pass reads the same "data"
                // object. With status, message and data present, the same two texts are set three
                // times, so the result equals one pass.
                for (int i = 0; i < jsonObject.length(); i++) {
                    jObject = jsonObject.getJSONObject("data");
                    txt_a.setText(Html.fromHtml(jObject.optString("title")));
                    txt_about.setText(Html.fromHtml(jObject.optString("content")));
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs the request off the UI thread and passes the body, or null, to onPostExecute on the UI
     * thread.
     */
    public class GetAboutTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            int respCode = 0;
            HttpClient client = new HttpClient();
            try {
                PostMethod method = new PostMethod(Utility.api_myprivacypolicy());
                method.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                try {
                    // A connection failure is caught here, so respCode stays 0 and execution still
                    // reaches the body read below. If that read throws, the outer catch returns
                    // null.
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
                // A null or non-JSON body makes this constructor throw, landing in the catch that
                // shows the request-failed toast.
                JSONObject jsonObject = new JSONObject(resp);
                String status = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("message");
                String statususer = jsonObject.optString("data");


                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                System.out.println("statususer : " + statususer);

                // optString returns "" for a missing status, which falls to default and leaves the
                // screen showing the dismissed dialog's empty layout.
                switch (status) {



                    case "1":

                        abtdata(resp);

                        break;
                    case "0":
                        // Status "0" reveals the fallback layout instead of filling the policy
                        // text.
                        linear_id_topics.setVisibility(View.VISIBLE);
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
     * super finishes this activity first, then Login is started as the next screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), Login.class));
    }


}
