/*
 * Collects one field-day entry from the masters held in the local database. onCreate fills
 * parallel name and code arrays for villages and products and a name-only crop array, then shows
 * the names through setSpinner. Choosing a village reloads the farmer arrays and spinner, and
 * choosing a farmer fills the mobile field. The submit listener maps each spinner's selected
 * position back into the matching arrays and checks the required choices. It then stores the row
 * with the photo and last location, starts PostFieldDay only when a network is available, and
 * closes the screen.
 */
package net.fenvomex.sainikkrepl.screen;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;


import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.Task.PostFieldDay;
import net.fenvomex.sainikkrepl.Utils.Util;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

/**
 * Form for a new field day from the downloaded masters. Village, farmer and product are stored by
 * code, with their names in the _sh columns that FieldDayDetail shows; PostFieldDay sends it.
 */
public class StartNewFieldDayActivity extends PhotoFormActivity {

    EditText selectDate, mobileNo, noOfFarmerRegistered, expense;
    Spinner village, farmerName, demoCrop, demoProduct;
    Button picture, submit;
    DatabaseConnection databaseConnection;
    /**
     * Names shown by each spinner and the codes at the same positions.
     */
    String[] villageNames, villageCodes, farmerNames = {"Select"}, farmerCodes = {""}, crops = {"Select"}, productNames, productCodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_new_field_day);
        setTitle("Field Day");
        selectDate = (EditText) findViewById(R.id.selectDate);
        mobileNo = (EditText) findViewById(R.id.MobileNo);
        noOfFarmerRegistered = (EditText) findViewById(R.id.noOfFarmerRegistered);
        expense = (EditText) findViewById(R.id.expense);
        village = (Spinner) findViewById(R.id.villageName);
        farmerName = (Spinner) findViewById(R.id.farmerName);
        demoCrop = (Spinner) findViewById(R.id.demoCrop);
        demoProduct = (Spinner) findViewById(R.id.demoProduct);
        picture = (Button) findViewById(R.id.picture);
        submit = (Button) findViewById(R.id.submit);
        databaseConnection = new DatabaseConnection(getApplicationContext());
        // Gives the date field and picture button to the shared PhotoFormActivity handling; submit
        // later reads the inherited bitmap for the JPEG.
        dateAndPhoto(selectDate, picture);

        Cursor villages = databaseConnection.getVillageMaster();
        // Arrays are sized from the row count so the cursor loop fills each slot once; village
        // rows give the code in column 0 and the name in column 1.
        villageNames = new String[villages.getCount()];
        villageCodes = new String[villages.getCount()];
        for (int i = 0; villages.moveToNext(); i++) {
            villageCodes[i] = villages.getString(0);
            villageNames[i] = villages.getString(1);
        }
        villages.close();
        Cursor cropCursor = databaseConnection.getAllCrops();
        // With no crop rows the field keeps its single "Select" entry; crops have no code, so
        // submit stores the selected text itself.
        if (cropCursor.getCount() > 0) {
            crops = new String[cropCursor.getCount()];
            for (int i = 0; cropCursor.moveToNext(); i++) {
                crops[i] = cropCursor.getString(0);
            }
        }
        cropCursor.close();
        Cursor products = databaseConnection.getBrandName();
        productNames = new String[products.getCount()];
        productCodes = new String[products.getCount()];
        for (int i = 0; products.moveToNext(); i++) {
            // Product columns run the other way from villages: name in column 0, code in column 1.
            productNames[i] = products.getString(0);
            productCodes[i] = products.getString(1);
        }
        products.close();

        // Each village change loads that village's registered farmers.
        village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Cursor farmers = databaseConnection.getRegisterdFarmer(villageCodes[position]);
                // Reset first so a village with no farmers leaves the one-entry placeholder, whose
                // empty code makes submit answer "Please Select Farmer".
                farmerNames = new String[]{"Select"};
                farmerCodes = new String[]{""};
                if (farmers.getCount() > 0) {
                    farmerNames = new String[farmers.getCount()];
                    farmerCodes = new String[farmers.getCount()];
                    for (int i = 0; farmers.moveToNext(); i++) {
                        farmerCodes[i] = farmers.getString(0);
                        farmerNames[i] = farmers.getString(1);
                    }
                }
                farmers.close();
                // Replacing the adapter shows the new farmer names, and positions in farmerName
                // now index the new farmerCodes and farmerNames.
                setSpinner(farmerNames, farmerName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        farmerName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the text of mobileNo is read at submit, so the number looked up here can
                // still be edited by hand.
                mobileNo.setText(databaseConnection.getMobileNo(farmerCodes[position]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        setSpinner(villageNames, village);
        // farmerName starts with the placeholder list until the village listener supplies that
        // village's farmers.
        setSpinner(farmerNames, farmerName);
        setSpinner(crops, demoCrop);
        setSpinner(productNames, demoProduct);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each selected position indexes the parallel arrays for its spinner, so the codes
                // and names sent below belong to the chosen row.
                int v = village.getSelectedItemPosition();
                int f = farmerName.getSelectedItemPosition();
                int p = demoProduct.getSelectedItemPosition();
                // Checks run in order, and the first failure shows its toast and stores nothing;
                // mobile, farmer count and expense are not checked.
                if (selectDate.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter Date", Toast.LENGTH_LONG).show();
                } else if (villageCodes[v].equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Village", Toast.LENGTH_LONG).show();
                } else if (farmerCodes[f].equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Farmer", Toast.LENGTH_LONG).show();
                } else if (productCodes[p].equals("SELECT")) {
                    Toast.makeText(getApplicationContext(), "Please Select Demo Product", Toast.LENGTH_LONG).show();
                } else {
                    String[] location = Util.lastLocation(getApplicationContext());
                    // Codes go into the code columns and the matching names are passed last, with
                    // the two values from Util.lastLocation in the order it returns them.
                    databaseConnection.insertFieldDay(selectDate.getText().toString(), farmerCodes[f], mobileNo.getText().toString(),
                            villageCodes[v], demoCrop.getSelectedItem().toString(), productCodes[p],
                            noOfFarmerRegistered.getText().toString(), Util.toJpeg(bitmap), expense.getText().toString(),
                            location[0], location[1], farmerNames[f], productNames[p], villageNames[v]);
                    // Without a network the row is still stored and the confirmation toast still
                    // shows.
                    if (Util.isNetworkAvailable(getApplicationContext())) {
                        new PostFieldDay(getApplicationContext()).execute();
                    }
                    Toast.makeText(getApplicationContext(), "Data Sucessfully Submitted", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    /**
     * Builds a fresh adapter over the array with the app's spinner style and the platform
     * drop-down rows; it serves both the first load and every farmer reload.
     */
    public void setSpinner(String[] arr, Spinner spinner) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.simple_spinner_style, arr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
}
