/*
 * Form screen with a crop season spinner and a date field that opens a date dialog when tapped.
 * onCreate binds both views, attaches the click listener, and then fills the spinner through
 * setSpinner.
 */
package net.fenvomex.sainikkrepl.screen;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.Utils.DateDialog;

public class DemoMaterialRecieptActivity extends AppCompatActivity {
    private Spinner crop;
    private EditText dateseleted;
    ArrayAdapter<String> cropNameAdapter;
    String[] cropName = {"Rabi","Kharif"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_material_reciept);
        crop = (Spinner)findViewById(R.id.cropname);
        dateseleted = (EditText) findViewById(R.id.datesel);
        dateseleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the tapped view and is shown through a framework
                // FragmentTransaction under the tag "From Date".
                DateDialog dialog = new DateDialog(v);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                dialog.show(fragmentTransaction, "From Date");
            }
        });
        setSpinner(cropNameAdapter,cropName,crop);
    }
    /**
     * Builds an adapter over the given labels with the platform's simple spinner layouts and
     * attaches it to the spinner. The adapter argument is replaced inside the method and is not
     * returned.
     */
    public void setSpinner(ArrayAdapter<String> spinnerArrayAdapter,String[] cropName,Spinner feedbackTypeSpinner) {
        spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, cropName);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feedbackTypeSpinner.setAdapter(spinnerArrayAdapter);

    }
}
