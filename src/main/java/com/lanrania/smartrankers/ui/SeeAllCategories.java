/*
 * Lists the subcategories of the main category saved in preferences, in a two-column grid.
 * onCreate wires the header and the notify-me prompt. If mobile data or Wi-Fi is up, it shows a
 * progress dialog and starts GetCategoryTask; otherwise a no-internet dialog appears and nothing
 * is fetched. The task posts the saved mobile number, device id and category id. Its onPostExecute
 * reads the reply's status: codes 0 to 4 jump to another screen, while 6 hands the same reply text
 * to Category, which builds CategoryPojo items and either fills the grid or shows the empty-state
 * layout.
 */
package com.lanrania.smartrankers.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.smartrankers.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

public class SeeAllCategories extends AppCompatActivity {

    /**
     * Replaced with a fresh list by Category on each status-6 reply and handed to the adapter; its
     * size decides between grid and empty-state layout.
     */
    private ArrayList<CategoryPojo> courseList = new ArrayList<>();
    PreferenceUtils pref;
    /**
     * Written by GetCategoryTask.doInBackground. After a 200 it holds the reply body; on other
     * codes it holds a plain label such as "server error", which is not JSON, so onPostExecute's
     * parse fails and a toast is shown.
     */
    String respRegData;
    ImageView back;
    TextView textView1;
    LinearLayout linear_id_videos;
    TextView t_notify_me_videos;
    public static RecyclerView recycler_course;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_all_categories);
        pref = new PreferenceUtils(this);

        // Opens Dashboard; this activity is not finished here.
        back = findViewById(R.id.back); back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(intent);
            }
        });

        recycler_course = findViewById(R.id.recycler_course);
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recycler_course.setLayoutManager(layoutManager);
        recycler_course.setNestedScrollingEnabled(false);


        textView1 = findViewById(R.id.textView1) ;
        // The heading shows the main category name saved in preferences, the same selection whose
        // id is sent as cat_id.
        textView1.setText(pref.getMainCategoryNme());

        linear_id_videos = findViewById(R.id.linear_id_videos);
        t_notify_me_videos = findViewById(R.id.t_notify_me_videos);
        t_notify_me_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only shows a confirmation dialog and sends no request. The dialog is not
                // cancelable, so it closes only through its buttons, and OK opens Dashboard.
                new AlertDialog.Builder(SeeAllCategories.this)
                        .setCancelable(false)
                        .setMessage("Thank You!"+"\n\n"+ "We will notify you!")
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        Intent intent = new Intent(SeeAllCategories.this, Dashboard.class);
                                        startActivity(intent);
                                    }
                                })
                        .setNegativeButton("",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {

                                    }
                                }).show();
            }
        });
        // The progress dialog must exist before the task runs, because onPostExecute dismisses it.
        // In the offline branch it stays unset and no task is started.
        if(checkInternetConnection()==true){
            progressDialog = Utility.createProgressDialog2(this);
            progressDialog.show();
            new GetCategoryTask().execute();

        }else{
            Utility.noInternetdialog(this);
        }
    }

    /**
     * Runs the request off the main thread and hands its string to onPostExecute on the main
     * thread.
     */
    public class GetCategoryTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            org.apache.commons.httpclient.HttpClient httpclient = new org.apache.commons.httpclient.HttpClient();
            try {
                System.out.println("URL========== :" + Utility.apiCategoriesCourseList());
                PostMethod httppost = new PostMethod(Utility.apiCategoriesCourseList());

                // Multipart form fields read from preferences; the device id is the one Splash
                // stores from ANDROID_ID.
                Part[] editProfile = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("imei", pref.getDeviceId()),
                        new StringPart("cat_id", pref.getMainCategoryID()),

                };

                httppost.setRequestEntity(new org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity(editProfile, httppost.getParams()));

                // Set RequestHeader
                httppost.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                int responsecode = 0;
                try {
                    // A failed send is only logged here. That leaves responsecode at 0, which
                    // falls to the final else and yields "No Internet".
                    responsecode = httpclient.executeMethod(httppost);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response categorys: " + responsecode);
                // Only 200 yields the body. 400, 403, 404 and 500 give "server error", and any
                // other code, e.g. 302, gives "No Internet".
                if (responsecode == 200) {
                    respRegData = httppost.getResponseBodyAsString();

                } else if (responsecode == 400 || responsecode == 403 || responsecode == 404) {
                    respRegData = "server error";

                } else if (responsecode == 500) {
                    respRegData = "server error";
                } else {
                    respRegData = "No Internet";

                }
                return respRegData;
            } catch (ClientProtocolException e1) {
                respRegData = "server error";
                return null;
            } catch (FileNotFoundException e2) {
                respRegData = "server error";
                return null;
            } catch (UnknownHostException e3) {
                respRegData = "No Internet";
                return null;
            } catch (SocketTimeoutException e4) {
                respRegData = "time out";
                return null;
            } catch (NullPointerException e5) {
                respRegData = "server error";
                return null;
            } catch (HttpException e8) {
                e8.printStackTrace();
                respRegData = "server error";
                return null;
            } catch (IOException e9) {
                e9.printStackTrace();
                respRegData = "server error";
                return null;
            } catch (Exception e10) {
                respRegData = "server error";
                return null;
            }
        }



        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed first so the spinner closes whatever the reply holds.
            progressDialog.dismiss();

            try {
                // A null result or a non-JSON label throws here and ends in the REQUEST_FAILED
                // toast, leaving this screen as it is.
                JSONObject object = new JSONObject(result);
                String status = object.optString("status");
                String statusMsg = object.optString("message");
                String user_data = object.optString("user_data");
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);

                // Status codes 0 to 4 replace this screen with another one and finish it. 5 and
                // any unlisted value do nothing, leaving the grid without an adapter. Only 6 goes
                // on to Category.
                switch (status) {
                    case "0":
                        Intent intent2 = new Intent(getApplicationContext(), Dashboard.class);
                        startActivity(intent2);
                        finish();
                        break;
                    case "1":
                        Intent intent = new Intent(getApplicationContext(), Register.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "2":
                        Intent intent11 = new Intent(getApplicationContext(), VerifyOtp.class);
                        startActivity(intent11);
                        finish();
                        break;

                    case "3":
                        Intent intent3 = new Intent(getApplicationContext(), Block.class);
                        startActivity(intent3);
                        finish();
                        break;
                    case "4":
                        Intent intent33 = new Intent(getApplicationContext(), Login.class);
                        startActivity(intent33);
                        finish();
                        break;
                    case "5":
                        break;
                    case "6":
                        // Passes the whole reply text, which Category parses a second time.
                        Category(result);
                        break;
                }
            } catch (Exception je) {
                je.printStackTrace();
                Utility.globalToast(getApplicationContext(), Utility.REQUEST_FAILED);
            }
        }
    }

    /**
     * Builds the course list from the reply's "list" array and shows it, or shows the empty-state
     * block when nothing was read.
     */
    private void Category(String outResponse) {
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(outResponse);

            String status = jsonObject.optString("status");//Call back get status
            String statusMsg = jsonObject.optString("message");// get messages from call back
            System.out.println("status1 : " + status);
            System.out.println("statusMsg2 : " + statusMsg);

            // Parse errors in the array are caught inside, so items read before the failure are
            // kept. If entry 3 of 5 is not an object, entries 1 and 2 are still shown. A missing
            // "list" key throws at once and leaves the list empty.
            try {
                courseList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectdata = jsonArray.getJSONObject(i);
                    CategoryPojo courseItem = new CategoryPojo();

                    courseItem.setSubCat_Id(jsonObjectdata.optString("sub_cat_id"));
                    courseItem.setSubCat_Title(jsonObjectdata.optString("sub_cat_title"));
                    courseItem.setSubCat_Image(jsonObjectdata.optString("sub_cat_image"));
                    courseItem.setSubCat_Description(jsonObjectdata.optString("sub_cat_description"));
                    // is_payment and is_running go to the status setters as raw strings; optString
                    // does not throw on missing keys.
                    courseItem.setCate_Status(jsonObjectdata.optString("is_payment"));
                    courseItem.setCate_ExpStatus(jsonObjectdata.optString("is_running"));
                    courseList.add(courseItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Zero items, including when "list" is absent, shows the notify-me block and hides the
            // grid.
            if (courseList.size() != 0) {
                recycler_course.setAdapter(new SubCategoryAdapter(SeeAllCategories.this, courseList));
            }  else {
                linear_id_videos.setVisibility(View.VISIBLE);
                recycler_course.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //---------- checks whether mobile data or Wi-Fi is connected --------------
    public boolean checkInternetConnection() {
        // Returns true when either mobile data or Wi-Fi is connected or still connecting, so a
        // link still being set up counts as online. Null info for a type, as on a device without
        // that radio, counts as off.
        ConnectivityManager conMgr =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // ARE WE CONNECTED TO THE NET
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (mobile != null && mobile.isConnectedOrConnecting()) {
            Log.v("TAG","Mobile Internet connected");
            return true;
        }else if (wifi != null && wifi.isConnectedOrConnecting()) {
            Log.v("TAG","Wifi Internet connected");
            return true;
        }
        return false;
    }

    private GestureDetector mGestureDetector;
    private RecyclerView.OnItemTouchListener onItemTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            if (child != null && mGestureDetector.onTouchEvent(motionEvent)) {
                int position = recyclerView.getChildAdapterPosition(child);
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {
        }
    };

    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return true;
        }
    };

    @Override
    public void onBackPressed() {
        // super finishes this activity first, then Dashboard is started, so Back leads to
        // Dashboard rather than to whatever preceded this screen.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), Dashboard.class);
        startActivity(intent);
    }
}
