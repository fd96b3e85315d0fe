/*
 * Fetches the user's villages from the GETDISTRICT endpoint and rebuilds the local village table
 * with code, name, post office, pin, district, state code and state name for each. HttpHandler
 * returns a string or null. A null result leaves the table alone, while a parsed array triggers
 * the delete followed by one insert per record. The work runs on a background thread, and
 * GetLoginApi.userId must be set first.
 */
package net.fenvomex.sainikkrepl.Task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import net.fenvomex.sainikkrepl.GetLoginApi;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;
import net.fenvomex.sainikkrepl.screen.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVillageMaster extends AsyncTask<Void, Void, Void> {
    String logstat = null;
    public static final String TAG = "GetVillageMaster";
    String usercode;
    String dataareaid;
    private Context context;
    private String state;
    private String temp;

    public GetVillageMaster(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        HttpHandler sh = new HttpHandler();
        DatabaseConnection databaseConnection = new DatabaseConnection(context);
        String url = "http://crm-api.example:1316/api/GETDISTRICT?UserCode=" + GetLoginApi.userId;
        String jsonStr = sh.makeServiceCall(url);
        Log.e("TAG", "Response from scheme url: " + jsonStr);
        if (jsonStr != null) {
            try {

                JSONArray jsonArray = new JSONArray(jsonStr);
                // The delete comes before any record is read. A record missing any of the seven
                // keys throws JSONException and ends the loop, leaving only the villages inserted
                // before it, and the error is written to Logcat and the database log.
                databaseConnection.deleteVillage();
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String villagecode = jsonObject.getString("villagecode");
                    String villagename = jsonObject.getString("name");
                    // The lowercase keys must all be present; GetDemoReport reads the same
                    // endpoint but takes only villagecode and name.
                    String Po = jsonObject.getString("po");
                    String pin = jsonObject.getString("pin");
                    String district = jsonObject.getString("district");
                    String statecode = jsonObject.getString("statecode");
                    String statename = jsonObject.getString("statename");
                    databaseConnection.insertVillage(villagecode, villagename, Po, pin, district, statecode, statename);

                }
            } catch (final JSONException e) {
                Log.e("Tag", "Json parsing error: " + e.getMessage());
                databaseConnection.insertlogNew("GetVillageMaster" + e.toString());
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
