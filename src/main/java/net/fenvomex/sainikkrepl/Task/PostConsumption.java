/*
 * Uploads each stored consumption record, with its optional photo, to the consumption endpoint on
 * a background thread. doInBackground reads rows from DatabaseConnection.getConsumptionData and
 * turns the image blob into Base64 text. It sends one form-encoded POST per row through a shared
 * HttpClient and HttpPost. When the response body contains "Success", it calls updateConsumption
 * with the row's visit id. Every status line and every network exception is recorded in the local
 * log table through insertlogNew; onPostExecute adds nothing.
 */
package net.fenvomex.sainikkrepl.Task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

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
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class PostConsumption extends AsyncTask<Void, Void, Void> {
    /**
     * Holds the Base64 image of the current row. It is reset at the start of each pass, so a row
     * without a photo never carries the previous row's image.
     */
    String img = "";
    private static final String TAG = "PostConsumption";
    Context ctx;
    String username, dataareaid;
    DatabaseConnection databaseConnection;

    public PostConsumption(Context context) {
        this.ctx = context;
        databaseConnection = new DatabaseConnection(ctx);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        HttpClient httpClient = new DefaultHttpClient();
        // Timeout connect limit Client.
        HttpParams httpParameters = httpClient.getParams();
        // Only the connect timeout is limited, to 3000 ms; reading the response uses the client's
        // default wait.
        int timeoutConnection = 3000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Creating HTTP Post

        HttpPost httpPost = new HttpPost("http://api.example:1316/api/PostConsumption_New");


        // Column positions come from the query in getConsumptionData. Only the farmer id is found
        // by its column name, farmerId, and getColumnIndexOrThrow throws IllegalArgumentException
        // if the cursor has no such column.
        Cursor cursor = databaseConnection.getConsumptionData();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                img = "";
                // A null blob leaves Image as an empty string. Base64.DEFAULT wraps the output
                // with line breaks every 76 characters, and the form encoding percent-encodes them
                // along with the rest of the text.
                if (cursor.getBlob(19) != null) {
                    img = Base64.encodeToString(cursor.getBlob(19), Base64.DEFAULT);
                }

                // Form field order does not follow column order. For example, MobileNo is read
                // from column 7, Expense from column 13, and Lat and Long from columns 21 and 22,
                // so any change to the query must be checked against every index here.
                nameValuePair.add(new BasicNameValuePair("DemoVisitId", cursor.getString(2)));
                nameValuePair.add(new BasicNameValuePair("FACode", cursor.getString(0)));
                nameValuePair.add(new BasicNameValuePair("DataAreaId", cursor.getString(1)));
                nameValuePair.add(new BasicNameValuePair("DemoVisitDate", cursor.getString(3)));
                nameValuePair.add(new BasicNameValuePair("DealerCode", cursor.getString(4)));
                nameValuePair.add(new BasicNameValuePair("VillageCode", cursor.getString(5)));
                nameValuePair.add(new BasicNameValuePair("FarmerId", cursor.getString(cursor.getColumnIndexOrThrow("farmerId"))));
                nameValuePair.add(new BasicNameValuePair("Crop", cursor.getString(8)));
                nameValuePair.add(new BasicNameValuePair("CropStage", cursor.getString(9)));
                nameValuePair.add(new BasicNameValuePair("BrandCode", cursor.getString(10)));
                nameValuePair.add(new BasicNameValuePair("Image", img));
                nameValuePair.add(new BasicNameValuePair("Quantity", cursor.getString(11)));
                nameValuePair.add(new BasicNameValuePair("Area_Acre", cursor.getString(12)));
                nameValuePair.add(new BasicNameValuePair("NextVisitDate", cursor.getString(17)));
                nameValuePair.add(new BasicNameValuePair("Status", cursor.getString(18)));
                nameValuePair.add(new BasicNameValuePair("MobileNo", cursor.getString(7)));
                nameValuePair.add(new BasicNameValuePair("WillingnessToPurchase", cursor.getString(14)));
                nameValuePair.add(new BasicNameValuePair("Expense", cursor.getString(13)));
                nameValuePair.add(new BasicNameValuePair("Remark", cursor.getString(15)));
                nameValuePair.add(new BasicNameValuePair("Remark1", cursor.getString(16)));
                nameValuePair.add(new BasicNameValuePair("Lat", cursor.getString(21)));
                nameValuePair.add(new BasicNameValuePair("Long", cursor.getString(22)));


                //encoding HTTP posting data
                try {
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // making HTTP Post Request
                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    // The whole body is read into a string, which consumes the response before the
                    // shared client sends the next row's request.
                    String responseBody = EntityUtils.toString(response.getEntity());
                    // Success is decided by the body text, not the status code; a body without
                    // "Success" leaves the row unmarked, so it is sent again when it is next
                    // returned by getConsumptionData.
                    if (responseBody.contains("Success")) {
                        //update consumption
                        databaseConnection.updateConsumption(cursor.getString(2));
                    }
                    // writing response to log
                    Log.d("Http Response:", response.toString());
                    String logstat = TAG + response.getStatusLine().toString();
                    // logstat already starts with the tag, so the stored line carries the tag
                    // twice.
                    databaseConnection.insertlogNew(TAG + logstat);

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    databaseConnection.insertlogNew(TAG + e.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                    databaseConnection.insertlogNew(TAG + e.toString());
                }

                // Advancing at the end of the pass, after any exception has been caught, keeps one
                // failed row from stopping the rest.
                cursor.moveToNext();
            }
        }
        cursor.close();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
