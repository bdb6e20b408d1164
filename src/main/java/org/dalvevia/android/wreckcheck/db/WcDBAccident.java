/*
 * Reads and updates rows of the Accident table through the SQLiteDatabase kept in db, which open()
 * and close() switch between a writable handle and null. updateAccident builds a partial update
 * from whichever model fields are filled in and leaves the database open. fetchAccident reads one
 * row into a WcAccident and closes the database when it finishes, so the next data call reopens
 * it.
 */
package org.dalvevia.android.wreckcheck.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.dalvevia.android.wreckcheck.model.WcAccident;

/**
 * Wraps the Accident table. The constructor opens a writable database at once, and each data method
 * calls open() first, so the instance still works after fetchAccident or close() has closed it.
 */
public class WcDBAccident {
	private static final String TAG = "WcDBAccident";
	private WcDbOpenHelper openHelper = null;
	/**
	 * Null whenever the database is closed; open() checks for null to decide whether to reopen, so
	 * close() must keep resetting it.
	 */
	private SQLiteDatabase db = null;
	private Context context	;

	public WcDBAccident(Context context) {
		this.context = context;
		openHelper =  new WcDbOpenHelper(this.context);
		db = openHelper.getWritableDatabase();
	}


	/**
	 * Reuses the current handle when db is set, so repeated calls do nothing extra.
	 */
	public void open() {
		if(db == null)
			db = openHelper.getWritableDatabase();
	}
	/**
	 * A second call does nothing because db is already null; the next open() gets a new handle
	 * from openHelper.
	 */
	public void close() {
		if(db != null) {
			db.close();
			db = null;
		}
	}


	public void insertAccident(WcAccident accident){
		
	}

	public void updateAccident(WcAccident accident ) {
		Log.e(TAG,"in updateAccident");
		open();
		ContentValues cv = new ContentValues();

		// The accident's ID is joined into the SQL text, so the update changes only rows with that
		// aId and changes none if the ID is not stored.
		String whereClause = "aId=" + accident.getAccidentID();

		// A text field is written only when it is non-null and has a non-space character, so a
		// blank value leaves the stored column as it was. For example, a model with only the city
		// set gives one entry, aCity, and only that column changes.
		if ((accident.get_accidentdate()!= null) && (accident.get_accidentdate().trim().length() > 0))
			cv.put("aDate", accident.get_accidentdate());
		if ((accident.get_accidenttime()!= null) && (accident.get_accidenttime().trim().length() > 0))
			cv.put("aTime", accident.get_accidenttime());
		if ((accident.get_accidentstreet()!= null) && (accident.get_accidentstreet().trim().length() > 0))
			cv.put("aStreet", accident.get_accidentstreet());

		if ((accident.get_accidentcity()!= null) && (accident.get_accidentcity().trim().length() > 0))
			cv.put("aCity", accident.get_accidentcity());

		if ((accident.get_accidentstate()!= null) && (accident.get_accidentstate().trim().length() > 0))
			cv.put("aState", accident.get_accidentstate());

		if ((accident.get_accidentlatitude()!= null) && (accident.get_accidentlatitude().trim().length() > 0))
			cv.put("aLat", accident.get_accidentlatitude());

		if ((accident.get_accidentlongitude()!= null) && (accident.get_accidentlongitude().trim().length() > 0))
			cv.put("aLong", accident.get_accidentlongitude());

		// The vehicle ID is written only when it is set and above zero, so 0 or a negative value
		// never overwrites the stored link.
		if ((accident.get_myvehicleid()!= null) && (accident.get_myvehicleid() > 0))
			cv.put("aMyVehicleId", accident.get_myvehicleid());

		// getPhotoDoc1 to getPhotoDoc4 go to the aPhotoScene columns, and getPhotoDamage1 to
		// getPhotoDamage4 go to the aPhotoDoc columns. fetchAccident reads these columns back by
		// name, so a change on one side must be matched on the other.
		if ((accident.getPhotoDoc1()!= null) && (accident.getPhotoDoc1().trim().length() > 0))
			cv.put("aPhotoScene1", accident.getPhotoDoc1());

		if ((accident.getPhotoDoc2()!= null) && (accident.getPhotoDoc2().trim().length() > 0))
			cv.put("aPhotoScene2", accident.getPhotoDoc2());

		if ((accident.getPhotoDoc3()!= null) && (accident.getPhotoDoc3().trim().length() > 0))
			cv.put("aPhotoScene3", accident.getPhotoDoc3());

		if ((accident.getPhotoDoc4()!= null) && (accident.getPhotoDoc4().trim().length() > 0))
			cv.put("aPhotoScene4", accident.getPhotoDoc4());

		if ((accident.getPhotoDamage1()!= null) && (accident.getPhotoDamage1().trim().length() > 0))
			cv.put("aPhotoDoc1", accident.getPhotoDamage1());

		if ((accident.getPhotoDamage2()!= null) && (accident.getPhotoDamage2().trim().length() > 0))
			cv.put("aPhotoDoc2", accident.getPhotoDamage2());

		if ((accident.getPhotoDamage3()!= null) && (accident.getPhotoDamage3().trim().length() > 0))
			cv.put("aPhotoDoc3", accident.getPhotoDamage3());

		if ((accident.getPhotoDamage4()!= null) && (accident.getPhotoDamage4().trim().length() > 0))
			cv.put("aPhotoDoc4", accident.getPhotoDamage4());
		
		if ((accident.getAudioRecording1() != null) && (accident.getAudioRecording1().trim().length() > 0))
			cv.put("aAudioDesc1", accident.getAudioRecording1());

		if ((accident.getAudioRecording2() != null) && (accident.getAudioRecording2().trim().length() > 0))
			cv.put("aAudioDesc2", accident.getAudioRecording2());

		if ((accident.getAudioRecording3() != null) && (accident.getAudioRecording3().trim().length() > 0))
			cv.put("aAudioDesc3", accident.getAudioRecording3());
		
		if ((accident.get_policereportno()!= null) && (accident.get_policereportno().trim().length() > 0))
			cv.put("aPoliceReportNo", accident.get_policereportno());
		
		
		if ((accident.getPoliceDateTime()!= null) && (accident.getPoliceDateTime().trim().length() > 0))
			cv.put("aPoliceTimeDate", accident.getPoliceDateTime());
		if ((accident.getPoliceJurisdiction()!= null) && (accident.getPoliceJurisdiction().trim().length() > 0))
			cv.put("aPoliceJurisdiction", accident.getPoliceJurisdiction());

		if ((accident.get_miscnotes()!= null) && (accident.get_miscnotes().trim().length() > 0))
			cv.put("aMiscNotes", accident.get_miscnotes());

		// SQLiteDatabase.update rejects empty values, so a model with nothing filled in issues no
		// UPDATE at all.
		if (cv.size() > 0 ) {
			// The database stays open after this; only fetchAccident and close() release it.
			db.update("Accident", cv, whereClause, null);

		}
	}

	public static void updateMyAccidentVehicleId(int accidentId, int vehicleId) {

	}
	
	public WcAccident fetchAccident(int aId){
		Cursor c = null;
		WcAccident wcaccident = null;
		open();
		try {
			// aId is passed as a bound argument, so at most the rows with that key come back, and
			// only the first one is read.
			c = db.query("Accident",
					new String[] { "aID", "aDate", "aTime",
					"aStreet", "aCity", "aState",
					"aLat", "aLong","aMyVehicleId",
					"aPhotoScene1", "aPhotoScene2", "aPhotoScene3", "aPhotoScene4",
					"aPhotoDoc1", "aPhotoDoc2", "aPhotoDoc3", "aPhotoDoc4",
					"aAudioDesc1", "aAudioDesc2", "aAudioDesc3",
					"aPoliceReportNo", "aPoliceTimeDate", "aPoliceJurisdiction",
					"aMiscNotes" },
					"aId = ?",
					new String[] { Integer.toString(aId) }, null, null,
					null);
			if (c != null) {
				Log.e(TAG,"getMyVehicleById cursor != null ");
				// An empty result leaves wcaccident null, which the caller receives as "not
				// found".
				if (c.moveToFirst()) {
					// Bind
					Log.e(TAG,"getMyVehicleById cursor.moveToFirst() ");

					// Position 0 is aID because it comes first in the projection, and the long is
					// narrowed to int to match the ID this method takes.
					Integer aID = (int) c.getLong(0);

					// The other columns are looked up by name, so their order in the projection
					// does not matter; only aID depends on its position.
					String A_Date = c.getString(c.getColumnIndex("aDate"));
					String A_Time = c.getString(c.getColumnIndex("aTime"));
					String A_Street = c.getString(c.getColumnIndex("aStreet"));
					String A_City = c.getString(c.getColumnIndex("aCity"));
					String A_State = c.getString(c.getColumnIndex("aState"));
					String A_Lat = c.getString(c.getColumnIndex("aLat"));
					String A_Long = c.getString(c.getColumnIndex("aLong"));
					Integer A_MyVehicleId = (int) c.getLong(c.getColumnIndex("aMyVehicleId"));
					String A_Photo_Doc1 = c.getString(c.getColumnIndex("aPhotoDoc1"));
					String A_Photo_Doc2 = c.getString(c.getColumnIndex("aPhotoDoc2"));
					String A_Photo_Doc3 = c.getString(c.getColumnIndex("aPhotoDoc3"));
					String A_Photo_Doc4 = c.getString(c.getColumnIndex("aPhotoDoc4"));
					String A_Photo_Scene1 = c.getString(c.getColumnIndex("aPhotoScene1"));
					String A_Photo_Scene2 = c.getString(c.getColumnIndex("aPhotoScene2"));
					String A_Photo_Scene3 = c.getString(c.getColumnIndex("aPhotoScene3"));
					String A_Photo_Scene4 = c.getString(c.getColumnIndex("aPhotoScene4"));
					String A_Audio_Desc1 = c.getString(c.getColumnIndex("aAudioDesc1"));
					String A_Audio_Desc2 = c.getString(c.getColumnIndex("aAudioDesc2"));
					String A_Audio_Desc3 = c.getString(c.getColumnIndex("aAudioDesc3"));
					String A_PoliceReportNo = c.getString(c.getColumnIndex("aPoliceReportNo"));
					String A_PoliceTimedate	= c.getString(c.getColumnIndex("aPoliceTimeDate"));
					String A_PoliceJurisdiction	= c.getString(c.getColumnIndex("aPoliceJurisdiction"));
					String A_MiscNotes	= c.getString(c.getColumnIndex("aMiscNotes"));

					// Arguments follow the constructor's parameter order, which puts the aPhotoDoc
					// values before the aPhotoScene values, the reverse of the projection list.
					wcaccident = new WcAccident(aID, A_Date, A_Time,
							A_Street, A_City, A_State, A_Lat, A_Long, A_MyVehicleId,
							 A_Photo_Doc1, A_Photo_Doc2, A_Photo_Doc3, A_Photo_Doc4,
							 A_Photo_Scene1, A_Photo_Scene2, A_Photo_Scene3, A_Photo_Scene4,
							 A_Audio_Desc1, A_Audio_Desc2, A_Audio_Desc3,
							 A_PoliceReportNo, A_PoliceTimedate, A_PoliceJurisdiction, A_MiscNotes);
							 
				}
			} else {
				Log.e(TAG,"getMyVehicleById cursor is NULL");
			}
		} catch (Exception e) {
			// A failure in the query or the binding is only logged. The method then returns
			// wcaccident, which is still null unless the constructor had already run.
			Log.e(TAG, "" + e.getMessage());
		} finally {
			// Closes the database as well as the cursor. close() sets db to null, so the next call
			// reopens it through open().
			if (c != null)
				c.close();
			close();
		}
		return wcaccident;
	}
}
