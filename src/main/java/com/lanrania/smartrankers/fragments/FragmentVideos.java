/*
 * Shows a two-column grid of videos for the topic stored in preferences and starts playback of the
 * tapped item. On view creation GetVideosTask posts the stored mobile number, topic id and device
 * id to the list endpoint. Its status either opens another screen or, for "6", fills videoList and
 * the grid adapter. A single tap on a cell saves that item's id, video code and type in
 * PreferenceUtils, then GetVideoCountTask posts them to the count endpoint. On status "7" the
 * stored type and the Android release pick a web view, VideoView, or PlayerActivity fed a
 * VideoSource built from the Room database; videoList is the shared state that maps touched
 * adapter positions back to items.
 */
package com.lanrania.smartrankers.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.smartrankers.R;
import com.lanrania.smartrankers.exoplayer.presentation.player.PlayerActivity;
import com.lanrania.smartrankers.ui.Block;
import com.lanrania.smartrankers.ui.Dashboard;
import com.lanrania.smartrankers.ui.Login;
import com.lanrania.smartrankers.ui.PreferenceUtils;
import com.lanrania.smartrankers.ui.Register;
import com.lanrania.smartrankers.ui.Utility;
import com.lanrania.smartrankers.ui.VerifyOtp;
import com.lanrania.smartrankers.ui.VideoAdapter;
import com.lanrania.smartrankers.ui.VideoPojo;
import com.lanrania.smartrankers.ui.VideoView;
import com.lanrania.smartrankers.ui.WebviewVideoPlay;
import com.arezoonazer.videoplayer.data.database.AppDatabase;
import com.arezoonazer.videoplayer.data.database.Subtitle;
import com.arezoonazer.videoplayer.data.database.Video;
import com.arezoonazer.videoplayer.data.model.VideoSource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentVideos extends Fragment {
    PreferenceUtils pref;
    /**
     * Written by both tasks on their background threads; holds either the raw response body or a
     * short marker such as "server error" or "No Internet".
     */
    String respRegData;
    /**
     * Static, so it refers to the grid of whichever instance last ran onCreateView; each call
     * reassigns it.
     */
    public static RecyclerView recycler_videos;
    /**
     * Replaced by Utility.createProgressDialog2 before each request, and each task's onPostExecute
     * dismisses whatever dialog this field holds at that moment.
     */
    ProgressDialog progressDialog;
    AlertDialog alertDialog;
    ArrayList<String> v_id;
    ArrayList<String> v_name;
    ArrayList<String> v_video;
    ArrayList<String> v_video_type;
    ArrayList<String> v_image;
    ArrayList<String> v_count;
    ArrayList<String> v_ispaid;
    ListView list_videos;
    Float myVersion;
    TextView t_notify_me_videos;
    LinearLayout linear_id_videos;
    private GestureDetector mGestureDetector;
    /**
     * Stays empty; it reaches the subtitle table only together with the first stored video in
     * makeListOfUri.
     */
    private List<Subtitle> subtitleList =new ArrayList<>();
    /**
     * Holds the single Video for the tapped item; the count task's status "7" branch resets it
     * before makeListOfUri adds to it.
     */
    private List<Video> videoUriList = new ArrayList<>();
    /**
     * The touch listener indexes this list by adapter position, so it must be the same list handed
     * to VideoAdapter in CateVideosList.
     */
    private ArrayList<VideoPojo> videoList = new ArrayList<>();
    /**
     * Set by initializeDb during onCreateView, and used by the playback helpers after a tap.
     */
    private AppDatabase database;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_videos, container, false);

        pref = new PreferenceUtils(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        mGestureDetector = new GestureDetector(getActivity(), simpleOnGestureListener);


        recycler_videos = v.findViewById(R.id.recycler_videos);
        // Two cells per row; with nested scrolling off, the grid scrolls along with its parent
        // layout.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        recycler_videos.setLayoutManager(gridLayoutManager);
        recycler_videos.setNestedScrollingEnabled(false);
        // Taps on cells are handled by onItemTouchListener below, which maps the touched child to
        // videoList by adapter position.
        recycler_videos.addOnItemTouchListener(onItemTouchListener);

        v_id = new ArrayList<>();
        v_name = new ArrayList<>();
        v_video = new ArrayList<>();
        v_video_type = new ArrayList<>();
        v_image = new ArrayList<>();
        v_count = new ArrayList<>();
        v_ispaid = new ArrayList<>();

        linear_id_videos = v.findViewById(R.id.linear_id_videos);
        t_notify_me_videos = v.findViewById(R.id.t_notify_me_videos);

        // The notify-me link shows a dialog that cannot be dismissed by back or outside touch; OK
        // opens Dashboard.
        t_notify_me_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog = new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage("Thank You!\n\nWe will notify you!")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(getActivity(), Dashboard.class);
                                startActivity(i);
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

        // Only a connected or connecting mobile or wifi network lets the list request start;
        // otherwise the grid stays empty and the shared no-internet dialog is shown.
        if (checkInternetConnection()) {
            progressDialog = Utility.createProgressDialog2(getActivity());
            progressDialog.show();
            new GetVideosTask().execute();

        } else {
            Utility.noInternetdialog(getActivity());
        }
        // Opening the database synchronously here means it is ready before any tap can reach
        // makeListOfUri.
        initializeDb();
        return v;
    }

    private RecyclerView.OnItemTouchListener onItemTouchListener = new RecyclerView.OnItemTouchListener() {


        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // The gesture detector sees every event but reports handled only from onSingleTapUp,
            // so the block runs once, when a tap is released over a cell, and not during scrolls.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && mGestureDetector.onTouchEvent(e)) {

                // The three values go into preferences because GetVideoCountTask, the retry dialog
                // and the later screens read them from there rather than from the touched item.
                pref.setVideoID(videoList.get(rv.getChildAdapterPosition(child)).getId());
                pref.setVideoCode(videoList.get(rv.getChildAdapterPosition(child)).getVideo());
                pref.setVideoType(videoList.get(rv.getChildAdapterPosition(child)).getVideo_type());


                // Uses getActiveNetworkInfo instead of checkInternetConnection; a null result
                // means there is no active network and the retry dialog is shown.
                ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                NetworkInfo internetCheck = conMgr.getActiveNetworkInfo();
                if (internetCheck == null) {
                    noInternetdialog();
                } else {
                    progressDialog = Utility.createProgressDialog2(getActivity());
                    progressDialog.show();
                    new GetVideoCountTask().execute();
                }

            }
            // Returning false leaves the event to the grid, so scrolling and child views still
            // receive it after a tap is handled.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    };


    /**
     * Only a single-tap release counts as handled, which is what the touch listener tests for.
     */
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    };


    /**
     * Posts the stored mobile number, topic id and device id as multipart form fields and hands
     * the body, or a marker string, to onPostExecute on the main thread.
     */
    public class GetVideosTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new HttpClient();
            try {
                System.out.println("URL========== :" + Utility.apiVideosList());
                PostMethod post = new PostMethod(Utility.apiVideosList());

                Part[] parts = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("topic_id", pref.getTopicId()),
                        new StringPart("imei", pref.getDeviceId())

                };
                System.out.println("mobile_no========== :" + pref.getMobileNo());

                MultipartRequestEntity entity = new MultipartRequestEntity(
                        parts, post.getParams());
                post.setRequestEntity(entity);
                post.setRequestHeader("X-Requested-With", "XMLHttpRequest");

                // Stays 0 when executeMethod throws IOException; that value falls through to the
                // last branch and yields "No Internet".
                int responseCode = 0;

                try {
                    responseCode = httpClient.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + responseCode);
                // Only 200 passes the JSON body on. Example: 404 gives "server error", 500 gives
                // "server error", and a 302 gives "No Internet".
                if (responseCode == 200) {

                    respRegData = post.getResponseBodyAsString();
                    System.out.println("response data after otp " + post.getResponseBodyAsString());


                } else if (responseCode == 400 || responseCode == 403 || responseCode == 404) {
                    respRegData = "server error";

                } else if (responseCode == 500) {
                    respRegData = "server error";

                } else {
                    respRegData = "No Internet";
                }

                return respRegData;

            } catch (ClientProtocolException e) {
                respRegData = "server error";
            } catch (FileNotFoundException e) {
                respRegData = "server error";
            } catch (UnknownHostException e) {
                respRegData = "No Internet";
            } catch (SocketTimeoutException e) {
                respRegData = "time out";
            } catch (NullPointerException e) {
                respRegData = "server error";
            } catch (HttpException e) {
                e.printStackTrace();
                respRegData = "server error";
            } catch (IOException e) {
                e.printStackTrace();
                respRegData = "server error";
            }catch (Exception e){
                respRegData = "server error";
            }


            // Reached only after an exception; the marker stays in respRegData while the result
            // passed on is null.
            return null;
        }

        @Override
        protected void onCancelled() {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.e("Response", "" + result);

            try {

                // Null or a plain-text result such as "server error" fails to parse here. The
                // catch below then tells the user, and the screen is left as it was.
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("message");
                String statususer = jsonObject.optString("data");
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                System.out.println("statususer : " + statususer);

                // Status 0 to 4 open Dashboard, Register, VerifyOtp, Block and Login in that
                // order; "5" shows the empty notice, "6" builds the grid, and any other value
                // changes nothing.
                switch (status) {
                    case "0":
                        Intent intent = new Intent(getActivity(), Dashboard.class);
                        startActivity(intent);
                        break;
                    case "1":
                        Intent intent1 = new Intent(getActivity(), Register.class);
                        startActivity(intent1);
                        break;

                        case "2":
                        Intent intent2 = new Intent(getActivity(), VerifyOtp.class);
                        startActivity(intent2);

                        break;
                    case "3":
                        Intent intent3 = new Intent(getActivity(), Block.class);
                        startActivity(intent3);
                        break;
                    case "4":
                        Intent intent4 = new Intent(getActivity(), Login.class);
                        startActivity(intent4);
                        break;
                    case "5":
                        // Reveals the notify-me block without touching the grid's visibility.
                        linear_id_videos.setVisibility(View.VISIBLE);
                        break;
                    case "6":
                        CateVideosList(result);
                        break;
                    default:
                        break;

                }

            } catch (Exception e) {
                e.printStackTrace();
                Utility.globalToast(getActivity(), Utility.REQUEST_FAILED);
            }

        }
    }


    /**
     * Parses the same body again and reads "data" as an array of objects; each field uses
     * optString, so a missing key becomes an empty string instead of an error. If "data" is not an
     * array, the exception is printed and nothing on screen changes.
     */
    private void CateVideosList(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.optString("status");
            String statusMsg = jsonObject.optString("message");
            String statususer = jsonObject.optString("data");

            System.out.println("status1 : " + status);
            System.out.println("statusMsg2 : " + statusMsg);
            System.out.println("statususer3 : " + statususer);

            // A fresh list is made before parsing; with an empty array it stays empty while the
            // views keep their current state and the old adapter.
            videoList = new ArrayList<>();
            VideoPojo videoPojo;

            JSONArray jsonArray = jsonObject.getJSONArray("data");

            if(jsonArray.length()>0) {
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject c = jsonArray.getJSONObject(i);

                    videoPojo = new VideoPojo();

                    videoPojo.setId(c.optString("id"));
                    videoPojo.setTitle(c.optString("title"));
                    videoPojo.setVideo(c.optString("video"));
                    videoPojo.setVideo_type(c.optString("video_type"));
                    videoPojo.setImage(c.optString("image"));
                    videoPojo.setView_count(c.optString("view_count"));
                    videoList.add(videoPojo);
                }



                if (videoList.size() != 0) {
                    linear_id_videos.setVisibility(View.GONE);
                    recycler_videos.setVisibility(View.VISIBLE);
                    // A new adapter over videoList each time keeps adapter positions equal to the
                    // indexes the touch listener reads.
                    recycler_videos.setAdapter(new VideoAdapter(getActivity(), videoList));
                }
                else
                {
                    linear_id_videos.setVisibility(View.VISIBLE);
                    recycler_videos.setVisibility(View.GONE);
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Posts mobile number, device id and the video id saved by the tap, then interprets the
     * returned status to report, redirect or start playback.
     */
    public class GetVideoCountTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new HttpClient();
            try {

                PostMethod post = new PostMethod(Utility.apiVideoCount());

                Part[] parts = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("imei", pref.getDeviceId()),
                        new StringPart("video_id", pref.getVideoID())
                };
                System.out.println("pref.getMobileNo() :" + pref.getMobileNo());
                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());
                MultipartRequestEntity entity = new MultipartRequestEntity(
                        parts, post.getParams());
                post.setRequestEntity(entity);
                post.setRequestHeader("X-Requested-With", "XMLHttpRequest");

                int responseCode = 0;
                try {
                    responseCode = httpClient.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response----------- : " + responseCode);
                // The body is passed on whatever the HTTP code, so a non-200 reply with a JSON
                // body is still interpreted by status below.
                respRegData = post.getResponseBodyAsString();

                System.out.println("response data after otp " + post.getResponseBodyAsString());

                return respRegData;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Only reached when HttpException or IOException escapes; onPostExecute then fails to
            // parse null and shows the request-failed toast.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.e("Response", "" + result);

            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("message");

                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);

                // "0", "5" and "6" only show the server message; "1" to "4" open Register,
                // VerifyOtp, Block and Login as in the list task; "7" plays the video.
                switch (status) {

                    case "0":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;

                    case "1":
                        Intent intent = new Intent(getActivity(), Register.class);
                        startActivity(intent);
                        break;

                    case "2":
                        Intent intent2 = new Intent(getActivity(), VerifyOtp.class);
                        startActivity(intent2);
                        break;

                    case "3":
                        Intent intent3 = new Intent(getActivity(), Block.class);
                        startActivity(intent3);
                        break;

                    case "4":
                        Intent i = new Intent(getActivity(), Login.class);
                        startActivity(i);
                        break;


                    case "5":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;

                    case "6":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;


                    case "7":

                        // The type comparison ignores case; any type other than "Server Video"
                        // opens VideoView instead.
                        if (pref.getVideoType().equalsIgnoreCase("Server Video")) {
                            Float version;
                            String a;
                            a = android.os.Build.VERSION.RELEASE;

                            try {
                                // Parse the leading number of the release string
                                NumberFormat nf = NumberFormat.getInstance();
                                double doubleVer = nf.parse(a).doubleValue();
                                version = nf.parse(a).floatValue();
                                Log.d("====FloatvalueOf==", "===========v=====" + version);
                            } catch (NumberFormatException ex) {
                                version = 0.0f;
                            } catch (ParseException es) {
                                version = 0.0f;
                            }
                            Float deviceVERSION;
                            deviceVERSION = version;
                            Log.d("==deviceVERSION==", "===========v=====" + deviceVERSION);
                            // Example: release "8.1.0" parses to 8.1 and goes to the player,
                            // "6.0.1" parses to 6.0 and goes to WebviewVideoPlay; a release with
                            // no leading number leaves 0.0 and also takes the web view.
                            if (deviceVERSION<=6.0) {
                                Intent intent4 = new Intent(getActivity(), WebviewVideoPlay.class);
                                startActivity(intent4);
                            } else {
                                // Both lists are replaced so the source holds only the tapped
                                // video, and no subtitles are stored with it.
                                subtitleList =new ArrayList<>();
                                videoUriList = new ArrayList<>();
                                makeListOfUri(pref.getVideoCode());
                            }

                        }else {
                            Intent intent4 = new Intent(getActivity(), VideoView.class);
                            startActivity(intent4);
                        }
                        break;

                    default:
                        break;

                }

            } catch (Exception e) {
                e.printStackTrace();
                Utility.globalToast(getActivity(), Utility.REQUEST_FAILED);
            }
        }
    }

    /**
     * Adds the tapped URL as the only entry, stores it with the empty subtitle list only when the
     * video table has no rows, then builds a source starting at that entry and opens the player.
     * Because of that check, the first video ever stored stays the stored row.
     */
    private void makeListOfUri(String videoUrl) {
        // Long.getLong reads a system property named "zero" and returns the default 0 when it is
        // not set.
        videoUriList.add(new Video(videoUrl, Long.getLong("zero", 0)));
        if (database.videoDao().getAllUrls().size() == 0) {
            database.videoDao().insertAllVideoUrl(videoUriList);
            database.videoDao().insertAllSubtitleUrl(subtitleList);
        }
        // Index 0 because videoUriList holds exactly the one entry added above.
        VideoSource videoSource = makeVideoSource(videoUriList, 0);
        goToPlayerActivity(videoSource);
    }

    private void initializeDb() {
        // Room returns the database through the Kotlin companion's getDatabase, given the
        // fragment's activity as context.
        database = AppDatabase.Companion.getDatabase(getActivity());
    }

    /**
     * Copies each stored watched length onto videoUriList by position, where the row is the same
     * video. videoUriList must have at least as many entries as the table has rows, or get(i)
     * throws.
     */
    private List<Video> setVideosWatchLength() {
        List<Video> videos = database.videoDao().getVideos();
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getVideoUrl().equals(videoUriList.get(i).getVideoUrl()))
                videoUriList.get(i).setWatchedLength(videos.get(i).getWatchedLength());
        }
        return videoUriList;
    }

    /**
     * Turns each Video into a VideoSource.SingleVideo with its URL, stored subtitles and watched
     * length, keeping list order.
     */
    private VideoSource makeVideoSource(List<Video> videos, int priorVideoIndex) {
        // Called for its effect on videoUriList; its return value is not used. When videos is that
        // same list, as from makeListOfUri, the copied lengths appear in the loop. Example: stored
        // row A, playing A copies A's saved length; playing B keeps B's own value.
        setVideosWatchLength();
        List<VideoSource.SingleVideo> singleVideos = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            // Subtitles are looked up by the 1-based position i + 1, so the first video queries
            // getAllSubtitles(1).
            singleVideos.add(i, new VideoSource.SingleVideo(videos.get(i).getVideoUrl(), database.videoDao().getAllSubtitles(i + 1), videos.get(i).getWatchedLength()));
        }
        // priorVideoIndex tells VideoSource which entry to start from.
        VideoSource videoSource = new VideoSource(singleVideos, priorVideoIndex);
        return videoSource;
    }

    public void goToPlayerActivity(VideoSource videoSource) {
        // The player receives the whole VideoSource as the "videoSource" extra and is started for
        // a result with request code 1000.
        Intent videoPlayerIntent = new Intent(getActivity(), PlayerActivity.class);
        videoPlayerIntent.putExtra("videoSource", videoSource);
        startActivityForResult(videoPlayerIntent, 1000);
    }

    /**
     * A connecting network counts as connected; only the mobile and wifi types are checked, so any
     * other network returns false.
     */
    public boolean checkInternetConnection() {
        boolean check_net = false;
        // check for a mobile or wifi connection
        ConnectivityManager conManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (mobile != null && mobile.isConnectedOrConnecting()) {
            Log.v("TAG", "Mobile Internet connected");
            check_net = true;

        } else if (wifi != null && wifi.isConnectedOrConnecting()) {
            Log.v("TAG", "Wifi Internet connected");
            check_net = true;

        }
        return check_net;
    }

    /**
     * The dialog cannot be cancelled, so Try again is the only way out; it retries the count
     * request for the video id already saved in preferences without checking the network again.
     */
    private void noInternetdialog() {
        final Dialog dialog1 = new Dialog(getActivity());
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.setCancelable(false);
        dialog1.setContentView(R.layout.nointernet_dialog);
        TextView tryagain = dialog1.findViewById(R.id.tryagain);

        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = Utility.createProgressDialog2(getActivity());
                progressDialog.show();
                // Starts a new task, since an AsyncTask instance can run only once.
                new GetVideoCountTask().execute();
                dialog1.dismiss();

            }
        });
        dialog1.show();
    }

}
