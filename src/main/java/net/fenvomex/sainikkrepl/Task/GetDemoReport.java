/*
 * Downloads the user's village list from the GETDISTRICT endpoint and stores only each village
 * code and name, writing empty strings for the post office, pin, district and state fields. Back
 * on the main thread, it then closes Dashboard's shared download progress dialog if that dialog is
 * showing and shows a toast. The network and database work run in doInBackground, and
 * GetLoginApi.userId must be set before execute.
 */
package net.fenvomex.sainikkrepl.Task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import net.fenvomex.sainikkrepl.GetLoginApi;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;
import net.fenvomex.sainikkrepl.screen.Dashboard;
import net.fenvomex.sainikkrepl.screen.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDemoReport extends AsyncTask<Void, Void, Void> {
    String usercode;
    String dataareaid;
    private Dashboard dashboard;
    private Context context;
    private String state;
    private String temp;
    public static String SALERESPONSIBLEa;
    public GetDemoReport(Dashboard dashboard, Context context) {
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
        String url = "http://crm-api.example:1316/api/GETDISTRICT?UserCode="+GetLoginApi.userId ;
        String jsonStr = sh.makeServiceCall(url);
        Log.e("TAG", "Response from scheme url: " + jsonStr);
        if (jsonStr != null) {
            try {
                // The connection is created inside the try, so JSON errors here reach Logcat only
                // and are not written to the database log.
                DatabaseConnection databaseConnection= new DatabaseConnection(context);
                JSONArray jsonArray = new JSONArray(jsonStr);
                // The delete runs once the body parses as an array, even when that array is empty.
                databaseConnection.deleteVillage();
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String villagecode = jsonObject.getString("villagecode");
                    String villagename = jsonObject.getString("name");
                    // These five fields are written as empty strings; GetVillageMaster reads them
                    // from the same endpoint's records instead.
                    String Po = "";
                    String pin ="";
                    String district= "";
                    String statecode="";
                    String statename="";
                    databaseConnection.insertVillage(villagecode, villagename, Po, pin, district, statecode,statename);
            }
            } catch (final JSONException e) {
                Log.e("Tag", "Json parsing error: " + e.getMessage());
            }
        }     return null;
    }
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The toast appears only when the dialog was still open; if it is null or already
        // dismissed, the task ends silently.
        if (Dashboard.downloadProgress != null && Dashboard.downloadProgress.isShowing()) {
            Dashboard.downloadProgress.dismiss();
            Toast.makeText(context, "Data succesfully downloaded", Toast.LENGTH_SHORT).show();
        }
    }
}
