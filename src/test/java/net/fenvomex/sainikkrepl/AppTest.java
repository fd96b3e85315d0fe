package net.fenvomex.sainikkrepl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;
import net.fenvomex.sainikkrepl.screen.Dashboard;
import net.fenvomex.sainikkrepl.screen.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app in Robolectric against the backend stand-in, started in-process on its port. Each
 * test starts from the seed data and a new app, as a user would with a new phone.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String USER = "FA101", PASSWORD = "ramesh@123";
    static HttpServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (server == null) {
            server = Backend.start(1316);
        }
    }

    @Before
    public void seedBackend() throws Exception {
        Backend.load();
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void dropSingletons() throws Exception {
        // screens left resumed by a test stay registered on the default bus, and a Snackbar still
        // showing when the test ends would keep the next test's Snackbars waiting behind it
        clear(EventBus.class, "defaultInstance");
        dropSnackbars();
    }

    static void dropSnackbars() throws Exception {
        clear(Class.forName("android.support.design.widget.SnackbarManager"), "sSnackbarManager");
    }

    private static void clear(Class<?> owner, String singleton) throws Exception {
        Field field = owner.getDeclaredField(singleton);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Now, as the app stamps attendance. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    interface Step {
        void run() throws Exception;
    }

    /** Runs the step with the backend down, then brings it back with its seed data. */
    static void backendDown(Step step) throws Exception {
        server.stop(0);
        try {
            step.run();
        } finally {
            server = Backend.start(1316);
        }
    }

    /** Takes the network away, returning it for {@link #online}. */
    static NetworkInfo offline() {
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        return network;
    }

    static void online(NetworkInfo network) {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Lets the main looper run the app's callbacks until the condition holds. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen the given one started, checking which it is. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens a screen from the Dashboard's drawer. */
    static <T extends Activity> T fromDrawer(Dashboard dashboard, int item, Class<T> screen) {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return next(dashboard, screen);
    }

    static LoginActivity typeLogin(String user, String password) {
        // a Snackbar still showing on an earlier login screen would queue this one's behind it, and
        // the support library holds a queued Snackbar weakly, so a garbage collection can drop it
        try {
            dropSnackbars();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.editText, user);
        type(login, R.id.editText2, password);
        click(login, R.id.button);
        return login;
    }

    /** Logs in as a user would and opens the Dashboard, which downloads the masters on its first day. */
    static Dashboard login(String user, String password) {
        LoginActivity login = typeLogin(user, password);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Dashboard dashboard = next(login, Dashboard.class);
        waitForToast("Data successfully downloaded");
        ShadowToast.reset();
        return dashboard;
    }

    static Dashboard login() {
        return login(USER, PASSWORD);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void select(Activity screen, int id, String item) {
        Spinner spinner = (Spinner) screen.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail(item + " is not offered");
    }

    static ListView list(Activity screen, int id) {
        ListView list = (ListView) screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Taps a row of the list, as the row's own view. */
    static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static void yes() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a view on the screen shows the text, a Snackbar's among them (it may first wait for another to leave). */
    static boolean shows(Activity screen, String text) {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (shows(screen.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Rows the app holds for the query. */
    static int count(String sql) {
        Cursor cursor = new DatabaseConnection(app()).getReadableDatabase().rawQuery(sql, null);
        return cursor.getCount();
    }

    /** What the backend received on a POST path. */
    static List<Map<String, String>> received(String path) {
        return Backend.rows("posted/" + path);
    }
}
