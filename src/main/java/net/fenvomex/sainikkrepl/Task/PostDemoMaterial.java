/*
 * Uploads each stored demo material receipt to the receipt endpoint on a background thread, one
 * form-encoded POST per row. doInBackground reads the rows from
 * DatabaseConnection.getAllDemoMaterialData, copies six columns into form fields and sends them
 * through a shared HttpClient and HttpPost. When the response body contains "Success",
 * updateDemoMaterial marks the row. The status line of every response, and the text of every
 * network exception, goes to the local log table through insertlogNew.
 */
package net.fenvomex.sainikkrepl.Task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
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

//AsyncTask for post data methods
public class PostDemoMaterial extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "PostDemoMaterial";
    Context ctx;
    String username, dataareaid;
    DatabaseConnection databaseConnection;
    private byte[] response;

    public PostDemoMaterial(Context context) {
        this.ctx = context;
        databaseConnection = new DatabaseConnection(ctx);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        HttpClient httpClient = new DefaultHttpClient();
        // Timeout connect limit Client.
        HttpParams httpParameters = httpClient.getParams();
        // A 3000 ms connect timeout keeps an unreachable server from holding each row for the
        // library's default wait.
        int timeoutConnection = 3000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Creating HTTP Post

        HttpPost httpPost = new HttpPost("http://api.example:1316/api/DemoReciept");

        // The six fields map to columns 0 to 5 in order, so the query in getAllDemoMaterialData
        // must keep that column order.
        Cursor cur = databaseConnection.getAllDemoMaterialData();
        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            int count = cur.getCount();
            // The loop runs exactly getCount() times, and moveToNext at the end of each pass keeps
            // the cursor in step with the counter.
            for (int i = 0; i < count; i++) {
                // Building post parameters
                // key and value pair
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

                nameValuePair.add(new BasicNameValuePair("usercode", cur.getString(0)));
                nameValuePair.add(new BasicNameValuePair("datareaid", cur.getString(1)));
                nameValuePair.add(new BasicNameValuePair("selectedDate", cur.getString(2)));
                nameValuePair.add(new BasicNameValuePair("cropName", cur.getString(3)));
                nameValuePair.add(new BasicNameValuePair("itemName", cur.getString(4)));
                nameValuePair.add(new BasicNameValuePair("quantity", cur.getString(5)));

                //encoding HTTP posting data
                try {
                    // Each pass replaces the shared request's body, so the request sent next holds
                    // only this row's six fields.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // making HTTP Post Request
                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    String responseBody = EntityUtils.toString(response.getEntity());
                    // updateDemoMaterial is keyed on user code and selected date (columns 0 and
                    // 2), so two rows with the same pair are marked together by one successful
                    // upload.
                    if (responseBody.contains("Success")) {
                        //update demo material table
                        databaseConnection.updateDemoMaterial(cur.getString(0), cur.getString(2));
                    }
                    // writing response to log
                    Log.d("Http Response:", response.toString());
                    // Only the status line is logged, for example the tag followed by "HTTP/1.1
                    // 200 OK", even when the body said "Success".
                    String logstat = TAG + response.getStatusLine().toString();
                    databaseConnection.insertlogNew(logstat);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    // On a network failure the row stays unmarked, and the exception text with the
                    // tag is logged instead of a status line.
                    databaseConnection.insertlogNew(TAG + e.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                    databaseConnection.insertlogNew(TAG + e.toString());
                }

                cur.moveToNext();
            }
        }
        cur.close();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
