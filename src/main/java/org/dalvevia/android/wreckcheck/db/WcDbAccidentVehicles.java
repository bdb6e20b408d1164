/*
 * Reads and writes accident and vehicle rows through one SQLite handle opened in the constructor
 * and shared by every method. A new accident is recorded in three steps: getCurrentDateTime builds
 * a date string, insertMyVehicleIDInAccident stores a row with that string and a vehicle id, and
 * getAccidentIdJustInserted finds the new id by matching the same string. fetchAccident loads a
 * whole accident row, and isMyVehicleIdSet and getMyVehicleId read its vehicle link. getMyVehicle
 * loads the linked vehicle. Failures are logged and turned into null, 0, false or an empty list
 * rather than thrown.
 */
package org.dalvevia.android.wreckcheck.db;

import static org.dalvevia.android.wreckcheck.db.WcDbOpenHelper.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.dalvevia.android.wreckcheck.model.WcAccident;
import org.dalvevia.android.wreckcheck.model.WcVehicle;

public class WcDbAccidentVehicles {

	private static final String TAG = "WcDbAccidentVehicles";
	
	private WcDbOpenHelper openHelper;
	/**
	 * Shared open handle. close() sets it to null, and only open(), fetchAccident and
	 * getAccidentIdJustInserted reopen it. The insert, update and vehicle-lookup methods use it as
	 * it is, so callers must call open() after close() before using them.
	 */
	private SQLiteDatabase db;
	private Context context;
	

	// created on instance creation
	public WcDbAccidentVehicles(Context context) {
		// this could move to fetch/insert/delete? so we only open/close as
		// often as needed?
		this.context = context;
		// Opening here means a new instance works without calling open(). The first
		// getWritableDatabase on a device also makes the helper run onCreate and build the tables.
		openHelper = new WcDbOpenHelper(this.context);
		db = openHelper.getWritableDatabase();
	}
	
	/**
	 * Reopens only when close() has cleared the handle. Calling it again while the handle is open
	 * does nothing.
	 */
	public void open () {		
		if (db == null) {
			db = openHelper.getWritableDatabase();
		}		 
	}
	
	public void close() {
		Log.i(TAG,"close()");
		if (db != null) {
			Log.i(TAG,"Closing DB in WcDbAccidentVehicles");
			db.close();
			// Nulling the handle is what lets open() and fetchAccident tell that they must reopen.
			db = null;
		}
	}
	
	/**
	 * Returns the first matching row as a WcAccident. It returns null when no row matches or when
	 * the query or a column read throws, since the catch only logs.
	 */
	public WcAccident fetchAccident(Integer accidentID) {
		Log.e(TAG, "***** in fetchAccident *****");
		Cursor cursor = null;
		WcAccident wca = null;
		try {
			if (db == null) {
				db = openHelper.getWritableDatabase();
			}
			// SQLite matches column names without regard to case, so "aID" selects the aId column.
			// That column is read by position 0 rather than by name below.
			cursor = db.query(
					WcDbOpenHelper.TABLE_NAME_ACCIDENT,
					new String[] { "aID", COL_ACCIDENT_DATE,
							COL_ACCIDENT_TIME, COL_ACCIDENT_STREET,
							COL_ACCIDENT_CITY, COL_ACCIDENT_STATE,
							COL_ACCIDENT_LAT, COL_ACCIDENT_LONG,
							COL_ACCIDENT_MYVEHICLE_ID,
							COL_ACCIDENT_PHOTO_SCENE1,
							COL_ACCIDENT_PHOTO_SCENE2,
							COL_ACCIDENT_PHOTO_SCENE3,
							COL_ACCIDENT_PHOTO_SCENE4, COL_ACCIDENT_PHOTO_DOC1,
							COL_ACCIDENT_PHOTO_DOC2, COL_ACCIDENT_PHOTO_DOC3,
							COL_ACCIDENT_PHOTO_DOC4, COL_ACCIDENT_AUDIO_DESC1,
							COL_ACCIDENT_AUDIO_DESC2, COL_ACCIDENT_AUDIO_DESC3,							
							COL_ACCIDENT_POLICE_REPORT_NO,
							COL_ACCIDENT_POLICE_TIME_DATE,
							COL_ACCIDENT_POLICE_JURISDICTION,
							COL_ACCIDENT_MISC_NOTES}, COL_ACCIDENT_ID + " = ?",
					new String[] { Integer.toString(accidentID) }, null, null,
					null);

			if (cursor != null) {
				Log.e(TAG, "fetchAccident cursor != null ");
				if (cursor.moveToFirst()) {
					Log.e(TAG, "fetchAccident cursor.moveToFirst() ");
					 // The key is read as a long and narrowed to int to fit the Integer id.
					 Integer aID = (int)cursor.getLong(0);
					String aDate = cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_DATE));
					String aTime = cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_TIME));
					String aStreet = cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_STREET));
					String aCity = cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_CITY));
					String aState = cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_STATE));
					String aLat = cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_LAT));
					String aLong = cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_LONG));
					
					Integer aMyVehicleID = (int)cursor.getLong(cursor
							.getColumnIndex(COL_ACCIDENT_MYVEHICLE_ID)); 
					
					// Values are read by column name, so their order in the projection does not
					// matter. Only the argument order passed to the WcAccident constructor does,
					// and it takes the document photos before the scene photos.
					String photoDoc1 = cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_PHOTO_DOC1));
					String photoDoc2= cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_PHOTO_DOC2));
					String photoDoc3 = cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_PHOTO_DOC3));
					String photoDoc4 = cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_PHOTO_DOC4));
					String photoDamage1 = cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_PHOTO_SCENE1));
					String photoDamage2 = cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_PHOTO_SCENE2));
					String photoDamage3 = cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_PHOTO_SCENE3));
					String photoDamage4 = cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_PHOTO_SCENE4));
					String audioDesc1 = cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_AUDIO_DESC1));
					String audioDesc2 = cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_AUDIO_DESC2));
					String audioDesc3 = cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_AUDIO_DESC3));
					
					String aPoliceReportNo = cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_POLICE_REPORT_NO));
					
					String aPoliceDateTime = cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_POLICE_TIME_DATE));
					String aPoliceJurisdiction = cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_POLICE_JURISDICTION));
					
					String aMiscNotes = cursor.getString(cursor
							.getColumnIndex(COL_ACCIDENT_MISC_NOTES));
					
					wca = new WcAccident(
							aID,
							aDate, 
							aTime, 
							aStreet, 
							aCity,
							aState, 
							aLat, 
							aLong, 
							aMyVehicleID, 
							photoDoc1, 
							photoDoc2,
							photoDoc3, 
							photoDoc4, 
							photoDamage1, 
							photoDamage2, 
							photoDamage3, 
							photoDamage4, 
							audioDesc1, 
							audioDesc2,
							audioDesc3, 
							aPoliceReportNo,
							aPoliceDateTime, 
							aPoliceJurisdiction, 
							aMiscNotes);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception in fetchAccident");
			Log.e(TAG, e.getMessage());
		} finally {
			// Runs on success, on no match and on failure, so no cursor is left open.
			if (cursor != null)
				cursor.close();
		}
		return wca;
	}
	
	/**
	 * True only when the accident exists and its stored vehicle id is above zero. An id of 0
	 * answers false without a query. If fetchAccident finds nothing, it returns null, the call on
	 * it throws, and the catch leaves rc false.
	 */
	public boolean isMyVehicleIdSet(Integer accidentID) {
		boolean rc = false;
		 
		if (accidentID == 0)
			return rc;
		
		try {
			WcAccident wcaccident = fetchAccident(accidentID);
			if (wcaccident.get_myvehicleid() != null) {
				if (wcaccident.get_myvehicleid() > 0) {
					rc = true;
				}
			}			
		} catch (Exception e) {
			Log.e(TAG, "Exception in isMyVehicleIdSet");
			Log.e(TAG, e.getMessage());
		}
		return rc;
	}
	
	/**
	 * Returns the linked vehicle id, or 0 when the accident is missing, its id is not positive, or
	 * the lookup throws. Unlike isMyVehicleIdSet, an accident id of 0 still goes to the query.
	 */
	public int getMyVehicleId(Integer accidentID) {
		int rc = 0;
		
		try {
			WcAccident wcaccident = fetchAccident(accidentID);
			if (wcaccident.get_myvehicleid() != null) {
				if (wcaccident.get_myvehicleid() > 0) {
					rc = wcaccident.get_myvehicleid();
				}
			}			
		} catch (Exception e) {
			Log.e(TAG, "Exception in getMyVehicleId");
			Log.e(TAG, e.getMessage());
		}
		return rc;
	}
	


	/**
	 * Builds day name, month name, day and year, then a 12-hour time with seconds and an AM/PM
	 * marker. Both formats use the default locale and time zone. Because the resolution is one
	 * second, two accidents saved within the same second get equal strings.
	 */
	public String getCurrentDateTime() {
		Calendar cal = Calendar.getInstance();  	
    	SimpleDateFormat sdfDate = new SimpleDateFormat("EEE, MMM d, yyyy");
    	SimpleDateFormat sdfTime = new SimpleDateFormat("h:mm:ss a");
    	String dateString = sdfDate.format(cal.getTime())  + " " + sdfTime.format(cal.getTime());
    	
    	return dateString;	
    }
	
	/**
	 * Adds an accident row that holds only the date string and the vehicle id, leaving every other
	 * column NULL. Nothing is returned, so callers find the new id by passing the same string to
	 * getAccidentIdJustInserted.
	 */
	public void insertMyVehicleIDInAccident(int myVehicleID, String aDateTime) {
		
		try {
			ContentValues values = new ContentValues();
			// A NULL key makes SQLite's AUTOINCREMENT assign the next id.
			values.putNull(COL_ACCIDENT_ID);
			values.put(COL_ACCIDENT_DATE, aDateTime);
			values.put(COL_ACCIDENT_MYVEHICLE_ID, myVehicleID);
			// The date-and-time string goes into aDate, and that column is what
			// getAccidentIdJustInserted later matches on.
			db.insert(TABLE_NAME_ACCIDENT, null, values);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		
	}
	
	public void updateMyVehicleIDInAccident(int AccidentID, int myVehicleID) {
		
		try {
			ContentValues values = new ContentValues();
			// The filter is built from the int directly, for example accident 7 gives "aId=7", so
			// no selection arguments are needed.
			String filter = COL_ACCIDENT_ID + "=" + String.valueOf(AccidentID);
			Log.e(TAG,"updateMyVehicleIDInAccident " + filter);
			values.put(COL_ACCIDENT_MYVEHICLE_ID, myVehicleID);
			// If no row has that id, zero rows change and no error is raised.
			db.update(TABLE_NAME_ACCIDENT, values, filter, null);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		
	}
	
	// retrieve accident id for the accident just created
	public Integer getAccidentIdJustInserted(String aDate) {
		
		Cursor cursor = null;
		// This 0 is returned when nothing matches or the query throws. Real ids from AUTOINCREMENT
		// start at 1.
		Integer id = 0;
		
		Log.i(TAG, "getAccidentIdJustInserted");
		// Reopens the handle in case close() was called after the insert.
		open();
		
		try {
									
					// The match is on the exact string, so the caller must pass the very text
					// given to insertMyVehicleIDInAccident.
					cursor = db.query(TABLE_NAME_ACCIDENT,
							new String[] { COL_ACCIDENT_ID },
							COL_ACCIDENT_DATE + " = ?",
							new String[] {aDate}, null, null, COL_ACCIDENT_ID + " DESC");
					
					if (cursor != null) {
						Log.i(TAG,"getAccidentIdJustInserted cursor != null ");
						// Of several rows with the same date string, the newest (the highest id)
						// comes first, which is the one just inserted.
						if(cursor.moveToFirst()){	
							// getColumnIndexOrThrow throws if the column is absent. The catch then
							// leaves id at 0.
							id = cursor.getInt(cursor
							  							.getColumnIndexOrThrow("aId"));
						}							
					}
												
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return id;
	}
	
	// Get my vehicle information for vehicle id
	
	public List<WcVehicle> getMyVehicle(int myVehicleId) {
		
		Cursor cursor = null;
		List<WcVehicle> list = new ArrayList<WcVehicle>();
		
		try {
			cursor = db.query(
					WcDbOpenHelper.TABLE_NAME_VEHICLE,
					new String[] { COL_VEHICLE_ID, COL_VEHICLE_ACCIDENT_ID,
							COL_VEHICLE_MAKE, COL_VEHICLE_MODEL,
							COL_VEHICLE_YEAR, COL_VEHICLE_COLOR,
							COL_VEHICLE_VIN, COL_VEHICLE_LICENSE_PLATE_STATE,
							COL_VEHICLE_LICENSE_PLATE_NO,
							COL_VEHICLE_INSURANCE_COMPANY,
							COL_VEHICLE_POLICY_NUM, COL_VEHICLE_INSURANCE_AGENT,
							COL_VEHICLE_AGENT_PHONE_NUM, COL_VEHICLE_AGENT_EMAIL,
							COL_VEHICLE_DAMAGE_NOTES, COL_VEHICLE_PRIMARY },
					COL_VEHICLE_ID + " = ?",
					new String[] { Integer.toString(myVehicleId) }, null, null,
					null);
			
			Log.e(TAG, "getMyVehicleById cursor is " + cursor.toString());
			Log.e(TAG, "getMyVehicleById cursor vID index is " + cursor.getColumnIndex(COL_VEHICLE_ID));

			if (cursor != null) {
				Log.e(TAG, "getMyVehicleById cursor != null ");
				if (cursor.moveToFirst()) {
					Log.e(TAG, "getMyVehicleById cursor.moveToFirst() ");
					// Ids are read with getInt and boxed into Integer for the WcVehicle
					// constructor.
					Integer vId = cursor.getInt(cursor.getColumnIndex(COL_VEHICLE_ID));
					Integer vAccidentid = cursor.getInt(cursor
							.getColumnIndex(COL_VEHICLE_ACCIDENT_ID));
					String vMake = cursor.getString(cursor
							.getColumnIndex(COL_VEHICLE_MAKE));
					String vModel = cursor.getString(cursor
							.getColumnIndex(COL_VEHICLE_MODEL));
					String vYear = cursor.getString(cursor
							.getColumnIndex(COL_VEHICLE_YEAR));
					String vColor = cursor.getString(cursor
							.getColumnIndex(COL_VEHICLE_COLOR));
					String vVin = cursor
							.getString(cursor.getColumnIndex(COL_VEHICLE_VIN));
					String vPlateState = cursor.getString(cursor
							.getColumnIndex(COL_VEHICLE_LICENSE_PLATE_STATE));
					String vPlateNo = cursor.getString(cursor
							.getColumnIndex(COL_VEHICLE_LICENSE_PLATE_NO));
					String vInsuranceCompany = cursor.getString(cursor
							.getColumnIndex(COL_VEHICLE_INSURANCE_COMPANY));
					String vPolicyNumber = cursor.getString(cursor
							.getColumnIndex(COL_VEHICLE_POLICY_NUM));
					String vInsuranceAgent = cursor.getString(cursor
							.getColumnIndex(COL_VEHICLE_INSURANCE_AGENT));
					String vAgentPhoneNo = cursor.getString(cursor
							.getColumnIndex(COL_VEHICLE_AGENT_PHONE_NUM));
					String vAgentEmail = cursor.getString(cursor
							.getColumnIndex(COL_VEHICLE_AGENT_EMAIL));
					String vDamageNotes = cursor.getString(cursor
							.getColumnIndex(COL_VEHICLE_DAMAGE_NOTES));
					String vPrimary = cursor.getString(cursor
							.getColumnIndex(COL_VEHICLE_PRIMARY));

					WcVehicle wcVehicle = new WcVehicle(
							vId, 
							vAccidentid, 
							vMake, 
							vModel, 
							vYear, 
							vColor,
							vVin, 
							vPlateState, 
							vPlateNo, 
							vInsuranceCompany, 
							vPolicyNumber,
							vInsuranceAgent, 
							vAgentPhoneNo, 
							vAgentEmail, 
							vDamageNotes, 
							vPrimary);
					
					// This add is reached only when a row was found. Callers therefore test the
					// list for emptiness rather than for null.
					list.add(wcVehicle);
				}
			}
		} catch (Exception e) {
			Log.e(TAG,""+e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return list;
	}
}
