/*
 * The cursor from getDemoReport is bound to the list through a SimpleCursorAdapter, which maps
 * four columns onto four views. A tap takes the demonstrationId from the tapped row and loads the
 * full record with getDemoReportAll. It then shows every column except blob columns as "name:
 * value" lines in a dialog.
 */
package net.fenvomex.sainikkrepl.screen;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

/**
 * Lists the stored demonstrations with their Open/Close status. A tap shows one's stored fields.
 */
public class DemoReport extends AppCompatActivity {

    ListView listView;
    DatabaseConnection databaseConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_report);
        setTitle("My Demonstration Report");
        listView = (ListView) findViewById(R.id.list);
        databaseConnection = new DatabaseConnection(getApplicationContext());

        // from and to are parallel arrays, so entry i of each must match. A CursorAdapter also
        // needs the cursor to have a column named "_id".
        String[] from = {"farmerName", "villageName", "nextVisitDate", "demoStatus"};
        int[] to = {R.id.farmerName, R.id.villageName, R.id.nextVisitDate, R.id.demoStatus};
        listView.setAdapter(new SimpleCursorAdapter(this, R.layout.list_demo_report, databaseConnection.getDemoReport(), from, to, 0));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This is the adapter's own cursor, moved to the tapped row. It must not be closed
                // here.
                Cursor row = (Cursor) parent.getItemAtPosition(position);
                Cursor demo = databaseConnection.getDemoReportAll(row.getString(row.getColumnIndexOrThrow("demonstrationId")));
                StringBuilder details = new StringBuilder();
                // If getDemoReportAll returns no row, the dialog opens with an empty message.
                if (demo.moveToFirst()) {
                    for (int i = 0; i < demo.getColumnCount(); i++) {
                        // Blob columns are left out of the text. A null value is appended as the
                        // word "null".
                        if (demo.getType(i) != Cursor.FIELD_TYPE_BLOB) {
                            details.append(demo.getColumnName(i)).append(": ").append(demo.getString(i)).append('\n');
                        }
                    }
                }
                // This cursor was opened for the tap alone, so it is closed before the dialog is
                // shown.
                demo.close();
                new AlertDialog.Builder(DemoReport.this).setTitle("Demonstration").setMessage(details).setPositiveButton("OK", null).show();
            }
        });
    }
}
