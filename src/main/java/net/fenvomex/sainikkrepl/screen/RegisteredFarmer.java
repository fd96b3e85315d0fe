/*
 * Shows a progress dialog, then queues a Volley GET for the farmers registered under
 * GetLoginApi.userCode. Volley delivers both listeners on the main thread. Each returned object is
 * turned into a FarmerRegister, written to the local database and added to arrayList, and only
 * after the whole loop does the list get its adapter. A failed request shows a toast instead.
 */
package net.fenvomex.sainikkrepl.screen;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import net.fenvomex.sainikkrepl.GetLoginApi;
import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the user's registered farmers from the server, caches them and lists them.
 */
public class RegisteredFarmer extends AppCompatActivity {

    ListView listView;
    /**
     * Starts empty for each new activity and is filled only by the response listener.
     */
    ArrayList<FarmerRegister> arrayList = new ArrayList<>();
    DatabaseConnection databaseConnection;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered_farmer);
        setTitle("Registered Farmer");
        listView = (ListView) findViewById(R.id.list);
        databaseConnection = new DatabaseConnection(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait.....");
        // Both listeners dismiss this dialog, so it closes whether the request succeeds or fails.
        progressDialog.show();

        // Depends on a completed login. Before one, userCode is null and the query carries the
        // text "null".
        String url = "http://crm-api.example:1316/api/RegisteredFarmer?UserCode=" + GetLoginApi.userCode;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressDialog.dismiss();
                        try {
                            // A JSONException part way through keeps the farmers already inserted
                            // in the database. The adapter is never set, so the list stays empty
                            // and the toast is shown.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject rec = response.getJSONObject(i);
                                FarmerRegister farmer = new FarmerRegister(rec.getString("farmerName"), rec.getString("villageName"), rec.getString("mobileNo"), rec.getString("district"));
                                databaseConnection.insertGetFarmer(farmer.getFarmerName(), farmer.getVillage(), farmer.getMobileNo(), farmer.getDistrict());
                                arrayList.add(farmer);
                            }
                            // The adapter is attached once, after all records are parsed.
                            listView.setAdapter(new FarmerRegisterAdapter(getApplicationContext(), R.layout.record_view_registered_farmer, arrayList));
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Data is not available", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Server is not available, Please try again later", Toast.LENGTH_LONG).show();
            }
        });
        // A new request queue is created on each onCreate, using the application context.
        Volley.newRequestQueue(getApplicationContext()).add(jsonArrayRequest);
    }
}
