/*
 * Downloads the item catalogue for the user's data area and rebuilds the local item master table,
 * with one row of twelve text fields per item. The URL carries GetLoginApi.DataAreaID, which must
 * be set before the task runs. HttpHandler returns the body as a string. A null result is only
 * logged, and a JSON error goes to Logcat and the database log. Any other exception is caught by
 * the outer block without a trace.
 */
package net.fenvomex.sainikkrepl.Task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.fenvomex.sainikkrepl.GetLoginApi;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;
import net.fenvomex.sainikkrepl.screen.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetItemMaster extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "GetItemMaster";
    private byte response[];
    public DatabaseConnection databaseConnection;
    private SharedPreferences pref;
    String psrcode;
    String todaydate = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
    private Context dashboard;

    public GetItemMaster(Context dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        databaseConnection = new DatabaseConnection(dashboard);
        HttpHandler sh = new HttpHandler();
        try {

            // The data area value is sent in the query parameter named "data".
            String url = "http://crm-api.example:1316/api/GetItemMaster?data=" + GetLoginApi.DataAreaID;
            String jsonStr = sh.makeServiceCall(url);
            Log.e("TAG", "Response from url: " + jsonStr);
            // When the body is null, the existing item rows are left as they were.
            if (jsonStr != null) {
                try {
                    JSONArray jsonObj = new JSONArray(jsonStr);
                    // The delete happens after a successful parse but before any field is read, so
                    // a record missing one of the twelve keys stops the loop and leaves only the
                    // earlier items stored.
                    databaseConnection.deleteItemMaster();
                    for (int i = 0; i < jsonObj.length(); i++) {
                        JSONObject c = jsonObj.getJSONObject(i);
                        String blocked = c.getString("blocked");
                        String brandCode = c.getString("brandCode");
                        String brandName = c.getString("brandName");
                        String discountItem = c.getString("discountItem");
                        String itemCategory = c.getString("itemCategory");
                        String itemCode = c.getString("itemCode");
                        String itemGroup = c.getString("itemGroup");
                        String itemName = c.getString("itemName");
                        String packSize = c.getString("packSize");
                        // rate and packSize are read with getString and stored as text; no numeric
                        // check is made here.
                        String rate = c.getString("rate");
                        String uom = c.getString("uom");
                        // The JSON key is lowercase "technicalname", although the local variable
                        // name is plural.
                        String technicalNames = c.getString("technicalname");
                        databaseConnection.insertItemMasterDetail(blocked, brandCode, brandName, discountItem,
                                itemCategory, itemCode, itemGroup, itemName, packSize, rate, uom, technicalNames);
                    }

                } catch (final JSONException e) {
                    Log.e("Tag", "Json parsing error: " + e.getMessage());
                    databaseConnection.insertlogNew("GetItemMaster"+e.toString());
                }
            } else

            {
                Log.e("TAG", "Couldn't get json from server.");
            }
        }catch (Exception ex)
        {

        }
        // Also reached after the outer catch, which returns normally for any other exception
        // without logging it.
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

    }
}
