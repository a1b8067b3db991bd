/*
 * Lets a user renew a package. It shows details passed in through the launching Intent, can check
 * an eight-character referral code with the server to get a new total, pays that total through the
 * CFPaymentService SDK, and then reports the transaction back to the server. Three AsyncTasks do
 * the network work: CheckReferralTask posts the referral code and, on status "10", prodata
 * rewrites the price fields; GenerateToken posts the shown total and, on status "6", passes the
 * returned token and order id to doPayment; on a SUCCESS result, onActivityResult starts
 * CheckOrder. Data moves between these steps through activity fields (ffinal, signature, saveID,
 * txStatus) and the shared PreferenceUtils. So ffinal must be captured before GenerateToken runs,
 * and the SDK's result extras must be read before CheckOrder runs. Most other server statuses
 * either show a message or open another screen and finish this one.
 */
package com.lanrania.smartrankers.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrania.smartrankers.R;
import com.bumptech.glide.Glide;
import com.gocashfree.cashfreesdk.CFPaymentService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class BuyPackageForRenewal extends BaseActivity {
    /**
     * Shared preference wrapper. It supplies the mobile number, device id, package id and category
     * for every request, and it holds the referral id written by the referral button and later
     * read by both CheckReferralTask and CheckOrder.
     */
    PreferenceUtils pref;
    /**
     * Each network start replaces this with a fresh dialog from Utility.createProgressDialog2, and
     * the tasks' onPostExecute dismisses whatever instance the field holds at that moment.
     */
    ProgressDialog progressDialog;

    public int counter;
    /**
     * ffinal is the amount copied from t_total_new when a payment button is tapped. That one value
     * is sent by GenerateToken, passed to the SDK as orderAmount, and sent again by CheckOrder.
     */
    String titl, poffer, pprice, ptype, penddate, ffinal;
    TextView t_pack_price, t_name, t_total_new, t_pack_price_new;
    RelativeLayout ri_cardspay, ri_upipay;
    /**
     * respRegData holds the raw body of whichever task last finished. onActivityResult fills
     * saveID from the "referenceId" extra, signature from the "orderId" extra, and txStatus from
     * the "txStatus" extra.
     */
    String respRegData, orderUNIQUEid = "", saveID = "", txStatus = "", signature = "";
    TextView t_categor_name, t_pack_type, t_pack_count, t_pack_expiry, b_get_refer, t_not_worked, t_check_status;
    EditText e_refer;

    String final_price;
    TextView t_pack_ref_new;
    LinearLayout linear_payment;
    LinearLayout linear_check;
    ImageView back;
    /**
     * Records which payment button was tapped, either "upi" or "cashfree". Being static, it is
     * shared by every instance of this activity.
     */
    private static String paymentMethod = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_package_for_renewal);

        // Built before any view is bound, because the category name and all request fields come
        // from it.
        pref = new PreferenceUtils(getApplicationContext());
        // Only a placeholder; both payment buttons and the referral button assign a new dialog
        // before showing one.
        progressDialog = new ProgressDialog(getApplicationContext());
        orderUNIQUEid = "";

        // Package details arrive as string extras from the screen that launched this one and are
        // shown unchanged.
        titl = getIntent().getStringExtra("titles");
        pprice = getIntent().getStringExtra("amounts");
        ptype = getIntent().getStringExtra("package_type");
        poffer = getIntent().getStringExtra("package_offers");
        penddate = getIntent().getStringExtra("end_date_times");


        e_refer = findViewById(R.id.e_refer);
        t_check_status = findViewById(R.id.t_check_status);
        t_pack_price_new = findViewById(R.id.t_pack_price_new);
        t_total_new = findViewById(R.id.t_total_new);
        t_pack_ref_new = findViewById(R.id.t_pack_ref_new);
        linear_check = findViewById(R.id.linear_check);


        t_categor_name = findViewById(R.id.t_categor_name);
        t_categor_name.setText(pref.getCategoryNme());

        t_name = findViewById(R.id.t_name);
        t_name.setText(titl);

        t_pack_price = findViewById(R.id.t_pack_price);
        t_pack_price.setText(pprice);

        // Until a referral is applied, the total equals the package price, so paying without a
        // referral charges pprice.
        t_pack_price_new.setText(pprice);
        t_total_new.setText(pprice);

        t_pack_count = findViewById(R.id.t_pack_count);
        t_pack_count.setText(poffer);

        t_pack_expiry = findViewById(R.id.t_pack_expiry);
        t_pack_expiry.setText(penddate);

        t_pack_type = findViewById(R.id.t_pack_type);
        t_pack_type.setText(ptype);

        t_not_worked = findViewById(R.id.t_not_worked);
        linear_payment=findViewById(R.id.linear_payment);

        back = findViewById(R.id.back);
        // Opens Dashboard without calling finish, so this screen stays on the back stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(intent);
            }
        });

        b_get_refer = findViewById(R.id.b_get_refer);
        b_get_refer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length is checked before trimming, but the trimmed text is stored. For
                // example, " AB12CD3" (8 characters with a leading space) passes and is saved as
                // the 7-character "AB12CD3", while "AB12CD34 " (9 characters) is rejected.
                if (e_refer.getText().toString().length() == 8) {
                    // Stored before the server check, so CheckOrder later sends this value
                    // whatever CheckReferralTask answered.
                    pref.setFriendReferID(e_refer.getText().toString().trim());

                    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // Treats any non-null active network as online.
                    boolean isConnected = activeNetwork != null;
                    if (!isConnected) {
                        noInternetdialog();

                    } else {
                        // The dialog is shown here and dismissed first thing in
                        // CheckReferralTask.onPostExecute.
                        progressDialog = Utility.createProgressDialog2(BuyPackageForRenewal.this);
                        progressDialog.show();
                        new CheckReferralTask().execute();
                    }
                } else {
                    e_refer.setError("Enter Correct Referral ID");
                }
            }
        });

        ri_upipay = findViewById(R.id.ri_upipay);
        ri_upipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the connectivity check, so it changes even when no request is sent.
                paymentMethod = "upi";
                if(checkInternetConnection()) {
                    progressDialog = Utility.createProgressDialog2(BuyPackageForRenewal.this);
                    progressDialog.show();
                    // Read from the displayed total at tap time, so a total already rewritten by
                    // prodata is the amount charged.
                    ffinal = t_total_new.getText().toString();
                    new GenerateToken().execute();
                }
                else{
                    Utility.noInternetdialog(BuyPackageForRenewal.this);
                }

            }
        });

        //For Card Payment

        ri_cardspay = findViewById(R.id.ri_cardspay);
        ri_cardspay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Same flow as the UPI button; only the recorded paymentMethod differs.
                    paymentMethod = "cashfree";
                if(checkInternetConnection()) {
                    progressDialog = Utility.createProgressDialog2(BuyPackageForRenewal.this);
                    progressDialog.show();
                    ffinal = t_total_new.getText().toString();
                    new GenerateToken().execute();
                }
                else{
                    Utility.noInternetdialog(BuyPackageForRenewal.this);
                }

            }
        });
    }


    /**
     * Parses the referral response a second time and copies three of its fields into the price
     * views. Because optString returns "" for a missing key, any absent field blanks its view, and
     * t_total_new is what the next payment tap reads.
     */
    private void prodata(String responseString) {

        try {

            JSONObject jobj = new JSONObject(responseString);
            JSONObject result = jobj;
            // Status and message are parsed here only for logging; the caller has already branched
            // on status.
            String statuss = result.optString("status");
            String statuusMsg = result.optString("message");

            System.out.println("status1 : " + statuss);
            System.out.println("statusMsg2 : " + statuusMsg);

            t_pack_price_new.setText(result.optString("package_price"));
            t_total_new.setText(result.optString("final_price"));
            t_pack_ref_new.setText(result.optString("referral_code_commission_amount"));


        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Posts the referral code with the user's identity and package to
     * Utility.api_ref_code_commision, then branches on the JSON "status" string on the UI thread.
     */
    public class CheckReferralTask extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... voids) {
            // Stays null if building or reading the request throws, so parsing in onPostExecute
            // then fails and only the dialog dismissal takes effect.
            String result = null;

            HttpClient httpClient = new HttpClient();

            try {
                // Create a new HttpClient and Post Header
                PostMethod httppost = new PostMethod(Utility.api_ref_code_commision());
                int statusCode = 0;
                // prepare multipart data to send to server
                Part[] parts_ = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("imei", pref.getDeviceId()),
                        new StringPart("main_category_id", pref.getSubCategoryID()),
                        new StringPart("package_id", pref.getPackageID()),
                        new StringPart("referral_code", pref.getFriendReferID())

                };

                System.out.println("pref.getMobileNo() :" + pref.getMobileNo());
                System.out.println("parts :" + parts_.toString());
                Log.i("Parts", parts_.toString());
                // add data to be encoded
                httppost.setRequestEntity(new MultipartRequestEntity(parts_, httppost.getParams()));

                httppost.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                // If executeMethod throws, statusCode stays 0 and execution still goes on to read
                // the response body.
                try {
                    statusCode = httpClient.executeMethod(httppost);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                System.out.println("Response----------- : " + statusCode);
                // The body is read whatever the HTTP status code is, so error pages are also
                // handed to the JSON parser.
                respRegData = httppost.getResponseBodyAsString();


                System.out.println("response data after otp " + httppost.getResponseBodyAsString());


                result = respRegData;

            } catch (HttpException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            }
            return result;
        }

        @Override
        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);
            // Dismissed before parsing, so the dialog closes even when the response is null or not
            // JSON.
            progressDialog.dismiss();
            Log.e("Response", "" + responseString);
            try {

                JSONObject jobj = new JSONObject(responseString);
                JSONObject result = jobj;
                String status = result.optString("status");
                String statusMsg = result.optString("message");

                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                // A missing status yields "", which matches no case, so nothing happens.
                switch (status) {

                    // Statuses "0", "5" and "6" only show the server's message as a toast and keep
                    // the user here.
                    case "0":
                        Toast.makeText(BuyPackageForRenewal.this, statusMsg, Toast.LENGTH_SHORT).show();
                        break;

                    // Statuses "1" to "4" each open a different screen and finish this one.
                    case "1":
                        Intent intent = new Intent(getApplicationContext(), Register.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "2"://OTP not verified
                        Intent intent_ver_otp = new Intent(getApplicationContext(), VerifyOtp.class);
                        startActivity(intent_ver_otp);
                        finish();
                        break;
                    case "3"://Profile Block
                        Intent intent_vb = new Intent(getApplicationContext(), Block.class);
                        startActivity(intent_vb);
                        finish();
                        break;
                    case "4":
                        Intent in_login_diff_imei = new Intent(getApplicationContext(), Login.class);
                        startActivity(in_login_diff_imei);
                        finish();
                        break;
                    case "5":
                        Toast.makeText(BuyPackageForRenewal.this, statusMsg, Toast.LENGTH_SHORT).show();
                        break;

                    case "6":
                        Toast.makeText(BuyPackageForRenewal.this, statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    // Statuses "7" to "9" show the server message inline under the referral field
                    // instead of as a toast.
                    case "7":
                        t_check_status.setVisibility(View.VISIBLE);
                        t_check_status.setText(statusMsg);
                        break;
                    case "8":
                        t_check_status.setVisibility(View.VISIBLE);
                        t_check_status.setText(statusMsg);
                        break;
                    case "9":
                        t_check_status.setVisibility(View.VISIBLE);
                        t_check_status.setText(statusMsg);
                        break;
                    // Applies the discounted prices. The status view is made visible, but its text
                    // is not changed here, so it keeps whatever it showed before.
                    case "10":
                        prodata(responseString);
                        t_check_status.setVisibility(View.VISIBLE);

                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Called from GenerateToken with the token and order id from the server. It builds the SDK's
     * order map and opens the SDK's payment screen.
     */
    public void doPayment(String token,String order_id) {

        // Kept on the activity as well as being passed to the SDK.
        this.orderUNIQUEid = order_id;
         Activity appCompatActivity = this;

        String token_ = token;
        String orderId = order_id;
        // The note is the order id with a fixed prefix; for example, order id "A12" gives
        // "UPSCA12".
        String orderNote = "UPSC"+orderUNIQUEid;

        // The same ffinal string GenerateToken sent when requesting the token.
        String orderAmount = ffinal;
        String appId = "YOUR_CASHFREE_APP_ID"; // Replace with App Id provided by Cashfree

        final Map<String, String> params = new HashMap<>();

        //Required parameters in the order

        params.put("appId", appId);
        params.put("orderId", orderId);
        params.put("orderAmount",orderAmount);
        params.put("orderNote", orderNote);

        // Customer details come from preferences, not from anything entered on this screen.
        params.put("customerName", pref.getUserNme());
        params.put("customerPhone", pref.getMobileNo());
        params.put("customerEmail", pref.getEmailID());

        for (Map.Entry<String, String> entry : params.entrySet()) {
        }

        CFPaymentService cfPaymentService = CFPaymentService.getCFPaymentServiceInstance();
        cfPaymentService.setOrientation(0);

        // Starts payment with this activity as host and the "PROD" stage argument.
        // onActivityResult below reads the extras that come back.
        cfPaymentService.doPayment(appCompatActivity, params,  token_, "PROD", "#000000", "#FFFFFF");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Keys match without regard to case, and only non-null string values are copied.
                // For example, extras txStatus=SUCCESS, referenceId=987, orderId=A12 give txStatus
                // "SUCCESS", saveID "987" and signature "A12".
                for (String key: bundle.keySet()) {
                    if (bundle.getString(key) != null) {
                        Log.d("started==to print==","start====");
                        Log.d(TAG, key + " : " + bundle.getString(key));
                        if (key.equalsIgnoreCase("txStatus")) {
                            txStatus = bundle.getString(key);
                        }
                        if (key.equalsIgnoreCase("referenceId")) {
                            saveID = bundle.getString(key);
                        }

                        if (key.equalsIgnoreCase("orderId")) {
                            signature = bundle.getString(key);
                        }
                    }
                }
            }

            // txStatus is a field that starts as "", so when the extras lack it, the value from an
            // earlier result is used.
            if (txStatus.equalsIgnoreCase("SUCCESS")) {

                progressDialog = Utility.createProgressDialog2(BuyPackageForRenewal.this);
                progressDialog.show();

                // Clears only the text box; the referral id in preferences is kept and sent by
                // CheckOrder.
                e_refer.getText().clear();
                new CheckOrder().execute();
            } else if (txStatus.equalsIgnoreCase("FAILED") || txStatus.equalsIgnoreCase("Cancelled")) {
                Toast.makeText(BuyPackageForRenewal.this, "Transaction Failed, Please try again!", Toast.LENGTH_SHORT).show();
                Intent in4ff = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(in4ff);
                finish();
            }
        }
    }

    private static final String TAG = BuyPackages.class.getSimpleName();


    /**
     * Reports a completed payment to Utility.api_checkout with the SDK's order id (signature),
     * reference id (saveID), the charged amount, the stored referral code and the package id.
     */
    public class CheckOrder extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... voids) {
            String result = null;


            HttpClient httpClient = new HttpClient();

            try {
                // Create a new HttpClient and Post Header
                PostMethod httppost = new PostMethod(Utility.api_checkout());
                int statusCode = 0;
                // prepare multipart data to send to server
                Part[] parts_ = {

                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("imei", pref.getDeviceId()),
                        new StringPart("order_id", signature),
                        new StringPart("transaction_id", saveID),
                        new StringPart("amount", ffinal),
                        new StringPart("referral_code", pref.getFriendReferID()),
                        new StringPart("package_id", pref.getPackageID()),

                };


                System.out.println(" pref.getMobileNo()----------- : " + pref.getMobileNo());
                System.out.println(" pref.getDeviceId()----------- : " + pref.getDeviceId());
                System.out.println(" signature----------- : " + signature);
                System.out.println(" saveID----------- : " + saveID);
                System.out.println(" ffinal----------- : " + ffinal);
                System.out.println(" referral_code----------- : " + pref.getFriendReferID());
                System.out.println(" package_id----------- : " + pref.getPackageID());

                // add data to be encoded
                httppost.setRequestEntity(new MultipartRequestEntity(parts_, httppost.getParams()));

                httppost.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                try {
                    statusCode = httpClient.executeMethod(httppost);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                System.out.println("Response----------- : " + statusCode);
                respRegData = httppost.getResponseBodyAsString();


                System.out.println("response data after otp " + httppost.getResponseBodyAsString());


                result = respRegData;

            } catch (HttpException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            }


            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismissed before parsing. Statuses "5" to "8" call dismiss again on the same dialog.
            progressDialog.dismiss();

            String status, statuusMsg;


            try {

                JSONObject jobj = new JSONObject(result);


                status = jobj.optString("status");
                statuusMsg = jobj.optString("message");
                jobj.optString("data");



                // Statuses "0" and "4" both go to Login; "1" to "3" go to the same screens as in
                // the referral task.
                switch (status){
                    case "0":
                        Intent intent = new Intent(getApplicationContext(), Login.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "1"://User Not Registered
                        Intent intent_reg = new Intent(getApplicationContext(), Register.class);
                        startActivity(intent_reg);
                        finish();
                        break;
                    case "2"://OTP not verified
                        Intent intent_ver_otp = new Intent(getApplicationContext(), VerifyOtp.class);
                        startActivity(intent_ver_otp);
                        finish();
                        break;
                    case "3"://Profile Block
                        Intent intent_vb = new Intent(getApplicationContext(), Block.class);
                        startActivity(intent_vb);
                        finish();
                        break;

                case "4":
                    Intent in_login_diff_imei = new Intent(getApplicationContext(), Login.class);
                    startActivity(in_login_diff_imei);
                    finish();
                    break;
                    // Statuses "5" to "7" keep the user here. Only "5" shows the server's message;
                    // "6" and "7" show fixed text.
                    case "5":
                        progressDialog.dismiss();
                        Toast.makeText(BuyPackageForRenewal.this.getApplicationContext(), statuusMsg, Toast.LENGTH_SHORT).show();
                        break;

                    case "6":
                        progressDialog.dismiss();
                        Toast.makeText(BuyPackageForRenewal.this.getApplicationContext(), "Package not found", Toast.LENGTH_SHORT).show();
                        break;
                    case "7":
                        progressDialog.dismiss();
                        Toast.makeText(BuyPackageForRenewal.this.getApplicationContext(), "Payment failed", Toast.LENGTH_SHORT).show();
                        break;
                    // The only success path: it clears the field, opens PaymentSuccessfull and
                    // finishes this activity.
                    case "8":

                        progressDialog.dismiss();
                        e_refer.getText().clear();
                        Intent intent_on_suc = new Intent(BuyPackageForRenewal.this.getApplicationContext(),PaymentSuccessfull.class);
                        startActivity(intent_on_suc);
                        finish();
                        break;

                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Full-screen offline dialog shown when the referral button is tapped without a network.
     */
    private void noInternetdialog() {
        final Dialog dialog_nointernet = new Dialog(this);
        dialog_nointernet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_nointernet.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // Cannot be cancelled, so the try-again button is its only way out.
        dialog_nointernet.setCancelable(false);
        dialog_nointernet.setContentView(R.layout.nointernet_dialog);

        TextView tryagain = dialog_nointernet.findViewById(R.id.tryagain);
        ImageView nointernet_image = dialog_nointernet.findViewById(R.id.nointernet_image);
        // Glide loads the animated no-internet drawable into the dialog's image view.
        Glide.with(this)
                .asGif()
                .load(R.drawable.no_internet)
                .into(nointernet_image);

        tryagain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks the network again on each tap. If still offline, it opens a new dialog
                // before dismissing this one; if online, it starts CheckReferralTask directly
                // without showing a new progress dialog.
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null;
                if (!isConnected) {
                    noInternetdialog();
                } else {
                    new CheckReferralTask().execute();
                }

                dialog_nointernet.dismiss();

            }
        });

        dialog_nointernet.show();
    }


    /**
     * Asks Utility.api_cashfree_payment for a payment token for the amount in ffinal. On success,
     * its response carries the token and order id that doPayment needs.
     */
    public class GenerateToken extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... voids) {
            String result = null;

            HttpClient httpClient = new HttpClient();

            try {
                // Create a new HttpClient and Post Header
                PostMethod httppost = new PostMethod(Utility.api_cashfree_payment());
                // Only the mobile number, amount and device id are sent; the package and referral
                // are not part of this request.
                int statusCode = 0;
                // prepare multipart data to send to server
                Part[] parts_ = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("amount", ffinal),
                        new StringPart("imei", pref.getDeviceId()),
                };

                System.out.println("pref.getMobileNo() :" + pref.getMobileNo());
                System.out.println("parts :" + parts_.toString());
                Log.i("Parts", parts_.toString());
                // add data to be encoded
                httppost.setRequestEntity(new MultipartRequestEntity(parts_, httppost.getParams()));

                httppost.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                try {
                    statusCode = httpClient.executeMethod(httppost);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                System.out.println("Response----------- : " + statusCode);
                respRegData = httppost.getResponseBodyAsString();


                System.out.println("response data after otp " + httppost.getResponseBodyAsString());


                result = respRegData;

            } catch (HttpException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            }


            return result;
        }

        @Override
        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);
            Log.e("Response", "" + responseString);
            try {

                JSONObject jobj = new JSONObject(responseString);
                JSONObject result = jobj;
                String status = result.optString("status");
                String statuusMsg = result.optString("message");
                result.optString("data");

                switch (status){
                    case "0":
                        progressDialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(), Login.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "1"://User Not Registered
                        progressDialog.dismiss();
                        Intent intent_reg = new Intent(getApplicationContext(), Register.class);
                        startActivity(intent_reg);
                        finish();
                        break;
                    case "2"://OTP not verified
                        progressDialog.dismiss();
                        Intent intent_ver_otp = new Intent(getApplicationContext(), VerifyOtp.class);
                        startActivity(intent_ver_otp);
                        finish();
                        break;
                    case "3"://Profile Block
                        progressDialog.dismiss();
                        Intent intent_vb = new Intent(getApplicationContext(), Block.class);
                        startActivity(intent_vb);
                        finish();
                        break;
                    case "4":
                        progressDialog.dismiss();
                        Intent in_login_diff_imei = new Intent(getApplicationContext(), Login.class);
                        startActivity(in_login_diff_imei);
                        finish();
                        break;

                    // Status "5" also goes to Login, as do "0" and "4".
                    case "5":
                        progressDialog.dismiss();
                        Intent intent_out = new Intent(getApplicationContext(), Login.class);
                        startActivity(intent_out);
                        finish();
                        break;

                    case "6":
                        progressDialog.dismiss();
                        // getJSONObject throws if "data" is missing or not an object; the catch
                        // below absorbs that.
                        JSONObject jdata = result.getJSONObject("data");
                        // Both the nested status "OK" and the message "Token generated" must
                        // match, ignoring case; otherwise no payment starts and the user stays on
                        // this screen.
                        if(jdata.optString("status").equalsIgnoreCase("OK") && jdata.optString("message").equalsIgnoreCase("Token generated")){
                            String     tokenn = jdata.optString("cftoken");
                            String     orderid = jdata.optString("order_id");

                            doPayment(tokenn,orderid);
                        }
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
}
