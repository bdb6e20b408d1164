/*
 * Defines the SQLite schema for accidents, vehicles and people, and the column-name constants the
 * data classes use to query it. SQLiteOpenHelper calls onCreate once, when the database file does
 * not yet exist, and calls onUpgrade when DB_VERSION is higher than the stored version. The tables
 * refer to each other only through plain integer columns and declare no foreign keys, so callers
 * keep those links consistent. The CREATE statements spell out the column names as literals
 * instead of using the constants, so a renamed constant needs the same change in its statement.
 */
package org.dalvevia.android.wreckcheck.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WcDbOpenHelper extends SQLiteOpenHelper {

	/**
	 * Raising this value makes SQLiteOpenHelper run onUpgrade on existing installs. onUpgrade here
	 * deletes every stored row.
	 */
	private final static int DB_VERSION = 1;

	/**
	 * File name of the database in the app's private storage. A different name would open a new,
	 * empty database.
	 */
	private final static String DB_NAME = "wreckcheckdb";
	
	// TABLES
	public static final String TABLE_NAME_ACCIDENT = "Accident";	
	/**
	 * Table names must match the names written in the CREATE TABLE strings below. onUpgrade drops
	 * tables by these constants.
	 */
	public static final String TABLE_NAME_PERSON = "Person";	
	public static final String TABLE_NAME_VEHICLE = "Vehicle";
	
	// PERSON TABLE COLUMNS
    public static final String COL_PERSON_ID = "pId";
    /**
     * Links a person to a Vehicle row by its vId. No constraint checks that the row exists.
     */
    public static final String COL_PERSON_VEHICLE_ID = "pVehicleId";
    public static final String COL_PERSON_ACCIDENT_ID = "pAccidentId";
    public static final String COL_PERSON_FIRST_NAME = "pFirstName";
    public static final String COL_PERSON_LAST_NAME = "pLastName";
    public static final String COL_PERSON_STREET_ADDRESS = "pStreetAddress";
    public static final String COL_PERSON_CITY = "pCity";
    public static final String COL_PERSON_STATE = "pState";
    public static final String COL_PERSON_ZIP = "pZip";
    public static final String COL_PERSON_PHONE_NUM = "pPhoneNum";
    public static final String COL_PERSON_EMAIL = "pEmail";
    public static final String COL_PERSON_BADGE_NUM = "pBadgeNum";
    public static final String COL_PERSON_TYPE = "pType";
    public static final String COL_PERSON_DRIVERISOWNER = "pDriverIsOwner";
	
    // ACCIDENT TABLE COLUMNS
	public static final String COL_ACCIDENT_ID = "aId";
	/**
	 * Stores whatever text the caller supplies, such as the string from getCurrentDateTime. It is
	 * also used to find a newly inserted accident.
	 */
	public static final String COL_ACCIDENT_DATE = "aDate";
	public static final String COL_ACCIDENT_TIME = "aTime";
	public static final String COL_ACCIDENT_STREET = "aStreet";
	public static final String COL_ACCIDENT_CITY = "aCity";
	public static final String COL_ACCIDENT_STATE = "aState";
	public static final String COL_ACCIDENT_LAT = "aLat";
	public static final String COL_ACCIDENT_LONG = "aLong";
	/**
	 * Holds the vId of the Vehicle row linked to this accident. Readers treat 0 or less as no
	 * vehicle set.
	 */
	public static final String COL_ACCIDENT_MYVEHICLE_ID = "aMyVehicleId";
	public static final String COL_ACCIDENT_PHOTO_SCENE1 = "aPhotoScene1";
	public static final String COL_ACCIDENT_PHOTO_SCENE2 = "aPhotoScene2";
	public static final String COL_ACCIDENT_PHOTO_SCENE3 = "aPhotoScene3";
	public static final String COL_ACCIDENT_PHOTO_SCENE4 = "aPhotoScene4";
	public static final String COL_ACCIDENT_PHOTO_DOC1 = "aPhotoDoc1";
	public static final String COL_ACCIDENT_PHOTO_DOC2 = "aPhotoDoc2";
	public static final String COL_ACCIDENT_PHOTO_DOC3 = "aPhotoDoc3";
	public static final String COL_ACCIDENT_PHOTO_DOC4 = "aPhotoDoc4";
	public static final String COL_ACCIDENT_AUDIO_DESC1 = "aAudioDesc1";
	public static final String COL_ACCIDENT_AUDIO_DESC2 = "aAudioDesc2";
	public static final String COL_ACCIDENT_AUDIO_DESC3 = "aAudioDesc3";
		
	public static final String COL_ACCIDENT_POLICE_REPORT_NO = "aPoliceReportNo";
	public static final String COL_ACCIDENT_POLICE_TIME_DATE = "aPoliceTimeDate";
	public static final String COL_ACCIDENT_POLICE_JURISDICTION = "aPoliceJurisdiction";
	public static final String COL_ACCIDENT_MISC_NOTES = "aMiscNotes";

	// VEHICLE  TABLE COLUMNS
	public static final String COL_VEHICLE_ID = "vId";
	/**
	 * Points back to an Accident aId. With aMyVehicleId, it links the two tables in both
	 * directions.
	 */
	public static final String COL_VEHICLE_ACCIDENT_ID = "vAccidentId";
	public static final String COL_VEHICLE_MAKE = "vMake";
	public static final String COL_VEHICLE_MODEL = "vModel";
	public static final String COL_VEHICLE_YEAR = "vYear";
	public static final String COL_VEHICLE_COLOR = "vColor";
	public static final String COL_VEHICLE_VIN = "vVin";
	public static final String COL_VEHICLE_LICENSE_PLATE_STATE = "vLicensePlateState";
	public static final String COL_VEHICLE_LICENSE_PLATE_NO = "vLicensePlateNo";
	public static final String COL_VEHICLE_INSURANCE_COMPANY = "vInsuranceCompany";
	public static final String COL_VEHICLE_POLICY_NUM = "vPolicyNum";
	public static final String COL_VEHICLE_INSURANCE_AGENT = "vInsuranceAgent";
	public static final String COL_VEHICLE_AGENT_PHONE_NUM = "vAgentPhoneNum";
	public static final String COL_VEHICLE_AGENT_EMAIL = "vAgentEmail";
	public static final String COL_VEHICLE_DAMAGE_NOTES = "vDamageNotes";
	public static final String COL_VEHICLE_PRIMARY = "vPrimary";

    
    /**
     * DATE and TIME are not SQLite storage types and give these columns NUMERIC affinity.
     * Formatted text that is not a number is still stored as text. aLat and aLong are REAL, but
     * callers read them back as strings.
     */
    private static final String STRING_CREATE_ACCIDENT_TABLE = 
    	"CREATE TABLE Accident ("
	    	+ "aId INTEGER PRIMARY KEY AUTOINCREMENT, "
	    	+ "aDate DATE,"
	    	+ "aTime TIME,"
	    	+ "aStreet TEXT,"
	    	+ "aCity TEXT,"
	    	+ "aState TEXT,"
	    	+ "aLat REAL,"
	    	+ "aLong REAL,"
	    	+ "aMyVehicleId INTEGER,"
	    	+ "aPhotoScene1 TEXT,"
	    	+ "aPhotoScene2 TEXT,"
	    	+ "aPhotoScene3 TEXT,"
	    	+ "aPhotoScene4 TEXT," 
	    	+ "aPhotoDoc1 TEXT,"
	    	+ "aPhotoDoc2 TEXT,"
	    	+ "aPhotoDoc3 TEXT,"
	    	+ "aPhotoDoc4 TEXT," 
	    	+ "aAudioDesc1 TEXT,"
	    	+ "aAudioDesc2 TEXT,"
	    	+ "aAudioDesc3 TEXT,"	    	
	    	+ "aPoliceReportNo TEXT,"
	    	+ "aPoliceTimeDate TEXT,"
	    	+ "aPoliceJurisdiction TEXT, " 
	    	+ "aMiscNotes TEXT"
    	+ ");";
    
    /**
     * vId AUTOINCREMENT means ids are never reused after a delete, so a stale aMyVehicleId cannot
     * come to point at a different vehicle.
     */
    private static final String STRING_CREATE_VEHICLE_TABLE = 
    	"CREATE TABLE Vehicle ("
	    	+ "vId INTEGER PRIMARY KEY AUTOINCREMENT, "
	    	+ "vAccidentId INTEGER,"
	    	+ "vMake TEXT,"
	    	+ "vModel TEXT,"
	    	+ "vYear TEXT,"
	    	+ "vColor TEXT,"
	    	+ "vVin TEXT,"
	    	+ "vLicensePlateState TEXT,"
	    	+ "vLicensePlateNo TEXT,"
	    	+ "vInsuranceCompany TEXT,"
	    	+ "vPolicyNum TEXT,"
	    	+ "vInsuranceAgent TEXT,"
	    	+ "vAgentPhoneNum TEXT," 
	    	+ "vAgentEmail TEXT,"
	    	+ "vDamageNotes TEXT,"
	    	+ "vPrimary TEXT"    
    	+ ");";                                             
    
    /**
     * pDriverIsOwner is INTEGER because SQLite has no boolean type, so callers store it as a
     * number.
     */
    private static final String STRING_CREATE_PERSON_TABLE = 
        	"CREATE TABLE Person ("
        	    	+ "pId INTEGER PRIMARY KEY AUTOINCREMENT, "
        	    	+ "pVehicleId INTEGER,"
        	    	+ "pAccidentId INTEGER,"
        	    	+ "pFirstName TEXT,"
        	    	+ "pLastName TEXT,"
        	    	+ "pStreetAddress TEXT,"
        	    	+ "pCity TEXT,"
        	    	+ "pState TEXT,"
        	    	+ "pZip TEXT,"
        	    	+ "pPhoneNum TEXT,"
        	    	+ "pEmail TEXT,"
        	    	+ "pBadgeNum TEXT,"
        	    	+ "pType TEXT,"
        	    	+ "pDriverIsOwner INTEGER" 
        	    	+ ");";
   
    public WcDbOpenHelper(Context ctx) {
		
		// A null cursor factory gives the default cursors. No file is opened until
		// getWritableDatabase or getReadableDatabase is called.
		super(ctx, DB_NAME, null, DB_VERSION);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// The three tables have no foreign keys, so the order in which they are created does not
		// matter. SQLiteOpenHelper runs onCreate inside a transaction, so a failed statement
		// leaves no partial schema.
		db.execSQL(STRING_CREATE_ACCIDENT_TABLE);
		db.execSQL(STRING_CREATE_VEHICLE_TABLE);		
		db.execSQL(STRING_CREATE_PERSON_TABLE);		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {		
	
		// Drops all three tables whatever the old and new versions are, losing every accident,
		// vehicle and person row.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_ACCIDENT);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_VEHICLE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_PERSON);
		
		// Rebuilds the empty schema so the upgraded database has all three tables again.
		onCreate(db);
	}
}
