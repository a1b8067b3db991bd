/*
 * Shows the packages the signed-in user already owns, fetched from the server. onCreate starts
 * GetMyPackagesTask when a connection is available. The task's onPostExecute either moves to
 * another screen depending on the response status or, for status "6", hands the body to
 * SubCategory. SubCategory fills nine parallel lists, one entry per package, and wraps them in
 * CustomAdapter for the ListView. Each row's view link stores that row's category in
 * PreferenceUtils and opens SubCategory1.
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

public class MyPackageListFromProfile extends BaseActivity {

    TextView t_notify_me_topics;

    // Progress Dialog
    ProgressDialog progressDialog;
    /**
     * Raw response body, written by GetMyPackagesTask on its background thread and returned from
     * there to onPostExecute.
     */
    String respRegData;

    /**
     * Parallel lists filled together by SubCategory: index i in every list belongs to the i-th
     * package of the response, and CustomAdapter reads all of them by the same row position.
     */
    ArrayList<String> cate_id, cate_name, cate_image, cate_sub_name, c_price, c_mrp, c_offer, c_package_type,
            cate_sub_id;

    PreferenceUtils pref;
    ListView l_my_packs;
    RelativeLayout r_no_pack;
    ImageView i_no;
    ImageView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_package_list_from_profile);


        pref = new PreferenceUtils(MyPackageListFromProfile.this.getApplicationContext());
        progressDialog = new ProgressDialog(MyPackageListFromProfile.this.getApplicationContext());

        cate_id = new ArrayList<String>();
        cate_name = new ArrayList<String>();
        cate_sub_id = new ArrayList<String>();
        cate_sub_name = new ArrayList<String>();
        cate_image = new ArrayList<String>();
        c_price = new ArrayList<String>();
        c_mrp = new ArrayList<String>();
        c_offer = new ArrayList<String>();
        c_package_type = new ArrayList<String>();

        l_my_packs = findViewById(R.id.l_my_packs);
        r_no_pack = findViewById(R.id.r_no_pack);

        i_no = findViewById(R.id.i_no);
        // The animated placeholder is loaded before any network call, so it is ready if the
        // no-package panel is shown.
        startAnim();


        t_notify_me_topics = findViewById(R.id.t_notify_me_topics);

        // Starts Dashboard without finishing this screen, so it stays on the back stack.
        t_notify_me_topics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(intent);

            }
        });

        back = findViewById(R.id.back);

        // The on-screen back icon opens Profile as a new activity instead of finishing this one.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), Profile.class);
                startActivity(intent);

            }
        });

        // The dialog opened here is dismissed in GetMyPackagesTask.onPostExecute, which runs on
        // both success and failure of the request.
        if (checkInternetConnection()) {
            progressDialog = Utility.createProgressDialog2(MyPackageListFromProfile.this);
            progressDialog.show();
            new GetMyPackagesTask().execute();

        } else

        {
            // Without a connection no request is made, so the list stays empty and the no-package
            // panel stays hidden.
            Utility.noInternetdialog(MyPackageListFromProfile.this);
        }

    }

    /**
     * Parses a status-"6" body whose "data" field is an array of packages. Each element adds one
     * entry to each of the nine lists, and the list or the empty panel is then shown. For example,
     * an array of two packages gives every list a size of 2 and an adapter with 2 rows.
     */
    private void SubCategory(String respRegData) {



        try {
            JSONObject object = new JSONObject(respRegData);
            String status = object.optString("status");
            String statusMsg = object.optString("message");
            String statususer = object.optString("data");

            System.out.println("status1 : " + status);
            System.out.println("statusMsg2 : " + statusMsg);
            System.out.println("statususer3 : " + statususer);

            // getJSONArray throws if "data" is missing or is not an array; the catch below then
            // skips parsing, but the size check after it still runs and shows the empty panel.
            JSONArray jarray = object.getJSONArray("data");
            if (jarray.length() > 0) {

                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jobjct = jarray.getJSONObject(i);

                    String id = jobjct.optString("id");
                    String cate_sub_name1 = jobjct.optString("title");
                    // The lists are filled from these keys as follows: c_price gets "amount",
                    // c_mrp gets "package_mrp", c_offer gets "package_offer" and c_package_type
                    // gets "package_type".
                    String image = jobjct.optString("amount");
                    String c_price1 = jobjct.optString("package_mrp");
                    String c_mrp1 = jobjct.optString("package_offer");
                    String c_offer1 = jobjct.optString("package_type");

                    cate_sub_id.add(id);
                    cate_sub_name.add(cate_sub_name1);
                    c_price.add(image);
                    c_mrp.add(c_price1);
                    c_offer.add(c_mrp1);
                    c_package_type.add(c_offer1);

                    // An element without a "category" object adds "" to the category lists, so all
                    // nine lists keep the same length.
                    JSONObject jobj1 = jobjct.optJSONObject("category");
                    if (jobj1 == null) jobj1 = new JSONObject();
                    String id1 = jobj1.optString("id");
                    String name1 = jobj1.optString("title");
                    String image1 = jobj1.optString("image");

                    cate_id.add(id1);
                    cate_name.add(name1);
                    cate_image.add(image1);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty array and a failed parse both leave cate_sub_id empty, so both cases show the
        // no-package panel.
        if (cate_sub_id.size() == 0) {
            r_no_pack.setVisibility(View.VISIBLE);
        } else {
            CustomAdapter adapter = new CustomAdapter(MyPackageListFromProfile.this, cate_sub_id, cate_sub_name, c_price, c_mrp,
                    c_offer, c_package_type, cate_id, cate_name, cate_image);
            l_my_packs.setAdapter(adapter);
        }

    }


    /**
     * Adapter over the activity's nine parallel lists, implementing ListAdapter directly instead
     * of extending a base adapter class.
     */
    public class CustomAdapter implements ListAdapter {

        private LayoutInflater inflater = null;
        ArrayList<String> Cate_ID, Cate_NAME, Cate_Image, Cate_Sub_name, C_Price, C_Mrp, C_Offer, C_Package_Type,
                Cate_Sub_ID;


        /**
         * Keeps references to the lists passed in, in the order sub id, sub name, amount, mrp,
         * offer, package type, category id, category name, category image; the caller passes them
         * in that order.
         */
        public CustomAdapter(MyPackageListFromProfile subCategory, ArrayList<String> ca_sub_id,
                             ArrayList<String> ca_sub_name, ArrayList<String> a1,
                             ArrayList<String> a2, ArrayList<String> a3, ArrayList<String> a4,
                             ArrayList<String> ca_id, ArrayList<String> ca_nmae, ArrayList<String> ca_images

        ) {

            Cate_Sub_ID = ca_sub_id;
            Cate_Sub_name = ca_sub_name;
            C_Price = a1;
            C_Mrp = a2;
            C_Offer = a3;
            C_Package_Type = a4;
            Cate_ID = ca_id;
            Cate_NAME = ca_nmae;
            Cate_Image = ca_images;
            inflater = (LayoutInflater) MyPackageListFromProfile.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            System.out.println("in custom adapter -trading.length :"
                    + cate_sub_id.size());
            // The row count comes from the sub-id list alone, which relies on all nine lists
            // having the same length.
            return Cate_Sub_ID.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself (boxed) rather than a data object.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public int getViewTypeCount() {
            System.out
                    .println("in custom adapter -cropCategoryName1.size :"
                            + Cate_Sub_ID.size());
            return Cate_Sub_ID.size();
        }

        @Override
        public int getItemViewType(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so no row view is
            // ever reused.
            Holder holder = new Holder();
            final View rowView;
            rowView = inflater.inflate(R.layout.custom_my_packages, null);

            holder.t_ca_name = rowView.findViewById(R.id.t_ca_name);
            holder.t_name = rowView.findViewById(R.id.t_name);
            holder.t_pack_price = rowView.findViewById(R.id.t_pack_price);
            holder.t_pack_count = rowView.findViewById(R.id.t_pack_count);
            holder.t_pack_expiry = rowView.findViewById(R.id.t_pack_expiry);
            holder.t_view = rowView.findViewById(R.id.t_view);
            holder.i_cates_images = rowView.findViewById(R.id.i_cates_images);
            holder.r_topics = rowView.findViewById(R.id.r_topics);


            // The row shows the category name, the package title, the "amount" value, the
            // "package_offer" value and the "package_type" value; mrp and the sub id are not
            // displayed.
            holder.t_ca_name.setText(Cate_NAME.get(position));
            holder.t_name.setText(Cate_Sub_name.get(position));
            holder.t_pack_price.setText(C_Price.get(position));
            holder.t_pack_count.setText(C_Offer.get(position));
            holder.t_pack_expiry.setText(C_Package_Type.get(position));
            // Spaces in the image URL are percent-encoded before loading, e.g. "my image.png"
            // becomes "my%20image.png"; a failed load shows the male drawable instead.
            Picasso.with(MyPackageListFromProfile.this.getApplicationContext())
                    .load(Cate_Image.get(position).replace(" ", "%20"))
                    .error(R.drawable.male)
                    .into(holder.i_cates_images);


            // The category id, name and image are written to preferences before SubCategory1
            // starts, so they are already saved when that screen opens.
            holder.t_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getApplicationContext(), SubCategory1.class);
                    pref.setSubCategoryID(Cate_ID.get(position));
                    pref.setSubCategoryName(Cate_NAME.get(position));
                    pref.setSubCategoryImage(Cate_Image.get(position));
                    startActivity(intent);

                }
            });

            rowView.setTag(position);
            return rowView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Every row reports itself disabled, so the ListView dispatches no item clicks; the t_view
         * listener is the only tap handling in a row.
         */
        @Override
        public boolean isEnabled(int i) {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        /**
         * Observers are ignored because the adapter is built once, after parsing, and never
         * changes its data.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

        }


        /**
         * Groups the views found in one inflated row; since each row is inflated fresh, a Holder
         * lives only for that one getView call.
         */
        public class Holder {
            TextView t_ca_name, t_name, t_pack_price, t_mrp, t_pack_count, t_pack_expiry, t_view;
            ImageView i_cates_images;
            LinearLayout r_topics;
        }


    }


    /**
     * Plays the animated i_no drawable in i_no through Ion, addressed as an android.resource URI
     * under this package; the logo drawable is shown if loading fails.
     */
    public void startAnim() {
        Ion.with(i_no)
                .error(R.drawable.logo)
                .animateGif(AnimateGifMode.ANIMATE)
                .load("android.resource://com.lanrania.smartrankers/" + R.drawable.i_no)
                .withBitmapInfo();
    }


    /**
     * Posts the user's mobile number and device id to the my-packages endpoint in the background,
     * then acts on the JSON "status" on the UI thread.
     */
    public class GetMyPackagesTask extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new HttpClient();

            try {
                PostMethod post = new PostMethod(Utility.api_mypackageslist());
                // Multipart form fields: "mobile_no" and "imei", both read from PreferenceUtils.
                Part[] parts = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("imei", pref.getDeviceId())

                };

                System.out.println("pref.getMobileNo() :" + pref.getMobileNo());

                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));

                // Marks the POST as an XMLHttpRequest-style request.
                post.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                int responseStatus = 0;
                // An IOException from executeMethod is only logged here, so the code still goes on
                // to read the response body with responseStatus left at 0.
                try {
                    responseStatus = client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response----------- : " + responseStatus);
                // Stored in the activity field as well as returned to onPostExecute.
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp " + post.getResponseBodyAsString());

                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached only when an HttpException or IOException escapes the outer try;
            // onPostExecute then receives null.
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // The dialog is dismissed before parsing, so it closes even when parsing fails.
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
                // Statuses "1" to "4" each open a different screen (Register, VerifyOtp, Block,
                // Login) and finish this one. Any status value not listed in the cases does
                // nothing.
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

                    // Status "0" keeps the user here and shows the server's "message" text in a
                    // toast.
                    case "0":
                        Toast.makeText(MyPackageListFromProfile.this, statusMsg, Toast.LENGTH_SHORT).show();

                        break;
                    // Status "5" shows the no-package panel without parsing "data".
                    case "5":

                        r_no_pack.setVisibility(View.VISIBLE);

                        break;

                    // Only status "6" passes the full body on to be parsed into the list.
                    case "6":

                        SubCategory(response);

                        break;

                }
            } catch (Exception e) {
                // A body that cannot be parsed as JSON ends up here and shows the generic
                // request-failed toast.
                e.printStackTrace();
                Utility.globalToast(getApplicationContext(), Utility.REQUEST_FAILED);
            }
        }
    }

    /**
     * super finishes this activity, and then Profile is started as a new activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), Profile.class);
        startActivity(intent);
    }
}
