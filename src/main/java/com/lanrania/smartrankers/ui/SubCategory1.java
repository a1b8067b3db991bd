/*
 * Lets the user browse two levels of categories under the sub-category saved in preferences. On
 * create it shows that sub-category's name and image, then GetSubCategoriesTask posts the mobile
 * number, sub-category id and device id. The JSON "status" of the reply picks between opening
 * another screen, showing an empty panel, or filling the list through SubCategory and
 * CustomAdapter. Tapping a row saves its id in preferences, opens a bottom sheet and runs
 * GetSubSubCategoriesTask, whose results fill that sheet through SubSubCategory and
 * CustomAdapter1. Tapping a child row saves its id and name and opens TopicsORClasses. Steps hand
 * data to each other through PreferenceUtils and shared fields, so each request reads the ids
 * written by the tap before it.
 */
package com.lanrania.smartrankers.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lanrania.smartrankers.R;
import com.lanrania.smartrankers.mask.PorterShapeImageView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;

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

public class SubCategory1 extends BaseActivity {

    /**
     * Raw body of whichever request finished last; both background tasks overwrite it from their
     * worker threads.
     */
    String respRegData;
    ImageView back, img_home;
    PreferenceUtils pref;
    ListView list_sub_category;

    ProgressDialog progressDialog;

    TextView t_cates_name;

    PorterShapeImageView i_cates_image;

    RelativeLayout r_1, r_2, r_3;
    LinearLayout linear_id, linear_id_bottom;

    AlertDialog alertDialog;

    /**
     * The id and name lists run in parallel, so index i of one matches index i of the other. The
     * sub_cate pair is only ever appended to, while SubSubCategory replaces the sub_sub_cate pair
     * on each call.
     */
    ArrayList<String> sub_cate_id;
    ArrayList<String> sub_cate_name;
    ArrayList<String> sub_sub_cate_id;
    ArrayList<String> sub_sub_cate_name;
    /**
     * Set each time a row opens a bottom sheet, so it and linear_id_bottom always point at views
     * in the most recently opened sheet.
     */
    ListView l_sub_sub_cate;
    TextView t_notify_me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category1);


        // Supplies the mobile number, device id and category ids sent to the server, and stores
        // ids picked by taps.
        pref = new PreferenceUtils(getApplicationContext());

        // Before each request this is replaced by Utility.createProgressDialog2, and each task
        // dismisses whatever dialog the field holds when it finishes.
        progressDialog = new ProgressDialog(getApplicationContext());

        sub_cate_id = new ArrayList<>();
        sub_cate_name = new ArrayList<>();
        sub_sub_cate_id = new ArrayList<>();
        sub_sub_cate_name = new ArrayList<>();

        list_sub_category = findViewById(R.id.list_sub_category);

        linear_id = findViewById(R.id.linear_id);

        t_notify_me = findViewById(R.id.t_notify_me);
        t_notify_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Not cancelable, so only a button closes it. OK opens Dashboard without finishing
                // this screen, and the negative button has an empty label and does nothing.
                alertDialog = new AlertDialog.Builder(SubCategory1.this)
                        .setCancelable(false)
                        .setMessage("Thank You!\n\nWe will notify you!")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                Intent intent = new Intent(SubCategory1.this, Dashboard.class);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();


            }
        });

        t_cates_name = findViewById(R.id.t_cates_name);
        t_cates_name.setText(pref.getSubCategoryName());

        i_cates_image = findViewById(R.id.i_cates_image);
        // Spaces in the saved image URL become %20 before loading; if loading fails, the male
        // drawable is shown instead.
        Picasso.with(getApplicationContext()).load(pref.getSubCategoryImage().replace(" ", "%20")).error(R.drawable.male).into(i_cates_image);

        // The request is only started when a connection is found; otherwise the no-internet dialog
        // appears and the list stays empty.
        if (checkInternetConnection()) {

            // The dialog is shown before execute so it covers the whole request; onPostExecute
            // closes it.
            progressDialog = Utility.createProgressDialog2(SubCategory1.this);
            progressDialog.show();
            new GetSubCategoriesTask().execute();
        } else {
            Utility.noInternetdialog(SubCategory1.this);
        }

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Back arrow and home icon both start Dashboard without finishing this activity,
                // unlike onBackPressed, which finishes first.
                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(intent);
            }
        });

        img_home = findViewById(R.id.img_home);
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Fetches the sub-category list off the UI thread and returns the raw response text to
     * onPostExecute, which runs on the UI thread.
     */
    public class GetSubCategoriesTask extends AsyncTask<String, Void, String> {

        String server_response;


        @Override
        protected String doInBackground(String... strings) {

            // A new client with default settings is built for every run.
            HttpClient hc = new HttpClient();
            int statusCode = 0;
            PostMethod hpo = null;
            try {
                System.out.println("Sub Category List :" + Utility.apiSubCategoriesList());
                hpo = new PostMethod(Utility.apiSubCategoriesList());

                // Three multipart text fields; the value sent as category_id is the sub-category
                // id from preferences.
                Part[] parts = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("category_id", pref.getSubCategoryID()),
                        new StringPart("imei", pref.getDeviceId())
                };

                System.out.println("mobile_no :" + pref.getMobileNo());
                System.out.println("category_id :" + pref.getCategoryID());
                System.out.println("imei :" + pref.getDeviceId());
                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());
                // The multipart body is built from the parts using the method's own parameters.
                hpo.setRequestEntity(new MultipartRequestEntity(parts, hpo.getParams()));
                // Sets X-Requested-With to XMLHttpRequest, the header value commonly used to mark
                // an AJAX-style request.
                hpo.setRequestHeader("X-Requested-With", "XMLHttpRequest");

                // A network failure here is only printed: statusCode stays 0 and the code still
                // goes on to read the body.
                try {
                    statusCode = hc.executeMethod(hpo);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response----------- : " + statusCode);

                // The body is returned whatever the HTTP status, since the JSON "status" field is
                // what decides the outcome.
                respRegData = hpo.getResponseBodyAsString();
                System.out.println("response data after otp " + respRegData);
                return respRegData;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only when an exception hits the outer catches; parsing this null in
            // onPostExecute throws and ends in the request-failed toast.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Dismissed before any parsing, so the dialog closes on every path, including
            // failures.
            progressDialog.dismiss();

            Log.e("Response", "" + s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // optString gives "" when "status" is missing, which matches no case, so only the
                // dialog closes.
                String CHKMSG = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("message");
                String statususer = jsonObject.optString("data");
                System.out.println("status : " + CHKMSG);
                System.out.println("statusMsg : " + statusMsg);
                System.out.println("statususer : " + statususer);

                // "0" to "4" each start a different screen and finish this one, "5" shows the
                // empty panel, and "6" hands the whole response to SubCategory; any other value
                // does nothing.
                switch (CHKMSG) {

                    case "0":
                        Intent i0 = new Intent(getApplicationContext(), Dashboard.class);
                        startActivity(i0);
                        finish();
                        break;

                    case "1":
                        Intent i = new Intent(getApplicationContext(), Register.class);
                        startActivity(i);
                        finish();
                        break;

                    case "2":
                        Intent i2 = new Intent(getApplicationContext(), VerifyOtp.class);
                        startActivity(i2);
                        finish();

                        break;

                    case "3":
                        Intent i3 = new Intent(getApplicationContext(), Block.class);
                        startActivity(i3);
                        finish();

                        break;

                    case "4":
                        Intent i4 = new Intent(getApplicationContext(), Login.class);
                        startActivity(i4);
                        finish();

                        break;

                    case "5":

                        linear_id.setVisibility(View.VISIBLE);

                        break;

                    case "6":

                        // SubCategory parses the full response string again rather than reusing
                        // jsonObject.
                        SubCategory(s);

                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
                Utility.globalToast(getApplicationContext(), Utility.REQUEST_FAILED);
            }

        }
    }

    /**
     * Reads the "data" array and appends each entry's id and title to the field lists; optString
     * puts "" for a missing key, so both lists always grow together. For example, data
     * [{"id":"7","title":"Maths"},{"id":"9","title":"Physics"}] adds ids 7 and 9 and names Maths
     * and Physics. If "data" is not an array, getJSONArray throws, the error is printed and the
     * lists stay as they were.
     */
    private void SubCategory(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            String CHKMSG = jsonObject.optString("status");
            String statusMsg = jsonObject.optString("message");
            String statususer = jsonObject.optString("data");
            System.out.println("status1 : " + CHKMSG);
            System.out.println("statusMsg2 : " + statusMsg);
            System.out.println("statususer3 : " + statususer);

            JSONArray p = jsonObject.getJSONArray("data");

            if (p.length() > 0) {

                for (int i = 0; i < p.length(); i++) {

                    JSONObject c = p.getJSONObject(i);

                    String id = c.optString("id");
                    sub_cate_id.add(id);

                    String title = c.optString("title");
                    sub_cate_name.add(title);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty id list shows the empty panel instead of setting an adapter.
        if (sub_cate_id.size() == 0) {

            linear_id.setVisibility(View.VISIBLE);

        } else {
            // The adapter gets the field lists themselves, not copies.
            list_sub_category.setAdapter(new CustomAdapter(this, sub_cate_id, sub_cate_name));
        }

    }

    /**
     * A ListAdapter written directly against the interface: one row per id, and observer
     * registration ignored, so the list only changes when a new adapter is set.
     */
    public class CustomAdapter implements ListAdapter {

        ArrayList<String> Sub_C_ID;
        ArrayList<String> Sub_C_NAME;

        private LayoutInflater inflater = null;

        /**
         * The first parameter is not read; the inflater comes from the enclosing activity.
         */
        public CustomAdapter(SubCategory1 subCategory, ArrayList<String> sub_cate_id, ArrayList<String> sub_cate_name) {
            this.Sub_C_ID = sub_cate_id;
            this.Sub_C_NAME = sub_cate_name;

            inflater = (LayoutInflater) SubCategory1.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            System.out.println("C_ID is + ????" + Sub_C_ID);
            System.out.println("C_NAME is + ????" + Sub_C_NAME);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int i) {
            // Every row reports disabled, so ListView item clicks do not fire; taps are handled by
            // the listener on r_sub_cate inside each row.
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public int getCount() {
            // Logs the activity's list size while returning the adapter's list, which is the same
            // list object here.
            System.out.println("in custom adapter -trading.length :" + sub_cate_id.size());
            return Sub_C_ID.size();

        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not row data; callers index Sub_C_ID and Sub_C_NAME to
            // get values.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * A fresh Holder is made on every getView call and is not stored on the row.
         */
        public class Holder {

            RelativeLayout r_sub_cate;
            TextView t_sub_cate_name;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            // convertView is not reused, so each call inflates a new row.
            final Holder holder = new Holder();
            final View rowView;
            rowView = inflater.inflate(R.layout.custom_sub_category, null);

            holder.t_sub_cate_name = rowView.findViewById(R.id.t_sub_cate_name);

            holder.r_sub_cate = rowView.findViewById(R.id.r_sub_cate);
            // The click handler captures the final position, so each row acts on its own index.
            holder.r_sub_cate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    View view1 = getLayoutInflater().inflate(R.layout.bottomsheet1, null);

                    BottomSheetDialog dialog = new BottomSheetDialog(SubCategory1.this);
                    // setCancelable is inside the null check, so it applies only when the sheet
                    // has a window; then only the close icon dismisses it.
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setGravity(Gravity.BOTTOM);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        dialog.setCancelable(false);
                    }

                    TextView t_sub_cate_name = view1.findViewById(R.id.t_sub_cate_name);
                    t_sub_cate_name.setText(Sub_C_NAME.get(position));

                    // Must be saved before the task below starts, because GetSubSubCategoriesTask
                    // reads this id from preferences when it builds its request.
                    pref.setSubSubCategoryID(Sub_C_ID.get(position));

                    ImageView img_close = view1.findViewById(R.id.img_close);
                    img_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });


                    // Stored in activity fields so the task's result reaches the views of this
                    // sheet.
                    l_sub_sub_cate = view1.findViewById(R.id.l_sub_sub_cate);

                    linear_id_bottom = view1.findViewById(R.id.linear_id_bottom);

                    TextView t_notify_me_bottom = view1.findViewById(R.id.t_notify_me_bottom);
                    t_notify_me_bottom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Same confirmation as the screen-level notify dialog: OK opens
                            // Dashboard and the empty negative button does nothing.
                            alertDialog = new AlertDialog.Builder(SubCategory1.this)
                                    .setCancelable(false)
                                    .setMessage("Thank You!\n\nWe will notify you!")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                            Intent intent = new Intent(SubCategory1.this, Dashboard.class);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .show();


                        }
                    });

                    // The request starts before the sheet is shown, but its onPostExecute runs
                    // later on the UI thread, after these views already exist.
                    if (checkInternetConnection()) {

                        progressDialog = Utility.createProgressDialog2(SubCategory1.this);
                        progressDialog.show();
                        new GetSubSubCategoriesTask().execute();
                    } else {
                        Utility.noInternetdialog(SubCategory1.this);
                    }

                    dialog.setContentView(view1);
                    dialog.show();
                }
            });

            holder.t_sub_cate_name.setText(Sub_C_NAME.get(position));

            // The tag holds the position; only CustomAdapter1 reads its own row tags back.
            rowView.setTag(position);


            return rowView;

        }

        @Override
        public int getItemViewType(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            System.out.println("in custom adapter -cropCategoryName1.size :" + Sub_C_ID.size());
            // Returns the item count as the view type count while getItemViewType is always 0; the
            // adapter is only set when the list is non-empty, so this is at least 1.
            return Sub_C_ID.size();
        }

        @Override
        public boolean isEmpty() {
            return false;
        }
    }

    /**
     * Same request and status handling as GetSubCategoriesTask, aimed at the sub-sub-category
     * endpoint and the open bottom sheet.
     */
    public class GetSubSubCategoriesTask extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... strings) {

            HttpClient hc = new HttpClient();
            int statusCode = 0;
            PostMethod hpo = null;
            try {
                System.out.println("API :" + Utility.apiSubSubCategoriesList());
                hpo = new PostMethod(Utility.apiSubSubCategoriesList());

                // Sends the saved sub-category id as category_id plus the id of the tapped row as
                // sub_category_id.
                Part[] parts = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("category_id", pref.getSubCategoryID()),
                        new StringPart("sub_category_id", pref.getSubSubCategoryID()),
                        new StringPart("imei", pref.getDeviceId())
                };

                System.out.println("mobile_no :" + pref.getMobileNo());
                System.out.println("category_id :" + pref.getSubCategoryID());
                System.out.println("sub_category_id :" + pref.getSubSubCategoryID());
                System.out.println("imei :" + pref.getDeviceId());
                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());
                hpo.setRequestEntity(new MultipartRequestEntity(parts, hpo.getParams()));
                hpo.setRequestHeader("X-Requested-With", "XMLHttpRequest");

                try {
                    statusCode = hc.executeMethod(hpo);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response----------- : " + statusCode);

                respRegData = hpo.getResponseBodyAsString();
                System.out.println("response data after otp " + respRegData);
                return respRegData;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Closes the dialog made when the row was tapped.
            progressDialog.dismiss();

            Log.e("Response", "" + s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                String CHKMSG = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("message");
                String statususer = jsonObject.optString("data");
                System.out.println("status : " + CHKMSG);
                System.out.println("statusMsg : " + statusMsg);
                System.out.println("statususer : " + statususer);

                switch (CHKMSG) {

                    case "0":
                        Intent i0 = new Intent(getApplicationContext(), Dashboard.class);
                        startActivity(i0);
                        finish();
                        break;

                    case "1":
                        Intent i = new Intent(getApplicationContext(), Register.class);
                        startActivity(i);
                        finish();
                        break;

                    case "2":
                        Intent i2 = new Intent(getApplicationContext(), VerifyOtp.class);
                        startActivity(i2);
                        finish();

                        break;

                    case "3":
                        Intent i3 = new Intent(getApplicationContext(), Block.class);
                        startActivity(i3);
                        finish();

                        break;

                    case "4":
                        Intent i4 = new Intent(getApplicationContext(), Login.class);
                        startActivity(i4);
                        finish();

                        break;

                    case "5":

                        // Shows the empty panel inside the current bottom sheet rather than on the
                        // screen.
                        linear_id_bottom.setVisibility(View.VISIBLE);

                        break;

                    case "6":

                        SubSubCategory(s);

                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
                Utility.globalToast(getApplicationContext(), Utility.REQUEST_FAILED);
            }

        }
    }

    /**
     * Makes new lists on every call, so a sheet never shows the rows of the one before. For
     * example, data [{"id":"3","title":"Algebra"}] leaves one id, 3, and one name, Algebra.
     */
    private void SubSubCategory(String result) {

        sub_sub_cate_id = new ArrayList<>();
        sub_sub_cate_name = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(result);
            String CHKMSG = jsonObject.optString("status");
            String statusMsg = jsonObject.optString("message");
            String statususer = jsonObject.optString("data");
            System.out.println("status1 : " + CHKMSG);
            System.out.println("statusMsg2 : " + statusMsg);
            System.out.println("statususer3 : " + statususer);

            JSONArray p = jsonObject.getJSONArray("data");

            if (p.length() > 0) {

                for (int i = 0; i < p.length(); i++) {

                    JSONObject c = p.getJSONObject(i);

                    String id = c.optString("id");
                    sub_sub_cate_id.add(id);

                    String title = c.optString("title");
                    sub_sub_cate_name.add(title);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When nothing was parsed it shows a toast and the activity's linear_id panel, and the
        // sheet's list gets no adapter.
        if (sub_sub_cate_id.size() == 0) {

            Toast.makeText(getApplicationContext(), "No New Sub Categories!", Toast.LENGTH_SHORT).show();

            linear_id.setVisibility(View.VISIBLE);

        } else {
            // Binds to the list in the most recently opened sheet via l_sub_sub_cate.
            l_sub_sub_cate.setAdapter(new CustomAdapter1(this, sub_sub_cate_id, sub_sub_cate_name));
        }

    }

    /**
     * Same pattern as CustomAdapter, for child rows in the bottom sheet; a tap here opens
     * TopicsORClasses.
     */
    public class CustomAdapter1 implements ListAdapter {

        ArrayList<String> Sub_Sub_C_ID;
        ArrayList<String> Sub_Sub_C_NAME;

        private LayoutInflater inflater = null;

        public CustomAdapter1(SubCategory1 subCategory, ArrayList<String> sub_sub_cate_id, ArrayList<String> sub_sub_cate_name) {
            this.Sub_Sub_C_ID = sub_sub_cate_id;
            this.Sub_Sub_C_NAME = sub_sub_cate_name;

            inflater = (LayoutInflater) SubCategory1.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            System.out.println("C_ID is + ????" + Sub_Sub_C_ID);
            System.out.println("C_NAME is + ????" + Sub_Sub_C_NAME);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int i) {
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public int getCount() {
            System.out.println("in custom adapter -trading.length :" + sub_sub_cate_id.size());
            return Sub_Sub_C_ID.size();

        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        public class Holder {

            RelativeLayout r_sub_child;
            TextView t_child_name;
            TextView t_count;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            // A new row is inflated on every call; convertView is ignored.
            final Holder holder = new Holder();
            final View rowView;
            rowView = inflater.inflate(R.layout.custom_sub_sub_category, null);

            holder.t_child_name = rowView.findViewById(R.id.t_child_name);

            holder.r_sub_child = rowView.findViewById(R.id.r_sub_child);
            holder.r_sub_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tag holds the same index as the captured position, since getView sets it
                    // to position before returning.
                    int pos = (Integer) rowView.getTag();


                    Intent intent = new Intent(getApplicationContext(), TopicsORClasses.class);

                    // The child id and name are saved to preferences before the next screen
                    // starts.
                    pref.setSubSubChildID(Sub_Sub_C_ID.get(position));
                    pref.setSubSubChildName(Sub_Sub_C_NAME.get(position));

                    // This activity is not finished, so going back from TopicsORClasses returns
                    // here.
                    startActivity(intent);

                }
            });

            holder.t_child_name.setText(Sub_Sub_C_NAME.get(position));

            rowView.setTag(position);


            return rowView;

        }

        @Override
        public int getItemViewType(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            System.out.println("in custom adapter -cropCategoryName1.size :" + Sub_Sub_C_ID.size());
            return Sub_Sub_C_ID.size();
        }

        @Override
        public boolean isEmpty() {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Overrides normal back handling: this screen is finished first and Dashboard is started
        // in its place.
        finish();
        Intent intent = new Intent(getApplicationContext(), Dashboard.class);
        startActivity(intent);
    }

}
