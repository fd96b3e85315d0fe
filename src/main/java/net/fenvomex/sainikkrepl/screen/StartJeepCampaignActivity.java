/*
 * The "campaigncode" extra selects the mode. In view mode the first row for that code is copied
 * into disabled fields, the list, picture and submit are hidden, and villagesVisited opens the
 * saved villages. In create mode villagesVisited is hidden and the date and camera are wired.
 * Village names and codes are loaded into a multiple-choice list. Submit gathers the ticked
 * villages, checks date, market and selection, stores the campaign under a generated code, and
 * starts the upload when online.
 */
package net.fenvomex.sainikkrepl.screen;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.fenvomex.sainikkrepl.GetLoginApi;
import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.Task.PostJeepCampaignMaterial;
import net.fenvomex.sainikkrepl.Utils.Util;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

/**
 * With an empty "campaigncode" extra, a form for a new jeep campaign over several villages, stored
 * a row a village under a new code and sent by PostJeepCampaignMaterial. With a saved code, that
 * campaign read-only, with its villages one tap away.
 */
public class StartJeepCampaignActivity extends PhotoFormActivity {

    EditText selectDate, marketVisited, noOfFarmerContacted, noOfLeaflet, remark, smallFarmerMeeting, expense;
    ListView villageList;
    Button picture, submit, villagesVisited;
    DatabaseConnection databaseConnection;
    /**
     * Parallel lists filled from the same cursor rows, so list position i gives both the name
     * shown and its code.
     */
    ArrayList<String> villageNames = new ArrayList<>(), villageCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_jeep_campaign);
        setTitle("Jeep Campaign");
        selectDate = (EditText) findViewById(R.id.selectDate);
        marketVisited = (EditText) findViewById(R.id.marketVisited);
        noOfFarmerContacted = (EditText) findViewById(R.id.noOfFarmerContacted);
        noOfLeaflet = (EditText) findViewById(R.id.noOfLeaflet);
        remark = (EditText) findViewById(R.id.remark);
        smallFarmerMeeting = (EditText) findViewById(R.id.smallFarmerMeeting);
        expense = (EditText) findViewById(R.id.expense);
        villageList = (ListView) findViewById(R.id.list);
        picture = (Button) findViewById(R.id.picture);
        submit = (Button) findViewById(R.id.submit);
        villagesVisited = (Button) findViewById(R.id.villagesVisited);
        databaseConnection = new DatabaseConnection(getApplicationContext());

        // getStringExtra returns null when the extra is missing, and "".equals(null) is false, so
        // a missing extra also takes the view path.
        final String campaigncode = getIntent().getStringExtra("campaigncode");
        if (!"".equals(campaigncode)) {
            // Columns: date, market, village, contacted, leaflets, remark, meetings, expense.
            EditText[] fields = {selectDate, marketVisited, null, noOfFarmerContacted, noOfLeaflet, remark, smallFarmerMeeting, expense};
            Cursor cursor = databaseConnection.startjeepcampagnlistclick(campaigncode);
            // If no row matches, the fields stay as laid out and editable, but submit is hidden
            // anyway.
            if (cursor.moveToFirst()) {
                for (int i = 0; i < fields.length; i++) {
                    if (fields[i] != null) {
                        fields[i].setText(cursor.getString(i));
                        fields[i].setEnabled(false);
                    }
                }
            }
            cursor.close();
            villageList.setVisibility(View.GONE);
            picture.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
            villagesVisited.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getApplicationContext(), ListShowVillageSaved.class);
                    i.putExtra("campaigncode", campaigncode);
                    startActivity(i);
                }
            });
            // Returning here keeps the create-mode wiring below from running on a saved campaign.
            return;
        }
        villagesVisited.setVisibility(View.GONE);
        dateAndPhoto(selectDate, picture);
        Cursor villages = databaseConnection.getVillageCode();
        // Column 0 is the village name and column 1 its code.
        while (villages.moveToNext()) {
            villageNames.add(villages.getString(0));
            villageCodes.add(villages.getString(1));
        }
        villages.close();
        villageList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        villageList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, villageNames));

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> names = new ArrayList<>(), codes = new ArrayList<>();
                // The array can keep positions whose value became false after unticking. For
                // example, tick 1 and 3 then untick 1 gives {1:false, 3:true}, and only position 3
                // is collected.
                SparseBooleanArray checked = villageList.getCheckedItemPositions();
                for (int i = 0; i < checked.size(); i++) {
                    if (checked.valueAt(i)) {
                        names.add(villageNames.get(checked.keyAt(i)));
                        codes.add(villageCodes.get(checked.keyAt(i)));
                    }
                }
                // Villages are gathered before validation but used only when all three checks
                // pass.
                if (selectDate.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter Date", Toast.LENGTH_LONG).show();
                } else if (marketVisited.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Market Visited", Toast.LENGTH_LONG).show();
                } else if (codes.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Select Village", Toast.LENGTH_LONG).show();
                } else {
                    // The campaign code is the user code followed by a 14-digit timestamp to the
                    // second.
                    String code = GetLoginApi.userCode + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                    // The code, user code and data area are passed once, while the village codes
                    // and names go in as matching lists.
                    databaseConnection.insertJeepCampaign(code, selectDate.getText().toString(), marketVisited.getText().toString(),
                            noOfFarmerContacted.getText().toString(), noOfLeaflet.getText().toString(), remark.getText().toString(),
                            codes, GetLoginApi.userCode, GetLoginApi.DataAreaID, Util.toJpeg(bitmap),
                            smallFarmerMeeting.getText().toString(), expense.getText().toString(), names);
                    // Offline, the campaign is only stored and no upload is started here.
                    if (Util.isNetworkAvailable(getApplicationContext())) {
                        new PostJeepCampaignMaterial(getApplicationContext()).execute();
                    }
                    Toast.makeText(getApplicationContext(), "Data Sucessfully Submitted", Toast.LENGTH_LONG).show();
                    // Unlike the meeting form, no next screen is opened, so the user returns to
                    // the previous one.
                    finish();
                }
            }
        });
    }
}
