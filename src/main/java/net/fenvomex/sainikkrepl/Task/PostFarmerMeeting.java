/*
 * Uploads each stored farmer meeting, with an optional photo, to the farmer meeting endpoint on a
 * background thread. doInBackground reads rows from DatabaseConnection.getFarmerMeeting and sends
 * one form-encoded POST per row through a shared HttpClient and HttpPost. Meeting details come
 * from the row, while the user id and data area come from static GetLoginApi fields. When the
 * response body contains "Success", updateFarmerMeeting marks the row. Network failures here are
 * only printed, and nothing is written to the log table.
 */
package net.fenvomex.sainikkrepl.Task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

//AsyncTask for post data methods
public class PostFarmerMeeting extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "PostFarmerMeeting";
    Context ctx;
    String username ,dataareaid,img = "";
    DatabaseConnection databaseConnection;
    private byte[] response;


    public PostFarmerMeeting(Context context) {
        this.ctx = context;
        databaseConnection = new DatabaseConnection(ctx);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        HttpClient httpClient = new DefaultHttpClient();
        // Timeout connect limit Client.
        HttpParams httpParameters = httpClient.getParams();
        // Connect timeout of 3000 ms; the read wait is left at the library default.
        int timeoutConnection = 3000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Creating HTTP Post

        HttpPost httpPost = new HttpPost("http://api.example:1316/api/FarmerMeeting");

        Cursor cur = databaseConnection.getFarmerMeeting();
        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            int count = cur.getCount();
            for (int i = 0; i < count; i++) {
                // Building post parameters
                // key and value pair
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                // The image is reset before each row, so a row with a null blob sends an empty
                // Image field instead of the previous row's photo.
                img = "";
                if (cur.getBlob(8) != null) {
                    // Column 8 holds the photo blob; Base64.DEFAULT breaks the text into lines of
                    // 76 characters, and the form encoding escapes those line breaks.
                    img = Base64.encodeToString(cur.getBlob(8), Base64.DEFAULT);
                }
                // UserId and DataAreaId are taken from GetLoginApi at send time, not from the row,
                // so they must be set by login before this task runs, and every row goes out under
                // the current user.
                nameValuePair.add(new BasicNameValuePair("UserId", GetLoginApi.userId));
                nameValuePair.add(new BasicNameValuePair("DataAreaId", GetLoginApi.DataAreaID));
                nameValuePair.add(new BasicNameValuePair("MeetingDate", cur.getString(1)));
                nameValuePair.add(new BasicNameValuePair("MarketName", cur.getString(2)));
                nameValuePair.add(new BasicNameValuePair("FarmerAttend", cur.getString(3)));
                nameValuePair.add(new BasicNameValuePair("FocusCrop", cur.getString(4)));
                nameValuePair.add(new BasicNameValuePair("FocusProduct", cur.getString(5)));
                // Column 0 is sent as FarmerId and is also the key passed to updateFarmerMeeting
                // after success.
                nameValuePair.add(new BasicNameValuePair("FarmerId", cur.getString(0)));
                // CreatedDateTime is today's date on the device at send time, in yyyy-MM-dd with
                // no time part. A row uploaded days after it was recorded therefore carries the
                // upload day.
                String CreatedDateTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                nameValuePair.add(new BasicNameValuePair("CreatedDateTime", CreatedDateTime));
                nameValuePair.add(new BasicNameValuePair("Expense", cur.getString(7)));
                nameValuePair.add(new BasicNameValuePair("Image", img));

                //encoding HTTP posting data
                try {
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // making HTTP Post Request
                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    String responseBody = EntityUtils.toString(response.getEntity());
                    // Only a body containing "Success" marks the row; any other reply leaves it
                    // unmarked in the local table.
                    if (responseBody.contains("Success")) {
                        //update farmer meeting
                        databaseConnection.updateFarmerMeeting(cur.getString(0));
                    }
                    // writing response to log
                    Log.d("Http Response:", response.toString());


                } catch (ClientProtocolException e) {
                    // Unlike the other upload tasks, this one records failures only in the stack
                    // trace output and not in the log table.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Advancing here, after both catch blocks, lets the loop try the remaining rows
                // after a failure.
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
