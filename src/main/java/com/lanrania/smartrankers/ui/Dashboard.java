/*
 * Builds the home screen in onCreate: eight text links each open an account screen, ServiceNoDelay
 * is started, and when a network is up two AsyncTasks fetch the banners and the category tree.
 * Each task posts the stored mobile number and device id, parses the JSON reply on the main thread
 * and treats status "6" as success. Any other status goes to openForStatus, which may open Login,
 * Register, VerifyOtp or Block and close this screen. Banners become image views added straight
 * into the banner layout, while categories fill categoryList, which backs the recycler adapter.
 */
package com.lanrania.smartrankers.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.smartrankers.R;
import com.lanrania.smartrankers.services.ServiceNoDelay;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Home screen: the banners, the main categories with their courses, and the links to the account
 * screens. It starts the session check.
 */
public class Dashboard extends BaseActivity {

    /**
     * Receives one ImageView per banner from GetBannerTask, in reply order.
     */
    LinearLayout linear_banners;
    RecyclerView recycler_category;
    PreferenceUtils pref;
    /**
     * Main categories, each carrying its own list of courses; filled once by GetCategoryTask and
     * then handed whole to the adapter.
     */
    ArrayList<CategoryPojo> categoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // The tasks read the mobile number and device id from here on their background threads.
        pref = new PreferenceUtils(getApplicationContext());

        linear_banners = findViewById(R.id.linear_banners);
        recycler_category = findViewById(R.id.recycler_category);
        recycler_category.setLayoutManager(new LinearLayoutManager(this));

        link(R.id.t_profile, Profile.class);
        link(R.id.t_my_account, MyAccount.class);
        link(R.id.t_my_packages, MyPackageListFromProfile.class);
        link(R.id.t_refer, Refer.class);
        link(R.id.t_faq, Faq.class);
        link(R.id.t_feedback, Feedback.class);
        link(R.id.t_about, AboutUPSC.class);
        link(R.id.t_change_password, ChangePassword.class);

        // Calling startService on a service that is already running delivers another start command
        // to it rather than creating a second instance.
        startService(new Intent(getApplicationContext(), ServiceNoDelay.class));

        // Without a network neither request runs, so the screen shows only the links and the
        // no-internet dialog.
        if (checkInternetConnection()) {
            new GetBannerTask().execute();
            new GetCategoryTask().execute();
        } else {
            Utility.noInternetdialog(Dashboard.this);
        }
    }

    /**
     * Binds a view id to a plain Intent for the given screen; this activity is not finished, so
     * Back returns here.
     */
    private void link(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), screen));
            }
        });
    }

    public class GetBannerTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Sends the stored mobile number and device id as the form fields mobile_no and imei.
            return Utility.post(Utility.apibannersList(), "mobile_no", pref.getMobileNo(), "imei", pref.getDeviceId());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // A reply that isn't JSON, or has status 6 but no data array, throws into the
                // catch, which only prints it and leaves the banner row empty.
                JSONObject object = new JSONObject(result);
                String status = object.optString("status");
                // openForStatus returns false for statuses it doesn't map, and that result is not
                // used here, so such a reply just leaves the row empty.
                if (status.equals("6")) {
                    JSONArray data = object.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        BannerPojo banner = new BannerPojo();
                        banner.setBanner_image(data.getJSONObject(i).optString("banner_image"));
                        ImageView image = new ImageView(Dashboard.this);
                        // Height is fixed at 120 dp converted to pixels, e.g. 240 px at density
                        // 2.0; the width wraps, and adjustViewBounds lets the view keep the
                        // image's aspect ratio within that height.
                        image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (120 * getResources().getDisplayMetrics().density)));
                        image.setAdjustViewBounds(true);
                        image.setContentDescription(banner.getBanner_image());
                        linear_banners.addView(image);
                        // Picasso loads asynchronously into the already added view and shows the
                        // logo drawable if the load fails.
                        Picasso.with(Dashboard.this).load(banner.getBanner_image()).error(R.drawable.logo).into(image);
                    }
                } else {
                    openForStatus(status);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class GetCategoryTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return Utility.post(Utility.apiCategoriesList(), "mobile_no", pref.getMobileNo(), "imei", pref.getDeviceId());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject object = new JSONObject(result);
                String status = object.optString("status");
                // On a non-6 status the method returns before parsing, so the adapter is never
                // set.
                if (!status.equals("6")) {
                    openForStatus(status);
                    return;
                }
                JSONArray data = object.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject category = data.getJSONObject(i);
                    CategoryPojo main = new CategoryPojo();
                    main.setCat_id(category.optString("cat_id"));
                    main.setCat_title(category.optString("cat_title"));
                    ArrayList<CategoryPojo> courses = new ArrayList<>();
                    // getJSONArray throws if a category has no list, which ends the whole parse in
                    // the catch; categories already added to categoryList are then never shown,
                    // because the adapter is only set after the loop.
                    JSONArray list = category.getJSONArray("list");
                    for (int j = 0; j < list.length(); j++) {
                        JSONObject item = list.getJSONObject(j);
                        // Courses reuse CategoryPojo but fill only the SubCat and Cate fields;
                        // is_payment and is_running are stored as raw strings in Cate_Status and
                        // Cate_ExpStatus.
                        CategoryPojo course = new CategoryPojo();
                        course.setSubCat_Id(item.optString("sub_cat_id"));
                        course.setSubCat_Title(item.optString("sub_cat_title"));
                        course.setSubCat_Image(item.optString("sub_cat_image"));
                        course.setSubCat_Description(item.optString("sub_cat_description"));
                        course.setCate_Status(item.optString("is_payment"));
                        course.setCate_ExpStatus(item.optString("is_running"));
                        courses.add(course);
                    }
                    main.setCoursesPojoList(courses);
                    categoryList.add(main);
                }
                // The adapter is built once, after every category and its courses are parsed, so
                // the whole list appears in one step.
                recycler_category.setAdapter(new CategoryAdapter(Dashboard.this, categoryList));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
