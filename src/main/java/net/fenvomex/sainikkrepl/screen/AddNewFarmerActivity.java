/*
 * Registers a farmer from a form. The spinners are filled from fixed option arrays and from the
 * local database (states, villages and districts). The entries are checked and confirmed, then a
 * farmer row, a registered-farmer row and the crop list of each checked season are written through
 * DatabaseConnection. Choosing a village sets the district spinner and pin code, and choosing
 * "Others" shows a typed village name that must not already exist. fieldValidation must run before
 * the confirm handler, because it copies the form into the string fields the inserts read. After
 * saving, an upload task starts when a network is available and the screen returns to the
 * dashboard.
 */
package net.fenvomex.sainikkrepl.screen;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.Task.PostFarmerRegistration;
import net.fenvomex.sainikkrepl.Utils.Util;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

/**
 * Handles clicks on the date field itself through onClick; the submit button and the spinners get
 * their own anonymous listeners in onCreate.
 */
public class AddNewFarmerActivity extends AppCompatActivity implements View.OnClickListener {
    EditText farmerName,MobileNo,pinCode,ifYes,villageeditext;
    private RadioGroup cropGroup;
    RadioButton kharif,rabi,zaid;
    Button submit;
    private ArrayAdapter<String> stateAdapter;
    Spinner landInAcres,source,educationalStatus,district,kreplProducts,internetUser,state,villageName;
    /**
     * Index 0 of each option array is the "--Select--" placeholder, which fieldValidation rejects,
     * so a real choice is needed before submitting.
     */
    String[] landInAcresNames =new String[] { "--Select--","0 - 2 Acres","2 - 5 Acres","5 - 10 Acres","10 Acres and Above"};
    LinearLayout villagenamemanual;
    String[] educationalStatusNames =new String[] { "--Select--","Un-Educated","Upto 5th Standard","Upto 10th Standard","Upto 12th Standard","Graduation and above"};
    String[] kreplProductsNames =new String[] { "--Select--","Yes","No"};
    String[] internetUserNames =new String[] { "--Select--","Yes","No"};
    String[] districtNames =new String[] { "Mohana","Rehati","KARNAWAD","KHUDEL","Doublechoki"};
    String[] sourceNames =new String[] { "--Select--","Village Visit","Farmer Meeting","Jeep Caimpgain","Field Day","Other"};
    String farmerId,dataAreaId,userId;
    private int mYear, mMonth, mDay;
    /**
     * Fallback district list; fieldValidation rejects "Select" case-insensitively, so it blocks
     * submission until a village query fills real districts.
     */
    private String[] districtArray={"Select"};
    EditText selectDate=null;
    /**
     * Holds state codes from the state query and backs the state spinner, so a spinner position
     * indexes straight into it when the insert reads the state code.
     */
    private String[] stateCodearr = {"--Select--"};
    private DatabaseConnection connection;
    private String selectDateFormatted,selectDatestr;
    private Cursor cursor;
    /**
     * Filled together in onCreate from the village query; the name array has one extra last slot
     * for "Others", while the code and pin code arrays hold only database rows.
     */
    private String[] villageNameArray;
    private String[] villageCodeArray;
    private String[] pincodeArray;
    private String districtstr;
    /**
     * Snapshot of the form taken by fieldValidation and read later by the confirm handler's
     * inserts.
     */
    String farmernamestr,mobilenostr,villagenamestr,landacrestr,educationalstatusstr,internetusernamestr,kreplproductnamestr,ifYesstr,sourcStr,pincodestr,statestr;
    /**
     * Receives state names (column 1) beside the codes in stateCodearr; the spinner adapter is
     * built from the codes, not these names.
     */
    String[] arr = {""};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_farmer);
        setTitle("Farmer registration");

        farmerName    = (EditText)findViewById(R.id.farmerName);
        villageeditext= (EditText)findViewById(R.id.villageeditext);
        villagenamemanual = (LinearLayout)findViewById(R.id.villagenamemanual);
        villageName   = (Spinner) findViewById(R.id.villageName);
        MobileNo      = (EditText)findViewById(R.id.MobileNo);
        pinCode       = (EditText)findViewById(R.id.pinCode);
        ifYes         = (EditText)findViewById(R.id.ifYes);
        landInAcres   = (Spinner) findViewById(R.id.landInAcres);
        educationalStatus = (Spinner) findViewById(R.id.educationalStatus);
        district      = (Spinner) findViewById(R.id.disttric);
        internetUser  = (Spinner) findViewById(R.id.internetUser);
        source        = (Spinner) findViewById(R.id.source);
        selectDate    = (EditText)findViewById(R.id.date);
        submit        = (Button)findViewById(R.id.buttonsubmit);

        rabi          = (RadioButton)findViewById(R.id.rabi);
        zaid          = (RadioButton)findViewById(R.id.zaid);
        cropGroup     = (RadioGroup) findViewById(R.id.rdGroupRabi);
        kharif        = (RadioButton)findViewById(R.id.khrif);
        state         = (Spinner) findViewById(R.id.State);
        kreplProducts = (Spinner) findViewById(R.id.kreplProducts);



        // The database connection must exist before loadSpinnerState and the village query below,
        // since both read from it.
        connection    = new DatabaseConnection(this);
        loadSpinnerState();
        // Prefills the date field with today's date in the same year-month-day form that the date
        // picker writes.
        String currdates = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        selectDate.setText(currdates);
        ArrayAdapter<String> landInAcresAdapter = new ArrayAdapter<> (this, android.R.layout.simple_spinner_item, landInAcresNames);
        landInAcresAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        landInAcres.setAdapter(landInAcresAdapter);

        ArrayAdapter<String> educationalStatusAdapter = new ArrayAdapter<> (this, android.R.layout.simple_spinner_item, educationalStatusNames);
        educationalStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        educationalStatus.setAdapter(educationalStatusAdapter);
        loadStateData();

        ArrayAdapter<String> kreplProductsAdapter = new ArrayAdapter<> (this, android.R.layout.simple_spinner_item, kreplProductsNames);
        kreplProductsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        kreplProducts.setAdapter(kreplProductsAdapter);

        ArrayAdapter<String> internetUserAdapter = new ArrayAdapter<> (this, android.R.layout.simple_spinner_item, internetUserNames);
        internetUserAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        internetUser.setAdapter(internetUserAdapter);

        ArrayAdapter<String> sourceAdapter = new ArrayAdapter<> (this, R.layout.simple_spinner_style, sourceNames);
        sourceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        source.setAdapter(sourceAdapter);


        // Only the date field uses this activity as its listener; onClick checks for it and opens
        // a date picker.
        selectDate.setOnClickListener(this);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // fieldValidation shows its own toast and returns false when a field is missing,
                // so the confirm dialog only appears for a complete form.
                if(fieldValidation())
                {
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddNewFarmerActivity.this);

                    alertDialogBuilder.setMessage("Are you sure to Submit?");
                    alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            String season = "Rabi";
                            String fieldType = null;
                            // Reads the user code and data area id saved under "Myprefs"; a
                            // missing key yields an empty string.
                            SharedPreferences pref = getSharedPreferences("Myprefs", MODE_PRIVATE);
                            userId = pref.getString("Usercode","");
                            dataAreaId = pref.getString("DateAreaID","");
                            String dates = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                            // The farmer id is the user code followed by a 14-digit timestamp,
                            // e.g. user code "U7" gives "U7" plus yyyyMMddHHmmss, so two saves by
                            // one user differ unless they fall in the same second.
                            farmerId = userId+dates;
                            String pinCodeStr;
                            // Text "Null" in any letter case is stored as an empty pin code; any
                            // other text is kept as typed.
                            if(pinCode.getText().toString().equalsIgnoreCase("Null")){
                                pinCodeStr="";
                            }else {
                                pinCodeStr = pinCode.getText().toString();
                            }

                            String sourceStr = source.getSelectedItem().toString();
                            // A listed village is saved by its displayed name; for "Others" the
                            // typed name is saved instead, but only after checking it is new.
                            if(!villageName.getSelectedItem().toString().equals("Others")) {
                                String villageNameStrOther = villageName.getSelectedItem().toString();
                                // Passes the texts of the rabi and kharif buttons rather than
                                // their checked states, and the state code chosen by spinner
                                // position; the registered-farmer row is written with an empty
                                // village string.
                                connection.insertFarmerRegistration(farmerId,userId,dataAreaId,farmernamestr,villageNameStrOther,mobilenostr,landacrestr,educationalstatusstr,season, rabi.getText().toString(),kharif.getText().toString(),kreplproductnamestr,ifYes.getText().toString(),pinCodeStr,internetusernamestr,stateCodearr[state.getSelectedItemPosition()],district.getSelectedItem().toString(),sourceStr,selectDatestr);
                                String Village="";
                                connection.insertRegisteredFarmer(farmerId,farmernamestr,mobilenostr,Village);
                            }else{
                                String villageNamseStr = villageeditext.getText().toString();
                                if(ValidateOtherVillage(villageNamseStr)) {
                                    connection.insertFarmerRegistration(farmerId, userId, dataAreaId, farmernamestr, villageNamseStr, mobilenostr, landacrestr, educationalstatusstr, season, rabi.getText().toString(), kharif.getText().toString(), kreplproductnamestr, ifYes.getText().toString(), pinCodeStr, internetusernamestr, stateCodearr[state.getSelectedItemPosition()], district.getSelectedItem().toString(), sourceStr, selectDatestr);
                                    String Village="";
                                    connection.insertRegisteredFarmer(farmerId,farmernamestr,mobilenostr,Village);
                                }else{
                                    // Returning here leaves both tables untouched and skips the
                                    // crop inserts, upload and navigation, so the form stays open
                                    // for the user to pick the existing village.
                                    Toast.makeText(getApplicationContext(),"Village Name Already Exists! Please select Village Name",Toast.LENGTH_SHORT).show();
                                    return;
                                }

                            }
                            // For each checked season, the crop list chosen earlier is read back
                            // from its own preferences file ("Rabilist", "khariflist" or
                            // "zaidlist") and written against the new farmer id.
                            if(rabi.isChecked())
                            {
                                ArrayList<String> previouslyselected= new ArrayList<>();
                                ArrayList<Integer> selectedpositons= new ArrayList<Integer>();
                                SharedPreferences prefs = getSharedPreferences("Rabilist", MODE_PRIVATE); //gets the saved data from shared preference
                                try {
                                    // A missing key falls back to a serialized empty list, so
                                    // deserializing yields an empty list; if deserializing throws,
                                    // the list keeps the empty ArrayList it was initialised with.
                                    previouslyselected = (ArrayList<String>) ObjectSerializer.deserialize(prefs.getString("selecteditems", ObjectSerializer.serialize(new ArrayList<>())));     // retriving list of items selected from shared preference
                                    selectedpositons = (ArrayList<Integer>) ObjectSerializer.deserialize(prefs.getString("selecteditemposition", ObjectSerializer.serialize(new ArrayList<>())));              // retriving select position of items from shared preference
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                fieldType="rabi";
                               connection.insertFarmerCrop(previouslyselected,farmerId,fieldType);

                            }

                            if(kharif.isChecked())
                            {
                                ArrayList<String> previouslyselected= new ArrayList<>();
                                ArrayList<Integer> selectedpositons= new ArrayList<Integer>();
                                SharedPreferences prefs = getSharedPreferences("khariflist", MODE_PRIVATE); //gets the saved data from shared preference
                                try {
                                    previouslyselected = (ArrayList<String>) ObjectSerializer.deserialize(prefs.getString("selecteditems", ObjectSerializer.serialize(new ArrayList<>())));     // retriving list of items selected from shared preference
                                    selectedpositons = (ArrayList<Integer>) ObjectSerializer.deserialize(prefs.getString("selecteditemposition", ObjectSerializer.serialize(new ArrayList<>())));              // retriving select position of items from shared preference
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                fieldType="kharif";
                                connection.insertFarmerCrop(previouslyselected,farmerId,fieldType);

                            }
                            if(zaid.isChecked())
                            {
                                ArrayList<String> previouslyselected= new ArrayList<>();
                                ArrayList<Integer> selectedpositons= new ArrayList<Integer>();
                                SharedPreferences prefs = getSharedPreferences("zaidlist", MODE_PRIVATE); //gets the saved data from shared preference
                                try {
                                    previouslyselected = (ArrayList<String>) ObjectSerializer.deserialize(prefs.getString("selecteditems", ObjectSerializer.serialize(new ArrayList<>())));     // retriving list of items selected from shared preference
                                    selectedpositons = (ArrayList<Integer>) ObjectSerializer.deserialize(prefs.getString("selecteditemposition", ObjectSerializer.serialize(new ArrayList<>())));              // retriving select position of items from shared preference
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                fieldType="zaid";
                               connection.insertFarmerCrop(previouslyselected,farmerId,fieldType);

                            }
                            // The upload runs only with a network; otherwise the rows stay in the
                            // local database.
                            if(Util.isNetworkAvailable(getApplicationContext())){
                                new PostFarmerRegistration(getApplicationContext()).execute();
                            }

                            // Opens the dashboard and finishes this screen, so pressing back does
                            // not return to the filled form.
                            Intent i = new Intent(getApplicationContext(),Dashboard.class);
                            startActivity(i);
                            Toast.makeText(getApplicationContext(),"Farmer Registered Successfully",Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });
                    // Choosing NO only closes the dialog; nothing is saved and the form keeps its
                    // values.
                    alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                }

            }
        });
        // Builds the village spinner from the village master table: column 0 is the code, column 1
        // the name and column 2 the pin code. With three rows, names get indexes 0 to 2 and
        // "Others" index 3.
        Cursor villageCursor = connection.getVillageMaster();
        // With no village rows the arrays stay null and the village spinner gets no adapter.
        if (villageCursor!=null&&villageCursor.getCount()>0){
            villageNameArray = new String[villageCursor.getCount()+1];
            villageCodeArray = new String[villageCursor.getCount()];
            pincodeArray=new String[villageCursor.getCount()];
            villageCursor.moveToFirst();
            for (int i = 0; i < villageCursor.getCount(); i++){
                villageNameArray[i] = villageCursor.getString(1);
                villageCodeArray[i]=villageCursor.getString(0);
                pincodeArray[i] = villageCursor.getString(2);
                villageCursor.moveToNext();
            }
            villageNameArray[villageCursor.getCount()] = "Others";
            fillVillageSpinner(villageNameArray);
        }

        // Fires when a village is chosen and rebuilds the district spinner to match it; Android
        // also calls it once when the adapter first sets its initial selection.
        villageName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For "Others" all districts are offered and the pin code is cleared so it must be
                // typed.
                if(villageName.getSelectedItem().toString().equals("Others")){
                    villagenamemanual.setVisibility(View.VISIBLE);
                    Cursor cursor = connection.getDistrict();
                    // If the query returns no rows, districtArray keeps its previous contents, so
                    // the spinner shows the last list or the "Select" fallback.
                    if (cursor!=null&&cursor.getCount()>0){
                        districtArray = new String[cursor.getCount()];
                        cursor.moveToFirst();
                        for (int i = 0; i < cursor.getCount(); i++){
                            districtArray[i] = cursor.getString(0);
                            cursor.moveToNext();
                        }
                        cursor.close();
                    }
                    ArrayAdapter<String> districtAdapter = new ArrayAdapter<>(AddNewFarmerActivity.this,android.R.layout.simple_spinner_item,districtArray);
                    districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    district.setAdapter(districtAdapter);
                    pinCode.setText("");
                }else{
                    // Safe to index the code and pin code arrays by spinner position here, because
                    // only the "Others" entry sits past their last index and it was handled above.
                    Cursor cursor = connection.getDistrict(villageCodeArray[villageName.getSelectedItemPosition()]);
                    if (cursor!=null&&cursor.getCount()>0){
                        districtArray = new String[cursor.getCount()];
                        cursor.moveToFirst();
                        for (int i = 0; i < cursor.getCount(); i++){
                            districtArray[i] = cursor.getString(0);
                            cursor.moveToNext();
                        }
                        cursor.close();
                    }
                    ArrayAdapter<String> districtAdapter = new ArrayAdapter<>(AddNewFarmerActivity.this,android.R.layout.simple_spinner_item,districtArray);
                    districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    district.setAdapter(districtAdapter);
                    // Fills the pin code from the chosen village's row and hides the manual
                    // village entry again.
                    pinCode.setText(pincodeArray[villageName.getSelectedItemPosition()]);
                    villagenamemanual.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        kreplProducts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Answering "No" disables and clears the follow-up field so no stale detail is
                // saved; any other choice re-enables it.
                if(kreplProducts.getSelectedItem().toString().equals("No")){
                    ifYes.setEnabled(false);
                    ifYes.setText("");
                }else {
                    ifYes.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    private void loadSpinnerState() {
        // Column 0 of each state row goes into the code array and column 1 into the names array,
        // in cursor order, so spinner positions line up with codes.
        cursor = connection.getState();
        if (cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            arr = new String[cursor.getCount()];
            stateCodearr= new String[cursor.getCount()];
            for (int i = 0; i < cursor.getCount(); i++){
                stateCodearr[i] = cursor.getString(0);
                arr[i] = cursor.getString(1);
                cursor.moveToNext();
            }
        }

        // If the state query returns no rows, the "--Select--" default stays, and validation
        // refuses it.
        stateAdapter = new ArrayAdapter<>(AddNewFarmerActivity.this,android.R.layout.simple_spinner_item, stateCodearr);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        state.setAdapter(stateAdapter);
    }
    private void loadStateData() {

    }
    /**
     * Called with the clicked radio button; when it becomes checked, the crop list screen for that
     * season opens, and the submit handler later reads the crops saved for that season from
     * preferences.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        Intent i;
        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.khrif:
                if (checked){
                     i = new Intent(getApplicationContext(),KhrifListMultiActivity.class);
                    startActivity(i);
                }

                break;
            case R.id.rabi:

                if (checked){
                    i = new Intent(getApplicationContext(),RabiListMultiActivity.class);
                    startActivity(i);
                }


                break;
            case R.id.zaid:

                if (checked){
                    i = new Intent(getApplicationContext(),ZaidListMultiActivity.class);
                    startActivity(i);
                }

                break;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }
    /**
     * Home and logout leave this screen; the registration item starts another instance of this
     * same screen on top, and logout also finishes this one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.home:
                Intent i = new Intent(getApplicationContext(),Dashboard.class);
                startActivity(i);
                break;
            case R.id.farmerregistration:
                Intent registrationIntent = new Intent(getApplicationContext(),AddNewFarmerActivity.class);
                startActivity(registrationIntent);
                break;
            case R.id.logOut:
                Intent loginIntent = new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(loginIntent);
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    /**
     * Returns true only when every check passes; the checks run in a fixed order and only the
     * first failing one shows a toast. It also copies the form into the snapshot fields, so it
     * must run before the confirm handler reads them.
     */
    private boolean fieldValidation(){
        boolean result = false;

        statestr = state.getSelectedItem().toString();
        farmernamestr = farmerName.getText().toString();
        String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
        // The stored date is the chosen day followed by the current clock time, such as "<day>
        // 13:05:09", with the midnight hour written as 00.
        selectDatestr = selectDate.getText().toString()+" "+time;

        if (selectDatestr == null) {
            Toast.makeText(this, "Please select proper date ", Toast.LENGTH_SHORT).show();
        }
        else
            {
            // The values are copied before any check runs, so the snapshot fields are refreshed
            // even when validation fails.
            mobilenostr = MobileNo.getText().toString();
            if(!pinCode.getText().toString().equalsIgnoreCase("Null") || pinCode.getText() !=null){
                pincodestr=pinCode.getText().toString();
            }

            landacrestr=landInAcres.getSelectedItem().toString();
            educationalstatusstr=educationalStatus.getSelectedItem().toString();
            villagenamestr = villageName.getSelectedItem().toString();
            internetusernamestr = internetUser.getSelectedItem().toString();
            districtstr = district.getSelectedItem().toString();
            kreplproductnamestr = kreplProducts.getSelectedItem().toString();
            sourcStr = source.getSelectedItem().toString();
            if(source.getSelectedItem().toString().equals("--Select--")){
                Toast.makeText(this, "Please Select Source ", Toast.LENGTH_SHORT).show();
            }
            else if(villagenamestr.equals("--Select--")){
                Toast.makeText(this, "Please Select villagename ", Toast.LENGTH_SHORT).show();
            }
            else if(landInAcres.getSelectedItem().toString().equals("--Select--")){
                Toast.makeText(this, "Please Select Acre ", Toast.LENGTH_SHORT).show();
            }
            else if(!rabi.isChecked()&&!zaid.isChecked()&&!kharif.isChecked()){
                Toast.makeText(this, "Please Select Season ", Toast.LENGTH_SHORT).show();
            }
            else if(educationalStatus.getSelectedItem().toString().equals("--Select--")){
                Toast.makeText(this, "Please Select Educational Status ", Toast.LENGTH_SHORT).show();
            }
            else if(internetUser.getSelectedItem().toString().equals("--Select--")){
                Toast.makeText(this, "Please Select InternetUser ", Toast.LENGTH_SHORT).show();
            }
           else if (pinCode.getText().toString().equals("")) {
                Toast.makeText(this, "Please fill PinCode", Toast.LENGTH_SHORT).show();
            }else if (selectDate.getText().toString().equals("")) {
                    Toast.makeText(this, "Please fill Date", Toast.LENGTH_SHORT).show();
            }
            else if(farmerName.getText().toString().equals("")) {
                Toast.makeText(this, "Please fill farmer Name", Toast.LENGTH_SHORT).show();
            }
            else if(MobileNo.getText().toString().equals("")) {
                Toast.makeText(this, "Please fill MobileNo", Toast.LENGTH_SHORT).show();
            }
            else if(district.getSelectedItem().toString().equalsIgnoreCase("SELECT"))
            {
                Toast.makeText(this, "Please Select District", Toast.LENGTH_SHORT).show();
            }
            else if(kreplProducts.getSelectedItem().toString().equals("--Select--")) {
                Toast.makeText(this, "Please Select Product ", Toast.LENGTH_SHORT).show();
            }
            else if(state.getSelectedItem().toString().equals("--Select--")) {
                Toast.makeText(this, "Please Select State ", Toast.LENGTH_SHORT).show();
            }
            else if (mobilenostr.length() != 10) {
                Toast.makeText(this, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
            }
           else if (MobileNo.getText().toString().length() !=10) {
                Toast.makeText(this, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
            }
            else {
                result = true;
            }
        }
        return result;
    }


    /**
     * Uses the shared custom spinner layout for the closed view and the platform dropdown layout
     * for the list.
     */
    public void fillVillageSpinner(String[] arr) {
        ArrayAdapter<String> spinnerArrayAdapter;
        spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.simple_spinner_style,arr);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        villageName.setAdapter(spinnerArrayAdapter);
    }
    @Override
    public void onClick(View v) {
        // Responds only to the date field; the picker opens on today's date rather than on the
        // date already in the field.
        if (v == selectDate) {

            if (v == selectDate) {

                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The picker's month is zero-based, so 1 is added. A one-digit
                                // month or day gets a leading zero, e.g. monthOfYear 2 with day 7
                                // gives "03" and "07", written after the year as "-03-07",
                                // matching the format of the prefilled date.
                                String  month = String.valueOf(monthOfYear+1);
                                String date=String.valueOf(dayOfMonth);
                                if (month.length()==1&&date.length()==2){
                                    selectDate.setText(year + "-"+ "0"+month + "-" + dayOfMonth);

                                }
                                if (month.length()==1&&date.length()==1){
                                    selectDate.setText(year + "-"+ "0"+month + "-" + "0"+dayOfMonth);

                                }
                                if (month.length()==2&&date.length()==2){
                                    selectDate.setText(year + "-"+ month + "-" + dayOfMonth);

                                }
                                if (month.length()==2&&date.length()==1){
                                    selectDate.setText(year + "-"+ month + "-" + "0"+dayOfMonth);

                                }

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }

        }
    }

    /**
     * Returns true when no stored village has the given name, i.e. the cursor is null or has no
     * rows; a single match makes it false and blocks the save.
     */
    private boolean ValidateOtherVillage(String villagename) {
        Cursor cursorVillage = connection.getVillageNameOthers(villagename);
        return !(cursorVillage != null && cursorVillage.getCount() > 0);
    }
}
