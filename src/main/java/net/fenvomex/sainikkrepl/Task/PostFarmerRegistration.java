/*
 * Uploads farmer registration rows from the local database to the server, sending one form-encoded
 * POST per row, and then starts the crop upload. doInBackground reads pending rows through
 * DatabaseConnection, builds a field list for the current row, and sends it with one HttpClient
 * and one HttpPost that are shared across the whole loop. A row is marked in the local table only
 * when the reply body contains "Success". Each reply status line, and each network exception, is
 * written to the local log table through insertlogNew. onPostExecute then starts PostFarmerCrop,
 * so the crop upload begins only after every registration row has been tried.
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

import net.fenvomex.sainikkrepl.GetLoginApi;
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

public class PostFarmerRegistration extends AsyncTask<Void, Void, Void> {
    private byte[] response;
    Context ctx;
    private static final String TAG = "PostFarmerRegistration";
    DatabaseConnection databaseConnection;
    public PostFarmerRegistration(Context ctx) {
        this.ctx=ctx;
        // One DatabaseConnection per task serves the read of pending rows, the per-row update and
        // the log writes.
        databaseConnection=new DatabaseConnection(ctx);
    }

    @Override
    protected Void doInBackground(Void... params) {

        // The client and the HttpPost are reused for every row and only the entity changes, so
        // rows are sent one after another on this background thread.
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParameters = httpClient.getParams();
        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 3000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        HttpPost httpPost = new HttpPost("http://sync.example:1316/api/FarmerRegistration");
        Cursor cursor =databaseConnection.getAllFarmerRegisdata();
        // A cursor with no rows skips the loop, so no request is made.
        if (cursor != null&& cursor.getCount()>0) {
            cursor.moveToFirst();
            // i only counts passes; the cursor itself advances through moveToNext at the end of
            // each pass, so every getString call reads the current row.
            for(int i =0 ; i<cursor.getCount() ; i++) {
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                // Fields are read by column position, so getAllFarmerRegisdata must keep this
                // column order. Positions 1, 9, 10 and 17 are not sent, and ProductsList is read
                // from column 12 even though it is added last.
                nameValuePair.add(new BasicNameValuePair("FarmerId", cursor.getString(0)));
                nameValuePair.add(new BasicNameValuePair("DataAreaId", cursor.getString(2)));
                nameValuePair.add(new BasicNameValuePair("FarmerName", cursor.getString(3)));
                nameValuePair.add(new BasicNameValuePair("VillageName", cursor.getString(4)));
                nameValuePair.add(new BasicNameValuePair("MobileNo", cursor.getString(5)));
                nameValuePair.add(new BasicNameValuePair("LandSize", cursor.getString(6)));
                nameValuePair.add(new BasicNameValuePair("Education", cursor.getString(7)));
                nameValuePair.add(new BasicNameValuePair("Season", cursor.getString(8)));
                nameValuePair.add(new BasicNameValuePair("KREPLProducts", cursor.getString(11)));
                nameValuePair.add(new BasicNameValuePair("Pincode", cursor.getString(13)));
                nameValuePair.add(new BasicNameValuePair("InternetUser", cursor.getString(14)));
                nameValuePair.add(new BasicNameValuePair("StateCode", cursor.getString(15)));
                nameValuePair.add(new BasicNameValuePair("District", cursor.getString(16)));
                nameValuePair.add(new BasicNameValuePair("Source", cursor.getString(18)));
                nameValuePair.add(new BasicNameValuePair("RegistrationDate", cursor.getString(19)));
                nameValuePair.add(new BasicNameValuePair("ProductsList", cursor.getString(12)));
                // UserCode comes from the static GetLoginApi.userCode rather than from the row, so
                // every row in a run is sent under the same login value.
                nameValuePair.add(new BasicNameValuePair("UserCode", GetLoginApi.userCode));
                try {
                    // The entity on the shared HttpPost is replaced here before each execute, so
                    // the request carries only the current row's fields.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                } catch (UnsupportedEncodingException e) {
                    // writing exception to log
                    e.printStackTrace();
                }
                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    // writing response to log
                    if (EntityUtils.toString(response.getEntity()).contains("Success")) {
                        // The row is identified by its FarmerId in column 0, which is the same
                        // value sent as FarmerId.
                        databaseConnection.updateFarmerRegisTable(cursor.getString(0));
                    }
                    Log.d("Http Response:", response.toString());
                    // The class name and the status line are joined without a space. A 200 reply
                    // over HTTP/1.1, for example, is logged as PostFarmerRegistrationHTTP/1.1 200
                    // OK.
                    String logstat="PostFarmerRegistration"+response.getStatusLine().toString();
                    databaseConnection.insertlogNew(logstat);
                } catch (ClientProtocolException e) {
                    // writing exception to log
                    e.printStackTrace();
                    // A protocol or I/O failure is logged, and the loop carries on with the next
                    // row instead of ending the task.
                    databaseConnection.insertlogNew("PostFarmerRegistration"+e.toString());
                } catch (IOException e) {
                    // writing exception to log
                    e.printStackTrace();
                    databaseConnection.insertlogNew("PostFarmerRegistration"+e.toString());
                }
                cursor.moveToNext();
            }
        }


        cursor.close();
        return null;
    }

    @Override
    protected void onPostExecute(final Void unused) {
        super.onPostExecute(unused);
        // onPostExecute runs on the main thread after doInBackground returns, so PostFarmerCrop is
        // started only once this loop has finished.
        new PostFarmerCrop(ctx).execute();

    }
}
