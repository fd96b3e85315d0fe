/*
 * This is a login screen that only proceeds when the GPS provider is on. With a network it
 * authenticates through GetLoginApi; offline it compares the typed credentials with those saved by
 * the last successful online login. A successful online login copies the profile values
 * GetLoginApi holds in static fields into the "Myprefs" shared preferences, then opens Dashboard.
 * Validation, the remember-me checkbox and the offline path all read the "user" and "password"
 * keys written on that success. sendJsonRequest fetches account figures for the stored user code
 * into the same preferences, writing placeholders when the request fails.
 */
package net.fenvomex.sainikkrepl.screen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.fenvomex.sainikkrepl.GetLoginApi;
import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.Utils.ApiCallHandler;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity
{
    EditText usernameedit;
    EditText userpasswordedit;
    TextView forgotPassword;
    String username;
    String password;
    /**
     * Static and shared by the login click handler, the GetLoginApi callbacks and sendJsonRequest.
     * Each dismiss call relies on this dialog having been created by a login attempt first.
     */
    public static ProgressDialog progressDialog;
    RequestQueue requestQueue;
    CoordinatorLayout coordinatorLayout;
    /**
     * Written only as a side effect of getDeviceName, so it stays null until that method has run
     * once.
     */
    public static String manufacturer;
    /**
     * Assigned in onCreate, but the login success callback writes through its own local editor,
     * which shadows this field.
     */
    SharedPreferences.Editor editor;
    TextView versionTextView;
    DatabaseConnection databaseConnection;
    View view;
    /**
     * Static, so other classes can read the app's versionName once onCreate has run. The local
     * variable of the same name in onCreate shadows it.
     */
    public static String version;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Every read and write in this class goes to the same private "Myprefs" file.
        editor = this.getSharedPreferences("Myprefs", MODE_PRIVATE).edit();
        PackageInfo pInfo=null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reads the versionName from this package's own PackageInfo, fetched just above.
        version = pInfo.versionName;
        forgotPassword = (TextView)findViewById(R.id.forgotPassword);
        versionTextView = (TextView)findViewById(R.id.versionText);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        PackageInfo packageInfo=null;
        // A local that shadows the static field. The version label is set only when the package
        // lookup succeeds.
        String version;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
            versionTextView.setText("Version "+version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        usernameedit = (EditText) findViewById(R.id.editText);
        userpasswordedit = (EditText) findViewById(R.id.editText2);
        Button login = (Button) findViewById(R.id.button);
        login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // GPS must be enabled before any credential check runs. Otherwise the click only
                // shows the settings prompt.
                LocationManager locationManager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
                if ( locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) )
                {
                // Runs on every click that passes the GPS check, before it is known whether the
                // login will go online or offline.
                databaseConnection = new DatabaseConnection(getApplicationContext());

                databaseConnection.CreateConfig();

                SharedPreferences pref = getSharedPreferences("Myprefs", MODE_PRIVATE);

                // These hold the credentials saved by the last successful online login. They
                // default to empty strings when nothing has been stored yet.
                String usernameName = pref.getString("user", "");
                String upassWord = pref.getString("password", "");
                if (isNetworkAvailable())
                {
                    // Copied into fields here because validation and the GetLoginApi callbacks
                    // read username and password rather than the text boxes.
                    username = usernameedit.getText().toString();
                    password = userpasswordedit.getText().toString();
                    if (validation()) {
                        // Made non-cancelable so the user cannot dismiss it while the login call
                        // is pending. Each of the three handler outcomes dismisses it.
                        progressDialog = new ProgressDialog(LoginActivity.this);
                        progressDialog.setMessage("Please wait...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        // GetLoginApi reports back through exactly one of these handler methods:
                        // success, failure, or no connection to the server.
                        GetLoginApi api  =  new GetLoginApi(new ApiCallHandler() {
                            @Override
                            public void onApiSuccess()
                            {
                                // On success, a fresh DatabaseConnection stores config details
                                // before the preferences are written.
                                DatabaseConnection c = new DatabaseConnection(getApplicationContext());
                                c.insertConfigDetail();

                                // Everything written below except "user", "password" and "date"
                                // comes from GetLoginApi's static fields. Those fields must
                                // already be filled when onApiSuccess runs.
                                SharedPreferences.Editor editor = getSharedPreferences("Myprefs", MODE_PRIVATE).edit();
                                editor.putString("DateAreaID", GetLoginApi.DataAreaID);
                                editor.putString("Usercode",GetLoginApi.userCode);
                                // "user" is taken from the text box, not the API response, and
                                // "password" from the typed field. Later offline logins and
                                // validation compare input against these two keys.
                                editor.putString("user", usernameedit.getText().toString());
                                editor.putString("State", GetLoginApi.state);
                                editor.putString("Mobile", GetLoginApi.MobileNo);
                                editor.putString("username", GetLoginApi.UserName);
                                editor.putString("password", password);
                                editor.putString("userType", GetLoginApi.UserType);
                                editor.putString("Blocked", GetLoginApi.Blocked);
                                editor.putString("CreateTransactionId", GetLoginApi.CreateTransactionId);
                                editor.putString("LoginType", GetLoginApi.LoginType);
                                editor.putString("ModifyTransactionId", GetLoginApi.ModifyTransactionId);
                                editor.putString("RecId", GetLoginApi.RecId);
                                editor.putString("Userstatus", GetLoginApi.Userstatus);
                                // Stores today's date as a four-digit year, two-digit month and
                                // two-digit day joined by hyphens.
                                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                editor.putString("date", date);
                                // apply updates the in-memory preferences at once and writes to
                                // disk in the background, so Dashboard sees these values even if
                                // the write has not finished.
                                editor.apply();
                                progressDialog.dismiss();
                                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                                // "loginid" is added to the same editor after the first apply, so
                                // it is saved only by the second apply.
                                editor.putString("loginid", GetLoginApi.userCode);
                                editor.apply();
                                startActivity(intent);
                            }

                            @Override
                            public void onApiFailure(Exception c)
                            {
                                progressDialog.dismiss();
                                // Every failure, whatever the exception, is reported as a
                                // credential error.
                                Snackbar snackbar = Snackbar.make(coordinatorLayout, "Enter correct username and password", Snackbar.LENGTH_LONG);
                                View snackBarView = snackbar.getView();
                                snackBarView.setBackgroundColor(getApplication().getResources().getColor(R.color.snackbar));
                                snackbar.show();
                            }

                            @Override
                            public void onNoConnection()
                            {
                                // Handles the case where the server cannot be reached, as opposed
                                // to a rejected login.
                                Snackbar snackbar = Snackbar.make(coordinatorLayout, "Server Not Responding", Snackbar.LENGTH_LONG);
                                progressDialog.dismiss();
                                View snackBarView = snackbar.getView();
                                snackBarView.setBackgroundColor(getApplication().getResources().getColor(R.color.snackbar));
                                snackbar.show();
                            }
                        }, username, password);
                    }
                }
                else if (TextUtils.isEmpty(usernameName) && TextUtils.isEmpty(upassWord))
                {
                    // Offline with no stored credentials: nothing to check against
                }

                else {
                    // The offline path skips validation and requires an exact, case-sensitive
                    // match with both stored values. On a mismatch nothing happens and the user
                    // gets no message.
                    String user = usernameedit.getText().toString();
                    String pass = userpasswordedit.getText().toString();
                    if (user.equals(usernameName) && pass.equals(upassWord)) {
                        Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                        startActivity(intent);
                    }
                }
            }
            else
                {
                    // Reached whenever the GPS provider is off, whether or not a network is
                    // available.
                    showGPSDisabledAlertToUser();
                }
            }
        });
        // Logged once when onCreate finishes wiring the screen, regardless of the actual
        // connection state.
        Log.d("check", "network connected");
        // When checked, the box fills both fields from the stored "user" and "password". When
        // unchecked, it clears them. The checkbox state itself is not saved.
        CheckBox rememberMeCbx = (CheckBox) findViewById(R.id.checkBox);
        rememberMeCbx.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(((CheckBox)v).isChecked()){
                    SharedPreferences pref = getSharedPreferences("Myprefs", MODE_PRIVATE);
                    String usernameName = pref.getString("user", "");
                    String upassWord = pref.getString("password", "");
                    usernameedit.setText(usernameName);
                    userpasswordedit.setText(upassWord);
                } else
                    {
                    usernameedit.setText("");
                    userpasswordedit.setText("");
                }
            }
        });
    }

    /**
     * Returns true only when both fields are non-empty and, if a username was stored before, the
     * typed username equals it. For example, with "abc" stored, typing "xyz" hits the third branch
     * and returns false. With nothing stored, usernameName is "", so any non-empty pair passes.
     * The typed password is never compared with the stored one here. The branches are checked in
     * order, so if both fields are empty only the username message appears.
     */
    private boolean validation() {
        boolean status = false;
        SharedPreferences pref = getSharedPreferences("Myprefs", MODE_PRIVATE);
        String usernameName = pref.getString("user", "");
        String upassWord = pref.getString("password", "");

        if (username.equals("")) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Enter username to access", Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(getApplication().getResources().getColor(R.color.snackbar));
            snackbar.show();
        } else if (password.equals("")) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Enter password to access", Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(getApplication().getResources().getColor(R.color.snackbar));
            snackbar.show();
        } else if (!username.equals(usernameName) && !usernameName.equals("")) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Enter Valid UserName to access", Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(getApplication().getResources().getColor(R.color.snackbar));
            snackbar.show();
        } else {
            status = true;
        }
        return status;
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing this activity, so it stays
        // on the back stack.
        Intent i = new Intent("android.intent.action.MAIN");
        i.addCategory("android.intent.category.HOME");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    public void sendJsonRequest()
    {
        // Built from GetLoginApi's static userCode and DataAreaID, so it needs those set by an
        // earlier successful login.
        String url = "http://api.example:1316/api/UserProfile?usercode="+ GetLoginApi.userCode+"&dataareaid="+ GetLoginApi.DataAreaID;

        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONArray>()
                {
                    @Override
                    public void onResponse(JSONArray jsonArray)
                    {
                        // Every array element writes the same preference keys, so when there are
                        // several elements the last one's values remain.
                        if (jsonArray != null)  {
                            try {
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    JSONObject rec = new JSONObject();
                                    rec = jsonArray.getJSONObject(i);
                                    // getString throws when a key is missing. The catch below then
                                    // dismisses the dialog and toasts the exception text.
                                    String notDueAmount = rec.getString("notdueamount");
                                    String overDueAmount = rec.getString("overdueamount");
                                    String salesCytd = rec.getString("salescytd");
                                    String saleslysm = rec.getString("saleslysm");
                                    String saleslytd = rec.getString("saleslytd");
                                    String salescm = rec.getString("salescm");
                                    String totalamount = rec.getString("totalamount");
                                    String paymentcytd = rec.getString("paymentcytd");
                                    String paymentlytd = rec.getString("paymentlytd");
                                    String salesresponsible = rec.getString("saleresponsible");
                                    String mobileno = rec.getString("mobileno");
                                    String emailid = rec.getString("emailid");
                                    // Two keys are read and stored under different names. "gsgtin"
                                    // is saved as "gstin", and "saleslysm" is saved as "saleslsm".
                                    String gstin = rec.getString("gsgtin");
                                    String panno = rec.getString("panno");
                                    String state = rec.getString("state");
                                    // The state also goes into GetLoginApi's static field, so code
                                    // reading it there sees the fetched value.
                                    GetLoginApi.state = state;
                                    String smname = rec.getString("smname");
                                    String shname = rec.getString("shname");
                                    String salesrepmobileno = rec.getString("salesrepmobileno");
                                    String asmmobileno = rec.getString("asmmobileno");
                                    String asm = rec.getString("asm");
                                    String availablenormalcreditlimit = rec.getString("availablenormalcreditlimit");

                                    SharedPreferences.Editor editor = getSharedPreferences("Myprefs", MODE_PRIVATE).edit();
                                    editor.putString("notDueAmount", notDueAmount);
                                    editor.putString("overDueAmount", overDueAmount);
                                    editor.putString("salesCytd", salesCytd);
                                    editor.putString("saleslsm", saleslysm);
                                    editor.putString("saleslytd", saleslytd);
                                    editor.putString("salescm", salescm);
                                    editor.putString("totalamount", totalamount);
                                    editor.putString("paymentcytd", paymentcytd);
                                    editor.putString("paymentlytd", paymentlytd);
                                    editor.putString("availablenormalcreditlimit", availablenormalcreditlimit);
                                    editor.putString("salesrepmobileno", salesrepmobileno);
                                    editor.putString("asmmobileno", asmmobileno);
                                    editor.putString("asm", asm);
                                    editor.putString("smname", smname);
                                    editor.putString("shname", shname);
                                    editor.putString("salesresponsible", salesresponsible);
                                    editor.putString("mobileno", mobileno);
                                    editor.putString("emailid", emailid);
                                    editor.putString("gstin", gstin);
                                    editor.putString("panno", panno);
                                    editor.putString("state", state);

                                    // commit writes synchronously on this callback's thread,
                                    // unlike the apply calls used on login success.
                                    editor.commit();

                                    // If the password typed at login equals this fixed literal, a
                                    // toast asks for a valid password. The dialog is dismissed on
                                    // both branches.
                                    if (password.equals("krepl"))
                                    {
                                        Toast.makeText(getApplicationContext(), "Enter Valid Password", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    }
                                    else
                                        {
                                        progressDialog.dismiss();
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                progressDialog.dismiss();
                                Toast t = Toast.makeText(LoginActivity.this,e.toString(),Toast.LENGTH_SHORT);
                                t.show();
                            }
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // On any Volley error, the same preference keys are filled with "0", and
                        // state with "nostatedefine". Screens that read them then find values
                        // instead of missing keys.
                        String notDueAmount = "0";
                        String overDueAmount = "0";
                        String salesCytd = "0";
                        String saleslytd = "0";
                        String saleslysm = "0";
                        String salescm = "0";
                        String totalamount = "0";
                        String paymentcytd = "0";
                        String paymentlytd = "0";
                        String availablenormalcreditlimit = "0";
                        String salesrepmobileno = "0";
                        String asmmobileno = "0";
                        String asm = "0";
                        String smname = "0";
                        String shname = "0";
                        String salesresponsible = "0";
                        String mobileno = "0";
                        String emailid = "0";
                        String gstin = "0";
                        String panno = "0";
                        String state = "nostatedefine";

                        SharedPreferences.Editor editor = getSharedPreferences("Myprefs", MODE_PRIVATE).edit();
                        editor.putString("notDueAmount", notDueAmount);
                        editor.putString("overDueAmount", overDueAmount);
                        editor.putString("salesCytd", salesCytd);
                        editor.putString("saleslsm", saleslysm);
                        editor.putString("saleslytd", saleslytd);
                        editor.putString("salescm", salescm);
                        editor.putString("totalamount", totalamount);
                        editor.putString("paymentcytd", paymentcytd);
                        editor.putString("paymentlytd", paymentlytd);
                        editor.putString("availablenormalcreditlimit", availablenormalcreditlimit);
                        editor.putString("salesrepmobileno", salesrepmobileno);
                        editor.putString("asmmobileno", asmmobileno);
                        editor.putString("asm", asm);
                        editor.putString("smname", smname);
                        editor.putString("shname", shname);
                        editor.putString("salesresponsible", salesresponsible);
                        editor.putString("mobileno", mobileno);
                        editor.putString("emailid", emailid);
                        editor.putString("gstin", gstin);
                        editor.putString("panno", panno);
                        editor.putString("state", state);
                        editor.commit();
                        progressDialog.dismiss();

                    }

                }
        );
        // The queue is created lazily on the first call and reused by this activity afterwards.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(jsonObjectRequest);
    }

        /**
         * Returns true only when there is an active network that reports itself connected.
         * getActiveNetworkInfo returns null when no network is up, which gives false.
         */
        private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The startsWith check is case-sensitive. For example, manufacturer "acme" with model "acme
     * x1" returns "Acme X1". Model "x1 pro" returns "Acme x1 pro": only the manufacturer is
     * capitalized in that branch.
     */
    public static String getDeviceName()
    {
        manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases the first letter of the string and of each word after whitespace. Non-letters
     * before that letter are kept, and the flag stays set until a letter arrives, so "2nd floor"
     * becomes "2Nd Floor". An empty or null input is returned as given.
     */
    private static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }
        return phrase.toString();
    }

    /**
     * Puts the numeric SDK level before the release name. For example, SDK 28 with release "9"
     * gives "Android 28 (9)".
     */
    public static String getAndroidVersion()
    {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        return "Android " + sdkVersion + " (" + release +")";
    }

    /**
     * The back key cannot dismiss the dialog, so the user must choose a button. "Goto Settings"
     * opens the system location settings, and Cancel closes the dialog. Login is not retried
     * afterwards; the user must tap the button again.
     */
    private void showGPSDisabledAlertToUser(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("GPS is disabled in your device. Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton("Goto Settings Page To Enable GPS",
                        new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int id){
                                Intent callGPSSettingIntent = new Intent(
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id){
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }
}
