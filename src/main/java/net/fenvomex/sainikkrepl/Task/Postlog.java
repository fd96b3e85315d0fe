/*
 * Uploads sync-log entries from the device to a server in a background thread, sending one HTTP
 * form POST per entry. doInBackground reads rows from DatabaseConnection.getlog by column name and
 * sends the device details, sync time and version, the log message and its logid. It marks each
 * entry through updateSyncLog when the server answers with a status code below 300. Here the reply
 * body is never read; only the status code decides. The status line or the exception text of each
 * attempt is itself written back with insertlogNew.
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

public class Postlog extends AsyncTask<Void, Void, Void> {

    private final static String TAG = "Postlog";
    private byte[] response;
    Context ctx;
    String dataareaid, username;

    DatabaseConnection databaseConnection;

    public Postlog(Context ctx) {
        this.ctx = ctx;
        databaseConnection = new DatabaseConnection(ctx);
    }


    @Override
    protected Void doInBackground(Void... arg0) {
        HttpParams httpParameters = new BasicHttpParams();
        // Only connection setup is limited to 3000 ms; no read timeout is set here.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
        HttpClient httpClient = new DefaultHttpClient(httpParameters);

        HttpPost httpPost = new HttpPost("http://sync.example:1316/api/ACXSyncLogPost");

        Cursor cursor = databaseConnection.getlog();

        if (cursor != null && cursor.getCount() > 0) {

            // Each pass reads the current row and ends with moveToNext, so getCount passes cover
            // every entry once in cursor order.
            cursor.moveToFirst();

            for (int ii = 0; ii < cursor.getCount(); ii++) {
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

                // An empty mobile number is sent as "-"
                if(cursor.getString(cursor.getColumnIndexOrThrow("mobileNo")).equalsIgnoreCase(""))
                {
                    nameValuePair.add(new BasicNameValuePair("MobileNo", "-"));
                } else
                {
                    nameValuePair.add(new BasicNameValuePair("MobileNo", cursor.getString(cursor.getColumnIndexOrThrow("mobileNo"))));
                }

                // Every field is read by column name, so column order in the getlog query does not
                // matter, but a missing column makes getColumnIndexOrThrow throw, and that is not
                // caught here.
                nameValuePair.add(new BasicNameValuePair("PSRCode", cursor.getString(cursor.getColumnIndexOrThrow("usrcode"))));

                nameValuePair.add(new BasicNameValuePair("SyncDateTime", cursor.getString(cursor.getColumnIndexOrThrow("syncdate"))));
                nameValuePair.add(new BasicNameValuePair("SyncVersion", cursor.getString(cursor.getColumnIndexOrThrow("syncvrsn"))));
                nameValuePair.add(new BasicNameValuePair("Manufacturer", cursor.getString(cursor.getColumnIndexOrThrow("manufacturer"))));
                nameValuePair.add(new BasicNameValuePair("Model", cursor.getString(cursor.getColumnIndexOrThrow("model"))));

                nameValuePair.add(new BasicNameValuePair("Version", cursor.getString(cursor.getColumnIndexOrThrow("osversion"))));

                nameValuePair.add(new BasicNameValuePair("LogMsg", cursor.getString(cursor.getColumnIndexOrThrow("logstat"))));
                // RECID is always sent as the fixed text 123, whatever the row holds.
                nameValuePair.add(new BasicNameValuePair("RECID", "123"));
                nameValuePair.add(new BasicNameValuePair("DATAAREAID", cursor.getString(cursor.getColumnIndexOrThrow("dataAreaId"))));

                // logid is sent as SyncLogId and is also the key passed to updateSyncLog, so the
                // server copy and the local mark refer to the same entry.
                nameValuePair.add(new BasicNameValuePair("SyncLogId", cursor.getString(cursor.getColumnIndexOrThrow("logid"))));

                try {
                    // Replaces the body of the shared request with this entry's fields before it
                    // is sent.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    // The status line goes to the Android log at warning level as well as to the
                    // local table below.
                    Log.w("Response ", "Status line : " + response.getStatusLine().toString());

                    String logerr = "Postlog" + response.getStatusLine().toString();

                    // Any status code below 300 counts as delivered, so 200 or 201 marks the
                    // entry, while 404 or 500 leaves it unmarked.
                    if (response.getStatusLine().getStatusCode() < 300) {
                        databaseConnection.updateSyncLog(cursor.getString(cursor.getColumnIndexOrThrow("logid")));
                    }
                    // The attempt is logged after any mark, whatever the status, for example
                    // PostlogHTTP/1.1 200 OK.
                    databaseConnection.insertlogNew(logerr);

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    String Err = "Postlog" + e.toString();
                    databaseConnection.insertlogNew(Err);
                } catch (IOException e) {
                    e.printStackTrace();

                    String Err = "Postlog" + e.toString();
                    databaseConnection.insertlogNew(Err);
                }

                cursor.moveToNext();
            }
        }
        cursor.close();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Nothing further runs on the UI thread; the override only defers to AsyncTask.
        super.onPostExecute(result);
    }
}
