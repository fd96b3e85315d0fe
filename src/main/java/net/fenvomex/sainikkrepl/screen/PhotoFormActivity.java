/*
 * Subclasses call dateAndPhoto once their views are found. After that, the date field and the
 * camera button feed the form, and bitmap holds the latest picture that submit code reads. bitmap
 * stays null until a picture is returned.
 */
package net.fenvomex.sainikkrepl.screen;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.fenvomex.sainikkrepl.Utils.DateDialog;

/**
 * A daily-responsibility form: a date field that starts on today and opens the date dialog, and a
 * button that takes the photo kept in bitmap.
 */
public abstract class PhotoFormActivity extends AppCompatActivity {

    Bitmap bitmap;

    void dateAndPhoto(EditText selectDate, Button picture) {
        // Same yyyy-MM-dd layout that DateDialog writes, so a picked date and the default look
        // alike.
        selectDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // The tapped view is the date EditText, and DateDialog writes into it directly.
                new DateDialog(view).show(ft, "Date");
            }
        });
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without EXTRA_OUTPUT the camera returns only a small thumbnail in the "data"
                // extra. The request code is 0.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves any earlier picture in place, and a new one replaces it.
        if (resultCode == RESULT_OK) {
            bitmap = (Bitmap) data.getExtras().get("data");
        }
    }
}
