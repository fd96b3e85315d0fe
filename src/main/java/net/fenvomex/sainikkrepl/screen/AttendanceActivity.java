/*
 * Records an attendance entry for the logged-in user each time the form is submitted. onCreate
 * fills the status spinner, then narrows or locks it according to the status codes already stored
 * for today: a day start leaves only DayEnd, and a day end or leave code disables submitting.
 * Location permission is checked on creation, and one Listener fed by both the network and GPS
 * providers keeps latDetail and longDetail current until onDestroy removes it. The submit handler
 * writes the chosen status with the latest coordinates to the local database, then starts
 * PostAttendance when a network is available. The cursor c opened in onCreate is reused by the
 * submit handler and closed in onDestroy.
 */
package net.fenvomex.sainikkrepl.screen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.fenvomex.sainikkrepl.GetLoginApi;
import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.Task.PostAttendance;
import net.fenvomex.sainikkrepl.Utils.Util;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

public class AttendanceActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private TextView userDetail, attendenceDate;
    private Spinner statusSpinner;
    private Button submit, getLocation;
    private ArrayAdapter<String> statusAdapter;
    private DatabaseConnection connection;
    /**
     * Coordinates as strings; they stay "0" until a fix arrives through handleLatLng, so a submit
     * made before any fix stores 0 and 0.
     */
    private String latDetail = "0", longDetail = "0";
    /**
     * Today's status rows, opened in onCreate and kept open: onCreate walks them, the DayEnd check
     * in the submit handler reads the last one, and onDestroy closes it.
     */
    private Cursor c;
    /**
     * A single listener instance is registered with both providers, so the one removeUpdates call
     * in onDestroy stops both.
     */
    private final Listener listener = new Listener();
    private String loginid = "";
    /**
     * Set once when the activity is created, not at submit time. Five minutes past midnight reads
     * 00:05:00.
     */
    private String dates = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    String name, usernameName, datareaid, usertype;
    SharedPreferences sharedPreferences;
    /**
     * Request code matched in onRequestPermissionsResult; any other code falls through the switch
     * with no effect.
     */
    private static final int INITIAL_REQUEST = 1337;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);


        attendenceDate = (TextView) findViewById(R.id.dateDetail);
        attendenceDate.setText(dates);
        userDetail = (TextView) findViewById(R.id.userDetail);

        sharedPreferences = getSharedPreferences("Myprefs", Context.MODE_PRIVATE);
        // Falls back to an empty string when no login id was saved; the value is both displayed
        // and passed as the user argument to getStatus.
        loginid = sharedPreferences.getString("loginid", "");

        userDetail.setText(loginid);
        submit = (Button) findViewById(R.id.submit);
        statusSpinner = (Spinner) findViewById(R.id.statusSpinner);
        connection = new DatabaseConnection(getApplicationContext());
        // Runs before the status lookup; without permission it only starts the request, and
        // coordinates then arrive later through onRequestPermissionsResult and the listener.
        checkLocation();
        final String todaydate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Positions matter: leave codes read from the database are used as indexes into this
        // array, so code 4 selects "Sick Leave" and code 7 selects "Weekly Off".
        final String[] status = new String[]{"Select","DayStart","DayEnd","Privilege Leave","Sick Leave", "Casual Leave", "Holiday", "Weekly Off"};
        fillSpinner(status);
        // Returns today's (yyyy-MM-dd) rows for loginid; column 1 of each row holds a status code
        // as text.
        c = connection.getStatus(loginid, todaydate);

        if (c != null) {
            if (c.getCount() == 0) {

            } else {

                // Rows are applied in order and a later row overrides an earlier one: rows "1"
                // then "2" first narrow the spinner to DayEnd, then lock it there.
                c.moveToFirst();
                for (int i = 0; i < c.getCount(); i++) {

                    {

                        // A day start already exists, so DayEnd is the only remaining choice; the
                        // spinner and button stay enabled.
                        if (c.getString(1).equals("1")) {
                            String[] dayend = new String[]{"DayEnd"};
                            fillSpinner(dayend);
                        }

                        // A leave, holiday or weekly-off code closes the day: the spinner shows
                        // that status through its index and both controls are disabled.
                        if(c.getString(1).equals("3") || c.getString(1).equals("4") || c.getString(1).equals("5") || c.getString(1).equals("6") || c.getString(1).equals("7"))
                        {
                            String[] leave = new String[]{c.getString(1)};
                            statusSpinner.setEnabled(false);
                            submit.setEnabled(false);
                            int code = c.getInt(1);
                            statusSpinner.setSelection(code);
                               Toast.makeText(this, "Attendance is already submitted for today", Toast.LENGTH_SHORT).show();
                        }

                        // A day end already exists, so the screen is locked on DayEnd.
                        if(c.getString(1).equals("2")){
                            String[] dayend = new String[]{"DayEnd"};
                            fillSpinner(dayend);
                            statusSpinner.setEnabled(false);
                            submit.setEnabled(false);
                            Toast.makeText(this, "Attendance is already submitted for today", Toast.LENGTH_SHORT).show();
                        }

                    }
                    c.moveToNext();
                }
            }
        }


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The placeholder at position 0 is rejected with a toast and nothing is stored.
                if (!statusSpinner.getSelectedItem().toString().equals("Select")) {
                    // Timestamp taken at click time; the creation-time dates value is also passed,
                    // so the two differ when the screen stayed open.
                    String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

                    if (statusSpinner.getSelectedItem().toString().equals("DayEnd")) {
                        // Day end is only allowed when the latest entry for today is a day start
                        if (c != null && c.moveToLast() && c.getString(1).equals("1")) {
                            String status = statusSpinner.getSelectedItem().toString();
                            // The status label is turned into its stored code by a database lookup
                            // before insertion.
                            String code = connection.getAttendanceCode(status);
                            // The local insert happens first whatever the connectivity;
                            // PostAttendance is started only when Util reports a network.
                            connection.insertAttendance(GetLoginApi.userId, code, longDetail, latDetail, date, GetLoginApi.UserType, GetLoginApi.DataAreaID, "0", GetLoginApi.state, dates);
                            if (Util.isNetworkAvailable(getApplicationContext())) {
                                new PostAttendance(getApplicationContext()).execute();
                            }
                            Toast.makeText(AttendanceActivity.this, "Attendance submitted successfully", Toast.LENGTH_SHORT).show();
                            Util.pushNext(AttendanceActivity.this, Dashboard.class);
                        } else {
                            Toast.makeText(AttendanceActivity.this, "please select day start first", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any other status, DayStart and the leave types included, is stored with
                        // no precondition.
                        String status = statusSpinner.getSelectedItem().toString();
                        String code = connection.getAttendanceCode(status);
                        connection.insertAttendance(GetLoginApi.userId, code, longDetail, latDetail, date, GetLoginApi.UserType, GetLoginApi.DataAreaID, "0", GetLoginApi.state, dates);
                        if (Util.isNetworkAvailable(getApplicationContext())) {
                            new PostAttendance(getApplicationContext()).execute();
                        }
                        Toast.makeText(AttendanceActivity.this, "Attendance submitted successfully", Toast.LENGTH_SHORT).show();
                        Util.pushNext(AttendanceActivity.this, Dashboard.class);
                    }
                } else {
                    Toast.makeText(AttendanceActivity.this, "please select status", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String item = adapterView.getItemAtPosition(i).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The three known items start their screens and return true; logOut also finishes this
        // activity, and unknown ids go to the superclass.
        switch (item.getItemId()) {
            case R.id.farmerregistration:
                Intent farmerIntent = new Intent(getApplicationContext(), AddNewFarmerActivity.class);
                startActivity(farmerIntent);
                break;
            case R.id.home:
                Intent homeIntent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(homeIntent);
                break;
            case R.id.logOut:
                Intent logOutIntent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(logOutIntent);
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    /**
     * Replaces the whole adapter, so the choices shown before the call are discarded.
     */
    public void fillSpinner(String[] arr) {
        statusAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arr);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(statusAdapter);
    }
     /**
      * Only fine location is checked; the contacts permission requested alongside it plays no part
      * here.
      */
     private boolean canAccessLocation() {
        return(hasPermission(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    private boolean hasPermission(String perm) {
        return(PackageManager.PERMISSION_GRANTED== ContextCompat.checkSelfPermission(this, perm));
    }

    private void bzzzt() {
        Toast.makeText(this, "Please enable your location!", Toast.LENGTH_LONG).show();
    }



    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        // Permission state is re-read through canAccessLocation rather than taken from
        // grantResults.
        switch (requestCode) {
            case INITIAL_REQUEST:
                if (canAccessLocation()) {

                    LocationManager locMgr=(LocationManager) getSystemService(Context.LOCATION_SERVICE);

                    // Both providers report at most every 1000 ms and after at least 10 m of
                    // movement, all into the shared listener.
                    locMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, listener);
                    locMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10, listener);

                    // A cached network fix is preferred and GPS is the fallback; with neither, the
                    // coordinates keep their previous values until the listener fires.
                    Location loc=locMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                    if(loc==null) {
                        loc=locMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }

                    if (loc!=null) {
                        handleLatLng(loc.getLatitude(), loc.getLongitude());
                    }

                    Toast.makeText(getApplicationContext(), "Trying to obtain GPS coordinates.Make sure you have location services on.", Toast.LENGTH_SHORT).show();
                }
                else {
                    bzzzt();
                }
                break;
        }
    }
    /**
     * Both permissions are requested in one dialog under INITIAL_REQUEST.
     */
    private static final String[] INITIAL_PERMS={
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CONTACTS
    };
     @SuppressLint({"NewApi", "MissingPermission"})
    private void checkLocation() {
        if (!canAccessLocation()) {
            requestPermissions(INITIAL_PERMS, INITIAL_REQUEST);
        }
        else
        {
            LocationManager locMgr=(LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, listener);
            locMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10, listener);
            Location loc=locMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if(loc==null) {
                loc=locMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (loc!=null) {
                handleLatLng(loc.getLatitude(), loc.getLongitude());
            }
        }
    }
    /**
     * Removing the shared listener stops updates from both providers, and closing c releases the
     * cursor kept since onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
        c.close();
    }

    /**
     * Stores the fix as decimal strings, e.g. 12.5 becomes "12.5"; each call overwrites the
     * previous pair, so the latest fix from either provider wins.
     */
    private void handleLatLng(double latitude, double longitude) {
        Log.v("TAG", "("+latitude+","+longitude+")");
        latDetail = String.valueOf(latitude);
        longDetail = String.valueOf(longitude);
    }

    /**
     * Passes every location change to handleLatLng; the other three callbacks do nothing.
     */
    private class Listener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            handleLatLng(latitude, longitude);
        }
        @Override
        public void onProviderDisabled(String provider) {
            // required for interface, not used
        }
        @Override
        public void onProviderEnabled(String provider) {
            // required for interface, not used
        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // required for interface, not used
        }
    }
    /**
     * The dialog cannot be dismissed with back or an outside touch; Yes opens the system location
     * settings and finishes this activity, No only closes the dialog.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please enable your location")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        finish();
                    }

                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

}
