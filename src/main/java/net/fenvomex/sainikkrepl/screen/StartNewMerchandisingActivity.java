/*
 * Opens in one of two modes chosen by the "merchandisingid" extra. With an id, it reads that
 * record's first row, copies its first six columns into the six fields and disables them. It then
 * hides the picture and submit buttons and returns before any listener is set. Without an id, it
 * sets up the shared date and photo handling. Submit then checks date and market, stores the
 * record under a generated id with location and photo, posts it when online and closes.
 */
package net.fenvomex.sainikkrepl.screen;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.fenvomex.sainikkrepl.GetLoginApi;
import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.Task.PostMerchandising;
import net.fenvomex.sainikkrepl.Utils.Util;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

/**
 * With an empty "merchandisingid" extra, a form for a new merchandising record, stored under a
 * new id and sent by PostMerchandising. With a saved id, that record read-only.
 */
public class StartNewMerchandisingActivity extends PhotoFormActivity {

    EditText selectDate, marketVillageName, noOfBanner, noOfPoster, noOfLeaflet, expense;
    Button picture, submit;
    DatabaseConnection databaseConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_new_merchandising);
        setTitle("Merchandising");
        selectDate = (EditText) findViewById(R.id.selectDate);
        marketVillageName = (EditText) findViewById(R.id.marketVillageName);
        noOfBanner = (EditText) findViewById(R.id.noOfBanner);
        noOfPoster = (EditText) findViewById(R.id.noOfPoster);
        noOfLeaflet = (EditText) findViewById(R.id.noOfLeaflet);
        expense = (EditText) findViewById(R.id.expense);
        picture = (Button) findViewById(R.id.picture);
        submit = (Button) findViewById(R.id.submit);
        databaseConnection = new DatabaseConnection(getApplicationContext());

        String merchandisingid = getIntent().getStringExtra("merchandisingid");
        // TextUtils.isEmpty treats both a missing extra (null) and an empty string as a new
        // record.
        if (!TextUtils.isEmpty(merchandisingid)) {
            // Columns come in the form's order: date, market, banners, posters, leaflets, expense.
            EditText[] fields = {selectDate, marketVillageName, noOfBanner, noOfPoster, noOfLeaflet, expense};
            Cursor cursor = databaseConnection.startMerchandisinglistclick(merchandisingid);
            // If the id matches no row the fields stay empty, but the buttons are still hidden, so
            // the screen stays read-only.
            if (cursor.moveToFirst()) {
                for (int i = 0; i < fields.length; i++) {
                    fields[i].setText(cursor.getString(i));
                    fields[i].setEnabled(false);
                }
            }
            cursor.close();
            picture.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
            // Returning here keeps dateAndPhoto and the submit listener off the read-only screen.
            return;
        }
        dateAndPhoto(selectDate, picture);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String date = selectDate.getText().toString();
                String market = marketVillageName.getText().toString();
                // Only date and market are required; banner, poster, leaflet and expense may be
                // left empty.
                if (date.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter Date", Toast.LENGTH_LONG).show();
                } else if (market.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Market or Village", Toast.LENGTH_LONG).show();
                } else {
                    // The id is the login user code followed by fourteen digits, year through
                    // second, of the current time.
                    String id = GetLoginApi.userCode + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                    String[] location = Util.lastLocation(getApplicationContext());
                    databaseConnection.insertMerchandising(GetLoginApi.userCode, GetLoginApi.DataAreaID, date, market,
                            noOfBanner.getText().toString(), noOfPoster.getText().toString(), noOfLeaflet.getText().toString(),
                            id, location[0], location[1], expense.getText().toString(), Util.toJpeg(bitmap));
                    // The record is stored whether or not a network is available; only the
                    // PostMerchandising upload depends on it.
                    if (Util.isNetworkAvailable(getApplicationContext())) {
                        new PostMerchandising(getApplicationContext()).execute();
                    }
                    Toast.makeText(getApplicationContext(), "Data Sucessfully Submitted", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }
}
