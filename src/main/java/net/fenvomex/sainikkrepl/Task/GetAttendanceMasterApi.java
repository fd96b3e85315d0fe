/*
 * Downloads the day start/end attendance code list from the API and rebuilds the local attendance
 * master data from it, with one insert per code and name pair. It runs on a background thread and,
 * unlike the attendance task, reads no login fields. Errors go to Logcat and the database log.
 */
package net.fenvomex.sainikkrepl.Task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import net.fenvomex.sainikkrepl.database.DatabaseConnection;
import net.fenvomex.sainikkrepl.net.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAttendanceMasterApi extends AsyncTask<Void, Void, Void>  {
    private static final String TAG = "GetAttendanceMasterApi";
    private byte response[];
    public DatabaseConnection databaseConnection;
    private Context dashboard;
    public GetAttendanceMasterApi(Context dashboard) {
        this.dashboard = dashboard;
    }
    @Override
    protected Void doInBackground(Void... arg0) {
        databaseConnection = new DatabaseConnection(dashboard);
        try {
            // If the request throws IOException, control jumps to the catch before the delete, so
            // the stored rows stay untouched.
            response = HttpRequest.getPage("http://crm-api.example:1316/api/DayStart_End");
            JSONArray jsonArray = new JSONArray(new String(response));
            // The delete runs as soon as the body parses as an array and before any record is
            // read. An empty array therefore still reaches it, and a missing key part way through
            // leaves only the records inserted before it.
            databaseConnection.deleteAttendanceMaster();
            Log.d(TAG, "Response===" + jsonArray + "=====Current time : -" + System.currentTimeMillis());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject rec = jsonArray.getJSONObject(i);
                String attendancecode = rec.getString("attendancecode");
                String attendancename= rec.getString("attendancename");
                databaseConnection.insertAttendanceMaster(attendancecode,attendancename);
            }
        } catch (IOException e) {
            Log.e("TAG", "IOException" + e.toString());
            databaseConnection.insertlogNew("GetWeekMasterApi"+e.toString());
        } catch (JSONException e) {
            Log.e("TAG", "JSONException" + e.toString());
            databaseConnection.insertlogNew("GetWeekMasterApi"+e.toString());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

    }
}
