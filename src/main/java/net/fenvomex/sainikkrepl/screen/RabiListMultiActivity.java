/*
 * Lets the user pick several rabi-season crops from the season master in a multiple-choice list,
 * and remembers the choice. Earlier checked positions are restored from the "Rabilist" preferences
 * when the screen opens. The button saves the checked names and positions there as serialized
 * lists and closes the screen.
 */
package net.fenvomex.sainikkrepl.screen;

import android.app.Activity;
import android.content.Context;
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

public class RabiListMultiActivity extends Activity implements View.OnClickListener {
    ListView listView;
    Button button;
    ArrayAdapter<String> adapter;
    String []crops;
    DatabaseConnection databaseConnection;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rabi_multilist);
        findViewsById();
        // Starts as an empty array, so the adapter still gets a valid, empty list when the query
        // returns no rows.
        crops=new String[0];
        databaseConnection=new DatabaseConnection(getApplicationContext());

        // Column 0 of each "rabi" row is the crop name, stored in query order; the saved positions
        // below refer to this order.
        Cursor cursor = databaseConnection.getSeasonMaster("rabi");
        if(cursor!=null && cursor.getCount()>0){
            crops=new String[cursor.getCount()];
            cursor.moveToFirst();
            for (int i=0;i<cursor.getCount();i++){
                crops[i]= cursor.getString(0)  ;
                cursor.moveToNext();
            }
            cursor.close();
        }
        getResources().getStringArray(R.array.rabi_crops);

        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice,
                crops);

        // Multiple-choice mode is needed for setItemChecked and getCheckedItemPositions to track
        // several rows.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);

        ArrayList selectedItems=new ArrayList();
        ArrayList checkedPosition=new ArrayList();
        SharedPreferences prefs = getSharedPreferences("Rabilist",Context.MODE_PRIVATE);
        try {
            // A missing key falls back to a serialized empty list, so on first use nothing is
            // re-checked.
            selectedItems = (ArrayList) ObjectSerializer.deserialize(prefs.getString("selecteditems", ObjectSerializer.serialize(new ArrayList<String>())));
            checkedPosition = (ArrayList) ObjectSerializer.deserialize(prefs.getString("selecteditemposition", ObjectSerializer.serialize(new ArrayList<String>())));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        }
        // Saved positions are Integer objects, and each is checked again as an index into the
        // current crop list.
        for (int j=0; j<checkedPosition.size(); j++){
            listView.setItemChecked((Integer) checkedPosition.get(j),true);
        }
        button.setOnClickListener(this);

    }

    private void findViewsById() {
        listView = (ListView) findViewById(R.id.list);
        button = (Button) findViewById(R.id.testbutton);
    }

    @Override
    public void onClick(View v) {
        // The array can also keep entries for rows that were unchecked, with a false value, so
        // each entry's value is tested and not just its key.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        ArrayList<Integer> checkedPosition=new ArrayList<Integer>();
        ArrayList<String> selectedItems=new ArrayList<String>();
        checkedPosition.clear();
        selectedItems.clear();
        try {
            for (int i = 0; i < checked.size(); i++) {
                // Item position in adapter
                int position = checked.keyAt(i);
                // Add the item if it is checked
                if (checked.valueAt(i)){
                    // Names and positions are appended together, so index k of each list describes
                    // the same checked row.
                    selectedItems.add(adapter.getItem(position));
                    checkedPosition.add(position);}
            }
        }catch (Exception e){
            Toast.makeText(getApplicationContext(),"Data not downloaded,Please download data and try again",Toast.LENGTH_SHORT).show();
        }
        // Both lists replace the previous selection, and an empty selection is saved as empty
        // lists.
        SharedPreferences prefs = getSharedPreferences("Rabilist",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.putString("selecteditems", ObjectSerializer.serialize(selectedItems));
            editor.putString("selecteditemposition",ObjectSerializer.serialize(checkedPosition));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),"Data not downloaded,Please download data and try again",Toast.LENGTH_SHORT).show();

        }
        // commit writes synchronously before finish, so the screen opened next sees the new
        // selection.
        editor.commit();
        this.finish();
    }
}
