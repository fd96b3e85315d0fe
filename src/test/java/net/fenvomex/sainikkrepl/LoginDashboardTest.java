/*
 * Covers the login screen and the dashboard. Credentials are checked online and offline, and
 * remember-me fills them in. The first dashboard of the day downloads the master data, the
 * download tile repeats it, and the upload tile posts pending rows. A blocked user is sent back to
 * login, tiles wait for attendance, and log out works from three places. State passes between
 * screens through the Myprefs and sainik preferences and the local database, and network state is
 * switched with offline, online and backendDown.
 */
package net.fenvomex.sainikkrepl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

import net.fenvomex.sainikkrepl.database.DatabaseConnection;
import net.fenvomex.sainikkrepl.screen.AttendanceActivity;
import net.fenvomex.sainikkrepl.screen.Dashboard;
import net.fenvomex.sainikkrepl.screen.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, the daily download, upload, the blocked-user check, the tiles, log out. */
public class LoginDashboardTest extends AppTest {

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; these prefs hold the stored user code, password and area.
        return app().getSharedPreferences("Myprefs", 0);
    }

    @Test
    public void loginOpensTheDashboardAndStoresTheUser() {
        login();
        assertEquals(USER, prefs().getString("Usercode", ""));
        assertEquals(PASSWORD, prefs().getString("password", ""));
        assertEquals("krepl", prefs().getString("DateAreaID", ""));
        // A successful login also leaves exactly one ConfigInfo row for the user.
        assertEquals(1, count("select * from ConfigInfo where userCode='FA101'"));
    }

    @Test
    public void loginRefusesEmptyWrongAndOtherUsersAndAnUnreachableServer() throws Exception {
        // The empty username is refused before the password is read, and both refusals come
        // without waiting.
        assertTrue(shows(typeLogin("", PASSWORD), "Enter username to access"));
        assertTrue(shows(typeLogin(USER, ""), "Enter password to access"));
        LoginActivity wrong = typeLogin(USER, "wrong");
        // Wrong credentials are refused only after the server answers, hence waitFor, and no
        // screen starts.
        waitFor(() -> shows(wrong, "Enter correct username and password"));
        assertNull(shadowOf(wrong).getNextStartedActivity());
        // With the backend unreachable, the login reports that the server is not responding.
        backendDown(() -> {
            LoginActivity down = typeLogin(USER, PASSWORD);
            waitFor(() -> shows(down, "Server Not Responding"));
        });
        // A different user code stored under user makes even this user's right credentials be
        // refused.
        prefs().edit().putString("user", "FA102").commit();
        assertTrue(shows(typeLogin(USER, PASSWORD), "Enter Valid UserName to access"));
    }

    @Test
    public void loginWithGpsOffAsksToEnableIt() {
        // With GPS off, the login stops at a dialog offering to enable it and starts nothing.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        LoginActivity login = typeLogin(USER, PASSWORD);
        assertEquals("GPS is disabled in your device. Would you like to enable it?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void offlineLoginAfterARestartTakesOnlyTheStoredCredentialsAndKeepsTheUser() throws Exception {
        login();
        // Field.set with a null target works only for static fields and a null value only for
        // reference types, so each public field of GetLoginApi must be a non-final static object
        // field or this throws.
        for (Field field : GetLoginApi.class.getDeclaredFields()) {
            if (Modifier.isPublic(field.getModifiers())) {
                field.set(null, null); // the app process ends
            }
        }
        // offline returns the network state that online later restores.
        NetworkInfo network = offline();
        // Offline, only the stored credentials pass: a wrong password starts nothing, and the
        // right one opens the dashboard.
        assertNull(shadowOf(typeLogin(USER, "wrong")).getNextStartedActivity());
        Dashboard dashboard = next(typeLogin(USER, PASSWORD), Dashboard.class);
        AttendanceTest.markAttendance("DayStart");
        // Attendance marked offline is stored for the user, with the user type and state that the
        // earlier login left.
        assertEquals(1, count("select * from Attendance where usercode='FA101' and usertype='2' and state='MP'"));
        // With today's attendance stored, the dashboard tiles are enabled even offline.
        assertTrue(open(Dashboard.class).findViewById(R.id.farmerregistration).isEnabled());

        // Back online, upload posts the offline attendance and writes a sync log whose message
        // starts with PostAttendance.
        online(network);
        click(dashboard, R.id.upload);
        AttendanceTest.waitUntilPosted();
        assertEquals(USER, received("AttendanceEntry").get(0).get("USERCODE"));
        waitFor(() -> received("ACXSyncLogPost").stream().anyMatch(log -> log.get("LogMsg").startsWith("PostAttendance")));
    }

    @Test
    public void rememberMeFillsTheStoredCredentials() {
        prefs().edit().putString("user", USER).putString("password", PASSWORD).commit();
        LoginActivity login = open(LoginActivity.class);
        // Ticking remember-me copies user and password from the prefs into the fields, and
        // unticking clears the username.
        click(login, R.id.checkBox);
        assertEquals(USER, text(login, R.id.editText));
        assertEquals(PASSWORD, text(login, R.id.editText2));
        click(login, R.id.checkBox);
        assertEquals("", text(login, R.id.editText));
    }

    @Test
    public void firstDashboardOfTheDayDownloadsTheMastersAndDownloadDoesItAgain() {
        Dashboard dashboard = login();
        String[] tables = {"getState", "VillageMaster", "DistrictMaster", "RegisterdFarmer", "MaterialRecipt", "DealerMaster",
                "AttendanceMaster", "ItemMaster", "CropStages", "SeasonMaster"};
        // Tables and expected row counts pair by index, as left by the first dashboard's download.
        int[] rows = {2, 3, 3, 2, 4, 2, 7, 3, 4, 8};
        for (int i = 0; i < tables.length; i++) {
            assertEquals(tables[i], rows[i], count("select * from " + tables[i]));
        }
        // Only the season table is emptied; the download tile must refill it to 8 while getState
        // stays at 2 without duplicates.
        new DatabaseConnection(app()).deleteSeason();
        click(dashboard, R.id.download);
        waitForToast("Data successfully downloaded");
        assertEquals(8, count("select * from SeasonMaster"));
        assertEquals(2, count("select * from getState"));
    }

    @Test
    public void aPageInPlaceOfTheMastersKeepsTheStoredOnes() throws Exception {
        Dashboard dashboard = login();
        backendDown(() -> {
            // While the backend is down, a local server answers every path with an HTML page and
            // status 200, as a network sign-in page would.
            HttpServer page = HttpServer.create(new InetSocketAddress(1316), 0);
            page.createContext("/", exchange -> {
                byte[] body = "<html>Sign in to this network</html>".getBytes();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            page.start();
            try {
                click(dashboard, R.id.download);
                // The download still reports success.
                waitForToast("Data successfully downloaded");
            } finally {
                // Stopping in finally frees the port even when the wait fails.
                page.stop(0);
            }
        });
        // The masters keep their earlier counts, so a reply that is not master data leaves the
        // stored rows in place.
        String[] tables = {"VillageMaster", "DistrictMaster", "MaterialRecipt", "DealerMaster"};
        int[] rows = {3, 3, 4, 2};
        for (int i = 0; i < tables.length; i++) {
            assertEquals(tables[i], rows[i], count("select * from " + tables[i]));
        }
    }

    @Test
    public void uploadSendsEveryPendingRecordAndMarksItPosted() {
        Dashboard dashboard = login();
        DatabaseConnection db = new DatabaseConnection(app());
        // One pending record for each kind the upload sends.
        db.insertAttendance(USER, "1", "75.8", "22.7", "2026-12-17 09:00:00", "2", "krepl", "0", "MP", "2026-12-17 09:00:00");
        db.insertFarmerRegistration("FA10120261217090000", USER, "krepl", "Kamal Singh", "Rampur", "9893044444", "0 - 2 Acres",
                "Un-Educated", "Rabi", "Rabi", "Kharif", "No", "", "455001", "No", "MP", "Dewas", "Village Visit", "2026-12-17 09:00:00");
        db.insertFarmerCrop(new ArrayList<>(Arrays.asList("Wheat")), "FA10120261217090000", "rabi");
        db.insertMerchandising(USER, "krepl", "2026-12-17", "Rampur", "2", "3", "40", "M1", "0", "0", "500", null);
        db.insertJeepCampaign("J1", "2026-12-17", "Rampur", "30", "100", "ok", new ArrayList<>(Arrays.asList("V001")), USER, "krepl",
                null, "2", "900", new ArrayList<>(Arrays.asList("Rampur")));
        db.insertFieldDay("2026-12-17", "F1", "9893011111", "V001", "Wheat", "B01", "12", null, "300", "0", "0", "Kailash Chand", "Sainik Gold", "Rampur");

        click(dashboard, R.id.upload);
        // Farmer and crop rows are polled before the upload's toast is awaited.
        waitFor(() -> count("select * from FarmerRegistration where post='0'") == 0 && count("select * from FarmerCrop where post='0'") == 0);
        waitForToast("Data Uploaded successfully");
        assertEquals(0, count("select * from Attendance where post='0'"));
        assertEquals(0, count("select * from merchandising where post='0'"));
        assertEquals(0, count("select * from jeepcampaing where post='0'"));
        assertEquals(0, count("select * from FieldDay where post='0'"));
        assertEquals("Kamal Singh", received("FarmerRegistration").get(0).get("FarmerName"));
        assertEquals("Wheat", received("FarmerCropPost").get(0).get("CROP"));
        // Exactly one attendance entry went out.
        assertEquals(1, received("AttendanceEntry").size());
        assertFalse(received("ACXSyncLogPost").isEmpty());
    }

    @Test
    public void uploadWithoutNetworkSendsNothing() {
        Dashboard dashboard = login();
        new DatabaseConnection(app()).insertMerchandising(USER, "krepl", "2026-12-17", "Rampur", "2", "3", "40", "M1", "0", "0", "500", null);
        offline();
        click(dashboard, R.id.upload);
        assertEquals("Please Check Network", toast());
        // With no network, upload shows the network toast and leaves the row pending.
        assertEquals(1, count("select * from merchandising where post='0'"));
    }

    @Test
    public void blockedOrUnknownUserIsSentBackToLogin() {
        // This user logs in but is blocked: the dashboard still opens, then finishes, starts login
        // and clears the stored user code.
        LoginActivity login = typeLogin("FA103", "mohan@123");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Dashboard blocked = next(login, Dashboard.class);
        waitForToast("User not authorized!");
        assertTrue(blocked.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(blocked).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", prefs().getString("Usercode", ""));

        login();
        // Recorded toasts are cleared so the next wait matches a new toast, not the first one.
        ShadowToast.reset();
        // A stored password that no longer matches makes the reopened dashboard reject the user
        // too.
        prefs().edit().putString("password", "changed elsewhere").commit();
        Dashboard unknown = open(Dashboard.class);
        waitForToast("User not authorized!");
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void tilesStayDisabledUntilTodaysAttendanceExists() {
        login();
        int[] tiles = {R.id.dailyresponsibilities, R.id.farmerregistration, R.id.mydemonstration, R.id.newproduct, R.id.syncLog};
        Dashboard before = open(Dashboard.class);
        // Without attendance the dashboard asks for it and disables all five tiles.
        assertEquals("Please Mark your Attendance", toast());
        for (int tile : tiles) {
            assertFalse(before.findViewById(tile).isEnabled());
        }
        // An attendance stamped now() counts as today's, which enables the tiles.
        new DatabaseConnection(app()).insertAttendance(USER, "1", "0", "0", now(), "2", "krepl", "0", "MP", now());
        Dashboard after = open(Dashboard.class);
        for (int tile : tiles) {
            assertTrue(after.findViewById(tile).isEnabled());
        }
    }

    @Test
    public void logOutFromTheDrawerAndTheMenusOpensLogin() {
        Dashboard dashboard = login();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.log_out, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertFalse(app().getSharedPreferences("sainik", 0).getBoolean("islogin", true));

        Toolbar toolbar = (Toolbar) dashboard.findViewById(R.id.toolbar);
        // The toolbar menu is filled after the screen opens, so the test waits for the item before
        // selecting it.
        waitFor(() -> toolbar.getMenu().findItem(R.id.logOut) != null);
        dashboard.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.logOut));
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        AttendanceActivity attendance = open(AttendanceActivity.class);
        // On the attendance screen, log out also finishes that screen.
        shadowOf(attendance).clickMenuItem(R.id.logOut);
        assertEquals(LoginActivity.class.getName(), shadowOf(attendance).getNextStartedActivity().getComponent().getClassName());
        assertTrue(attendance.isFinishing());
    }
}
