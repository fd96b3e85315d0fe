/*
 * Shows the crops of one season as a multiple-choice list and remembers which ones were ticked.
 * onCreate reads the crop names from the season master, then restores the last saved checked
 * positions from the SharedPreferences file named by listName(). onClick collects the checked
 * rows, saves both their names and positions there, and finishes. The season and the file name
 * come from two overridable methods, so a subclass can reuse the screen with its own saved choice.
 */
package net.fenvomex.sainikkrepl.screen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

public class KhrifListMultiActivity extends Activity implements View.OnClickListener {

    ListView listView;
    Button button;
    ArrayAdapter<String> adapter;
    String[] crops;

    DatabaseConnection databaseConnection;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khrif_multilist);

        findViewsById();
        databaseConnection= new DatabaseConnection(getApplicationContext());
        Cursor cursor=databaseConnection.getSeasonMaster(season());
        // An empty array by default, so with no rows the adapter gets an empty list instead of
        // null.
        crops=new String[]{};
        if(cursor!=null&&cursor.getCount()>0){
            crops=new String[cursor.getCount()];
            cursor.moveToFirst();
            for (int i=0;i<cursor.getCount();i++){
                crops[i]=cursor.getString(0);
                cursor.moveToNext();
            }
            cursor.close();
        }


        getResources().getStringArray(R.array.khrif_crops);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, crops);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);
        button.setOnClickListener(this);

        ArrayList<String> listsItem = new ArrayList<String>();
        ArrayList<Integer> listsItemId = new ArrayList<Integer>();
        // The defaults are serialized empty lists, so before anything has been saved both lists
        // come back empty and nothing is checked.
        SharedPreferences prefs = getSharedPreferences(listName(), MODE_PRIVATE);
        try {
            listsItem = (ArrayList<String>) ObjectSerializer.deserialize(prefs.getString("selecteditems", ObjectSerializer.serialize(new ArrayList<String>())));
            listsItemId = (ArrayList<Integer>) ObjectSerializer.deserialize(prefs.getString("selecteditemposition", ObjectSerializer.serialize(new ArrayList<Integer>())));

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Checks are restored by position, not by name, so each saved index marks whatever crop
        // now sits at that position in the current query result.
        for (int j = 0; j < listsItemId.size(); j++) {
            listView.setItemChecked(listsItemId.get(j), true);
        }
    }

    /**
     * Season read from the season master, and the preferences the choice is kept in.
     */
    protected String season() {
        return "kharif";
    }

    /**
     * Name of the preferences file used both for the restore in onCreate and for the save in
     * onClick; a subclass that overrides it keeps a separate selection.
     */
    protected String listName() {
        return "khariflist";
    }

    // method to bind all views to corresponding components
    private void findViewsById() {
        listView = (ListView) findViewById(R.id.list);
        button = (Button) findViewById(R.id.testbutton);
    }

    @Override
    public void onClick(View v) {
        // save the selected items
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        ArrayList<Integer> selectedItemspos = new ArrayList<Integer>();
        ArrayList<String> selectedItems = new ArrayList<String>();
        selectedItemspos.clear();
        selectedItems.clear();
        try {
            for (int i = 0; i < checked.size(); i++) {
                int position = checked.keyAt(i);
                // The array can also hold positions that were checked and then unchecked, stored
                // as false, so the value is tested. Example: tick rows 0 and 2, then untick 0; the
                // array holds 0=false and 2=true, and only crops[2] with position 2 is saved.
                if (checked.valueAt(i)) {
                    selectedItems.add(adapter.getItem(position));
                    selectedItemspos.add(position);
                }

            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    "Data not downloaded,Please download data and try again", Toast.LENGTH_SHORT)
                    .show();
        }
        // initialize shared preferance
        SharedPreferences prefs = getSharedPreferences(listName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        try {
            editor.putString("selecteditems", ObjectSerializer.serialize(selectedItems));
            editor.putString("selecteditemposition", ObjectSerializer.serialize(selectedItemspos));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    "Data not downloaded,Please download data and try again", Toast.LENGTH_SHORT)
                    .show();
        }
        // commit() writes synchronously before the screen closes; if serializing threw, only the
        // keys put before the exception are changed.
        editor.commit();
        finish();

    }
}
