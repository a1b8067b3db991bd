package com.lanrania.smartrankers.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: the network check that they run before each request.
 */
public class BaseActivity extends AppCompatActivity {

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
