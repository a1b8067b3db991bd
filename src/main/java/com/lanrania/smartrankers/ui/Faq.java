/*
 * An activity that, on creation and only when a network is up, shows a progress dialog and runs
 * GetTopicsTask. The task posts the stored mobile number and device id to Utility.apiFaqList().
 * onPostExecute closes the dialog and switches on the response's "status": several values open
 * another screen and finish this one, "5" passes the whole response to SubCategory, and "6"
 * reveals linear_id_topics. SubCategory fills topic_name and topic_desc in parallel from the
 * "data" array and hands them to CustomAdapter. Each adapter row shows a title and an HTML
 * description that its arrow expands or collapses. Both the back arrow and the back key open
 * Dashboard.
 */
package com.lanrania.smartrankers.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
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

public class Faq extends BaseActivity {
    ListView l_topics;
    PreferenceUtils pref;
    ProgressDialog progressDialog;
    String respRegData;
    /**
     * These lists run in parallel: index i of topic_name is the title and index i of topic_desc is
     * the content of the same FAQ entry.
     */
    ArrayList<String> topic_name, topic_desc;
    ImageView back;
    LinearLayout linear_id_topics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        pref = new PreferenceUtils(getApplicationContext());
        // This dialog is built from the application context and is replaced by
        // Utility.createProgressDialog2(Faq.this) before anything is shown.
        progressDialog = new ProgressDialog(getApplicationContext());
        topic_name = new ArrayList<>();
        topic_desc = new ArrayList<>();

        linear_id_topics = findViewById(R.id.linear_id_topics);
        l_topics = findViewById(R.id.l_topics);


        // Without a network, only the no-internet dialog appears and no request is made, so the
        // list stays empty.
        if (checkInternetConnection()) {
            progressDialog = Utility.createProgressDialog2(Faq.this);
            progressDialog.show();
            new GetTopicsTask().execute();
        } else {
            Utility.noInternetdialog(Faq.this);
        }


        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens Dashboard without finishing this activity.
                Intent in = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(in);
            }
        });
    }

    /**
     * Performs one POST on a background thread and returns its body to onPostExecute, which
     * updates this activity's views.
     */
    public class GetTopicsTask extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... params) {


            HttpClient client = new HttpClient();
            PostMethod method = null;

            try {

                method = new PostMethod(Utility.apiFaqList());
                Part[] parts = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("imei", pref.getDeviceId()),

                };
                System.out.println("pref.getMobileNo() :" + pref.getMobileNo());
                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());
                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
                method.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                // An IOException from executeMethod is caught here, so the body is still read with
                // returnCode left at 0. The status code is only printed.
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
            // null is returned only when an HttpException or IOException escapes the inner block.
            return null;

        }

        @Override
        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);
            // The dialog closes before parsing, so it goes away even when the response is bad.
            progressDialog.dismiss();
            Log.e("Response", "" + responseString);
            try {
                // A null or non-JSON response throws here and falls to the catch, which toasts
                // Utility.REQUEST_FAILED.
                JSONObject object = new JSONObject(responseString);
                String status = object.optString("status");
                String statusMsg = object.optString("message");
                String statususer = object.optString("data");
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                System.out.println("statususer : " + statususer);

                // Statuses "0" and "4" both open Login. Each screen-opening branch also calls
                // finish(), so Faq leaves the back stack. A missing status gives "" and matches no
                // case.
                switch (status) {

                    case "0":
                        Intent inten = new Intent(getApplicationContext(), Login.class);
                        startActivity(inten);
                        finish();
                        break;

                    case "1":
                        Intent intent = new Intent(getApplicationContext(), Register.class);
                        startActivity(intent);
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
                        Intent i6 = new Intent(getApplicationContext(), Login.class);
                        startActivity(i6);
                        finish();
                        break;
                    case "5":
                        // The full response string is passed on and parsed a second time in
                        // SubCategory.
                        SubCategory(responseString);
                        break;
                    case "6":
                        // "6" only reveals the same empty-state view that SubCategory shows when
                        // no topics were parsed.
                        linear_id_topics.setVisibility(View.VISIBLE);
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
                Utility.globalToast(getApplicationContext(), Utility.REQUEST_FAILED);
            }


        }
    }

    private void SubCategory(String s) {
        try {

            JSONObject object = new JSONObject(s);
            String status = object.optString("status");
            String statusMsg = object.optString("message");
            String statususer = object.optString("data");
            System.out.println("status1 : " + status);
            System.out.println("statusMsg2 : " + statusMsg);
            System.out.println("statususer3 : " + statususer);

            // getJSONArray throws if "data" is missing or is not an array. The catch below
            // swallows that, so the lists stay empty and the check after it shows
            // linear_id_topics.
            JSONArray arr = object.getJSONArray("data");
            if (arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject object1 = arr.getJSONObject(i);
                    // optString returns "" for a missing title or content, so both lists grow by
                    // one each pass and stay aligned. For example, a two-element array gives size
                    // 2 in both lists.
                    topic_name.add(object1.optString("title"));
                    topic_desc.add(object1.optString("content"));

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter is set only when at least one topic was parsed; otherwise the empty-state
        // view is shown instead.
        if (topic_name.size() == 0) {

            linear_id_topics.setVisibility(View.VISIBLE);
        } else {
            l_topics.setAdapter(new CustomAdapter(this, topic_name, topic_desc));
        }
    }

    /**
     * Implements ListAdapter directly. Observer registration does nothing, so the ListView is
     * never told of changes, and the rows reflect the lists as they are when the adapter is set.
     */
    public class CustomAdapter implements ListAdapter {
        ArrayList<String> Topic_NAME;
        ArrayList<String> Topic_DESC;


        private LayoutInflater inflater = null;


        public CustomAdapter(Faq faq, ArrayList<String> topic_name, ArrayList<String> topic_desc) {

            Topic_NAME = topic_name;
            Topic_DESC = topic_desc;

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            System.out.println("Topic_DESC is + ????" + Topic_DESC);
            System.out.println("Topic_NAME is + ????" + Topic_NAME);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // isEnabled returns false for every row, so ListView item clicks are not delivered.
            // Expanding works only through the arrow's own click listener.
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
            // This prints the activity's topic_name size, which is the same list passed in as
            // Topic_NAME.
            System.out.println("in custom adapter -" + "trading.length :" + topic_name.size());
            return Topic_NAME.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the boxed position, not the topic text.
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

        @Override
        public View getView(int i, View view1, ViewGroup viewGroup) {
            // Every call inflates a fresh row and ignores view1, so rows are not recycled. Any
            // expanded state lives only in that row view and is lost when it is rebuilt.
            final Holder holder = new Holder();

            View rowView = inflater.inflate(R.layout.custom_faq, null);

            holder.t_topics = rowView.findViewById(R.id.t_topics);
            holder.t_desc = rowView.findViewById(R.id.t_desc);
            holder.relative_imagearrow = rowView.findViewById(R.id.relative_imagearrow);
            holder.imgarrow = rowView.findViewById(R.id.imgarrow);
            // The arrow always starts as the right arrow, and the description's starting
            // visibility comes from custom_faq.
            holder.imgarrow.setBackgroundResource(R.drawable.ic_arrow_right_24);

            holder.relative_imagearrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle treats GONE as collapsed: a tap on a GONE description shows it
                    // with the down arrow, and any other state hides it and restores the right
                    // arrow.
                    if (holder.t_desc.getVisibility() == View.GONE) {
                        holder.t_desc.setVisibility(View.VISIBLE);
                        holder.imgarrow.setBackgroundResource(R.drawable.ic_baseline_keyboard_arrow_down_24);
                    } else {
                        holder.t_desc.setVisibility(View.GONE);
                        holder.imgarrow.setBackgroundResource(R.drawable.ic_arrow_right_24);
                    }
                }
            });

            holder.t_topics.setText(Topic_NAME.get(i));
            // Html.fromHtml renders markup in the content field rather than showing the tags as
            // text.
            holder.t_desc.setText(Html.fromHtml(Topic_DESC.get(i)));

            // Tags the row with its position index.
            rowView.setTag(i);

            return rowView;
        }

        @Override
        public int getItemViewType(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            System.out.println("in custom adapter -" + "cropCategoryName1.size :" + Topic_NAME.size());
            // Returns the topic count, for example 3 for three entries, while getItemViewType
            // reports type 0 for every row.
            return Topic_NAME.size();

        }

        @Override
        public boolean isEmpty() {
            // Always reports non-empty. The adapter is only attached after at least one topic was
            // added.
            return false;
        }

        public class Holder {
            TextView t_topics, t_desc;
            ImageView imgarrow;
            RelativeLayout relative_imagearrow;


        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes this activity first, and then Dashboard is started in its
        // place.
        Intent mIntent = new Intent(getApplicationContext(), Dashboard.class);
        startActivity(mIntent);

    }
}
