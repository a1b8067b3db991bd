/*
 * Shows a full-screen splash, records the device's Android ID as the device id in preferences, and
 * after a short pause checks connectivity. When online, StatusTask posts the saved mobile number,
 * device id and password to the splash endpoint, and the reply's status picks the next screen.
 * When offline, or when the reply is missing or not JSON, NoInternetConnectNew opens. The device
 * id stored here is what later requests send as the imei field.
 */
package com.lanrania.smartrankers.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.lanrania.smartrankers.R;

import java.io.IOException;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class Splash extends BaseActivity {

    Thread splashTread;
    String respRegData;
    PreferenceUtils pref;
    String androidId ="";
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        pref = new PreferenceUtils(getApplicationContext());
        // Saved before the status request, which reads it back through pref.getDeviceId().
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        pref.setDeviceId(androidId);
        progressBar =findViewById(R.id.progressbar);
        splashTread = new Thread() {

            @Override
            public void run() {
                try {
                    int waited = 0;
                    // Splash screen pause time
                    while (waited < 400) {
                        // Each pass sleeps 200 ms but adds only 50 to waited, so the loop runs 8
                        // times, about 1.6 s in total.
                        sleep(200);
                        waited += 50;
                    }


                } catch (InterruptedException e) {

                } finally {
                    // Placed in finally so the next step runs even if the sleep is interrupted.
                    if(checkInternetConnection()==true){
                        new StatusTask().execute();
                    }else{
                        Intent intent = new Intent(getApplicationContext(), NoInternetConnectNew.class);
                        startActivity(intent);
                    }
                }
            }



        };
        splashTread.start();
    }

    public class StatusTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            org.apache.commons.httpclient.HttpClient httpclient = new org.apache.commons.httpclient.HttpClient();
            try {
                // Credentials sent are those saved in preferences, as three multipart string
                // fields.
                PostMethod httppost = new PostMethod(Utility.apiSplash());

                Part[] editProfile = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("imei", pref.getDeviceId()),
                        new StringPart("password", pref.getPassword()),

                };

                System.out.println("parts :" + editProfile.toString());
                Log.i("Parts",editProfile.toString());
                httppost.setRequestEntity(new org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity(editProfile, httppost.getParams()));

                // Set RequestHeader
                httppost.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                int responsecode = 0;
                try {
                    // A failed send is only logged and leaves responsecode at 0. The code is
                    // printed but never checked, and the body is read whatever the code is.
                    responsecode = httpclient.executeMethod(httppost);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response-----------" + " : " + responsecode);


                respRegData = httppost.getResponseBodyAsString();

                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after an HttpException or IOException. It gives onPostExecute null,
            // which the catch below turns into the offline screen.
            return null;
        }


        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                JSONObject object = new JSONObject(result);
                String status = object.optString("status");
                String statusMsg = object.optString("message");
                String user = object.optString("user");
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                // Status 4 goes to Dashboard, 3 to Block, 6 to VerifyOtp, and 0, 1, 2 and 5 to
                // Login. Any other value starts nothing and leaves the splash showing.
                switch (status){
                    case "0":
                        Intent intent2 = new Intent(getApplicationContext(), Login.class);
                        startActivity(intent2);
                        finish();
                        break;
                    case "1":
                        Intent intent = new Intent(getApplicationContext(),Login.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "2":
                        Intent intent1 = new Intent(getApplicationContext(), Login.class);
                        startActivity(intent1);
                        finish();
                        break;
                    case "3":
                        Intent intent3 = new Intent(getApplicationContext(),Block.class);
                        startActivity(intent3);
                        finish();
                        break;
                    case "4":
                        Intent intent33 = new Intent(getApplicationContext(),Dashboard.class);
                        startActivity(intent33);
                        finish();
                        break;
                    case "5":
                        Intent intent4 = new Intent(getApplicationContext(),Login.class);
                        startActivity(intent4);
                        finish();
                        break;
                    case "6":
                        Intent intent5 = new Intent(getApplicationContext(),VerifyOtp.class);
                        startActivity(intent5);
                        finish();
                        break;
                }
            } catch (Exception je) {
                je.printStackTrace();
                // No reply, or not JSON: the offline screen's Try again starts over from here.
                startActivity(new Intent(getApplicationContext(), NoInternetConnectNew.class));
                finish();
            }
        }
    }
}
