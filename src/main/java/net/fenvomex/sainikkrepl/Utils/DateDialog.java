/*
 * Each time the fragment creates its dialog, it builds a new DatePickerDialog with itself as the
 * listener. The chosen date therefore comes back through onDateSet and is written into the field
 * given to the constructor.
 */
package net.fenvomex.sainikkrepl.Utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker that opens on today and writes the picked date into the given field as yyyy-MM-dd.
 */
public class DateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private EditText field;

    public DateDialog(View view) {
        // The view passed in must be an EditText, or this cast throws ClassCastException.
        field = (EditText) view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are zero-based, so month 2 and day 5 are written as "-03-05". %04d
        // pads the year to four digits.
        field.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
    }
}
