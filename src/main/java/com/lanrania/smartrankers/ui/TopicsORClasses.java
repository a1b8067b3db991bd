/*
 * Shows the topic list for the category chain stored in preferences and lets the user open one
 * topic. onCreate wires the views, then, when a connection is available, shows a progress dialog
 * and starts GetTopicsTask. The task posts stored ids as multipart fields and hands the raw body
 * to onPostExecute. onPostExecute dismisses the dialog and switches on the JSON "status": codes 0
 * to 4 open another screen and finish this one, 5 shows the empty-state block, and 6 fills the
 * parallel topic_id/topic_name lists and attaches CustomAdapter. Tapping a row stores that topic's
 * id and opens MainFiles.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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

public class TopicsORClasses extends BaseActivity
{
    String respRegData;
    PreferenceUtils pref;
    ProgressDialog progressDialog;
    TextView t_ssc_name,t_notify_me_topics;
    AlertDialog alertDialog;
    ListView l_topics;
    LinearLayout linear_id_topics;
    /**
     * Parallel to topic_id: index i of both lists describes the same topic.
     */
    ArrayList<String> topic_name;
    ArrayList<String> topic_id;
    ImageView back,img_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics_o_r_classes);
        pref=new PreferenceUtils(getApplicationContext());

        topic_id=new ArrayList<String>();
        topic_name=new ArrayList<String>();
        linear_id_topics=findViewById(R.id.linear_id_topics);

        t_notify_me_topics=findViewById(R.id.t_notify_me_topics);
        t_notify_me_topics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                // The dialog cannot be dismissed by touching outside it; OK opens Dashboard
                // without finishing this screen.
                alertDialog = new AlertDialog.Builder(TopicsORClasses.this).setCancelable(false)
                        .setMessage("Thank You!\n\nWe will notify you!")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                Intent iht=new Intent(TopicsORClasses.this, Dashboard.class);
                                startActivity(iht);

                            }
                        })
                        .setNegativeButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });



        l_topics=findViewById(R.id.l_topics);
        t_ssc_name=findViewById(R.id.t_ssc_name);
        t_ssc_name.setText(pref.getSubSubChildName());

        // The progress dialog is created only on this path, and onPostExecute dismisses it, so the
        // task must start only after progressDialog is assigned.
        if (checkInternetConnection()) {
            progressDialog=Utility.createProgressDialog2(TopicsORClasses.this);
            progressDialog.show();
            new TopicsORClasses.GetTopicsTask().execute();
        } else {
            Utility.noInternetdialog(TopicsORClasses.this);
        }
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Starts a new SubCategory1 without finishing this activity, so this screen stays
                // on the back stack.
                Intent a = new Intent(getApplicationContext(), SubCategory1.class);
                startActivity(a);
            }
        });

        img_home = findViewById(R.id.img_home);
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent a = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(a);
            }
        });
    }

    /*********************************Get Topics by Parent Category*********************************/
    public class GetTopicsTask extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread; the varargs strings are not used, because every request
            // value comes from pref.
            HttpClient httpClient = new HttpClient();
            try {
                PostMethod post = new PostMethod(Utility.apiTopicsList());

                // Field mapping: category_id carries the stored sub category id, sub_category_id
                // the sub-sub category id, and child_category_id the sub-sub-child id.
                Part[] parts =
                        {

                                new StringPart("mobile_no", pref.getMobileNo()),
                                new StringPart("category_id", pref.getSubCategoryID()),
                                new StringPart("sub_category_id", pref.getSubSubCategoryID()),
                                new StringPart("child_category_id", pref.getSubSubChildID()),
                                new StringPart("imei", pref.getDeviceId())
                        };


                System.out.println("pref.getMobileNo() :" + pref.getMobileNo());


                System.out.println("parts :" + parts.toString());

                Log.i("Parts", parts.toString());

                post.setRequestEntity(
                        new MultipartRequestEntity(parts,
                                post.getParams())
                );
                post.setRequestHeader("X-Requested-With", "XMLHttpRequest");

                // If executeMethod throws, status stays 0 and the body is still read; status is
                // only printed, so the body reaches onPostExecute whatever the HTTP code.
                int status = 0;
                try {
                    status = httpClient.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response----------- : " + status);
                // The body is also kept in the activity field respRegData, besides being returned.
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp " + post.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached when building the request or reading the body throws HttpException or
            // IOException.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressDialog.dismiss();
            Log.e("Response", "" + s);
            try {
                // A null or non-JSON response throws here and is caught below. The screen then
                // shows no list, only the failure message.
                JSONObject jsonObject = new JSONObject(s);
                // optString returns an empty string for a missing key, so a reply without "status"
                // matches no case and the screen keeps only the dismissed dialog.
                String status = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("message");
                String statususer = jsonObject.optString("data");


                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                System.out.println("statususer : " + statususer);

                switch (status) {

                    // Codes 0 to 4 each start a different screen and call finish(), so Back from
                    // the new screen does not come back here.
                    case "0":

                        Intent iht=new Intent(getApplicationContext(),Dashboard.class);
                        startActivity(iht);
                        finish();
                        break;

                    case "1":

                        Intent iht1=new Intent(getApplicationContext(),Register.class);
                        startActivity(iht1);
                        finish();
                        break;

                    case "2":

                        Intent iht2=new Intent(getApplicationContext(),VerifyOtp.class);
                        startActivity(iht2);
                        finish();
                        break;

                    case "3":

                        Intent iht3=new Intent(getApplicationContext(),Block.class);
                        startActivity(iht3);
                        finish();
                        break;

                    case "4":

                        Intent iht4=new Intent(getApplicationContext(),Login.class);
                        startActivity(iht4);
                        finish();
                        break;


                    case "5":

                        // Status 5 means no topics; only the empty-state block is made visible and
                        // the list stays without an adapter.
                        linear_id_topics.setVisibility(View.VISIBLE);
                        break;



                    case "6":
                        // Passes the raw body, not the parsed object, so SubCategory parses the
                        // JSON a second time.
                        SubCategory(s);
                        break;



                }
            }catch(Exception e) {
                e.printStackTrace();
                // Any exception during parsing or navigation ends here with a generic failure
                // toast.
                Utility.globalToast(getApplicationContext(), Utility.REQUEST_FAILED);
            }
        }
    }

    /**
     * Turns the "data" array of the reply into the two parallel lists and shows either the list or
     * the empty-state block. For data [{"id":"7","title":"Algebra"}], topic_id becomes ["7"] and
     * topic_name ["Algebra"]. A missing id or title is stored as an empty string, so the lists
     * keep the same length.
     */
    private void SubCategory(String s)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(s);
            String status = jsonObject.optString("status");
            String statusMsg = jsonObject.optString("message");
            String statususer = jsonObject.optString("data");


            System.out.println("status1 : " + status);
            System.out.println("statusMsg2 : " + statusMsg);
            System.out.println("statususer3 : " + statususer);

            // getJSONArray throws if "data" is missing or not an array; the catch below then
            // leaves the lists unchanged and the size check decides what to show.
            JSONArray jsonArray=jsonObject.getJSONArray("data");



            if (jsonArray.length()  > 0)
            {

                for (int x=0;x<jsonArray.length();x++)
                {
                    JSONObject zero = jsonArray.getJSONObject(x);
                    topic_id.add(zero.optString("id"));
                    topic_name.add(zero.optString("title"));

                }

            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Runs even after a parse failure, so an unusable reply with status 6 still ends in the
        // empty-state block.
        if (topic_id.size()==0)
        {
            linear_id_topics.setVisibility(View.VISIBLE);
        }
        else
        {
            l_topics.setAdapter(new TopicsORClasses.CustomAdapter(TopicsORClasses.this,topic_id,topic_name));      // Adapter for list view
        }




    }


    /**
     * Implements ListAdapter directly, so every member, including observer registration, is
     * supplied here.
     */
    public class  CustomAdapter implements ListAdapter
    {

        private LayoutInflater inflater = null;
        ArrayList<String> Topic_ID;
        ArrayList<String> Topic_NAME;

        public CustomAdapter(TopicsORClasses topicsORClasses, ArrayList<String> topic_id, ArrayList<String> topic_name){

            // These are the activity's own list objects, so getCount and getView read the same
            // data SubCategory filled.
            Topic_ID  = topic_id;
            Topic_NAME = topic_name;

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            System.out.println("Topic_ID is + ????" +Topic_ID);
            System.out.println("Topic_NAME is + ????" +Topic_NAME);
        }

        @Override
        public int getCount() {
            System.out.println("in custom adapter -trading.length :" + topic_id.size());
            return Topic_ID.size();
        }

        @Override
        public Object getItem(int position) {
            // Both getItem and getItemId return the position itself rather than a topic value.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {



            // Each call inflates a fresh row; convertView is not reused, and the row's tag holds
            // its position, not the holder.
            final Holder holder = new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.custom_topics, null);

            holder.t_topics = rowView.findViewById(R.id.t_topics);

            holder.r_topics = rowView.findViewById(R.id.r_topics);
            // position is final, so each row's listener stores the id at its own index; tapping
            // the third row saves Topic_ID.get(2) before MainFiles opens.
            holder.r_topics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    pref.setTopicId(String.valueOf(Topic_ID.get(position)));


                    Intent iht=new Intent(TopicsORClasses.this, MainFiles.class);
                    startActivity(iht);

                }
            });

            holder.t_topics.setText(Topic_NAME.get(position));
            rowView.setTag(position);
            return rowView;
            }

        @Override
        public int getViewTypeCount() {
            System.out.println("in custom adapter -cropCategoryName1.size :" + Topic_ID.size());
            return Topic_ID.size();
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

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

        @Override
        public boolean isEnabled(int position) {
            return false;
        }



        /**
         * Groups the two row views for a single getView call; it is not kept on the row
         * afterwards.
         */
        public class Holder
        {

            TextView t_topics;
            RelativeLayout r_topics;
        }
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed() finishes this activity, and SubCategory1 is then started as a new
        // instance rather than revealed from the back stack.
        super.onBackPressed();

        Intent iht=new Intent(getApplicationContext(),SubCategory1.class);
        startActivity(iht);

    }
}
