/*
 * Shows a two-column grid of documents for the topic saved in preferences. When the view is built,
 * it checks for a network connection, shows a progress dialog and starts GetDocumentsTask. The
 * task posts the mobile number, topic id and device id as a multipart form. The reply's status
 * code decides the next step: codes 0 to 4 open another activity, 5 shows the notify panel, and 6
 * hands the body to CateVideosList, which fills the grid. The progressDialog field links the two
 * halves, since onCreateView shows it and onPostExecute dismisses it.
 */
package com.lanrania.smartrankers.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.smartrankers.R;
import com.lanrania.smartrankers.ui.Block;
import com.lanrania.smartrankers.ui.Dashboard;
import com.lanrania.smartrankers.ui.DocPojo;
import com.lanrania.smartrankers.ui.DocumentAdapter;
import com.lanrania.smartrankers.ui.Login;
import com.lanrania.smartrankers.ui.PreferenceUtils;
import com.lanrania.smartrankers.ui.Register;
import com.lanrania.smartrankers.ui.Utility;
import com.lanrania.smartrankers.ui.VerifyOtp;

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

public class FragmentDocuments extends Fragment {

    /**
     * Holds the most recent raw response body, written on the background thread before
     * onPostExecute runs.
     */
    String respRegData;
    PreferenceUtils pref;

    ArrayList<String> d_id;
    ArrayList<String> d_name;
    ArrayList<String> d_video;
    ArrayList<String> d_image;
    ArrayList<String> d_count;
    ArrayList<String> d_ispaid;

    /**
     * Panel that tells the user nothing is available yet; status 5 reveals it and a filled grid
     * hides it again.
     */
    LinearLayout linear_id_doc;
    ListView list_documents;
    TextView t_notify_me_doc;
    AlertDialog alertDialog;

    ProgressDialog progressDialog;

    /**
     * Static, so it points at the grid of whichever instance ran onCreateView last.
     */
    public static RecyclerView recycler_doc;

    /**
     * Replaced by a new list on each parse, so documents from an earlier response never pile up.
     */
    private ArrayList<DocPojo> docList = new ArrayList<>();
    private GestureDetector mGestureDetector;
    LinearLayout line, line1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_documents, container, false);

        pref = new PreferenceUtils(getActivity());

        progressDialog = new ProgressDialog(getActivity());

        d_id = new ArrayList<>();
        d_name = new ArrayList<>();
        d_video = new ArrayList<>();
        d_image = new ArrayList<>();
        d_count = new ArrayList<>();
        d_ispaid = new ArrayList<>();


        linear_id_doc = view.findViewById(R.id.linear_id_doc);

        t_notify_me_doc = view.findViewById(R.id.t_notify_me_doc);
        // Shows a non-cancelable confirmation; only its OK button does anything, and it opens
        // Dashboard.
        t_notify_me_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(false)
                        .setMessage("Thank You!\n\nWe will notify you!").
                                setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(getActivity(), Dashboard.class));
                                    }
                                }).setNegativeButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        });

        // Builds the gesture detector from the listener declared below, which reports every single
        // tap as handled.
        mGestureDetector = new GestureDetector(getActivity(), simpleOnGestureListener);

        recycler_doc = view.findViewById(R.id.recycler_doc);
        // Two columns, so N documents fill ceil(N/2) rows; for example, 5 documents take 3 rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recycler_doc.setLayoutManager(gridLayoutManager);
        // The grid does not take part in nested scrolling with a scrolling parent.
        recycler_doc.setNestedScrollingEnabled(false);

        {
            if (checkInternetConnection()) {
                progressDialog = Utility.createProgressDialog2(getActivity());
                progressDialog.show();
                new GetDocumentsTask().execute();
            } else {
                Utility.noInternetdialog(getActivity());
            }
        }

        return view;
    }

    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener
            = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    };

    /**
     * Runs the network call off the main thread; doInBackground returns the body, or null, to
     * onPostExecute on the main thread.
     */
    public class GetDocumentsTask extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... params) {

            HttpClient client = new HttpClient();

            try {
                PostMethod post = new PostMethod(Utility.apiDocumentsList());
                // All three form values come from PreferenceUtils, so they must be saved before
                // this fragment loads.
                Part[] parts = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("topic_id", pref.getTopicId()),
                        new StringPart("imei", pref.getDeviceId())
                };

                System.out.println("pref.getMobileNo() :" + pref.getMobileNo());
                System.out.println("parts :" + parts.toString());

                Log.i("Parts", parts.toString());
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                post.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                // Stays 0 if executeMethod throws an IOException. That exception is caught right
                // here, so the code still goes on to read the body.
                int status = 0;
                try {
                    status = client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                System.out.println("Response----------- : " + status);
                // The body is returned whether or not the HTTP status shows success; only the JSON
                // status field is checked later.
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp " + post.getResponseBodyAsString());
                return respRegData;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached only when an HttpException or IOException escapes the outer try, for example
            // while reading the body.
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed before parsing, so the dialog closes on every outcome, including a null
            // response.
            progressDialog.dismiss();
            Log.e("Response", "" + response);
            try {
                // A null or non-JSON response throws here. The catch below tells the user, and the
                // screen stays as it is.
                JSONObject json_res = new JSONObject(response);
                // optString gives "" when the key is missing. That matches no case, so the switch
                // does nothing and the screen stays as it is.
                String status = json_res.optString("status");
                String statusMsg = json_res.optString("message");
                String statususer = json_res.optString("data");
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                System.out.println("statususer : " + statususer);

                // For example, {"status":"6","data":[...]} goes to CateVideosList, while
                // {"status":"5"} only reveals the notify panel and leaves the grid alone.
                switch (status) {
                    case "0": {
                        Intent intent = new Intent(getActivity(), Dashboard.class);
                        startActivity(intent);
                        break;
                    }
                    case "1": {
                        Intent intent = new Intent(getActivity(), Register.class);
                        startActivity(intent);
                        break;
                    }
                    case "2": {
                        Intent intent = new Intent(getActivity(), VerifyOtp.class);
                        startActivity(intent);
                        break;
                    }
                    case "3": {
                        Intent intent = new Intent(getActivity(), Block.class);
                        startActivity(intent);
                        break;
                    }
                    case "4": {
                        Intent intent = new Intent(getActivity(), Login.class);
                        startActivity(intent);
                        break;
                    }
                    case "5": {
                        linear_id_doc.setVisibility(View.VISIBLE);
                        break;
                    }
                    case "6": {
                        // Passes the whole response string, which CateVideosList parses again.
                        CateVideosList(response);
                        break;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                Utility.globalToast(getActivity(), Utility.REQUEST_FAILED);
            }
        }
    }

    /**
     * Turns the "data" array into DocPojo items and binds them to the grid. If "data" is not a
     * JSON array, getJSONArray throws; the exception is only logged, and neither the grid nor the
     * notify panel changes.
     */
    private void CateVideosList(String response) {
        try {
            JSONObject json_res1 = new JSONObject(response);
            String status1 = json_res1.optString("status");
            String statusMsg2 = json_res1.optString("message");
            String statususer3 = json_res1.optString("data");
            System.out.println("status1 : " + status1);
            System.out.println("statusMsg2 : " + statusMsg2);
            System.out.println("statususer3 : " + statususer3);

            docList = new ArrayList<>();
            JSONArray json_array = json_res1.getJSONArray("data");
            // With an empty array nothing below runs, so the views keep whatever visibility they
            // had.
            if (json_array.length() > 0) {
                for (int i = 0; i < json_array.length(); i++) {
                    JSONObject jsonObject = json_array.getJSONObject(i);
                    DocPojo docs = new DocPojo();
                    // Missing keys become "" through optString, so each element still yields a
                    // DocPojo.
                    docs.setId(jsonObject.optString("id"));
                    docs.setTitle(jsonObject.optString("title"));
                    docs.setDocument(jsonObject.optString("document"));
                    docs.setImage(jsonObject.optString("image"));
                    docs.setView_count(jsonObject.optString("view_count"));
                    docList.add(docs);
                }

                if (docList.size() != 0) {
                    linear_id_doc.setVisibility(View.GONE);
                    recycler_doc.setVisibility(View.VISIBLE);
                    // A new adapter is built each time around the freshly built list.
                    recycler_doc.setAdapter(new DocumentAdapter(getActivity(), docList));
                } else {
                    linear_id_doc.setVisibility(View.VISIBLE);
                    recycler_doc.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true if either mobile data or Wi-Fi is connected or still connecting, checking
     * mobile first. It returns false when neither is, or when the device has no such network.
     */
    public boolean checkInternetConnection() {
        // Uses getActivity(), so the fragment must be attached; onCreateView calls it only while
        // attached.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);

        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mobile != null && mobile.isConnectedOrConnecting()) {
            Log.v("TAG", "Mobile Internet connected");
            return true;
        }
        if (wifi != null && wifi.isConnectedOrConnecting()) {
            Log.v("TAG", "Wifi Internet connected");
            return true;
        }
        return false;
    }

}
