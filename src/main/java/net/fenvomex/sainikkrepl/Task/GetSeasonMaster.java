/*
 * Replaces the whole season table with the server's current list. The body is parsed as an array
 * before any rows are deleted, and each object then becomes a season, crop and description row.
 * Every run ends by posting BusEventTaskComplete, including runs where the request or the parsing
 * failed.
 */
package net.fenvomex.sainikkrepl.Task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import de.greenrobot.event.EventBus;

import net.fenvomex.sainikkrepl.Utils.BusEventTaskComplete;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;
import net.fenvomex.sainikkrepl.screen.Dashboard;
import net.fenvomex.sainikkrepl.screen.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the season master that the crop pickers read. It is the last of the Dashboard's
 * serial downloads, so its end tells the Dashboard that the download is complete.
 */
public class GetSeasonMaster extends AsyncTask<Void, Void, Void> {
    private Dashboard dashboard;
    private Context context;

    public GetSeasonMaster(Dashboard dashboard, Context context) {
        this.dashboard = dashboard;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        HttpHandler sh = new HttpHandler();
        DatabaseConnection databaseConnection = new DatabaseConnection(context);
        String jsonStr = sh.makeServiceCall("http://crm-api.example:1316/api/SeasonMaster");
        Log.e("TAG", "Response from scheme url: " + jsonStr);
        if (jsonStr != null) {
            try {
                // Parsing comes before deleteSeason, so a malformed body throws here and leaves
                // the old seasons in place.
                JSONArray jsonArray = new JSONArray(jsonStr);
                databaseConnection.deleteSeason();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A missing key ends the loop, leaving the table holding only the rows
                    // inserted before it.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    databaseConnection.insertSeason(jsonObject.getString("season"), jsonObject.getString("crop"), jsonObject.getString("description"));
                }
            } catch (final JSONException e) {
                Log.e("Tag", "Json parsing error: " + e.getMessage());
                // The exception is logged to the database, prefixed with the class name.
                databaseConnection.insertlogNew("GetSeasonMaster" + e.toString());
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // This is a plain post, not a sticky one, so only subscribers registered at this moment
        // receive it.
        EventBus.getDefault().post(new BusEventTaskComplete());
    }
}
