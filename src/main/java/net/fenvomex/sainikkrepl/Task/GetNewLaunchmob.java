/*
 * Brings the stored new-launch products up to date. It reads the last created and modified
 * transaction ids from the database and asks the server only for records newer than those. Each
 * returned record is inserted with its image decoded from Base64. A sticky BusEventNewLaunch is
 * then posted on the main thread whatever the outcome.
 */
package net.fenvomex.sainikkrepl.Task;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import de.greenrobot.event.EventBus;

import net.fenvomex.sainikkrepl.database.DatabaseConnection;
import net.fenvomex.sainikkrepl.screen.BusEventNewLaunch;
import net.fenvomex.sainikkrepl.screen.HttpHandler;
import net.fenvomex.sainikkrepl.screen.NewLaunch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the new-launch products newer than the stored ones, then tells NewLaunch to redraw.
 */
public class GetNewLaunchmob extends AsyncTask<Void, Void, Void> {
    private NewLaunch newLaunch;

    public GetNewLaunchmob(NewLaunch newLaunch) {
        this.newLaunch = newLaunch;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        DatabaseConnection databaseConnection = new DatabaseConnection(newLaunch);
        Cursor last = databaseConnection.getModifiedNewLaunch();
        // The first row holds the last created id in column 0 and the last modified id in column
        // 1, and they are sent in that order.
        last.moveToFirst();
        String url = "http://crm-api.example:1316/api/NewLaunch?createdtransactionid=" + last.getString(0)
                + "&modifiedtransactionid=" + last.getString(1);
        String jsonStr = new HttpHandler().makeServiceCall(url);
        Log.e("TAG", "Response from scheme url: " + jsonStr);
        // A null body means the request failed. Nothing is inserted, but the event is still
        // posted.
        if (jsonStr != null) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject rec = jsonArray.getJSONObject(i);
                    // Each record becomes one row, with the image stored as raw bytes after Base64
                    // decoding.
                    databaseConnection.insertNEwLaunchDetail(rec.getString("brandname"), rec.getString("moleculename"),
                            rec.getString("category"), Base64.decode(rec.getString("image"), Base64.DEFAULT),
                            rec.getString("createdtransactionid"), rec.getString("modifiedtransactionid"));
                }
            } catch (final JSONException e) {
                // A parse error ends the loop, and rows inserted before it stay in the table. The
                // error text is also written to the database log.
                Log.e("Tag", "Json parsing error: " + e.getMessage());
                databaseConnection.insertlogNew("GetNewLaunchmob" + e.toString());
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The bus keeps a sticky event, so a NewLaunch screen that registers after the download
        // finishes still receives it and redraws.
        EventBus.getDefault().postSticky(new BusEventNewLaunch());
    }
}
