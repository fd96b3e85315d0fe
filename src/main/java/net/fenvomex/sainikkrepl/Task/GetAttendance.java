/*
 * Fetches the signed-in user's attendance records for the current day from the CRM API and writes
 * each one into the local database through DatabaseConnection. The work runs in doInBackground,
 * off the main thread. The day string is fixed when the task object is built. User code, data area
 * and state come from static fields on GetLoginApi, so those must be set before execute. Failures
 * go to Logcat and to the database log table, and nothing is reported back to the UI.
 */
package net.fenvomex.sainikkrepl.Task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.fenvomex.sainikkrepl.GetLoginApi;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;
import net.fenvomex.sainikkrepl.net.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAttendance extends AsyncTask<Void, Void, Void>  {
    private static final String TAG = "GetAttendance";
    private byte response[];
    public DatabaseConnection databaseConnection;
    private SharedPreferences pref;
    String psrcode;
    /**
     * Formatted once, at construction, as a two-digit day, English three-letter month and
     * four-digit year; Locale.ENGLISH keeps the month text the same on devices set to other
     * languages.
     */
    String todaydate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());
    private Context dashboard;
    public GetAttendance(Context dashboard) {
        this.dashboard = dashboard;
    }
    @Override
    protected Void doInBackground(Void... arg0) {
        databaseConnection = new DatabaseConnection(dashboard);

        try {

            // The same date is sent as both FromDate and ToDate, so the request covers a single
            // day.
            response = HttpRequest.getPage("http://crm-api.example:1316/api/AttendanceMaster?usercode=" + GetLoginApi.userId + "&DataAreaId=" + GetLoginApi.DataAreaID+"&FromDate="+todaydate+"&ToDate="+todaydate);
            JSONArray jsonArray = new JSONArray(new String(response));
            Log.d(TAG, "Response===" + jsonArray + "=====Current time : -" + System.currentTimeMillis());
            // A constructed JSONArray is never null, so the delete runs for every parsed response,
            // including an empty array.
            if (jsonArray != null)
                databaseConnection.deleteAttendance();
            for (int i = 0; i < jsonArray.length(); i++) {
                // A record missing any key makes getString throw JSONException, which ends the
                // loop after the delete with only the earlier records inserted.
                JSONObject rec = jsonArray.getJSONObject(i);
                String attendancecode = rec.getString("attendancecode");
                String usercode = rec.getString("usercode");
                String userType= rec.getString("userType");
                String lat= rec.getString("lat");
                String longi= rec.getString("long");
                String createdDate= rec.getString("createdDate");
                String datareaid= rec.getString("dataareaid");
                // createdDate fills two of the arguments, and the literal "2" and
                // GetLoginApi.state are passed alongside the record fields.
                databaseConnection.insertAttendance( usercode,attendancecode,longi,lat,createdDate,userType,datareaid,"2",GetLoginApi.state,createdDate);
            }
        } catch (IOException e) {
            Log.e("TAG", "IOException" + e.toString());
            databaseConnection.insertlogNew("GetAttendance"+e.toString());
        } catch (JSONException e) {
            Log.e("TAG", "JSONException" + e.toString());
            databaseConnection.insertlogNew("GetAttendance"+e.toString());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Results live only in the database; no UI is updated when the task finishes.
        super.onPostExecute(result);

    }
}
