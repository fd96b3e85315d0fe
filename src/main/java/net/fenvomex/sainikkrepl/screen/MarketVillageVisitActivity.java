/*
 * Records one market or village visit. onCreate pre-fills the date field with today's date, and
 * the activity itself handles clicks on the date field, the add-farmer button and the submit
 * button. On submit, fieldValidation must run first: it copies every field into the string
 * members, builds the combined focus text and a generated id, and checks the required fields. Only
 * when it passes does a confirmation dialog appear. Its YES button inserts the captured strings
 * through DatabaseConnection with post flag "0", starts PostMarketVillageVisit when a network is
 * available, and then opens DailyResponsibilityActivity.
 */
package net.fenvomex.sainikkrepl.screen;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.fenvomex.sainikkrepl.GetLoginApi;
import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.Task.PostMarketVillageVisit;
import net.fenvomex.sainikkrepl.Utils.Util;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

public class MarketVillageVisitActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Widget references bound in onCreate; onClick tells the clicked view apart by comparing it
     * against these references.
     */
    EditText selectDate, marketVisited, noOfRetailerVisited, remark,noOfFarmerContacted, dealerVisited, fertilizers, prestisides;
    EditText prestiside1, prestiside3, prestiside4;
    Button FocusProduct;
    Button addFarmer,Submit;
    /**
     * Set to the current date each time the picker opens and used only as that dialog's initial
     * selection.
     */
    private int mYear, mMonth, mDay;
    /**
     * Filled by fieldValidation at the moment Submit is pressed and read later by the YES handler,
     * so the insert sees the values as they were when validation ran.
     */
    String strselectDate,remarkstr,strmarketVisited, strnoOfRetailerVisited, strnoOfFarmerContacted, strdealerVisited, strfertilizers, strprestisides,focusCrop;
    String strPost, UserIdStr,dataAreaIdStr,FarmerIdStr,focus1,focus2,focus3,focus4;
    ArrayAdapter<String> dealerVisitedName;
    DatabaseConnection databaseConnection;
    Calendar calander;
    SimpleDateFormat simpledateformat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_village_visit);

        selectDate = (EditText) findViewById(R.id.selectDate);
        remark= (EditText) findViewById(R.id.remark);
        marketVisited = (EditText) findViewById(R.id.marketVisited);
        noOfRetailerVisited = (EditText) findViewById(R.id.RetailersVisited);
        noOfFarmerContacted = (EditText) findViewById(R.id.noOfFarmerContacte);
        addFarmer = (Button) findViewById(R.id.addFarmer);
        dealerVisited = (EditText) findViewById(R.id.DealerVisited);
        databaseConnection = new DatabaseConnection(getApplicationContext());
        prestisides = (EditText) findViewById(R.id.presticide);
        fertilizers = (EditText) findViewById(R.id.fertilizers);
        prestiside1=(EditText)findViewById(R.id.presticide1);
        prestiside3=(EditText)findViewById(R.id.presticide3);
        prestiside4=(EditText)findViewById(R.id.presticide4);
        calander = Calendar.getInstance();
        // Same yyyy-MM-dd shape the date picker writes back, so the field holds one format however
        // it was set.
        simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
        // Only the initial value; fieldValidation overwrites strselectDate from the field text, so
        // a date picked later is what gets stored.
        strselectDate = simpledateformat.format(calander.getTime());
        selectDate.setText(strselectDate);
        Submit=(Button)findViewById(R.id.startNewVisit);
        selectDate.setOnClickListener(this);
        addFarmer.setOnClickListener(this);
        Submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
           if (v == selectDate) {

            // The picker always opens on today's date, not on the date already shown in the field.
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Zero-pad month and day to yyyy-MM-dd
                            String month = String.valueOf((monthOfYear+1));
                            // monthOfYear is zero-based, hence the +1. Month and day each have one
                            // or two digits, so exactly one of the four branches below matches.
                            // For example, month "3" and day "5" both have length 1, so the second
                            // branch writes year + "-03-05".
                            String date = String.valueOf(dayOfMonth);
                            if (month.length() == 1) {
                                if (date.length() == 2) {
                                    selectDate.setText(year + "-0" + month + "-" + dayOfMonth);
                                }
                            }
                            if (month.length() == 1) {
                                if (date.length() == 1) {
                                    selectDate.setText(year + "-0" + month + "-0" + dayOfMonth);
                                }
                            }
                            if (month.length() == 2) {
                                if (date.length() == 2) {
                                    selectDate.setText(year + "-" + month + "-" + dayOfMonth);
                                }
                            }
                            if (month.length() == 2) {
                                if (date.length() == 1) {
                                    selectDate.setText(year + "-" + month + "-0" + dayOfMonth);
                                }
                            }
                        }
                    }, mYear, mMonth, mDay);
            // The listener only rewrites the field text; strselectDate picks up the change when
            // fieldValidation next runs.
            datePickerDialog.show();
        } else if (v == addFarmer) {
            // Opens farmer registration on top of this screen without finishing it, so entered
            // values remain when the user returns.
            Intent i = new Intent(getApplicationContext(), AddNewFarmerActivity.class);
            startActivity(i);
        } else if (v == Submit) {
               // A false result has already shown a toast naming the first missing field, and no
               // dialog is built.
               if (fieldValidation()) {
                   AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                           this);
                   alertDialogBuilder.setMessage("Are you sure to Submit and Proceed?");
                   alertDialogBuilder.setPositiveButton("YES",
                           new DialogInterface.OnClickListener() {

                               @Override
                               public void onClick(DialogInterface dialog, int which) {

                                   // The generated FarmerIdStr and the "0" post flag are stored
                                   // together with the form values.
                                   databaseConnection.insertMarketVillageVisit(UserIdStr, dataAreaIdStr, strselectDate, strmarketVisited,
                                           strnoOfRetailerVisited, strnoOfFarmerContacted, focusCrop,
                                           strprestisides, strdealerVisited,
                                           strPost, FarmerIdStr,remarkstr);
                                    // The upload is only started when Util reports a network;
                                    // without one, only the local insert happens.
                                    if (Util.isNetworkAvailable(getApplicationContext())) {
                                        new PostMarketVillageVisit(MarketVillageVisitActivity.this).execute();
                                    }
                                   // Shown whether or not the upload was started. The next screen
                                   // is opened without finishing this one.
                                   Toast.makeText(getApplicationContext(), "Data Sucessfully Submitted", Toast.LENGTH_LONG).show();
                                   Intent i = new Intent(getApplicationContext(), DailyResponsibilityActivity.class);
                                   startActivity(i);

                               }
                           });

                   // NO only closes the dialog. The strings captured by validation stay in the
                   // members until the next Submit overwrites them.
                   alertDialogBuilder.setNegativeButton("NO",
                           new DialogInterface.OnClickListener() {

                               @Override
                               public void onClick(DialogInterface dialog, int which) {

                               }
                           });

                   AlertDialog alertDialog = alertDialogBuilder.create();
                   alertDialog.show();
               }

        }
    }

    /**
     * Returns true only when both the date and the market fields are non-empty. As a side effect
     * on every call, it refreshes all the string members and builds FarmerIdStr, whether or not
     * validation passes.
     */
    public boolean fieldValidation() {
        boolean status = false;

        // Both values come from static members of GetLoginApi, so they reflect whichever login
        // last set them.
        UserIdStr = GetLoginApi.userCode;
        dataAreaIdStr = GetLoginApi.DataAreaID;

        strPost = "0";

        // The 14-digit timestamp has one-second resolution, so two submits by the same user within
        // one second produce the same FarmerIdStr.
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        FarmerIdStr = UserIdStr + time;
        focus1=prestiside1.getText().toString();
        focus2=prestiside3.getText().toString();
        focus3=prestiside4.getText().toString();
        strselectDate = selectDate.getText().toString();
        remarkstr= remark.getText().toString();
        strmarketVisited = marketVisited.getText().toString();
        strnoOfRetailerVisited = noOfRetailerVisited.getText().toString();
        strnoOfFarmerContacted = noOfFarmerContacted.getText().toString();
        strfertilizers = fertilizers.getText().toString();
        strprestisides = prestisides.getText().toString();
        strdealerVisited = dealerVisited.getText().toString();
        // Joins five values with ", " even when some are empty; if all five fields are blank, the
        // result is ", , , , ".
        focusCrop =strfertilizers+", "+strprestisides+", "+focus1+", "+focus2+", "+focus3;


        // The checks run in order and only the first failure is reported. Counts, dealer, remark
        // and focus fields may all be empty.
        if (strselectDate.equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter Date", Toast.LENGTH_LONG).show();

        } else if (strmarketVisited.equals("")) {
            Toast.makeText(getApplicationContext(), "Please Enter Market Visited", Toast.LENGTH_LONG).show();

        }else {
            status = true;
        }

        return status;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent i, j, k;


        // Home and farmer registration stack a new screen over this one. logOut also finishes this
        // activity. Unhandled items go to the superclass, and handled ones return true.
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
