/*
 * Shows one sub-category's course package: it posts the stored user and sub-category identifiers
 * to the package-list endpoint, then fills the screen from the reply. GetPackageTask runs the
 * request off the main thread, and its onPostExecute either sends the user to another screen,
 * based on the reply's status, or hands the raw JSON to packagelist. packagelist fills the text
 * and image views, stores the contact number used by openWhatsApp, and fills two groups of
 * parallel lists that the two adapters read by position. A tapped demo video opens either a web
 * view, a second video screen, or the player, which is given a VideoSource built from the local
 * video database.
 */
package com.lanrania.smartrankers.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanrania.smartrankers.R;
import com.lanrania.smartrankers.exoplayer.presentation.player.PlayerActivity;
import com.arezoonazer.videoplayer.data.database.AppDatabase;
import com.arezoonazer.videoplayer.data.database.Subtitle;
import com.arezoonazer.videoplayer.data.database.Video;
import com.arezoonazer.videoplayer.data.model.VideoSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import java.io.IOException;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class Dashboard1 extends BaseActivity {
    ProgressDialog progressDialog;
    PreferenceUtils pref;
    TextView t_sub_cate_name;
    ImageView i_sub_cate_image;
    String respRegData;
    ImageView back;
    LinearLayout linear_data, linear_id_packag;
    /**
     * Filled by packagelist from the category_info object; t_buynow only gets its click handler
     * once a status "6" reply has been parsed.
     */
    TextView t_package_name, t_pack_price, t_coursesample_year, t_pack_expiry, t_desc, t_authore_name, t_desig, t_qualification, t_buynow;
    ImageView img_demo;
    ImageView img_profile;
    private View lyt_mic;
    private View lyt_call;
    private boolean rotate = false;
    AlertDialog alertDialog;
    TextView t_notify_me_topic;
    /**
     * Set from the reply's whatsapp_no by packagelist. Until then it is null, so openWhatsApp
     * builds its link with the text "null" in place of the number.
     */
    String phone;
    HorizontalListView list_videos, list_documents;
    TextView t_novideo, t_nodoc;

    /**
     * f_image and f_video are parallel lists for the demo documents: index i of each comes from
     * the same demo_articles entry. CustomAdapterPdfs holds these same list objects, not copies.
     */
    ArrayList<String> f_image;
    ArrayList<String> f_video;
    /**
     * The four p_ lists are parallel lists for the demo videos, filled together from each
     * demo_videos entry. CustomAdapter holds these same list objects and reads all four at one
     * position.
     */
    ArrayList<String> p_image;
    ArrayList<String> p_video;
    ArrayList<String> p_youtube;
    ArrayList<String> p_videotype;

    //ExoPlayer code Starts here
    private List<Video> videoUriList = new ArrayList<>();
    /**
     * These two lists are replaced by new empty lists before each player launch. videoUriList then
     * holds only the tapped video, and subtitleList stays empty, so an insert made in
     * makeListOfUri stores no subtitles.
     */
    private List<Subtitle> subtitleList = new ArrayList<>();
    //ExoPlayer code ends here

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The request starts before most views are looked up below. This still works because
        // onPostExecute is posted to the main thread and cannot run until onCreate has returned.
        super.onCreate(savedInstanceState);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_dashboard1);
        pref = new PreferenceUtils(getApplicationContext());
        // This dialog is replaced by Utility.createProgressDialog2 when a connection is found, and
        // that replacement is the one that onPostExecute dismisses.
        progressDialog = new ProgressDialog(getApplicationContext());

        f_image = new ArrayList<>();
        f_video = new ArrayList<>();
        p_image = new ArrayList<>();
        p_video = new ArrayList<>();
        p_youtube = new ArrayList<>();
        p_videotype = new ArrayList<>();

        FloatingActionButton fabMic = findViewById(R.id.fab_mic);
        FloatingActionButton fabCall = findViewById(R.id.fab_call);
        FloatingActionButton fabMain = findViewById(R.id.fab_add);

        lyt_mic = findViewById(R.id.lyt_mic);
        lyt_call = findViewById(R.id.lyt_call);

        // Both FAB option layouts start out hidden. toggleFabMode is what shows them again, by
        // flipping the rotate flag.
        ViewAnimation.initShowOut(lyt_mic);
        ViewAnimation.initShowOut(lyt_call);

        // The main FAB and the call FAB both open the chat link for the package's contact number,
        // while the mic FAB opens the dialer with a fixed number.
        fabMain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openWhatsApp();
            }
        });

        fabMic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:+91 5550100000"));
                startActivity(intent);
            }
        });
        fabCall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openWhatsApp();
            }
        });


        //ExoPlayer Starts Here
        initializeDb();
        //ExoPlayer Ends Here


        t_sub_cate_name = findViewById(R.id.t_sub_cate_name);
        i_sub_cate_image = findViewById(R.id.i_sub_cate_image);
        System.out.println("cat name" + pref.getCategoryNme());
        System.out.println("Sub cate name" + pref.getSubCategoryName());

        // Without a connection no request is made, so the screen keeps its layout defaults and the
        // lists never get adapters.
        if (checkInternetConnection()) {
            progressDialog = Utility.createProgressDialog2(Dashboard1.this);
            progressDialog.show();
            new GetPackageTask().execute();
        } else {
            Utility.noInternetdialog(Dashboard1.this);
        }
        back = findViewById(R.id.back);
        // Starts Dashboard without finishing this activity, so this screen stays on the back stack
        // under it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(i);
            }
        });
        img_profile = findViewById(R.id.img_profile);
        t_buynow = findViewById(R.id.t_buynow);
        linear_data = findViewById(R.id.linear_data);
        linear_id_packag = findViewById(R.id.linear_id_packag);
        t_package_name = findViewById(R.id.t_package_name);
        t_pack_price = findViewById(R.id.t_pack_price);
        t_coursesample_year = findViewById(R.id.t_coursesample_year);
        t_pack_expiry = findViewById(R.id.t_pack_expiry);
        t_desc = findViewById(R.id.t_desc);
        t_authore_name = findViewById(R.id.t_authore_name);
        t_desig = findViewById(R.id.t_desig);
        t_qualification = findViewById(R.id.t_qualification);

        img_demo = findViewById(R.id.img_demo);
        list_videos = findViewById(R.id.list_videos);
        t_novideo = findViewById(R.id.t_novideo);

        list_documents = findViewById(R.id.list_documents);
        t_nodoc = findViewById(R.id.t_nodoc);

        t_notify_me_topic = findViewById(R.id.t_notify_me_topic);
        t_notify_me_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard1.this);
                // The dialog cannot be dismissed by tapping outside it. OK opens Dashboard, and
                // the negative button has an empty label and does nothing.
                alertDialog = builder
                        .setCancelable(false)
                        .setMessage("Thank You!\n\nWe will notify you!")
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
                                        startActivity(new Intent(Dashboard1.this, Dashboard.class));
                                    }
                                }
                        )
                        .setNegativeButton("",
                                new DialogInterface.OnClickListener() {
                                    // Does nothing, so pressing this unlabeled button just closes
                                    // the dialog.
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
                                    }
                                }).show();

            }
        });
    }


    /**
     * Returns the raw response body, or null when building or reading the request throws.
     * onPostExecute does all the parsing on the main thread.
     */
    public class GetPackageTask extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new HttpClient();
            try {

                // Commons HttpClient is used, so the body goes out as multipart/form-data. The
                // X-Requested-With header set below marks it as an XMLHttpRequest.
                PostMethod httppost = new PostMethod(Utility.apiPackageList());
                Part[] parts;

                // All three values come from PreferenceUtils. They are read again at request time,
                // so they must be stored before this screen opens.
                parts = new Part[]{
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("sub_cat_id", pref.getSubCategoryID()),
                        new StringPart("imei", pref.getDeviceId())};

                System.out.println("pref.getMobileNo() :" + pref.getMobileNo());
                System.out.println("sub_cat_id :" + pref.getSubCategoryID());

                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());

                httppost.setRequestEntity(new MultipartRequestEntity(parts,
                        httppost.getParams()));
                httppost.setRequestHeader("X-Requested-With",
                        "XMLHttpRequest");
                int statusCode = 0;

                // A transport failure here is caught and statusCode stays 0. The body is still
                // read afterwards, and whatever that read yields is returned as the result.
                try {
                    statusCode = httpclient.executeMethod(httppost);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response----------- : " + statusCode);

                // Also kept in the respRegData field, so the activity holds on to the last raw
                // reply.
                respRegData = httppost.getResponseBodyAsString();
                System.out.println("response data after otp " + httppost.getResponseBodyAsString());
                return respRegData;

            } catch (HttpException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached only when an HttpException or IOException escapes the outer try.
            // onPostExecute then gets null.
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground, so the view updates made here and in
            // packagelist are allowed.
            super.onPostExecute(result);
            // Dismissing before parsing closes the dialog on every path, including the ones that
            // throw. A screen destroyed meanwhile (rotation) has lost the dialog's window already.
            if (!isDestroyed()) progressDialog.dismiss();

            Log.e("Response", "" + result);
            try {
                // A null result from a failed request makes this constructor throw. The catch logs
                // it and tells the user, and no package data is shown.
                JSONObject object = new JSONObject(result);
                String status = object.optString("status");
                String statusmsg = object.optString("message");
                String statususer = object.optString("data");

                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusmsg);
                System.out.println("statususer : " + statususer);

                // optString returns "" when "status" is missing, so no case matches and the screen
                // stays as laid out. Any other unlisted value acts the same way.
                switch (status) {
                    // Statuses 0 to 4 each start a different screen and finish this one. Both 0
                    // and 4 lead to Login, 1 to Register, 2 to VerifyOtp and 3 to Block.
                    case "0": {
                        Intent i = new Intent(getApplicationContext(), Login.class);
                        startActivity(i);
                        finish();
                        break;
                    }
                    case "1": {
                        Intent i = new Intent(getApplicationContext(), Register.class);
                        startActivity(i);
                        finish();
                        break;
                    }
                    case "2": {
                        Intent i = new Intent(getApplicationContext(), VerifyOtp.class);
                        startActivity(i);
                        finish();
                        break;
                    }
                    case "3": {
                        Intent i = new Intent(getApplicationContext(), Block.class);
                        startActivity(i);
                        finish();
                        break;
                    }
                    case "4": {
                        Intent i = new Intent(getApplicationContext(), Login.class);
                        startActivity(i);
                        finish();
                        break;
                    }
                    // No package for this sub-category. The data area is hidden and the package
                    // panel is shown instead, and nothing else is parsed.
                    case "5": {
                        linear_data.setVisibility(View.GONE);
                        linear_id_packag.setVisibility(View.VISIBLE);
                        break;
                    }
                    // Only status "6" shows the package. packagelist gets the whole reply string
                    // and parses it again itself.
                    case "6":
                        packagelist(result);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utility.globalToast(getApplicationContext(), Utility.REQUEST_FAILED);
            }

        }
    }

    /**
     * The "data" field must hold a JSON object encoded as a string, with a category_info object
     * inside it. An exception anywhere in the try skips the rest of the parsing, but the list
     * setup after the catch still runs with whatever entries were collected. For example, if
     * demo_articles is missing, optJSONArray returns null, length() throws, both lists stay empty
     * and both "no documents" and "no videos" labels appear.
     */
    private void packagelist(String result) {
        try {
            JSONObject object = new JSONObject(result);
            String status = object.optString("status");
            String statusmsg = object.optString("message");
            String statususer = object.optString("data");
            System.out.println("status : " + status);
            System.out.println("statusMsg : " + statusmsg);
            System.out.println("statususer : " + statususer);


            // "data" is read as a string above and parsed here a second time. A data value that is
            // not a JSON object makes this throw and lands in the catch.
            JSONObject jsonObject = new JSONObject(statususer);
            final JSONObject categoryInfo = jsonObject.optJSONObject("category_info");
            t_sub_cate_name.setText(categoryInfo.optString("category_title"));
            t_package_name.setText(categoryInfo.optString("package_title"));
            // Spaces in the image URL are replaced with %20 before loading, and a failed load
            // shows the default male drawable. The adapters load their thumbnails the same way.
            Picasso.with(getApplicationContext()).load(categoryInfo.optString("category_image").replace(" ", "%20")).error(R.drawable.male).into(i_sub_cate_image);
            t_desc.setText(Html.fromHtml(categoryInfo.optString("about_course_description")));
            t_coursesample_year.setText(categoryInfo.optString("course_starts_from"));
            t_authore_name.setText(categoryInfo.optString("author_name"));
            t_desig.setText(categoryInfo.optString("author_designation"));
            t_qualification.setText(Html.fromHtml(categoryInfo.optString("author_qualification")));
            // Stored for openWhatsApp. The FABs' chat actions only reach a real number once this
            // line has run.
            phone = categoryInfo.optString("whatsapp_no");
            Glide.with(this)
                    .load(categoryInfo.optString("author_profile_pic"))
                    .apply(new RequestOptions().circleCrop())
                    .into(img_profile);

            // Each entry gives a thumbnail image and a document file at the same index, so f_image
            // and f_video always grow together. With an empty array nothing is added and the
            // documents label is shown later.
            JSONArray ja1 = categoryInfo.optJSONArray("demo_articles");
            if (ja1.length() > 0) {
                for (int j = 0; j < ja1.length(); j++) {
                    JSONObject jsonObject1 = ja1.optJSONObject(j);
                    f_image.add(jsonObject1.optString("image"));
                    f_video.add(jsonObject1.optString("file"));
                }
            }

            // Each entry adds one value to each of the four p_ lists, so they stay the same
            // length. CustomAdapter depends on this when it reads them at one position.
            JSONArray ja2 = categoryInfo.optJSONArray("demo_videos");
            if (ja2.length() > 0) {
                for (int j = 0; j < ja2.length(); j++) {
                    JSONObject jsonObject2 = ja2.optJSONObject(j);
                    p_image.add(jsonObject2.optString("image"));
                    p_video.add(jsonObject2.optString("file"));
                    p_youtube.add(jsonObject2.optString("youtubevideo"));
                    p_videotype.add(jsonObject2.optString("video_type"));
                }
            }

            // The listener captures categoryInfo, so a tap later passes the same profile-picture
            // URL that Glide loaded.
            img_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), UserImage.class);
                    i.putExtra("mock", categoryInfo.optString("author_profile_pic"));
                    startActivity(i);
                }
            });
            t_buynow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), NewPackages.class);
                    startActivity(i);
                }
            });

        } catch (Exception e) {
            // Parse failures only print a stack trace. No toast is shown here, unlike the failure
            // path in onPostExecute.
            e.printStackTrace();
        }


        // Either the "no documents" label is made visible or the adapter is set, never both. The
        // label's starting visibility comes from the layout.
        if (f_image.size() == 0) {
            t_nodoc.setVisibility(View.VISIBLE);
        } else {
            list_documents.setAdapter(new CustomAdapterPdfs(Dashboard1.this, f_image, f_video));
        }

        // The video row follows the same rule, based on p_image alone. The other three video lists
        // are assumed to be the same length.
        if (p_image.size() == 0) {
            t_novideo.setVisibility(View.VISIBLE);
        } else {
            list_videos.setAdapter(new CustomAdapter(Dashboard1.this, p_image, p_video, p_youtube, p_videotype));
        }
    }

    /**
     * Minimal ListAdapter for the document thumbnails. It keeps no observers, so the list does not
     * learn of later changes to the backing lists.
     */
    public class CustomAdapterPdfs implements ListAdapter {

        private LayoutInflater inflater = null;
        ArrayList<String> Doc_Image;
        ArrayList<String> Doc_Docu;

        /**
         * The activity parameter is not stored. The inflater comes from the enclosing activity's
         * getSystemService, because this is an inner class.
         */
        public CustomAdapterPdfs(Dashboard1 activity, ArrayList<String> d_image, ArrayList<String> d_docu) {
            Doc_Image = d_image;
            Doc_Docu = d_docu;

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            System.out.println("Doc_Image is + ????" + Doc_Image);
            System.out.println("Doc_Docu is + ????" + Doc_Docu);


        }

        @Override

        public int getCount() {

            System.out.println("in custom adapter -trading.length :" + f_image.size());
            // The row count is the number of thumbnails. Doc_Docu is read at the same positions,
            // so it must be at least as long.
            return (Doc_Image.size());
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            ImageView img_demo_docu;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder = new Holder();

            // A new row is inflated on every call and convertView is ignored, so each row gets its
            // own Holder and its own click listener bound to its position.
            final View rowView = inflater.inflate(R.layout.custom_demo_documents, null);

            holder.img_demo_docu = rowView.findViewById(R.id.img_demo_docu);
            Picasso.with(getApplicationContext()).load(Doc_Image.get(position).replace(" ", "%20")).error(R.drawable.male).into(holder.img_demo_docu);

            holder.img_demo_docu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the tag set on the row below. The listener runs only after getView has
                    // returned, so the tag is always set by then, and the document itself is
                    // picked by the captured position.
                    int pos = (Integer) rowView.getTag();

                    Intent i = new Intent(getApplicationContext(), DocumentView.class);
                    // DocumentView gets the file URL from the same index as the tapped thumbnail,
                    // under the "d_doc" extra.
                    i.putExtra("d_doc", Doc_Docu.get(position));
                    startActivity(i);

                }
            });


            // The row is tagged with its position. The click handler above reads this tag back.
            rowView.setTag(position);
            return rowView;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            System.out.println("in custom adapter -cropCategoryName1.size :" + Doc_Image.size());
            // Returns the item count. getItemViewType always returns 0, so every row counts as the
            // same type.
            return (Doc_Image.size());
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

    }

    /**
     * Adapter for the demo video thumbnails, read by position across the four parallel p_ lists.
     * Like the documents adapter, it keeps no observers and inflates a new row for each call.
     */
    public class CustomAdapter implements ListAdapter {

        private LayoutInflater inflater = null;
        ArrayList<String> Pack_Image;
        ArrayList<String> Pack_Video;
        ArrayList<String> Pack_Youtube;
        ArrayList<String> Pack_VideoType;

        /**
         * The parameters shadow the activity's p_ fields, but the caller passes those same fields,
         * so both names refer to the same lists.
         */
        public CustomAdapter(Dashboard1 activity, ArrayList<String> p_image, ArrayList<String> p_video,
                             ArrayList<String> p_youtube, ArrayList<String> p_videotype) {
            Pack_Image = p_image;
            Pack_Video = p_video;
            Pack_Youtube = p_youtube;
            Pack_VideoType = p_videotype;

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            System.out.println("Pack_Image is + ????" + Pack_Image);
            System.out.println("Pack_Video is + ????" + Pack_Video);
            System.out.println("Pack_Youtube is + ????" + Pack_Youtube);
            System.out.println("Pack_VideoType is + ????" + Pack_VideoType);


        }

        @Override

        public int getCount() {

            System.out.println("in custom adapter -trading.length :" + p_image.size());
            // The count comes from Pack_Image alone. The video, YouTube and type lists are indexed
            // by the same positions.
            return (Pack_Image.size());
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            ImageView img_demo;
            RelativeLayout r_topics;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder = new Holder();

            // As in the documents adapter, convertView is not reused, so each row's listener
            // captures its own final position.
            final View rowView = inflater.inflate(R.layout.custom_demo_video, null);

            holder.img_demo = rowView.findViewById(R.id.img_demo);
            Picasso.with(getApplicationContext()).load(Pack_Image.get(position).replace(" ", "%20")).error(R.drawable.male).into(holder.img_demo);

            holder.img_demo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The video_type string picks the player: "1" is a hosted file and "2" a
                    // YouTube entry. Any other value, including "" from a missing field, does
                    // nothing on tap.
                    if (Pack_VideoType.get(position).equals("1")) {
                        float deviceVERSION = 0;
                        // The Android release string is turned into a float with the
                        // default-locale NumberFormat. parse reads only the leading number, so
                        // with "." as the decimal separator "7.1.1" gives 7.1 and "10" gives 10.
                        String current = Build.VERSION.RELEASE;
                        try {
                            NumberFormat f = NumberFormat.getInstance();
                            // A string with no leading number throws ParseException. That is
                            // caught below and leaves deviceVERSION at 0, which takes the
                            // WebviewVideoPlay branch.
                            deviceVERSION = f.parse(current).floatValue();
                            Log.d("====FloatvalueOf==", "===========v=====" + deviceVERSION);
                        } catch (NumberFormatException | ParseException nfe) {
                            // an unparsable version stays 0
                        }
                        Log.d("==deviceVERSION==", "===========v=====" + deviceVERSION);
                        // Releases up to and including 6 go to WebviewVideoPlay, which plays the
                        // stored VideoCode, as the topic videos do.
                        if (deviceVERSION <= 6) {


                            pref.setVideoCode(Pack_Video.get(position));
                            Intent i = new Intent(Dashboard1.this, WebviewVideoPlay.class);
                            startActivity(i);
                        } else {
                            // Both lists are reset before makeListOfUri adds to them. That way the
                            // VideoSource holds only the tapped video at index 0, even after
                            // earlier taps.
                            subtitleList = new ArrayList<>();
                            videoUriList = new ArrayList<>();
                            makeListOfUri(Pack_Video.get(position));
                        }


                    } else if (Pack_VideoType.get(position).equals("2")) {

                        // VideoPlay gets the YouTube value, not the file, under the "demo_video"
                        // extra.
                        Intent i = new Intent(getApplicationContext(), VideoPlay.class);
                        i.putExtra("demo_video", Pack_Youtube.get(position));
                        startActivity(i);
                    }

                }
            });


            // Rows are tagged with their position, as in the documents adapter.
            rowView.setTag(position);
            return rowView;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            System.out.println("in custom adapter -cropCategoryName1.size :" + Pack_Image.size());
            return (Pack_Image.size());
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

    }

    /**
     * Flips the rotate flag through ViewAnimation.rotateFab, then shows or hides both option
     * layouts to match. Two calls in a row bring back the starting state.
     */
    private void toggleFabMode(View v) {
        rotate = ViewAnimation.rotateFab(v, !rotate);
        if (rotate) {
            ViewAnimation.showIn(lyt_mic);
            ViewAnimation.showIn(lyt_call);
        } else {
            ViewAnimation.showOut(lyt_mic);
            ViewAnimation.showOut(lyt_call);
        }
    }

    /**
     * The chat link is the number from packagelist with the country code 91 in front. The intent
     * is limited to one app's package, so if that app cannot handle it, resolveActivity returns
     * null and the tap does nothing.
     */
    public void openWhatsApp() {
        PackageManager pm = getPackageManager();
        Intent waIntent = new Intent(Intent.ACTION_VIEW);

        try {
            // For example, a phone value of 9000000000 gives the link path 919000000000. A value
            // that already starts with 91 gets the prefix a second time.
            String text = "https://wa.me/91" + phone;
            waIntent.setPackage("com.whatsapp");
            waIntent.setData(Uri.parse(text));

            // Checking resolveActivity first avoids the ActivityNotFoundException that
            // startActivity would throw when no app matches.
            if (waIntent.resolveActivity(pm) != null) {
                startActivity(waIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //ExoPlayer code Starts here
    private void makeListOfUri(String videoUrl) {
        // The starting watched length comes from Long.getLong, which reads a system property named
        // "zero" and falls back to 0 when it is not set.
        Video video = new Video(videoUrl, Long.getLong("zero", 0));
        videoUriList.add(video);
        // Rows are written only while the video table is empty, so later taps add nothing.
        // setVideosWatchLength then pairs stored rows with videoUriList by index.
        if (database.videoDao().getAllUrls().size() == 0) {
            database.videoDao().insertAllVideoUrl(videoUriList);
            database.videoDao().insertAllSubtitleUrl(subtitleList);
        }
        // The player always starts at index 0. videoUriList holds just the tapped video at this
        // point, so that is the only video it plays.
        goToPlayerActivity(makeVideoSource(videoUriList, 0));
    }

    private AppDatabase database;

    /**
     * Must run before any tap reaches makeListOfUri, which is why onCreate calls it before the
     * request is started.
     */
    private void initializeDb() {
        database = AppDatabase.Companion.getDatabase(Dashboard1.this);
    }

    /**
     * Stored rows and videoUriList entries are paired by index, so videoUriList needs at least as
     * many entries as there are stored rows. A shorter list throws IndexOutOfBoundsException. A
     * stored length is taken only by the same video, never by another one tapped later.
     */
    private List<Video> setVideosWatchLength() {
        List<Video> videoList = database.videoDao().getVideos();
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).getVideoUrl().equals(videoUriList.get(i).getVideoUrl()))
                videoUriList.get(i).setWatchedLength(videoList.get(i).getWatchedLength());
        }
        return videoUriList;
    }

    /**
     * The method fills in watched lengths on the field videoUriList, then builds its result from
     * the parameter. The only caller passes that same field, so both refer to one list.
     */
    private VideoSource makeVideoSource(List<Video> videoUriList, int startIndex) {
        setVideosWatchLength();
        List<VideoSource.SingleVideo> videoList = new ArrayList<>();
        for (int i = 0; i < videoUriList.size(); i++) {
            // Subtitles are looked up with i + 1, so the first video asks the database for
            // subtitles with 1 and the second with 2.
            videoList.add(i, new VideoSource.SingleVideo(videoUriList.get(i).getVideoUrl(), database.videoDao().getAllSubtitles(i + 1), videoUriList.get(i).getWatchedLength()));//to play a single video
        }
        return new VideoSource(videoList, startIndex);//to play a list of videos
    }


    //FOR NAVIGATE EXOPLAYER ACTIVITY
    public void goToPlayerActivity(VideoSource videoSource) {
        // VideoSource is put into the intent as an extra, so it must be Parcelable or
        // Serializable. The activity is started for a result with request code 1000.
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("videoSource", videoSource);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity, and then Dashboard is started, so back
        // leads to Dashboard rather than to whatever screen opened this one.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), Dashboard.class));
    }

}
