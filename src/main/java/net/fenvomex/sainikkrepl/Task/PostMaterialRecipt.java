/*
 * Uploads material receipt rows from the local database to the server, sending one form-encoded
 * POST per row. The seven fields are read by position from the cursor returned by getMaterialPost.
 * One client and one HttpPost are reused for every row, with only the entity replaced before each
 * send. When the reply body contains "Success", the row is marked through updateRecipt by its
 * receipt id. Each status line or exception is logged through insertlogNew, and no further task
 * starts afterwards.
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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class PostMaterialRecipt extends AsyncTask<Void, Void, Void> {
    private byte[] response;
    Context ctx;
    private static final String TAG = "PostMaterialRecipt";
    DatabaseConnection databaseConnection;

    String dataareaid;
    String username;

    public PostMaterialRecipt(Context ctx) {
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
        HttpPost httpPost = new HttpPost("http://sync.example:1316/api/MaterialPost");
        Cursor cursor = databaseConnection.getMaterialPost();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                // Columns 0 to 6 map in order to the seven fields, so getMaterialPost must return
                // them in this order.
                nameValuePair.add(new BasicNameValuePair("RecieptId", cursor.getString(0)));
                nameValuePair.add(new BasicNameValuePair("UserId", cursor.getString(1)));
                nameValuePair.add(new BasicNameValuePair("Date", cursor.getString(2)));
                nameValuePair.add(new BasicNameValuePair("Material", cursor.getString(3)));
                nameValuePair.add(new BasicNameValuePair("Unit", cursor.getString(4)));
                nameValuePair.add(new BasicNameValuePair("Item", cursor.getString(5)));
                nameValuePair.add(new BasicNameValuePair("Qty", cursor.getString(6)));
                try {
                    // Replacing the entity on the shared HttpPost means each request carries only
                    // the current row.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                } catch (UnsupportedEncodingException e) {
                    // writing exception to log
                    e.printStackTrace();
                }
                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    // writing response to log
                    if (EntityUtils.toString(response.getEntity()).contains("Success")) {
                        // The key is the RecieptId from column 0, which is the same value sent to
                        // the server.
                        databaseConnection.updateRecipt(cursor.getString(0));
                    }
                    // The class name is joined to the status line without a space, for example
                    // PostMaterialReciptHTTP/1.1 200 OK.
                    String logstat = "PostMaterialRecipt" + response.getStatusLine().toString();
                    databaseConnection.insertlogNew(logstat);
                    Log.d("Http Response:", response.toString());
                } catch (ClientProtocolException e) {
                    // writing exception to log
                    e.printStackTrace();
                    // A failure is logged, and the loop moves on to the next row instead of
                    // stopping.
                    databaseConnection.insertlogNew("PostMaterialRecipt" + e.toString());
                } catch (IOException e) {
                    // writing exception to log
                    e.printStackTrace();
                    databaseConnection.insertlogNew("PostMaterialRecipt" + e.toString());
                }
                cursor.moveToNext();
            }
        }


        cursor.close();
        return null;
    }

    @Override
    protected void onPostExecute(final Void unused) {
        // No follow-up task is started from here.
        super.onPostExecute(unused);

    }
}
