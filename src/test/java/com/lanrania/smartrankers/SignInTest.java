/*
 * Tests the way into the app: where a start lands given the stored sign-in, the network and the
 * backend, and the Login, OTP, Register, ForgotPassword, Privacy and Block screens. Tests take
 * fresh numbers from newMobile(), make an existing verified and registered account with
 * backend.addUser, or store a sign-in with signedIn(). They then drive the screens through app and
 * wait for toasts, dialogs or the backend's last OTP. offline(), serverUnreachable() and
 * serverReachable() switch the connection between steps.
 */
package com.lanrania.smartrankers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.lanrania.smartrankers.ui.Block;
import com.lanrania.smartrankers.ui.Dashboard;
import com.lanrania.smartrankers.ui.ForgotPassword;
import com.lanrania.smartrankers.ui.Login;
import com.lanrania.smartrankers.ui.NoInternetConnectNew;
import com.lanrania.smartrankers.ui.Privacy;
import com.lanrania.smartrankers.ui.Register;
import com.lanrania.smartrankers.ui.VerifyOtp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class SignInTest extends AppTest {

    /** From Login: a new number signs up and reaches the OTP screen, which has sent the OTP. */
    VerifyOtp newNumberToOtp(String mobile) {
        app = App.start();
        app.until(Login.class);
        app.type(R.id.e_mobile, mobile).type(R.id.e_password, PASSWORD).click(R.id.btn_login);
        VerifyOtp otp = app.until(VerifyOtp.class);
        app.until(() -> backend.lastOtp(mobile) != null);
        return otp;
    }

    @Test
    public void startRoutesByTheStoredSignIn() {
        // Three starts in a row: with no stored sign-in the app goes to Login, after signedIn() it
        // goes to Dashboard, and once a newly signed-in number is blocked it goes to Block.
        app = App.start();
        app.until(Login.class);

        signedIn();
        app = App.start();
        app.until(Dashboard.class);

        String blocked = signedIn();
        backend.block(blocked);
        app = App.start();
        app.until(Block.class);
    }

    @Test
    public void startWithAnUnverifiedNumberAsksForTheOtp() {
        String mobile = newMobile();
        newNumberToOtp(mobile);
        // Restarting after reaching the OTP screen, without verifying, lands on VerifyOtp again.
        app = App.start();
        app.until(VerifyOtp.class);
    }

    @Test
    public void startOfflineOpensTheOfflineScreen() {
        offline();
        app = App.start();
        app.until(NoInternetConnectNew.class);
        // Try again while still offline keeps the offline screen.
        app.click(R.id.tryagain);
        assertTrue(app.current() instanceof NoInternetConnectNew);
    }

    @Test
    public void startWithoutAReplyOpensTheOfflineScreenAndTriesAgain() {
        signedIn();
        // The device is online but the server is not, which also ends on the offline screen; Try
        // again once the server is back goes on to Dashboard.
        serverUnreachable();
        app = App.start();
        app.until(NoInternetConnectNew.class);
        serverReachable();
        app.click(R.id.tryagain);
        app.until(Dashboard.class);
    }

    @Test
    public void signInWithKnownNumberReachesDashboard() {
        String mobile = newMobile();
        backend.addUser(mobile, PASSWORD, "Ravi Kumar", "ravi@example.com");
        app = App.start();
        app.until(Login.class);
        // A wrong password gets the backend's toast and leaves the form filled, so only the
        // password is typed again.
        app.type(R.id.e_mobile, mobile).type(R.id.e_password, "wrongpass1").click(R.id.btn_login);
        app.until(() -> "Wrong password".equals(toast()));

        app.type(R.id.e_password, PASSWORD).click(R.id.btn_login);
        app.until(Dashboard.class);
    }

    @Test
    public void signInFormRefusesShortEntries() {
        app = App.start();
        app.until(Login.class);
        // Five digits are refused on the form with a field error; a full number with the
        // five-letter password short is refused too, and the app stays on Login.
        app.type(R.id.e_mobile, "98765").click(R.id.btn_login);
        assertEquals("Enter Correct Mobile No.", ((EditText) app.view(R.id.e_mobile)).getError().toString());
        app.type(R.id.e_mobile, newMobile()).type(R.id.e_password, "short").click(R.id.btn_login);
        assertNotNull(((EditText) app.view(R.id.e_password)).getError());
        assertTrue(app.current() instanceof Login);
    }

    @Test
    public void otpVerifiesFirstToRegisterThenToDashboard() {
        String mobile = newMobile();
        newNumberToOtp(mobile);
        String first = backend.lastOtp(mobile);

        // Moves the main looper clock 31 seconds ahead before tapping resend; the confirm dialog's
        // positive button then asks for a new OTP, and the wait lasts until the backend holds one
        // different from the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        app.click(R.id.txt_getOtps);
        dialogButton(android.R.id.button1);
        app.until(() -> !first.equals(backend.lastOtp(mobile)));

        // The first OTP no longer matches once a new one has been sent; only the latest verifies,
        // and the unregistered number goes on to Register.
        app.type(R.id.editTextOtp, first).click(R.id.buttonConfirm);
        app.until(() -> "Otp is incorrect".equals(toast()));
        app.type(R.id.editTextOtp, backend.lastOtp(mobile)).click(R.id.buttonConfirm);
        app.until(Register.class);

        // A registered user sent to verify again (status "2" anywhere) goes on to Dashboard.
        signedIn();
        app = App.start();
        // Opening VerifyOtp from Dashboard covers the registered case; the number is read from
        // preferences because signedIn() made a new one.
        app.until(Dashboard.class).startActivity(new Intent(app.current(), VerifyOtp.class));
        app.until(VerifyOtp.class);
        String mobileNow = new com.lanrania.smartrankers.ui.PreferenceUtils(app.current()).getMobileNo();
        app.until(() -> backend.lastOtp(mobileNow) != null);
        app.type(R.id.editTextOtp, backend.lastOtp(mobileNow)).click(R.id.buttonConfirm);
        app.until(Dashboard.class);
    }

    @Test
    public void registerSignsUpAndReachesDashboard() {
        String mobile = newMobile();
        newNumberToOtp(mobile);
        app.type(R.id.editTextOtp, backend.lastOtp(mobile)).click(R.id.buttonConfirm);
        app.until(Register.class);
        // The state spinner fills from a reply, so the wait is on its count before Delhi is looked
        // for.
        app.until(() -> ((Spinner) app.view(R.id.spinner_state)).getCount() > 0);
        assertTrue(app.screen().contains("Delhi"));

        // With an email but no name, the form sets an error on the name field; adding the name
        // completes the sign-up.
        app.type(R.id.e_email, "neha@example.com").click(R.id.btn_register);
        assertEquals("Enter Name", ((EditText) app.view(R.id.e_name)).getError().toString());

        app.type(R.id.e_name, "Neha Singh").click(R.id.btn_register);
        app.until(Dashboard.class);

        // Signed up: the next start goes straight to Dashboard.
        app = App.start();
        app.until(Dashboard.class);
    }

    @Test
    public void forgotPasswordMailsMatchingDetails() {
        String mobile = newMobile();
        backend.addUser(mobile, PASSWORD, "Ravi Kumar", "ravi@example.com");
        app = App.start();
        app.until(Login.class);
        app.click(R.id.t_forgot);
        app.until(ForgotPassword.class);
        // A mismatched email gets the backend's toast; the matching one shows a dialog whose
        // positive button returns to Login.
        app.type(R.id.mobileNo, mobile).type(R.id.e_email, "other@example.com").click(R.id.btn_submit);
        app.until(() -> "Mobile number and email do not match".equals(toast()));

        app.type(R.id.e_email, "ravi@example.com").click(R.id.btn_submit);
        assertTrue(dialog().contains("Login Details has been sent in mail"));
        dialogButton(android.R.id.button1);
        app.until(Login.class);

        app.click(R.id.t_forgot);
        app.until(ForgotPassword.class);
        // With the server down the request fails; untilFailureShown waits for that, after which
        // the most recent dialog must be closed.
        serverUnreachable();
        app.type(R.id.mobileNo, mobile).type(R.id.e_email, "ravi@example.com").click(R.id.btn_submit);
        untilFailureShown();
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void privacyShowsThePolicy() {
        app = App.start();
        app.until(Login.class);
        app.click(R.id.t_privacy);
        app.until(Privacy.class);
        app.untilShown("We never sell your data");
        assertTrue(app.screen().contains("Privacy Policy"));
    }

    @Test
    public void blockedUserSeesNameAndContacts() {
        String mobile = newMobile();
        backend.addUser(mobile, PASSWORD, "Kiran Das", "kiran@example.com");
        backend.block(mobile);
        // Registers an app in the com.whatsapp package that answers the wa.me view intent, so the
        // package manager can resolve it.
        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "com.whatsapp.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/910000000000")).setPackage("com.whatsapp"), whatsapp);

        app = App.start();
        app.until(Login.class);
        app.type(R.id.e_mobile, mobile).type(R.id.e_password, PASSWORD).click(R.id.btn_login);
        app.until(Block.class);
        assertTrue(app.screen().contains("Kiran Das"));

        // app.external records the intents sent out of the app: the call link goes to WhatsApp,
        // and the mail link opens a chooser that wraps the mail intent.
        app.click(R.id.t_call);
        app.click(R.id.t_emails);
        assertEquals("com.whatsapp", app.external.get(0).getPackage());
        assertEquals(Intent.ACTION_CHOOSER, app.external.get(1).getAction());
        assertNotEquals(null, app.external.get(1).getParcelableExtra(Intent.EXTRA_INTENT));
    }
}
