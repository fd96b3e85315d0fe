/*
 * Acts as the home screen after login: it marks the session as logged in, checks the account
 * against a remote config service, refreshes master data from the server once per calendar day,
 * and gates the work tiles on today's attendance. Completion is signalled through the default
 * EventBus, and the onEvent handlers dismiss the static progress dialogs that were shown before
 * the tasks started. The activity registers in onResume and unregisters in onPause, so events
 * posted while it is paused do not reach it. The navigation drawer and options menu route to
 * reports, registration, password change and logout.
 */
package net.fenvomex.sainikkrepl.screen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.fenvomex.sainikkrepl.GetLoginApi;
import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.Task.GetAttendance;
import net.fenvomex.sainikkrepl.Task.GetAttendanceMasterApi;
import net.fenvomex.sainikkrepl.Task.GetCropStage;
import net.fenvomex.sainikkrepl.Task.GetDealerMaster;
import net.fenvomex.sainikkrepl.Task.GetDistrictMaster;
import net.fenvomex.sainikkrepl.Task.GetItemMaster;
import net.fenvomex.sainikkrepl.Task.GetMaterial;
import net.fenvomex.sainikkrepl.Task.GetRegisteredFarmerName;
import net.fenvomex.sainikkrepl.Task.GetSeasonMaster;
import net.fenvomex.sainikkrepl.Task.GetVillageMaster;
import net.fenvomex.sainikkrepl.Task.PostChangePassword;
import net.fenvomex.sainikkrepl.Utils.BusEventTaskComplete;
import net.fenvomex.sainikkrepl.Utils.Util;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    ImageView attendance, dailyResponsibility, farmerRegistration, myDemonstration, newLaunch;
    ImageView sync_log;
    ImageView tourplan;
    String[] arr;
    String date, currentdate;
    /**
     * Static and shared across instances. downloadProgress is created anew each time a download
     * starts and uploadProgress once per onCreate; the EventBus handlers dismiss them.
     */
    public static ProgressDialog downloadProgress, uploadProgress;
    public static ArrayList<String> brandname;
    int i = 1;
    public static Dashboard dashboard;
    /**
     * Written by MyAsyncTask on the background thread from the config response and read in
     * onPostExecute; the value "1" sends the user back to login.
     */
    String blocked;
    /**
     * Created during field initialisation, before onCreate runs. It serves the config lookups in
     * onCreate and the attendance query in checkAttendance.
     */
    DatabaseConnection databaseConnection = new DatabaseConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Krishi Sainik");
        // commit() writes synchronously, so the flag is stored before the rest of startup runs.
        SharedPreferences.Editor login = getSharedPreferences("sainik", Context.MODE_PRIVATE).edit();
        login.putBoolean("islogin", true);
        login.commit();
        // Created only here; uploadapi just configures and shows it, so uploadapi depends on
        // onCreate having run.
        uploadProgress = new ProgressDialog(this);


        attendance = (ImageView) findViewById(R.id.attendance);
        dailyResponsibility = (ImageView) findViewById(R.id.dailyresponsibilities);
        farmerRegistration = (ImageView) findViewById(R.id.farmerregistration);
        myDemonstration = (ImageView) findViewById(R.id.mydemonstration);
        newLaunch = (ImageView) findViewById(R.id.newproduct);
        sync_log = (ImageView) findViewById(R.id.syncLog);

        // The account check runs only when a network is available; offline, the stored session is
        // kept without a check.
        if (Util.isNetworkAvailable(getApplicationContext())) {
            SharedPreferences sharedPreferences = getSharedPreferences("Myprefs", Context.MODE_PRIVATE);
            new MyAsyncTask(sharedPreferences.getString("Usercode", ""), sharedPreferences.getString("password", ""), sharedPreferences).execute();
        }

        sync_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), SyncLog.class);
                startActivity(i);
            }
        });
        attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), AttendanceActivity.class);
                startActivity(i);
            }
        });
        // "date1" holds the yyyy-MM-dd day of the last refresh, and a string comparison with today
        // picks the branch. For example, a stored value equal to today skips the download and only
        // reloads login details; a value from any earlier day, or the empty default on first run,
        // starts the download.
        SharedPreferences pref = getSharedPreferences("Myprefs", Context.MODE_PRIVATE);
        currentdate = String.valueOf(DateFormat.format("yyyy-MM-dd", new Date()));
        String storedDate = pref.getString("date1", "");
        if (currentdate.equals(storedDate)) {
            // Copies the saved login record into the static GetLoginApi fields by column position
            // (1, 3, 5, 6, 8 and 16). An empty table leaves those fields unset and asks the user
            // to log in again.
            Cursor cursor = databaseConnection.getconfig();
            if (cursor.getCount() > 0) {
                GetLoginApi.MobileNo = cursor.getString(1);
                GetLoginApi.userId = cursor.getString(3);
                GetLoginApi.UserType = cursor.getString(5);
                GetLoginApi.userCode = cursor.getString(6);
                GetLoginApi.state = cursor.getString(8);
                GetLoginApi.DataAreaID = cursor.getString(16);
            } else {
                Toast.makeText(getApplicationContext(), "Please login again", Toast.LENGTH_SHORT).show();
            }
            cursor.close();
        } else {
            // A non-cancellable dialog covers the screen while eleven master-data tasks are
            // started one after another; onEvent(BusEventTaskComplete) dismisses it.
            downloadProgress =new ProgressDialog(this);
            downloadProgress.setMessage("Please wait...");
            downloadProgress.setCancelable(false);
            downloadProgress.show();

            new GetStatedownloadmob(this).execute();
            new GetVillageMaster(getApplicationContext()).execute();
            new GetDistrictMaster(this, getApplicationContext()).execute();
            new GetRegisteredFarmerName(this).execute();
            new GetMaterial(this, getApplicationContext()).execute();
            new GetDealerMaster(this, getApplicationContext()).execute();
            new GetAttendance(this).execute();
            new GetAttendanceMasterApi(this).execute();
            new GetItemMaster(this).execute();
            new GetCropStage(this).execute();
            new GetSeasonMaster(this, getApplicationContext()).execute();

            // The date is written as soon as the tasks are started, so a second onCreate later the
            // same day takes the other branch even if a task has not finished.
            SharedPreferences.Editor editor = getSharedPreferences("Myprefs", MODE_PRIVATE).edit();
            date = String.valueOf(DateFormat.format("yyyy-MM-dd", new Date()));
            editor.putString("date1", date);
            editor.apply();

            // On this path only the user code is restored from the config table; the other
            // GetLoginApi fields are not read here.
            Cursor cursor = databaseConnection.getconfig();
            if (cursor.getCount() > 0) {
                GetLoginApi.userCode = cursor.getString(6);
            } else {
                Toast.makeText(getApplicationContext(), "Please login again", Toast.LENGTH_SHORT).show();
            }
            cursor.close();
        }

        dailyResponsibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), DailyResponsibilityActivity.class);
                startActivity(i);
            }
        });
        farmerRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the stored selections of the three season lists to empty before the
                // registration screen opens.
                clearSeasonList("zaidlist");
                clearSeasonList("khariflist");
                clearSeasonList("Rabilist");
                Intent i = new Intent(getApplicationContext(), AddNewFarmerActivity.class);
                startActivity(i);
            }
        });
        newLaunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent j = new Intent(getApplicationContext(), NewLaunch.class);
                startActivity(j);
            }
        });
        myDemonstration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ConsumptionDemoScreenActivity.class);
                startActivity(i);
            }
        });

        // Upload and download both need a network; without one, only a toast is shown and no
        // dialog appears.
        final ImageView upload = (ImageView) findViewById(R.id.upload);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isNetworkAvailable(getApplicationContext())) {
                    uploadapi();
                } else {
                    Toast.makeText(Dashboard.this, "Please Check Network", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageView download = (ImageView) findViewById(R.id.download);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isNetworkAvailable(getApplicationContext())) {
                    downloadapi();
                } else {
                    Toast.makeText(Dashboard.this, "Please Check Network", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The toggle links the toolbar's drawer icon to the drawer's open state, and syncState
        // aligns the icon with that state once the views exist.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; it leaves the screen only when the drawer is already
        // closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.farmerregistration) {
            Intent j = new Intent(getApplicationContext(), AddNewFarmerActivity.class);
            startActivity(j);
        } else if (id == R.id.logOut) {
            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            SharedPreferences.Editor log = getSharedPreferences("sainik", Context.MODE_PRIVATE).edit();
            log.putBoolean("islogin", false);
            log.commit();

            SharedPreferences prefs = getSharedPreferences("sainik", Context.MODE_PRIVATE);
            Log.d("Dashboard", "logout: bool=============>" + prefs.getBoolean("islogin", false));
            startActivity(i);
        }

        // Every item, handled or not, still returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.home) {
            // Already on the dashboard; only the drawer is closed.
        } else if (id == R.id.my_demonstration_report) {
            Intent i = new Intent(getApplicationContext(), DemoReport.class);
            startActivity(i);
        } else if (id == R.id.change_password) {
            Util.pushNext(this, ChangePassword.class);
        } else if (id == R.id.attendance_report) {
            Intent i = new Intent(getApplicationContext(), AttendanceReport.class);
            startActivity(i);
        } else if (id == R.id.registered_farmer) {
            Intent i = new Intent(getApplicationContext(), RegisteredFarmer.class);
            startActivity(i);
        } else if (id == R.id.materialRecipt) {
            Intent i = new Intent(getApplicationContext(), MaterialReciptActivity.class);
            startActivity(i);
        } else if (id == R.id.myRecommendation) {
            Intent i = new Intent(getApplicationContext(), MyRecommendation.class);
            startActivity(i);
        } else if (id == R.id.log_out) {
            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            SharedPreferences.Editor log = getSharedPreferences("sainik", Context.MODE_PRIVATE).edit();
            log.putBoolean("islogin", false);
            log.commit();

            SharedPreferences prefs = getSharedPreferences("sainik", Context.MODE_PRIVATE);
            Log.d("Dashboard", "logout: bool=============>" + prefs.getBoolean("islogin", false));
            startActivity(i);
        }

        // The drawer is closed after every item, including home and logout, and the item is always
        // reported as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Stores two serialized empty ArrayLists under "selecteditems" and "selecteditemposition" in
     * the preferences file named by the argument. If serialization throws, the exception is
     * printed and apply() still saves whatever was put before it.
     */
    public void clearSeasonList(String sharedprefrenceName) {
        ArrayList<String> selectedItems = new ArrayList<String>();
        ArrayList<String> checkedPosition = new ArrayList<String>();
        SharedPreferences prefs = getSharedPreferences(sharedprefrenceName, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.putString("selecteditems", ObjectSerializer.serialize(selectedItems));
            editor.putString("selecteditemposition", ObjectSerializer.serialize(checkedPosition));
        } catch (IOException e) {
            e.printStackTrace();
        }
        editor.apply();


    }

    /**
     * Starts the same eleven tasks as the daily refresh in onCreate, on demand, but does not
     * update "date1". Each call creates a new dialog and replaces the static reference.
     */
    public void downloadapi() {
        downloadProgress =new ProgressDialog(this);
        downloadProgress.setMessage("Please wait...");
        downloadProgress.setCancelable(false);
        downloadProgress.show();
        new GetStatedownloadmob(this).execute();
        new GetVillageMaster(getApplicationContext()).execute();
        new GetDistrictMaster(this, getApplicationContext()).execute();
        new GetRegisteredFarmerName(this).execute();
        new GetDealerMaster(this, getApplicationContext()).execute();
        new GetMaterial(this, getApplicationContext()).execute();
        new GetAttendance(this).execute();
        new GetCropStage(this).execute();
        new GetAttendanceMasterApi(this).execute();
        new GetItemMaster(this).execute();
        new GetSeasonMaster(this, getApplicationContext()).execute();

    }

    /**
     * Shows the shared upload dialog and starts PostChangePassword; the dialog is dismissed when
     * onEvent(BusEventDashboard) runs.
     */
    public void uploadapi() {
        uploadProgress.setMessage("Please wait...");
        uploadProgress.setCancelable(false);
        uploadProgress.show();
        new PostChangePassword(getApplicationContext()).execute();
    }

    /**
     * checkAttendance runs on every resume, so returning from the attendance screen re-evaluates
     * which tiles are enabled. The EventBus registration pairs with the unregister in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkAttendance();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on a posted BusEventDashboard. It dismisses the upload dialog only if it
     * is still showing, then confirms the upload with a toast.
     */
    public void onEvent(BusEventDashboard event) {
        Log.d("Dashboard", "complete=============");
        if(uploadProgress.isShowing()){
            uploadProgress.dismiss();
        }
        Toast.makeText(getApplicationContext(),"Data Uploaded successfully",Toast.LENGTH_SHORT).show();
    }


    /**
     * Looks up today's attendance for the stored "loginid", using a yyyy-MM-dd date. With no rows,
     * the daily responsibility, registration, demonstration, new launch and sync log tiles are
     * disabled; with any row, they are enabled. The attendance, upload and download tiles stay
     * usable either way, and a null cursor leaves the current state unchanged.
     */
    private void checkAttendance() {
        Cursor c;
        String todaydate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SharedPreferences pref = getSharedPreferences("Myprefs", Context.MODE_PRIVATE);
        pref.getString("user", "");
        String login = pref.getString("loginid", "");
        c = databaseConnection.getStatus(login, todaydate);
        if (c != null) {
            if (c.getCount() == 0) {
                Toast.makeText(this, "Please Mark your Attendance", Toast.LENGTH_SHORT).show();
                dailyResponsibility.setEnabled(false);
                farmerRegistration.setEnabled(false);
                myDemonstration.setEnabled(false);
                newLaunch.setEnabled(false);
                sync_log.setEnabled(false);

            } else {
                dailyResponsibility.setEnabled(true);
                farmerRegistration.setEnabled(true);
                myDemonstration.setEnabled(true);
                newLaunch.setEnabled(true);
                sync_log.setEnabled(true);
            }
            c.close();
        }
    }

    /**
     * Handles a posted BusEventTaskComplete: it re-checks attendance against the database,
     * dismisses the download dialog if it is showing, and confirms with a toast.
     */
    public void onEvent(BusEventTaskComplete event) {
        checkAttendance();
        if(downloadProgress.isShowing()){
            downloadProgress.dismiss();
        }
        Toast.makeText(this,"Data successfully downloaded",Toast.LENGTH_SHORT).show();
    }

    /**
     * A non-static inner task, so onPostExecute can start LoginActivity and finish the dashboard.
     * It holds the credentials and the preferences to clear if the account is blocked.
     */
    public class MyAsyncTask extends AsyncTask<String, Void, String> {


        private String Userid = "";
        private String Password = "";
        private SharedPreferences sharedPreferences;

        /*Constructor method*/
        public MyAsyncTask(String userID, String passWord, SharedPreferences sharedPreferences) {
            Userid = userID;
            Password = passWord;
            this.sharedPreferences = sharedPreferences;
        }

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String url;
            // The user id and password are URL-encoded into the query string. If UTF-8 encoding is
            // unavailable, the task ends without a request and blocked is left unchanged.
            try {
                url = "http://configinfo.example:1316/api/CONFIGINFO?userid="
                        + URLEncoder.encode(String.valueOf(Userid), "UTF-8")
                        + "&userpassword=" + URLEncoder.encode(String.valueOf(Password), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }

            String jsonStr = sh.makeServiceCall(url);

            Log.e("TAG", "Response from scheme url: " + jsonStr);

            // A null response or a JSON parse error leaves blocked as it was, so the user is not
            // logged out.
            if (jsonStr != null) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonStr);

                    if (jsonArray.length() > 0) {
                        // Each element overwrites blocked, so the last one decides: for
                        // [{"blocked":"0"},{"blocked":"1"}] the result is "1". An empty array is
                        // treated as blocked.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            blocked = jsonObject.getString("blocked");

                        }
                    } else {
                        blocked = "1";
                    }

                } catch (final JSONException e) {
                    Log.e("Tag", "Json parsing error: " + e.getMessage());

                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // Writing "1".equals(blocked) makes a null blocked simply fail the test. On "1", the
            // login screen is started, the passed preferences (the file holding the stored
            // credentials and date1) are cleared with a synchronous commit, and the dashboard
            // finishes.
            if ("1".equals(blocked)) {
                Toast.makeText(getApplicationContext(), "User not authorized!", Toast.LENGTH_LONG).show();
                Intent i = new Intent(Dashboard.this, LoginActivity.class);
                startActivity(i);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.commit();
                finish();
            }
        }
    }

}
