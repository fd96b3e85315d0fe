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

            String url = "http://crm-api.example:1316/api/GetItemMaster?data=" + GetLoginApi.DataAreaID;
            String jsonStr = sh.makeServiceCall(url);
            Log.e("TAG", "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONArray jsonObj = new JSONArray(jsonStr);
                    databaseConnection.deleteItemMaster();
                    for (int i = 0; i < jsonObj.length(); i++) {
                        JSONObject c = jsonObj.getJSONObject(i);
                        String Blockeda = c.getString("blocked");
                        String BrandCodaa = c.getString("brandCode");
                        String BrandNamsa = c.getString("brandName");
                        String Discountitemsa = c.getString("discountItem");
                        String ItemCategorya = c.getString("itemCategory");
                        String ItemCodea = c.getString("itemCode");
                        String ItemGroupa = c.getString("itemGroup");
                        String ItemNamea = c.getString("itemName");
                        String PackSizea = c.getString("packSize");
                        String Ratea = c.getString("rate");
                        String UOMa = c.getString("uom");
                        String technicalNames = c.getString("technicalname");
                        databaseConnection.insertItemMasterDetail(Blockeda, BrandCodaa, BrandNamsa, Discountitemsa,
                                ItemCategorya, ItemCodea, ItemGroupa, ItemNamea, PackSizea, Ratea, UOMa, technicalNames);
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
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

    }
}
