/*
 * Runs as a started service on a Timer: after 5 seconds, and then every 15 seconds, it does two
 * things. It opens the system battery-optimisation prompt if the app is not exempt. It also posts
 * the stored mobile number and device id to the basic API endpoint. onStartCommand restarts the
 * timer and onDestroy cancels it. Each tick calls statusCheck on the timer thread, which launches
 * GetBasicAPI. When the reply has status "4", GetBasicAPI clears stored data and opens Login as
 * the only activity; every other reply is ignored.
 */
package com.lanrania.smartrankers.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import com.lanrania.smartrankers.ui.Login;
import com.lanrania.smartrankers.ui.PreferenceUtils;
import com.lanrania.smartrankers.ui.Utility;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class ServiceNoDelay extends Service {
    private Timer timer;
    private TimerTask timerTask;

    PreferenceUtils pref;
    String respRegData;
    Context context;
    /**
     * Incremented on every tick and used only in the log line.
     */
    public int counter=0;

    /**
     * The system creates services through the no-argument constructor, so this field stays null on
     * that path.
     */
    public ServiceNoDelay(Context applicationContext) {
        super();
        context = applicationContext;
        Log.i("HERE", "here service created!");
    }

    public ServiceNoDelay() {
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        startTimer();
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand and restarts the timer.
        return START_STICKY;
    }
    @Override
    public void onDestroy() {
        Log.i("EXIT", "ondestroy!");
        super.onDestroy();
        stoptimertask();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.i("EXIT", "onTaskRemoved!");
        super.onTaskRemoved(rootIntent);
    }

    public void startTimer() {
        // A repeated start replaces the running timer rather than adding a second one.
        stoptimertask();
        timer = new Timer();
        initializeTimerTask();
        // Timer.schedule uses a fixed delay, so each run begins 15000 ms after the previous run
        // started, not on a fixed clock.
        timer.schedule(timerTask, 5000, 15000);
    }
    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                Log.i("in timer", "in timer ++++  "+ (counter++));
                // Runs on the Timer's own thread, so statusCheck and the request it starts never
                // run on the main thread directly.
                statusCheck();
            }
        };
    }
    public void stoptimertask() {
        // The null check lets this run before any timer exists or a second time without error.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * The battery check repeats on every tick, so the settings screen reopens every 15 seconds
     * until the exemption is granted. Any failure to start that screen is dropped silently.
     */
    public void statusCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + packageName));
                    // A service has no task of its own to start the settings screen in.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        }


        // Assigned before the task starts because doInBackground reads pref for the mobile number
        // and device id.
        pref=new PreferenceUtils(getApplicationContext());
        new GetBasicAPI().execute();
    }


    public class GetBasicAPI extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {

            HttpClient httpClient = new HttpClient();
            try {
                System.out.println("URLBASICAPI========== :" + Utility.api_basic());
                PostMethod mp = new PostMethod(Utility.api_basic());

                Part[] parts = {new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("imei", pref.getDeviceId())};

                mp.setRequestEntity(new MultipartRequestEntity(parts, mp.getParams()));
                mp.setRequestHeader("X-Requested-With", "XMLHttpRequest");

                // An IOException here is only logged, so the body is still read afterwards and may
                // be null.
                try {
                    httpClient.executeMethod(mp);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                respRegData = mp.getResponseBodyAsString();
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached only when reading the body throws; onPostExecute then gets null.
            return null;
        }

        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            Log.e("Response",""+result);

            try {
                int checkstatus = -1;
                // A null or non-JSON result throws here and is caught below, so the tick ends with
                // no action.
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                jsonObject.optString("message");
                // Maps the status text to an action code. Any status other than "1" or "4" leaves
                // the code at -1 and matches no case.
                switch (status) {
                    case "1":
                        checkstatus = 0;
                        break;

                    case "4":
                        checkstatus = 1;
                        break;

                }
                switch (checkstatus) {
                    case 0:
                        break;

                    case 1:
                        pref.remove_data();
                        // NEW_TASK together with CLEAR_TASK removes the app's existing activities,
                        // so Login becomes the only screen.
                        startActivity(new Intent(getApplicationContext(), Login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        break;

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
