/*
 * Binds a list of DocPojo items into RecyclerView rows that show a title, a view count and an
 * image. When a row is tapped and a mobile or Wi-Fi network is up, the click stores that item's id
 * and document value in PreferenceUtils, shows a progress dialog and starts GetDocuCountTask. The
 * task posts the stored mobile number, device id and document id as multipart fields. Its
 * onPostExecute closes the dialog and reads the response's "status" field to either open another
 * screen or toast the "message" text. The click must write the preferences before execute(),
 * because the background step reads them back.
 */
package com.lanrania.smartrankers.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.smartrankers.R;
import com.lanrania.smartrankers.mask.PorterShapeImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.MyviewHolder> {
    private List<DocPojo> earningList;
    /**
     * context and pref are static, so all adapter instances share them, and each construction or
     * bind overwrites them with the latest value.
     */
    public static Context context;private static final String TAG = "DocumentAdapter";
    public static PreferenceUtils pref;
    ProgressDialog progressDialog;
    /**
     * Holds the raw body of the most recent response read by GetDocuCountTask.
     */
    String respRegData;


    public DocumentAdapter(Context context, List<DocPojo> earningList) {
        this.context = context;
        this.earningList = earningList;

    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The row is inflated with a null parent, so root layout attributes in custom_document are
        // not resolved against the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_document, null);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyviewHolder myviewHolder, int position) {
        DocPojo details = earningList.get(position);
        // A new PreferenceUtils and ProgressDialog are made on every bind, but the click handler
        // replaces the dialog with Utility.createProgressDialog2 before showing it.
        pref = new PreferenceUtils(context);
        progressDialog = new ProgressDialog(context);

        myviewHolder.t_d_name.setText(details.getTitle());
        myviewHolder.txt_d_count.setText(details.getView_count());
        // Spaces in the image URL become %20 before Picasso loads it, and the male drawable is
        // shown if the load fails.
        Picasso.with(context)
                .load(details.getImage().replace(" ", "%20"))
                .error(R.drawable.male)
                .into(myviewHolder.i_d_img);
        myviewHolder.R_Cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // details is the item captured at bind time, so the id and document written below
                // belong to the row that was tapped.
                if (checkInternetConnection()) {
                    progressDialog = Utility.createProgressDialog2(context);
                    progressDialog.show();
                    pref.setDocID(details.getId());
                    pref.setDocCode(details.getDocument());
                    new GetDocuCountTask().execute();

                } else {
                    Utility.noInternetdialog(context);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return earningList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {

        TextView t_d_name,txt_d_count;
        PorterShapeImageView i_d_img;
        RelativeLayout R_Cat;

        public MyviewHolder(View view) {
            super(view);
            t_d_name = view.findViewById(R.id.t_d_name);
            txt_d_count = view.findViewById(R.id.txt_d_count);
            i_d_img = view.findViewById(R.id.i_d_img);
            R_Cat = view.findViewById(R.id.R_Cat);
        }
    }

    /**
     * Indexes 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI. The method returns true
     * if either one is connected or connecting, and false when both are absent or down.
     */
    public boolean checkInternetConnection() {
        // get Connectivity Manager object to check connection
        ConnectivityManager connec =
                (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connec.getNetworkInfo(0);
        NetworkInfo wifiInfo = connec.getNetworkInfo(1);

        // Check for network connections
        if (mobileInfo != null && mobileInfo.isConnectedOrConnecting()) {

            Log.v("TAG", "Mobile Internet connected");

            return true;
        } else if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
            Log.v("TAG", "Wifi Internet connected");
            return true;
        } else {
            return false;
        }
    }
    /**
     * Runs one POST off the main thread and returns its body to onPostExecute, which uses the
     * shared progressDialog and context.
     */
    public class GetDocuCountTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            HttpClient client = new HttpClient();
            PostMethod method = null;

            try {

                method = new PostMethod(Utility.apiDocumentCount());
                // All three values come from preferences, including document_id, which the row
                // click has just set.
                Part[] parts = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("imei", pref.getDeviceId()),
                        new StringPart("document_id", pref.getDocID())
                };
                System.out.println("pref.getMobileNo() :" + pref.getMobileNo());
                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());
                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
                method.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                // An IOException from executeMethod is caught here, so control still reaches the
                // body read with returnCode left at 0. The code prints the status code but never
                // checks it.
                int returnCode = 0;
                try {
                    returnCode = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                System.out.println("Response----------- : " + returnCode);
                respRegData = method.getResponseBodyAsString();
                System.out.println("response data after otp " + method.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // null is returned only when an HttpException or IOException escapes the inner block,
            // for example while reading the body.
            return null;

        }

        @Override
        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);
            // The dialog is dismissed first, so it closes whatever the response turns out to be.
            progressDialog.dismiss();
            Log.e("Response", "" + responseString);
            try {
                // A null or non-JSON response throws here and goes to the catch, which shows
                // Utility.REQUEST_FAILED.
                JSONObject object = new JSONObject(responseString);
                String status = object.optString("status");
                String statusMsg = object.optString("message");

                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);


                // optString returns "" for a missing status, which matches no case, so only the
                // dialog closes. For example, {"status":"7"} opens DocumentView.
                switch (status) {
                    case "7":
                        Intent i = new Intent(context, DocumentView.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // NEW_TASK lets startActivity run from a non-Activity context, and with
                        // CLEAR_TASK the current task is emptied so the opened screen is its only
                        // activity.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(i);
                        break;

                    case "0":
                        // Statuses "0", "5" and "6" all just toast the server's message.
                        Toast.makeText(context, statusMsg, Toast.LENGTH_SHORT).show();
                        break;

                    case "1":
                        Intent intent = new Intent(context, Register.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        break;

                    case "2":
                        Intent i2 = new Intent(context, VerifyOtp.class);
                        i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(i2);
                        break;

                    case "3":
                        Intent intent3 = new Intent(context, Block.class);
                        intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent3);
                        break;

                    case "4":
                        Intent i4 = new Intent(context, Login.class);
                        i4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(i4);
                        break;

                    case "5":
                        Toast.makeText(context, statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "6":
                        Toast.makeText(context, statusMsg, Toast.LENGTH_SHORT).show();


                        break;



                }
            } catch (Exception e) {
                e.printStackTrace();
                Utility.globalToast(context, Utility.REQUEST_FAILED);
            }



        }
    }
}
