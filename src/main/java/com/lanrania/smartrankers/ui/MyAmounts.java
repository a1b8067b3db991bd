/*
 * Shows the user's wallet balance and transaction history, and lets them send a redeem request
 * with a GooglePay number and an amount. On create, and on each refresh tap, GetWallethistory
 * posts the stored mobile number and device id on a background thread. Its onPostExecute sets the
 * balance text and, by the returned status, either opens another screen or hands the raw JSON to
 * prodata, which rebuilds the five parallel lists and binds them through CustomAdapter. The send
 * button copies the inputs into gmobile and gamount before starting SendTask, which reads those
 * fields from its worker thread. Both tasks share progressDialog: each caller replaces it and
 * shows it before execute, and the task dismisses it when done.
 */
package com.lanrania.smartrankers.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrania.smartrankers.R;
import com.bumptech.glide.Glide;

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

public class MyAmounts extends BaseActivity {
    ImageView back,img,refresh;
    /**
     * Five parallel lists, one entry per history row at the same index; prodata replaces all of
     * them with new instances on each load.
     */
    ArrayList<String> tid,tmobile,tdate,ttype,tamount;
    /**
     * respRegData holds the raw body from whichever task finished last; gmobile and gamount are
     * captured on the UI thread before SendTask runs, because its doInBackground reads them.
     */
    String respRegData,gmobile,gamount;
    int count;
    PreferenceUtils pref;
    EditText e_g_mob,e_amounts;
    ProgressDialog progressDialog;
    /**
     * Static, so it refers to the send button of the most recently created instance of this
     * screen.
     */
    public static Button btn_send;
    ListView L_list;
    TextView t_nodata,txt_total_amount;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_amounts);
        pref = new PreferenceUtils(getApplicationContext());
        // Every path that shows a progress dialog later replaces this one with
        // Utility.createProgressDialog2 built on the activity.
        progressDialog = new ProgressDialog(getApplicationContext());
        back = findViewById(R.id.i_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getApplicationContext(), Profile.class);
                startActivity(i);
            }
        });
        tid = new ArrayList<>();
        tmobile = new ArrayList<>();
        tdate = new ArrayList<>();
        tamount = new ArrayList<>();
        ttype = new ArrayList<>();

        e_g_mob = findViewById(R.id.e_g_mob);
        e_amounts= findViewById(R.id.e_amounts);

        L_list = findViewById(R.id.L_list);
        t_nodata = findViewById(R.id.t_nodata);

        txt_total_amount = findViewById(R.id.txt_total_amount);

        // The first history load starts only when checkInternetConnection reports a connection;
        // otherwise Utility shows its no-internet dialog and the list is never bound.
        if(checkInternetConnection()){
            progressDialog = Utility.createProgressDialog2(MyAmounts.this);
            progressDialog.show();
            GetWallethistory wlh = new GetWallethistory();
            wlh.execute();
        }else {
            Utility.noInternetdialog(this);
        }

        btn_send = findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkInternetConnection()){
                    // Copied before validation so that SendTask, started below, sees the current
                    // input values.
                    gmobile = e_g_mob.getText().toString();
                    gamount = e_amounts.getText().toString();

                    // Only a mobile entry of exactly 10 characters goes on to the amount check;
                    // for example "98765" (5 characters) takes the else branch and marks the
                    // number field. The amount is only tested for being empty, not parsed.
                    if(e_g_mob.getText().toString().length()==10){
                        if (e_g_mob.getText().toString().isEmpty()) {
                            e_g_mob.setError("Please Enter GooglePay Mobile No.");
                        } else if (e_amounts.getText().toString().isEmpty()) {
                            e_amounts.setError("Please Enter Amount");
                        }  else {
                            // A second connectivity check through ConnectivityManager; a null
                            // active network opens this class's own dialog, whose Try again button
                            // retries SendTask.
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                            if (activeNetworkInfo == null) {
                                noInternetdialog();
                            }else{
                                // The shared dialog is replaced before the task starts, because
                                // SendTask dismisses whatever progressDialog refers to when it
                                // finishes.
                                progressDialog = Utility.createProgressDialog2(MyAmounts.this);
                                progressDialog.show();
                                SendTask sd = new SendTask();
                                sd.execute();
                            }
                        }
                    }else{
                        e_g_mob.setError("Please Enter GooglePay Mobile No.");
                    }
                }else { Intent i = new Intent(getApplicationContext(), NoInternetConnectNew.class);
                    startActivity(i);
                }
            }
        });

        refresh = findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkInternetConnection()){
                    // Repeats the onCreate load; each tap starts a separate task and replaces the
                    // shared dialog reference.
                    progressDialog = Utility.createProgressDialog2(MyAmounts.this);
                    progressDialog.show();
                    GetWallethistory wlh = new GetWallethistory();
                    wlh.execute();
                }else {
                    Utility.noInternetdialog(MyAmounts.this);
                }
            }
        });
    }

    /**
     * Parses the "history" array and rebinds the list. The lists are reallocated first, so a
     * reload never appends to old rows, and the previous adapter keeps its own lists. A missing
     * array or bad JSON is caught and logged, which leaves the lists empty and shows the no-data
     * text. For example, a history of 3 objects gives 3 entries in each list and a 3-row adapter.
     */
    private void prodata(String respRegData) {
        tid  = new ArrayList<String>();
        tmobile  = new ArrayList<String>();
        tdate  = new ArrayList<String>();
        tamount  = new ArrayList<String>();
        ttype  = new ArrayList<String>();

        // An empty body skips parsing; the size check below then also takes the no-data branch.
        if(!respRegData.isEmpty()){
            try {
                JSONObject json = new JSONObject(respRegData);
                String status = json.optString("status");
                String statusMsg = json.optString("message");

                // getJSONArray throws when "history" is absent, so the catch runs before any row
                // is added.
                JSONArray data = json.getJSONArray("history");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject contact = data.getJSONObject(i);
                    // optString turns a missing key into an empty string rather than an exception,
                    // so each row adds to all five lists and they keep the same length.
                    tid.add(contact.optString("id"));
                    tmobile.add(contact.optString("mobile_no"));
                    tdate.add(contact.optString("created_at"));
                    ttype.add(contact.optString("type"));
                    tamount.add(contact.optString("amount"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            t_nodata.setVisibility(View.VISIBLE);
            L_list.setVisibility(View.GONE);
        }
        // Visibility depends only on how many ids were parsed, not on the status or message
        // fields.
        if(tid.size()==0){
            t_nodata.setVisibility(View.VISIBLE);
            L_list.setVisibility(View.GONE);
        }else{
            t_nodata.setVisibility(View.GONE);
            L_list.setVisibility(View.VISIBLE);
            L_list.setAdapter(new CustomAdapter(MyAmounts.this,tid,tmobile,tdate,ttype,tamount));
        }
    }

    /**
     * Implements ListAdapter directly over the five parallel lists. Observer registration does
     * nothing, so the ListView is never told of changes; prodata replaces the adapter instead of
     * updating it. isEnabled returns false for every row, so rows cannot be selected or clicked.
     */
    public class CustomAdapter implements ListAdapter {
        private LayoutInflater inflater = null;
        ArrayList<String> T_Id,T_Mobile,T_Date,T_Type,T_Amount;

        /**
         * Keeps references to the caller's lists rather than copies; the inflater comes from the
         * enclosing activity.
         */
        public CustomAdapter(MyAmounts ma, ArrayList<String> tid2, ArrayList<String> tmobile2, ArrayList<String> tdate2, ArrayList<String> ttype2, ArrayList<String> tamount2) {
            super();
            this.T_Id = tid2;
            this.T_Mobile = tmobile2;
            this.T_Date = tdate2;
            this.T_Type = ttype2;
            this.T_Amount = tamount2;
            inflater = (LayoutInflater) MyAmounts.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            System.out.println("T_Id is " + T_Id);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int arg0) {
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver arg0) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver arg0) {
        }

        @Override
        public int getCount() {
            System.out.println("in custom adapter -trading.length :" + tid.size());
            // The row count is the size of the id list; getView assumes the other four lists hold
            // at least that many entries.
            return T_Id.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself as the item, not row data.
            return position;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so Holder only
            // groups the view lookups for this call.
            Holder holder = new Holder();
            final View rowView;
            rowView = inflater.inflate(R.layout.custom_wal_history, null);
            holder.t_mob = rowView.findViewById(R.id.t_mob);
            holder.txt_amount = rowView.findViewById(R.id.txt_amount);
            holder.txt_amount_type = rowView.findViewById(R.id.txt_amount_type);
            holder.t_date = rowView.findViewById(R.id.t_date);

            holder.t_mob.setText(T_Mobile.get(position));
            holder.txt_amount.setText(T_Amount.get(position));
            holder.txt_amount_type.setText(T_Type.get(position));
            holder.t_date.setText(T_Date.get(position));

            // The row is tagged with its position as an Integer.
            rowView.setTag(Integer.valueOf(position));
            return rowView;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            System.out.println("in custom adapter -cropCategoryName1.size :" + T_Mobile.size());
            return T_Mobile.size();
        }

        @Override
        public boolean isEmpty() {
            // Reports non-empty in all cases; prodata binds this adapter only when tid has rows.
            return false;
        }

        public class Holder {
            TextView t_mob,t_date,txt_amount,txt_amount_type;
        }
    }

    /**
     * Posts a multipart form with the stored mobile_no and imei, plus the X-Requested-With header,
     * and returns the response body as a string. An IOException from executeMethod is caught
     * inside, so the result code stays 0 and the body read is still attempted. Failures in the
     * outer try return null.
     */
    public class GetWallethistory extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... UrlParams) {
            String Url = Utility.apiwallhistory();
            HttpClient httpclient = new HttpClient();
            try {
                PostMethod httpost = new PostMethod(Url);
                Part[] parts = {
                        new StringPart("mobile_no",pref.getMobileNo()),
                        new StringPart("imei",pref.getDeviceId()),
                };
                System.out.println("pref.getMobileNo() :"+pref.getMobileNo());
                System.out.println("parts :"+parts.toString());

                Log.i("Parts",parts.toString());
                httpost.setRequestEntity(new MultipartRequestEntity(parts, httpost.getParams()));
                httpost.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                int iGetResultCode = 0;
                // The inner catch lets execution go on to read the body even when the request
                // itself failed.
                try {
                    iGetResultCode = httpclient.executeMethod(httpost);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response----------- : " + iGetResultCode);
                // Also stored in the shared respRegData field, which SendTask overwrites as well.
                respRegData = httpost.getResponseBodyAsString();
                System.out.println("response data after otp " + httpost.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String resultstr) {
            super.onPostExecute(resultstr);
            // The dialog is dismissed before parsing, so it closes even when parsing fails below.
            progressDialog.dismiss();

            Log.e("Response",""+resultstr);

            try {
                // A null or unparsable body throws inside this try, and the catch shows the
                // Utility.REQUEST_FAILED toast.
                JSONObject json = new JSONObject(resultstr);
                String status = json.optString("status");
                String stauts_msg = json.optString("message");
                count = 0;

                // The balance is set before the status switch, so it updates whatever the status
                // is; a missing key gives empty text.
                txt_total_amount.setText(json.optString("wallet_amount"));

                System.out.println("count???"+count);
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + stauts_msg);
                // Status codes: 0 and 4 open Login, 1 opens Register, 2 opens VerifyOtp and 3
                // opens Block, each finishing this screen; 5 shows the no-data text without hiding
                // the list; 6 parses the history. Any other value changes only the balance.
                switch (status) {
                    case "0":
                        Intent i21 = new Intent(getApplicationContext(), Login.class);
                        startActivity(i21);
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
                        Intent i31 = new Intent(getApplicationContext(), Block.class);
                        startActivity(i31);
                        finish();
                        break;
                    case "4":
                        Intent i4 = new Intent(getApplicationContext(), Login.class);
                        startActivity(i4);
                        finish();
                        break;
                    case "5":
                        t_nodata.setVisibility(View.VISIBLE);
                        break;
                    case "6":
                        // Passes the whole response; prodata reads the "history" array from it.
                        prodata(resultstr);
                        break;
                }
            }catch (Exception e) {
                e.printStackTrace();
                Utility.globalToast(getApplicationContext(), Utility.REQUEST_FAILED);
            }

        }
    }

    /**
     * Posts the redeem request with the stored mobile_no and imei plus the GooglePay number and
     * amount captured from the inputs. It uses the same request handling as GetWallethistory,
     * returning null when the outer try fails.
     */
    public class SendTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            String Url = Utility.apisendreq();
            HttpClient httpclient = new HttpClient();
            try {
                PostMethod httpost = new PostMethod(Url);
                Part[] parts = {
                        new StringPart("mobile_no",pref.getMobileNo()),
                        new StringPart("imei",pref.getDeviceId()),
                        new StringPart("gpay_mobile_no",gmobile),
                        new StringPart("amount",gamount),
                };

                System.out.println("parts :"+parts.toString());

                Log.i("Parts",parts.toString());
                httpost.setRequestEntity(new MultipartRequestEntity(parts, httpost.getParams()));
                httpost.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                int iGetResultCode = 0;
                try {
                    iGetResultCode = httpclient.executeMethod(httpost);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + iGetResultCode);
                respRegData = httpost.getResponseBodyAsString();
                System.out.println("response data after otp " + httpost.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String resultstr) {
            super.onPostExecute(resultstr);
            progressDialog.dismiss();

            Log.e("Response",""+resultstr);

            try {
                JSONObject json = new JSONObject(resultstr);
                String status = json.optString("status");
                String statusMsg = json.optString("message");
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                // Status codes: 0 and 5 toast the server message; 1 to 4 open the same screens as
                // the history task and finish; 6 shows the server message in a dialog that cannot
                // be cancelled; 7 shows a fixed success message.
                switch (status) {
                    case "0":
                        Toast.makeText(MyAmounts.this, statusMsg, Toast.LENGTH_SHORT).show();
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
                        Intent i31 = new Intent(getApplicationContext(), Block.class);
                        startActivity(i31);
                        finish();
                        break;
                    case "4":
                        Intent i4 = new Intent(getApplicationContext(), Login.class);
                        startActivity(i4);
                        finish();
                        break;
                    case "5":
                        Toast.makeText(MyAmounts.this, statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "6":
                        alertDialog = new AlertDialog.Builder(MyAmounts.this).setCancelable(false).
                                setMessage(statusMsg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // alertDialog is read when OK is tapped, so it refers to
                                        // the dialog shown just above unless another has replaced
                                        // it.
                                        alertDialog.dismiss();
                                    }
                                }).show();
                        break;
                    case "7":
                        alertDialog = new AlertDialog.Builder(MyAmounts.this).setCancelable(false).
                                setMessage("Your redeem is Successfull,\n"+"\nAmount will be processed in 24 hours").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Starts a fresh MyAmounts, which reloads the history in
                                        // its onCreate; this instance is not finished.
                                        Intent intent = new Intent(getApplicationContext(), MyAmounts.class);
                                        startActivity(intent);
                                    }
                                }).show();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utility.globalToast(getApplicationContext(), Utility.REQUEST_FAILED);
            }
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds a title-less dialog with a transparent background that cannot be cancelled, so Try
     * again is the only way out. Glide plays the no_internet GIF in it. Try again re-checks the
     * active network: if it is still null, a new dialog of the same kind opens; otherwise SendTask
     * runs with the gmobile and gamount already captured.
     */
    private void noInternetdialog() {
        final Dialog nointernet_dialog = new Dialog(MyAmounts.this);

        nointernet_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nointernet_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        nointernet_dialog.setCancelable(false);
        nointernet_dialog.setContentView(R.layout.nointernet_dialog);

        TextView tryagain = nointernet_dialog.findViewById(R.id.tryagain);
        final ImageView nointernet_image = nointernet_dialog.findViewById(R.id.nointernet_image);

        Glide.with(MyAmounts.this)
                .asGif()
                .load(R.drawable.no_internet)
                .into(nointernet_image);

        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo == null) {
                    noInternetdialog();
                }else{
                    progressDialog = Utility.createProgressDialog2(MyAmounts.this);
                    progressDialog.show();
                    SendTask sd = new SendTask();
                    sd.execute();
                }
                // Runs after either branch, so a retry that is still offline swaps this dialog for
                // the new one rather than stacking them.
                nointernet_dialog.dismiss();
            }
        });

        nointernet_dialog.show();
    }
}
