/*
 * Shows the signed-in user's account screen: their profile header and a list of the packages they
 * have bought. onCreate binds the views and, when a connection is found, starts two background
 * POST requests, one for packages and one for the profile, each sending the stored mobile number
 * and device id as multipart fields. Each task's onPostExecute reads the "status" field and either
 * opens another screen or fills this one: the profile status "5" goes to prodata, and the package
 * status "6" goes to SubCategory. SubCategory fills eight parallel lists that CustomAdapter reads
 * by row position. Both tasks write respRegData and dismiss the shared progressDialog.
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

public class MyAccount extends BaseActivity {

    TextView t_names,t_email;
    /**
     * Last raw response body, written from the background thread of whichever task finishes its
     * request, then copied into that task's local result.
     */
    String respRegData;
    TextView t_notify_me_topics;
    ListView l_my_packs;
    RelativeLayout r_no_pack;
    /**
     * Supplies the mobile number and device id for both requests; prodata also writes the referral
     * code, name and email back into it.
     */
    PreferenceUtils pref;
    /**
     * Shared by both tasks: each onPostExecute dismisses whatever dialog this field holds at that
     * moment.
     */
    ProgressDialog progressDialog;
    ImageView i_imag, i_no;
    /**
     * Parallel lists indexed by row: entry i of every list belongs to the same package, so they
     * must always grow together and keep equal sizes.
     */
    ArrayList<String>package_id, package_name, package_amount, package_p_date, package_offer, package_type, package_e_date, package_expires_in_days;
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        pref=new PreferenceUtils(getApplicationContext());
        // When a connection is found, this is replaced below by the dialog from Utility before
        // either request starts.
        progressDialog=new ProgressDialog(getApplicationContext());

        package_id=new ArrayList<>();
        package_name=new ArrayList<>();
        package_amount=new ArrayList<>();
        package_p_date=new ArrayList<>();
        package_offer=new ArrayList<>();
        package_type=new ArrayList<>();
        package_e_date=new ArrayList<>();
        package_expires_in_days=new ArrayList<>();


        l_my_packs=findViewById(R.id.l_my_packs);
        r_no_pack=findViewById(R.id.r_no_pack);
        t_names=findViewById(R.id.t_names);
        t_email=findViewById(R.id.t_email);
        i_imag=findViewById(R.id.i_imag);
        i_no = findViewById(R.id.i_no);
        startAnim();

        t_notify_me_topics=findViewById(R.id.t_notify_me_topics);
        t_notify_me_topics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),Dashboard.class);
                startActivity(intent);
            }
        });



        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),Profile.class);
                startActivity(intent);
            }
        });

        // The dialog is shown only for the package request, but the profile task dismisses the
        // same field, so whichever task finishes first closes it.
        if (checkInternetConnection()){
            progressDialog= Utility.createProgressDialog2(this);
            progressDialog.show();
            new GetMyPackagesTask().execute();
        }else {
            Utility.noInternetdialog(this);
        }




        // Connectivity is checked again on its own, so when offline the no-internet dialog is
        // raised twice.
        if (checkInternetConnection()){
            new GetProfileTask().execute();
        }else {
            Utility.noInternetdialog(this);
        }
    }

    /**
     * Turns a status "6" package response into rows by appending each element of the "data" array
     * to all eight lists, then shows either the list or the empty view.
     */
    private void SubCategory(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("status");
            String statusMsg = jsonObject.optString("message");
            String statususer = jsonObject.optString("data");

            System.out.println("status1 : " + status);
            System.out.println("statusMsg2 : " + statusMsg);
            System.out.println("statususer3 : " + statususer);

            // getJSONArray throws if "data" is missing or is not an array; the catch below then
            // leaves the lists as they were, and with no rows the empty view is shown.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject details = jsonArray.getJSONObject(i);

                    // optString returns an empty string for a missing key, so every list still
                    // gains exactly one entry per element and row indices stay aligned.
                    package_id.add(details.optString("package_id"));
                    package_name.add(details.optString("title"));
                    package_amount.add(details.optString("amount"));
                    package_p_date.add(details.optString("purchased_date"));
                    package_offer.add(details.optString("package_offer"));
                    package_type.add(details.optString("package_type"));
                    package_e_date.add(details.optString("expiry_date"));
                    package_expires_in_days.add(details.optString("package_expires_in"));

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        // Example: a "data" array of 3 objects gives 3 entries in each list and 3 rows; an empty
        // array or a failed parse gives size 0 and shows r_no_pack.
        if(package_id.size()==0){
            r_no_pack.setVisibility(View.VISIBLE);
        }else {


            // The adapter keeps references to these same list objects rather than copies.
            l_my_packs.setAdapter(new CustomAdapter(this, package_id, package_name, package_amount, package_p_date, package_offer, package_type, package_e_date, package_expires_in_days));

        }
    }

    //Get MyProfile
    public class GetProfileTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String response = null;
            HttpClient client = new HttpClient();

            try {
                PostMethod method = new PostMethod(Utility.getProfile());
                Part[] part = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("imei", pref.getDeviceId()),


                };
                System.out.println("pref.getMobileNo() " + ":" + pref.getMobileNo());
                System.out.println("parts"+":"+part.toString());
                Log.i("Parts",part.toString());
                // The parts are sent as a multipart/form-data body, using the method's own
                // parameters for encoding.
                method.setRequestEntity(new MultipartRequestEntity(part, method.getParams()));
                method.setRequestHeader("X-Requested-With", "XMLHttpRequest");

                int returnCode = 0;
                try {
                    // On a network failure the exception is only logged and returnCode stays 0;
                    // the body read below still runs and may throw, which leaves response null.
                    returnCode = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                System.out.println("Response----------- : " + returnCode );
                respRegData = method.getResponseBodyAsString();

                System.out.println("response data after otp " + method.getResponseBodyAsString());

                response = respRegData;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.e("Response", "" + result);

            try {
                // A null or malformed body makes this constructor throw; it is caught below, the
                // user is told, and the screen stays as it is.
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("message");
                String statususer = jsonObject.optString("user_data");

                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                System.out.println("statususer : " + statususer);

                // optString gives an empty string when "status" is absent, which matches no case,
                // so nothing happens on screen. "0" and "4" both send the user to Login, and "1"
                // to "4" finish this screen after starting the new one.
                switch (status){
                    case "0":
                        Intent login = new Intent(getApplicationContext(), Login.class);
                        startActivity(login);
                        finish();
                        break;
                    case  "1"://register page
                        Intent reg = new Intent(getApplicationContext(), Register.class);
                        startActivity(reg);
                        finish();
                        break;
                    case "2"://OTP Page
                        Intent otp = new Intent(getApplicationContext(), VerifyOtp.class);
                        startActivity(otp);
                        finish();
                        break;
                    case "3": //user blocked
                        Intent block = new Intent(getApplicationContext(), Block.class);
                        startActivity(block);
                        finish();
                        break;
                    case "4":
                        Intent n = new Intent(getApplicationContext(), Login.class);
                        startActivity(n);
                        finish();
                        break;
                    case "5":
                        // The raw body is passed on and parsed a second time inside prodata.
                        prodata(result);
                }
            }catch (Exception e){
                e.printStackTrace();
                Utility.globalToast(getApplicationContext(), Utility.REQUEST_FAILED);
            }
        }
    }
    /**
     * Fills the header views from "user_data" and saves the referral code, name and email into
     * preferences; any parse error is only logged.
     */
    private void prodata(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.optString("status");
            String statusMsg = jsonObject.optString("message");
            String statususer = jsonObject.optString("user_data");

            System.out.println("status1 : " + status);
            System.out.println("statusMsg2 : " + statusMsg);
            System.out.println("statususer3 : " + statususer);


                // The loop runs once per top-level key of the response, and every pass reads the
                // same "user_data" object, so the views and preferences end up with its values.
                for (int i = 0; i < jsonObject.length(); i++) {
                    // getJSONObject throws if "user_data" is missing or is not an object; the
                    // catch then leaves the header unchanged.
                    final JSONObject userObject = jsonObject.getJSONObject("user_data");

                    t_names.setText(userObject.optString("f_name"));

                    t_email.setText(userObject.optString("email"));

                    // Glide loads the picture URL into i_imag and crops it to a circle.
                    Glide.with(MyAccount.this).load(userObject.optString("profile_pic")).apply(new RequestOptions().circleCrop()) .into(i_imag);

                    pref.setReferralId(userObject.optString("referral_code"));

                    pref.setUserNme(userObject.optString("f_name"));

                    pref.setEmailID(userObject.optString("email"));

                    // Tapping the picture opens UserImage with its URL in the "mock" extra.
                    i_imag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), UserImage.class);
                            intent.putExtra("mock", userObject.optString("profile_pic"));
                            startActivity(intent);
                        }
                    });


                }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * ListAdapter over the activity's parallel package lists, with one row per package id.
     */
    public class CustomAdapter implements ListAdapter {

        ArrayList<String>PackageID, PackageName, PackageAmount, PackagePDate, PackageOffer, PackageType, PackageEDate, PackageExpiresinDays;
        /**
         * Obtained from the activity when the adapter is constructed, since this is an inner class
         * of MyAccount.
         */
        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public CustomAdapter(MyAccount myAccount, ArrayList<String> package_id, ArrayList<String> package_name, ArrayList<String> package_amount, ArrayList<String> package_p_date
                , ArrayList<String> package_offer, ArrayList<String> package_type, ArrayList<String> package_e_date, ArrayList<String> package_expires_in_days) {

            PackageID = package_id;
            PackageName = package_name;
            PackageAmount = package_amount;
            PackagePDate = package_p_date;
            PackageOffer = package_offer;
            PackageType = package_type;
            PackageEDate = package_e_date;
            PackageExpiresinDays = package_expires_in_days;

        }

        @Override
        public int getCount() {
            System.out.println("in custom adapter -trading.length :" + package_id.size());
            // The row count comes from the package id list, so every other list must hold at least
            // this many entries, or getView fails on get(position).
            return PackageID.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the package data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the row count as the number of view types. The adapter is set only when there is
         * at least one row, so this is never 0.
         */
        @Override
        public int getViewTypeCount() {
            System.out.println("in custom adapter -cropCategoryName1.size :" + PackageID.size());
            return PackageID.size();
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new Holder is built on every call and is not stored on the row, so it only groups
            // the lookups below.
            Holder holder = new Holder();
            View rowView;
            // convertView is ignored, so a new row is inflated each time the list asks for one.
            rowView = inflater.inflate(R.layout.custom_my_account, null);

            holder.t_ca_name = rowView.findViewById(R.id.t_ca_name);
            holder.t_pack_p_date = rowView.findViewById(R.id.t_pack_p_date);
            holder.t_pack_price = rowView.findViewById(R.id.t_pack_price);
            holder.t_pack_e_date = rowView.findViewById(R.id.t_pack_e_date);
            holder.t_pack_time = rowView.findViewById(R.id.t_pack_time);
            holder.t_package_days = rowView.findViewById(R.id.t_package_days);
            holder.r_topics = rowView.findViewById(R.id.r_topics);
            holder.linear_pd=rowView.findViewById(R.id.linear_pd);
            holder.l_renew = rowView.findViewById(R.id.l_renew);

            holder.t_ca_name.setText(PackageName.get(position));
            holder.t_pack_p_date.setText(PackagePDate.get(position));
            holder.t_pack_price.setText(PackageAmount.get(position));
            holder.t_pack_e_date.setText(PackageEDate.get(position));
            holder.t_pack_time.setText(PackageType.get(position));
            holder.t_package_days.setText(PackageExpiresinDays.get(position));
            // The renew link passes the title, amount, offer and expiry date of this row's package
            // to PackageExpire; position is final so that the listener captures it.
            holder.l_renew.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      Intent packageexpire=new Intent(getApplicationContext(),PackageExpire.class);
                                                      packageexpire.putExtra("titles",PackageName.get(position));
                                                      packageexpire.putExtra("amounts",PackageAmount.get(position));
                                                      packageexpire.putExtra("package_offers",PackageOffer.get(position));
                                                      packageexpire.putExtra("end_date_times",PackageEDate.get(position));
                                                      startActivity(packageexpire);
                                                  }
                                              }
            );


            // The tag holds the row position, not the Holder.
            rowView.setTag(position);
            return rowView;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout, so every position reports view type 0.
            return 0;
        }

        @Override
        public boolean isEmpty() {
            // Always returns false, even with zero rows.
            return false;
        }

        /**
         * Observers are not kept, so later changes to the lists are never reported to the
         * ListView.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Rows report themselves as disabled, so the list does not handle row selection; the renew
         * link's own listener still receives taps.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        /**
         * Holds the views found in one inflated row of custom_my_account.
         */
        public class Holder {
            TextView t_ca_name, t_pack_p_date, t_pack_price, t_pack_e_date, t_pack_time, t_package_days;
            LinearLayout r_topics, linear_pd,l_renew;
        }
    }

    // Get MyPackages
    public class GetMyPackagesTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String response = null;
            HttpClient client = new HttpClient();

            try {
                PostMethod method = new PostMethod(Utility.api_get_my_accout());
                Part[] part = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("imei", pref.getDeviceId()),


                };
                System.out.println("pref.getMobileNo() " + ":" + pref.getMobileNo());
                System.out.println("parts"+":"+part.toString());
                Log.i("Parts",part.toString());
                method.setRequestEntity(new MultipartRequestEntity(part, method.getParams()));
                method.setRequestHeader("X-Requested-With", "XMLHttpRequest");

                int returnCode = 0;
                try {
                    returnCode = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                System.out.println("Response----------- : " + returnCode );
                respRegData = method.getResponseBodyAsString();

                System.out.println("response data after otp " + method.getResponseBodyAsString());

                response = respRegData;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.e("Response", "" + result);

            try {
                // A null result makes this throw, which falls to the catch below and shows the
                // request-failed toast.
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("message");
                String statususer = jsonObject.optString("data");

                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                System.out.println("statususer : " + statususer);

                // Unlike the profile task, "0" only shows the server message and keeps the user
                // here, "5" means no packages, and only "6" carries rows to parse.
                switch (status){
                    case "0":
                        // The toast uses the activity context because it is shown from the UI
                        // thread of this screen.
                        Toast.makeText(MyAccount.this, statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case  "1"://register page
                        Intent reg = new Intent(getApplicationContext(), Register.class);
                        startActivity(reg);
                        finish();
                        break;
                    case "2"://OTP Page
                        Intent otp = new Intent(getApplicationContext(), VerifyOtp.class);
                        startActivity(otp);
                        finish();
                        break;
                    case "3": //user blocked
                        Intent block = new Intent(getApplicationContext(), Block.class);
                        startActivity(block);
                        finish();
                        break;
                    case "4":
                        Intent intent = new Intent(getApplicationContext(), Login.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "5":
                       // Shows the empty view straight away without touching the lists or setting
                       // an adapter.
                       r_no_pack.setVisibility(View.VISIBLE);
                        break;
                    case "6":
                        // The full body is parsed again inside SubCategory to read its "data"
                        // array.
                        SubCategory(result);
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
                Utility.globalToast(getApplicationContext(), Utility.REQUEST_FAILED);
            }
        }
    }
    /**
     * Ion loads the animated GIF resource i_no into its ImageView through an android.resource URI
     * and keeps it animating; the logo drawable is shown if loading fails.
     */
    public void startAnim() {
        Ion.with(i_no).error(R.drawable.logo).animateGif(AnimateGifMode.ANIMATE).load(
                "android.resource://com.lanrania.smartrankers/" + R.drawable.i_no).withBitmapInfo();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent(getApplicationContext(),Dashboard.class);
        startActivity(intent);
    }
}
