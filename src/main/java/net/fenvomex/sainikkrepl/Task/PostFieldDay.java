/*
 * Uploads field day records, each with an optional picture, from the local database to the server,
 * sending one form-encoded POST per row. doInBackground walks the cursor from getFieldDay, turns
 * the blob in column 8 into a Base64 string, and adds the data area and user code held in
 * GetLoginApi. Every row goes through one shared client and HttpPost. When a reply body contains
 * "Success", the row is marked through updateFieldDay using its Id. Each status line or exception
 * is logged through insertlogNew, and nothing is chained after this upload.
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

public class PostFieldDay extends AsyncTask<Void, Void, Void> {
    private byte[] response;
    Context ctx;
    private static final String TAG = "PostFieldDay";
    DatabaseConnection databaseConnection;
    /**
     * The encoded image is held in an instance field that every row shares, which is why the loop
     * resets it at the start of each pass.
     */
    String encodedImage="";

    String dataareaid;
    String username;

    public PostFieldDay(Context ctx) {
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
        HttpPost  httpPost = new HttpPost("http://sync.example:1316/api/FieldDayPost");
        Cursor cursor = databaseConnection.getFieldDay();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                // a row without an image must not reuse the previous row's image
                encodedImage = "";
                // When the blob is null the field stays empty, so the server still receives an
                // "image" key, only with no value.
                if (cursor.getBlob(8) != null) {
                    // Base64.DEFAULT wraps long output with line breaks. The form encoding then
                    // escapes those breaks together with any + and / characters.
                    encodedImage = Base64.encodeToString(cursor.getBlob(8), Base64.DEFAULT);
                }
                // Columns 0 to 8 and 10 to 12 are read by position, and column 9 is not sent, so
                // the query behind getFieldDay must keep this column order.
                nameValuePair.add(new BasicNameValuePair("Id", cursor.getString(0)));
                nameValuePair.add(new BasicNameValuePair("mdate", cursor.getString(1)));
                nameValuePair.add(new BasicNameValuePair("farmername", cursor.getString(2)));
                nameValuePair.add(new BasicNameValuePair("mobileno", cursor.getString(3)));
                nameValuePair.add(new BasicNameValuePair("villagename", cursor.getString(4)));
                nameValuePair.add(new BasicNameValuePair("democrop", cursor.getString(5)));
                nameValuePair.add(new BasicNameValuePair("demoproduct", cursor.getString(6)));
                nameValuePair.add(new BasicNameValuePair("registeredfarmer", cursor.getString(7)));
                nameValuePair.add(new BasicNameValuePair("image", encodedImage));
                // DATAAREAID and usercode come from static GetLoginApi fields, not from the row,
                // so each row is tagged with the values current when the task runs.
                nameValuePair.add(new BasicNameValuePair("DATAAREAID",GetLoginApi.DataAreaID));
                nameValuePair.add(new BasicNameValuePair("usercode", GetLoginApi.userCode));
                nameValuePair.add(new BasicNameValuePair("Expense", cursor.getString(10)));
                nameValuePair.add(new BasicNameValuePair("Lat", cursor.getString(11)));
                nameValuePair.add(new BasicNameValuePair("Long", cursor.getString(12)));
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
                        databaseConnection.updateFieldDay(cursor.getString(0));
                    }
                    // The class name is joined to the status line without a space, for example
                    // PostFieldDayHTTP/1.1 200 OK.
                    String logstat = "PostFieldDay" + response.getStatusLine().toString();
                    databaseConnection.insertlogNew(logstat);
                }catch (ClientProtocolException e) {
                    // writing exception to log
                    e.printStackTrace();
                    // The failure is logged, and the loop still moves on to the next row.
                    databaseConnection.insertlogNew("PostFieldDay" + e.toString());
                } catch (IOException e) {
                    // writing exception to log
                    e.printStackTrace();
                    databaseConnection.insertlogNew("PostFieldDay" + e.toString());
                }
                cursor.moveToNext();
            }
        }


        cursor.close();
        return null;
    }

    @Override
    protected void onPostExecute(final Void unused) {
        // This task starts no follow-up work once the upload loop ends.
        super.onPostExecute(unused);

    }
}
