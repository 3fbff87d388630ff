package com.renromex.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renromex.app.yhxs.tool.AppFileUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.apiserver;

/**
 * What the tests share: the API stand-in server on its default data, waiting for its answers,
 * and finding what a screen or dialog shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class apptest {
    private static JSONObject data;

    @Before
    public void server() throws Exception {
        data = null;
        apiserver.start();
    }

    /** The server's data as this test has changed it; serve() makes the server answer from it. */
    protected static JSONObject data() throws Exception {
        if (data == null) {
            data = new JSONObject(new String(Files.readAllBytes(apiserver.DATA.toPath()), StandardCharsets.UTF_8));
        }
        return data;
    }

    /**
     * Restarts the server's answers with one more setting changed: a key of one app.json, or,
     * with no key, the whole answer for a path.
     */
    protected static void setting(String path, String key, Object value) throws Exception {
        JSONObject settings = data().getJSONObject("settings");
        if (key == null) {
            settings.put(path, value);
        } else {
            settings.getJSONObject(path).put(key, value);
        }
        serve();
    }

    protected static void serve() throws Exception {
        File file = File.createTempFile("data", ".json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        apiserver.start(file);
    }

    /**
     * Runs the main looper, its clock going with the real one, until the condition holds, while
     * the server answers on its threads.
     */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the screen settle for a while when nothing is expected to change. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1500;
        await("nothing", () -> System.currentTimeMillis() > end);
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens the screen as the app would; the test's screens close when it ends. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** Rebuilds the screen from its saved state, as a rotation does. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                return (T) controller.recreate().get();
            }
        }
        throw new IllegalArgumentException("not opened here");
    }

    /** Closes the screen (pause, stop, destroy) before the test ends. */
    protected void close(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                opened.remove(controller);
                controller.pause().stop().destroy();
                return;
            }
        }
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // Glide is one static instance for the whole JVM; a new one per test fetches again.
        Glide.tearDown();
    }

    /** Taps the launcher's tile at the position and returns what it starts. */
    protected Intent fromLauncher(int tile) {
        com.renromex.app.playerapp.main launcher = open(com.renromex.app.playerapp.main.class, new Intent());
        row(launcher.findViewById(R.id.showapprec), tile).performClick();
        return started();
    }

    /** The view of a ViewPager2 page that a FragmentStateAdapter made. */
    protected static View page(FragmentActivity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    protected static AppFileUtils files() {
        return new AppFileUtils(RuntimeEnvironment.getApplication());
    }

    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The newest dialog still showing. */
    protected static Dialog dialog() {
        return dialog("");
    }

    /** The newest dialog still showing that shows the text. */
    protected static Dialog dialog(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text)) {
                return dialog;
            }
        }
        return null;
    }

    /** Lets a browser answer ACTION_VIEW, as on a phone. */
    protected static void browser() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        ActivityInfo info = new ActivityInfo();
        info.packageName = "browser";
        info.name = "browser.main";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "browser";
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addOrUpdateActivity(info);
        pm.addIntentFilterForActivity(new ComponentName("browser", "browser.main"), filter);
    }

    /** The visible view under root whose text contains the given text. */
    protected static TextView text(View root, String text) {
        TextView found = find(root, text, false);
        assertNotNull("no view shows " + text, found);
        return found;
    }

    protected static TextView text(Dialog dialog, String text) {
        return text(dialog.getWindow().getDecorView(), text);
    }

    /** Taps the view in the dialog whose whole text is the given text. */
    protected static void tap(Dialog dialog, String text) {
        TextView found = find(dialog.getWindow().getDecorView(), text, true);
        assertNotNull("no button " + text, found);
        found.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean shows(View root, String text) {
        return find(root, text, false) != null;
    }

    private static TextView find(View view, String text, boolean whole) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        String shown = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (shown != null && (whole ? shown.equals(text) : shown.contains(text))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text, whole);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the list out and returns the row view at a position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
