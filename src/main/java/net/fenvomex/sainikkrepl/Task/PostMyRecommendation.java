/*
 * Uploads locally stored recommendation records to a sync server in a background thread, sending
 * one HTTP form POST per row. doInBackground reads the rows returned by
 * DatabaseConnection.getMyRecommendation, maps the first eight columns to form fields, and posts
 * each row with one shared client and request object. A reply whose body contains Success marks
 * the row through updateMyRecommendation, using the same value that was sent as RecommendationId.
 * For every row, the status line or the exception text is written to the local log with
 * insertlogNew.
 */
package net.fenvomex.sainikkrepl.Task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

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

public class PostMyRecommendation extends AsyncTask<Void, Void, Void> {

    private final static String TAG = "PostMyRecommendation";
    private byte[] response;
    Context ctx;
    String dataareaid, username;

    DatabaseConnection databaseConnection;

    public PostMyRecommendation(Context ctx) {
        this.ctx = ctx;
        databaseConnection = new DatabaseConnection(ctx);
    }


    @Override
    protected Void doInBackground(Void... arg0) {
        HttpParams httpParameters = new BasicHttpParams();
        // Only connection setup is limited to 3000 ms; no read timeout is set here.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
        HttpClient httpClient = new DefaultHttpClient(httpParameters);

        HttpPost httpPost = new HttpPost("http://sync.example:1316/api/MyRecommendationPost");

        Cursor cursor = databaseConnection.getMyRecommendation();

        if (cursor != null && cursor.getCount() > 0) {

            // Each pass reads the current row and ends with moveToNext, so getCount passes cover
            // every row once in cursor order.
            cursor.moveToFirst();

            for (int ii = 0; ii < cursor.getCount(); ii++) {

                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

                // Columns 0 to 7 are read by position, so these fields follow the column order of
                // the getMyRecommendation query.
                nameValuePair.add(new BasicNameValuePair("RecommendationId", cursor.getString(0)));
                nameValuePair.add(new BasicNameValuePair("Date", cursor.getString(1)));
                nameValuePair.add(new BasicNameValuePair("Village", cursor.getString(2)));
                nameValuePair.add(new BasicNameValuePair("FarmerName", cursor.getString(3)));
                nameValuePair.add(new BasicNameValuePair("MobileNo", cursor.getString(4)));
                nameValuePair.add(new BasicNameValuePair("Corp", cursor.getString(5)));
                nameValuePair.add(new BasicNameValuePair("IssueDescription", cursor.getString(6)));
                nameValuePair.add(new BasicNameValuePair("Recommendation", cursor.getString(7)));

                try {
                    // Swaps this row's form body into the shared request before it is sent.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    String result = EntityUtils.toString(response.getEntity());

                    // Any body that contains the word Success marks the row; column 0 serves as
                    // both the sent RecommendationId and the update key.
                    if (result.contains("Success")) {
                        databaseConnection.updateMyRecommendation(cursor.getString(0));
                    }


                    // Logged for every reply, with the class name joined directly to the status
                    // line, for example PostMyRecommendationHTTP/1.1 500 Internal Server Error.
                    String Err = "PostMyRecommendation" + response.getStatusLine().toString();
                    databaseConnection.insertlogNew(Err);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    String Err = "PostMyRecommendation" + e.toString();
                    databaseConnection.insertlogNew(Err);
                } catch (IOException e) {
                    e.printStackTrace();

                    String Err = "PostMyRecommendation" + e.toString();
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
