/*
 * Signs a user in with one GET that carries the URL-encoded user id and password as query
 * parameters, then parses the reply as a JSON array. On success the first record is copied field
 * by field into the public statics, which other screens read after login, for example userCode and
 * DataAreaID. doInBackground reduces every outcome to a status code and keeps the cause in error,
 * and onPostExecute turns that code into exactly one of the handler's three callbacks.
 */
package net.fenvomex.sainikkrepl;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;

import net.fenvomex.sainikkrepl.Utils.ApiCallHandler;
import net.fenvomex.sainikkrepl.net.HttpRequest;
import net.fenvomex.sainikkrepl.net.HttpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the user in against the config endpoint. Creating it starts the request in the background;
 * the handler is answered on the main thread, with the statics filled on success.
 */
public class GetLoginApi extends AsyncTask<Void, Void, Integer> {
    private static final String TAG = "GetLoginApi";
    /**
     * Shared by the whole app and overwritten only on an OK result, so after a failure they keep
     * the values from an earlier login, or null if there was none.
     */
    public static String userId, userCode, UserName, UserPassword, UserType, MobileNo, RecId, state, Area,
            Blocked, LoginType, ProjectType, Userstatus, DataAreaID, CreateTransactionId, ModifyTransactionId;

    private final ApiCallHandler handler;
    private final String username;
    private final String password;
    /**
     * Set for an empty reply or a JSON error. It stays null on IOException, which is reported
     * through onNoConnection without it.
     */
    private Exception error;

    public GetLoginApi(ApiCallHandler handler, String username, String password) {
        this.handler = handler;
        this.username = username;
        this.password = password;
        // An AsyncTask runs only once, so each login attempt needs a new instance, and execute()
        // must be called on the main thread.
        execute();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        try {
            // URLEncoder escapes the credentials, so "a b&c" is sent as "a+b%26c". An
            // UnsupportedEncodingException is an IOException and would be reported as no
            // connection.
            byte[] response = HttpRequest.getPage("http://configinfo.example:1316/api/CONFIGINFO?userid="
                    + URLEncoder.encode(username, "UTF-8") + "&userpassword=" + URLEncoder.encode(password, "UTF-8"));
            JSONArray jsonArray = new JSONArray(new String(response));
            // An empty array means the server found no match for the credentials.
            if (jsonArray.length() == 0) {
                error = new Exception("No user for " + username);
                return HttpResponse.FAILED;
            }
            // Only the first record is read. A missing key throws JSONException after the earlier
            // statics have already been assigned.
            JSONObject rec = jsonArray.getJSONObject(0);
            userId = rec.getString("userid");
            userCode = rec.getString("usercode");
            UserName = rec.getString("username");
            // The password is taken from the input rather than from the response.
            UserPassword = password;
            UserType = rec.getString("usertype");
            MobileNo = rec.getString("mobileno");
            RecId = rec.getString("recid");
            state = rec.getString("state");
            Area = rec.getString("area");
            Blocked = rec.getString("blocked");
            LoginType = rec.getString("logintype");
            ProjectType = rec.getString("projecttype");
            Userstatus = rec.getString("userstatus");
            DataAreaID = rec.getString("dataareaid");
            CreateTransactionId = rec.getString("createtransactionid");
            ModifyTransactionId = rec.getString("modifytransactionid");
            return HttpResponse.OK;
        } catch (IOException e) {
            Log.e(TAG, "IOException" + e.toString());
            return HttpResponse.NO_CONNECTION;
        } catch (JSONException e) {
            Log.e(TAG, "JSONException" + e.toString());
            error = e;
            return HttpResponse.FAILED;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // OK goes to success, FAILED to failure with error, and any other code to onNoConnection.
        if (result == HttpResponse.OK) {
            handler.onApiSuccess();
        } else if (result == HttpResponse.FAILED) {
            handler.onApiFailure(error);
        } else {
            handler.onNoConnection();
        }
    }
}
