/*
 * Screen where a user changes their password: one button tap reads the three fields and shows a
 * toast for any check that fails. On success it writes the new password through
 * DatabaseConnection, clears the fields, and starts PostChangePassword if the network is up. It
 * then sets the "islogin" flag in the "sainik" preferences to false and opens Dashboard.
 */
package net.fenvomex.sainikkrepl.screen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.Task.PostChangePassword;
import net.fenvomex.sainikkrepl.Utils.Util;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

public class ChangePassword extends AppCompatActivity {
    EditText oldPassword;
    EditText newPassword;
    EditText confirmPassword;
    Button changePassword;
    /**
     * Stays 0 in this class and is passed unchanged to insertNewPassword.
     */
    int post=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        oldPassword=(EditText)findViewById(R.id.oldpassword);
        newPassword=(EditText)findViewById(R.id.newpassword);
        confirmPassword=(EditText)findViewById(R.id.confirmpassword);
        changePassword=(Button) findViewById(R.id.changepassword);
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldpasswordstr = oldPassword.getText().toString();
                String newpasswordstr = newPassword.getText().toString();
                String confirmpasswordstr = confirmPassword.getText().toString();
                SharedPreferences pref = getSharedPreferences("Myprefs", MODE_PRIVATE);
                String usernameName = pref.getString("user", "");
                String upassWord = pref.getString("password", "");
                if(!oldpasswordstr.equals("")&&!newpasswordstr.equals("")&&!confirmpasswordstr.equals("")) {
                    // The confirmation check runs before the old-password check, so if both are
                    // wrong only the mismatch toast appears.
                    if(!newpasswordstr.equals(confirmpasswordstr)){
                        Toast.makeText(ChangePassword.this,"New Password and Confirm Password does not match",Toast.LENGTH_SHORT).show();
                    } else if(!upassWord.equals(oldpasswordstr)) {
                        Toast.makeText(ChangePassword.this,"Old Password does not match",Toast.LENGTH_SHORT).show();
                    } else {
                        DatabaseConnection c = new DatabaseConnection(getApplicationContext());
                        c.insertNewPassword(newpasswordstr, usernameName, post);
                        Toast.makeText(ChangePassword.this, "Password Changed Successfully", Toast.LENGTH_SHORT).show();
                        oldPassword.setText("");
                        newPassword.setText("");
                        confirmPassword.setText("");
                        if (Util.isNetworkAvailable(getApplicationContext())) {
                            PostChangePassword pcp = new PostChangePassword(getApplicationContext());
                            pcp.execute();
                        }
                        Intent i = new Intent(getApplicationContext(), Dashboard.class);
                        SharedPreferences sp;
                        SharedPreferences.Editor log;

                        // This flag is kept in a separate "sainik" file, not in "Myprefs" where
                        // the credentials are read.
                        sp = getSharedPreferences("sainik", MODE_PRIVATE);
                        log = sp.edit();
                        log.putBoolean("islogin", false);
                        log.apply();
                        // This activity is not finished here, so it stays on the back stack under
                        // Dashboard.
                        startActivity(i);

                    }
                } else {
                    Toast.makeText(ChangePassword.this,"Please fill all the fields before confirmation",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
