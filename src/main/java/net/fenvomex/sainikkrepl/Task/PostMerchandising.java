/*
 * Uploads merchandising records stored on the device to a sync server in a background thread,
 * sending one HTTP form POST per row. doInBackground reads the rows from
 * DatabaseConnection.getAllMerchandisingdata and packs columns read by position and by name, plus
 * a Base64-encoded image, into form fields. It posts every row with one shared client and request
 * object. A row is flagged through updateMerchandising only when the reply body contains the text
 * Success. Either way, the response status line or the exception text is written to the local log
 * with insertlogNew.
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

public class PostMerchandising extends AsyncTask<Void, Void, Void> {

    private final static String TAG = "PostMerchandising";
    private byte[] response;
    Context ctx;
    String img = "";

    DatabaseConnection databaseConnection;

    public PostMerchandising(Context ctx) {
        this.ctx = ctx;
        databaseConnection = new DatabaseConnection(ctx);
    }


    @Override
    protected Void doInBackground(Void... arg0) {
        HttpParams httpParameters = new BasicHttpParams();
        // Only connection setup is limited to 3000 ms; no read timeout is set here.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
        HttpClient httpClient = new DefaultHttpClient(httpParameters);

        // One request object serves every row; setEntity below replaces its body before each send.
        HttpPost httpPost = new HttpPost("http://sync.example:1316/api/MerchandisingPost");

        Cursor cursor = databaseConnection.getAllMerchandisingdata();

        if (cursor != null && cursor.getCount() > 0) {

            // The loop reads the current row and advances with moveToNext at the end of each pass,
            // so it visits getCount rows in cursor order starting here.
            cursor.moveToFirst();

            for (int ii = 0; ii < cursor.getCount(); ii++) {
                // Reset on every row so that a row whose image blob is null sends an empty Image
                // field rather than the previous row's picture.
                img = "";
                if (cursor.getBlob(cursor.getColumnIndexOrThrow("image")) != null) {
                    // Base64.DEFAULT output contains line breaks, which the form encoding then
                    // escapes along with the rest of the text.
                    img = Base64.encodeToString(cursor.getBlob(cursor.getColumnIndexOrThrow("image")), Base64.DEFAULT);
                }

                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

                // Columns 0 to 6, 9 and 10 are read by position, so these fields depend on the
                // column order of the getAllMerchandisingdata query; column 7 is used only as the
                // update key below.
                nameValuePair.add(new BasicNameValuePair("UserId", cursor.getString(0)));
                nameValuePair.add(new BasicNameValuePair("dataAreaId", cursor.getString(1)));
                nameValuePair.add(new BasicNameValuePair("mdate", cursor.getString(2)));
                nameValuePair.add(new BasicNameValuePair("marketVillageName", cursor.getString(3)));
                nameValuePair.add(new BasicNameValuePair("noOfBanner", cursor.getString(4)));
                nameValuePair.add(new BasicNameValuePair("noOfPoster", cursor.getString(5)));
                nameValuePair.add(new BasicNameValuePair("noOfLeaftet", cursor.getString(6)));
                nameValuePair.add(new BasicNameValuePair("Lat", cursor.getString(9)));
                nameValuePair.add(new BasicNameValuePair("Long", cursor.getString(10)));

                // Expense and image are looked up by name; getColumnIndexOrThrow throws
                // IllegalArgumentException when the query lacks the column, and that is not caught
                // here.
                nameValuePair.add(new BasicNameValuePair("Expense", cursor.getString(cursor.getColumnIndexOrThrow("expense"))));

                nameValuePair.add(new BasicNameValuePair("Image", img));


                try {
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    String result = EntityUtils.toString(response.getEntity());

                    // Success is a substring test on the whole body, so any reply that contains
                    // that word anywhere marks the row; the value in column 7 identifies the row
                    // for updateMerchandising.
                    if (result.contains("Success")) {
                        databaseConnection.updateMerchandising(cursor.getString(7));
                    }


                    // Every reply is logged, successful or not, with the class name joined
                    // directly to the status line, for example PostMerchandisingHTTP/1.1 200 OK.
                    String Err = "PostMerchandising" + response.getStatusLine().toString();
                    databaseConnection.insertlogNew(Err);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    String Err = "PostMerchandising" + e.toString();
                    databaseConnection.insertlogNew(Err);
                } catch (IOException e) {
                    e.printStackTrace();

                    String Err = "PostMerchandising" + e.toString();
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
        super.onPostExecute(result);
    }
}
