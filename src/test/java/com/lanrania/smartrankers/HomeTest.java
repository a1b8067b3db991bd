/*
 * Drives the signed-in home screen through the app and backend objects inherited from AppTest. A
 * test signs a user in with signedIn(), may record a purchase with bought(), then starts the app
 * and waits with until or untilShown for a screen or a text before acting. A course row opens a
 * different screen depending on its purchase, so tests move the backend's clock with passDays and
 * call App.start() again to make Dashboard load the changed state. The other tests call the
 * category adapter, the session service and the messaging service directly, and check what they
 * did through Robolectric shadows.
 */
package com.lanrania.smartrankers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.smartrankers.services.ServiceNoDelay;
import com.lanrania.smartrankers.ui.AboutUPSC;
import com.lanrania.smartrankers.ui.CategoryAdapter;
import com.lanrania.smartrankers.ui.CategoryPojo;
import com.lanrania.smartrankers.ui.ChangePassword;
import com.lanrania.smartrankers.ui.Dashboard;
import com.lanrania.smartrankers.ui.Dashboard1;
import com.lanrania.smartrankers.ui.Faq;
import com.lanrania.smartrankers.ui.Feedback;
import com.lanrania.smartrankers.ui.Login;
import com.lanrania.smartrankers.ui.MyAccount;
import com.lanrania.smartrankers.ui.MyFirebaseMessagingService;
import com.lanrania.smartrankers.ui.MyPackageListFromProfile;
import com.lanrania.smartrankers.ui.PackageExpire;
import com.lanrania.smartrankers.ui.PreferenceUtils;
import com.lanrania.smartrankers.ui.Profile;
import com.lanrania.smartrankers.ui.Refer;
import com.lanrania.smartrankers.ui.SeeAllCategories;
import com.lanrania.smartrankers.ui.SubCategory1;
import com.lanrania.smartrankers.ui.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsBannersAndCoursesAndOpensEachByItsPurchase() {
        String mobile = signedIn();
        // Package 1001 at 1200 is the one PurchaseTest reaches by picking 3 Months under Prelims
        // Foundation, so that course starts out bought while the others do not.
        bought(mobile, "1001", "1200");
        app = App.start();
        app.until(Dashboard.class);
        // Waits on a course title so the category rows have been filled in from the reply before
        // screen() is read below.
        app.untilShown("Bank PO Complete");
        String screen = app.screen();
        for (String text : new String[]{"Civil Services", "Prelims Foundation", "Mains Answer Writing", "Banking"}) {
            assertTrue(screen, screen.contains(text));
        }
        // The test expects two banners, each one child view of the banner container.
        assertEquals(2, ((LinearLayout) app.view(R.id.linear_banners)).getChildCount());

        // Mains Answer Writing is not bought, so its row opens the course page Dashboard1;
        // finishing that page returns to Dashboard for the next click.
        app.clickText("Mains Answer Writing");
        app.until(Dashboard1.class).finish();
        app.until(Dashboard.class);
        // The bought course opens its content list, SubCategory1, instead of the course page.
        app.clickText("Prelims Foundation");
        app.until(SubCategory1.class);

        // After 91 days the purchase made at the start has run out; the app is started again so
        // Dashboard asks for the course list anew, and the same row now leads to PackageExpire.
        backend.passDays(91);
        app = App.start();
        app.until(Dashboard.class);
        app.untilShown("Prelims Foundation").clickText("Prelims Foundation");
        app.until(PackageExpire.class);
    }

    @Test
    public void aRecycledCategoryRowWithoutCoursesDropsTheCoursesShownBefore() {
        signedIn();
        app = App.start();
        app.until(Dashboard.class);
        app.untilShown("See all");
        RecyclerView categories = app.view(R.id.recycler_category);
        CategoryAdapter adapter = (CategoryAdapter) categories.getAdapter();
        // The rows are read from the adapter's earningList field by reflection, and a category
        // with an empty course list is appended to that same list, so the adapter finds it at the
        // last position.
        ArrayList<CategoryPojo> rows = ReflectionHelpers.getField(adapter, "earningList");
        CategoryPojo empty = new CategoryPojo();
        empty.setCat_title("Teaching");
        empty.setCoursesPojoList(new ArrayList<>());
        rows.add(empty);
        // One holder is made and bound twice, as happens when a row is recycled: first to row 0 of
        // the loaded list, then to the empty Teaching row.
        CategoryAdapter.MyviewHolder row = adapter.onCreateViewHolder(categories, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, rows.size() - 1);
        // Binding the empty row must undo what row 0 set; a nested adapter left in place would go
        // on showing row 0's courses under Teaching.
        assertNull(((RecyclerView) row.itemView.findViewById(R.id.sub_cate_recycler)).getAdapter());
        assertFalse(row.itemView.findViewById(R.id.t_see_all).hasOnClickListeners());
    }

    @Test
    public void sessionCheckKeepsOneTimerAndAsksForTheBatteryExemption() throws Exception {
        signedIn();
        // Two start commands, with ids 1 and 2, reach the same service instance; the test expects
        // the second not to start another timer.
        ServiceNoDelay service = Robolectric.buildService(ServiceNoDelay.class).create().startCommand(0, 1).startCommand(0, 2).get();
        // The wait is in real time; after it, onDestroy is called and the counter is expected to
        // be exactly 1.
        Thread.sleep(6000);
        service.onDestroy();
        assertEquals(1, service.counter);
        // Robolectric records activities started from the application; the first one recorded must
        // be the system screen that asks to exempt the app from battery optimisation.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, settings.getAction());
    }

    @Test
    public void seeAllListsEveryCourseOfTheCategory() {
        signedIn();
        app = App.start();
        app.until(Dashboard.class);
        app.untilShown("See all").clickText("See all");
        app.until(SeeAllCategories.class);
        app.untilShown("Mains Answer Writing");
        assertTrue(app.screen().contains("Prelims Foundation"));
        assertTrue(app.screen().contains("Civil Services"));
    }

    @Test
    public void menuLinksOpenTheirScreens() {
        signedIn();
        app = App.start();
        app.until(Dashboard.class);
        // Each pair is a menu label and the screen it must open; each screen is finished again so
        // the next label is clicked on Dashboard.
        Object[][] links = {{"Profile", Profile.class}, {"My account", MyAccount.class}, {"My packages", MyPackageListFromProfile.class},
                {"Refer and earn", Refer.class}, {"FAQ", Faq.class}, {"Feedback", Feedback.class}, {"About", AboutUPSC.class},
                {"Change password", ChangePassword.class}};
        for (Object[] link : links) {
            app.clickText((String) link[0]);
            // The unchecked cast is needed because the array holds plain Objects.
            app.until((Class<? extends android.app.Activity>) link[1]).finish();
            app.until(Dashboard.class);
        }
    }

    @Test
    public void sessionCheckSignsOutWhenTheSessionMovesElsewhere() {
        String mobile = signedIn();
        app = App.start();
        app.until(Dashboard.class);
        // Six seconds pass while this device still holds the session, and the user must stay on
        // Dashboard.
        app.settle(6000);
        assertTrue(app.current() instanceof Dashboard);

        // Signing the same number in with another imei moves the session away from the app's
        // device; within 20 seconds the app's own check must send it to Login and reset the stored
        // mobile number to an empty string.
        Utility.post(Utility.apiLogin(), "mobile_no", mobile, "imei", "another-phone", "password", PASSWORD);
        app.until(20000, () -> app.current() instanceof Login);
        assertEquals("", new PreferenceUtils(RuntimeEnvironment.getApplication()).getMobileNo());
    }

    @Test
    public void pushMessagePostsANotificationThatOpensDashboard() throws Exception {
        signedIn();
        app = App.start();
        app.until(Dashboard.class);
        // The push is delivered by starting the messaging service with a body extra; step() lets
        // it run before the notification is looked up.
        app.current().startService(new Intent(app.current(), MyFirebaseMessagingService.class).putExtra("body", "New batch starts Monday"));
        app.step();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        // Exactly one notification is expected, with the message body as its text.
        assertEquals("New batch starts Monday", notification.extras.getString(Notification.EXTRA_TEXT));

        PendingIntent tap = notification.contentIntent;
        // The tap target is checked through the intent the PendingIntent wraps, then the intent is
        // sent for real to see Dashboard come up.
        assertEquals(Dashboard.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
        tap.send();
        app.step();
        app.until(() -> app.current() instanceof Dashboard && app.current() != null);
    }
}
