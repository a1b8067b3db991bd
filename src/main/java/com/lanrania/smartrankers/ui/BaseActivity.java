package com.lanrania.smartrankers.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.util.regex.Pattern;

/**
 * Base of the app's screens: the network check that they run before each request.
 */
public class BaseActivity extends AppCompatActivity {

    public final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
            "[a-zA-Z0-9+._%-+]{1,256}" + "@" + "[a-zA-Z0-9][a-zA-Z0-9-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9-]{0,25}" + ")+");

    /**
     * Checks a name and an email field the way ForgotPassword checks its form, setting the
     * field's error on the first one that fails.
     */
    boolean checkNameAndEmail(EditText e_name, EditText e_email) {
        if (e_name.getText().toString().trim().isEmpty()) {
            e_name.setError("Enter Name");
        } else if (e_email.getText().toString().trim().isEmpty()) {
            e_email.setError("Please Enter Email ID");
        } else if (!EMAIL_ADDRESS_PATTERN.matcher(e_email.getText().toString()).matches()) {
            e_email.setError("Invalid Email");
        } else {
            return true;
        }
        return false;
    }

    //---------- checks whether mobile data or Wi-Fi is connected --------------
    public boolean checkInternetConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (mobile != null && mobile.isConnectedOrConnecting()) {
            Log.v("TAG", "Mobile Internet connected");
            return true;
        } else if (wifi != null && wifi.isConnectedOrConnecting()) {
            Log.v("TAG", "Wifi Internet connected");
            return true;
        }
        return false;
    }

    /**
     * Opens the screen that a reply's common status asks for (0 and 4 Login, 1 Register, 2
     * VerifyOtp, 3 Block) and closes this one. Returns false for any other status.
     */
    boolean openForStatus(String status) {
        Class<?> next;
        switch (status) {
            case "0":
            case "4":
                next = Login.class;
                break;
            case "1":
                next = Register.class;
                break;
            case "2":
                next = VerifyOtp.class;
                break;
            case "3":
                next = Block.class;
                break;
            default:
                return false;
        }
        startActivity(new Intent(getApplicationContext(), next));
        finish();
        return true;
    }
}
