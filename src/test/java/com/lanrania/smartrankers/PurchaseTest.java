/*
 * Tests buying courses against the backend. openCourse starts the app and opens a course page,
 * choosePackage goes on to pick a package and reach BuyPackages, and pay gives the gateway's
 * answer in place of the gateway screen. Each test signs in first; purchases made by bought() or
 * by pay, together with days moved by passDays, decide whether a course opens its content, its
 * course page or the renewal screen. The prices used come from Prelims Foundation, where the 3
 * Months package has id 1001 and costs 1200.
 */
package com.lanrania.smartrankers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.arezoonazer.videoplayer.data.database.Video;
import com.arezoonazer.videoplayer.data.model.VideoSource;
import com.gocashfree.cashfreesdk.CFPaymentActivity;
import com.lanrania.smartrankers.exoplayer.presentation.player.PlayerActivity;
import com.lanrania.smartrankers.ui.BuyPackageForRenewal;
import com.lanrania.smartrankers.ui.BuyPackages;
import com.lanrania.smartrankers.ui.Dashboard;
import com.lanrania.smartrankers.ui.Dashboard1;
import com.lanrania.smartrankers.ui.DocumentView;
import com.lanrania.smartrankers.ui.MyPackageList;
import com.lanrania.smartrankers.ui.MyPackageListFromProfile;
import com.lanrania.smartrankers.ui.NewPackages;
import com.lanrania.smartrankers.ui.PackageExpire;
import com.lanrania.smartrankers.ui.PaymentSuccessfull;
import com.lanrania.smartrankers.ui.PreferenceUtils;
import com.lanrania.smartrankers.ui.Profile;
import com.lanrania.smartrankers.ui.SubCategory1;
import com.lanrania.smartrankers.ui.Utility;
import com.lanrania.smartrankers.ui.VideoPlay;
import com.lanrania.smartrankers.ui.WebviewVideoPlay;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends AppTest {

    /**
     * Starts the app anew on every call, so a test can open several courses in turn from a fresh
     * Dashboard; the row is clicked only once its title has shown.
     */
    void openCourse(String course) {
        app = App.start();
        app.until(Dashboard.class);
        app.untilShown(course).clickText(course);
        app.until(Dashboard1.class);
    }

    /** From a course page, picks the package of this type and opens the payment screen. */
    void choosePackage(String course, String type) {
        openCourse(course);
        // "Buy now" shows with the layout, but it opens the packages only once the course's reply is in.
        app.until(() -> app.view(R.id.t_buynow).hasOnClickListeners()).clickText("Buy now");
        app.until(NewPackages.class);
        // rowOf gives the list row holding the package type's text; its radio button marks that
        // package as chosen before Buy now is pressed.
        app.untilShown(type).rowOf(type).findViewById(R.id.radiobutton).performClick();
        app.click(R.id.t_buynow);
        app.until(BuyPackages.class);
    }

    /**
     * Assumes the list view is a ViewGroup whose first child holds the rows, so index 0 is the
     * first demo row.
     */
    static View row(View list, int index) {
        return ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(index);
    }

    /** Pays on the current payment screen; the gateway's answer is given by the test. */
    void pay(String txStatus) {
        // hold(CFPaymentActivity.class) is set before the UPI click, and the request the payment
        // screen starts is then taken from app.held once it has arrived.
        app.hold(CFPaymentActivity.class).click(R.id.ri_upipay);
        app.until(() -> !app.held.isEmpty());
        Intent request = app.held.remove(0);
        // The answer echoes the request's orderId, so the app checks out the order it created; the
        // reference is REF- followed by that id.
        Intent result = new Intent().putExtra("txStatus", txStatus).putExtra("orderId", request.getStringExtra("orderId"))
                .putExtra("referenceId", "REF-" + request.getStringExtra("orderId"));
        // receiveResult hands the answer to the current activity as the result of that very
        // request, with RESULT_OK.
        shadowOf(app.current()).receiveResult(request, Activity.RESULT_OK, result);
    }

    @Test
    public void coursePageShowsTheCourseAndItsDemos() {
        signedIn();
        openCourse("Prelims Foundation");
        app.untilShown("Anita Rao");
        String screen = app.screen();
        for (String text : new String[]{"Prelims Foundation", "History, polity, geography and economy from the basics.", "Senior Faculty", "2027"}) {
            assertTrue(screen, screen.contains(text));
        }
        // The first demo document opens DocumentView; finishing it returns to the course page.
        row(app.view(R.id.list_documents), 0).findViewById(R.id.img_demo_docu).performClick();
        app.until(DocumentView.class).finish();
        app.until(Dashboard1.class);
        // A stored record with 5000 watched is put in place for this demo video, yet the player
        // must be given 0 as the watched length, so the demo starts from the beginning.
        storedVideo(new Video(backend.apiUrl().replace("api/", "files/sultanate.mp4"), 5000L));
        row(app.view(R.id.list_videos), 0).findViewById(R.id.img_demo).performClick();
        PlayerActivity player = app.until(PlayerActivity.class);
        VideoSource source = player.getIntent().getParcelableExtra("videoSource");
        assertEquals(0L, (long) source.getVideos().get(source.getSelectedSourceIndex()).getWatchedLength());
        // The stored record is removed again before the player is closed.
        storedVideo(null);
        player.finish();
        app.until(Dashboard1.class);
        // With the reported Android release set to 6.0.1, the same first demo opens in
        // WebviewVideoPlay, which loads the mp4 file, instead of PlayerActivity.
        ShadowBuild.setVersionRelease("6.0.1");
        row(app.view(R.id.list_videos), 0).findViewById(R.id.img_demo).performClick();
        WebviewVideoPlay web = app.until(WebviewVideoPlay.class);
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("files/demo-lecture.mp4"));
        web.finish();
        app.until(Dashboard1.class);
        // The second demo points at an html page and opens VideoPlay with that address in
        // demo_video.
        row(app.view(R.id.list_videos), 1).findViewById(R.id.img_demo).performClick();
        assertTrue(app.until(VideoPlay.class).getIntent().getStringExtra("demo_video").endsWith("files/demo-talk.html"));

        // A course without demos shows the empty texts of both lists.
        openCourse("Mains Answer Writing");
        app.untilShown("Vikram Sen");
        assertTrue(app.screen().contains("No video"));
        assertTrue(app.screen().contains("No document"));

        openCourse("Bank PO Complete");
        // Bank PO Complete offers Notify me; the positive button of the confirmation dialog leads
        // back to Dashboard.
        app.untilShown("Notify me").click(R.id.t_notify_me_topic);
        assertTrue(dialog().contains("We will notify you!"));
        dialogButton(android.R.id.button1);
        app.until(Dashboard.class);
    }

    @Test
    public void packageChoiceListsPackagesAndNeedsOne() {
        signedIn();
        openCourse("Prelims Foundation");
        app.until(() -> app.view(R.id.t_buynow).hasOnClickListeners()).clickText("Buy now");
        app.until(NewPackages.class);
        app.untilShown("12 Months");
        String screen = app.screen();
        // 400 and 333 match the per-month price of 1200 over 3 months and of 4000 over 12 months,
        // the latter cut to a whole number.
        for (String text : new String[]{"3 Months", "20% off", "400", "333", "1200", "4000"}) assertTrue(screen, screen.contains(text));
        // With no package chosen, Buy now only shows the custom toast and the screen stays.
        app.click(R.id.t_buynow);
        assertEquals("Please Select Package", customToast());
        app.rowOf("3 Months").findViewById(R.id.radiobutton).performClick();
        app.click(R.id.t_buynow);
        BuyPackages buy = app.until(BuyPackages.class);
        // Choosing 3 Months passes package id 1001 on, with 1200 as the total before any referral.
        assertEquals("1001", buy.getIntent().getStringExtra("package_id"));
        assertEquals("1200", ((TextView) app.view(R.id.t_total_new)).getText().toString());
    }

    @Test
    public void referralCodeReducesTheTotalOrIsRefused() {
        String mobile = signedIn();
        String friend = newMobile();
        backend.addUser(friend, PASSWORD, "Ravi Kumar", "ravi@example.com");
        choosePackage("Prelims Foundation", "3 Months");
        // ABC is refused on the form itself with a field error; the next two codes go to the
        // backend, which refuses the user's own code and then an unknown one.
        app.type(R.id.e_refer, "ABC").click(R.id.b_get_refer);
        assertEquals("Enter Correct Referral ID", ((EditText) app.view(R.id.e_refer)).getError().toString());
        app.type(R.id.e_refer, backend.referralCode(mobile)).click(R.id.b_get_refer);
        app.untilShown("You cannot use your own referral code");
        app.type(R.id.e_refer, "ZZZZZZZ1").click(R.id.b_get_refer);
        app.untilShown("Invalid referral code");

        app.type(R.id.e_refer, backend.referralCode(friend)).click(R.id.b_get_refer);
        // The friend's code takes 120 off 1200, leaving 1080, which is ten percent; the wait is on
        // the total because it changes only once the reply is in.
        app.until(() -> "1080".contentEquals(((TextView) app.view(R.id.t_total_new)).getText()));
        assertEquals("120", ((TextView) app.view(R.id.t_pack_ref_new)).getText().toString());
    }

    @Test
    public void unpaidPaymentFailsAndRecordsNothing() throws Exception {
        String mobile = signedIn();
        choosePackage("Prelims Foundation", "3 Months");
        // The UPI click is made without hold and without a gateway answer, and the app is expected
        // back on Dashboard with the failure toast.
        app.click(R.id.ri_upipay);
        app.until(Dashboard.class);
        assertEquals("Transaction Failed, Please try again!", ShadowToast.getTextOfLatestToast());
        // Asks the backend directly for the user's packages; status 5, the reply for no package,
        // shows that nothing was recorded.
        String packages = Utility.post(Utility.api_mypackageslist(), "mobile_no", mobile, "imei", "");
        assertEquals("5", new JSONObject(packages).getString("status"));
    }

    @Test
    public void paidCheckoutRecordsThePackageAndCreditsTheReferrer() {
        signedIn();
        String friend = newMobile();
        backend.addUser(friend, PASSWORD, "Ravi Kumar", "ravi@example.com");
        choosePackage("Prelims Foundation", "3 Months");
        app.type(R.id.e_refer, backend.referralCode(friend)).click(R.id.b_get_refer);
        app.until(() -> "1080".contentEquals(((TextView) app.view(R.id.t_total_new)).getText()));
        // The payment is made after the friend's code was applied, so the checkout carries that
        // referral.
        pay("SUCCESS");
        app.until(PaymentSuccessfull.class);
        app.until(Dashboard.class);
        // The referrer's wallet is credited 50 for the purchase, and the course then opens its
        // content.
        assertEquals(50, backend.wallet(friend));
        app.untilShown("Prelims Foundation").clickText("Prelims Foundation");
        app.until(SubCategory1.class);
    }

    @Test
    public void renewalOfAnExpiredPackageExtendsIt() {
        String mobile = signedIn();
        bought(mobile, "1001", "1200");
        // 91 days after buying, the 3 Months package has run out, so the course row leads to
        // PackageExpire.
        backend.passDays(91);
        app = App.start();
        app.until(Dashboard.class);
        app.untilShown("Prelims Foundation").clickText("Prelims Foundation");
        app.until(PackageExpire.class);
        app.untilShown("Prelims Foundation").clickText("Renew");
        app.until(BuyPackageForRenewal.class);
        // Renew stores the expired package's id, 1001, in preferences before the renewal screen is
        // paid.
        assertEquals("1001", new PreferenceUtils(RuntimeEnvironment.getApplication()).getPackageID());
        pay("SUCCESS");
        app.until(PaymentSuccessfull.class);
        app.until(Dashboard.class);
        app.untilShown("Prelims Foundation").clickText("Prelims Foundation");
        // After the renewal, the course opens its content again.
        app.until(SubCategory1.class);
    }

    @Test
    public void myPackagesListPurchasesAndOfferRenewalNearTheEnd() {
        String mobile = signedIn();
        app = App.start();
        app.until(Dashboard.class);
        app.clickText("My packages");
        app.until(MyPackageListFromProfile.class);
        // Before any purchase, My packages shows its empty view.
        app.until(() -> app.view(R.id.r_no_pack).getVisibility() == View.VISIBLE);

        bought(mobile, "1001", "1200");
        // 89 days after buying, the package still runs with one day left, so it is listed and View
        // opens its content.
        backend.passDays(89);
        app = App.start();
        app.until(Dashboard.class);
        app.clickText("My packages");
        app.until(MyPackageListFromProfile.class);
        app.untilShown("Prelims Foundation 2027");
        app.clickText("View");
        app.until(SubCategory1.class);

        // Profile is opened directly; its package entry leads to MyPackageList, whose Details show
        // the days left and offer Renew now.
        app.current().startActivity(new Intent(app.current(), Profile.class));
        app.until(Profile.class);
        app.click(R.id.linear_package);
        app.until(MyPackageList.class);
        app.untilShown("Prelims Foundation 2027").clickText("Details");
        // The Details text must pair the label with the value, here one day left.
        assertTrue(app.screen(), app.screen().contains("[Days left: ] [1 days]"));
        app.clickText("Renew now");
        app.until(BuyPackageForRenewal.class);
        assertEquals("1001", new PreferenceUtils(RuntimeEnvironment.getApplication()).getPackageID());
    }
}
