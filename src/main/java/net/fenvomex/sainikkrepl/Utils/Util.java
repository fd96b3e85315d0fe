/*
 * Static helpers with no shared state, used by the forms: a connectivity check before uploading,
 * screen navigation, a local timestamp, JPEG encoding of a camera picture, and the last known
 * location as strings.
 */
package net.fenvomex.sainikkrepl.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Opens the next screen on top of the current one.
     */
    public static void pushNext(Activity activity, Class<?> next) {
        activity.startActivity(new Intent(activity, next));
    }

    public static String getTodayDateTime() {
        // Uses a 24-hour clock in the default locale and time zone, for example "13:07:45" as the
        // time part.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * JPEG bytes of a camera picture, or null when none was taken.
     */
    public static byte[] toJpeg(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 is the highest setting and gives the largest output. compress writes the
        // encoded bytes into the stream.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * The last known fix as {lat, long}; "0" while there is none or location is not permitted.
     */
    @SuppressLint("MissingPermission")
    public static String[] lastLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS is tried first and the network provider second. Either fix may be old, because
            // only cached positions are read.
            Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc == null) {
                loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (loc != null) {
                return new String[]{String.valueOf(loc.getLatitude()), String.valueOf(loc.getLongitude())};
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Both the fallback and a real fix are returned as strings, so callers treat every result
        // the same way.
        return new String[]{"0", "0"};
    }
}
