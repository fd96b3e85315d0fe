/*
 * Fetches district names for the signed-in user from the STATEDISTRICT endpoint and refreshes the
 * local district list with them. HttpHandler returns the body as a string. A null result skips all
 * database work, while a parsed array triggers the delete and then one insert per name. The work
 * runs on a background thread.
 */
package net.fenvomex.sainikkrepl.Task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import net.fenvomex.sainikkrepl.GetLoginApi;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;
import net.fenvomex.sainikkrepl.screen.Dashboard;
import net.fenvomex.sainikkrepl.screen.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDistrictMaster extends AsyncTask<Void, Void, Void> {
    String logstat = null;
    public static final String TAG = "GetDistrictMaster";
    String usercode;
    String dataareaid;
    private Dashboard dashboard;
    private Context context;
    private String state;
    private String temp;

    public GetDistrictMaster(Dashboard dashboard, Context context) {
        this.dashboard = dashboard;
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
        // userId is read from the static GetLoginApi field when the task runs, so login must have
        // filled it first.
        String url = "http://crm-api.example:1316/api/STATEDISTRICT?USERCODE=" + GetLoginApi.userId;

        String jsonStr = sh.makeServiceCall(url);
        Log.e("TAG", "Response from scheme url: " + jsonStr);
        if (jsonStr != null) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                // Runs before the loop, so an empty array still reaches it. A record missing
                // "districtname" stops the loop, so only the names inserted before it are added
                // after the delete.
                databaseConnection.deleteDistrict();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String district = jsonObject.getString("districtname");
                    databaseConnection.insertDistrict(district);
                }
            } catch (final JSONException e) {
                Log.e("Tag", "Json parsing error: " + e.getMessage());
                databaseConnection.insertlogNew("GetDistrictMaster"+e.toString());
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
