/*
 * Uploads market and village visit rows from the local database to the server, one form-encoded
 * POST per row. doInBackground reads the rows from getMARKET_VILLAGE_VISIT, mixing columns read by
 * position with the named columns fertilizers and remark. It stamps each row with the device's
 * current date and posts through one shared client and HttpPost. A reply body containing "Success"
 * marks the row through updateMarketVillageVisit. Every status line or exception goes to the log
 * table, and the task must be created with a MarketVillageVisitActivity.
 */
package net.fenvomex.sainikkrepl.Task;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.fenvomex.sainikkrepl.database.DatabaseConnection;
import net.fenvomex.sainikkrepl.screen.MarketVillageVisitActivity;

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

public class PostMarketVillageVisit extends AsyncTask<Void, Void, Void> {
    private byte[] response;
    /**
     * The activity is held only so it can be handed to DatabaseConnection as its context.
     */
    MarketVillageVisitActivity ctx;
    private static final String TAG = "PostMarketVillageVisit";
    DatabaseConnection databaseConnection;

    String dataareaid;
    String username;

    /**
     * Because the constructor takes MarketVillageVisitActivity rather than Context, this task can
     * only be started with that screen.
     */
    public PostMarketVillageVisit(MarketVillageVisitActivity ctx) {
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
        HttpPost httpPost = new HttpPost("http://sync.example:1316/api/MARKET_VILLAGE_VISIT");
        Cursor cursor = databaseConnection.getMARKET_VILLAGE_VISIT();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                // Positional reads rely on the column order of getMARKET_VILLAGE_VISIT.
                // RetailerVisited is taken from column 5 and FarmerContacted from column 4, so
                // reordering those columns would swap the two values.
                nameValuePair.add(new BasicNameValuePair("UserId", cursor.getString(0)));
                nameValuePair.add(new BasicNameValuePair("DataAreaId", cursor.getString(1)));
                nameValuePair.add(new BasicNameValuePair("VisitDate", cursor.getString(2)));
                nameValuePair.add(new BasicNameValuePair("MarketVisit", cursor.getString(3)));
                nameValuePair.add(new BasicNameValuePair("RetailerVisited", cursor.getString(5)));
                nameValuePair.add(new BasicNameValuePair("FarmerContacted", cursor.getString(4)));
                // CreatedDateTime is the device's current date in yyyy-MM-dd form, in the default
                // time zone, taken when the row is sent rather than stored in the row. It is
                // rebuilt for every row.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                String dates = dateFormat.format(date);
                nameValuePair.add(new BasicNameValuePair("CreatedDateTime", dates));
                // A missing fertilizers or remark column throws IllegalArgumentException from
                // getColumnIndexOrThrow, which is not caught, so the whole task ends.
                nameValuePair.add(new BasicNameValuePair("FocusProducts", cursor.getString(cursor.getColumnIndexOrThrow("fertilizers"))));
                nameValuePair.add(new BasicNameValuePair("DealerVisited", cursor.getString(8)));
                nameValuePair.add(new BasicNameValuePair("FarmerId", cursor.getString(10)));
                nameValuePair.add(new BasicNameValuePair("Remark", cursor.getString(cursor.getColumnIndexOrThrow("remark"))));
                try {
                    // The entity on the shared HttpPost is replaced before each execute, so each
                    // request holds only the current row.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                } catch (UnsupportedEncodingException e) {
                    // writing exception to log
                    e.printStackTrace();
                }
                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    // writing response to log
                    if (EntityUtils.toString(response.getEntity()).contains("Success")) {
                        // The row is marked with the FarmerId value from column 10, not with
                        // column 0, so updateMarketVillageVisit receives that id.
                        databaseConnection.updateMarketVillageVisit(cursor.getString(10));
                    }
                    // The class name is joined to the status line without a space, for example
                    // PostMarketVillageVisitHTTP/1.1 200 OK.
                    String logstat = "PostMarketVillageVisit" + response.getStatusLine().toString();
                    databaseConnection.insertlogNew(logstat);
                    Log.d("Http Response:", response.toString());
                } catch (ClientProtocolException e) {
                    // writing exception to log
                    e.printStackTrace();
                    // A protocol or I/O failure is logged, and the loop goes on to the next row.
                    databaseConnection.insertlogNew("PostMarketVillageVisit" + e.toString());
                } catch (IOException e) {
                    // writing exception to log
                    e.printStackTrace();
                    databaseConnection.insertlogNew("PostMarketVillageVisit" + e.toString());
                }
                cursor.moveToNext();
            }
        }


        cursor.close();
        return null;
    }

    @Override
    protected void onPostExecute(final Void unused) {
        // Nothing is chained after this upload.
        super.onPostExecute(unused);

    }
}
