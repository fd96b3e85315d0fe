/*
 * Searchable list of material names the user picks one from. The chosen text is handed back by
 * writing the static MaterialReciptActivity.MaterialString, and then this screen closes. The full
 * list from fetchMaterialView is shown first. Each change to the search text swaps in a new cursor
 * from getMaterialViewData, and the previous adapter's cursor is closed afterwards.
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

public class ReciptList extends AppCompatActivity
{
    ListView listView;
    DatabaseConnection myDbHelper;
    EditText search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipt_list);
        listView=(ListView)findViewById(R.id.list);
        // Keeps the keyboard hidden on entry, so the full list is visible until the user taps the
        // search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        myDbHelper=new DatabaseConnection(this);
        search=(EditText)findViewById(R.id.search);
        GetCursourView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView brandselect=(TextView)view.findViewById(R.id.brand);
                String brandvalue=brandselect.getText().toString();
                // The result is passed through a static field instead of an intent result. The
                // caller has to read MaterialString after this screen finishes.
                MaterialReciptActivity.MaterialString =brandvalue;
                finish();

            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // When user changed the Text

                Cursor cursor=myDbHelper.getMaterialViewData(cs.toString());
                // Captured before the adapter is replaced, so its cursor can be closed once the
                // list no longer reads from it.
                SimpleCursorAdapter old = (SimpleCursorAdapter) listView.getAdapter();
                if(cursor!=null&&cursor.getCount()>0)
                {
                    cursor.moveToFirst();
                    String []from = new String[] {"material"};
                    int []to = new int[]{R.id.brand};
                    SimpleCursorAdapter sqldb_adapter=new SimpleCursorAdapter(getApplicationContext(),
                            R.layout.single_search_list, cursor, from, to);
                    listView.setAdapter(sqldb_adapter);
                }
                else {
                    // With no matches, the empty cursor is closed and the list is cleared, so
                    // stale rows do not stay on screen.
                    if (cursor != null) cursor.close();
                    listView.setAdapter(null);
                }
                // Closing the old cursor only after setAdapter means the list never points at a
                // closed cursor; old is null when the previous search matched nothing.
                if (old != null) old.getCursor().close();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });


    }

    /**
     * Initial fill with every material. The cursor stays open while it backs the list and is
     * closed by the next search's swap.
     */
    public void GetCursourView() {
        try {
            Cursor cursor= myDbHelper.fetchMaterialView();
            if(cursor!=null&&cursor.getCount()>0)
            {
                cursor.moveToFirst();
                String []from = new String[] {"material"};
                int []to = new int[]{R.id.brand};
                SimpleCursorAdapter sqldb_adapter=new SimpleCursorAdapter(this, R.layout.single_search_list, cursor, from, to);
                listView.setAdapter(sqldb_adapter);
            } else if (cursor != null) cursor.close();
        }catch(Exception ex) {
            ex.getMessage();
        }

    }

}
