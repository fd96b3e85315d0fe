/*
 * Shows one field-day record read-only. It takes the "id" extra sent by the field day list, loads
 * that record with getFieldDayDetail, copies its columns into seven text fields, and disables them
 * so nothing can be edited.
 */
package net.fenvomex.sainikkrepl.screen;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

public class FieldDayDetail extends AppCompatActivity {
     DatabaseConnection databaseConnection;
   String id;
    EditText selectDate,farmerName,mobileNo,village,demoCrop,demoProduct,registeredfarmer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_day_detail);
        // getExtras() is used without a check, so this screen expects to be started with an "id"
        // extra.
        id=  getIntent().getExtras().getString("id");

        selectDate=(EditText) findViewById(R.id.selectDate);
        farmerName=(EditText) findViewById(R.id.farmername);
        mobileNo=(EditText) findViewById(R.id.MobileNo);
        village=(EditText) findViewById(R.id.Village);
        demoCrop=(EditText) findViewById(R.id.demoCrop);
        demoProduct=(EditText) findViewById(R.id.demoProduct);
        registeredfarmer=(EditText) findViewById(R.id.noOfFarmerRegistered);
        databaseConnection = new DatabaseConnection(getApplicationContext());
        Cursor cursor=databaseConnection.getFieldDayDetail(id);
        // With no matching row the fields stay empty and enabled.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            selectDate.setEnabled(false);
            farmerName.setEnabled(false);
            mobileNo.setEnabled(false);
            village.setEnabled(false);
            demoCrop.setEnabled(false);
            demoProduct.setEnabled(false);
            registeredfarmer.setEnabled(false);
            // Four values are read by column position (1, 3, 5 and 7) and three by column name.
            // getColumnIndexOrThrow throws IllegalArgumentException if a named column is absent,
            // so the query's column order and column names must both match these reads.
            selectDate.setText(cursor.getString(1));
            farmerName.setText(cursor.getString(cursor.getColumnIndexOrThrow("farmername_sh")));
            mobileNo.setText(cursor.getString(3));
            village.setText(cursor.getString(cursor.getColumnIndexOrThrow("villagename_sh")));
            demoCrop.setText(cursor.getString(5));
            demoProduct.setText(cursor.getString(cursor.getColumnIndexOrThrow("demoproduct_sh")));
            registeredfarmer.setText(cursor.getString(7));
            cursor.close();



        }



    }
}
