/*
 * Entry screen for merchandising: a single button opens StartNewMerchandisingActivity, and the
 * shared dashboard menu navigates home, to farmer registration or to login.
 */
package net.fenvomex.sainikkrepl.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import net.fenvomex.sainikkrepl.R;

public class MerchandisingActivity extends AppCompatActivity {


    Button startNewMerchandising;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchandising);

        startNewMerchandising = (Button) findViewById(R.id.startNewMerchandising);

        // The new screen is stacked over this one, so back returns here.
        startNewMerchandising.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), StartNewMerchandisingActivity.class);
                startActivity(i);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent i, j, k;


        // Home and farmer registration keep this screen on the back stack, logOut finishes it, and
        // any other item goes to the superclass.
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
                // Finishing keeps this screen from reappearing behind the login screen.
                finish();
                break;


            default:

                return super.onOptionsItemSelected(item);
        }
        return true;

    }
}
