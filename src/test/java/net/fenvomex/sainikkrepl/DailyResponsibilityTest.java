/*
 * Drives the daily-responsibility screens end to end. Each test logs in, opens a screen, types and
 * clicks, then reads back the toast, the local rows through count and the posted rows through
 * received, which are field-name maps. Validation is checked by submitting too early and matching
 * the toast for the first missing field, in the order the form checks them. Posting runs in the
 * background, so waitFor polls until rows turn post='1' before the posted payload is read. List
 * screens are then reopened to check that saved records show again.
 */
package net.fenvomex.sainikkrepl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import net.fenvomex.sainikkrepl.database.DatabaseConnection;
import net.fenvomex.sainikkrepl.screen.DailyResponsibilityActivity;
import net.fenvomex.sainikkrepl.screen.Dashboard;
import net.fenvomex.sainikkrepl.screen.FarmerMeetingActivity;
import net.fenvomex.sainikkrepl.screen.FieldDayActitvity;
import net.fenvomex.sainikkrepl.screen.FieldDayDetail;
import net.fenvomex.sainikkrepl.screen.JeepCampaignActivity;
import net.fenvomex.sainikkrepl.screen.ListShowVillageSaved;
import net.fenvomex.sainikkrepl.screen.MarketVillageVisitActivity;
import net.fenvomex.sainikkrepl.screen.MerchandisingActivity;
import net.fenvomex.sainikkrepl.screen.MerchandisingShowList;
import net.fenvomex.sainikkrepl.screen.StartJeepCampaignActivity;
import net.fenvomex.sainikkrepl.screen.StartNewFieldDayActivity;
import net.fenvomex.sainikkrepl.screen.StartNewMerchandisingActivity;

import org.junit.Test;

/** The daily responsibilities hub and its five screens. */
public class DailyResponsibilityTest extends AppTest {

    @Test
    public void hubOpensEachOfItsFiveScreens() {
        login();
        // Dashboard tiles stay disabled until an attendance row stamped today exists, so one is
        // inserted with now() before the dashboard opens.
        new DatabaseConnection(app()).insertAttendance(USER, "1", "0", "0", now(), "2", "krepl", "0", "MP", now());
        Dashboard dashboard = open(Dashboard.class);
        click(dashboard, R.id.dailyresponsibilities);
        DailyResponsibilityActivity hub = next(dashboard, DailyResponsibilityActivity.class);
        // The two arrays pair up by index: tile i must open screen i, so reordering one without
        // the other breaks the loop.
        int[] tiles = {R.id.marketVillageVisit, R.id.jeepCampaign, R.id.farmerMeeting, R.id.fieldDay, R.id.merchandising};
        Class<?>[] screens = {MarketVillageVisitActivity.class, JeepCampaignActivity.class, FarmerMeetingActivity.class,
                FieldDayActitvity.class, MerchandisingShowList.class};
        // Every pass clicks from the same hub, so the hub is the starting screen for all five
        // tiles.
        for (int i = 0; i < tiles.length; i++) {
            click(hub, tiles[i]);
            next(hub, screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void marketVisitNeedsDateAndMarketThenIsStoredAndPosted() {
        login();
        MarketVillageVisitActivity visit = open(MarketVillageVisitActivity.class);
        // The date is checked before the market, so this first submit must complain about the date
        // and the second about the market.
        type(visit, R.id.selectDate, "");
        click(visit, R.id.startNewVisit);
        assertEquals("Please enter Date", toast());
        type(visit, R.id.selectDate, "2026-12-17");
        click(visit, R.id.startNewVisit);
        assertEquals("Please Enter Market Visited", toast());
        type(visit, R.id.marketVisited, "Dewas Mandi");
        // Only the first focus-product field is filled.
        type(visit, R.id.fertilizers, "Urea");
        click(visit, R.id.startNewVisit);
        // The visit asks for confirmation before saving, and yes answers it.
        yes();
        assertEquals("Data Sucessfully Submitted", toast());
        next(visit, DailyResponsibilityActivity.class);
        // Posting is asynchronous, so the post flag is polled rather than read at once.
        waitFor(() -> count("select * from MARKET_VILLAGE_VISIT where post='1'") == 1);
        assertEquals("Dewas Mandi", received("MARKET_VILLAGE_VISIT").get(0).get("MarketVisit"));
        // Focus products go out as one string of five slots joined by ", ", so Urea plus four
        // blanks gives "Urea, , , , ".
        assertEquals("Urea, , , , ", received("MARKET_VILLAGE_VISIT").get(0).get("FocusProducts"));
    }

    @Test
    public void jeepCampaignOverTwoVillagesIsStoredPostedListedAndShown() {
        login();
        JeepCampaignActivity campaigns = open(JeepCampaignActivity.class);
        click(campaigns, R.id.startCampaign);
        StartJeepCampaignActivity form = next(campaigns, StartJeepCampaignActivity.class);
        type(form, R.id.marketVisited, "Dewas Mandi");
        // A filled market is not enough: with no village ticked the submit is refused.
        click(form, R.id.submit);
        assertEquals("Please Select Village", toast());
        ListView villages = (ListView) form.findViewById(R.id.list);
        // Rows 0 and 2 are ticked, so two villages are chosen.
        villages.setItemChecked(0, true);
        villages.setItemChecked(2, true);
        type(form, R.id.noOfLeaflet, "200");
        click(form, R.id.submit);
        assertEquals("Data Sucessfully Submitted", toast());
        // One row is stored per ticked village under a shared campaign code, so the distinct code
        // and village pairs count two.
        assertEquals(2, count("select distinct campaigncode, villagename from jeepcampaing where strnoofleaflet='200'"));
        // the first accepted row marks the whole campaign posted while the second is still on its way
        waitFor(() -> count("select * from jeepcampaing where post='0'") == 0 && received("JeepCampaign") != null
                && received("JeepCampaign").size() == 2);

        // The list groups the two village rows into one campaign, so it shows a single entry.
        ListView list = list(open(JeepCampaignActivity.class), R.id.list);
        assertEquals(1, list.getCount());
        // The screen from open is not kept in a variable, so it is recovered from the list's
        // context to see what the row click starts.
        Activity listScreen = (Activity) list.getContext();
        clickRow(list, 0);
        StartJeepCampaignActivity shown = next(listScreen, StartJeepCampaignActivity.class);
        assertEquals("Dewas Mandi", text(shown, R.id.marketVisited));
        // Opened from the list, the form shows the saved market but with its field disabled.
        assertFalse(shown.findViewById(R.id.marketVisited).isEnabled());
        click(shown, R.id.villagesVisited);
        // The saved-village screen lists both ticked villages.
        ListView saved = list(next(shown, ListShowVillageSaved.class), R.id.listview);
        assertEquals(2, saved.getCount());
        assertEquals("Kishanpura", rowText(saved, 1, R.id.fieldid));
    }

    @Test
    public void farmerMeetingIsStoredPostedAndMarkedPosted() {
        login();
        FarmerMeetingActivity meeting = open(FarmerMeetingActivity.class);
        // An empty submit first asks for the market or village.
        click(meeting, R.id.submit);
        assertEquals("Please Enter Market or Village", toast());
        type(meeting, R.id.marketVillage, "Rampur");
        type(meeting, R.id.noOfFarmer, "25");
        click(meeting, R.id.submit);
        assertEquals("Data Sucessfully Submitted", toast());
        waitFor(() -> count("select * from farmerMeeting where post='1'") == 1);
        // The typed farmer count is posted as text under FarmerAttend.
        assertEquals("25", received("FarmerMeeting").get(0).get("FarmerAttend"));
    }

    @Test
    public void fieldDayIsStoredPostedListedAndShownInDetail() {
        login();
        FieldDayActitvity days = open(FieldDayActitvity.class);
        click(days, R.id.startNewFieldDay);
        StartNewFieldDayActivity form = next(days, StartNewFieldDayActivity.class);
        // The village is the first required field; choosing one fills the mobile number, as the
        // next assertion shows.
        click(form, R.id.submit);
        assertEquals("Please Select Village", toast());
        select(form, R.id.villageName, "Rampur");
        assertEquals("9893011111", text(form, R.id.MobileNo));
        click(form, R.id.submit);
        assertEquals("Please Select Demo Product", toast());
        select(form, R.id.demoProduct, "Sainik Gold");
        type(form, R.id.noOfFarmerRegistered, "12");
        click(form, R.id.submit);
        // A valid save closes the form instead of showing a toast, so isFinishing is the sign of
        // success.
        assertTrue(form.isFinishing());
        waitFor(() -> count("select * from FieldDay where post='1'") == 1);
        // The post carries the codes behind the chosen village and product, not the names shown in
        // the spinners.
        assertEquals("V001", received("FieldDayPost").get(0).get("villagename"));
        assertEquals("B01", received("FieldDayPost").get(0).get("demoproduct"));

        // The reopened list shows the saved field day, and row 0 opens its detail with the display
        // names and the typed count.
        FieldDayActitvity listed = open(FieldDayActitvity.class);
        ListView list = list(listed, R.id.list);
        clickRow(list, 0);
        FieldDayDetail detail = next(listed, FieldDayDetail.class);
        assertEquals("Kailash Chand", text(detail, R.id.farmername));
        assertEquals("Rampur", text(detail, R.id.Village));
        assertEquals("Sainik Gold", text(detail, R.id.demoProduct));
        assertEquals("12", text(detail, R.id.noOfFarmerRegistered));
    }

    @Test
    public void merchandisingIsStoredPostedListedAndShownReadOnly() {
        login();
        MerchandisingShowList records = open(MerchandisingShowList.class);
        click(records, R.id.startNewMerchandising);
        StartNewMerchandisingActivity form = next(records, StartNewMerchandisingActivity.class);
        click(form, R.id.submit);
        // An empty submit first asks for the market or village.
        assertEquals("Please Enter Market or Village", toast());
        type(form, R.id.marketVillageName, "Dewas Mandi");
        type(form, R.id.noOfBanner, "4");
        click(form, R.id.submit);
        waitFor(() -> count("select * from merchandising where post='1'") == 1);
        // The banner count is posted as typed, as text.
        assertEquals("4", received("MerchandisingPost").get(0).get("noOfBanner"));

        // Opened from the list, the record is read-only: the banner field is disabled and the
        // submit button is gone.
        MerchandisingShowList listed = open(MerchandisingShowList.class);
        clickRow(list(listed, R.id.list), 0);
        StartNewMerchandisingActivity shown = next(listed, StartNewMerchandisingActivity.class);
        assertEquals("4", text(shown, R.id.noOfBanner));
        assertFalse(shown.findViewById(R.id.noOfBanner).isEnabled());
        assertEquals(View.GONE, shown.findViewById(R.id.submit).getVisibility());

        // Opened from MerchandisingActivity instead, the same form keeps submit visible, so the
        // screen that starts it decides between entry and viewing.
        MerchandisingActivity entry = open(MerchandisingActivity.class);
        click(entry, R.id.startNewMerchandising);
        assertEquals(View.VISIBLE, next(entry, StartNewMerchandisingActivity.class).findViewById(R.id.submit).getVisibility());
    }
}
