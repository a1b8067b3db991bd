/*
 * Shows the user's expired packages and lets them renew one or go back to the dashboard. onCreate
 * checks connectivity and starts GetProfileTask, which posts the stored mobile number and device
 * id to the package-expire endpoint on a background thread. onPostExecute reads the reply's status
 * and either opens another screen, shows a toast, or hands the body to prodata. prodata fills ten
 * index-aligned lists from the "data" array and either reveals the empty-state layout or attaches
 * CustomAdapter. The adapter builds one row per list index, and its renew button passes that
 * package on to the renewal screen.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lanrania.smartrankers.R;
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

public class PackageExpire extends BaseActivity {
    /**
     * Parallel lists where one index is one package; prodata appends to all ten in the same loop
     * pass, so their lengths stay equal. pe_type holds "end_date_time" and pe_typemnth holds
     * "package_type", as the names stand.
     */
    ArrayList<String> pe_id, pe_name, pe_price,pe_mrp,pe_offer,pe_type,pe_typemnth,pe_cat_id,pe_cat_name,pe_cat_image;
    TextView t_p_name;
    AlertDialog alertDialog;
    LinearLayout linear_id_topics;
    ImageView back;
    PreferenceUtils pref;
    ProgressDialog progressDialog;
    /**
     * Set on the background thread in doInBackground; onPostExecute works from the value the task
     * returns, not from this field.
     */
    String respRegData;
    ListView l_topics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_expire);
        // Supplies the mobile number and device id for the request and receives the chosen package
        // id when renew is tapped.
        pref = new PreferenceUtils(getApplicationContext());
        progressDialog = new ProgressDialog(getApplicationContext());
        pref.setFirstTimeDashboard("SecondTimeDashboard");

        pe_id = new ArrayList<>();
        pe_name = new ArrayList<>();
        pe_price = new ArrayList<>();
        pe_mrp = new ArrayList<>();
        pe_offer = new ArrayList<>();
        pe_type = new ArrayList<>();
        pe_typemnth = new ArrayList<>();

        pe_cat_id = new ArrayList<>();
        pe_cat_name = new ArrayList<>();
        pe_cat_image = new ArrayList<>();

        linear_id_topics=findViewById(R.id.linear_id_topics);
        l_topics=findViewById(R.id.l_topics);
        // Without a connection no task runs, so neither the empty-state layout nor the adapter is
        // ever set.
        if (checkInternetConnection()) {
            progressDialog = Utility.createProgressDialog2(this);
            progressDialog.show();
            new GetProfileTask().execute();
        }else {
            Utility.noInternetdialog(this);
        }

        back=findViewById(R.id.back);
        // Opens the dashboard without finishing this activity, so this screen stays on the back
        // stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getApplicationContext(), Dashboard.class);
                startActivity(i);
            }
        });
    }

    /**
     * Turns the reply body into list rows. Each element of "data" adds one optString value per
     * key, which is "" for a missing key. Example: a "data" array of two objects gives two entries
     * in every list and two rows. If "data" is absent or not an array, getJSONArray throws, the
     * catch logs it and the lists stay as they were.
     */
    private void prodata(String respRegData) {


        try {
            JSONObject jsonObject = new JSONObject(respRegData);

            // status and message are only logged here; onPostExecute has already chosen this path.
            String statusUser = jsonObject.optString("status");
            String statusMsg2 = jsonObject.optString("message");
            String statususer3 = jsonObject.optString("data");
            System.out.println("status1 : "+statusUser);
            System.out.println("statusMsg2 : "+statusMsg2);
            System.out.println("statususer3 : "+statususer3);

            JSONArray jsonArray2 = jsonObject.getJSONArray("data");
            if (jsonArray2.length()>0) {
                for (int j = 0; j<jsonArray2.length(); j++) {
                    JSONObject jsonObject2 = jsonArray2.getJSONObject(j);

                    pe_id.add(jsonObject2.optString("package_id"));
                    pe_name.add(jsonObject2.optString("package_name"));
                    pe_price.add(jsonObject2.optString("package_price"));
                    pe_mrp.add(jsonObject2.optString("package_mrp"));
                    pe_offer.add(jsonObject2.optString("package_offer"));
                    pe_type.add(jsonObject2.optString("end_date_time"));
                    pe_typemnth.add(jsonObject2.optString("package_type"));

                    pe_cat_id.add(jsonObject2.optString("main_category_id"));
                    pe_cat_name.add(jsonObject2.optString("category_name"));
                    pe_cat_image.add(jsonObject2.optString("category_image"));


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }  if (pe_id.size() == 0) {
            linear_id_topics.setVisibility(View.VISIBLE);
        } else {
            // The adapter receives these same list objects, not copies.
            l_topics.setAdapter(new PackageExpire.CustomAdapter(this, pe_id,pe_name,pe_price,pe_mrp,pe_offer,pe_type,pe_typemnth,pe_cat_id,pe_cat_name,pe_cat_image));
        }


    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and then the dashboard is started in its place.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(),Dashboard.class);
        startActivity(i);
    }

    /**
     * Implements ListAdapter directly over the activity's lists. The observer methods keep
     * nothing, so the ListView only sees list contents when it asks for rows.
     */
    public class CustomAdapter implements ListAdapter {

        ArrayList<String> Pe_ID,Pe_NAME,Pe_Price,Pe_MRP,Pe_OFFER,Pe_Type,Pe_C_ID,Pe_C_Name,Pe_C_Image,Pe_Type_Mnth;
        private LayoutInflater inflater = null;



        /**
         * Built fresh in every getView call and not kept as the row's tag, so it only groups views
         * during one bind.
         */
        public class Holder {
            TextView t_p_name,t_skip,t_renew;
            ImageView i_p_images;
        }

        /**
         * Keeps references to the caller's lists and takes the inflater from the enclosing
         * activity's getSystemService.
         */
        public CustomAdapter(PackageExpire activity, ArrayList<String> pe_id, ArrayList<String> pe_name, ArrayList<String> pe_price, ArrayList<String> pe_mrp, ArrayList<String> pe_offer, ArrayList<String> pe_type, ArrayList<String> pe_typemnth, ArrayList<String> pe_cat_id, ArrayList<String> pe_cat_name, ArrayList<String> pe_cat_image) {

            Pe_ID=pe_id;
            Pe_NAME=pe_name;
            Pe_Price=pe_price;
            Pe_MRP=pe_mrp;
            Pe_OFFER=pe_offer;
            Pe_Type=pe_type;
            Pe_C_ID=pe_cat_id;
            Pe_C_Name=pe_cat_name;
            Pe_C_Image=pe_cat_image;
            Pe_Type_Mnth=pe_typemnth;


            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            System.out.println("Pe_ID is + ????"+Pe_ID);
            System.out.println("Pe_NAME is + ????"+Pe_NAME);

        }

        @Override
        public int getCount() {
            // Logs the outer pe_id, which is the same list object as Pe_ID.
            System.out.println("in custom adapter -trading.length :"+pe_id.size());
            return Pe_ID.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not package data.
            return position;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final Holder holder;


            holder = new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.custom_package_expiry, null);


            holder.t_p_name=rowView.findViewById(R.id.t_p_name);

            holder.i_p_images=rowView.findViewById(R.id.i_p_images);

            holder.t_skip=rowView.findViewById(R.id.t_skip);
            // Skip goes to the dashboard and finishes this screen, unlike the back button.
            holder.t_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i= new Intent(getApplicationContext(),Dashboard.class);
                    startActivity(i);
                    finish();
                }
            });

            holder.t_renew=rowView.findViewById(R.id.t_renew);
            holder.t_renew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The package id goes into preferences, while the rest travels as extras: name
                    // as "titles", price as "amounts", offer as "package_offers", Pe_Type as
                    // "end_date_times", and Pe_Type_Mnth as "package_type". This screen is not
                    // finished.
                    Intent i=new Intent(getApplicationContext(),BuyPackageForRenewal.class);
                    pref.setPackageID(Pe_ID.get(position));
                    i.putExtra("titles",Pe_NAME.get(position));
                    i.putExtra("amounts",Pe_Price.get(position));
                    i.putExtra("package_offers",Pe_OFFER.get(position));
                    i.putExtra("end_date_times",Pe_Type.get(position));
                    i.putExtra("package_type",Pe_Type_Mnth.get(position));

                    startActivity(i);
                }
            });



            // Spaces are escaped so the URL loads, for example "cat image.png" becomes
            // "cat%20image.png". A failed load shows the male drawable.
            Picasso.with(getApplicationContext())
                    .load(Pe_C_Image.get(position).replace(" ", "%20"))
                    .error(R.drawable.male)
                    .into(holder.i_p_images);

            holder.t_p_name.setText(Pe_C_Name.get(position));




            // The tag holds the row index, not the Holder.
            rowView.setTag(position);


            return rowView;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {

            System.out.println("in custom adapter -cropCategoryName1.size :"+Pe_ID.size());
            return Pe_ID.size();
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int pos) {
            // Returning false makes the rows themselves not clickable; only the buttons inside a
            // row respond.
            return false;
        }

    }

    /**
     * Sends the package-expire request and returns the raw body, or null on failure, to
     * onPostExecute on the UI thread.
     */
    public class GetProfileTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new HttpClient();


            try {
                PostMethod postMethod = new PostMethod(Utility.api_get_package_expire());
                // Form fields sent as multipart string parts: the mobile number and the device id
                // from preferences.
                Part[] parts = {
                        new StringPart("mobile_no",pref.getMobileNo()),
                        new StringPart("imei", pref.getDeviceId()),
                };
                System.out.println("pref.getMobileNo() :"+pref.getMobileNo());
                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());

                postMethod.setRequestEntity(new MultipartRequestEntity(parts, postMethod.getParams()));
                postMethod.setRequestHeader("X-Requested-With", "XMLHttpRequest");


                int Response = 0;

                try {
                    // If execution throws, Response stays 0 and the code still goes on to read the
                    // body.
                    Response = httpClient.executeMethod(postMethod);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response----------- : " + Response);
                respRegData = postMethod.getResponseBodyAsString();
                System.out.println("response data after otp " + postMethod.getResponseBodyAsString());

                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached after an HttpException or IOException outside the inner try; the null result
            // makes the JSON parse in onPostExecute fail and show the request-failed toast.
            return null;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            // Dismissed before parsing, so the dialog closes whatever the reply holds.
            progressDialog.dismiss();
            Log.e("Response", "" + json);

            // A null or non-JSON body throws here; the catch tells the user, and the screen
            // stays as it is. A missing status gives "" and falls to default.
            try {
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("message");
                String statususer = jsonObject.optString("data");
                System.out.println("status : "+status);
                System.out.println("statusMsg : "+statusMsg);
                System.out.println("statususer : "+statususer);

                // Statuses "0" and "4" both open Login, "1" opens Register, "2" opens VerifyOtp
                // and "3" opens Block, each finishing this screen. "5" shows the server message,
                // and "6" passes the whole body to prodata for the list.
                switch (status){
                    case "0":
                        Intent i=new Intent(getApplicationContext(),Login.class);
                        startActivity(i);
                        finish();
                        break;

                    case "1":
                        Intent y=new Intent(getApplicationContext(),Register.class);
                        startActivity(y);
                        finish();
                        break;

                    case "2":
                        Intent i2=new Intent(getApplicationContext(),VerifyOtp.class);
                        startActivity(i2);
                        finish();
                        break;

                    case "3":
                        Intent i3=new Intent(getApplicationContext(),Block.class);
                        startActivity(i3);
                        finish();
                        break;

                    case "4":
                        Intent i5=new Intent(getApplicationContext(),Login.class);
                        startActivity(i5);
                        finish();
                        break;

                    case "5":
                        Toast.makeText(PackageExpire.this, statusMsg, Toast.LENGTH_SHORT).show();
                        break;

                    case "6":
                        prodata(json);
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
}
