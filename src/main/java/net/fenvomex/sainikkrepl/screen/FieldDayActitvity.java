/*
 * Lists field-day records from the local database and opens their details. onResume refills the
 * list through setList on every visit, so records added in StartNewFieldDayActivity appear on
 * return. Tapping a row sends the id shown in that row to FieldDayDetail as the "id" extra, and
 * the start button opens StartNewFieldDayActivity. The options menu leads to farmer registration,
 * the dashboard or login.
 */
package net.fenvomex.sainikkrepl.screen;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

public class FieldDayActitvity extends AppCompatActivity {

    Button startFieldDay;
    ListView list;
    DatabaseConnection databaseConnection;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_day);

        startFieldDay = (Button) findViewById(R.id.startNewFieldDay);
        list = (ListView) findViewById(R.id.list);
        setTitle("Field Day");

        databaseConnection = new DatabaseConnection(getApplicationContext());



     list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
             // The id is read back from the row's R.id.fieldid text, which setList fills from the
             // "Id" column, rather than from the id argument; FieldDayDetail reads it with
             // getString("id").
             TextView fieldid=(TextView)view.findViewById(R.id.fieldid);
             String fieldidStr=fieldid.getText().toString();
             Intent intent=new Intent(FieldDayActitvity.this, FieldDayDetail.class);
             intent.putExtra("id",fieldidStr);
             startActivity(intent);



         }
     });
        startFieldDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without extras, so the new field day screen receives no id.
                Intent i = new Intent(getApplicationContext(), StartNewFieldDayActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.farmerregistration:
                Intent j = new Intent(getApplicationContext(), AddNewFarmerActivity.class);
                startActivity(j);
                break;
            case R.id.home:
                Intent i = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(i);
                break;
            // Only log out also finishes this screen, so Back cannot return to it; home and farmer
            // registration leave it on the back stack.
            case R.id.logOut:
                Intent k = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(k);
                finish();
                break;
            default:
                // Unhandled items go to the superclass, and its result is returned as is.
                result = super.onOptionsItemSelected(item);//calling super
                break;
        }
        return result;
    }
    @Override
    protected void onResume() {
        // The list is filled here rather than in onCreate, so it is re-queried each time the
        // screen becomes visible again.
        setList();
        super.onResume();
    }

    private void setList() {
        try
        {
            Cursor cursor=databaseConnection.getFieldDayId();
            // With no rows the current adapter is left in place; a replaced adapter's cursor is closed.
            SimpleCursorAdapter old = (SimpleCursorAdapter) list.getAdapter();
            if(cursor!=null && cursor.getCount() > 0){
                cursor.moveToFirst();
                // Only the "Id" column is bound, into R.id.fieldid of list_field_day; the cursor
                // stays open as long as the adapter shows it.
                String[] from = { "Id" };

                int[] to = { R.id.fieldid };
                // CursorAdapter requires the cursor to include a column named "_id". Without it
                // the constructor throws, and the catch logs it and leaves the list unchanged.
                SimpleCursorAdapter sqldb_adapter = new SimpleCursorAdapter(FieldDayActitvity.this, R.layout.list_field_day, cursor, from, to);
                list.setAdapter(sqldb_adapter);
                if (old != null) old.getCursor().close();
            } else if (cursor != null) cursor.close(); }
        catch (Exception ex) {Log.e("FieldDayActitvity", "setList", ex);}
    }

}
