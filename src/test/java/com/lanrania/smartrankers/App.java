package com.lanrania.smartrankers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrania.smartrankers.ui.Splash;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The host's part under Robolectric: starts Splash as Android starts the launcher activity, lets
 * the app's tasks finish, and follows the activities and services it starts as Android would.
 */
public class App {

    private static BackendServer backend;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private static final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /** Screens started but held back by {@link #hold}, in the order started. */
    public final List<Intent> held = new ArrayList<>();
    private final List<String> holding = new ArrayList<>();
    /** Intents for other apps (dialler, WhatsApp, mail, share, settings), in the order started. */
    public final List<Intent> external = new ArrayList<>();

    /** The in-process backend stand-in; the app is pointed at it before its first request. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = new BackendServer(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("smartrankers.api", backend.apiUrl());
        }
        return backend;
    }

    /** Starts the app as its launcher icon does; what an earlier start left running ends first. */
    public static App start() {
        App app = new App();
        app.close();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), Splash.class.getName());
        app.launch(Splash.class, launcher, -1);
        return app;
    }

    private void launch(Class<? extends Activity> type, Intent intent, int requestCode) {
        if (!stack.isEmpty() && !current().isFinishing()) stack.get(stack.size() - 1).pause().stop();
        stack.add(Robolectric.buildActivity(type, intent).setup());
        requestCodes.add(requestCode);
    }

    public Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    /** One round: runs what the main thread has queued, then follows started activities and services. */
    @SuppressWarnings("unchecked")
    public void step() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            int requestCode = -1;
            ShadowActivity.IntentForResult forResult = shadowOf(current()).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent == started) {
                requestCode = shadowOf(current()).getNextStartedActivityForResult().requestCode;
            }
            if (started.getComponent() == null) {
                external.add(started);
                continue;
            }
            if (holding.contains(started.getComponent().getClassName())) {
                held.add(started);
                continue;
            }
            try {
                launch((Class<? extends Activity>) Class.forName(started.getComponent().getClassName()), started, requestCode);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                services.add(Robolectric.buildService(type, service).create().startCommand(0, services.size() + 1));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // A finished screen gives way to the one below it, which gets its result if it asked for one.
        while (stack.size() > 1 && current().isFinishing()) {
            Activity done = current();
            int requestCode = requestCodes.remove(requestCodes.size() - 1);
            stack.remove(stack.size() - 1).pause().stop().destroy();
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            if (below.get().isFinishing()) continue;
            if (requestCode >= 0) {
                shadowOf(below.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            below.start().resume();
        }
    }

    /** Keeps screens of this type from opening: the test answers for them. */
    public App hold(Class<? extends Activity> screen) {
        holding.add(screen.getName());
        return this;
    }

    /** Runs the app until the condition holds (10 s at most). */
    public App until(BooleanSupplier condition) {
        return until(10000, condition);
    }

    public App until(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            step();
            if (condition.getAsBoolean()) return this;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; screen is " + screen());
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the app until the screen on top is of this type. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T until(Class<T> screen) {
        until(() -> screen.isInstance(current()) && !current().isFinishing());
        return (T) current();
    }

    /** Runs the app until the current screen shows this text. */
    public App untilShown(String text) {
        return until(() -> screen().contains(text));
    }

    /** Lets the app run for a while with nothing awaited. */
    public App settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return this;
    }

    /** Clicks the row or button that shows this text, as a finger on it would. */
    public App clickText(String text) {
        View view = find(text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on " + screen());
        while (!view.hasOnClickListeners()) {
            View parent = (View) view.getParent();
            if (parent instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                step();
                return this;
            }
            view = parent;
        }
        view.performClick();
        step();
        return this;
    }

    /** The view showing this text: in the dialog on top if one shows, else on the screen. */
    View find(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        return view != null ? view : find(current().getWindow().getDecorView(), text);
    }

    /** The row of a RecyclerView that shows this text. */
    public View rowOf(String text) {
        View row = find(text);
        if (row == null) throw new AssertionError("no \"" + text + "\" on " + screen());
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** Taps the list row that shows this text with a finger (down, then up). */
    public App tapText(String text) {
        View row = rowOf(text);
        View list = (View) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        step();
        return this;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public App type(int id, String text) {
        ((EditText) current().findViewById(id)).setText(text);
        return this;
    }

    public App click(int id) {
        View view = current().findViewById(id);
        if (!view.performClick()) throw new AssertionError("nothing happens on a click of " + view);
        step();
        return this;
    }

    public <T extends View> T view(int id) {
        return current().findViewById(id);
    }

    /** The screen on top: its activity and the texts that show on it. */
    public String screen() {
        StringBuilder out = new StringBuilder(current().getClass().getSimpleName()).append(":");
        texts(current().getWindow().getDecorView(), out);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) out.append(" | dialog:").append(dialogTexts(dialog));
        return out.toString();
    }

    static String dialogTexts(android.app.Dialog dialog) {
        StringBuilder out = new StringBuilder();
        texts(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Ends the services that the app started (their timers would outlive the test). */
    public void close() {
        for (ServiceController<? extends Service> service : services) service.destroy();
        services.clear();
    }
}
