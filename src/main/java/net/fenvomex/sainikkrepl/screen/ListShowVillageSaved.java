/*
 * Lists the names of villages saved for one jeep campaign, taking the campaign code from the
 * "campaigncode" extra and loading the matching rows once when the screen is created.
 */
package net.fenvomex.sainikkrepl.screen;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

public class ListShowVillageSaved extends AppCompatActivity {
    DatabaseConnection databaseConnection;
    ListView Listshowvillage;
    String campaigncode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_show_village_saved);
        setTitle("Village Visited");
        databaseConnection = new DatabaseConnection(this);
        Listshowvillage=(ListView)findViewById(R.id.listview);
        // getStringExtra returns null when the extra is missing, and that null is passed to the
        // query as is.
        campaigncode=getIntent().getStringExtra("campaigncode");
setList();


    }
    private void setList() {
        try
        {
            Cursor cursor=databaseConnection.getVillagesaveddata(campaigncode);
            if(cursor!=null && cursor.getCount() > 0){
                cursor.moveToFirst();
                // Village names go into R.id.fieldid of the shared list_field_day row layout; no
                // click handling is set, so the list is display-only.
                String[] from = { "villagename" };

                int[] to = { R.id.fieldid };
                SimpleCursorAdapter sqldb_adapter = new SimpleCursorAdapter(ListShowVillageSaved.this, R.layout.list_field_day, cursor, from, to);
               Listshowvillage.setAdapter(sqldb_adapter);
            } else if (cursor != null) cursor.close(); }
        catch (Exception ex) {Log.e("ListShowVillageSaved", "setList", ex);}
    }
}
