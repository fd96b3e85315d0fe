/*
 * Reads the log rows from DatabaseConnection.getlog, turns each into its syncdate and logstat text
 * on two lines, and shows the strings in a plain list.
 */
package net.fenvomex.sainikkrepl.screen;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

/**
 * Lists the sync-log rows not yet sent: when each was written and what it says.
 */
public class SyncLog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_log);
        setTitle("Sync Log");
        ArrayList<String> rows = new ArrayList<>();
        Cursor cursor = new DatabaseConnection(getApplicationContext()).getlog();
        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow looks columns up by name, so the query's column order does not
            // matter, but a missing column throws.
            rows.add(cursor.getString(cursor.getColumnIndexOrThrow("syncdate")) + "\n" + cursor.getString(cursor.getColumnIndexOrThrow("logstat")));
        }
        // The cursor can be closed before the adapter is set because the rows were already copied
        // into strings.
        cursor.close();
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
