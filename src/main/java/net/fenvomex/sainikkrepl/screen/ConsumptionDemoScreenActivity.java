/*
 * Records a product demonstration shown to a farmer. It fills the form's spinners from the local
 * database, keeps parallel code arrays beside the shown names, and tracks the device location in
 * two string fields. On Submit it checks the form in fieldValidation. It then maps each spinner
 * position back to its code and stores one row with insertMyDemonstration, the photo and the
 * latest coordinates. A PostConsumption task starts only when a network is available, and the
 * screen then returns to Dashboard.
 */
package net.fenvomex.sainikkrepl.screen;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.fenvomex.sainikkrepl.GetLoginApi;
import net.fenvomex.sainikkrepl.R;
import net.fenvomex.sainikkrepl.Task.PostConsumption;
import net.fenvomex.sainikkrepl.Utils.DateDialog;
import net.fenvomex.sainikkrepl.Utils.Util;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;

/**
 * The spinners and their code arrays must stay index-aligned: position i in a name array is
 * position i in the matching code array, because Submit reads codes by spinner position.
 */
public class ConsumptionDemoScreenActivity extends AppCompatActivity {
    private Spinner dealerName;
    private Spinner farmerName;
    private Spinner crop;
    private Spinner cropStage;
    private Spinner brandName;
    private EditText mobileNo;
    private EditText date;
    private Spinner demoStatus;
    private EditText fromDate;
    private EditText nextVisitDate;
    private Spinner VillageName;
    private EditText Quantity;
    private Spinner area;
    private EditText expenseInDemo;
    private Spinner willingnessToPurchase;
    private EditText remark1, remark2;
    private Button clickPic;
    private Button Approve;
    private Button Submit;
    DatabaseConnection databaseConnection;
    ArrayAdapter<String> dealerNameAdapter;
    ArrayAdapter<String> farmerVillageNameAdapter;
    ArrayAdapter<String> farmerNameAdapter;
    ArrayAdapter<String> cropNameAdapter;
    ArrayAdapter<String> cropStageAdapter;
    ArrayAdapter<String> brandNameAdapter;
    ArrayAdapter<String> areaNameAdapter;
    ArrayAdapter<String> demoStatusAdapter;
    ArrayAdapter<String> willingAdapter;
    /**
     * Each default list is used only when its database query returns no rows. Otherwise onCreate
     * replaces it with the query's names.
     */
    String arrdealerName[] = {"Select"};
    /**
     * Filled only together with arrdealerName from the same dealer rows, so it exists only when
     * the dealer table has rows.
     */
    String arrdealerCode[];
    /**
     * Replaced by the village listener with the farmers of the chosen village, or with a single
     * "Select" when that village has none.
     */
    String farmerNameName[] = {"Select", "Ramesh", "Suresh", "Madan", "Mohan"};
    String VillageNameName[] = {"Select", "Rampur", "Dholpur"};
    String villageCodeArray[];
    String cropName[] = {"Select"};
    String brandNamee[] = {"Select"};
    /**
     * Brand codes, aligned by index with brandNamee. Submit passes the code at the brand spinner's
     * position, not the shown name.
     */
    private String branCode[];
    String areaName[] = {"Select", "0.25", "0.50", "0.75", "1.0"};
    String demoStatusName[] = {"Select", "Open", "Close"};
    String cropStageName[] = {"Select"};
    String willingName[] = {"Select", "Yes", "No"};
    Calendar calander;
    SimpleDateFormat simpledateformat;
    String Date;
    private Bitmap bitmap;
    /**
     * JPEG bytes of the captured photo. It stays null when no photo was taken, and the insert then
     * receives null.
     */
    byte[] image;
    String dataAreaIdStr;
    String demonstrationIdStr;
    String dateStr;
    String strdealername;
    String farmerNameStr;
    String mobileNoStr;
    String cropNameStr;
    String cropStageStr;
    String bandStr;
    String quantityStr;
    String villageNameStr;
    String demoAreaStr;
    String expenseInDemoStr;
    String willingnessToPurchaseStr;
    String remark1Str;
    String remark2Str;
    String demoStatusStr;
    String nextVisitDateStr;
    String PostStr;
    String nextVisitStr;
    String UserIdStr;
    /**
     * Farmer codes of the currently chosen village. Both the farmer listener and Submit index it
     * by the farmer spinner position.
     */
    private String farmerCodeArray[];
    /**
     * The request code matched in onRequestPermissionsResult. Results carrying any other code are
     * ignored.
     */
    private static final int INITIAL_REQUEST = 1337;
    /**
     * Both permissions are requested together, but only ACCESS_FINE_LOCATION is checked
     * afterwards.
     */
    private static final String[] INITIAL_PERMS = {
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.READ_CONTACTS
    };

    /**
     * Coordinates kept as text. They stay "0" until handleLatLng receives a fix, and whatever
     * value they hold at Submit is stored.
     */
    private String latDetail = "0";
    private String longDetail = "0";
    /**
     * One shared instance, so the object registered with both providers is the same one onDestroy
     * removes.
     */
    private final Listener listener = new Listener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumption_demo_screen);
        // fromDate and date are both bound to R.id.date, so both refer to the same view.
        fromDate = (EditText) findViewById(R.id.date);
        nextVisitDate = (EditText) findViewById(R.id.nextVisitDate);
        clickPic = (Button) findViewById(R.id.picture);
        Submit = (Button) findViewById(R.id.Submit);
        dealerName = (Spinner) findViewById(R.id.dealerName);
        farmerName = (Spinner) findViewById(R.id.farmerName);
        crop = (Spinner) findViewById(R.id.crop);
        VillageName = (Spinner) findViewById(R.id.VillageName);
        mobileNo = (EditText) findViewById(R.id.MobileNo);
        cropStage = (Spinner) findViewById(R.id.cropStage);
        brandName = (Spinner) findViewById(R.id.brandName);
        Quantity = (EditText) findViewById(R.id.Quantity);
        demoStatus = (Spinner) findViewById(R.id.demoStatus);
        date = (EditText) findViewById(R.id.date);
        area = (Spinner) findViewById(R.id.area);
        expenseInDemo = (EditText) findViewById(R.id.expenseInDemo);
        willingnessToPurchase = (Spinner) findViewById(R.id.willingnesstoPurchase);
        remark1 = (EditText) findViewById(R.id.remark1);
        remark2 = (EditText) findViewById(R.id.remark2);
        databaseConnection = new DatabaseConnection(getApplicationContext());
        // Runs before the spinners are filled. Location either starts immediately or waits for the
        // permission dialog's result.
        checkLocation();
        // Gives the dealer spinner a "Select"-only adapter; the setSpinner call further down
        // replaces it with the loaded dealer names.
        setSpinner(dealerNameAdapter, arrdealerName, dealerName);

        farmerName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the farmer code at the selected position to fetch the mobile number. When
                // the village has no farmers, the code is "" from the fallback array.
                String mobileno = databaseConnection.getMobileNo(farmerCodeArray[farmerName.getSelectedItemPosition()]);
                mobileNo.setText(mobileno);
                // The field is disabled so the number always matches the chosen farmer. The
                // empty-check in fieldValidation still applies to it.
                mobileNo.setEnabled(false);


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Brand rows have the name in column 0 and the code in column 1. Dealer, village and
        // farmer rows put the code in column 0 and the name in column 1.
        Cursor brandnamecursor = databaseConnection.getBrandName();
        if (brandnamecursor != null && brandnamecursor.getCount() > 0) {
            // Both arrays are sized from one cursor count and filled in one pass, which keeps them
            // aligned.
            brandNamee = new String[brandnamecursor.getCount()];
            branCode = new String[brandnamecursor.getCount()];
            brandnamecursor.moveToFirst();
            for (int i = 0; i < brandnamecursor.getCount(); i++) {
                brandNamee[i] = brandnamecursor.getString(0);
                branCode[i] = brandnamecursor.getString(1);
                brandnamecursor.moveToNext();
            }
            brandnamecursor.close();
        }


        Cursor CropMaster = databaseConnection.getAllCrops();
        if (CropMaster != null && CropMaster.getCount() > 0) {
            cropName = new String[CropMaster.getCount()];
            CropMaster.moveToFirst();
            for (int i = 0; i < CropMaster.getCount(); i++) {
                cropName[i] = CropMaster.getString(0);
                CropMaster.moveToNext();
            }
            CropMaster.close();
        }

        Cursor CropStageMaster = databaseConnection.getCropStage();
        if (CropStageMaster != null && CropStageMaster.getCount() > 0) {
            cropStageName = new String[CropStageMaster.getCount()];
            CropStageMaster.moveToFirst();
            for (int i = 0; i < CropStageMaster.getCount(); i++) {
                cropStageName[i] = CropStageMaster.getString(0);
                CropStageMaster.moveToNext();
            }
            CropStageMaster.close();
        }

        // Example: rows (D01, "A") and (D02, "B") give arrdealerName {"A","B"} and arrdealerCode
        // {"D01","D02"}. Choosing position 1 then sends "D02".
        Cursor dealMaster = databaseConnection.getDealer();
        if (dealMaster != null && dealMaster.getCount() > 0) {
            arrdealerName = new String[dealMaster.getCount()];
            arrdealerCode = new String[dealMaster.getCount()];
            dealMaster.moveToFirst();
            for (int i = 0; i < dealMaster.getCount(); i++) {
                arrdealerCode[i] = dealMaster.getString(0);
                arrdealerName[i] = dealMaster.getString(1);
                dealMaster.moveToNext();
            }
            dealMaster.close();

        }

        Cursor villageMasterCursor = databaseConnection.getVillageMaster();
        if (villageMasterCursor != null && villageMasterCursor.getCount() > 0) {
            VillageNameName = new String[villageMasterCursor.getCount()];
            villageCodeArray = new String[villageMasterCursor.getCount()];
            villageMasterCursor.moveToFirst();
            for (int i = 0; i < villageMasterCursor.getCount(); i++) {
                VillageNameName[i] = villageMasterCursor.getString(1);
                villageCodeArray[i] = villageMasterCursor.getString(0);
                villageMasterCursor.moveToNext();
            }
            villageMasterCursor.close();
            // The village listener is attached only when the village table has rows. Each village
            // choice, including the spinner's first automatic selection, reloads the farmer
            // spinner.
            VillageName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The farmer query is keyed by the village code at the selected spinner
                    // position, not by the shown name.
                    final Cursor registeredFarmerCursor = databaseConnection.getRegisterdFarmer(villageCodeArray[VillageName.getSelectedItemPosition()]);
                    if (registeredFarmerCursor != null && registeredFarmerCursor.getCount() > 0) {
                        farmerCodeArray = new String[registeredFarmerCursor.getCount()];
                        farmerNameName = new String[registeredFarmerCursor.getCount()];
                        registeredFarmerCursor.moveToFirst();
                        for (int j = 0; j < registeredFarmerCursor.getCount(); j++) {
                            farmerNameName[j] = registeredFarmerCursor.getString(1);
                            farmerCodeArray[j] = registeredFarmerCursor.getString(0);
                            registeredFarmerCursor.moveToNext();
                        }
                        registeredFarmerCursor.close();
                        setSpinner(farmerNameAdapter, farmerNameName, farmerName);

                    } else {
                        // A one-element pair keeps farmerCodeArray and farmerNameName aligned.
                        // Validation then stops on the "Select" name.
                        farmerCodeArray = new String[]{""};
                        farmerNameName = new String[]{"Select"};
                        setSpinner(farmerNameAdapter, farmerNameName, farmerName);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        // Adapters are set after all arrays are loaded so each spinner shows the database values
        // when rows exist.
        setSpinner(cropNameAdapter, cropName, crop);
        setSpinner(brandNameAdapter, brandNamee, brandName);
        setSpinner(areaNameAdapter, areaName, area);
        setSpinner(demoStatusAdapter, demoStatusName, demoStatus);
        setSpinner(dealerNameAdapter, arrdealerName, dealerName);
        setSpinner(farmerVillageNameAdapter, VillageNameName, VillageName);

        setSpinner(cropStageAdapter, cropStageName, cropStage);
        setSpinner(willingAdapter, willingName, willingnessToPurchase);
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fieldValidation()) {
                    // Read after validation so it matches the farmer shown; the farmer's code is
                    // passed as the last insert argument.
                    String FarmerId = farmerCodeArray[farmerName.getSelectedItemPosition()];
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    if (bitmap != null) {
                        // Quality 100 writes the bitmap as JPEG with the least compression loss.
                        // The bytes are taken only when a photo exists.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        image = stream.toByteArray();
                    }
                    // Names are sent for farmer, crop and stage, but codes are sent for dealer,
                    // village and brand, each read by spinner position. PostStr is "0" and the
                    // three "" arguments fill fixed positions.
                    databaseConnection.insertMyDemonstration(UserIdStr, dataAreaIdStr, demonstrationIdStr, dateStr, arrdealerCode[dealerName.getSelectedItemPosition()], villageCodeArray[VillageName.getSelectedItemPosition()], farmerNameStr, mobileNoStr, cropNameStr, cropStageStr, branCode[brandName.getSelectedItemPosition()], quantityStr, demoAreaStr, expenseInDemoStr, willingnessToPurchaseStr, remark1Str, remark2Str, nextVisitDateStr, demoStatusStr, image, PostStr, latDetail, longDetail, "", "", "", FarmerId);
                    // The row is saved locally first, so a failed or skipped post leaves it
                    // stored.
                    if (Util.isNetworkAvailable(getApplicationContext())) {
                        new PostConsumption(ConsumptionDemoScreenActivity.this).execute();
                    }
                    // Shown whenever validation passed, whether or not a network task was started.
                    Toast.makeText(ConsumptionDemoScreenActivity.this, "Record is saved successful", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(getApplicationContext(), Dashboard.class);
                    startActivity(i);
                    // finish keeps this form from staying under the Dashboard.
                    finish();
                }
            }
        });
        calander = Calendar.getInstance();
        simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date in yyyy-MM-dd form is prefilled into the date field, which is why the
        // empty-date check rarely fires.
        Date = simpledateformat.format(calander.getTime());
        fromDate.setText(Date);
        nextVisitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DateDialog receives the clicked view, the next-visit field, as the view it works
                // on.
                DateDialog dateDialog = new DateDialog(view);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                dateDialog.show(ft, "Next Date");
            }
        });
        clickPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent cameraIntent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // Without an output URI, ACTION_IMAGE_CAPTURE returns only a small bitmap in the
                // "data" extra, and onActivityResult reads that extra.
                startActivityForResult(cameraIntent, 0);

            }
        });

    }

    /**
     * Copies every form value into the fields used by Submit, then checks them in a fixed order.
     * The first failing check shows its toast and returns false, so only one message appears per
     * tap.
     */
    private boolean fieldValidation() {
        boolean valid = false;
        UserIdStr = GetLoginApi.userId;
        dataAreaIdStr = GetLoginApi.DataAreaID;
        // The id is the user id followed by a 14-digit yyyyMMddHHmmss time. For user "U7" this is
        // "U7" plus 14 digits, so two taps in the same second give the same id.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        demonstrationIdStr = UserIdStr + timeStamp;
        dateStr = fromDate.getText().toString();
        strdealername = dealerName.getSelectedItem().toString();
        mobileNoStr = mobileNo.getText().toString();
        quantityStr = Quantity.getText().toString();
        villageNameStr = VillageName.getSelectedItem().toString();
        farmerNameStr = farmerName.getSelectedItem().toString();
        cropNameStr = crop.getSelectedItem().toString();
        cropStageStr = cropStage.getSelectedItem().toString();
        bandStr = brandName.getSelectedItem().toString();
        demoAreaStr = area.getSelectedItem().toString();
        expenseInDemoStr = expenseInDemo.getText().toString();
        willingnessToPurchaseStr = willingnessToPurchase.getSelectedItem().toString();
        remark1Str = remark1.getText().toString();
        remark2Str = remark2.getText().toString();
        nextVisitDateStr = nextVisitDate.getText().toString();
        demoStatusStr = demoStatus.getSelectedItem().toString();
        // Every new row is stored with "0" in this column.
        PostStr = "0";
        if (dateStr.equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter Date", Toast.LENGTH_LONG).show();
        } else if (strdealername.equals("Select")) {
            Toast.makeText(getApplicationContext(), "Please enter Dealer Name", Toast.LENGTH_LONG).show();
        } else if (farmerNameStr.equals("Select")) {
            Toast.makeText(getApplicationContext(), "Please Select Farmer Name", Toast.LENGTH_LONG).show();
        } else if (mobileNoStr.equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter MobileNo", Toast.LENGTH_LONG).show();
        } else if (quantityStr.equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter Quantity", Toast.LENGTH_LONG).show();
        } else if (farmerName.equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter Farmer Name", Toast.LENGTH_LONG).show();
        } else if (cropNameStr.equals("Select")) {
            Toast.makeText(getApplicationContext(), "Please enter Crop Name", Toast.LENGTH_LONG).show();
        } else if (bandStr.equalsIgnoreCase("Select")) {
            Toast.makeText(getApplicationContext(), "Please enter Brand", Toast.LENGTH_LONG).show();
        } else if (quantityStr.equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter Quantity", Toast.LENGTH_LONG).show();
        } else if (villageNameStr.equals("Select")) {
            Toast.makeText(getApplicationContext(), "Please enter Village", Toast.LENGTH_LONG).show();

        } else if (area.getSelectedItem().toString().equals("Select")) {
            Toast.makeText(getApplicationContext(), "Please select area", Toast.LENGTH_LONG).show();
        } else {
            if (willingnessToPurchase.getSelectedItem().toString().equals("Select")) {
                willingnessToPurchaseStr = "";
            }
            valid = true;
        }
        return valid;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A cancelled capture keeps the previous bitmap, if any.
            bitmap = (Bitmap) data.getExtras().get("data");
        }
    }

    /**
     * The adapter argument is reassigned only locally; Java passes the reference by value, so the
     * caller's adapter field is not changed. Only the spinner keeps the new adapter.
     */
    public void setSpinner(ArrayAdapter<String> spinnerArrayAdapter, String[] arr, Spinner feedbackTypeSpinner) {
        // Items use the app's spinner layout, and the drop-down uses the platform layout.
        spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_spinner_style, arr);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feedbackTypeSpinner.setAdapter(spinnerArrayAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;

    }

    /**
     * Farmer registration and home open on top of this screen without finishing it. Log out
     * finishes it so back does not return here, and unknown items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        boolean isHandled = true;
        switch (item.getItemId()) {
            case R.id.farmerregistration:
                i = new Intent(getApplicationContext(), AddNewFarmerActivity.class);
                startActivity(i);
                break;
            case R.id.logOut:
                i = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(i);
                finish();
                break;
            case R.id.home:
                i = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(i);
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    // Permissions
    private boolean canAccessLocation() {
        return (hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION));
    }

    /**
     * ContextCompat performs the check on every API level, returning granted below runtime
     * permissions.
     */
    @SuppressLint("NewApi")
    private boolean hasPermission(String perm) {
        return (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, perm));
    }

    /**
     * Shown when location permission is still missing after the dialog.
     */
    private void bzzzt() {
        Toast.makeText(this, "Please enable your location!", Toast.LENGTH_LONG).show();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case INITIAL_REQUEST:
                if (canAccessLocation()) {

                    LocationManager locationmang = (LocationManager) getSystemService(LOCATION_SERVICE);
                    // Both providers are asked for updates at most every 1000 ms and 10 m, to the
                    // one listener that onDestroy removes, so the coordinates follow whichever
                    // provider reports last.
                    locationmang.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10,
                            listener);
                    locationmang.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10,
                            listener);

                    // Network's last fix is preferred and GPS is the fallback; with neither,
                    // coordinates stay as they were until the listener reports.
                    Location location = locationmang.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location == null) {
                        location = locationmang.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }
                    if (location != null) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();

                        handleLatLng(latitude, longitude);
                    }

                    // Shown after registering whether or not a last fix was found.
                    Toast.makeText(getApplicationContext(),
                            "Trying to obtain GPS coordinates.Make sure you have location services on.",
                            Toast.LENGTH_SHORT).show();

                } else {
                    bzzzt();
                }

                break;
        }
    }

    @SuppressLint({"NewApi", "MissingPermission"})
    private void checkLocation() {
        if (!canAccessLocation()) {
            // Asynchronous: onCreate continues and the form is usable before the user answers.
            requestPermissions(INITIAL_PERMS, INITIAL_REQUEST);
        } else {
            LocationManager locationmang = (LocationManager) getSystemService(LOCATION_SERVICE);
            locationmang.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10,
                    listener);
            locationmang.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10,
                    listener);

            // Same order as after the permission grant: network's last fix first, GPS if that is
            // null.
            Location location = locationmang.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = locationmang.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                handleLatLng(latitude, longitude);
            }

        }

    }

    /**
     * Updates are removed only here, so the shared listener keeps running while the activity
     * exists and stops for both providers at once.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(listener);
    }

    /**
     * Stores plain decimal text; for example latitude 28.5 becomes "28.5". Each call overwrites
     * both values, so the last report from either provider wins.
     */
    private void handleLatLng(double latitude, double longitude) {
        Log.v("TAG", "(" + latitude + "," + longitude + ")");
        latDetail = String.valueOf(latitude);
        longDetail = String.valueOf(longitude);
    }

    /**
     * Only onLocationChanged acts; provider and status changes are ignored.
     */
    private class Listener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {

            // Every fix from either registered provider goes to handleLatLng, which replaces the
            // values Submit will store.
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            handleLatLng(latitude, longitude);

        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }
}
