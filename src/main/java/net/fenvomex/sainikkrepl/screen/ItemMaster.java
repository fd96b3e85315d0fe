/*
 * Lets the user pick a brand name from the item master. The full list is shown first through
 * GetCursourView; typing in the search box re-queries getBrandNames with the current text and
 * swaps in a new adapter. Tapping a row stores the brand shown in it in the static
 * MaterialReciptActivity.ItemString and closes the screen, so the choice travels back through that
 * shared field rather than through a result intent.
 */
package net.fenvomex.sainikkrepl.screen;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

public class ItemMaster extends AppCompatActivity {

    DatabaseConnection myDbHelper;

    ListView listView;

    EditText search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipt_list);

        listView = (ListView) findViewById(R.id.list);

        // Keeps the soft keyboard hidden when the screen opens, so it does not cover the list at
        // first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        myDbHelper = new DatabaseConnection(this);

        // Runs before the search listener is attached and leaves an adapter in place, which the
        // first matching search then replaces and whose cursor it closes.
        GetCursourView();

        search = (EditText) findViewById(R.id.search);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view,int position, long id) {
                // Both adapters bind the brand name into R.id.brand.
                TextView brandselect = (TextView) view.findViewById(R.id.brand);


                String brandvalue = brandselect.getText().toString();

                // The static field is set before finish(), so code that reads it after this screen
                // closes sees the chosen brand; each tap overwrites any earlier choice.
                MaterialReciptActivity.ItemString = brandvalue;
                finish();
            }
        });


        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {


                // Each keystroke runs a new query and replaces the adapter, closing the replaced
                // adapter's cursor. A search with no matches leaves the previous results on screen.
                Cursor cursor= myDbHelper.getBrandNames(arg0.toString());
                SimpleCursorAdapter old = (SimpleCursorAdapter) listView.getAdapter();
                if(cursor!=null && cursor.getCount() > 0){

                    cursor.moveToFirst();

                    String[] from = { "BrandName" };

                    int[] to = { R.id.brand };
                    SimpleCursorAdapter sqldb_adapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.single_search_list, cursor, from, to);
                    listView.setAdapter(sqldb_adapter);
                    if (old != null) old.getCursor().close();



                }
                else if (cursor != null) cursor.close();

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Fills the list with every item master row, showing the "BrandName" column. Any failure is
     * swallowed and the list stays as it was.
     */
    public void GetCursourView() {
        try {

            Cursor cursor= myDbHelper.fetchItemMaster();

            if(cursor!=null && cursor.getCount() > 0){
                cursor.moveToFirst();
                String[] from = { "BrandName" };

                int[] to = { R.id.brand };
                SimpleCursorAdapter sqldb_adapter = new SimpleCursorAdapter(this, R.layout.single_search_list, cursor, from, to);
                listView.setAdapter(sqldb_adapter);
            } else if (cursor != null) cursor.close();
        } catch (Exception ex) {

            // The message is fetched and dropped, so a failed query leaves the list empty with
            // nothing logged.
            ex.getMessage();
        }
    }


}
