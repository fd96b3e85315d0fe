/*
 * Shows a grid of five image tiles, each opening its own screen for a daily field task, and reuses
 * the dashboard's options menu. All wiring happens in onCreate: the views are looked up after
 * setContentView, and each one gets a click listener that starts its target activity. The menu
 * callbacks then route to home, farmer registration and log out.
 */
package net.fenvomex.sainikkrepl.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import net.fenvomex.sainikkrepl.R;

public class DailyResponsibilityActivity extends AppCompatActivity{

    /**
     * The tile views are bound in onCreate and used only there, to attach click listeners.
     */
    ImageView marketVillageVisit;
    ImageView jeepCampaign;
    ImageView farmerMeeting;
    ImageView fieldDay;
    ImageView merchandising;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_responsibility);
        this.setTitle("Daily Responsiblity");
        marketVillageVisit = (ImageView)findViewById(R.id.marketVillageVisit);
        jeepCampaign = (ImageView)findViewById(R.id.jeepCampaign);
        farmerMeeting = (ImageView)findViewById(R.id.farmerMeeting);
        fieldDay = (ImageView)findViewById(R.id.fieldDay);
        merchandising = (ImageView)findViewById(R.id.merchandising);
        // Each listener builds an explicit Intent and starts the screen on top of this one, so
        // Back returns here.
        marketVillageVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i  =new Intent(getApplicationContext(),MarketVillageVisitActivity.class);
                startActivity(i);
            }
        });
        jeepCampaign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i  =new Intent(getApplicationContext(),JeepCampaignActivity.class);
                startActivity(i);
            }
        });
        farmerMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i  =new Intent(getApplicationContext(),FarmerMeetingActivity.class);
                startActivity(i);
            }
        });
        fieldDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i  =new Intent(getApplicationContext(),FieldDayActitvity.class);
                startActivity(i);
            }
        });
        merchandising.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),MerchandisingShowList.class);
                startActivity(i);
            }
        });
    }

    /**
     * Inflates the same menu resource as the dashboard, so the item ids handled in
     * onOptionsItemSelected come from that menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // flag stays true for the three handled ids; any other item goes to the superclass, and
        // its result is returned instead.
        boolean flag = true;
        switch(item.getItemId()){
            case R.id.home:
                Intent i = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(i);
                break;
            case R.id.farmerregistration:
                Intent j = new Intent(getApplicationContext(),AddNewFarmerActivity.class);
                startActivity(j);
                break;
            case R.id.logOut:
                // Log out opens the login screen and finishes this one, so Back cannot return to
                // it.
                Intent k = new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(k);
                finish();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }
}
