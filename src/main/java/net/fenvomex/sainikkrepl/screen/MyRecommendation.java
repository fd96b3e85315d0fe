/*
 * Form for entering a recommendation for a registered farmer, saved to the local database and then
 * uploaded when a network is available. The village spinner is filled from the village master.
 * Choosing a village reloads the farmer spinner, and choosing a farmer fills in and locks the
 * mobile number. Both lookups depend on code arrays kept at the same indexes as the spinner
 * entries. On submit, the record is written with a user-plus-timestamp id, and the app returns to
 * Dashboard.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.fenvomex.sainikkrepl.GetLoginApi;
import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.Task.PostMyRecommendation;
import net.fenvomex.sainikkrepl.Utils.Util;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

public class MyRecommendation extends AppCompatActivity {
Spinner village,farmerName,crop;
    Button submit;
    EditText selectDate,MobileNo,issueDesc,recommendation;
    Calendar calander;
    SimpleDateFormat simpledateformat;
    /**
     * Hold the form values read at submit time. StrselectDate also carries the default date shown
     * when the screen opens.
     */
    String StrselectDate,StrVillage,StrfarmerName,StrMobileNo,StrcropName,StrissueDesc,Strrecommendation;
    private int mYear, mMonth, mDay;
    /**
     * Name arrays feed the spinners. The code arrays sit at the same indexes, so a spinner
     * position maps straight to its database code.
     */
    String []VillageNameName,farmerNameName,cropName,villageCodeArray;
    ArrayAdapter<String> farmerVillageNameAdapter,farmerNameAdapter,cropNameAdapter;
    DatabaseConnection databaseConnection;
    private String [] farmerCodeArray;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recommendation);
        submit=(Button)findViewById(R.id.submit);
        village=(Spinner)findViewById(R.id.villageNames);
        selectDate=(EditText)findViewById(R.id.selectDate);
        MobileNo = (EditText)findViewById(R.id.MobileNo);
        issueDesc = (EditText)findViewById(R.id.issueDesc);
        recommendation = (EditText)findViewById(R.id.recommendation);
        crop=(Spinner)findViewById(R.id.cropName);
        farmerName=(Spinner)findViewById(R.id.farmerName);
        calander = Calendar.getInstance();
        // Defaults the date field to today in yyyy-MM-dd form. The field stays editable, and
        // submit stores whatever text it then holds.
        simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
        StrselectDate = simpledateformat.format(calander.getTime());
        databaseConnection=new DatabaseConnection(getApplicationContext());
        selectDate.setText(StrselectDate);
        farmerName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                // Maps the farmer spinner position to its code and loads that farmer's mobile
                // number. The field is then disabled so the stored number is saved unchanged.
                String mobile=databaseConnection.getMobileNo(farmerCodeArray[farmerName.getSelectedItemPosition()]);
                MobileNo.setText(mobile);
                MobileNo.setEnabled(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        //////////Village master////////////////
        Cursor cursorVillage=databaseConnection.getVillageMaster();
        // Column 0 is the village code and column 1 its name, kept in parallel arrays. The query's
        // first row is the '--Select--' placeholder, so the arrays always hold at least one row.
        if(cursorVillage!=null && cursorVillage.getCount()>0){
            VillageNameName=new String[cursorVillage.getCount()];
            villageCodeArray=new String[cursorVillage.getCount()];
            cursorVillage.moveToFirst();
            for (int i=0;i<cursorVillage.getCount();i++){
                VillageNameName[i]= cursorVillage.getString(1)  ;
                villageCodeArray[i]=cursorVillage.getString(0);
                cursorVillage.moveToNext();
            }
            cursorVillage.close();
        }
            /////////////Fetch farmers of the selected village////////////////////
        village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {
                // When the chosen village has no farmers, a one-entry pair ("" code, "Select"
                // name) replaces the previous village's farmers, and Submit refuses it.
                Cursor cursorFarmerName=databaseConnection.getRegisterdFarmer(villageCodeArray[village.getSelectedItemPosition()]);
                if(cursorFarmerName!=null && cursorFarmerName.getCount()>0){
                    farmerCodeArray=new  String [cursorFarmerName.getCount()];
                    farmerNameName=new String[cursorFarmerName.getCount()];
                    cursorFarmerName.moveToFirst();
                    for (int i=0;i<cursorFarmerName.getCount();i++){
                        farmerNameName[i]= cursorFarmerName.getString(1)  ;
                        farmerCodeArray[i]=cursorFarmerName.getString(0);
                        cursorFarmerName.moveToNext();
                    }
                    // Each village change builds a new adapter, which resets the farmer spinner
                    // and so re-runs the farmer listener for its first entry.
                    setSpinner(farmerNameAdapter,farmerNameName,farmerName);
                }else{
                    farmerCodeArray=new String[]{""};
                    farmerNameName=new String[]{"Select"};
                    setSpinner(farmerNameAdapter,farmerNameName,farmerName);
                }
                // Closed after the rows are copied into the arrays, since only the arrays are used
                // afterwards.
                cursorFarmerName.close();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
        // Set only after the village listener exists. Once the spinner lays out, the initial
        // selection fires the listener, which fills the farmer spinner and then the mobile number.
        setSpinner(farmerVillageNameAdapter,VillageNameName,village);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StrselectDate=selectDate.getText().toString();
                StrVillage=village.getSelectedItem().toString();
                StrfarmerName=farmerName.getSelectedItem().toString();
                // The check is by display text, so the placeholder entry and any farmer whose name
                // is exactly "Select" are both refused before anything is saved.
                if(StrfarmerName.equals("Select")){
                    Toast.makeText(MyRecommendation.this,"Please Select Farmer Name",Toast.LENGTH_SHORT).show();
                    return;
                }
                StrMobileNo=MobileNo.getText().toString();
                // Crop name is always stored as the constant "Rabi"; the crop spinner is not read.
                StrcropName="Rabi";
                StrissueDesc=issueDesc.getText().toString();
                Strrecommendation=recommendation.getText().toString();
                calander = Calendar.getInstance();
                simpledateformat = new SimpleDateFormat("yyyyMMddHHmmss");
                String DateId=simpledateformat.format(calander.getTime());
                // Id is the logged-in user id followed by the 14-digit yyyyMMddHHmmss timestamp,
                // which makes it unique per user to the second.
                String RecomendationId=GetLoginApi.userId+DateId;
                String post="0";
                String UserId=GetLoginApi.userId;
                // The record is saved locally before any upload is tried, so with no network it
                // still exists in the database. The post value is stored as "0".
                databaseConnection.insertMyRecommendation(RecomendationId,StrselectDate,StrVillage,StrfarmerName,StrMobileNo,StrcropName,StrissueDesc,Strrecommendation,post,UserId);
                Toast.makeText(MyRecommendation.this,"Record is saved successful",Toast.LENGTH_SHORT).show();
                Intent i=new Intent(getApplicationContext(),Dashboard.class);
                startActivity(i);
                // The upload task gets this activity as its context even though finish() follows
                // at once; Dashboard has already been started above.
                if(Util.isNetworkAvailable(getApplicationContext()))
                new PostMyRecommendation(MyRecommendation.this).execute();
                finish();
            }
        });
    }
/////////////////////////////////Fill a spinner with the given items////////////////////////////
    public void setSpinner(ArrayAdapter<String> spinnerArrayAdapter, String[] arr, Spinner feedbackTypeSpinner) {
        spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_spinner_style, arr);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feedbackTypeSpinner.setAdapter(spinnerArrayAdapter);
    }
    ///////////////////////////////menu////////////////////////////////
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu to add items to action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Home and farmer registration open their screens and leave this one on the back stack.
        // Log out opens LoginActivity and finishes only this activity.
        switch (id)
        {
            case R.id.home:
                Intent i=new Intent(getApplicationContext(),Dashboard.class);
                startActivity(i);
                return true;
            case R.id.farmerregistration:
                Intent j=new Intent(getApplicationContext(),AddNewFarmerActivity.class);
                startActivity(j);
                return true;
            case R.id.logOut:
                Intent k=new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(k);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
