/*
 * Lists new product launches, each with three text fields and an image, read from the local
 * database. When a network is available, GetNewLaunchmob is started behind a progress dialog. When
 * it posts a sticky BusEventNewLaunch, onEvent dismisses the dialog and rebuilds the list from the
 * database. When offline, the cached rows are shown at once.
 */
package net.fenvomex.sainikkrepl.screen;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.Task.GetNewLaunchmob;
import net.fenvomex.sainikkrepl.Utils.ThreeColumn_ListAdapter;
import net.fenvomex.sainikkrepl.Utils.User;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

public class NewLaunch extends AppCompatActivity {
ImageView home;
    SimpleCursorAdapter dataAdapter;
    ListView ls;

    private ProgressDialog progressDialog;
    ArrayList<User> userList;
    User user;
    private Toolbar toolbar;

    /**
     * Built in the field initializer, with this activity as context, before onCreate runs.
     */
    DatabaseConnection c=new DatabaseConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_launch);
        progressDialog =new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        ls=(ListView)findViewById(R.id.listview);
        c.getNewLaunchData().close();
        // Online, the list is filled only after the event arrives; offline, setData runs
        // immediately from whatever was stored earlier.
        if (isNetworkAvailable())
        {
            progressDialog.show();
            new GetNewLaunchmob(NewLaunch.this).execute();

        }
        else {
            setData();
        }
    }

    /**
     * Columns 0 to 2 are passed to User as strings, and column 3 is an image blob decoded into a
     * Bitmap. With no rows, only a toast is shown and no adapter is set.
     */
    private void setData() {
        Cursor res=c.getNewLaunchData();
        userList =new ArrayList<>();

        int numRows = res.getCount();
        if (numRows == 0) {
            Toast.makeText(getApplicationContext(), "No products Available", Toast.LENGTH_LONG).show();
        } else {

            // A fresh cursor starts before the first row, so moveToNext visits every row, starting
            // at the first.
            while(res.moveToNext()) {
                try {
                    byte[] blob = res.getBlob(3);


                    Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                    user =new User(res.getString(0), res.getString(1),res.getString(2),bitmap);
                    userList.add(user);
                }
                catch (OutOfMemoryError e)
                {
                    Toast.makeText(this,"Memory Not Available",Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            ThreeColumn_ListAdapter adapter = new ThreeColumn_ListAdapter(this, R.layout.new_launch_list, userList);
            ls.setAdapter(adapter);
        }
        // The adapter holds copied User objects, not the cursor, so the cursor can be closed here.
        res.close();
    }

    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so onEvent runs only when the screen is in the
        // foreground. The event is sticky, so one posted while paused arrives here.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    /**
     * The sticky event is removed first, so the next registerSticky in onResume does not deliver
     * it again and reload the list.
     */
    public void onEvent(BusEventNewLaunch event){
        Log.d("Dashboard", "complete=============");
        EventBus.getDefault().removeStickyEvent(event);
        progressDialog.dismiss();
        setData();
    }
}
