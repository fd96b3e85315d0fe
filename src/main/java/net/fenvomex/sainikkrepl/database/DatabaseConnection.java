/*
 * Owns the app's local SQLite file: it creates the schema, upgrades older installs by adding
 * columns, and offers small methods that insert, read, mark or clear rows table by table. Field
 * records such as meetings, demonstrations, registrations and logs carry a post column: new rows
 * start at '0', the matching get methods return only those rows, and update methods set '1' (or 2
 * for Attendance) so the rows drop out of later reads. Reference lists such as VillageMaster,
 * SeasonMaster and ItemMaster pair a delete-all method with a one-row insert, so a reload is a
 * clear followed by one insert per row. Methods fetch the database from the helper just before
 * use, and the cursors they return stay open for the caller to close.
 */
package net.fenvomex.sainikkrepl.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.fenvomex.sainikkrepl.GetLoginApi;
import net.fenvomex.sainikkrepl.Utils.Util;
import net.fenvomex.sainikkrepl.screen.LoginActivity;

/**
 * The framework calls onCreate the first time the file is opened and onUpgrade when the stored
 * version is lower than DATABASE_VERSION; both happen lazily inside the first getWritableDatabase
 * or getReadableDatabase call, not in the constructor.
 */
public class DatabaseConnection extends SQLiteOpenHelper {

    /**
     * Raising this value makes the framework call onUpgrade with the stored number as oldVersion,
     * so each raise needs a matching branch there: an install at 1 runs both branches, one at 2
     * runs only the Attendance branch, and one at 3 runs none.
     */
    private static final int DATABASE_VERSION = 3;

    private static final String DATABASE_NAME = "sainikkrepl.db";

    /**
     * Each CREATE statement here uses IF NOT EXISTS, so running the whole set again against an
     * existing file creates only the tables that are absent. A table that already exists keeps its
     * old columns and rows; only onUpgrade adds columns to it.
     */
    private static final String Synctable = "CREATE TABLE IF NOT EXISTS [SyncTable] (TableId integer primary key, TableName text, TableVersion real, SyncCreatedRecID ntext, SyncModifyRecID ntext);";

    /**
     * Rows come from insertMerchandising, which writes post '0'; getAllMerchandisingdata reads the
     * '0' rows and updateMerchandising sets post to '1' by merchandisingid. The image column holds
     * the raw bytes passed in.
     */
    private static final String CREATE_TABLEMerchandising = "CREATE TABLE IF NOT EXISTS merchandising(UserId text, dataAreaId text, mdate text, marketVillageName text, noOfBanner text, noOfPoster text, noOfLeaftet text,merchandisingid text,post text, Lat text, Long text,expense text,image blob)";

    /**
     * Filled by insertConfigDetail from the static GetLoginApi fields; Modified and LastSyncDate
     * are not set there, so they stay null. The tab before text in the Area column is ordinary SQL
     * whitespace, so Area is still a text column. _id is an integer primary key, so SQLite assigns
     * it on insert.
     */
    private static final String ConfiginoTable = "CREATE TABLE IF NOT EXISTS [ConfigInfo] (_id integer primary key, MobileNo ntext, RecId ntext, userId text, UserPassword text,UserType integer,userCode text, UserName text, state text, Area\ttext,Blocked integer,Modified integer,LoginType integer,ProjectType integer, LastSyncDate text,userstatus int, DataAreadID text );";

    /**
     * VillageMaster is read in several shapes: names only (getVillageData), name and code pairs
     * (getVillageCode), a placeholder-headed list (getVillageMaster), and code or district looked
     * up by key. deleteVillage followed by insertVillage calls refreshes it.
     */
    private static final String CREATE_TABLELegerConf = "CREATE TABLE IF NOT EXISTS VillageMaster(VillageCode TEXT , VillageName TEXT,Po text,pin text,district text,statecode text,statename text);";

    /**
     * The concatenation yields one CREATE statement for LedgerConfirmationFeedback with sixteen
     * columns, post being the only int column.
     */
    private static final String LedgetConfirmation = "CREATE TABLE IF NOT EXISTS " + "LedgerConfirmationFeedback" + "(" +
            "Feedback_ID text" + "," + "Area_ID text" + "," + "State text" + "," + "User_Code text" + "," + "User_Name text" + "," + "So_Code text" + "," + "So_Name text" + "," + "Asm_Code text" + "," + "Asm_Name text" + "," + "Sm_Code text"
            + "," + "Sm_Name text" + "," + "Sh_Code text" + "," + "Sh_Name text" + "," + "post int" + "," + "Submitted_Date text" + "," + "Feedback text" + "); ";

    private static final String create_purchaseListview = "CREATE TABLE IF NOT EXISTS consumptionactivity(id text,fromdate TEXT,visitdate TEXT,dealername TEXT,farmername TEXT,cropname TEXT,brandname TEXT,area TEXT,userid TEXT,dataareaid TEXT,ImageConsumption blob,post text);";

    /**
     * salesComparison and salesComparisonyear share the same six text columns; only the table name
     * differs.
     */
    private static final String CREATE_TABLESalesComparison = "CREATE TABLE IF NOT EXISTS salesComparison(CATEGORYCODE TEXT, CATEGORYNAME TEXT, CMQ TEXT, LYCMQ TEXT, SALEVALUE TEXT, LYSALEVALUE TEXT);";

    private static final String CREATE_TABLESalesComparisonYear = "CREATE TABLE IF NOT EXISTS salesComparisonyear(CATEGORYCODE TEXT, CATEGORYNAME TEXT, CMQ TEXT, LYCMQ TEXT, SALEVALUE TEXT, LYSALEVALUE TEXT);";

    private static final String CREATE_TABLECircular = "CREATE TABLE IF NOT EXISTS circular(state TEXT , url TEXT);";

    /**
     * Maps attendance codes to descriptions; getAttendanceCode searches Description and returns
     * AttendanceCode, and deleteAttendanceMaster clears the table before a reload.
     */
    private static final String CREATE_TABLEAttendanceType = "create table if not exists AttendanceMaster(AttendanceCode text,Description text)";

    /**
     * attendancedate has no declared type, so it gets no affinity and keeps the strings
     * insertAttendance stores. post is text, yet other methods compare it with 0 and set it to 2:
     * TEXT affinity turns those numbers into '0' and '2' first, so the statements still match and
     * store text. The dayend columns are here for new installs; older installs get them from
     * onUpgrade.
     */
    private static final String CREATE_TABLE_ATTENDANCE = "create table if not exists Attendance(usercode text,status text,lat text,lon text,attendancedate,post text,usertype text,dataareaid text, state text, DateTime text,dayendtime text,dayendlat text,dayendlng text)";

    /**
     * The Id for this table is built inside insertFarmerMeeting rather than supplied by the
     * caller; Image stores the raw bytes given.
     */
    private static final String CREATE_TABLE_FARMER_MEETING = "CREATE TABLE IF NOT EXISTS farmerMeeting(Id text, Date text, marketVillage text, noOfFarmer text, focusCrops text, focusProducts text, post text,expense text,Image blob,productname text);";

    private static final String CREATE_Material_Recipt = "CREATE TABLE IF NOT EXISTS MaterialRecipt(material text);";

    /**
     * createdtransactionid and modifiedtransaction hold the values whose maximum
     * getModifiedNewLaunch returns.
     */
    private static final String CREATE_NewLaunchTABLE = "Create table  IF NOT EXISTS NewLaunch (BrandName text, Moleculeame text,Category text,images BLOB,createdtransactionid text,modifiedtransaction text);";

    private static final String Item_Name_Table = " CREATE TABLE IF NOT EXISTS ItemTable(itemName text);";

    private static final String Create_ConfirmationRecieptTable = "CREATE TABLE IF NOT Exists reciptconfirmation(invoiceid Text,invoicedate Text, amount Text, post integer);";

    /**
     * Kept to a single row after each save, because insertNewPassword empties the table before
     * inserting.
     */
    private static final String Create_NewPassword_Table = "CREATE TABLE IF NOT EXISTS changePassword(username TEXT, newpassword text, post int); ";

    private static final String Create_ReceiptPostTable = "CREATE TABLE IF NOT EXISTS RECEIPTPOST(invoiceid Text,invoicedate Text, amount Text, post integer,remark text,receiptdate text)";

    private static final String Create_SchememasterTable = "CREATE TABLE IF NOT Exists SchemeMaster(effdate Text,schemecode Text, customer_code Text,schemedesc text);";

    private static final String CREATE_TABLE_Indent = "CREATE TABLE IF NOT EXISTS ShipementStatus (Date text, number text, amount text, name text)";

    /**
     * Rows are added by insertFarmerRegistration with post '0' and a caller-supplied FarmerId;
     * updateFarmerRegisTable sets post '1' per FarmerId.
     */
    private static final String CREATE_TABLE_Farmer_Registration = "CREATE TABLE IF NOT EXISTS FarmerRegistration(FarmerId Text,userId text, dataAreaId text, farmerName text, villageName text, mobileNo number, landInAcres text, educationalStatus text, Season text, rabi text, khaif text,didYouBuyKREPLProducts text,ifYes text, pinCode number, InternetUser text, state text, District text,post text,source text,selectedDate text);";

    /**
     * AUTOINCREMENT makes SQLite assign increasing Feedback_ID values that are not reused after
     * rows are deleted.
     */
    private static final String feebacktype = " CREATE TABLE IF NOT EXISTS feedbacktype(Feedback_ID INTEGER PRIMARY KEY AUTOINCREMENT,Feedback_Type text);";

    /**
     * insertGetFarmer fills only farmerName, villageName, mobileNo and district; the other columns
     * stay null for those rows.
     */
    private static final String CREATE_TABLE_Farmer_Get = "CREATE TABLE IF NOT EXISTS GetFarmer(id Text,farmerId text, dataAreaId text, farmerName text, villageName text, mobileNo number, landSize text, education text, season text, kreplProducts text, productsList text,pincode text,internetUser text, stateCode number, district text, source text, registrationDate text,userCode text);";

    /**
     * insertMarketVillageVisit stores post as given, and updateMarketVillageVisit marks rows by
     * FarmerId, so every visit sharing one FarmerId is marked together.
     */
    private static final String CREATE_MARKET_VILLAGE_VISIT = "CREATE TABLE IF NOT EXISTS MARKET_VILLAGE_VISIT(userid text, dataAreaId text, date text, marketVisite text, farmerContacted text,RetalierVisited text, fertilizers text, prestisides text, dealerVisited text, post text, FarmerId text,remark text);";

    /**
     * The fresh-install schema already has villageCode, brandName, customeR_NAME and farmerId, the
     * columns onUpgrade adds for installs below version 2, so new installs never run those ALTER
     * statements. demoStatus holds '0' or '1' as written by insertMyDemonstration.
     */
    private static final String CREATE_TABLE_My_Demonstration = "CREATE TABLE IF NOT EXISTS My_Demonstration (UserId text, dataAreaId text, demonstrationId text, date text, dealerName text, villageName text, farmerName text, mobileNo text, cropName text, cropStage text,band text, quantity text,demoArea text, expenseInDemo text, willingnessToPurchase text, remark1 text, remark2 text, nextVisitDate text, demoStatus text, image blob,Post text, Lat text, Long text,villageCode text,brandName text,customeR_NAME text,farmerId text);";

    /**
     * Rows are marked by updateDemoMaterial using usercode and selectedDate together, so every row
     * with that pair flips at once.
     */
    private static final String Demo_Reciept_Quantity = " CREATE TABLE IF NOT EXISTS DemoRecieptQuantity(usercode text,dataareaid text,selectedDate text,cropName text,itemName text,quantity text,post text);";

    /**
     * Each row ties a season to a crop and a description; getSeasonMaster filters by season and
     * getAllCrops lists every distinct description.
     */
    private static final String dash = "create table if not exists SeasonMaster(season text,crop text,description text);";

    /**
     * insertlogNew writes each row with post '0'; getlog returns those rows and updateSyncLog sets
     * post to 1 by logid.
     */
    private static final String CREATE_TABLE_userlog = "CREATE TABLE IF NOT EXISTS userlog (logid text, dataAreaId text, usrcode text, syncdate text, syncvrsn text, manufacturer text, model text, mobileNo text, osversion text, logstat text,post text);";

    /**
     * insertStateDetail fills only statecode and statename; the transaction id and dataareaid
     * columns stay null.
     */
    private static final String State = "CREATE TABLE IF NOT EXISTS getState(statecode text, statename text, createdtransactionid text, modifiedtransactionid text, dataareaid text);";

    private static final String CREATE_Crop_Stage = "CREATE TABLE IF NOT EXISTS CropStages(Stages text);";

    /**
     * Id is a timestamp built in insertFieldDay; the three _sh columns hold the extra farmer name,
     * village and product values passed there.
     */
    private static final String CREATE_TABLE_Field_Day = "create table if not exists FieldDay(Id text,date text,farmername text,mobileno text,villagename text, democrop text,demoproduct text,registeredfarmer text,image blob,post text,expense text, Lat text, Long Text,farmername_sh text,villagename_sh text,demoproduct_sh text)";

    private static final String CREATE_Material_Post = "CREATE TABLE IF NOT EXISTS MaterialPost(ReciptId text, UserId text, Date text, Matrial text, Unit text, Item text, Qty text, post text);";

    /**
     * insertJeepCampaign writes one row per visited village and repeats the shared campaign fields
     * on each, so one campaigncode can sit on many rows; getJeepcampaign's DISTINCT reduces that
     * to one entry per code.
     */
    private static final String jeepcampaintable = "Create table IF NOT EXISTS jeepcampaing(ImageJeep blob,post text,campaigncode text,"
            + "strselectdate text,strmarketVisit text,strnoOfFarmerContacted text,strnoofleaflet text,strremark text,strvisitedVillages text,"
            + "userid text,dataareaid text,strsmallfarmermeetingno text,strexpense text,villagename text)";

    /**
     * insertFarmerCrop writes one row per crop, all with post '0'; updateFarmerCrop marks rows by
     * Id.
     */
    private static final String CREATE_TABLE_FarmerCrop = "create table if not exists FarmerCrop(Id text,FarmerId text,Crop text,Season text,post text)";

    /**
     * ItemName has no declared type and so no affinity. The brand lookups getBrandNames,
     * fetchItemMaster and getBrandName all read BrandName and BrandCode from this table.
     */
    private static final String CREATE_TABLE_Item_Master = "create table if not exists ItemMaster(Blocked text,BrandCode text,BrandName text,DiscountItem text,ItemCategory text,ItemCode text,ItemGroup text,ItemName,PackSize text,Rate text, UOM text,technicalname text)";

    /**
     * RegisteredFarmer and RegisterdFarmer are separate tables: emptyRegisteredFarmer clears this
     * one, while insertRegisteredFarmer, getRegisteredFarmer, getRegisterdFarmer, getMobileNo and
     * deleteRegisterdFarmer use RegisterdFarmer.
     */
    private static final String CREATE_TABLE_REGISTEREDFARMER = "CREATE TABLE IF NOT EXISTS RegisteredFarmer(FarmerName text, Village text, MobileNo text, District text);";

    private static final String CREATE_dealer_master = "create table if not exists DealerMaster(DealerCode text,DealerName text)";

    /**
     * getRegisterdFarmer filters this table by villagecode, and getMobileNo looks up MobNo by
     * FarmerId.
     */
    private static final String CREATE_RegisterdFarmer = "CREATE TABLE IF NOT EXISTS RegisterdFarmer(FarmerId text,FarmerName text,MobNo text, villagecode text);";

    /**
     * insertMyRecommendation stores post as given; updateMyRecommendation sets it to '1' per
     * RecommendationId.
     */
    private static final String CREATE_My_Recommendation = "CREATE TABLE IF NOT EXISTS MyRecommendation(RecommendationId text, Date Text, Village text,FarmerName text, MobileNo text, Corp text, IssueDesciption text, Recommendation text, post text, UserId text);";


    private static final String CREATE_District_Master = "create table if not exists DistrictMaster(District text)";

    private static final String CREATE_demo_report = "create table if not exists DemoReport(demoVisitId text,faCode text,dataAreaId text,demoVisitDate text,dealerCode text,villageCode text,farmerId text,crop text,brandCode text,quantity text,area_Acre text,nextVisitDate text,status text,mobileNo text,willingnessToPurchase text,expense text,remark text,remark1 text,cropStage text,farmerName text,customeR_NAME text,VillageName text,brandName text)";

    /**
     * Filled by insertAttendace, read whole by getAttendanceReport and emptied by emptyAttendance;
     * it is a different table from Attendance.
     */
    private static final String CREATE_ATTENDANCE_GET = "CREATE TABLE IF NOT EXISTS GetAttendace(Date text, hours text, DayStart text, DayEnd text);";

    /**
     * These ALTER statements run only from onUpgrade. SQLite's ADD COLUMN fails when the column
     * already exists, so the oldVersion checks decide whether each group runs.
     */
    private static final String Add_column_farmerId_in_mydemonstration = "Alter table My_Demonstration add column farmerId text";

    private static final String Add_column_brandName_in_mydemonstration = "Alter table My_Demonstration add column brandName text";
    private static final String Add_column_villageCode_in_mydemonstration = "Alter table My_Demonstration add column villageCode text";
    private static final String Add_column_customeR_NAME_in_mydemonstration = "Alter table My_Demonstration add column customeR_NAME text";

    private static final String Add_column_EndDAY_DATETIME_in_ATTENDANCE = "Alter table Attendance add column dayendtime text";

    private static final String Add_column_EndDAY_LAT_in_ATTENDANCE = "Alter table Attendance add column dayendlat text";

    private static final String Add_column_EndDAY_LNG_in_ATTENDANCE = "Alter table Attendance add column dayendlng text";

    private static final String CREATE_village_Post = "create table if not exists VillagePost(facode text,villageName text,villagecode text,post text)";

    /**
     * Shared handle that methods reassign right before use, and that onCreate sets to the database
     * it is given. SQLiteOpenHelper returns its cached database object while it is open, so these
     * reassignments normally refer to the same connection.
     */
    SQLiteDatabase sq;

    /**
     * Scratch fields; getStatus and getNewPassword store their query text in sqldb_query, which
     * starts as null, while sqldb_message starts as an empty string.
     */
    String sqldb_query, sqldb_message = "";


    /**
     * Records only the file name and version; no file is opened or created until a method asks for
     * the database.
     */
    public DatabaseConnection(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs the same CREATE set as onCreate against the writable database. Getting that database
     * already triggers onCreate on a new install, so here the statements add only tables missing
     * from an existing file and leave every other table and its rows as they are.
     */
    public void CreateConfig() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL(ConfiginoTable);
        db.execSQL(Synctable);
        db.execSQL(jeepcampaintable);
        db.execSQL(CREATE_TABLESalesComparison);
        db.execSQL(CREATE_TABLESalesComparisonYear);
        db.execSQL(CREATE_NewLaunchTABLE);
        db.execSQL(Item_Name_Table);
        db.execSQL(LedgetConfirmation);
        db.execSQL(Create_NewPassword_Table);
        db.execSQL(CREATE_TABLEMerchandising);
        db.execSQL(CREATE_TABLE_Indent);
        db.execSQL(Create_ConfirmationRecieptTable);
        db.execSQL(Create_ReceiptPostTable);
        db.execSQL(CREATE_TABLECircular);
        db.execSQL(Create_SchememasterTable);
        db.execSQL(CREATE_TABLEAttendanceType);
        db.execSQL(CREATE_TABLE_ATTENDANCE);
        db.execSQL(CREATE_TABLE_FARMER_MEETING);
        db.execSQL(CREATE_Material_Recipt);
        db.execSQL(CREATE_TABLE_Farmer_Registration);
        db.execSQL(feebacktype);
        db.execSQL(CREATE_TABLE_Farmer_Get);
        db.execSQL(State);
        db.execSQL(CREATE_MARKET_VILLAGE_VISIT);
        db.execSQL(CREATE_TABLE_My_Demonstration);
        db.execSQL(Demo_Reciept_Quantity);
        db.execSQL(dash);
        // feedbackStatus is declared inline rather than as a constant; the same literal appears in
        // onCreate, so both copies must change together if its columns change.
        db.execSQL("create table if not exists feedbackStatus(date text,ftype text,ftext text,closingremark text)");
        db.execSQL(CREATE_TABLE_REGISTEREDFARMER);
        db.execSQL(CREATE_TABLELegerConf);
        db.execSQL(create_purchaseListview);
        db.execSQL(CREATE_TABLE_Field_Day);
        db.execSQL(CREATE_Material_Post);
        db.execSQL(CREATE_TABLE_FarmerCrop);
        db.execSQL(CREATE_TABLE_Item_Master);
        db.execSQL(CREATE_Crop_Stage);
        db.execSQL(CREATE_RegisterdFarmer);
        db.execSQL(CREATE_District_Master);
        db.execSQL(CREATE_dealer_master);
        db.execSQL(CREATE_demo_report);
        db.execSQL(CREATE_My_Recommendation);
        db.execSQL(CREATE_TABLE_userlog);
        db.execSQL(CREATE_village_Post);
        db.execSQL(CREATE_ATTENDANCE_GET);

    }

    /**
     * The framework runs this inside its upgrade transaction; an exception escaping here rolls
     * that transaction back and leaves the stored version unchanged, so the upgrade is attempted
     * again on the next open.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sq, int oldVersion, int newVersion) {
        Log.d("Database", "onUpgrade: called");
        // Adds the four My_Demonstration columns for installs older than version 2. They share one
        // try, so if one ALTER fails, the ones after it are skipped, the error is only logged, and
        // the upgrade goes on.
        if (oldVersion < 2) {
            try {
                sq.execSQL(Add_column_brandName_in_mydemonstration);
                sq.execSQL(Add_column_villageCode_in_mydemonstration);
                sq.execSQL(Add_column_customeR_NAME_in_mydemonstration);
                sq.execSQL(Add_column_farmerId_in_mydemonstration);
            } catch (Exception e) {
                Log.d("Database", "onUpgrade: error ======>" + e.getMessage());
            }

            // Logged whether or not the ALTER statements succeeded, because the catch above does
            // not stop execution.
            Log.d("Database", "onUpgrade: columns added");
        }
        // Unlike the block above, these ALTER statements have no try around them, so a failure
        // here leaves onUpgrade with the exception and the whole upgrade transaction is rolled
        // back.
        if (oldVersion < 3) {
            sq.execSQL(Add_column_EndDAY_DATETIME_in_ATTENDANCE);
            sq.execSQL(Add_column_EndDAY_LAT_in_ATTENDANCE);
            sq.execSQL(Add_column_EndDAY_LNG_in_ATTENDANCE);
        }
    }


    /**
     * Stores one material line with the caller's post value; getMaterialPost returns rows at '0',
     * and updateRecipt marks every row of a ReciptId as '1', so several items under one receipt
     * are marked together.
     */
    public void insertMatrialPost(String ReciptId, String UserId, String Date, String Matrial, String Unit, String Item, String Qty, String post) {
        sq = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ReciptId", ReciptId);
        values.put("UserId", UserId);
        values.put("Date", Date);
        values.put("Matrial", Matrial);
        values.put("Unit", Unit);
        values.put("Item", Item);
        values.put("Qty", Qty);
        values.put("post", post);

        sq.insert("MaterialPost", null, values);
    }

    /**
     * Appends one recommendation with the caller's post flag; RecommendationId is not checked for
     * duplicates, so the same id inserted twice gives two rows that updateMyRecommendation marks
     * together.
     */
    public void insertMyRecommendation(String RecommendationId, String Date, String Village, String FarmerName, String MobileNo, String Corp, String IssueDesciption, String Recommendation, String post, String UserId) {
        sq = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("RecommendationId", RecommendationId);
        values.put("Date", Date);
        values.put("Village", Village);
        values.put("FarmerName", FarmerName);
        values.put("MobileNo", MobileNo);
        values.put("Corp", Corp);
        values.put("IssueDesciption", IssueDesciption);
        values.put("Recommendation", Recommendation);
        values.put("post", post);
        values.put("UserId", UserId);
        sq.insert("MyRecommendation", null, values);
    }


    /**
     * Adds one material name; fetchMaterialView and getMaterialViewData read the names back with
     * DISTINCT, so repeated names are merged there.
     */
    public void insertMaterialRecipt(String material) {
        sq = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("material", material);
        sq.insert("MaterialRecipt", null, values);
    }

    /**
     * Builds the row Id itself from GetLoginApi.userCode and the current time; if userCode is
     * null, Java string concatenation makes the Id start with the text null.
     */
    public void insertFarmerMeeting(String date, String marketVillage, String noOfFarmer, String focusCrops, String focusProducts, String post, String expenseStr, byte[] image, String productName) {
        sq = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // yyyyMMddHHmmss gives a 14-digit, second-resolution stamp, so two meetings saved by one
        // user within the same second get the same Id, and updateFarmerMeeting then marks both
        // rows.
        String id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        id = GetLoginApi.userCode + id;
        values.put("Id", id);
        values.put("date", date);
        values.put("marketVillage", marketVillage);
        values.put("noOfFarmer", noOfFarmer);
        values.put("focusCrops", focusCrops);
        values.put("focusProducts", focusProducts);
        values.put("post", post);
        values.put("expense", expenseStr);
        values.put("Image", image);
        values.put("productname", productName);
        sq.insert("farmerMeeting", null, values);

    }


    /**
     * Returns meetings whose post is '0'; the caller owns the cursor and must close it.
     */
    public Cursor getFarmerMeeting() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select * from farmerMeeting where post='0'", null);

        return res;
    }

    /**
     * The parameter order puts RetalierVisited before farmerContacted; values are bound by column
     * name, so only the argument order matters to callers.
     */
    public void insertMarketVillageVisit(String userid, String dataAreaId, String date, String marketVisite, String RetalierVisited, String farmerContacted, String fertilizers, String prestisides, String dealerVisited, String post, String FarmerId, String remarkstr) {
        sq = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userid", userid);
        values.put("dataAreaId", dataAreaId);
        values.put("date", date);
        values.put("marketVisite", marketVisite);
        values.put("RetalierVisited", RetalierVisited);
        values.put("farmerContacted", farmerContacted);
        values.put("fertilizers", fertilizers);
        values.put("prestisides", prestisides);
        values.put("dealerVisited", dealerVisited);
        values.put("post", post);
        values.put("FarmerId", FarmerId);
        values.put("remark", remarkstr);
        sq.insert("MARKET_VILLAGE_VISIT", null, values);
    }

    //AttendanceType
    public void insertAttendanceMaster(String dayCode, String description) {
        sq = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("AttendanceCode", dayCode);
        contentValues.put("Description", description);

        sq.insert("AttendanceMaster", null, contentValues);

    }


    /**
     * post is a text column and the literal 0 is compared as '0' under TEXT affinity, so this
     * returns the rows inserted with post "0".
     */
    public Cursor getAttendance() {

        //status,lat,lon,date,post,usertype,dataareaid,state
        sq = this.getReadableDatabase();

        String query = "select * from Attendance where post =0";
        Cursor cursor = sq.rawQuery(query, null);

        return cursor;
    }

    /**
     * Finds the first AttendanceMaster row whose Description contains status and returns its first
     * column, AttendanceCode, or an empty string when nothing matches. LIKE ignores case for ASCII
     * letters, so status 'leave' matches a Description 'Half Leave'; an empty status makes the
     * pattern '%%', which matches any row.
     */
    public String getAttendanceCode(String status) {
        sq = this.getReadableDatabase();
        String code = "";
        String query = "select * from AttendanceMaster where Description like '%' || ? || '%'";
        Cursor cursor = sq.rawQuery(query, new String[]{String.valueOf(status)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            code = cursor.getString(0);
        }
        cursor.close();
        return code;
    }


    /**
     * Parameters take lon before lat; values are bound by column name, so a caller that swaps the
     * two arguments swaps what is stored. The dayend columns stay null. Exceptions, including a
     * failure to open the database, are caught and only printed.
     */
    public void insertAttendance(String usercode, String status, String lon, String lat, String date, String usertype, String datareaid, String post, String state, String DateTime) {

        try {
            sq = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("attendancedate", date);
            values.put("usercode", usercode);
            values.put("status", status);
            values.put("lat", lat);
            values.put("lon", lon);
            values.put("post", post);
            values.put("usertype", usertype);
            values.put("dataareaid", datareaid);
            values.put("state", state);
            values.put("DateTime", DateTime);
            sq.insert("Attendance", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sets post to 2 on rows matching usercode, status and attendancedate together. Post reaches
     * the post column because SQLite column names ignore case, and TEXT affinity stores the 2 as
     * '2'. deleteAttendance removes exactly these rows, so this update must run first.
     */
    public void updateAttendance(String date, String status, String usercode) {
        sq = this.getWritableDatabase();
        sq.execSQL("UPDATE Attendance SET Post=2 WHERE usercode =? and status=? and attendancedate=?",
                new Object[]{String.valueOf(usercode), String.valueOf(status), String.valueOf(date)});
    }

    /**
     * Removes only rows marked 2 by updateAttendance; rows still at '0' remain for getAttendance.
     */
    public void deleteAttendance() {
        sq = this.getWritableDatabase();
        String query = "Delete from Attendance where post=2";
        sq.execSQL(query);
    }

    /**
     * Returns this user's Attendance rows whose attendancedate contains todaydate as a substring,
     * so passing just a date also matches values that carry a time. COLLATE NOCASE attaches only
     * to the usercode comparison, making that match case-insensitive.
     */
    public Cursor getStatus(String usercode, String todaydate) {
        sq = this.getReadableDatabase();

        sqldb_query = "SELECT  * from Attendance where attendancedate like '%' || ? || '%' and  usercode=?  COLLATE NOCASE";
        Cursor res = sq.rawQuery(sqldb_query, new String[]{String.valueOf(todaydate), String.valueOf(usercode)});

        return res;
    }


    /**
     * Called by the framework only when the file has no schema yet, with the database it is
     * building. Its statement list must stay the same as the one in CreateConfig, which repeats it
     * for existing files.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        this.sq = db;

        db.execSQL(ConfiginoTable);
        db.execSQL(Synctable);
        db.execSQL(jeepcampaintable);
        db.execSQL(CREATE_TABLESalesComparison);
        db.execSQL(CREATE_TABLESalesComparisonYear);
        db.execSQL(CREATE_NewLaunchTABLE);
        db.execSQL(Item_Name_Table);
        db.execSQL(LedgetConfirmation);
        db.execSQL(Create_NewPassword_Table);
        db.execSQL(CREATE_TABLEMerchandising);
        db.execSQL(CREATE_TABLE_Indent);
        db.execSQL(Create_ConfirmationRecieptTable);
        db.execSQL(Create_ReceiptPostTable);
        db.execSQL(CREATE_TABLECircular);

        db.execSQL(Create_SchememasterTable);
        db.execSQL(CREATE_TABLEAttendanceType);
        db.execSQL(CREATE_TABLE_ATTENDANCE);
        db.execSQL(CREATE_TABLE_FARMER_MEETING);
        db.execSQL(CREATE_Material_Recipt);

        db.execSQL(CREATE_TABLE_Farmer_Registration);
        db.execSQL(feebacktype);
        db.execSQL(CREATE_TABLE_Farmer_Get);
        db.execSQL(State);
        db.execSQL(CREATE_MARKET_VILLAGE_VISIT);
        db.execSQL(CREATE_TABLE_My_Demonstration);
        db.execSQL(Demo_Reciept_Quantity);
        db.execSQL(dash);
        db.execSQL("create table if not exists feedbackStatus(date text,ftype text,ftext text,closingremark text)");
        db.execSQL(CREATE_TABLE_REGISTEREDFARMER);
        db.execSQL(CREATE_TABLELegerConf);
        db.execSQL(create_purchaseListview);
        db.execSQL(CREATE_TABLE_Field_Day);
        db.execSQL(CREATE_Material_Post);
        db.execSQL(CREATE_TABLE_FarmerCrop);
        db.execSQL(CREATE_TABLE_Item_Master);
        db.execSQL(CREATE_Crop_Stage);
        db.execSQL(CREATE_RegisterdFarmer);
        db.execSQL(CREATE_District_Master);
        db.execSQL(CREATE_dealer_master);
        db.execSQL(CREATE_demo_report);
        db.execSQL(CREATE_My_Recommendation);
        db.execSQL(CREATE_TABLE_userlog);
        db.execSQL(CREATE_village_Post);
        db.execSQL(CREATE_ATTENDANCE_GET);
    }


    /**
     * Copies the current static GetLoginApi values into a new ConfigInfo row; each call appends a
     * row, and getconfig positions its cursor on the first row, so what it shows depends on which
     * row was stored first.
     */
    public void insertConfigDetail() {
        sq = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("MobileNo", GetLoginApi.MobileNo);

        values.put("RecId", GetLoginApi.RecId);

        values.put("userId", GetLoginApi.userId);
        values.put("UserPassword", GetLoginApi.UserPassword);

        values.put("UserType", GetLoginApi.UserType);
        values.put("userCode", GetLoginApi.userCode);
        values.put("UserName", GetLoginApi.UserName);
        values.put("state", GetLoginApi.state);
        values.put("Area", GetLoginApi.Area);
        values.put("Blocked", GetLoginApi.Blocked);
        values.put("LoginType", GetLoginApi.LoginType);
        values.put("ProjectType", GetLoginApi.ProjectType);
        values.put("userstatus", GetLoginApi.Userstatus);
        values.put("DataAreadID", GetLoginApi.DataAreaID);

        sq.insert("ConfigInfo", null, values);

    }

    /**
     * Clears getState so that a following series of insertStateDetail calls replaces the list
     * instead of adding to it.
     */
    public void deleteState() {
        sq = this.getWritableDatabase();

        sq.execSQL("Delete from getState");
    }


    /**
     * Returns rows with post '0'; updateDemoMaterial marks them by usercode and selectedDate.
     */
    public Cursor getAllDemoMaterialData() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select * from DemoRecieptQuantity" +
                " where post='0'", null);

        return res;
    }

    /**
     * Returns every pending row, so a campaign with several villages comes back as several rows
     * sharing one campaigncode; updatejeep marks all of them at once.
     */
    public Cursor getAllJeepCampainData() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select * from jeepcampaing" +
                " where post='0'", null);

        return res;
    }

    /**
     * Rows at post '0' written by insertMatrialPost; updateRecipt marks them by ReciptId.
     */
    public Cursor getMaterialPost() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select * from MaterialPost where post='0'", null);

        return res;
    }

    public void updateDemoMaterial(String usercode, String selectedDate) {
        sq = this.getWritableDatabase();
        sq.execSQL("update DemoRecieptQuantity set post='1' where usercode=? and selectedDate=?",
                new Object[]{String.valueOf(usercode), String.valueOf(selectedDate)});
    }

    public void updatejeep(String campaigncode) {
        sq = this.getWritableDatabase();
        sq.execSQL("update jeepcampaing set post='1' where campaigncode=?", new Object[]{String.valueOf(campaigncode)});
    }

    public void updateRecipt(String ReciptId) {
        sq = this.getWritableDatabase();
        sq.execSQL("update MaterialPost set post='1' where ReciptId=?", new Object[]{String.valueOf(ReciptId)});
    }

    /**
     * Upserts one demonstration keyed by demonstrationId. demoStatus must not be null, since
     * equals is called on it; the match is case-sensitive, so only exactly 'Open' stores '0', and
     * any other text, such as 'open' or 'Closed', stores '1'.
     */
    public void insertMyDemonstration(String UserId, String dataAreaId, String demonstrationId, String date, String dealerName, String villageName, String farmerName, String mobileNo, String cropName, String cropStage, String band, String quantity, String demoArea, String expenseInDemo, String willingnessToPurchase, String remark1, String remark2, String nextVisitDate, String demoStatus, byte[] bitmap, String Post, String Lat, String Long, String villageCode, String customeR_NAME, String brandName, String farmerId) {

        // stored as "0" for open demonstrations, "1" otherwise
        String staus;
        if (demoStatus.equals("Open")) {
            staus = "0";
        } else {
            staus = "1";
        }


        sq = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("UserId", UserId);
        values.put("dataAreaId", dataAreaId);
        values.put("demonstrationId", demonstrationId);
        values.put("date", date);
        values.put("dealerName", dealerName);
        values.put("villageName", villageName);
        values.put("farmerName", farmerName);
        values.put("mobileNo", mobileNo);
        values.put("cropName", cropName);
        values.put("cropStage", cropStage);
        values.put("band", band);
        values.put("quantity", quantity);
        values.put("demoArea", demoArea);
        values.put("expenseInDemo", expenseInDemo);
        values.put("willingnessToPurchase", willingnessToPurchase);
        values.put("remark1", remark1);
        values.put("remark2", remark2);
        values.put("nextVisitDate", nextVisitDate);
        values.put("demoStatus", staus);
        values.put("image", bitmap);
        values.put("Post", Post);
        values.put("Lat", Lat);
        values.put("Long", Long);
        values.put("villageCode", villageCode);
        values.put("customeR_NAME", customeR_NAME);
        values.put("brandName", brandName);
        values.put("farmerId", farmerId);

        // update the existing demonstration, insert a new row when none matched
        try {
            long ret = sq.update("My_Demonstration", values, "demonstrationId=?",
                    new String[]{demonstrationId});
            // update returns the count of rows changed; if several rows share the id, all of them
            // are overwritten, and only a count of 0 leads to the insert. Exceptions from either
            // call are caught and printed, so the caller gets no sign of failure.
            if (ret <= 0) {
                sq.insert("My_Demonstration", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * post is fixed to '0' here rather than passed in, so each new row is returned by
     * getAllMerchandisingdata until updateMerchandising marks it.
     */
    public void insertMerchandising(String UserId, String dataAreaId, String mdate, String marketVillageName, String noOfBanner, String noOfPoster, String noOfLeaftet, String merchandisingid, String Lat, String Long, String expense, byte[] image) {
        sq = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("UserId", UserId);
        values.put("dataAreaId", dataAreaId);
        values.put("mdate", mdate);
        values.put("marketVillageName", marketVillageName);
        values.put("noOfBanner", noOfBanner);
        values.put("noOfPoster", noOfPoster);
        values.put("noOfLeaftet", noOfLeaftet);
        values.put("merchandisingid", merchandisingid);
        values.put("post", "0");
        values.put("Lat", Lat);
        values.put("Long", Long);
        values.put("expense", expense);
        values.put("image", image);

        sq.insert("merchandising", null, values);
    }

    public Cursor getAllMerchandisingdata() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select * from merchandising" +
                " where post='0'", null);

        return res;
    }

    public void updateMerchandising(String merchandisingId) {
        sq = this.getWritableDatabase();
        sq.execSQL("update merchandising set post='1' where merchandisingid=?", new Object[]{String.valueOf(merchandisingId)});
    }


    /**
     * Appends one state; without deleteState first, a reload adds duplicates.
     */
    public void insertStateDetail(String statecode, String statename) {
        sq = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("statecode", statecode);
        values.put("statename", statename);

        sq.insert("getState", null, values);

    }


    /**
     * Moves the cursor onto the first row before returning, when there is one, so callers can read
     * row one directly and a further moveToNext reaches the second row. On an empty table the
     * cursor is left after the end.
     */
    public Cursor getconfig() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select * from ConfigInfo", null);
        if (res.moveToNext()) {

        }
        return res;
    }

    public void insertItemMasterDetail(String blocked, String brandCode, String brandName, String discountItem,
                                       String itemCategory, String itemCode, String itemGroup, String itemName, String packSize,
                                       String rate, String uom, String technicalNames) {

        sq = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Blocked", blocked);
        values.put("BrandCode", brandCode);
        values.put("BrandName", brandName);
        values.put("DiscountItem", discountItem);

        values.put("ItemCategory", itemCategory);
        values.put("ItemCode", itemCode);
        values.put("ItemGroup", itemGroup);
        values.put("ItemName", itemName);

        // The key is spelled PackSIze, but it reaches the PackSize column because SQLite matches
        // column names without regard to case.
        values.put("PackSIze", packSize);
        values.put("Rate", rate);
        values.put("UOM", uom);
        values.put("technicalname", technicalNames);

        sq.insert("ItemMaster", null, values);
    }

    /**
     * Returns VillageName only, but DISTINCT applies to the name and code pair, so a name stored
     * under two codes appears twice in the list. An empty table gives an empty list; the cursor is
     * closed here.
     */
    public List<String> getVillageData() {
        List<String> list = new ArrayList<String>();
        String selectQuery = "select distinct VillageName,VillageCode from VillageMaster";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    /**
     * Same pairs as getVillageData, but as an open cursor with VillageName in column 0 and
     * VillageCode in column 1, so a chosen name can be mapped to its code.
     */
    public Cursor getVillageCode() {
        String selectQuery = "select distinct VillageName,VillageCode from VillageMaster";

        SQLiteDatabase database = this.getReadableDatabase();

        Cursor cursor = database.rawQuery(selectQuery, null);
        return cursor;
    }

    /**
     * Wraps the insert in explicit BEGIN and COMMIT statements. The local sqldb_query shadows the
     * field of the same name, so the field is left unchanged. insert reports a failed row by
     * returning -1 rather than throwing, so COMMIT still runs afterwards.
     */
    public void insertNEwLaunchDetail(String brandname, String moleculeName, String category, byte[] image, String createdtransactionid, String modifiedTransactionID) {
        sq = this.getWritableDatabase();

        String sqldb_query = "BEGIN IMMEDIATE TRANSACTION";
        sq.execSQL(sqldb_query);

        ContentValues values = new ContentValues();
        values.put("BrandName", brandname);
        values.put("Moleculeame", moleculeName);
        values.put("Category", category);
        values.put("images", image);
        values.put("createdtransactionid", createdtransactionid);
        values.put("modifiedtransaction", modifiedTransactionID);

        sq.insert("NewLaunch", null, values);
        sqldb_query = "COMMIT TRANSACTION";
        sq.execSQL(sqldb_query);

    }

    public Cursor getNewLaunchData() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select * from  NewLaunch", null);

        return res;
    }

    /**
     * Returns every distinct BrandName and BrandCode pair from ItemMaster with a constant _id of
     * 1, the column name CursorAdapter needs; the constant is the same on every row, so it does
     * not change what DISTINCT keeps.
     */
    public Cursor getBrandNames(String value) {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select distinct 1 _id, BrandName,BrandCode from ItemMaster  ", null);

        return res;
    }

    /**
     * Returns null instead of a cursor when the query raises SQLiteException, so callers must
     * check for null before use.
     */
    public Cursor fetchMaterialView() {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            String selectQuery = "select distinct  1 _id, material from MaterialRecipt";
            cursor = database.rawQuery(selectQuery, null);
        } catch (SQLiteException ex) {
            String message = ex.getMessage();
        }

        return cursor;
    }


    /**
     * Same query shape as getBrandNames; like fetchMaterialView, it returns null when
     * SQLiteException is raised.
     */
    public Cursor fetchItemMaster() {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            String selectQuery = "select distinct  1 _id, BrandName,BrandCode from ItemMaster";
            cursor = database.rawQuery(selectQuery, null);
        } catch (SQLiteException ex) {
            String message = ex.getMessage();
        }

        return cursor;
    }

    /**
     * Empties changePassword before inserting, so a single row remains after each call and
     * getNewPassword reads the latest value.
     */
    public void insertNewPassword(String newpasswordstr, String usernameName, int post) {

        sq = this.getWritableDatabase();

        sq.execSQL("delete from changePassword");

        ContentValues contentValues = new ContentValues();
        contentValues.put("post", post);
        contentValues.put("username", usernameName);
        contentValues.put("newpassword", newpasswordstr);


        sq.insert("changePassword", null, contentValues);

    }

    /**
     * Reads column index 1, which is newpassword given the table order username, newpassword,
     * post; returns null when the table is empty.
     */
    public String getNewPassword() {
        String s = null;
        sq = this.getReadableDatabase();
        sqldb_query = " Select  * from changePassword ";
        Cursor cursor = sq.rawQuery(sqldb_query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            s = cursor.getString(1);
        }
        cursor.close();
        return s;
    }
    /**
     * Appends one report row to GetAttendace; emptyAttendance clears the table, so a reload is a
     * clear followed by these inserts.
     */
    public void insertAttendace(String date,
                                String hours,
                                String DayStart,
                                String DayEnd) {

        sq = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("hours", hours);
        values.put("DayStart", DayStart);
        values.put("DayEnd", DayEnd);
        sq.insert("GetAttendace", null, values);
    }


    /**
     * Fills four of GetFarmer's columns; the rest, including farmerId, stay null.
     */
    public void insertGetFarmer(String farmerName, String villageName, String mobileNo, String district) {

        sq = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("farmerName", farmerName);
        values.put("villageName", villageName);
        values.put("mobileNo", mobileNo);
        values.put("district", district);

        sq.insert("GetFarmer", null, values);
    }

    /**
     * Returns every GetAttendace row; the writable database it opens also serves reads.
     */
    public Cursor getAttendanceReport() {

        sq = this.getWritableDatabase();
        Cursor res = sq.rawQuery("select * from GetAttendace", null);
        return res;
    }

    /**
     * Reads RegisterdFarmer, the table with FarmerId and MobNo, not the RegisteredFarmer table
     * that emptyRegisteredFarmer clears.
     */
    public Cursor getRegisteredFarmer() {

        sq = this.getWritableDatabase();
        Cursor res = sq.rawQuery("select * from RegisterdFarmer", null);
        return res;
    }

    public void emptyAttendance() {
        sq = this.getWritableDatabase();
        String query = "Delete from GetAttendace ";
        sq.execSQL(query);

    }

    /**
     * Clears RegisteredFarmer; RegisterdFarmer is emptied by deleteRegisterdFarmer instead.
     */
    public void emptyRegisteredFarmer() {
        sq = this.getWritableDatabase();
        String query = "Delete from RegisteredFarmer ";
        sq.execSQL(query);

    }

    public void deleteVillage() {
        sq = this.getWritableDatabase();
        String query = "DELETE FROM VillageMaster";
        sq.execSQL(query);
    }

    public void deleteNewLaunch() {
        sq = this.getWritableDatabase();
        String query = "DELETE FROM NewLaunch";
        sq.execSQL(query);
    }

    public Cursor getState() {

        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select * from getState", null);
        return res;
    }

    /**
     * Registrations still at post '0'; updateFarmerRegisTable marks them one FarmerId at a time.
     */
    public Cursor getAllFarmerRegisdata() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select * from FarmerRegistration where post='0'", null);

        return res;
    }

    /**
     * Exact, case-sensitive match on VillageName; if one name has several codes, the cursor holds
     * one row per code.
     */
    public Cursor getVillageCodeVillageMaster(String villageName) {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select VillageCode from VillageMaster where VillageName =?", new String[]{String.valueOf(villageName)});
        return res;
    }

    public void updateFarmerRegisTable(String farmerId) {
        sq = this.getWritableDatabase();
        sq.execSQL("update FarmerRegistration set post='1' where FarmerId=?", new Object[]{String.valueOf(farmerId)});
    }

    /**
     * Reads My_Demonstration rows whose post is '0'; the column is declared as Post and still
     * matches, because SQLite column names ignore case.
     */
    public Cursor getConsumptionData() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select * from My_Demonstration where post='0' ", null);
        return res;
    }

    public Cursor getMyRecommendation() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select * from MyRecommendation where post='0' ", null);
        return res;
    }

    /**
     * Marks, then deletes: the first statement sets post '1' for the id, and the second removes
     * rows with post '1' and that id, so every row with this demonstrationId is gone afterwards.
     * The order matters because the delete only matches rows that are already marked.
     */
    public void updateConsumption(String demonstrationId) {
        sq = this.getWritableDatabase();
        String query = "update My_Demonstration set post='1' where demonstrationId=?";
        sq.execSQL(query, new Object[]{String.valueOf(demonstrationId)});

        query = "delete from My_Demonstration where post='1' and demonstrationId=?";
        sq.execSQL(query, new Object[]{String.valueOf(demonstrationId)});
    }

    public void updateMyRecommendation(String recommendationId) {
        sq = this.getWritableDatabase();
        sq.execSQL("update MyRecommendation set post='1' where RecommendationId=?", new Object[]{String.valueOf(recommendationId)});
    }

    /**
     * post is stored as '0' whatever the caller holds, so the new registration is returned by
     * getAllFarmerRegisdata until updateFarmerRegisTable marks it.
     */
    public void insertFarmerRegistration(String FarmerId, String userId, String dataAreaId, String farmerName,
                                         String villageName, String mobileNo, String landInAcres, String educationalStatus,
                                         String Season, String rabi, String khaif, String didYouBuyKREPLProducts, String ifYes,
                                         String pinCode, String InternetUser, String state, String District, String source, String selectedDate) {
        sq = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("FarmerId", FarmerId);
        contentValues.put("userId", userId);
        contentValues.put("dataAreaId", dataAreaId);
        contentValues.put("farmerName", farmerName);
        contentValues.put("villageName", villageName);
        contentValues.put("mobileNo", mobileNo);
        contentValues.put("landInAcres", landInAcres);
        contentValues.put("educationalStatus", educationalStatus);
        contentValues.put("Season", Season);
        contentValues.put("rabi", rabi);
        contentValues.put("khaif", khaif);
        contentValues.put("didYouBuyKREPLProducts", didYouBuyKREPLProducts);
        contentValues.put("ifYes", ifYes);
        contentValues.put("pinCode", pinCode);
        contentValues.put("InternetUser", InternetUser);
        contentValues.put("state", state);
        contentValues.put("District", District);
        contentValues.put("post", "0");
        contentValues.put("source", source);
        contentValues.put("selectedDate", selectedDate);


        sq.insert("FarmerRegistration", null, contentValues);

    }

    /**
     * Prepends a placeholder row with an empty code and pin. ORDER BY applies to the whole UNION
     * ALL result, and '-' sorts before digits and letters, so the placeholder comes first unless a
     * name begins with a lower-sorting character such as a space.
     */
    public Cursor getVillageMaster() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery(" select '' as VillageCode,'--Select--' as VillageName,'' as pin union all select distinct VillageCode,VillageName,pin from VillageMaster order by villageName ", null);

        return res;
    }

    /**
     * Writes one row per index of strvisitedVillages, taking the village name at the same index
     * from villagename, so villagename must be at least as long; an empty list writes nothing. The
     * same image bytes and shared fields go on every row, and strsmallfarmermeeting is stored in
     * the strnoofleaflet column.
     */
    public void insertJeepCampaign(String campaigncode, String strselectdate, String strmarketVisit, String strnoOfFarmerContacted,
                                   String strsmallfarmermeeting, String strremark, ArrayList<String> strvisitedVillages, String userid, String dataareaid, byte[] bitmap, String strsmallfarmermeetingno, String strexpense, ArrayList<String> villagename) {
        sq = this.getWritableDatabase();

        for (int i = 0; i < strvisitedVillages.size(); i++) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ImageJeep", bitmap);
            contentValues.put("post", "0");
            contentValues.put("campaigncode", campaigncode);
            contentValues.put("strselectdate", strselectdate);
            contentValues.put("strmarketVisit", strmarketVisit);
            contentValues.put("strnoOfFarmerContacted", strnoOfFarmerContacted);
            contentValues.put("strnoofleaflet", strsmallfarmermeeting);
            contentValues.put("strvisitedVillages", strvisitedVillages.get(i));
            contentValues.put("villagename", villagename.get(i));
            contentValues.put("userid", userid);
            contentValues.put("strremark", strremark);
            contentValues.put("dataareaid", dataareaid);
            contentValues.put("strsmallfarmermeetingno", strsmallfarmermeetingno);
            contentValues.put("strexpense", strexpense);
            sq.insert("jeepcampaing", null, contentValues);
        }


    }

    public Cursor getFieldDay() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select * from FieldDay where post='0' ", null);
        return res;
    }

    /**
     * Lists every FieldDay Id, marked or not, with a constant _id of 1 for adapter use; there is
     * no DISTINCT, so a repeated Id shows up once per row.
     */
    public Cursor getFieldDayId() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select 1 _id,Id from FieldDay ", null);
        return res;
    }

    /**
     * One row per distinct campaigncode; the constant _id is identical on every row, so it does
     * not affect DISTINCT.
     */
    public Cursor getJeepcampaign() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select  distinct 1 _id,campaigncode from jeepcampaing ", null);
        return res;
    }

    public Cursor getMerchandisingcampaign() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select  distinct 1 _id,merchandisingid from merchandising ", null);
        return res;
    }

    /**
     * Village names saved under one campaign, one entry per distinct name.
     */
    public Cursor getVillagesaveddata(String campaigncode) {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select  distinct 1 _id,villagename from jeepcampaing where campaigncode=?", new String[]{String.valueOf(campaigncode)});
        return res;
    }

    public void updateFieldDay(String id) {
        sq = this.getWritableDatabase();
        sq.execSQL("update FieldDay set post='1' where Id=?", new Object[]{String.valueOf(id)});
    }

    public Cursor getFieldDayDetail(String id) {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select * from FieldDay where Id=? ", new String[]{String.valueOf(id)});
        return res;
    }

    /**
     * Appends one village; without deleteVillage first, a reload leaves earlier rows in place
     * alongside the new ones.
     */
    public void insertVillage(String villagecode, String villagename, String Po, String pin, String district, String statecode, String statename) {
        sq = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("VillageCode", villagecode);
        contentValues.put("VillageName", villagename);
        contentValues.put("Po", Po);
        contentValues.put("pin", pin);
        contentValues.put("district", district);
        contentValues.put("statecode", statecode);
        contentValues.put("statename", statename);
        sq.insert("VillageMaster", null, contentValues);
    }

    /**
     * Returns the campaign's shared fields, one row per visited village; since insertJeepCampaign
     * repeats the shared values, each row gives the same date, counts, remark and expense, and
     * only strvisitedVillages differs.
     */
    public Cursor startjeepcampagnlistclick(String campaigncode) {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select strselectdate,strmarketVisit,strvisitedVillages,strnoOfFarmerContacted,strnoofleaflet,strremark,strsmallfarmermeetingno,strexpense from jeepcampaing where campaigncode=? ", new String[]{String.valueOf(campaigncode)});
        return res;
    }

    /**
     * Columns come back as date, village name, banner, poster and leaflet counts, then expense,
     * for the one merchandisingid.
     */
    public Cursor startMerchandisinglistclick(String merchandisingid) {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select mdate,marketVillageName,noOfBanner,noOfPoster,noOfLeaftet,expense from merchandising where merchandisingid=? ", new String[]{String.valueOf(merchandisingid)});
        return res;
    }

    /**
     * The Id is built inside the loop, but crops saved within the same second get the same
     * 14-digit yyyyMMddHHmmss value, so three crops saved in one call usually share one Id, and
     * updateFarmerCrop for that Id marks all three.
     */
    public void insertFarmerCrop(ArrayList<String> previouslyselected, String farmerId, String season) {
        sq = this.getWritableDatabase();
        for (int i = 0; i < previouslyselected.size(); i++) {
            ContentValues contentValues = new ContentValues();
            String id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            contentValues.put("Id", id);
            contentValues.put("FarmerId", farmerId);
            contentValues.put("Crop", previouslyselected.get(i));
            contentValues.put("Season", season);
            contentValues.put("post", "0");
            sq.insert("FarmerCrop", null, contentValues);
        }

    }

    public Cursor getFarmerCrop() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery(" select * from FarmerCrop where post='0' ", null);
        return res;
    }

    public Cursor getMARKET_VILLAGE_VISIT() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery(" select * from MARKET_VILLAGE_VISIT where post='0' ", null);
        return res;
    }

    public void updateFarmerCrop(String id) {
        sq = this.getWritableDatabase();
        sq.execSQL("update FarmerCrop set post='1' where Id=?", new Object[]{String.valueOf(id)});
    }

    public Cursor getSeasonMaster(String season) {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery(" select distinct description from SeasonMaster where season=? order by description ", new String[]{String.valueOf(season)});
        return res;
    }

    /**
     * Returns the new rowid, or -1 when the insert fails, as SQLiteDatabase.insert does. The Id is
     * the current time as yyyyMMddHHmmss, so two saves in the same second share it, and
     * getFieldDayDetail for that Id returns both rows.
     */
    public long insertFieldDay(String selectDatestr, String farmerNamestr, String mobileNo, String villagestr,
                               String democropstr, String demoproductstr, String registeredfarmerstr,
                               byte[] image, String expenseStr, String Lat, String Long, String farmernamesh, String productsh, String villagenamesh) {
        long i;
        sq = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        String id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        contentValues.put("Id", id);
        contentValues.put("date", selectDatestr);
        contentValues.put("farmername", farmerNamestr);
        contentValues.put("mobileno", mobileNo);
        contentValues.put("villagename", villagestr);

        contentValues.put("democrop", democropstr);
        contentValues.put("demoproduct", demoproductstr);
        contentValues.put("registeredfarmer", registeredfarmerstr);
        contentValues.put("image", image);
        contentValues.put("post", "0");
        contentValues.put("expense", expenseStr);
        contentValues.put("Lat", Lat);
        contentValues.put("Long", Long);
        contentValues.put("farmername_sh", farmernamesh);
        contentValues.put("villagename_sh", villagenamesh);
        contentValues.put("demoproduct_sh", productsh);
        i = sq.insert("FieldDay", null, contentValues);
        return i;
    }

    public void insertSeason(String season, String crop, String description) {
        sq = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("season", season);
        contentValues.put("crop", crop);
        contentValues.put("description", description);
        sq.insert("SeasonMaster", null, contentValues);
    }

    public void deleteSeason() {
        sq = this.getWritableDatabase();
        String query = "DELETE FROM SeasonMaster";
        sq.execSQL(query);
    }

    public void deleteItemMaster() {
        sq = this.getWritableDatabase();
        String query = "DELETE FROM ItemMaster";
        sq.execSQL(query);
    }

    public void deleteCropStages() {
        sq = this.getWritableDatabase();
        String query = "DELETE FROM CropStages";
        sq.execSQL(query);
    }

    /**
     * Reads Id values from farmerMeeting, not FieldDay, with a constant _id of 1 for adapter use.
     */
    public Cursor getFarmerDayId() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select 1 _id,Id from farmerMeeting ", null);
        return res;
    }

    public Cursor getFarmerMeetingDetail(String id) {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select * from farmerMeeting where Id=? ", new String[]{String.valueOf(id)});
        return res;
    }

    /**
     * Marks every visit whose FarmerId matches, not a single visit.
     */
    public void updateMarketVillageVisit(String farmerId) {
        sq = this.getWritableDatabase();
        sq.execSQL("update MARKET_VILLAGE_VISIT set post='1' where FarmerId=?", new Object[]{String.valueOf(farmerId)});
    }

    public void updateFarmerMeeting(String id) {
        sq = this.getWritableDatabase();
        sq.execSQL("update farmerMeeting set post='1' where Id=?", new Object[]{String.valueOf(id)});
    }

    /**
     * Prepends a SELECT placeholder row. A UNION takes its column names from the first SELECT, so
     * both result columns are named BrandName even though the second carries BrandCode; the code
     * is reachable by index 1 rather than by name.
     */
    public Cursor getBrandName() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select 'SELECT' as BrandName,'SELECT' as BrandName union all select distinct BrandName,BrandCode from ItemMaster", null);
        return res;
    }

    /**
     * Distinct descriptions across all seasons, unlike getSeasonMaster, which filters by one
     * season and sorts.
     */
    public Cursor getAllCrops() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select distinct description from SeasonMaster  ", null);
        return res;
    }

    public void insertCropStage(String stages) {
        sq = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Stages", stages);
        sq.insert("CropStages", null, contentValues);
    }

    public Cursor getCropStage() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select * from CropStages  ", null);
        return res;
    }

    public void insertRegisteredFarmer(String farmerid, String FarmerName, String mob, String villagecode) {
        sq = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("FarmerId", farmerid);
        contentValues.put("FarmerName", FarmerName);
        contentValues.put("MobNo", mob);
        contentValues.put("villagecode", villagecode);
        sq.insert("RegisterdFarmer", null, contentValues);
    }

    public Cursor getRegisterdFarmer(String villageCode) {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select * from RegisterdFarmer where villagecode=?", new String[]{String.valueOf(villageCode)});
        return res;
    }

    /**
     * Returns MobNo from the first row with this FarmerId, or an empty string when no row matches;
     * the cursor is closed here.
     */
    public String getMobileNo(String id) {
        String mob = "";
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select MobNo from RegisterdFarmer  where FarmerId=?", new String[]{String.valueOf(id)});
        if (res != null && res.getCount() > 0) {
            res.moveToFirst();
            mob = res.getString(0);
        }
        res.close();
        return mob;
    }

    public void deleteRegisterdFarmer() {
        sq = this.getWritableDatabase();
        String query = "DELETE FROM RegisterdFarmer";
        sq.execSQL(query);
    }

    public void insertDistrict(String district) {
        sq = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("District", district);
        sq.insert("DistrictMaster", null, contentValues);
    }

    /**
     * Prepends SELECT to the district list; the UNION ALL works because DistrictMaster has exactly
     * one column, so select * yields one column to line up with the placeholder.
     */
    public Cursor getDistrict() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select 'SELECT' as District union all select * from DistrictMaster", null);
        return res;
    }

    public void deleteDistrict() {
        sq = this.getWritableDatabase();
        String query = "DELETE FROM DistrictMaster";
        sq.execSQL(query);
    }

    public void deleteMaterial() {
        sq = this.getWritableDatabase();
        String query = "DELETE FROM MaterialRecipt";
        sq.execSQL(query);
    }

    public void deleteDealer() {
        sq = this.getWritableDatabase();
        String query = "DELETE FROM DealerMaster";
        sq.execSQL(query);
    }

    public void insertDealer(String dealerCode, String dealerName) {
        sq = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("DealerCode", dealerCode);
        contentValues.put("DealerName", dealerName);
        sq.insert("DealerMaster", null, contentValues);
    }

    public Cursor getDealer() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select * from DealerMaster  ", null);
        return res;
    }

    /**
     * Maps the stored demoStatus back to text: '0' becomes Open, and anything else, null included,
     * becomes Close. Every row gets _id 1 for adapter use, and there is no post filter, so a
     * demonstration stays listed until updateConsumption deletes it.
     */
    public Cursor getDemoReport() {
        sq = this.getReadableDatabase();
        String query = "select 1 _id ,farmerName, villageName , nextVisitDate,case when demoStatus='0' then 'Open' else 'Close' end as demoStatus,demonstrationId,farmerId from My_Demonstration";
        Cursor cursor = sq.rawQuery(query, null);

        return cursor;
    }

    public Cursor getDemoReportAll(String demovisitid) {
        sq = this.getReadableDatabase();
        String query = "select * from My_Demonstration where demonstrationId=?";
        Cursor cursor = sq.rawQuery(query, new String[]{String.valueOf(demovisitid)});
        return cursor;
    }

    /**
     * post is text, so the literal 0 is compared as '0', and the '0' rows written by insertlogNew
     * match.
     */
    public Cursor getlog() {
        sq = this.getReadableDatabase();
        String query = "select * from userlog where post =0";
        Cursor cursor = sq.rawQuery(query, null);
        return cursor;
    }

    /**
     * Overload of getDistrict that looks up the district of one village code instead of listing
     * all districts.
     */
    public Cursor getDistrict(String villageCode) {
        sq = this.getReadableDatabase();
        String query = "select district from VillageMaster where VillageCode =?";
        Cursor cursor = sq.rawQuery(query, new String[]{String.valueOf(villageCode)});
        return cursor;
    }

    /**
     * An aggregate query, so it returns exactly one row even on an empty table, in which case both
     * columns are '0'.
     */
    public Cursor getModifiedNewLaunch() {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select ifnull(max( createdtransactionid),'0') as createdtransactionid,ifnull( max(modifiedtransaction),'0' )as modifiedtransaction from NewLaunch ", null);

        return res;
    }


    /**
     * COLLATE NOCASE makes the comparison ignore ASCII case, so 'abc' matches a stored 'ABC'; an
     * empty cursor means the typed name is not in VillageMaster.
     */
    public Cursor getVillageNameOthers(String villageName) {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select distinct  VillageName from VillageMaster where VillageName COLLATE NOCASE =?", new String[]{String.valueOf(villageName)});
        return res;
    }

    /**
     * Builds logid from userCode plus Util.getTodayDateTime() and records the device maker, model
     * and OS version from LoginActivity; post is '0', so getlog returns the row until
     * updateSyncLog marks it.
     */
    public void insertlogNew(String logstat) {

        sq = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("logid", GetLoginApi.userCode + Util.getTodayDateTime());
        contentValues.put("usrcode", GetLoginApi.userCode);
        contentValues.put("dataAreaId", GetLoginApi.DataAreaID);
        contentValues.put("syncdate", Util.getTodayDateTime());
        contentValues.put("syncvrsn", "1.9");
        contentValues.put("manufacturer", LoginActivity.manufacturer);
        contentValues.put("model", LoginActivity.getDeviceName());
        contentValues.put("mobileNo", GetLoginApi.MobileNo);
        contentValues.put("osversion", LoginActivity.getAndroidVersion());
        contentValues.put("logstat", logstat);
        contentValues.put("post", "0");
        sq.insert("userlog", null, contentValues);
    }

    /**
     * Writes the integer 1 into the text post column, which TEXT affinity stores as '1', so the
     * row no longer matches getlog's post = 0 filter.
     */
    public void updateSyncLog(String logId) {
        sq = this.getWritableDatabase();

        sq.execSQL("update userlog set post=1 where logid=?", new Object[]{String.valueOf(logId)});
    }

    /**
     * Substring match on material with a constant _id for adapter use; an empty s gives the
     * pattern '%%' and returns every distinct material.
     */
    public Cursor getMaterialViewData(String s) {
        sq = this.getReadableDatabase();
        Cursor res = sq.rawQuery("select DISTINCT 1 _id, material from MaterialRecipt where material like '%' || ? || '%'", new String[]{String.valueOf(s)});
        return res;
    }

    /**
     * Clears the code list; getAttendanceCode returns an empty string until new rows are inserted.
     */
    public void deleteAttendanceMaster() {
        sq = this.getWritableDatabase();
        String query = "Delete from AttendanceMaster";
        sq.execSQL(query);
    }
}
