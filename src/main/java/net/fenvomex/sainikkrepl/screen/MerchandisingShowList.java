/*
 * Shows the stored merchandising records as a list and opens StartNewMerchandisingActivity, either
 * for a tapped record or with an empty id from the start button. setList binds the rows from
 * DatabaseConnection.getMerchandisingcampaign() once, in onCreate, so the list is not refreshed
 * when the user comes back to this screen. The row's visible fieldid text is the only value passed
 * on to the next screen.
 */
package net.fenvomex.sainikkrepl.screen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

public class MerchandisingShowList extends AppCompatActivity{
    ListView MerchandisingShowlist;
    Button startNewMerchandising;
    DatabaseConnection databaseConnection;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchandising_show_list);
        setTitle("Merchandising Show List");

        startNewMerchandising=(Button)findViewById(R.id.startNewMerchandising);
        MerchandisingShowlist=(ListView)findViewById(R.id.list);
        databaseConnection=new DatabaseConnection(getApplicationContext());
        // The id is read from the tapped row's fieldid TextView, which setList fills from the
        // "merchandisingid" column, rather than from the adapter's long id argument.
        MerchandisingShowlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView fieldid=(TextView)view.findViewById(R.id.fieldid);
                String merchandisingid=fieldid.getText().toString();
                Intent intent=new Intent(MerchandisingShowList.this,StartNewMerchandisingActivity.class);
                intent.putExtra("merchandisingid",merchandisingid);
                startActivity(intent);
            }
        });
        // Bound after the click listener is set, so a tap is always handled once rows appear.
        setList();
        startNewMerchandising.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selections stored under "Villagelist" are loaded here, but only inside this
                // handler; the intent below carries none of them.
                ArrayList selectedItems=new ArrayList();
                ArrayList checkedPosition=new ArrayList();
                SharedPreferences prefs = getSharedPreferences("Villagelist",Context.MODE_PRIVATE);
                try {
                    // When a key is missing, the default is a serialized empty list, so
                    // deserialize still returns an empty ArrayList rather than failing.
                    selectedItems = (ArrayList) ObjectSerializer.deserialize(prefs.getString("selecteditems", ObjectSerializer.serialize(new ArrayList<String>())));
                    checkedPosition = (ArrayList) ObjectSerializer.deserialize(prefs.getString("selecteditemposition", ObjectSerializer.serialize(new ArrayList<String>())));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();

                }

                Intent i = new Intent(getApplicationContext(), StartNewMerchandisingActivity.class);
                // An empty merchandisingid, where a row tap passes the record's own id, is what
                // tells the two ways into StartNewMerchandisingActivity apart.
                i.putExtra("merchandisingid","");
                startActivity(i);
            }
        });
    }
    /**
     * When there are rows, the cursor stays open because the SimpleCursorAdapter reads from it
     * while the list shows. With zero rows it is closed and no adapter is set, so the list stays
     * empty.
     */
    private void setList() {
        try {
            Cursor cursor= databaseConnection.getMerchandisingcampaign();
            if(cursor!=null&&cursor.getCount()>0)
            {
                cursor.moveToFirst();
                String []from = new String[] {"merchandisingid"};
                int []to = new int[]{R.id.fieldid};
                SimpleCursorAdapter sqldb_adapter=new SimpleCursorAdapter(this, R.layout.list_field_day, cursor, from, to);
                MerchandisingShowlist.setAdapter(sqldb_adapter);
            } else if (cursor != null) cursor.close();
        }catch(Exception ex) {
            // Any exception from the query or the adapter leaves the list empty and is not
            // reported to the user.
            ex.getMessage();
        }
    }
}
