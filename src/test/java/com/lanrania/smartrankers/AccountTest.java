/*
 * Drives the account screens reached from the home menu (profile and its edit form, logout, change
 * password, my account, wallet, refer, FAQ, feedback and about) through App against the in-process
 * backend. Each test starts from a new user whose sign-in is already stored by signedIn(). Checks
 * cover both the texts on screen and what the backend or stored preferences hold afterwards.
 * Several tests switch the server address off and on again to see the request-failed toast and
 * then a working retry.
 */
package com.lanrania.smartrankers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanrania.smartrankers.ui.AboutUPSC;
import com.lanrania.smartrankers.ui.Block;
import com.lanrania.smartrankers.ui.ChangePassword;
import com.lanrania.smartrankers.ui.Dashboard;
import com.lanrania.smartrankers.ui.Faq;
import com.lanrania.smartrankers.ui.Feedback;
import com.lanrania.smartrankers.ui.Login;
import com.lanrania.smartrankers.ui.MyAccount;
import com.lanrania.smartrankers.ui.MyAmounts;
import com.lanrania.smartrankers.ui.MyPackageList;
import com.lanrania.smartrankers.ui.PreferenceUtils;
import com.lanrania.smartrankers.ui.Profile;
import com.lanrania.smartrankers.ui.Refer;
import com.lanrania.smartrankers.ui.UpdateProfile;
import com.lanrania.smartrankers.ui.UserImage;
import com.lanrania.smartrankers.ui.Utility;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends AppTest {

    /** Signs in from Splash and opens a screen of the home menu. */
    void openFromMenu(String link) {
        // A new App ends services left by an earlier start, so openFromMenu can run twice in one
        // test to reload a screen's data.
        app = App.start();
        app.until(Dashboard.class);
        app.clickText(link);
    }

    @Test
    public void profileShowsTheUserAndOpensPictureWalletAndPackages() {
        String mobile = signedIn();
        openFromMenu("Profile");
        app.until(Profile.class);
        app.untilShown("asha@example.com");
        assertTrue(app.screen().contains("Asha Verma"));
        assertTrue(app.screen().contains(mobile));

        app.click(R.id.img_profile);
        UserImage image = app.until(UserImage.class);
        // The picture screen gets its image path in the "mock" extra, and that path ends with this
        // user's number.
        assertTrue(image.getIntent().getStringExtra("mock").endsWith("profile-" + mobile + ".png"));
        image.finish();
        app.until(Profile.class);
        app.click(R.id.linear_wallet);
        // finish() followed by until(Profile) lets step() pop the wallet and resume the profile
        // below it.
        app.until(MyAmounts.class).finish();
        app.until(Profile.class);
        app.click(R.id.linear_package);
        app.until(MyPackageList.class);
    }

    @Test
    public void profileAndFaqTellWhenNoReplyComes() {
        signedIn();
        // The server goes unreachable only after the dashboard has loaded, so only the Profile and
        // FAQ requests fail.
        app = App.start();
        app.until(Dashboard.class);
        serverUnreachable();
        app.clickText("Profile");
        app.until(Profile.class);
        untilFailureShown();
        // Finishing the profile returns to the dashboard, where the FAQ row can be clicked.
        app.current().finish();
        app.until(Dashboard.class);
        app.clickText("FAQ");
        app.until(Faq.class);
        untilFailureShown();
    }

    @Test
    public void editProfileSavesAndProfileShowsIt() {
        signedIn();
        openFromMenu("Profile");
        app.until(Profile.class);
        app.click(R.id.img_edit);
        app.until(UpdateProfile.class);
        // Waits until the form is filled with the user's data before typing over it.
        app.until(() -> ((EditText) app.view(R.id.e_name)).getText().toString().equals("Asha Verma"));
        // A single space counts as an empty name: the form stays open and the field gets the
        // "Enter Name" error.
        app.type(R.id.e_name, " ").click(R.id.btn_save);
        assertEquals("Enter Name", ((EditText) app.view(R.id.e_name)).getError().toString());

        app.type(R.id.e_name, "Asha V. Rao").type(R.id.e_email, "asha.rao@example.com").click(R.id.btn_save);
        app.until(Profile.class);
        app.untilShown("asha.rao@example.com");
        assertTrue(app.screen().contains("Asha V. Rao"));
    }

    @Test
    public void logoutClearsTheSignInAndEndsTheSession() throws Exception {
        String mobile = signedIn();
        openFromMenu("Profile");
        app.until(Profile.class);
        // A course choice is stored first so the test can show that logout clears it as well as
        // the number.
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setSubCategoryName("Prelims Foundation");
        app.click(R.id.t_logout);
        app.until(Login.class);
        assertEquals("", new PreferenceUtils(RuntimeEnvironment.getApplication()).getMobileNo());
        assertEquals("", new PreferenceUtils(RuntimeEnvironment.getApplication()).getSubCategoryName());
        // Asks the server directly about the number that signed out; the test expects status "4"
        // once the session has ended.
        String session = Utility.post(Utility.api_basic(), "mobile_no", mobile, "imei", "");
        assertEquals("4", new JSONObject(session).getString("status"));
    }

    @Test
    public void changePasswordChecksTheFormAndTheCurrentPassword() {
        String mobile = signedIn();
        openFromMenu("Change password");
        app.until(ChangePassword.class);
        // The cases build on one form in turn: a new password that is too short, then a
        // confirmation that does not match, then a wrong current password, then a correct submit.
        // Each step keeps the fields typed before it.
        app.type(R.id.e_old_password, PASSWORD).type(R.id.e_password, "short").click(R.id.btn_submit);
        assertNotNull(((EditText) app.view(R.id.e_password)).getError());
        app.type(R.id.e_password, "newsecret1").type(R.id.e_c_password, "newsecret2").click(R.id.btn_submit);
        assertEquals("Password didn't match!", toast());

        // The confirmation now matches, so only the wrong current password is left to reject; that
        // needs a server reply, so the toast is awaited.
        app.type(R.id.e_old_password, "notmypass1").type(R.id.e_c_password, "newsecret1").click(R.id.btn_submit);
        app.until(() -> "Current password is wrong".equals(toast()));

        app.type(R.id.e_old_password, PASSWORD).click(R.id.btn_submit);
        assertTrue(dialog().contains("Password changed successfully"));
        // The new password is also stored on the device; the restart then shows that the stored
        // sign-in still reaches the dashboard.
        assertEquals("newsecret1", new PreferenceUtils(RuntimeEnvironment.getApplication()).getPassword());
        app = App.start();
        app.until(Dashboard.class);
    }

    @Test
    public void myAccountShowsTheUserAndTheirPackages() {
        String mobile = signedIn();
        openFromMenu("My account");
        app.until(MyAccount.class);
        app.untilShown("asha@example.com");
        // r_no_pack shows while the user has no package.
        app.until(() -> app.view(R.id.r_no_pack).getVisibility() == View.VISIBLE);

        // After package 1002 is bought, openFromMenu starts the app again so My account loads the
        // new list.
        bought(mobile, "1002", "4000");
        openFromMenu("My account");
        app.until(MyAccount.class);
        app.untilShown("Prelims Foundation 2027");
        assertTrue(app.screen().contains("12 Months"));
        assertEquals(View.GONE, app.view(R.id.r_no_pack).getVisibility());
    }

    @Test
    public void walletShowsBalanceAndWithdrawsWithinIt() {
        String mobile = signedIn();
        app = App.start();
        app.until(Dashboard.class).startActivity(new Intent(app.current(), Profile.class));
        app.until(Profile.class);
        app.click(R.id.linear_wallet);
        app.until(MyAmounts.class);
        // t_nodata shows while the wallet has no entries.
        app.until(() -> app.view(R.id.t_nodata).getVisibility() == View.VISIBLE);
        String friend = newMobile();
        backend.addUser(friend, PASSWORD, "Ravi Kumar", "ravi@example.com");
        // The friend buys using this user's referral code, which gives this user 50, the total
        // checked below.
        bought(friend, "1001", "1080", backend.referralCode(mobile));
        app.click(R.id.refresh);
        app.untilShown(friend);
        assertEquals(View.GONE, app.view(R.id.t_nodata).getVisibility());
        assertEquals("50", ((android.widget.TextView) app.view(R.id.txt_total_amount)).getText().toString());

        // A five-digit number gets a field error; then 80 is more than the balance of 50 and
        // brings the insufficient-balance dialog.
        app.type(R.id.e_g_mob, "98765").type(R.id.e_amounts, "20").click(R.id.btn_send);
        assertNotNull(((EditText) app.view(R.id.e_g_mob)).getError());
        app.type(R.id.e_g_mob, "9876543210").type(R.id.e_amounts, "80").click(R.id.btn_send);
        assertTrue(dialog().contains("Insufficient balance"));
        dialogButton(android.R.id.button1);

        // With the server unreachable, a valid withdrawal of 20 shows the failure toast; the same
        // click after reconnecting succeeds.
        serverUnreachable();
        app.type(R.id.e_amounts, "20").click(R.id.btn_send);
        untilFailureShown();
        serverReachable();
        app.click(R.id.btn_send);
        assertTrue(dialog().contains("Your redeem is Successfull"));
        dialogButton(android.R.id.button1);
        // 50 - 20 = 30, checked both on screen and in the backend's wallet.
        app.until(() -> app.current() instanceof MyAmounts && "30".contentEquals(((android.widget.TextView) app.view(R.id.txt_total_amount)).getText()));
        assertEquals(30, backend.wallet(mobile));
    }

    @Test
    public void referShowsCodeAmountHistoryAndSharesTheCode() {
        String mobile = signedIn();
        String friend = newMobile();
        backend.addUser(friend, PASSWORD, "Ravi Kumar", "ravi@example.com");
        bought(friend, "1001", "1080", backend.referralCode(mobile));
        openFromMenu("Refer and earn");
        app.until(Refer.class);
        app.untilShown(friend);
        String code = backend.referralCode(mobile);
        assertTrue(app.screen().contains(code));
        assertTrue(app.screen().contains("50"));

        app.click(R.id.txt_invite);
        // The invite starts a chooser, and the share intent is wrapped in its EXTRA_INTENT. App
        // records the chooser in external because it names no component.
        Intent share = app.external.get(app.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }

    @Test
    public void referOfABlockedUserOpensBlock() {
        String mobile = signedIn();
        app = App.start();
        app.until(Dashboard.class);
        // The block is set after the dashboard has loaded, so it is the refer screen's own request
        // that meets it and moves to Block.
        backend.block(mobile);
        app.clickText("Refer and earn");
        app.until(Block.class);
    }

    @Test
    public void faqShowsQuestionsAndOpensAnAnswer() {
        signedIn();
        openFromMenu("FAQ");
        app.until(Faq.class);
        app.untilShown("How do I buy a course?");
        // An answer does not show until its question is clicked.
        assertFalse(app.screen().contains("Signing in on another phone"));
        app.clickText("Can I watch on two phones?");
        app.untilShown("No. Signing in on another phone ends the session on the first one.");
    }

    @Test
    public void feedbackIsFilledFromTheProfileAndSent() {
        String mobile = signedIn();
        openFromMenu("Feedback");
        app.until(Feedback.class);
        // The form fills the name and number from the profile; the test waits until the number
        // appears.
        app.until(() -> ((EditText) app.view(R.id.e_mobile_r)).getText().toString().equals(mobile));
        assertEquals("Asha Verma", ((EditText) app.view(R.id.e_name_r)).getText().toString());
        app.type(R.id.noti_message, "Please add more tests.").click(R.id.register);
        // With no subject, sub_message gets an error and nothing is sent.
        assertNotNull(((EditText) app.view(R.id.sub_message)).getError());

        serverUnreachable();
        app.type(R.id.sub_message, "Mock tests").click(R.id.register);
        untilFailureShown();
        serverReachable();
        app.click(R.id.register);
        assertTrue(dialog().contains("Feedback has been sent successfully"));
        // The backend keeps each feedback it receives; a match on this number and subject proves
        // this one arrived.
        assertTrue(backend.feedback().stream().anyMatch(f -> f.get("mobile_no").equals(mobile) && f.get("subject").equals("Mock tests")));
    }

    @Test
    public void aboutShowsTheText() {
        signedIn();
        openFromMenu("About");
        app.until(AboutUPSC.class);
        app.untilShown("Smart Rankers prepares students for competitive exams with video lessons, notes and tests by experienced teachers.");
    }
}
