/*
 * Drives the attendance, attendance report, change-password and sync-log screens after a normal
 * login. markAttendance opens a fresh attendance screen, selects a status and submits.
 * waitUntilPosted then waits until no local Attendance row has post '0', after which the tests
 * read what the backend received on AttendanceEntry. Assertions combine the latest toast, view
 * state, local table counts and the backend's stored rows.
 */
package net.fenvomex.sainikkrepl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import backend.Backend;
import net.fenvomex.sainikkrepl.Task.Postlog;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;
import net.fenvomex.sainikkrepl.screen.AttendanceActivity;
import net.fenvomex.sainikkrepl.screen.AttendanceReport;
import net.fenvomex.sainikkrepl.screen.ChangePassword;
import net.fenvomex.sainikkrepl.screen.ConsumptionDemoScreenActivity;
import net.fenvomex.sainikkrepl.screen.Dashboard;
import net.fenvomex.sainikkrepl.screen.LoginActivity;
import net.fenvomex.sainikkrepl.screen.SyncLog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/** Attendance, the attendance report, change password and the sync log. */
public class AttendanceTest extends AppTest {

    /**
     * A new screen each call, so it re-reads what earlier calls stored; select fails the test if
     * the status is not offered.
     */
    static AttendanceActivity markAttendance(String status) {
        AttendanceActivity attendance = open(AttendanceActivity.class);
        select(attendance, R.id.statusSpinner, status);
        click(attendance, R.id.submit);
        return attendance;
    }

    /**
     * Rows with post '0' are still unsent, so waiting for none means every stored status has moved
     * past that state.
     */
    static void waitUntilPosted() {
        waitFor(() -> count("select * from Attendance where post='0'") == 0);
    }

    /**
     * A day start is toasted, opens the Dashboard and reaches the backend with attendance code "1"
     * for the test user. After the local table is emptied, a download under a French default
     * locale must bring back exactly one row with status '1' and post '2'.
     */
    @Test
    public void dayStartIsStoredPostedAndOpensTheTiles() {
        login();
        AttendanceActivity attendance = markAttendance("DayStart");
        assertEquals("Attendance submitted successfully", toast());
        next(attendance, Dashboard.class);
        waitUntilPosted();
        assertEquals("1", received("AttendanceEntry").get(0).get("ATTENDANCECODE"));
        assertEquals(USER, received("AttendanceEntry").get(0).get("USERCODE"));
        Dashboard dashboard = open(Dashboard.class);
        assertTrue(dashboard.findViewById(R.id.farmerregistration).isEnabled());

        new DatabaseConnection(app()).getWritableDatabase().execSQL("delete from Attendance");
        Locale language = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        // The finally block restores the default locale even when the download wait fails, so
        // later tests run in their usual locale.
        try {
            click(dashboard, R.id.download);
            waitForToast("Data successfully downloaded");
        } finally {
            Locale.setDefault(language);
        }
        assertEquals(1, count("select * from Attendance where status='1' and post='2'"));
    }

    /**
     * With fine location granted, each of the two screens must register a location listener once
     * set up and leave none after pause, stop and destroy.
     */
    @Test
    public void leavingTheScreensThatLocateTheUserStopsTheirLocationUpdates() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        for (Class<? extends Activity> screen : Arrays.asList(AttendanceActivity.class, ConsumptionDemoScreenActivity.class)) {
            ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen).setup();
            assertFalse(locations.getLocationUpdateListeners().isEmpty());
            // Checking for an empty listener list before the next screen opens keeps one screen's
            // leftovers from hiding in the other's count.
            opened.pause().stop().destroy();
            assertTrue(locations.getLocationUpdateListeners().isEmpty());
        }
    }

    /**
     * A "Select" status and a DayEnd before any DayStart are both refused without storing a row.
     * After DayStart only one status is offered, and after DayEnd the submit button is disabled
     * with two entries received.
     */
    @Test
    public void dayEndOnlyAfterDayStartThenTheDayIsLocked() {
        login();
        markAttendance("Select");
        assertEquals("please select status", toast());
        markAttendance("DayEnd");
        assertEquals("please select day start first", toast());
        assertEquals(0, count("select * from Attendance"));

        markAttendance("DayStart");
        waitUntilPosted();
        AttendanceActivity afterStart = open(AttendanceActivity.class);
        assertEquals(1, ((Spinner) afterStart.findViewById(R.id.statusSpinner)).getCount());
        markAttendance("DayEnd");
        assertEquals("Attendance submitted successfully", toast());
        waitUntilPosted();

        AttendanceActivity ended = open(AttendanceActivity.class);
        assertFalse(ended.findViewById(R.id.submit).isEnabled());
        assertEquals("Attendance is already submitted for today", toast());
        assertEquals(2, received("AttendanceEntry").size());
    }

    /**
     * A leave status posted for today reopens with the status spinner disabled and still showing
     * that leave.
     */
    @Test
    public void aLeaveTypeLocksTheDay() {
        login();
        markAttendance("Sick Leave");
        waitUntilPosted();
        AttendanceActivity locked = open(AttendanceActivity.class);
        Spinner status = (Spinner) locked.findViewById(R.id.statusSpinner);
        assertFalse(status.isEnabled());
        assertEquals("Sick Leave", status.getSelectedItem());
        assertEquals("Attendance is already submitted for today", toast());
    }

    /**
     * Opens the date dialog for the field and confirms it with its preset date, which the report
     * test expects to be today.
     */
    static void pickToday(AttendanceReport report, int field) {
        click(report, field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With both statuses posted, a report from today to today shows one row with today's date,
     * "0:00" in the userCode view and a non-empty day end, and keeps one row in the local
     * GetAttendace table.
     */
    @Test
    public void attendanceReportListsTheWorkedDaysFromTheServer() {
        login();
        markAttendance("DayStart");
        waitUntilPosted();
        markAttendance("DayEnd");
        waitUntilPosted();

        AttendanceReport report = open(AttendanceReport.class);
        pickToday(report, R.id.fromdate);
        pickToday(report, R.id.todate);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(report, R.id.fromdate));
        click(report, R.id.Submit);
        ListView list = (ListView) report.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(today, ((TextView) row.findViewById(R.id.date)).getText().toString());
        assertEquals("0:00", ((TextView) row.findViewById(R.id.userCode)).getText().toString());
        assertFalse(((TextView) row.findViewById(R.id.dayend)).getText().toString().isEmpty());
        assertEquals(1, count("select * from GetAttendace"));
    }

    /**
     * Submitting with no dates is refused first. With both dates typed and the backend stopped,
     * the request ends in the server-unavailable toast, and backendDown restarts the server even
     * if that wait fails.
     */
    @Test
    public void attendanceReportNeedsBothDatesAndSaysWhenTheServerIsDown() throws Exception {
        login();
        AttendanceReport report = open(AttendanceReport.class);
        click(report, R.id.Submit);
        assertEquals("Select To and From Date", toast());
        type(report, R.id.fromdate, "2026-12-01");
        type(report, R.id.todate, "2026-12-31");
        backendDown(() -> {
            click(report, R.id.Submit);
            waitForToast("Server is not available, Please try again later");
        });
    }

    /**
     * The checks come in order: empty fields, new and confirm not matching, then wrong old
     * password. Only after that is the change stored locally and sent, so the backend's first user
     * row holds the new password and a fresh login with it succeeds.
     */
    @Test
    public void changePasswordChecksTheFieldsThenStoresAndPostsTheNewOne() {
        login();
        ChangePassword change = open(ChangePassword.class);
        click(change, R.id.changepassword);
        assertEquals("Please fill all the fields before confirmation", toast());
        type(change, R.id.oldpassword, PASSWORD);
        type(change, R.id.newpassword, "new@123");
        type(change, R.id.confirmpassword, "new@124");
        click(change, R.id.changepassword);
        assertEquals("New Password and Confirm Password does not match", toast());
        type(change, R.id.oldpassword, "not mine");
        type(change, R.id.confirmpassword, "new@123");
        click(change, R.id.changepassword);
        assertEquals("Old Password does not match", toast());

        type(change, R.id.oldpassword, PASSWORD);
        click(change, R.id.changepassword);
        assertEquals("Password Changed Successfully", toast());
        assertEquals(1, count("select * from changePassword where newpassword='new@123'"));
        waitFor(() -> "new@123".equals(Backend.rows("users").get(0).get("userpassword")));
        LoginActivity again = typeLogin(USER, "new@123");
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        next(again, Dashboard.class);
    }

    /**
     * Posting attendance leaves a PostAttendanceDONE log row; running Postlog and blocking on
     * get() sends the log, after which a newly opened sync log no longer lists it.
     */
    @Test
    public void syncLogListsThePendingLogRows() throws Exception {
        login();
        markAttendance("DayStart");
        waitUntilPosted();
        assertTrue(syncLogShows("PostAttendanceDONE"));

        new Postlog(app()).execute().get();
        assertFalse(syncLogShows("PostAttendanceDONE"));
    }

    /**
     * Opens a new SyncLog each time so the list reflects the current table; rows read
     * "syncdate\nlogstat", so matching the end after the line break compares only the status.
     */
    static boolean syncLogShows(String logstat) {
        ListView list = (ListView) open(SyncLog.class).findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().endsWith("\n" + logstat)) {
                return true;
            }
        }
        return false;
    }
}
