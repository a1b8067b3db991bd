package com.lanrania.smartrankers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.TextView;

import com.arezoonazer.videoplayer.data.database.AppDatabase;
import com.arezoonazer.videoplayer.data.database.Video;
import com.lanrania.smartrankers.ui.PreferenceUtils;
import com.lanrania.smartrankers.ui.Utility;

import org.json.JSONObject;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicLong;

import backend.BackendServer;

/** What the job tests share: the stand-in, a fresh user, and reading toasts and dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final AtomicLong numbers = new AtomicLong(9000000000L + System.nanoTime() % 100000 * 10000);
    static final String PASSWORD = "secret123";

    final BackendServer backend = App.backend();
    App app;

    @After
    public void close() {
        if (app != null) app.close();
        serverReachable();
    }

    void serverReachable() {
        ReflectionHelpers.setStaticField(Utility.class, "MAIN_URL", backend.apiUrl());
    }

    /**
     * Points the app at a port where nothing listens, as a lost connection does, until
     * serverReachable(). Port 1 lies below the ephemeral range, so no client socket can take it and
     * connect to itself.
     */
    static void serverUnreachable() {
        ReflectionHelpers.setStaticField(Utility.class, "MAIN_URL", "http://localhost:1/api/");
    }

    static String newMobile() {
        return String.valueOf(numbers.incrementAndGet());
    }

    /** A registered user whose sign-in is stored on the device, as Login leaves it. */
    String signedIn() {
        String mobile = newMobile();
        backend.addUser(mobile, PASSWORD, "Asha Verma", "asha@example.com");
        PreferenceUtils pref = new PreferenceUtils(RuntimeEnvironment.getApplication());
        pref.setMobileNo(mobile);
        pref.setPassword(PASSWORD);
        pref.setUserNme("Asha Verma");
        pref.setEmailID("asha@example.com");
        pref.setReferralId(backend.referralCode(mobile));
        return mobile;
    }

    /** Records a purchase through the stand-in's own order and checkout calls, as the payment screens do. */
    static void bought(String mobile, String packageId, String amount) {
        bought(mobile, packageId, amount, "");
    }

    static void bought(String mobile, String packageId, String amount, String referralCode) {
        try {
            Utility.post(Utility.apiLogin(), "mobile_no", mobile, "imei", "", "password", PASSWORD);
            String token = Utility.post(Utility.api_cashfree_payment(), "mobile_no", mobile, "amount", amount, "imei", "");
            String orderId = new JSONObject(token).getJSONObject("data").getString("order_id");
            String done = Utility.post(Utility.api_checkout(), "mobile_no", mobile, "imei", "", "order_id", orderId,
                    "transaction_id", "T" + orderId, "amount", amount, "referral_code", referralCode, "package_id", packageId);
            if (!new JSONObject(done).getString("status").equals("8")) throw new AssertionError(done);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    /**
     * Leaves this one row in the player's table (it outlives a test), as the player leaves it after
     * that video was watched; null leaves the table empty.
     */
    static void storedVideo(Video video) {
        AppDatabase database = AppDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication());
        database.getWritableDatabase().delete("video", null, null);
        if (video != null) database.videoDao().insertAllVideoUrl(java.util.Collections.singletonList(video));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the latest toast shown by Utility.globalToast. */
    static String customToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** Waits for Utility.globalToast's message for a request that got no reply. */
    void untilFailureShown() {
        app.until(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && Utility.REQUEST_FAILED.equals(customToast()));
        ShadowToast.reset();
    }

    /** The texts of the dialog on top, waited for. */
    String dialog() {
        app.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !App.dialogTexts(ShadowDialog.getLatestDialog()).isEmpty());
        return App.dialogTexts(ShadowDialog.getLatestDialog());
    }

    /** Clicks a button of the dialog on top. */
    void dialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Button) dialog.findViewById(which)).performClick();
        app.step();
    }
}
