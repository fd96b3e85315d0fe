/*
 * Fetches a user's attendance for a chosen date range from a server and shows it in a list. The
 * two date fields open DateDialog pickers; the fetch button needs a connection and both fields
 * filled, then clears the in-memory list and calls sendJsonRequest. Each returned object is
 * written to the local database through insertAttendace and added to arrayList, which backs an
 * AttendanceAdapter set on the ListView once the whole array has parsed. The progress dialog is
 * dismissed on success, on a parse error and on a network error, and the lazily created
 * RequestQueue is stopped in onDestroy.
 */
package net.fenvomex.sainikkrepl.screen;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import net.fenvomex.sainikkrepl.GetLoginApi;
import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.Utils.DateDialog;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceReport extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    EditText todate, fromDate;
    String StrtoDate, StrfromDate;
    TextView message;
    Button fetch;
    ListView listView;
    /**
     * Backs the list; the fetch button clears it before each request, so a new range does not
     * append to the previous one.
     */
    ArrayList<Attendance> arrayList;
    DatabaseConnection databaseConnection;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_report);
        todate = (EditText) findViewById(R.id.todate);
        fromDate = (EditText) findViewById(R.id.fromdate);
        listView = (ListView) findViewById(R.id.list);
        databaseConnection = new DatabaseConnection(getApplicationContext());
        fetch = (Button) findViewById(R.id.Submit);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setTitle("Loading Data");
        progressDialog.setMessage("Please wait.....");
        StrtoDate = todate.getText().toString();
        StrfromDate = fromDate.getText().toString();
        progressDialog.setCanceledOnTouchOutside(false);
        arrayList = new ArrayList<>();
        // DateDialog receives the tapped field itself; the fetch handler later reads the fields'
        // current text, not StrfromDate or StrtoDate, which were captured at creation.
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateDialog dateDialog = new DateDialog(view);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                dateDialog.show(fragmentTransaction, "From Date");
            }
        });

        todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateDialog dateDialog = new DateDialog(view);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                dateDialog.show(fragmentTransaction, "To Date");
            }
        });

        fetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // && short-circuits: without a connection validator does not run, so no date toast
                // appears and nothing is cleared.
                if (isNetworkAvailable() && validator()) {
                    arrayList.clear();
                    progressDialog.show();
                     sendJsonRequest(fromDate.getText().toString(), todate.getText().toString());
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Null when no fetch happened; stopping halts the queue's dispatchers so queued requests
        // are not processed after the screen closes.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false means the tapped item is not shown as selected.
        return false;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    void sendJsonRequest(String fromDate, String toDate) {
        // emptyAttendance is called only when getAttendanceReport returns rows; the cursor is
        // closed either way.
        Cursor cur = databaseConnection.getAttendanceReport();
        if (cur.getCount() != 0) {
            databaseConnection.emptyAttendance();
        }
        cur.close();

        // One queue serves every fetch of this screen and stops with it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        // The dates go into the query exactly as read from the fields, together with the static
        // user code and data area id.
        String url = "http://server.example:1316/api/GetAttandance?USERCODE=" + GetLoginApi.userCode + "&DATAAREAID=" + GetLoginApi.DataAreaID + "&FromDate=" + fromDate + "&ToDate=" + toDate;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            // A missing key throws JSONException mid-loop: if the third object
                            // lacks "day_End", two rows are already inserted locally and held in
                            // arrayList, yet no adapter is set and the no-data toast appears.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObject = response.getJSONObject(i);
                                // The "hours" value fills the userCode slot, so the adapter shows
                                // it in the R.id.userCode view.
                                Attendance indent = new Attendance(jsonObject.getString("date"), jsonObject.getString("hours"), jsonObject.getString("day_Start"), jsonObject.getString("day_End"));
                                databaseConnection.insertAttendace(jsonObject.getString("date"), jsonObject.getString("hours"), jsonObject.getString("day_Start"), jsonObject.getString("day_End"));
                                arrayList.add(indent);
                            }
                            // An empty array also reaches here, giving an empty list and no toast.
                            AttendanceAdapter myAdapter = new AttendanceAdapter(getApplicationContext(), R.layout.record_view_attendance_report, arrayList);
                            listView.setAdapter(myAdapter);
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Data is not available for selected Period", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Server is not available, Please try again later", Toast.LENGTH_LONG).show();
            }
        });
        // 10 s timeout with one retry; with multiplier 1.0 the retry waits 10 000 + 10 000 × 1.0 =
        // 20 000 ms.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));

        requestQueue.add(jsonArrayRequest);

    }

    /**
     * Rebuilds the list from the local attendance table, columns 0 to 3 in constructor order; an
     * empty cursor is already after last, so no rows are added. arrayList is not cleared here, so
     * rows add to whatever it already holds.
     */
    private void fromLocal() {
        Cursor cursor;
        cursor = databaseConnection.getAttendanceReport();
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            arrayList.add(new Attendance(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            cursor.moveToNext();
        }
        AttendanceAdapter myAdapter = new AttendanceAdapter(getApplicationContext(), R.layout.record_view_attendance_report, arrayList);
        listView.setAdapter(myAdapter);

    }

    boolean validator() {
        boolean valid = true;
        // matches("") is true only for the empty string, so a field holding just spaces passes.
        if(todate.getText().toString().matches("") || fromDate.getText().toString().matches("")){
            Toast.makeText(getApplicationContext(), "Select To and From Date", Toast.LENGTH_LONG).show();
            valid = false;
        }
        return valid;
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
}
