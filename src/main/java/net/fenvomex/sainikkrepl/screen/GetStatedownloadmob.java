/*
 * Replaces the stored states for the logged-in user. It sends GetLoginApi.userId in the query,
 * parses the reply as an array before clearing the table, then inserts a code and name row for
 * each object. It has no onPostExecute, so it finishes without notifying anyone.
 */
package net.fenvomex.sainikkrepl.screen;

import android.os.AsyncTask;
import android.util.Log;

import net.fenvomex.sainikkrepl.GetLoginApi;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the states into getState; the farmer form's state spinner reads them.
 */
public class GetStatedownloadmob extends AsyncTask<Void, Void, Void> {
    private Dashboard dashboard;

    public GetStatedownloadmob(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        HttpHandler sh = new HttpHandler();
        // The Dashboard serves only as the Context for the database.
        DatabaseConnection databaseConnection = new DatabaseConnection(dashboard);
        // This reads the static set by GetLoginApi. Before a login it is null, and the
        // concatenation sends the text "null".
        String url = "http://crm-api.example:1316/api/GetState?USERCODE=" + GetLoginApi.userId;
        String jsonStr = sh.makeServiceCall(url);
        Log.e("TAG", "Response from scheme url: " + jsonStr);
        if (jsonStr != null) {
            try {
                // Parsing first means a malformed body throws before deleteState, leaving the old
                // states in place.
                JSONArray jsonArray = new JSONArray(jsonStr);
                databaseConnection.deleteState();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    databaseConnection.insertStateDetail(jsonObject.getString("statecode"), jsonObject.getString("statename"));
                }
            } catch (final JSONException e) {
                Log.e("Tag", "Json parsing error: " + e.getMessage());
                // A missing key ends the loop, leaving only the states inserted before it. The
                // error is logged to the database.
                databaseConnection.insertlogNew("GetStatedownloadmob" + e.toString());
            }
        }
        return null;
    }
}
