/*
 * Builds the meeting form on PhotoFormActivity, which fills the date with today and keeps the
 * captured photo in bitmap. Submit checks only the date and the market or village. It then writes
 * one row with the photo as JPEG bytes, or null if no picture was taken. If a network is present
 * it starts the upload, then opens DailyResponsibilityActivity and closes this form.
 */
package net.fenvomex.sainikkrepl.screen;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;


import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.Task.PostFarmerMeeting;
import net.fenvomex.sainikkrepl.Utils.Util;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

/**
 * Form for one farmer meeting. It is stored with post "0" and sent by PostFarmerMeeting when a
 * network is available.
 */
public class FarmerMeetingActivity extends PhotoFormActivity {

    EditText selectDate, marketVillage, noOfFarmer, focusCrops, focusProducts, expense, productName;
    Button picture, submit;
    DatabaseConnection databaseConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_meeting);
        setTitle("Farmer Meeting");
        selectDate = (EditText) findViewById(R.id.selectDate);
        marketVillage = (EditText) findViewById(R.id.marketVillage);
        noOfFarmer = (EditText) findViewById(R.id.noOfFarmer);
        focusCrops = (EditText) findViewById(R.id.focusCrops);
        focusProducts = (EditText) findViewById(R.id.focusProducts);
        expense = (EditText) findViewById(R.id.expense);
        productName = (EditText) findViewById(R.id.productName);
        picture = (Button) findViewById(R.id.picture);
        submit = (Button) findViewById(R.id.submit);
        databaseConnection = new DatabaseConnection(getApplicationContext());
        // Must run after the views are found. It wires the date dialog to selectDate and the
        // camera to picture.
        dateAndPhoto(selectDate, picture);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String date = selectDate.getText().toString();
                String market = marketVillage.getText().toString();
                // Only these two fields are required. The count and expense are stored as typed,
                // which may be empty or non-numeric.
                if (date.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter Date", Toast.LENGTH_LONG).show();
                } else if (market.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Market or Village", Toast.LENGTH_LONG).show();
                } else {
                    // The sixth argument is the post flag "0". The photo is read from the bitmap
                    // field at the moment of submit.
                    databaseConnection.insertFarmerMeeting(date, market, noOfFarmer.getText().toString(),
                            focusCrops.getText().toString(), focusProducts.getText().toString(), "0",
                            expense.getText().toString(), Util.toJpeg(bitmap), productName.getText().toString());
                    // Without a network the row is only stored locally and no upload starts here.
                    if (Util.isNetworkAvailable(getApplicationContext())) {
                        new PostFarmerMeeting(getApplicationContext()).execute();
                    }
                    // The toast reports the local save and is shown whether or not an upload was
                    // started.
                    Toast.makeText(getApplicationContext(), "Data Sucessfully Submitted", Toast.LENGTH_LONG).show();
                    // finish() after opening the next screen removes this form from the back
                    // stack, so Back does not return to the filled form.
                    Util.pushNext(FarmerMeetingActivity.this, DailyResponsibilityActivity.class);
                    finish();
                }
            }
        });
    }
}
