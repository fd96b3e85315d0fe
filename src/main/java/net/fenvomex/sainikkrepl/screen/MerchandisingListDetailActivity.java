/*
 * Shows the merchandising list detail layout without binding any of its views, and offers the
 * shared dashboard menu for navigation.
 */
package net.fenvomex.sainikkrepl.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import net.fenvomex.sainikkrepl.R;

public class MerchandisingListDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchandising_list_detail);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the dashboard menu visible on this screen.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent i, j, k;


        // Home and farmer registration open over this screen, logOut opens login and finishes it,
        // and other items go to the superclass.
        switch (item.getItemId()) {

            case (R.id.home):

                i = new Intent(getApplicationContext(), Dashboard.class);

                startActivity(i);

                break;

            case (R.id.farmerregistration):


                j = new Intent(getApplicationContext(), AddNewFarmerActivity.class);
                startActivity(j);

                break;


            case (R.id.logOut):


                k = new Intent(getApplicationContext(),LoginActivity.class);

                startActivity(k);
                finish();
                break;


            default:

                return super.onOptionsItemSelected(item);
        }
        return true;

    }
}
