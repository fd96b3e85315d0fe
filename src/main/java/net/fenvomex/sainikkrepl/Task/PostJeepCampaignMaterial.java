/*
 * Uploads jeep campaign entries from the local database to the server, one form-encoded POST per
 * row, with an optional image taken from column 0. Every other field is looked up by column name.
 * The row is marked through updatejeep with the value in column 2 when the reply body contains
 * "Success". One client and one HttpPost are reused for every row. Each status line or network
 * exception is written to the log table, and onPostExecute starts no further task.
 */
package net.fenvomex.sainikkrepl.Task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.fenvomex.sainikkrepl.database.DatabaseConnection;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class PostJeepCampaignMaterial extends AsyncTask<Void, Void, Void> {
    private byte[] response;
    Context ctx;
    private static final String TAG = "PostJeepCampaignMaterial";
    DatabaseConnection databaseConnection;

    String dataareaid;
    String username;
    /**
     * img is an instance field that every row shares, so the loop clears it to null at the start
     * of each pass.
     */
    String img;

    public PostJeepCampaignMaterial(Context ctx) {
        this.ctx = ctx;
        this.databaseConnection = new DatabaseConnection(ctx);
    }

    @Override
    protected Void doInBackground(Void... params) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParameters = httpClient.getParams();
        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 3000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        HttpPost httpPost = new HttpPost("http://sync.example:1316/api/JeepCampaign");
        Cursor cursor = databaseConnection.getAllJeepCampainData();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                // a row without an image must not reuse the previous row's image
                img = null;
                // The image is read by position while all other fields are read by name, so column
                // 0 of the result from getAllJeepCampainData has to stay the image blob.
                if (cursor.getBlob(0) != null) {
                    img = Base64.encodeToString(cursor.getBlob(0), Base64.DEFAULT);
                }
                // getColumnIndexOrThrow throws IllegalArgumentException when a column name is
                // missing. That exception is not caught here, so a renamed column ends the whole
                // task rather than skipping a single row.
                nameValuePair.add(new BasicNameValuePair("FACode", cursor.getString(cursor.getColumnIndexOrThrow("userid"))));
                nameValuePair.add(new BasicNameValuePair("CampaignCode", cursor.getString(cursor.getColumnIndexOrThrow("campaigncode"))));
                nameValuePair.add(new BasicNameValuePair("VisitDate", cursor.getString(cursor.getColumnIndexOrThrow("strselectdate"))));
                nameValuePair.add(new BasicNameValuePair("MarketVisit", cursor.getString(cursor.getColumnIndexOrThrow("strmarketVisit"))));
                nameValuePair.add(new BasicNameValuePair("NoOfFarmer", cursor.getString(cursor.getColumnIndexOrThrow("strsmallfarmermeetingno"))));
                nameValuePair.add(new BasicNameValuePair("NoOfContacted", cursor.getString(cursor.getColumnIndexOrThrow("strnoOfFarmerContacted"))));
                nameValuePair.add(new BasicNameValuePair("Remarks", cursor.getString(cursor.getColumnIndexOrThrow("strremark"))));
                // When the row has no image, CampainImage is added with a null value rather than
                // an empty string.
                nameValuePair.add(new BasicNameValuePair("CampainImage", img));
                nameValuePair.add(new BasicNameValuePair("VillageId", cursor.getString(cursor.getColumnIndexOrThrow("strvisitedVillages"))));
                nameValuePair.add(new BasicNameValuePair("EXPENSE", cursor.getString(cursor.getColumnIndexOrThrow("strexpense"))));
                nameValuePair.add(new BasicNameValuePair("LEAFFLAT", cursor.getString(cursor.getColumnIndexOrThrow("strnoofleaflet"))));
                try {
                    // The entity on the shared HttpPost is replaced before each execute, so each
                    // request carries only the current row.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                } catch (UnsupportedEncodingException e) {
                    // writing exception to log
                    e.printStackTrace();
                }
                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    // writing response to log
                    if (EntityUtils.toString(response.getEntity()).contains("Success")) {
                        // The key comes from column 2 by position, unlike the named reads above,
                        // so this position must hold the value that updatejeep expects as its key.
                        databaseConnection.updatejeep(cursor.getString(2));
                    }
                    // The class name is joined to the status line without a space, for example
                    // PostJeepCampaignMaterialHTTP/1.1 200 OK.
                    String logstat = "PostJeepCampaignMaterial" + response.getStatusLine().toString();
                    databaseConnection.insertlogNew(logstat);
                } catch (ClientProtocolException e) {
                    // writing exception to log
                    e.printStackTrace();
                    // The failure is logged, and the loop continues with the next row.
                    databaseConnection.insertlogNew("PostJeepCampaignMaterial" + e.toString());
                } catch (IOException e) {
                    // writing exception to log
                    e.printStackTrace();
                    databaseConnection.insertlogNew("PostJeepCampaignMaterial" + e.toString());
                }
                cursor.moveToNext();
            }
        }


        cursor.close();
        return null;
    }

    @Override
    protected void onPostExecute(final Void unused) {
        // No follow-up upload is started from here.
        super.onPostExecute(unused);

    }
}
