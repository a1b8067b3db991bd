/*
 * Shows the user's purchased packages and a profile header. When online, onCreate starts two
 * background POSTs that each send the stored mobile number and device id as multipart fields: one
 * for the package list and one for the profile. Each task's onPostExecute reads a string "status"
 * from the JSON reply and then opens another screen, shows the no-package panel, or passes the
 * body to SubCategory or prodata. SubCategory appends each package to twelve index-aligned lists
 * and binds them to CustomAdapter, whose rows read the lists by position and open detail, renewal
 * and category screens. prodata fills the header views and saves name, email and referral code in
 * PreferenceUtils.
 */
package com.lanrania.smartrankers.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrania.smartrankers.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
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

public class MyPackageList extends BaseActivity {

    /**
     * Filled only by SubCategory, which appends and never clears, and read by CustomAdapter
     * through the same list objects, so entry i in every list describes the same package.
     */
    ArrayList<String> cate_sub_id,cate_sub_name;
    ArrayList<String> c_price,c_mrp,c_offer,c_package_type,c_status,c_package_days,c_end_date;
    ArrayList<String> cate_id,cate_name,cate_image;

    TextView t_notify_me_topics;
    ListView l_my_packs;
    ImageView back,i_no,i_imag;
    LinearLayout linear_pd;

    PreferenceUtils pref;
    /**
     * Shared by both tasks: only the package request shows it, but each task's onPostExecute
     * dismisses it, so it closes at the first reply.
     */
    ProgressDialog progressDialog;
    /**
     * Written by each task's doInBackground, which returns it at once, so the field only holds the
     * latest body received.
     */
    String respRegData;
    RelativeLayout r_no_pack;
    TextView t_names,t_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_package_list);

        pref = new PreferenceUtils(this.getApplicationContext());
        // Replaced by Utility.createProgressDialog2 before it is shown; this instance only gives
        // the field a value before any request starts.
        progressDialog = new ProgressDialog(this.getApplicationContext());
        cate_id = new ArrayList<String>();
        cate_name = new ArrayList<String>();

        cate_sub_id = new ArrayList<String>();
        cate_sub_name = new ArrayList<String>();
        cate_image = new ArrayList<String>();

        c_price = new ArrayList<String>();
        c_mrp = new ArrayList<String>();
        c_offer = new ArrayList<String>();
        c_package_type = new ArrayList<String>();
        c_status = new ArrayList<String>();
        c_package_days = new ArrayList<String>();
        c_end_date = new ArrayList<String>();
        l_my_packs = findViewById(R.id.l_my_packs);
        r_no_pack = findViewById(R.id.r_no_pack);

        t_names = findViewById(R.id.t_names);
        t_email = findViewById(R.id.t_email);

        i_imag = findViewById(R.id.i_imag);
        i_no = findViewById(R.id.i_no);
        // Needs i_no, so it must run after the findViewById calls above it.
        startAnim();

        t_notify_me_topics = findViewById(R.id.t_notify_me_topics);
        t_notify_me_topics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Dashboard without finishing this screen; the back arrow below does the
                // same.
                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(intent);
            }
        });

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(intent);
            }
        });

        // Connectivity is checked separately for each request, so when offline both branches ask
        // Utility for the no-internet dialog.
        if (checkInternetConnection()) {
            progressDialog = Utility.createProgressDialog2(this);
            progressDialog.show();
            new GetMyPackagesTask().execute();
        } else {
            Utility.noInternetdialog(this);
        }
        if (checkInternetConnection()) {
            new GetProfileTask().execute();
        } else {
            Utility.noInternetdialog(this);
        }
    }



    public class GetMyPackagesTask extends AsyncTask<String, Void, String> {

        String server_response;

        @Override
        protected String doInBackground(String... urls) {

            // The package-list endpoint; the profile task sends the same two fields to
            // Utility.getProfile instead.
            String url_select = Utility.api_mypackageslist();
            HttpClient httpClient = new HttpClient();

            try {
                PostMethod post = new PostMethod(url_select);
                Part[] parts =
                        {
                                new StringPart("mobile_no", pref.getMobileNo()),
                                new StringPart("imei", pref.getDeviceId()),
                        };
                System.out.println("pref.getMobileNo() :" + pref.getMobileNo());
                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());
                // The parts array becomes a multipart/form-data body built with this method's own
                // HTTP params.
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                post.setRequestHeader("X-Requested-With", "XMLHttpRequest");

                // Stays 0 if executeMethod throws IOException; the code still goes on to read and
                // return the body.
                int response = 0;
                try {
                    response = httpClient.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response----------- : " + response);
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp " + post.getResponseBodyAsString());

                // Null is returned only when an HttpException or IOException escapes the outer
                // try.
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
            // Dismissed before parsing, so the dialog closes even if the body is not valid JSON.
            progressDialog.dismiss();
            Log.e("Response", "" + result);

            try {
                // A body that is not a JSON object, including none at all, ends in the catch and
                // shows the REQUEST_FAILED toast.
                JSONObject jobj = new JSONObject(result);
                String status = jobj.optString("status");
                String statusMsg = jobj.optString("message");
                String statususer = jobj.optString("data");

                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                System.out.println("statususer : " + statususer);


                // The string "status" decides the outcome: "0" toasts the server message, "1" to
                // "4" replace this screen with Register, VerifyOtp, Block or Login, "5" shows the
                // no-package panel, "6" lists packages; any other value changes nothing.
                switch (status) {
                    case "0":
                        Toast.makeText(MyPackageList.this, statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Intent i3 = new Intent(getApplicationContext(), Register.class);
                        startActivity(i3);
                        finish();
                        break;
                    case "2":
                        Intent i4 = new Intent(getApplicationContext(), VerifyOtp.class);
                        startActivity(i4);
                        finish();
                        break;
                    case "3":
                        Intent i5 = new Intent(getApplicationContext(), Block.class);
                        startActivity(i5);
                        finish();
                        break;
                    case "4":
                        Intent i7 = new Intent(getApplicationContext(), Login.class);
                        startActivity(i7);
                        finish();
                        break;
                    case "5":
                        r_no_pack.setVisibility(View.VISIBLE);
                        break;
                    case "6":
                        // SubCategory parses the whole body again to reach the "data" array.
                        SubCategory(result);

                        break;
                }

            } catch (Exception je) {
                je.printStackTrace();
                Utility.globalToast(getApplicationContext(), Utility.REQUEST_FAILED);
            }
        }
    }
    /**
     * Turns the "data" array into one entry per package across all twelve lists, then binds them.
     * For two packages, each list gains two entries and the adapter shows two rows. getJSONArray
     * throws if "data" is absent or not an array; the catch then leaves the lists as they were. A
     * throw partway through, such as an element that is not an object, keeps the packages added
     * before it, and each package's entries are added together, so the lists stay aligned.
     */
    private void SubCategory(String result2) {
        try {
            JSONObject jobj2 = new JSONObject(result2);
            String status1 = jobj2.optString("status");
            String statusMsg2 = jobj2.optString("message");
            String statususer3 = jobj2.optString("data");

            System.out.println("status1 : " + status1);
            System.out.println("statusMsg2 : " + statusMsg2);
            System.out.println("statususer3 : " + statususer3);

            // Strict lookup, unlike the optString reads above, which return "" for missing keys.
            JSONArray jarrayObj2 = jobj2.getJSONArray("data");

            if (jarrayObj2.length() > 0) {

                for (int i = 0; i < jarrayObj2.length(); i++) {
                    JSONObject jobjSubCat = jarrayObj2.getJSONObject(i);

                    cate_sub_id.add(jobjSubCat.optString("id"));
                    cate_sub_name.add(jobjSubCat.optString("title"));
                    c_price.add(jobjSubCat.optString("amount"));
                    // The "purchased_date" value goes into c_mrp, which the adapter keeps as
                    // C_PurchasedDate and shows in t_pack_p_date.
                    c_mrp.add(jobjSubCat.optString("purchased_date"));
                    c_offer.add(jobjSubCat.optString("package_offer"));
                    c_package_type.add(jobjSubCat.optString("package_type"));
                    // "is_running" drives the row's view-or-renew choice in getView.
                    c_status.add(jobjSubCat.optString("is_running"));
                    // Must be a whole number followed by " days", because getView parses it to
                    // decide whether to offer renewal.
                    c_package_days.add(jobjSubCat.optString("package_expires_in"));
                    c_end_date.add(jobjSubCat.optString("end_date_time"));

                    // A package without a category object adds "" to the category lists, so all
                    // twelve lists keep the same length.
                    JSONObject mObjInnerData = jobjSubCat.optJSONObject("category");
                    if (mObjInnerData == null) mObjInnerData = new JSONObject();
                    cate_id.add(mObjInnerData.optString("id"));
                    cate_name.add(mObjInnerData.optString("title"));
                    cate_image.add(mObjInnerData.optString("image"));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the catch, so a failed parse with nothing added still shows the no-package
        // panel. The adapter is only created with at least one row, which getViewTypeCount and
        // isEmpty depend on.
        if (cate_sub_id.size() == 0) {
            r_no_pack.setVisibility(View.VISIBLE);
        } else {
            CustomAdapter customAdapter1 = new CustomAdapter(MyPackageList.this, cate_sub_id,
                    cate_sub_name, c_price,c_mrp,c_offer,c_package_type,c_status,c_package_days,c_end_date,
                    cate_id, cate_name, cate_image);

            l_my_packs.setAdapter(customAdapter1);

        }
    }

    /**
     * Implements ListAdapter directly, so every method, including observer handling, is written
     * here. It keeps the same list objects the activity filled, read by row position.
     */
    public class CustomAdapter implements ListAdapter {

        ArrayList<String> Cate_Sub_ID,C_Package_Days;
        ArrayList<String> Cate_Sub_name;
        ArrayList<String> C_Price,C_Offer,C_Status,C_EndDate;
        ArrayList<String> C_PurchasedDate,C_Package_Type;
        ArrayList<String> Cate_ID;
        ArrayList<String> Cate_NAME;
        ArrayList<String> Cate_Image;



        private LayoutInflater inflater = null;

        public CustomAdapter(MyPackageList feedActivity, ArrayList<String> cate_sub_id,
                             ArrayList<String> cate_sub_name, ArrayList<String> c_price,ArrayList<String> c_mrp,
                             ArrayList<String> c_offer, ArrayList<String> c_package_type,ArrayList<String> c_status,ArrayList<String> c_package_days,
                             ArrayList<String> c_end_date,ArrayList<String> cate_id, ArrayList<String> cate_name,
                             ArrayList<String> cate_image) {

            this.Cate_Sub_ID = cate_sub_id;
            this.Cate_Sub_name = cate_sub_name;
            this.C_Price = c_price;
            this.C_PurchasedDate = c_mrp;
            this.C_Offer = c_offer;
            this.C_Package_Type = c_package_type;
            this.C_Status = c_status;
            this.C_Package_Days = c_package_days;
            this.C_EndDate = c_end_date;
            this.Cate_ID = cate_id;
            this.Cate_NAME = cate_name;
            this.Cate_Image = cate_image;

            // Uses the activity's inflater service; rows are inflated from it in getView.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            System.out.println("in custom adapter -trading.length :" + cate_sub_id.size());
            // The row count is the package count; every other list has the same length, so any
            // position below this is valid in all of them.
            return Cate_Sub_ID.size();
        }

        @Override
        public int getItemViewType(int arg0) {
            // Every row reports type 0.
            return 0;
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself, boxed as an Integer, not the package data.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Built fresh for each row and captured by that row's listeners; the row's tag holds the
         * position, not the holder.
         */
        public class Holder {
            TextView t_ca_name;
            TextView t_view_p_details,t_name,t_pack_price,t_pack_p_date,t_pack_count,t_pack_expiry,t_view,t_view_renew,t_pack_quote;
            ImageView i_cates_images;
            TextView t_package_days;
            LinearLayout r_topics,linear_pd,l_renew;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call, and convertView is never reused.
            Holder holder = new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.custom_my_packages, null);

            holder.t_ca_name = rowView.findViewById(R.id.t_ca_name);
            holder.t_name = rowView.findViewById(R.id.t_name);
            holder.t_pack_price = rowView.findViewById(R.id.t_pack_price);
            holder.t_pack_p_date = rowView.findViewById(R.id.t_pack_p_date);
            holder.t_pack_count = rowView.findViewById(R.id.t_pack_count);
            holder.t_pack_expiry = rowView.findViewById(R.id.t_pack_expiry);
            holder.t_view = rowView.findViewById(R.id.t_view);
            holder.t_view_renew = rowView.findViewById(R.id.t_view_renew);
            holder.t_pack_quote = rowView.findViewById(R.id.t_pack_quote);
            holder.i_cates_images = rowView.findViewById(R.id.i_cates_images);
            holder.t_package_days = rowView.findViewById(R.id.t_package_days);
            holder.r_topics = rowView.findViewById(R.id.r_topics);
            holder.l_renew = rowView.findViewById(R.id.l_renew);
            holder.linear_pd = rowView.findViewById(R.id.linear_pd);
            holder.t_view_p_details = rowView.findViewById(R.id.t_view_p_details);


            // By position: category name, package title, amount and purchase date; t_pack_count
            // gets the end date and t_pack_expiry the package type.
            holder.t_ca_name.setText(Cate_NAME.get(position));
            holder.t_name.setText(Cate_Sub_name.get(position));
            holder.t_pack_price.setText(C_Price.get(position));
            holder.t_pack_p_date.setText(C_PurchasedDate.get(position));
            holder.t_pack_count.setText(C_EndDate.get(position));
            holder.t_pack_expiry.setText(C_Package_Type.get(position));
            holder.t_package_days.setText(C_Package_Days.get(position));

            // Spaces in the URL become %20 before loading, e.g. "a b.png" becomes "a%20b.png"; a
            // failed or empty URL shows the male drawable.
            Picasso.with(getApplicationContext()).load(Cate_Image.get(position).replace(" ", "%20")).error(R.drawable.male).into(holder.i_cates_images);

            // "0" -> package not running (offer renewal), otherwise running
            if (C_Status.get(position).equals("0")){
                holder.t_view.setVisibility(View.GONE);
                holder.t_view_renew.setVisibility(View.VISIBLE);
                holder.t_pack_quote.setVisibility(View.VISIBLE);
            }else {
                holder.t_view.setVisibility(View.VISIBLE);
                holder.t_view_renew.setVisibility(View.GONE);
                holder.t_pack_quote.setVisibility(View.GONE);
            }

            // Saves the row's category id, name and image in PreferenceUtils, then opens
            // SubCategory1. A package without a category object saves "" for all three.
            holder.t_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), SubCategory1.class);
                    pref.setSubCategoryID(Cate_ID.get(position));
                    pref.setSubCategoryName(Cate_NAME.get(position));
                    pref.setSubCategoryImage(Cate_Image.get(position));
                    startActivity(intent);
                }
            });
            holder.t_view_p_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the details block each tap, reading the current visibility of this
                    // row's own holder.
                    if (holder.linear_pd.getVisibility() == View.GONE){
                        holder.linear_pd.setVisibility(View.VISIBLE);
                    }else {
                        holder.linear_pd.setVisibility(View.GONE);
                    }
                }
            });
            holder.t_view_renew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens PackageExpire with no extras.
                    Intent intent1 = new Intent(getApplicationContext(), PackageExpire.class);
                    startActivity(intent1);
                }
            });

            // Strips " days" and parses the rest, e.g. "1 days" gives 1 and shows renewal, "0
            // days" gives 0 and shows it, "5 days" gives 5 and hides it. A value that is not a
            // number throws NumberFormatException from getView.
            String replace = C_Package_Days.get(position).replace(" days","");
            int remaining = Integer.parseInt(replace);
            if (remaining <= 1){
                holder.l_renew.setVisibility(View.VISIBLE);
                holder.l_renew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The package id goes through PreferenceUtils and the rest as extras;
                        // "titles" carries the category name, not the package title.
                        Intent intent = new Intent(getApplicationContext(), BuyPackageForRenewal.class);
                        pref.setPackageID(Cate_Sub_ID.get(position));
                        intent.putExtra("titles",Cate_NAME.get(position));
                        intent.putExtra("amounts",C_Price.get(position));
                        intent.putExtra("package_offers",C_Offer.get(position));
                        intent.putExtra("end_date_times",C_EndDate.get(position));
                        intent.putExtra("package_type",C_Package_Type.get(position));
                        startActivity(intent);
                    }
                });
            }else {
                holder.l_renew.setVisibility(View.GONE);
            }

            // Tags the row with its position.
            rowView.setTag(position);
            return rowView;
        }

        @Override
        public int getViewTypeCount() {
            System.out.println("in custom adapter -cropCategoryName1.size :"
                    + Cate_Sub_ID.size());
            return Cate_Sub_ID.size();
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, which change whenever the lists change.
            return false;
        }

        @Override
        public boolean isEmpty() {
            // Always false; this holds because SubCategory only sets the adapter when there is at
            // least one package.
            return false;
        }

        /**
         * Observers are ignored, so the ListView only learns of new data through a fresh
         * setAdapter call.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver arg0) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver arg0) {

        }

        @Override
        public boolean areAllItemsEnabled() {
            // Rows themselves are not selectable; only the listeners on their child views respond
            // to taps.
            return false;
        }

        @Override
        public boolean isEnabled(int arg0) {
            return false;
        }

    }

    /**
     * Sends the same mobile number and device id fields as the package task, to the profile
     * endpoint, and shares respRegData and progressDialog with it.
     */
    public class GetProfileTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            String url_select = Utility.getProfile();
            HttpClient httpClient = new HttpClient();

            try {
                PostMethod post = new PostMethod(url_select);
                Part[] parts =
                        {
                                new StringPart("mobile_no", pref.getMobileNo()),
                                new StringPart("imei", pref.getDeviceId()),
                        };
                System.out.println("pref.getMobileNo() :" + pref.getMobileNo());
                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                post.setRequestHeader("X-Requested-With", "XMLHttpRequest");

                int response = 0;
                try {
                    response = httpClient.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response----------- : " + response);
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Also closes the dialog the package request showed, whichever reply comes first.
            progressDialog.dismiss();
            Log.e("Response", "" + result);

            try {
                JSONObject jobj = new JSONObject(result);
                String status = jobj.optString("status");
                String statusMsg = jobj.optString("message");
                // Read for logging only; prodata parses "user_data" again as an object.
                String statususer = jobj.optString("user_data");

                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                System.out.println("statususer : " + statususer);


                // "0" and "4" both open Login, "1" Register, "2" VerifyOtp, "3" Block, and "5"
                // fills the header; unlike the package task, a parse failure shows no toast.
                switch (status) {
                    case "0":
                        Intent i3 = new Intent(getApplicationContext(), Login.class);
                        startActivity(i3);
                        finish();
                        break;
                    case "1":
                        Intent i4 = new Intent(getApplicationContext(), Register.class);
                        startActivity(i4);
                        finish();
                        break;
                    case "2":
                        Intent i5 = new Intent(getApplicationContext(), VerifyOtp.class);
                        startActivity(i5);
                        finish();
                        break;
                    case "3":
                        Intent i6 = new Intent(getApplicationContext(), Block.class);
                        startActivity(i6);
                        finish();
                        break;

                    case "4":
                        Intent i7 = new Intent(getApplicationContext(), Login.class);
                        startActivity(i7);
                        finish();
                        break;
                    case "5":

                        prodata(result);

                        break;
                }

            } catch (Exception je) {
                je.printStackTrace();
            }
        }
    }
    /**
     * Fills the header from the "user_data" object and saves name, email and referral code in
     * PreferenceUtils. getJSONObject throws if "user_data" is absent or not an object, and the
     * catch then leaves the header and preferences unchanged.
     */
    private void prodata(String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            String status = jobj.optString("status");
            String statusMsg = jobj.optString("message");
            String statususer = jobj.optString("user_data");

            System.out.println("status1 : " + status);
            System.out.println("statusMsg2 : " + statusMsg);
            System.out.println("statususer3 : " + statususer);

            if (jobj.length() > 0) {

                for (int i = 0; i < jobj.length(); i++) {
                    JSONObject jObject = jobj.getJSONObject("user_data");

                    t_names.setText(jObject.optString("f_name"));
                    t_email.setText(jObject.optString("email"));


                    // Loads the profile picture cropped to a circle, tied to this activity's
                    // lifecycle.
                    Glide.with(this)
                            .load(jObject.optString("profile_pic"))
                            .apply(new RequestOptions().circleCrop())
                            .into(i_imag);

                    // Saves referral code, first name and email for other screens that read
                    // PreferenceUtils.
                    pref.setReferralId(jObject.optString("referral_code"));
                    pref.setUserNme(jObject.optString("f_name"));
                    pref.setEmailID(jObject.optString("email"));


                    // Tapping the header image opens UserImage with the picture URL in the "mock"
                    // extra.
                    i_imag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), UserImage.class);
                            intent.putExtra("mock", jObject.optString("profile_pic"));
                            startActivity(intent);
                        }
                    });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the i_no drawable as an animated GIF in the i_no view, loaded through an
     * android.resource URI built from the package name and resource id; on error it shows the logo
     * drawable.
     */
    public void startAnim() {
        Ion.with(i_no).error(R.drawable.logo).animateGif(AnimateGifMode.ANIMATE).load("android.resource://com.lanrania.smartrankers/" + R.drawable.i_no).withBitmapInfo();
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and then Dashboard is started on top.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), Dashboard.class);
        startActivity(intent);
    }
}
