/*
 * Lists the purchase options of the sub-category whose id is stored in PreferenceUtils, and hands
 * the chosen one on to BuyPackages. onCreate starts GetPackageTask, and on status "6" packagelist
 * reads the category header and a "package_info" array into PackageListPojo objects shown by
 * PackageListAdapter in a RecyclerView. The public static package fields hold the current
 * selection; the buy button reads them and refuses to go on while amount is empty, after saving
 * the category and package titles in preferences.
 */
package com.lanrania.smartrankers.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.smartrankers.R;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewPackages extends BaseActivity {

    TextView t_note, t_sub_cate_name, t_package_name, t_buynow;

    // Progress Dialog
    ProgressDialog progressDialog;
    String respRegData;

    PreferenceUtils pref;
    ImageView img_nodata;
    /**
     * Public and static, so the list can be reached without a reference to this activity.
     */
    public static RecyclerView recycler_package;
    private GestureDetector mGestureDetector;
    private ArrayList<PackageListPojo> packageList = new ArrayList<>();
    /**
     * Shared selection state read by the buy button when it is pressed; because the fields are
     * public static they keep their values across instances of this screen.
     */
    public static String package_id = "";
    public static String amount = "";
    public static String package_offer = "";
    public static String package_type = "";
    public static String end_date_time = "";
    ImageView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status bar icons on a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_new_package);
        // Clears any amount left over from an earlier visit, so Buy Now asks for a selection until
        // amount is set again.
        amount = "";
        pref = new PreferenceUtils(NewPackages.this.getApplicationContext());
        progressDialog = new ProgressDialog(NewPackages.this.getApplicationContext());

        t_note = findViewById(R.id.t_note);
        t_sub_cate_name = findViewById(R.id.t_sub_cate_name);
        t_package_name = findViewById(R.id.t_package_name);
        t_buynow = findViewById(R.id.t_buynow);
        img_nodata = findViewById(R.id.img_nodata);


        mGestureDetector = new GestureDetector(NewPackages.this, simpleOnGestureListener);
        recycler_package = findViewById(R.id.recycler_package);
        // A grid with a span count of 1 lays the packages out as a single vertical column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(NewPackages.this, 1);
        recycler_package.setLayoutManager(mLayoutManager);
        // Nested scrolling is turned off so the list scrolls together with its parent layout
        // rather than by itself.
        recycler_package.setNestedScrollingEnabled(false);

        // The progress dialog is dismissed in GetPackageTask.onPostExecute; without a connection
        // only the no-internet dialog is shown and no request is made.
        if (checkInternetConnection()) {
            progressDialog = Utility.createProgressDialog2(NewPackages.this);
            progressDialog.show();
            new GetPackageTask().execute();

        } else

        {
            Utility.noInternetdialog(NewPackages.this);
        }

        back = findViewById(R.id.back);

        // Opens Dashboard1 without finishing this screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), Dashboard1.class);
                startActivity(intent);

            }
        });

    }

    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener
            = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    };
    private RecyclerView.OnItemTouchListener onItemTouchListener
            = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && mGestureDetector.onTouchEvent(e)) {
                rv.getChildAdapterPosition(child);
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };

    /**
     * Parses a status-"6" body. "data" is read as a string and parsed again into an object that
     * holds "category_info" and a "package_info" array. The titles and note fill the header, every
     * array element becomes one PackageListPojo, and the buy button is wired up last.
     */
    private void packagelist(String response) {

        try {
            JSONObject object = new JSONObject(response);
            String status = object.optString("status");
            String statusMsg = object.optString("message");
            String statususer = object.optString("data");

            System.out.println("status : " + status);
            System.out.println("statusMsg : " + statusMsg);
            System.out.println("statususer : " + statususer);


            JSONObject jobj = new JSONObject(statususer);
            // If "category_info" is missing, jobj1 is null and the next line throws; the catch
            // swallows it, so the header stays empty and the buy button gets no listener.
            final JSONObject jobj1 = jobj.optJSONObject("category_info");


            final String category_title = jobj1.optString("category_title");
            String package_title = jobj1.optString("package_title");
            String note = jobj1.optString("note");

            t_sub_cate_name.setText(category_title);
            t_package_name.setText(package_title);
            t_note.setText(note);


            // A fresh list replaces the previous one, so parsing a second time does not keep the
            // earlier packages.
            packageList = new ArrayList<>();

            // optJSONArray returns null when "package_info" is absent; length() then throws, and
            // the header set above remains while no list or buy listener is set.
            JSONArray jarrayImage = jobj.optJSONArray("package_info");


            if (jarrayImage.length() > 0) {
                for (int i = 0; i < jarrayImage.length(); i++) {
                    JSONObject jobjct = jarrayImage.getJSONObject(i);
                    PackageListPojo pojo = new PackageListPojo();

                    // These locals exist only inside the loop; the Buy Now listener below reads
                    // the static fields of the same names, not these values.
                    String package_id = jobjct.optString("package_id");
                    String amount = jobjct.optString("amount");
                    String package_offer = jobjct.optString("package_offer");
                    String end_date_time = jobjct.optString("end_date_time");
                    String package_type = jobjct.optString("package_type");
                    String package_permonth = jobjct.optString("per_month");
                    pojo.setPackage_id(package_id);
                    pojo.setAmount(amount);
                    pojo.setPackage_offer(package_offer);
                    pojo.setEnd_date_time(end_date_time);
                    pojo.setPackage_type(package_type);
                    pojo.setPackage_permonth(package_permonth);


                    packageList.add(pojo);


                }

            }
            // An empty array leaves the RecyclerView without any adapter instead of giving it an
            // empty one.
            if (packageList.size() != 0) {
                PackageListAdapter aQuery = new PackageListAdapter(NewPackages.this, packageList);
                recycler_package.setAdapter(aQuery);

            }


            // The listener keeps jobj1 so the titles it saves are the ones from this response.
            t_buynow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The titles are saved before the selection check, so they are stored even
                    // when the toast below stops the purchase.
                    pref.setMainCategoryNme(jobj1.optString("category_title"));

                    pref.setSubCategoryName(jobj1.optString("package_title"));

                    {
                        System.out.println("main category" + jobj1.optString("category_title"));
                        System.out.println("main package" + jobj1.optString("package_title"));
                        Log.d("===getPackage_id==", "=====" + amount);

                        // An empty static amount means nothing is selected yet; for example, right
                        // after onCreate clears it, a tap only shows the toast.
                        if (amount.isEmpty()) {
                            Utility.globalToast(getApplicationContext(), "Please Select Package");

                        } else {

                            // Passes the current selection to BuyPackages; three of the extra keys
                            // are plural ("amounts", "package_offers", "end_date_times"), and any
                            // reader must use them exactly as written.
                            Intent intent = new Intent(getApplicationContext(), BuyPackages.class);
                            intent.putExtra("package_id", package_id);
                            intent.putExtra("amounts", amount);
                            intent.putExtra("package_offers", package_offer);
                            intent.putExtra("package_type", package_type);
                            intent.putExtra("end_date_times", end_date_time);
                            startActivity(intent);
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts the mobile number, the sub-category id and the device id in the background, then
     * branches on the JSON "status" on the UI thread.
     */
    public class GetPackageTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new HttpClient();

            try {
                PostMethod post = new PostMethod(Utility.apiPackageList());
                // "sub_cat_id" comes from the preference that an earlier screen stores, so this
                // request depends on that value having been saved first.
                Part[] parts = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("sub_cat_id", pref.getSubCategoryID()),
                        new StringPart("imei", pref.getDeviceId())

                };

                System.out.println("pref.getMobileNo() :" + pref.getMobileNo());

                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));

                post.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                int responseStatus = 0;
                // An IOException here is only logged, so the body is still read afterwards; a
                // failure in that read makes doInBackground return null.
                try {
                    responseStatus = client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response----------- : " + responseStatus);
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
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            progressDialog.dismiss();
            Log.e("Response", "" + response);

            try {

                JSONObject object = new JSONObject(response);
                String status = object.optString("status");
                String statusMsg = object.optString("message");
                String statususer = object.optString("data");

                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                System.out.println("statususer : " + statususer);
                // Statuses "1" to "4" and "0" each open another screen and finish this one, "5"
                // does nothing, and "6" is the only status that fills the list.
                switch (status) {
                    case "1":
                        Intent intent = new Intent(getApplicationContext(), Register.class);
                        startActivity(intent);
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

                    // Here status "0" goes to Login, unlike the toast used for the same status in
                    // the my-packages screen.
                    case "0":
                        Intent intent0 = new Intent(getApplicationContext(), Login.class);
                        startActivity(intent0);
                        finish();

                        break;

                    case "5":
                        break;

                    case "6":

                        packagelist(response);

                        break;

                }
            } catch (Exception e) {
                // A null or non-JSON body lands here and shows the generic request-failed toast.
                e.printStackTrace();
                Utility.globalToast(getApplicationContext(), Utility.REQUEST_FAILED);
            }
        }
    }

    /**
     * After super finishes this activity, Dashboard1 is started as a new one, the same destination
     * as the back icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), Dashboard1.class);
        startActivity(intent);
    }

}
