/*
 * Uploads every locally stored attendance row to the attendance endpoint on a background thread,
 * one form-encoded POST per row. doInBackground reads rows from DatabaseConnection.getAttendance
 * and maps cursor columns to form fields. It sends each row through a single HttpClient and
 * HttpPost that are reused for every row. When the status line contains "Created", it asks
 * DatabaseConnection.updateAttendance to mark that row. Each status line or network exception is
 * written to the local log table through insertlogNew, and onPostExecute adds nothing beyond the
 * base call.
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

//AsyncTask for post data methods
public class PostAttendance extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "PostAttendance";
    Context ctx;
    String username, dataareaid;
    DatabaseConnection databaseConnection;
    private byte[] response;
    String logstat = null;

    /**
     * Keeps the context and opens one DatabaseConnection on it; that connection serves the read,
     * the row updates and the log inserts in doInBackground.
     */
    public PostAttendance(Context context) {
        this.ctx = context;
        databaseConnection = new DatabaseConnection(ctx);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        HttpClient httpClient = new DefaultHttpClient();
        // Timeout connect limit Client.
        HttpParams httpParameters = httpClient.getParams();
        // Only the connect timeout is set here, at 3000 ms; how long to wait for data after
        // connecting stays at the client's default.
        int timeoutConnection = 3000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Creating HTTP Post

        HttpPost httpPost = new HttpPost("http://api.example:1316/api/AttendanceEntry");

        // The column positions are fixed by the query inside getAttendance, and every index below
        // must match it: 0 is the user code, 1 the attendance code and 4 the created date.
        Cursor cursor = databaseConnection.getAttendance();
        if (cursor != null && cursor.getCount() > 0) {
            // The loop runs getCount() times and advances with moveToNext at the end of each pass,
            // so a row whose request throws is simply passed over without being marked.
            cursor.moveToFirst();
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                // Building post parameters
                // key and value pair
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                nameValuePair.add(new BasicNameValuePair("ATTENDANCECODE", cursor.getString(1)));
                nameValuePair.add(new BasicNameValuePair("USERCODE", cursor.getString(0)));
                nameValuePair.add(new BasicNameValuePair("UserType", cursor.getString(6)));
                nameValuePair.add(new BasicNameValuePair("ATTENDANCEDATE", cursor.getString(9)));
                nameValuePair.add(new BasicNameValuePair("Lat", cursor.getString(2)));
                nameValuePair.add(new BasicNameValuePair("Long", cursor.getString(3)));
                nameValuePair.add(new BasicNameValuePair("CreatedDate", cursor.getString(4)));
                // RECID and SITECODE are sent as fixed values rather than read from the row.
                nameValuePair.add(new BasicNameValuePair("RECID", "1"));
                nameValuePair.add(new BasicNameValuePair("DATAAREAID", cursor.getString(7)));
                nameValuePair.add(new BasicNameValuePair("SITECODE", "000059144"));
                nameValuePair.add(new BasicNameValuePair("STATECODE", cursor.getString(8)));
                //encoding HTTP posting data
                try {
                    // setEntity replaces the body of the shared HttpPost, so each request carries
                    // only the current row's fields.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // making HTTP Post Request
                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    Log.w("Response ", "Status line : " + response.getStatusLine().toString());
                    String logStat = response.getStatusLine().toString();
                    // Success is judged from the status line text, for example "HTTP/1.1 201
                    // Created"; any other status leaves the row unmarked and its status line is
                    // logged unchanged.
                    if (logStat.contains("Created")) {
                        // Created date, attendance code and user code (columns 4, 1 and 0)
                        // together identify the row to mark as sent.
                        databaseConnection.updateAttendance(cursor.getString(4), cursor.getString(1), cursor.getString(0));
                        logStat = "DONE";
                    }

                    // writing response to log
                    Log.d("Http Response:", response.toString());
                    // After a Created response the stored log line is the tag followed by DONE.
                    logstat = TAG + logStat;
                    databaseConnection.insertlogNew(logstat);

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    // A failed request is logged with the tag and the exception text, and the loop
                    // goes on to the next row.
                    databaseConnection.insertlogNew(TAG + e.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                    databaseConnection.insertlogNew(TAG + e.toString());
                }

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
