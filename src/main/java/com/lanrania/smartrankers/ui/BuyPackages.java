/*
 * Shows a package's details taken from intent extras and saved preferences, lets the user apply an
 * eight-character referral code, and runs a two-step Cashfree payment. GenerateToken posts the
 * amount and gets back a token and order id. doPayment passes these to the Cashfree SDK, and
 * onActivityResult reads the SDK's extras; on SUCCESS, CheckOrder reports the transaction to the
 * server. Shared fields tie the steps together: ffinal holds the amount read from t_total_new when
 * a payment button is tapped, and signature and saveID hold the ids returned by the SDK. The
 * referral code is kept in preferences so CheckReferralTask and CheckOrder both send it. Each task
 * dispatches on a string "status" in the JSON reply, and each endpoint maps the codes differently.
 */
package com.lanrania.smartrankers.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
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

public class BuyPackages extends BaseActivity {


    private static final String TAG = "BuyPackages";
    AlertDialog alertDialog;
    TextView  b_get_refer;
    /**
     * Each task's background thread copies the raw response body here; the tasks themselves parse
     * their own local copy passed to onPostExecute.
     */
    String respRegData;
    PreferenceUtils pref;
    /**
     * t_total_new is the source of the charged amount: it starts at the intent price and is
     * overwritten by prodata when a referral code is accepted.
     */
    TextView t_categor_name, t_name, t_pack_price, t_pack_count, t_pack_expiry, t_pack_type, t_total_new, t_pack_price_new, t_pack_ref_new, t_not_worked, t_check_status;
    ImageView back;
    /**
     * packageid, pprice, ptype, penddate and poffer come from intent extras in onCreate; packageid
     * is sent to both the referral and the checkout endpoints.
     */
    String packageid, pprice, ptype, penddate,final_price,poffer;
    LinearLayout linear_check, linear_payment;
    EditText e_refer;
    public int counter;
    /**
     * Holds the order id from the token response, set in doPayment.
     */
    String orderUNIQUEid = "";
    /**
     * Receives the SDK's "referenceId" extra and is sent to checkout as transaction_id.
     */
    String saveID = "";
    /**
     * Receives the SDK's "txStatus" extra and selects the branch taken in onActivityResult.
     */
    String txStatus = "";
    /**
     * Receives the SDK's "orderId" extra, not a signature, and is sent to checkout as order_id.
     */
    String signature = "";
    /**
     * Static, so the value set by the last payment button tapped is shared across instances of
     * this activity.
     */
    private static String paymentMethod = "";
    /**
     * Amount captured from t_total_new at button time; both GenerateToken and CheckOrder send this
     * same string so token and checkout agree.
     */
    String ffinal;
    /**
     * Reassigned to a fresh dialog each time a request starts; every task dismisses whatever
     * instance the field holds when it finishes.
     */
    ProgressDialog progressDialog;
    RelativeLayout ri_upipay,ri_cardspay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_buy_packages);

        // Preferences supply category names for the header, the user's identity (mobile, device
        // id, name, email) for every request, and the stored referral code.
        pref = new PreferenceUtils(getApplicationContext());

        // Gives the field an initial instance; the click handlers replace it with one built for
        // this activity before showing anything.
        progressDialog = new ProgressDialog(getApplicationContext());

        orderUNIQUEid = "";

        // Intent extras from the calling screen; the price string is displayed as-is and later
        // sent as the amount unless a referral changes the total.
        packageid = getIntent().getStringExtra("package_id");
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
        t_categor_name=findViewById(R.id.t_categor_name);
        t_categor_name.setText(pref.getMainCategoryNme());
        t_name=findViewById(R.id.t_name);
        t_name.setText(pref.getSubCategoryName());
        t_pack_price = findViewById(R.id.t_pack_price);
        // The price is written to three views; because the total starts equal to the price, paying
        // without a referral charges pprice.
        t_pack_price.setText(pprice);
        t_pack_price_new.setText(pprice);
        t_total_new.setText(pprice);
        t_not_worked = findViewById(R.id.t_not_worked);
        t_pack_count = findViewById(R.id.t_pack_count);
        t_pack_count.setText(poffer);
        t_pack_expiry = findViewById(R.id.t_pack_expiry);
        t_pack_expiry.setText(penddate);
        t_pack_type = findViewById(R.id.t_pack_type);
        t_pack_type.setText(ptype);


        linear_payment = findViewById(R.id.linear_payment);

        back = findViewById(R.id.back);
        // Starts Dashboard1 without finishing, so this screen stays on the back stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Dashboard1.class);
                startActivity(intent);
            }
        });

        b_get_refer = findViewById(R.id.b_get_refer);
        b_get_refer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The length is tested before trimming, so surrounding spaces count toward the
                // eight characters while the stored code is trimmed.
                if (e_refer.getText().toString().length() == 8) {

                    // Stored before the connectivity check so the retry in noInternetdialog and
                    // the later CheckOrder request both send the same code.
                    pref.setFriendReferID(e_refer.getText().toString().trim());

                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
                    // A null active network is treated as offline, and the referral-specific retry
                    // dialog is shown instead of making the request.
                    if (conMgr.getActiveNetworkInfo() == null) {
                        noInternetdialog();
                    } else {
                        // The dialog is shown here and dismissed first thing in
                        // CheckReferralTask.onPostExecute.
                        progressDialog = Utility.createProgressDialog2(BuyPackages.this);
                        progressDialog.show();
                        CheckReferralTask checkReferralTask = new CheckReferralTask();
                        checkReferralTask.execute();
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
                // UPI and card buttons run the identical token-then-SDK path; only this static
                // field differs between them.
                paymentMethod="upi";
                if (checkInternetConnection()) {
                    progressDialog = Utility.createProgressDialog2(BuyPackages.this);
                    progressDialog.show();
                    // The total is read at tap time, so a referral applied afterwards does not
                    // change this payment's amount.
                    ffinal = t_total_new.getText().toString();
                    new GenerateToken().execute();

                } else {
                    Utility.noInternetdialog(BuyPackages.this);
                }

            }
        });
        ri_cardspay = findViewById(R.id.ri_cardspay);
        ri_cardspay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the UPI button: snapshot the total into ffinal and request a token.
                paymentMethod="cashfree";
                if (checkInternetConnection()) {
                    progressDialog = Utility.createProgressDialog2(BuyPackages.this);
                    progressDialog.show();
                    ffinal = t_total_new.getText().toString();
                    new GenerateToken().execute();

                } else {
                    Utility.noInternetdialog(BuyPackages.this);
                }
            }
        });


    }

    /**
     * Called only for a status-10 referral reply; it reparses the same body and overwrites the
     * displayed price, total and commission. optString yields an empty string for a missing key,
     * so a reply without final_price blanks t_total_new, and the next payment tap would send that
     * empty amount. Status and message are only logged here. Any parse failure is caught and
     * printed, and the views are left unchanged.
     */
    private void prodata(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.optString("status");
            String statusMsg = jsonObject.optString("message");
            System.out.println("status1 : " + status);
            System.out.println("statusMsg2 : " + statusMsg);
            t_pack_price_new.setText(jsonObject.optString("package_price"));
            t_total_new.setText(jsonObject.optString("final_price"));
            t_pack_ref_new.setText(jsonObject.optString("referral_code_commission_amount"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Called from GenerateToken after a successful token reply. It records the order id, builds
     * the SDK parameter map from ffinal and the user's stored details, and hands control to the
     * Cashfree SDK. The outcome comes back through onActivityResult. The note prefixes the id,
     * e.g. order id "123" gives note "UPSC123".
     */
    public void doPayment(String token,String order_id) {
        orderUNIQUEid = order_id;
        String orderId = orderUNIQUEid;
        String orderAmount = ffinal;
        String orderNote = "UPSC" + orderId;
        Map<String, String> params = new HashMap<>();
        params.put("appId", "YOUR_CASHFREE_APP_ID");
        params.put("orderId", orderId);
        params.put("orderAmount", orderAmount);
        params.put("orderNote", orderNote);
        params.put("customerName", pref.getUserNme());
        params.put("customerPhone", pref.getMobileNo());
        params.put("customerEmail", pref.getEmailID());
        for(Map.Entry<String, String> entry : params.entrySet()){   }


        // Starts the SDK payment screen in the "PROD" environment, passing the token from the
        // server and black and white colour values.
        CFPaymentService cfPaymentService = CFPaymentService.getCFPaymentServiceInstance();
        cfPaymentService.setOrientation(0);
        cfPaymentService.doPayment(BuyPackages.this, params, token,"PROD", "#000000", "#FFFFFF");

    }


    /**
     * requestCode and resultCode are not checked, so any returned Intent with extras is scanned.
     * Keys are matched case-insensitively: txStatus goes to txStatus, referenceId to saveID, and
     * orderId to signature. SUCCESS triggers server-side checkout. FAILED or Cancelled sends the
     * user to Dashboard and closes this screen. Any other status, e.g. a pending one, leaves the
     * user here with no message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    // Bundle.getString returns null when a key maps to a non-String value, so such
                    // extras are skipped.
                    if (bundle.getString(key) != null) {
                        Log.d("started==to print==","start====");
                        Log.d(TAG, key + " : " + bundle.getString(key));
                        if (key.equalsIgnoreCase("txStatus")) {
                            txStatus = bundle.getString(key);
                        }
                        if (key.equalsIgnoreCase("referenceId")) {
                            saveID = bundle.getString(key);
                        } if (key.equalsIgnoreCase("orderId")) {
                            signature = bundle.getString(key);
                        }



                    }
                }
            }

            if (txStatus.equalsIgnoreCase("SUCCESS")) {
                // A new progress dialog covers the checkout request and is dismissed in
                // CheckOrder.onPostExecute.
                progressDialog = Utility.createProgressDialog2(BuyPackages.this);
                progressDialog.show();
                // Clears the typed referral code; the stored preference copy is still what
                // CheckOrder sends.
                e_refer.getText().clear();
                CheckOrder checkOrder = new CheckOrder();
                checkOrder.execute();

            } else if (txStatus.equalsIgnoreCase("FAILED") || txStatus.equalsIgnoreCase("Cancelled") ) {
                Toast.makeText(BuyPackages.this, "Transaction Failed, Please try again!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(intent);
                finish();
            }
        }
    }


    /**
     * Reports a completed SDK payment to the checkout endpoint as multipart form fields. It uses
     * the ids captured in onActivityResult, the amount snapshot ffinal, the stored referral code
     * and the package id. The server reply decides whether the user sees the success screen, a
     * message, or an account-state screen.
     */
    public class CheckOrder extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {

            HttpClient client = new HttpClient();
            PostMethod method;
            String respRegData = null;
            try {
                method = new PostMethod(Utility.api_checkout());


                Part[] parts = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("imei", pref.getDeviceId()),
                        new StringPart("order_id", signature),
                        new StringPart("transaction_id", saveID),
                        new StringPart("amount", ffinal),
                        new StringPart("referral_code", pref.getFriendReferID()),
                        new StringPart("package_id", packageid)
                };




                System.out.println(" " + " pref.getMobileNo()" + "-----------" + " : " + pref.getMobileNo());
                System.out.println(" " + " pref.getDeviceId()" + "-----------" + " : " + pref.getDeviceId());
                System.out.println(" " + " signature" + "-----------" + " : " + signature);
                System.out.println(" " + " saveID" + "-----------" + " : " + saveID);
                System.out.println(" " + " ffinal" + "-----------" + " : " + ffinal);
                System.out.println(" " + " pref.getCategoryID()" + "-----------" + " : " + pref.getCategoryID());

                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
                method.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                int returnCode = 0;

                try {
                    // A network IOException here is only printed; execution continues and reads
                    // whatever body the method holds, which onPostExecute then tries to parse.
                    returnCode = client.executeMethod(method);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                System.out.println("Response" + "-----------" + " : " + returnCode);

                respRegData = method.getResponseBodyAsString();
                BuyPackages.this.respRegData = respRegData;
                System.out.println("response data after otp " + method.getResponseBodyAsString());


            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return respRegData;
        }

        @Override
        protected void onPostExecute(String registerdata) {
            super.onPostExecute(registerdata);
            // Dismissed before parsing so the dialog closes even when the body is not valid JSON;
            // the later dismiss calls in some cases act on an already dismissed dialog.
            progressDialog.dismiss();
            try {
                // An empty or non-JSON body throws here and is caught below, leaving the user on
                // this screen with no message.
                JSONObject jsonObject = new JSONObject(registerdata);

                String status = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("message");
                String token = jsonObject.optString("data");

                // Codes for this endpoint: 0 and 4 go to Login, 1 to Register, 2 to VerifyOtp, and
                // 3 to Block. Code 5 shows the server message, 6 and 7 show fixed messages, and 8
                // opens PaymentSuccessfull. Any other value does nothing.
                switch (status) {
                    case "0":
                        Intent login = new Intent(getApplicationContext(), Login.class);
                        startActivity(login);
                        finish();
                        break;

                    case "1":
                        Intent register = new Intent(getApplicationContext(), Register.class);
                        startActivity(register);
                        finish();
                        break;


                    case "2":
                        Intent verify = new Intent(getApplicationContext(), VerifyOtp.class);
                        startActivity(verify);
                        finish();
                        break;

                    case "3":
                        Intent block = new Intent(getApplicationContext(), Block.class);
                        startActivity(block);
                        finish();
                        break;


                    case "4":
                        Intent force = new Intent(getApplicationContext(), Login.class);
                        startActivity(force);
                        finish();
                        break;

                    case "5":
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;

                    case "6":
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Package not found", Toast.LENGTH_SHORT).show();
                        break;

                    case "7":
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Payment failed", Toast.LENGTH_SHORT).show();
                        break;

                    case "8":
                        progressDialog.dismiss();
                        e_refer.getText().clear();
                        // Only this code reaches the success screen; codes 5–7 keep the user here
                        // even though the SDK reported SUCCESS.
                        Intent intent = new Intent(getApplicationContext(), PaymentSuccessfull.class);
                        startActivity(intent);
                        finish();
                        break;

                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Requests a payment token for the amount in ffinal. A usable reply must have status "6" and a
     * data object whose status is "OK" and whose message is "Token generated"; its cftoken and
     * order_id are passed to doPayment.
     */
    public class GenerateToken extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {

            HttpClient client = new HttpClient();
            PostMethod method;
            String respRegData = null;
            try {
                method = new PostMethod(Utility.api_cashfree_payment());


                Part[] parts = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("amount", ffinal),
                        new StringPart("imei", pref.getDeviceId())
                };

                System.out.println("pref.getMobileNo() :" + pref.getMobileNo());
                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());
                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
                method.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                int returnCode = 0;

                try {
                    returnCode = client.executeMethod(method);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                System.out.println("Response" + "-----------" + " : " + returnCode);

                respRegData = method.getResponseBodyAsString();
                BuyPackages.this.respRegData = respRegData;
                System.out.println("response data after otp " + method.getResponseBodyAsString());


            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return respRegData;
        }

        @Override
        protected void onPostExecute(String registerdata) {
            super.onPostExecute(registerdata);
            // Empty-string concatenation lets a null body be logged without throwing.
            Log.e("Response", "" + registerdata);
            try {

                JSONObject jsonObject = new JSONObject(registerdata);

                String status = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("message");
                String token = jsonObject.optString("data");

                // Codes 0, 4 and 5 go to Login, 1 to Register, 2 to VerifyOtp, and 3 to Block. The
                // progress dialog is dismissed only inside the cases, so a status outside 0–6 or a
                // parse failure leaves it showing.
                switch (status) {
                    case "0":

                        progressDialog.dismiss();
                        Intent login = new Intent(getApplicationContext(), Login.class);
                        startActivity(login);
                        finish();
                        break;

                    case "1":

                        progressDialog.dismiss();
                        Intent register = new Intent(getApplicationContext(), Register.class);
                        startActivity(register);
                        finish();
                        break;


                    case "2":

                        progressDialog.dismiss();
                        Intent verify = new Intent(getApplicationContext(), VerifyOtp.class);
                        startActivity(verify);
                        finish();
                        break;

                    case "3":
                        progressDialog.dismiss();
                        Intent block = new Intent(getApplicationContext(), Block.class);
                        startActivity(block);
                        finish();
                        break;

                    case "4":
                        progressDialog.dismiss();
                        Intent revoke = new Intent(getApplicationContext(), Login.class);
                        startActivity(revoke);
                        finish();
                        break;

                    case "5":
                        progressDialog.dismiss();
                        Intent force = new Intent(getApplicationContext(), Login.class);
                        startActivity(force);
                        finish();
                        break;


                    case "6":
                        // Dismissed before the SDK screen is opened so the dialog does not remain
                        // over this activity.
                        progressDialog.dismiss();
                        // getJSONObject throws if "data" is missing or not an object; the outer
                        // catch then prints the error and no payment starts.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // Both checks are case-insensitive; if either fails, the dialog is already
                        // gone and nothing further happens.
                        if (jsonObject1.optString("status").equalsIgnoreCase("OK") && jsonObject1.optString("message").equalsIgnoreCase("Token generated")) {
                            String token1 = jsonObject1.optString("cftoken");
                            String order_id = jsonObject1.optString("order_id");
                            doPayment(token1,order_id);
                        }


                        break;


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Non-cancelable offline dialog used only by the referral path; the payment buttons use
     * Utility.noInternetdialog instead. Try again rechecks connectivity. If still offline, it
     * opens a new copy of this dialog. Otherwise it reruns CheckReferralTask with the stored code,
     * without showing a new progress dialog. The current dialog is dismissed in both cases.
     */
    private void noInternetdialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.nointernet_dialog);
        TextView tryagain = dialog.findViewById(R.id.tryagain);
        ImageView imageView = dialog.findViewById(R.id.nointernet_image);
        // Glide loads the animated no-internet drawable as a GIF into the dialog's image view.
        Glide.with(this).asGif().load(R.drawable.no_internet).into(imageView);
        tryagain.setOnClickListener(new
                                            View.OnClickListener() {
                                                public void onClick(View v) {
                                                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
                                                    if (conMgr.getActiveNetworkInfo() == null) {
                                                        noInternetdialog();
                                                    } else {
                                                        CheckReferralTask checkReferralTask = new CheckReferralTask();
                                                        checkReferralTask.execute();
                                                    }
                                                    dialog.dismiss();

                                                }
                                            }


        );
        dialog.show();
    }

    /**
     * Asks the server to validate the stored referral code for this package. The reply decides
     * between a message, an account-state screen, an inline rejection, or applying the discounted
     * totals through prodata.
     */
    public class CheckReferralTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {


            HttpClient client = new HttpClient();
            PostMethod method;
            String respRegData = null;
            try {
                method = new PostMethod(Utility.api_ref_code_commision());


                Part[] parts = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("imei", pref.getDeviceId()),
                        new StringPart("main_category_id", pref.getSubCategoryID()),
                        new StringPart("package_id", packageid),
                        new StringPart("referral_code", pref.getFriendReferID())

                };

                System.out.println("pref.getMobileNo() :" + pref.getMobileNo());
                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());
                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
                method.setRequestHeader("X-Requested-With", "XMLHttpRequest");
                int returnCode = 0;

                try {
                    returnCode = client.executeMethod(method);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                System.out.println("Response" + "-----------" + " : " + returnCode);

                respRegData = method.getResponseBodyAsString();
                BuyPackages.this.respRegData = respRegData;
                System.out.println("response data after otp " + method.getResponseBodyAsString());


            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return respRegData;
        }

        @Override
        protected void onPostExecute(String registerdata) {
            super.onPostExecute(registerdata);

            // Dismissed before parsing so the dialog closes on every outcome, including a body
            // that fails to parse.
            progressDialog.dismiss();
            Log.e("Response", "" + registerdata);

            try {

                JSONObject jsonObject = new JSONObject(registerdata);

                String status = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("message");
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);

                // Codes 0, 5 and 6 toast the server message; 1 goes to Register, 2 to VerifyOtp, 3
                // to Block, and 4 to Login. Codes 7–9 show the message inline and hide
                // t_check_status, leaving the total at its previous value. Code 10 applies the new
                // prices and shows t_check_status.
                switch (status) {
                    case "0":
                        Toast.makeText(BuyPackages.this, statusMsg, Toast.LENGTH_SHORT).show();
                        break;

                    case "1":
                        Intent login = new Intent(getApplicationContext(), Register.class);
                        startActivity(login);
                        finish();
                        break;

                    case "2":
                        Intent verify = new Intent(getApplicationContext(), VerifyOtp.class);
                        startActivity(verify);
                        finish();
                        break;

                    case "3":
                        Intent block = new Intent(getApplicationContext(), Block.class);
                        startActivity(block);
                        finish();
                        break;

                    case "4":
                        Intent force = new Intent(getApplicationContext(), Login.class);
                        startActivity(force);
                        finish();
                        break;

                    case "5":
                        Toast.makeText(BuyPackages.this, statusMsg, Toast.LENGTH_SHORT).show();
                        break;


                    case "6":
                        Toast.makeText(BuyPackages.this, statusMsg, Toast.LENGTH_SHORT).show();
                        break;


                    case "7":
                        // A rejected code does not reset t_total_new, so a discount applied by an
                        // earlier accepted code stays in the total.
                        t_not_worked.setVisibility(View.VISIBLE);
                        t_not_worked.setText(statusMsg);
                        t_check_status.setVisibility(View.GONE);
                        break;

                    case "8":
                        t_not_worked.setVisibility(View.VISIBLE);
                        t_not_worked.setText(statusMsg);
                        t_check_status.setVisibility(View.GONE);
                        break;
                    case "9":
                        t_not_worked.setVisibility(View.VISIBLE);
                        t_not_worked.setText(statusMsg);
                        t_check_status.setVisibility(View.GONE);
                        break;

                    case "10":
                        // The same response body is passed on, so prodata parses it a second time
                        // to fill the price views.
                        prodata(registerdata);
                        t_check_status.setVisibility(View.VISIBLE);
                        t_not_worked.setVisibility(View.GONE);
                        break;



                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The default back behaviour finishes this activity, and Dashboard1 is then started so back
     * always lands there.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), Dashboard1.class);
        startActivity(i);
    }
}
