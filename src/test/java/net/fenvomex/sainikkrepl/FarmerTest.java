/*
 * Exercises the farmer-facing screens: registration with its season crop pickers, the
 * registered-farmer list, demonstrations with a camera photo, the demo report, the new-launch list
 * with its background download, material receipts, recommendations, and the material and item
 * pickers. fillFarmer and pickCrops are shared steps: fillFarmer sets the registration fields that
 * come before the season, and pickCrops must run on an open form because it clicks that form's
 * season button. Saves are checked in the local tables through count and, once waitFor sees the
 * post flags change, in the posted rows through received.
 */
package net.fenvomex.sainikkrepl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import de.greenrobot.event.EventBus;

import net.fenvomex.sainikkrepl.Task.GetDemoReport;
import net.fenvomex.sainikkrepl.Task.PostFarmerRegistration;
import net.fenvomex.sainikkrepl.database.DatabaseConnection;
import net.fenvomex.sainikkrepl.screen.AddNewFarmerActivity;
import net.fenvomex.sainikkrepl.screen.BusEventNewLaunch;
import net.fenvomex.sainikkrepl.screen.ConsumptionDemoScreenActivity;
import net.fenvomex.sainikkrepl.screen.Dashboard;
import net.fenvomex.sainikkrepl.screen.DemoMaterialRecieptActivity;
import net.fenvomex.sainikkrepl.screen.DemoReport;
import net.fenvomex.sainikkrepl.screen.ItemMaster;
import net.fenvomex.sainikkrepl.screen.KhrifListMultiActivity;
import net.fenvomex.sainikkrepl.screen.MaterialReciptActivity;
import net.fenvomex.sainikkrepl.screen.MerchandisingListDetailActivity;
import net.fenvomex.sainikkrepl.screen.MyRecommendation;
import net.fenvomex.sainikkrepl.screen.NewLaunch;
import net.fenvomex.sainikkrepl.screen.ObjectSerializer;
import net.fenvomex.sainikkrepl.screen.RabiListMultiActivity;
import net.fenvomex.sainikkrepl.screen.ReciptList;
import net.fenvomex.sainikkrepl.screen.RegisteredFarmer;
import net.fenvomex.sainikkrepl.screen.ZaidListMultiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Farmers, demonstrations, new launch, receipts, recommendations, pickers. */
public class FarmerTest extends AppTest {

    /** Ticks the crops in the picker the radio button opened and saves them. */
    static <T extends Activity> ListView pickCrops(Activity form, int season, Class<T> picker, String... crops) {
        // The season radio button starts the picker, and next takes it as the given class.
        click(form, season);
        Activity list = next(form, picker);
        ListView view = (ListView) list.findViewById(R.id.list);
        // Each wanted crop is matched by equality against every row, so order does not matter. A
        // crop not on the list is skipped without error, and with no crops nothing is ticked.
        for (String crop : crops) {
            for (int i = 0; i < view.getCount(); i++) {
                if (view.getItemAtPosition(i).equals(crop)) {
                    view.setItemChecked(i, true);
                }
            }
        }
        // The save button closes the picker, and the assertion checks that it closed.
        click(list, R.id.testbutton);
        assertTrue(list.isFinishing());
        // The picker's ListView is returned so callers can count or read the offered crops after
        // it has closed.
        return view;
    }

    /**
     * Fills, in form order, the fields the form checks before the season; district and pin code
     * are left to the form, and crops to pickCrops.
     */
    static void fillFarmer(AddNewFarmerActivity form) {
        select(form, R.id.source, "Village Visit");
        type(form, R.id.farmerName, "Kamal Singh");
        select(form, R.id.villageName, "Rampur");
        type(form, R.id.MobileNo, "9893044444");
        select(form, R.id.landInAcres, "0 - 2 Acres");
        select(form, R.id.educationalStatus, "Un-Educated");
        select(form, R.id.internetUser, "No");
        select(form, R.id.kreplProducts, "No");
    }

    @Test
    public void registersAFarmerWithItsCropsAndPostsBoth() {
        login();
        AddNewFarmerActivity form = open(AddNewFarmerActivity.class);
        fillFarmer(form);
        // District and pin code are never typed here, so the form fills them from the selections
        // fillFarmer made.
        assertEquals("Dewas", ((Spinner) form.findViewById(R.id.disttric)).getSelectedItem());
        assertEquals("455001", text(form, R.id.pinCode));
        pickCrops(form, R.id.khrif, KhrifListMultiActivity.class, "Paddy");
        click(form, R.id.buttonsubmit);
        // Registration asks for confirmation before saving.
        yes();
        assertEquals("Farmer Registered Successfully", toast());
        assertEquals(1, count("select * from FarmerRegistration where farmerName='Kamal Singh' and villageName='Rampur'"));
        // The crop row stores the season as 'kharif', although the button id is khrif.
        assertEquals(1, count("select * from FarmerCrop where Crop='Paddy' and Season='kharif'"));
        // Farmer and crop rows post separately, so both flags are polled.
        waitFor(() -> count("select * from FarmerRegistration where post='0'") == 0 && count("select * from FarmerCrop where post='0'") == 0);
        assertEquals("9893044444", received("FarmerRegistration").get(0).get("MobileNo"));
        assertEquals("Paddy", received("FarmerCropPost").get(0).get("CROP"));
    }

    @Test
    public void farmerFormChecksItsFieldsInOrder() {
        login();
        AddNewFarmerActivity form = open(AddNewFarmerActivity.class);
        // Each submit names only the first missing field: source, then village, then season.
        click(form, R.id.buttonsubmit);
        assertEquals("Please Select Source ", toast());
        select(form, R.id.source, "Village Visit");
        click(form, R.id.buttonsubmit);
        assertEquals("Please Select villagename ", toast());
        fillFarmer(form);
        click(form, R.id.buttonsubmit);
        assertEquals("Please Select Season ", toast());
        pickCrops(form, R.id.rabi, RabiListMultiActivity.class, "Wheat");
        // This number has nine digits, and the mobile check, reached once a season is picked,
        // refuses it.
        type(form, R.id.MobileNo, "989304444");
        click(form, R.id.buttonsubmit);
        assertEquals("Please Enter Valid Mobile Number", toast());
        // None of the refused submits stored a farmer.
        assertEquals(0, count("select * from FarmerRegistration"));

        // Choosing Others shows the manual village field and leaves the pin code empty.
        select(form, R.id.villageName, "Others");
        assertEquals(View.VISIBLE, form.findViewById(R.id.villagenamemanual).getVisibility());
        assertEquals("", text(form, R.id.pinCode));

        // With the state table emptied, a fresh form's state spinner stays on its placeholder.
        new DatabaseConnection(app()).deleteState();
        assertEquals("--Select--", ((Spinner) open(AddNewFarmerActivity.class).findViewById(R.id.State)).getSelectedItem());
    }

    @Test
    public void eachSeasonPickerOffersItsCropsAndKeepsTheChoice() throws Exception {
        login();
        AddNewFarmerActivity form = open(AddNewFarmerActivity.class);
        // Saving with nothing ticked still closes the picker; the rabi list offers three crops.
        assertEquals(3, pickCrops(form, R.id.rabi, RabiListMultiActivity.class).getCount());
        ListView zaid = pickCrops(form, R.id.zaid, ZaidListMultiActivity.class, "Watermelon");
        assertEquals("Moong", zaid.getItemAtPosition(0));
        // The picker keeps the ticked crops in the zaidlist preferences under selecteditems as a
        // serialized ArrayList, which ObjectSerializer turns back into the list.
        ArrayList<?> kept = (ArrayList<?>) ObjectSerializer.deserialize(app().getSharedPreferences("zaidlist", 0).getString("selecteditems", ""));
        assertEquals("[Watermelon]", kept.toString());
        // A reopened picker ticks rows from that stored list: Watermelon at row 1 is ticked and
        // Moong at row 0 is not.
        ListView reopened = (ListView) open(ZaidListMultiActivity.class).findViewById(R.id.list);
        assertTrue(reopened.isItemChecked(1));
        assertFalse(reopened.isItemChecked(0));
    }

    @Test
    public void registeredFarmerListsTheUsersFarmersWithOnesJustRegistered() throws Exception {
        Dashboard dashboard = login();
        new DatabaseConnection(app()).insertFarmerRegistration("FA10120261217090000", USER, "krepl", "Kamal Singh", "Rampur", "9893044444",
                "0 - 2 Acres", "Un-Educated", "Rabi", "Rabi", "Kharif", "No", "", "455001", "No", "MP", "Dewas", "Village Visit", "2026-12-17 09:00:00");
        // execute().get() blocks until the post task finishes, so the list opened next sees its
        // result.
        new PostFarmerRegistration(app()).execute().get();
        RegisteredFarmer farmers = fromDrawer(dashboard, R.id.registered_farmer, RegisteredFarmer.class);
        ListView list = list(farmers, R.id.list);
        // Three rows, with the just-registered farmer last at index 2; the GetFarmer table holds
        // the same three.
        assertEquals(3, list.getCount());
        assertEquals("Kamal Singh", rowText(list, 2, R.id.farmerName));
        assertEquals("Rampur", rowText(list, 2, R.id.village));
        assertEquals("Dewas", rowText(list, 0, R.id.distict));
        assertEquals(3, count("select * from GetFarmer"));
    }

    @Test
    public void recordsADemonstrationWithAPhotoThenPostsAndClearsIt() {
        login();
        ConsumptionDemoScreenActivity demo = open(ConsumptionDemoScreenActivity.class);
        // Choosing a village selects its first farmer and fills the mobile number.
        select(demo, R.id.VillageName, "Rampur");
        assertEquals("Kailash Chand", ((Spinner) demo.findViewById(R.id.farmerName)).getSelectedItem());
        assertEquals("9893011111", text(demo, R.id.MobileNo));
        // Each submit reports the first missing field in order (quantity, then brand, then area),
        // and nothing is stored meanwhile.
        click(demo, R.id.Submit);
        assertEquals("Please enter Quantity", toast());
        type(demo, R.id.Quantity, "2");
        click(demo, R.id.Submit);
        assertEquals("Please enter Brand", toast());
        assertEquals(0, count("select * from My_Demonstration"));
        select(demo, R.id.brandName, "Sainik Gold");
        click(demo, R.id.Submit);
        assertEquals("Please select area", toast());
        select(demo, R.id.area, "0.50");

        click(demo, R.id.picture);
        // The picture button starts the camera for a result, and the shadow captures that intent
        // so a result can be sent back.
        Intent camera = shadowOf(demo).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The result carries an 8 by 8 bitmap under the data extra, where a camera returns its
        // thumbnail.
        shadowOf(demo).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        click(demo, R.id.Submit);
        assertEquals("Record is saved successful", toast());
        // A successful post deletes the local demonstration row, so a posted payload together with
        // an empty table marks the end.
        waitFor(() -> received("PostConsumption_New") != null && count("select * from My_Demonstration") == 0);
        assertEquals("FA10120260101090000", received("PostConsumption_New").get(0).get("FarmerId"));
        // The photo goes out as a non-empty Image field.
        assertFalse(received("PostConsumption_New").get(0).get("Image").isEmpty());
    }

    @Test
    public void demoReportListsTheDemonstrationsAndShowsOne() {
        Dashboard dashboard = login();
        DatabaseConnection db = new DatabaseConnection(app());
        // Two demonstrations that differ in farmer, crop, product, next-visit date and status.
        db.insertMyDemonstration(USER, "krepl", "D1", "2026-12-17", "D001", "V001", "Kailash Chand", "9893011111", "Wheat", "Sowing", "B01",
                "2", "0.50", "100", "Yes", "", "", "2026-12-24", "Open", null, "0", "0", "0", "", "", "", "F1");
        db.insertMyDemonstration(USER, "krepl", "D2", "2026-12-17", "D001", "V002", "Bhagwan Singh", "9893022222", "Gram", "Sowing", "B02",
                "1", "0.25", "50", "No", "", "", "2026-12-20", "Close", null, "0", "0", "0", "", "", "", "F2");
        ListView list = list(fromDrawer(dashboard, R.id.my_demonstration_report, DemoReport.class), R.id.list);
        // Rows follow insertion order: Open first, Close second.
        assertEquals(2, list.getCount());
        assertEquals("Open", rowText(list, 0, R.id.demoStatus));
        assertEquals("Close", rowText(list, 1, R.id.demoStatus));
        clickRow(list, 1);
        // A row click shows an alert whose message lists the record as name: value pairs.
        String details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(details, details.contains("farmerName: Bhagwan Singh") && details.contains("nextVisitDate: 2026-12-20"));
    }

    @Test
    public void newLaunchDownloadsTheProductsOnceAndListsThemOffline() {
        login();
        // The first open downloads two products, and each row view gets its image set.
        ListView online = list(open(NewLaunch.class), R.id.listview);
        assertEquals(2, online.getCount());
        assertEquals("Fasal Raksha", rowText(online, 1, R.id.brandname));
        assertEquals("Mancozeb 75% WP", rowText(online, 1, R.id.moleculename));
        assertNotNull(((ImageView) online.getAdapter().getView(1, null, online).findViewById(R.id.imagenewlaunch)).getDrawable());
        // A second open still shows two, so a repeat download adds no duplicate rows.
        assertEquals(2, list(open(NewLaunch.class), R.id.listview).getCount());
        // Offline, the list is built from the NewLaunch table that the download filled.
        offline();
        assertEquals(2, list(open(NewLaunch.class), R.id.listview).getCount());
        assertEquals(2, count("select * from NewLaunch"));
    }

    /** Hears the end of the new-launch download, beside the screen. */
    public static class LaunchDownloaded {
        /**
         * volatile because onEvent may run on the thread that posted the event, while waitFor
         * reads the flag from another thread.
         */
        volatile boolean heard;

        /**
         * EventBus finds this method by its name onEvent and its event type once the object is
         * registered with the default bus.
         */
        public void onEvent(BusEventNewLaunch event) {
            heard = true;
        }
    }

    @Test
    public void newLaunchLeftWhileDownloadingListsTheProductsOnReturn() {
        login();
        LaunchDownloaded downloaded = new LaunchDownloaded();
        EventBus.getDefault().register(downloaded);
        CountDownLatch gate = new CountDownLatch(1);
        // A task that waits on the latch is queued first on AsyncTask's serial executor, so the
        // screen's download, queued behind it, cannot start until the latch is released.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // setup runs create, start and resume, and pause then leaves the screen before any
        // download can finish.
        ActivityController<NewLaunch> screen = Robolectric.buildActivity(NewLaunch.class).setup().pause();
        // Releasing the latch lets the download run while the screen is paused.
        gate.countDown();
        // The bus event marks the end of the download, and only then is the screen resumed.
        waitFor(() -> downloaded.heard);
        screen.resume();
        // On resume the list shows the two products that arrived while the screen was paused.
        assertEquals(2, list(screen.get(), R.id.listview).getCount());
    }

    @Test
    public void newLaunchOfflineWithNothingStoredSaysSo() {
        // With no login and no network nothing was ever stored, so the screen reports that no
        // products are available.
        offline();
        open(NewLaunch.class);
        assertEquals("No products Available", toast());
    }

    @Test
    public void materialReceiptIsStoredAndPosted() {
        Dashboard dashboard = login();
        MaterialReciptActivity receipt = fromDrawer(dashboard, R.id.materialRecipt, MaterialReciptActivity.class);
        click(receipt, R.id.submit);
        // Even an empty receipt asks for confirmation; the field check runs after yes and stores
        // nothing.
        yes();
        assertEquals("Please fill all the fields", toast());
        assertEquals(0, count("select * from MaterialPost"));
        select(receipt, R.id.material, "Leaflet");
        select(receipt, R.id.Unit, "Nos");
        select(receipt, R.id.productName, "Hara Bhara");
        type(receipt, R.id.ReciptQty, "50");
        click(receipt, R.id.submit);
        yes();
        assertEquals("Data Submitted Sucessfully!", toast());
        // The quantity is posted as text.
        waitFor(() -> count("select * from MaterialPost where post='1' and Qty='50'") == 1);
        assertEquals("Hara Bhara", received("MaterialPost").get(0).get("Item"));
    }

    @Test
    public void recommendationIsStoredPostedAndMarkedPosted() {
        Dashboard dashboard = login();
        MyRecommendation form = fromDrawer(dashboard, R.id.myRecommendation, MyRecommendation.class);
        click(form, R.id.submit);
        assertEquals("Please Select Farmer Name", toast());
        // Changing the village puts the farmer spinner back to Select and saves nothing. Rampur is
        // chosen again before the remaining fields are filled.
        select(form, R.id.villageNames, "Rampur");
        select(form, R.id.villageNames, "Kishanpura");
        assertEquals("Select", ((Spinner) form.findViewById(R.id.farmerName)).getSelectedItem());
        assertEquals(0, count("select * from MyRecommendation"));
        select(form, R.id.villageNames, "Rampur");
        assertEquals("9893011111", text(form, R.id.MobileNo));
        type(form, R.id.issueDesc, "Leaf curl");
        type(form, R.id.recommendation, "Spray Sainik Gold");
        click(form, R.id.submit);
        assertEquals("Record is saved successful", toast());
        waitFor(() -> count("select * from MyRecommendation where post='1'") == 1);
        assertEquals("Kailash Chand", received("MyRecommendationPost").get(0).get("FarmerName"));
    }

    @Test
    public void pickersListFilterAndHandThePickBack() {
        login();
        ReciptList materials = open(ReciptList.class);
        // The material picker offers four rows, and typing in search filters them.
        assertEquals(4, list(materials, R.id.list).getCount());
        type(materials, R.id.search, "Ban");
        ListView found = list(materials, R.id.list);
        assertEquals(1, found.getCount());
        // When no row matches, the adapter is removed rather than emptied, so getAdapter returns
        // null.
        type(materials, R.id.search, "Banz");
        assertNull(found.getAdapter());
        // found is the same ListView, so restoring the filter refills it before the click.
        type(materials, R.id.search, "Ban");
        clickRow(found, 0);
        // The pick is handed back through a static field on MaterialReciptActivity, and the picker
        // closes.
        assertEquals("Banner", MaterialReciptActivity.MaterialString);
        assertTrue(materials.isFinishing());

        ItemMaster items = open(ItemMaster.class);
        ListView brands = list(items, R.id.list);
        assertEquals(3, brands.getCount());
        // The item picker works the same way through ItemString, here with row 2 of three.
        clickRow(brands, 2);
        assertEquals("Hara Bhara", MaterialReciptActivity.ItemString);
        assertTrue(items.isFinishing());
    }

    @Test
    public void screensNoOtherScreenOpensShowTheirContent() throws Exception {
        login();
        DemoMaterialRecieptActivity receipt = open(DemoMaterialRecieptActivity.class);
        assertEquals(2, ((Spinner) receipt.findViewById(R.id.cropname)).getCount());
        // The date field opens a date picker, and its positive button accepts the day it starts
        // on.
        click(receipt, R.id.datesel);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The accepted date reaches the field through the main looper, so the looper is idled
        // before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The picker starts on today, so accepting it writes today's date as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(receipt, R.id.datesel));
        assertFalse(open(MerchandisingListDetailActivity.class).isFinishing());

        new DatabaseConnection(app()).deleteVillage();
        // GetDemoReport runs with null as its first argument and refills the emptied village table
        // with three villages.
        new GetDemoReport(null, app()).execute().get();
        assertEquals(3, count("select * from VillageMaster"));
    }
}
