/*
 * Shows the user's referral code, referral reward amount, wallet balance and a list of referral
 * history entries fetched from a server. onCreate wires the views and the share and back actions,
 * then, if online, shows a progress dialog and starts GetReferTask, which posts the stored mobile
 * number and device id as multipart form fields on a background thread. onPostExecute reads the
 * amounts from the JSON reply and routes on its status string; status "6" passes the raw reply to
 * prodata, which fills five parallel lists and binds them through CustomAdapter. The count field
 * also feeds the share message, so sharing before the reply arrives uses the field's default of 0.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

public class Refer extends BaseActivity  {
    ImageView i_back;
    PreferenceUtils pref;
   TextView t_mobile,txt_total_amount,txt_invite;
    /**
     * Five parallel lists filled by prodata: index i of each holds one field of the same history
     * entry, so they must always be appended together and stay equal in length.
     */
    ArrayList<String> tid,tmobile,tdate,ttype,tamount;
    TextView t_r_amount,t_nodata;
    /**
     * count holds refer_amount from the latest reply and feeds both t_r_amount and the share text.
     */
    int count,totalc;
    ListView L_list;
    Button btn_invite;
    /**
     * Raw response body, written on the background thread just before doInBackground returns it.
     */
    String respRegData;
    /**
     * Replaced in onCreate by the dialog from Utility.createProgressDialog2 before it is shown;
     * onPostExecute dismisses whatever instance this field holds at that time.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer);

        pref = new PreferenceUtils(getApplicationContext());
        progressDialog = new ProgressDialog(getApplicationContext());

        t_mobile=findViewById(R.id.t_mobile);
        // The stored referral id is shown as the user's code, and the same value is inserted into
        // the share message.
        t_mobile.setText(pref.getReferralId());


        // The lists are created once per activity instance and prodata only appends to them, so
        // the history shown comes from a single fetch.
        tid = new ArrayList<>();
        tmobile= new ArrayList<>();
        tdate= new ArrayList<>();
        tamount= new ArrayList<>();
        ttype= new ArrayList<>();


        t_r_amount=findViewById(R.id.t_r_amount);
        t_nodata=findViewById(R.id.t_nodata);
        txt_total_amount=findViewById(R.id.txt_total_amount);
        L_list=findViewById(R.id.L_list);
        i_back = findViewById(R.id.i_back);
        // The back arrow starts Dashboard as a new activity without finishing this one.
        i_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(i);
            }
        });
        txt_invite=findViewById(R.id.txt_invite);
        txt_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds a plain-text ACTION_SEND share, and createChooser makes the app picker
                // appear each time. The amount in the text is count; if refer_amount came back as
                // 50, the message states Rs 50.
                Intent intent=new Intent(android.content.Intent.ACTION_SEND);

                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject test");
                intent.putExtra(Intent.EXTRA_TEXT, "Just Download the Smart Rankers Android App with below link & Register, You will Get Rs " + count +" when your friend buys a Package with your refer code. \n\nReferral Code: " + pref.getReferralId() + ", \n\nhttps://play.google.com/store/apps/details?id=com.lanrania.smartrankers");
                startActivity(Intent.createChooser(intent, "Share via"));

            }
        });

        // The request only starts when checkInternetConnection reports a connection; otherwise a
        // dialog is shown and the lists stay empty.
        if (checkInternetConnection()) {
            progressDialog=Utility.createProgressDialog2(Refer.this);

            progressDialog.show();

            new GetReferTask().execute();
        } else {
            Utility.noInternetdialog(Refer.this);
        }


    }


    /**
     * Background request: doInBackground returns the body or null, and onPostExecute runs on the
     * main thread, so it may update views.
     */
    public class GetReferTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new HttpClient();

            PostMethod method = null;
            try {
                System.out.println("Utility.apiRefer() :"+Utility.apiRefer());

                method = new PostMethod(Utility.apiRefer());
                int statusCode = 0;
                // The server identifies the user by these two stored values, each sent as a
                // multipart string part.
                Part[] parts = new Part[] {

                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("imei", pref.getDeviceId()),

                };
                System.out.println("pref.getMobileNo() :"+pref.getMobileNo());
                System.out.println("parts :"+parts.toString());

                Log.i("Parts", parts.toString());
                method.setRequestEntity(new MultipartRequestEntity(parts, method
                        .getParams()));
                method.setRequestHeader("X-Requested-With", "XMLHttpRequest");

                // An IOException from executeMethod is caught here, so statusCode stays 0 and
                // reading the body below is still attempted. An IOException from that read goes to
                // the outer catch, which returns null.
                try {
                    statusCode = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response----------- : " + statusCode);
                respRegData = method.getResponseBodyAsString();
                System.out.println("response data after otp "
                        + method.getResponseBodyAsString());
                // The status code is only logged; the body is returned whatever the HTTP status.
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached only after an exception outside the inner try; onPostExecute then receives
            // null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The dialog is dismissed before parsing, so it closes even when parsing fails.
            progressDialog.dismiss();

            Log.e("Response", "" + result);
            try {
                // A result that is not a JSON object throws here, and the catch below shows the
                // REQUEST_FAILED toast.
                JSONObject jsonObject = new JSONObject(result);

                String status = jsonObject.optString("status");
                jsonObject.optString("message");
                count = 0;
                // A missing or non-integer refer_amount reads as 0, as on a blocked or signed-out
                // reply, so the status switch below still runs.
                count = jsonObject.optInt("refer_amount");
                t_r_amount.setText(String.valueOf(count));
                System.out.println("count???" + count);
                totalc = 0;
                // wallet_amount is displayed as text without parsing; optString gives an empty
                // string when the key is missing.
                txt_total_amount.setText(jsonObject.optString("wallet_amount"));

                System.out.println("totalc???" + totalc);

                // The status string picks the next screen. "6" means history data follows. "3"
                // opens Block, "0" and "4" open Login, "1" opens Register and "2" opens VerifyOtp,
                // each finishing this activity. "5" only reveals the no-data text, and any other
                // value does nothing further.
                switch (status) {
                    case "6":
                        // prodata parses the whole body again instead of reusing jsonObject.
                        prodata(result);
                        break;
                    case "3":
                        Intent i1 = new Intent(getApplicationContext(), Block.class);
                        startActivity(i1);
                        finish();
                        break;
                    case "0":
                        Intent i2 = new Intent(getApplicationContext(), Login.class);
                        startActivity(i2);
                        finish();
                        break;
                    case "5":
                        t_nodata.setVisibility(View.VISIBLE);
                        break;
                    case "1":
                        Intent i4 = new Intent(getApplicationContext(), Register.class);
                        startActivity(i4);
                        finish();
                        break;
                    case "2":
                        Intent i3 = new Intent(getApplicationContext(), VerifyOtp.class);
                        startActivity(i3);
                        finish();
                        break;
                    case "4":
                        Intent i5 = new Intent(getApplicationContext(), Login.class);
                        startActivity(i5);
                        finish();
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
                Utility.globalToast(getApplicationContext(), Utility.REQUEST_FAILED);
            }
        }
    }
    /**
     * Re-reads the amounts, appends each entry of the "history" array to the five lists, then
     * shows either the list or the no-data text depending on tid's size.
     */
    private void prodata(String result) {

        if(!result.isEmpty()) {

            try {
                JSONObject object = new JSONObject(result); // convert json string to object

                object.optString("status");
                object.optString("message");
                count = 0;
                // Unlike onPostExecute, this uses Integer.parseInt, so a missing or non-numeric
                // refer_amount throws, skips the history loop and falls through to the size check
                // with the lists unchanged.
                count = Integer.parseInt(object.optString("refer_amount"));
                t_r_amount.setText(String.valueOf(count));
                System.out.println("count???" + count);
                totalc = 0;
                txt_total_amount.setText(object.optString("wallet_amount"));


                System.out.println("totalc???" + totalc);

                // getJSONArray throws when "history" is missing or not an array, which leads to
                // the empty-list branch. Missing fields inside an entry become empty strings, so
                // all five lists still grow by one per entry.
                JSONArray jArray = object.getJSONArray("history");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject oneObject = jArray.getJSONObject(i);
                    tid.add(oneObject.optString("id"));
                    tmobile.add(oneObject.optString("mobile_no"));
                    tdate.add(oneObject.optString("created_at"));
                    ttype.add(oneObject.optString("type"));
                    tamount.add(oneObject.optString("amount"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else{
            t_nodata.setVisibility(View.VISIBLE);
            L_list.setVisibility(View.GONE);
        }
        // Visibility is decided from tid alone, which also covers the parse failures above. A
        // history array of 3 entries gives a size of 3, so the list is shown with 3 rows.
        if(tid.size()==0){
            t_nodata.setVisibility(View.VISIBLE);
            L_list.setVisibility(View.GONE);
        }
        else {
            L_list.setVisibility(View.VISIBLE);
            L_list.setAdapter(new CustomAdapter(Refer.this, tid, tmobile, tdate, ttype, tamount));

        }
    }
    /**
     * Implements ListAdapter directly and holds references to the activity's five lists, not
     * copies. The row count comes from T_Id, and each row shows only the mobile number and the
     * amount.
     */
    public class CustomAdapter implements ListAdapter {

        private LayoutInflater inflater = null;

        ArrayList<String> T_Id,T_Mobile,T_Date,T_Type,T_Amount;

        public CustomAdapter(Refer refer, ArrayList<String> id, ArrayList<String>mobile,
                             ArrayList<String>date, ArrayList<String> type, ArrayList<String>amount) {

            this.T_Id=id;
            this.T_Mobile=mobile;
            this.T_Date=date;
            this.T_Type=type;
            this.T_Amount=amount;
            // The inflater comes from the enclosing activity's getSystemService.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            System.out.println("T_Id is "+T_Id);

        }

        /**
         * Observers are not kept, so the adapter never reports changes; it is built in prodata
         * after the lists are filled.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public int getCount() {
            System.out.println("in custom adapter -trading.length :" + tid.size());
            // Equals the other lists' sizes, because prodata appends to all five together.
            return T_Id.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not a list element; getItemId does the same, so item
            // ids are positions.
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            Holder holder = new Holder();
            // A fresh row is inflated on every call instead of reusing convertView. Position i
            // reads index i of T_Mobile and T_Amount.
            convertView = inflater.inflate(R.layout.custom_refer, null);
            holder.t_mob = convertView.findViewById(R.id.t_mob);
            holder.t_AMOUNT=convertView.findViewById(R.id.t_AMOUNT);

            holder.t_mob.setText(T_Mobile.get(position));
            holder.t_AMOUNT.setText(T_Amount.get(position));

            // The row is tagged with its position index.
            convertView.setTag(position);

            return convertView;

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
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Every row reports itself as disabled, so the list does not treat rows as clickable.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        public class Holder {
            TextView  t_mob,t_AMOUNT;
        }
    }
    /**
     * The default handler finishes this activity first, and then Dashboard is started.
     */
    public void onBackPressed(){
        super.onBackPressed();
        Intent startMain = new Intent(getApplicationContext(), Dashboard.class);

        startActivity(startMain);
    }
}
