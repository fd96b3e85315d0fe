/*
 * Sends the pending new password to the change-password endpoint for the logged-in user. Once that
 * attempt ends, it queues the upload tasks for attendance, field days, consumption, demo material,
 * farmer crops, jeep campaign material, merchandising, logs and farmer registration. The password
 * comes from DatabaseConnection.getNewPassword. The user id comes from the static
 * GetLoginApi.userId and is appended to the endpoint path, so it must be set before this task
 * runs. The outcome of the request is written to the local log table through insertlogNew.
 */
package net.fenvomex.sainikkrepl.Task;

import android.content.Context;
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

//AsyncTask for post data methods
public class PostChangePassword extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "PostChangePassword";
    Context ctx;
    String username, dataareaid;
    DatabaseConnection databaseConnection;
    private byte[] response;

    public PostChangePassword(Context context) {
        this.ctx = context;
        databaseConnection = new DatabaseConnection(ctx);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://api.example:1316/api/ChangePassword/"+ GetLoginApi.userId);
        // A fresh DatabaseConnection replaces the one opened in the constructor before the
        // password is read.
        databaseConnection=new DatabaseConnection(ctx);

        String newPassword=databaseConnection.getNewPassword();
        // When no new password is stored, no request is sent, but onPostExecute still starts all
        // the uploads.
        if (newPassword!=null){

            // Building post parameters
            // key and value pair
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("USERPASSWORD",newPassword));


            //encoding HTTP posting data
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // making HTTP Post Request
            try {
                HttpResponse response = httpClient.execute(httpPost);
                // The status text gets the tag here and again below. A non-Created response is
                // therefore logged with the tag twice, while a Created response is logged as the
                // tag followed by DONE.
                String logstat = TAG + response.getStatusLine().toString();
                if (logstat.contains("Created")) {
                    logstat = "DONE";

                }
                logstat = TAG + logstat;
                databaseConnection.insertlogNew(logstat);
                // writing response to log
                Log.d("Http Response:", response.toString());

            } catch (ClientProtocolException e) {
                e.printStackTrace();
                databaseConnection.insertlogNew(TAG + e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                databaseConnection.insertlogNew(TAG + e.toString());
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // onPostExecute runs on the main thread after the password request has finished or failed,
        // so the uploads never overlap it. On current Android versions execute() uses AsyncTask's
        // default serial executor, which runs these tasks one at a time in the order listed.
        new PostAttendance(ctx).execute();
        new PostFieldDay(ctx).execute();
        new PostConsumption(ctx).execute();
        new PostDemoMaterial(ctx).execute();
        new PostFarmerCrop(ctx).execute();
        new PostJeepCampaignMaterial(ctx).execute();
        new PostMerchandising(ctx).execute();
        new Postlog(ctx).execute();
        new PostFarmerRegistration(ctx).execute();
    }
}
