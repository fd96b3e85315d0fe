/*
 * Downloads the farmers registered by the signed-in user and refreshes the local registered farmer
 * table with id, name, mobile number and village code. HttpRequest.getPage returns raw bytes,
 * which new String turns into text with the platform default charset before parsing. Stored
 * farmers are replaced only when the reply has at least one record. The work runs on a background
 * thread, and errors go to Logcat and the database log.
 */
package net.fenvomex.sainikkrepl.Task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.fenvomex.sainikkrepl.GetLoginApi;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;
import net.fenvomex.sainikkrepl.net.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRegisteredFarmerName extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "GetRegisteredFarmerName";
    private byte response[];
    public DatabaseConnection databaseConnection;
    private SharedPreferences pref;
    String psrcode;
    String todaydate = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
    private Context dashboard;
    public GetRegisteredFarmerName(Context dashboard) {
        this.dashboard = dashboard;
    }
    @Override
    protected Void doInBackground(Void... arg0) {
        databaseConnection = new DatabaseConnection(dashboard);

        try {
            response = HttpRequest.getPage("http://crm-api.example:1316/api/GetFarmerName?UserCode=" + GetLoginApi.userId);
            JSONArray jsonArray = new JSONArray(new String(response));
            Log.d(TAG, "Response===" + jsonArray + "=====Current time : -" + System.currentTimeMillis());
            // Example: a reply of "[]" skips both the delete and the loop, keeping the previous
            // list, while a reply with two farmers deletes and then inserts two rows.
            if (jsonArray != null && jsonArray.length() > 0)
                databaseConnection.deleteRegisterdFarmer();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject rec = jsonArray.getJSONObject(i);
                String farmerid = rec.getString("farmerId");
                String farmerName = rec.getString("farmerName");
                // Read with getString, so the mobile number is stored as text whatever JSON type
                // the reply uses.
                String mobno = rec.getString("mobileNo");
                String villageCode = rec.getString("villagecode");
                databaseConnection.insertRegisteredFarmer(farmerid, farmerName, mobno, villageCode);
            }
        } catch (IOException e) {
            // An IOException from the request lands here before any delete, so the stored farmers
            // are kept.
            Log.e("TAG", "IOException" + e.toString());
            databaseConnection.insertlogNew("GetRegisteredFarmerName"+e.toString());
        } catch (JSONException e) {
            Log.e("TAG", "JSONException" + e.toString());
            databaseConnection.insertlogNew("GetRegisteredFarmerName"+e.toString());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

    }
}
