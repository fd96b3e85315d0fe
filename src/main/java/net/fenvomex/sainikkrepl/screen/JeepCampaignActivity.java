/*
 * Lists saved jeep campaigns by code and opens StartJeepCampaignActivity for them. The list is
 * loaded once in onCreate through setList. Tapping a row passes that row's code as the
 * "campaigncode" extra, while the start button passes an empty code, so the next screen receives
 * the extra from both entry points. The options menu offers farmer registration, dashboard or log
 * out.
 */
package net.fenvomex.sainikkrepl.screen;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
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

public class JeepCampaignActivity extends AppCompatActivity {

    ListView campaigncodeList;
    DatabaseConnection databaseConnection;
    Button startCampaign;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jeep_campaign);
        setTitle("Jeep Campaign Show List");

        startCampaign=(Button) findViewById(R.id.startCampaign);
        campaigncodeList = (ListView) findViewById(R.id.list);
        databaseConnection = new DatabaseConnection(getApplicationContext());

        campaigncodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The code is taken from the row's R.id.fieldid text, which setList fills from the
            // "campaigncode" column.
            TextView fieldid=(TextView)view.findViewById(R.id.fieldid);
            String campaigncode=fieldid.getText().toString();
            Intent intent=new Intent(JeepCampaignActivity.this,StartJeepCampaignActivity.class);
            intent.putExtra("campaigncode",campaigncode);
            startActivity(intent);
            }
        });
        // Called only here, not in onResume, so campaigns saved after this screen opened appear
        // only once it is created again.
        setList();
        startCampaign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), StartJeepCampaignActivity.class);
                // An empty string rather than a missing extra, so the receiver gets a non-null
                // "campaigncode" from either entry point.
                i.putExtra("campaigncode","");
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
            case R.id.logOut:
                Intent k = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(k);
                // Log out finishes this screen after opening login; the other two items keep it on
                // the back stack.
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);//calling super
                break;
        }
        return result;
    }
    private void setList() {
        try
        {
            Cursor cursor=databaseConnection.getJeepcampaign();
            if(cursor!=null && cursor.getCount() > 0){
                cursor.moveToFirst();
                // Reuses list_field_day and binds the campaign code into its R.id.fieldid view.
                // SimpleCursorAdapter also needs an "_id" column in the cursor, or its constructor
                // throws into the catch below.
                String[] from = { "campaigncode" };

                int[] to = { R.id.fieldid };
                SimpleCursorAdapter sqldb_adapter = new SimpleCursorAdapter(JeepCampaignActivity.this, R.layout.list_field_day, cursor, from, to);
                campaigncodeList.setAdapter(sqldb_adapter);
            } else if (cursor != null) cursor.close(); }
        catch (Exception ex) {ex.getMessage();}
    }
    }
