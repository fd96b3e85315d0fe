/*
 * Fetches the dealers assigned to the signed-in user and refreshes the local dealer table with
 * site id and customer name pairs. The request goes through HttpHandler.makeServiceCall, whose
 * string result is checked for null before the database is touched. It runs on a background
 * thread, and GetLoginApi.userId must be set before execute.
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

public class GetDealerMaster extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "GetDealerMaster";
    String usercode;
    String dataareaid;
    private Dashboard dashboard;
    private Context context;

    public GetDealerMaster(Dashboard dashboard, Context context) {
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
        String url = "http://crm-api.example:1316/api/GetDealer?USERCODE=" + GetLoginApi.userId;
        DatabaseConnection databaseConnection = new DatabaseConnection(context);
        String jsonStr = sh.makeServiceCall(url);
        Log.e("TAG", "Response from scheme url: " + jsonStr);
        // A null response skips the delete and the inserts, so a failed call leaves the stored
        // dealers as they were and writes no log row.
        if (jsonStr != null) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                // Runs after a successful parse but before any record is read, so a record failing
                // part way through leaves only the dealers inserted before it.
                databaseConnection.deleteDealer();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String dealerCode = jsonObject.getString("siteid");
                    // Keys are matched exactly, including the mixed case in "customeR_NAME"; any
                    // other spelling in the reply throws JSONException.
                    String dealerName = jsonObject.getString("customeR_NAME");
                    databaseConnection.insertDealer(dealerCode, dealerName);
                }
            } catch (final JSONException e) {
                Log.e("Tag", "Json parsing error: " + e.getMessage());
                databaseConnection.insertlogNew("GetDealerMaster"+e.toString());
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
