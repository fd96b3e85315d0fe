/*
 * Records the receipt of a material item. The user fills in a date, a material type, a unit, a
 * product name and a quantity. The material and unit spinners use fixed arrays, while product
 * names come from DatabaseConnection.getBrandName. Submit opens a confirmation dialog, and the
 * fields are read and checked only after YES is pressed. A valid entry is stored with post flag
 * "0", PostMaterialRecipt is started, and the activity finishes. The date picker and options menu
 * work as on the other dashboard screens.
 */
package net.fenvomex.sainikkrepl.screen;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.fenvomex.sainikkrepl.GetLoginApi;
import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.Task.PostMaterialRecipt;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

public class MaterialReciptActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    Spinner material, unit;
    EditText selectDate;
    private int mYear, mMonth, mDay;
    Spinner ProductName;
    Calendar calander;
    SimpleDateFormat simpledateformat;
    /**
     * Filled from the widgets inside the YES handler, not when the spinners change.
     */
    String StrselectDate, Strmaterial, StrreciptQty,Strunit,StrItemName;
    EditText reciptQty,ItemName;
    DatabaseConnection databaseConnection;
    ArrayAdapter<String> brandNameAdapter;
    Button submit;
    /**
     * Index 0 of both arrays is a "--Select--" placeholder. YES refuses it, as it refuses the
     * product list's SELECT row and an empty quantity.
     */
    String[] materialArr = {"--Select--", "Product", "Leaflet", "Banner","Poster", "T-Shirt", "Cap"};
    String[] unitarray = {"--Select--", "KG", "Ltr", "Nos"};
    private ArrayAdapter<String> adapter;
    /**
     * Parallel arrays built from the getBrandName cursor: names from column 0, codes from column
     * 1, at the same index.
     */
    String[] brandNamee;
    private String[] branCode;
    public  static  String MaterialString = "";
    public  static  String ItemString = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_recipt);

        selectDate = (EditText) findViewById(R.id.date);
        material = (Spinner) findViewById(R.id.material);
        unit = (Spinner) findViewById(R.id.Unit);
        reciptQty = (EditText) findViewById(R.id.ReciptQty);
        ProductName = (Spinner) findViewById(R.id.productName);
        // Opened with the activity context here, and used for both the product lookup and the
        // insert.
        databaseConnection = new DatabaseConnection(this);
        submit = (Button) findViewById(R.id.submit);

        calander = Calendar.getInstance();
        simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
        StrselectDate = simpledateformat.format(calander.getTime());
        selectDate.setText(StrselectDate);

        selectDate.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Both listener callbacks are empty; selections are read directly from the spinners at
        // confirmation time.
        material.setOnItemSelectedListener(this);
        unit.setOnItemSelectedListener(this);
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, materialArr);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        material.setAdapter(aa);

        ArrayAdapter ab = new ArrayAdapter(this, android.R.layout.simple_spinner_item, unitarray);
        ab.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unit.setAdapter(ab);

        // Rows supply the product spinner, with column 0 as the shown name and column 1 as its
        // code.
        Cursor cursor = databaseConnection.getBrandName();

        // The arrays are sized and filled only when rows exist; otherwise brandNamee keeps its
        // null default when passed to setSpinner.
        if (cursor != null && cursor.getCount() > 0) {
            brandNamee= new String[cursor.getCount()];
            branCode = new String[cursor.getCount()];

            cursor.moveToFirst();

            // Loops by count and advances one row per pass, so element i always holds row i.
            for (int i = 0; i < cursor.getCount(); i++) {
                brandNamee[i] = cursor.getString(0);
                branCode[i]= cursor.getString(1);
                cursor.moveToNext();
            }
            cursor.close();
        }
        // The product spinner lists names only; the matching codes stay in branCode.
        setSpinner(brandNameAdapter, brandNamee, ProductName);
    }

    @Override
    public void onClick(View v) {
        if (v== submit){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    this);

            alertDialogBuilder.setMessage("Are you sure to Proceed?");
            alertDialogBuilder.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The fields are read after confirmation, so a rejected entry is
                            // reported only once the dialog has closed, and the user stays on the
                            // form.
                            StrselectDate= selectDate.getText().toString();
                            Strmaterial= material.getSelectedItem().toString();
                            StrItemName=ProductName.getSelectedItem().toString();
                            Strunit= unit.getSelectedItem().toString();
                            StrreciptQty=reciptQty.getText().toString();
                            // Material and unit are compared exactly against the index-0
                            // placeholder, while the product name is matched to "Select" ignoring
                            // case.
                            if (Strmaterial.equals("--Select--") || Strunit.equals("--Select--") || StrItemName.equalsIgnoreCase("Select") || StrreciptQty.equals("")) {
                                Toast.makeText(getApplicationContext(), "Please fill all the fields", Toast.LENGTH_LONG).show();
                                return;
                            }

                            // For example, a userId of "7" gives ReciptId "7" followed by the date
                            // text, so two receipts by the same user on the same date share one
                            // id.
                            String UserId= GetLoginApi.userId;
                            String ReciptId= UserId+StrselectDate;
                            String post = "0";

                            databaseConnection.insertMatrialPost(ReciptId,UserId,StrselectDate,Strmaterial,Strunit,StrItemName,StrreciptQty,post);

                            // Started without a network check, using the application context
                            // rather than this activity.
                            new PostMaterialRecipt(getApplicationContext()).execute();

                            Toast.makeText(getApplicationContext(), "Data Submitted Sucessfully!", Toast.LENGTH_LONG).show();
                            // Finishing returns to the screen that opened this one; there is
                            // nothing to reset.
                            finish();

                        }
                    });

            alertDialogBuilder.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        }else if (v == selectDate) {

            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);


            // Like the other date picker, it opens on today's date and only rewrites the field
            // text.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Zero-pad month and day to yyyy-MM-dd
                            String month = String.valueOf((monthOfYear+1));
                            // monthOfYear is zero-based, hence the +1. The lengths of the month
                            // and day strings pick exactly one of the four branches, so one-digit
                            // values get a leading zero.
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
            datePickerDialog.show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shares the dashboard menu with the other screens.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent i, j, k;


        // logOut is the only item that also finishes this activity. Items not handled here fall
        // through to the superclass.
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

    /**
     * Left empty; spinner choices are read directly in the YES handler.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * Builds a new adapter from arr using the app's simple_spinner_style layout and sets it on the
     * given spinner; the adapter argument passed in is not read.
     */
    public void setSpinner(ArrayAdapter<String> spinnerArrayAdapter, String[] arr, Spinner feedbackTypeSpinner) {
        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<>(getApplicationContext(), R.layout.simple_spinner_style, arr);
        spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feedbackTypeSpinner.setAdapter(spinnerArrayAdapter1);
    }
}
