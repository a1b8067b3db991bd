/*
 * Builds the server endpoint URLs by appending a fixed path to MAIN_URL, which is read once from a
 * system property when the class loads. It also supplies shared helpers: a multipart POST, a
 * full-screen progress dialog, a no-connection dialog and a branded toast. The endpoint methods
 * concatenate on each call, so they always reflect the current MAIN_URL value. The helpers keep no
 * state of their own, and the dialogs and toast build their views from layout resources every time
 * they are called.
 */
package com.lanrania.smartrankers.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrania.smartrankers.R;
import com.bumptech.glide.Glide;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

import java.io.IOException;

public class Utility {


    /**
     * Package-private and non-final, so code in this package can reassign it and every later
     * endpoint call picks up the new base. The paths appended below carry no leading slash, so the
     * base must end with one.
     */
    static String MAIN_URL=System.getProperty("smartrankers.api","https://stage.backend.example/api/");//staging, or the "smartrankers.api" setting

    public static String apiToken() {return  MAIN_URL +"UpdateToken";}

    public static String apiLogin() {
        return MAIN_URL + "DoLogin";
    }

    public static String apiforgo() {
        return MAIN_URL + "ForgotPassword";
    }

    public static String apiChangePassword() {
        return MAIN_URL + "ChangePassword";
    }
    /**
     * Returns the same path as apiLogin, so a call made through this method reaches the login
     * endpoint.
     */
    public static String apiSplash() {
        return MAIN_URL+ "DoLogin";
    }

    public static String apisendOtp() {
        return MAIN_URL + "SendOtp";
    }

    public static  String apiVerifyotp(){
        return  MAIN_URL+"VerifyOtp";
    }

    public static String apiRegister() {
        return MAIN_URL + "Signup";
    }

    public static String getProfile() {
        return MAIN_URL +"GetUserProfile";
    }

    public static String getstate() {
        return MAIN_URL +"GetStates";
    }

    public static String updateProfile(){return MAIN_URL+"UpdateProfile";}

    public static String apibannersList() {
        return MAIN_URL + "GetBanner";
    }
    public static String apiCategoriesList() {
        return MAIN_URL + "GetCategory";
    }

    public static String apiCategoriesCourseList() {
        return MAIN_URL + "MainCatList";
    }

    public static String apiSubCategoriesList() {
        return MAIN_URL + "GetSubCategory";
    }
    public static String apiSubSubCategoriesList() {
        return MAIN_URL + "GetChildCategory";
    }

    public static String apiTopicsList() {
        return MAIN_URL + "GetTopic";
    }

    public static String apiVideosList() {
        return MAIN_URL + "GetVideo";
    }

    public static String apiVideoCount(){
        return MAIN_URL+"VideoCount";
    }

    public static String apiDocumentsList() {
        return MAIN_URL + "GetDocument";
    }

    public static String apiDocumentCount(){
        return MAIN_URL +"DocumentCount";
    }



    public static String apiPackageList() {
        return MAIN_URL + "GetPackage1";
    }

    public static String apiFaqList() {
        return MAIN_URL + "GetFaq";
    }

    public static String apiAppNotifications(){return MAIN_URL+"GetAppNotification";}

    public static String apiAboutus(){return MAIN_URL+ "GetAboutUs";}

    public static String apiFeedback(){return MAIN_URL+"PostFeedback";}

    public static String apiLogout(){return MAIN_URL+"Logout";}

    public static String apiRefer(){return MAIN_URL+"GetReferralAmount";}

    public static String apisendreq(){return MAIN_URL+"WithdrawAmount";}

    public static String apiwallhistory(){return MAIN_URL+"GetWalletHistory";}

    public static String api_cashfree_payment(){return MAIN_URL+"GenerateCashfreeOrderToken";}

    public static String api_checkout(){return MAIN_URL+"OrderCheckout1";}

    public static String api_mypackageslist(){return MAIN_URL+"GetMyPackage";}

    public static String api_myprivacypolicy(){return MAIN_URL+"GetPrivacyPolicy";}

    public static String api_ref_code_commision(){return MAIN_URL+"GetReferralCodeCommission1";}

    public static String api_read_notification_count(){return MAIN_URL+"ReadAppNotification";}

    public static String api_get_package_expire(){return MAIN_URL+"GetExpirePackage";}

    public static String api_get_my_accout(){return MAIN_URL+"GetMyAccount";}


    public static String api_basic() {
        return MAIN_URL+ "SessionCheck";
    }

    /**
     * Posts the given name/value pairs as a multipart form, as every screen does, and returns the
     * reply body, or null when the request fails.
     */
    public static String post(String url, String... namesAndValues) {
        PostMethod method = new PostMethod(url);
        // Arguments are taken two at a time and the count is halved with integer division, so an
        // odd trailing name is dropped. For example, five arguments build two parts, and no
        // arguments build an empty form.
        Part[] parts = new Part[namesAndValues.length / 2];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = new StringPart(namesAndValues[2 * i], namesAndValues[2 * i + 1]);
        }
        method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
        method.setRequestHeader("X-Requested-With", "XMLHttpRequest");
        try {
            // The returned HTTP status is ignored, so an error reply's body comes back just like a
            // success body. Only an IOException, which includes HttpException, yields null.
            new HttpClient().executeMethod(method);
            return method.getResponseBodyAsString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ProgressDialog createProgressDialog2(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            // Shown before the content view is set because ProgressDialog installs its own layout
            // on first show, which would overwrite an earlier setContentView. A BadTokenException,
            // thrown when the context's window can no longer host a dialog, is swallowed and the
            // dialog is still returned, so callers can call show and dismiss on it as usual.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        // A transparent window background keeps the dialog frame from drawing behind the custom
        // layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        ImageView logo = dialog.findViewById(R.id.logo);
        Glide.with(context).asGif().load(R.drawable.progresslogo2).into(logo);
        return dialog;
    }

    /**
     * Shows a non-cancelable dialog that can only be closed with its try-again button. A retry
     * while still offline replaces it with a fresh copy, and a retry when online starts Splash.
     */
    public static void noInternetdialog(Context context){
        Dialog dialog=new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.nointernet_dialog);
        final TextView tryagain=dialog.findViewById(R.id.tryagain);
        final ImageView imageView=dialog.findViewById(R.id.nointernet_image);

        Glide.with(context).asGif().load(R.drawable.no_internet).into(imageView);

        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Connectivity is judged only by whether any active network exists, not by
                 // whether the server can be reached.
                 ConnectivityManager connectivityManager= (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                 NetworkInfo activeNetworkInfo=connectivityManager.getActiveNetworkInfo();
                // Still offline: another dialog takes this one's place.
                if (activeNetworkInfo==null){
                    noInternetdialog(context);
                    dialog.dismiss();
                }else{
                    // Nothing here finishes the calling screen.
                    Intent intent=new Intent(context,Splash.class);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();

    }

    /** The globalToast message for a request that got no reply, or one that is not the JSON expected. */
    public static final String REQUEST_FAILED = "Something went wrong, please try again";

    /**
     * Inflates the toast layout with no parent, so its root layout params are ignored, then sets
     * the app logo and the message and shows it for the short duration. It must run on a thread
     * with a Looper, because constructing a Toast requires one; callers in onPostExecute meet
     * this.
     */
    public static void globalToast(Context context, String message)
    {

        LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.toast, null);
        ImageView imageview = view.findViewById(R.id.image);
        imageview.setImageResource(R.drawable.logo);
        TextView textview = view.findViewById(R.id.text);
        textview.setText(message);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
