/*
 * Maps WcTimePlace objects to and from the Accident table through a single handle that the
 * constructor opens and that stays open across calls. Neither data method opens or closes the
 * database itself. The caller manages the handle with openDatabase and closeDatabase, and after
 * closeDatabase must call openDatabase before the next insert or query.
 */
package org.dalvevia.android.wreckcheck.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.dalvevia.android.wreckcheck.model.WcTimePlace;

public class WcDBTimePlace_old01 {
	private static final String TAG = "AccidentLocation";
	private static final int DB_VERSION = 1;
	private Context context;
	private SQLiteDatabase db;
	private WcDbOpenHelper openHelper;

	// Database name
	private static final String DB_NAME = "wreckcheckdb";

	public WcDBTimePlace_old01(Context context) {
		this.context = context;
		openHelper = new WcDbOpenHelper(this.context);
		db = openHelper.getWritableDatabase();
	}

	public void openDatabase() {
		if (db == null) {
			db = openHelper.getWritableDatabase();
		}
	}

	/**
	 * Afterwards db is null and the data methods do not reopen it. insertTimePlace would then
	 * throw a NullPointerException to its caller, and getAccidentTimePlace would log the exception
	 * and return null.
	 */
	public void closeDatabase() {
		if (db != null) {
			db.close();
			db = null;
		}
	}
	
	/**
	 * Inserts without an aId value and outside any try block, so exceptions propagate to the
	 * caller; null fields are written as SQL NULL.
	 */
	public void insertTimePlace(WcTimePlace place) {
		ContentValues values = new ContentValues();

		if (place.getAccidentDate() == null) {
			values.putNull("aDate");
		} else
			values.put("aDate", place.getAccidentDate());

		if (place.getAccidentTime() == null) {
			values.putNull("aTime");
		} else
			values.put("aTime", place.getAccidentTime());

		if (place.getStreetAddress() == null) {
			values.putNull("aStreet");
		} else
			values.put("aStreet", place.getStreetAddress());

		if (place.getCity() == null) {
			values.putNull("aCity");
		} else
			values.put("aCity", place.getCity());

		if (place.getState() == null) {
			values.putNull("aState");
		} else
			values.put("aState", place.getState());

		if (place.getLatitude() == null) {
			values.putNull("aLat");
		} else
			values.put("aLat", place.getLatitude());

		if (place.getLongitude() == null) {
			values.putNull("aLong");
		} else
			values.put("aLong", place.getLongitude());

		db.insert("Accident", null, values);
	}	
	
	/**
	 * Returns null when no row has aId equal to aIid or the query fails; otherwise the object
	 * carries the id read back from the row.
	 */
	public WcTimePlace getAccidentTimePlace(Integer aIid) {
		/*
		 * aId 0 aDate 1 aTime 2 aStreet 3 aCity 4 aState 5 aLat 6 aLong 7
		 * 
		 */

		WcTimePlace wcTimePlace = null;
		Cursor cursor = null;

		try {
			cursor = db.query("Accident", new String[] { "aID", "aDate", "aTime",
					"aStreet", "aCity", "aState", "aLat", "aLong" }, "aId = ?",
					new String[] { Integer.toString(aIid) }, null, null, null);

			if (cursor != null) {
				Log.e(TAG, "DataHelper::retrieveAgent cursor. moveToFirst() ");

				if (cursor.moveToFirst()) {
					Log.e(TAG,
							"DataHelper::retrieveAgent cursor.moveToFirst() ");
					Integer recId = cursor.getInt(cursor.getColumnIndex("aID"));
					String sDate = cursor.getString(cursor.getColumnIndex("aDate"));
					String sTime = cursor.getString(cursor.getColumnIndex("aTime"));
					String sStreet = cursor.getString(cursor.getColumnIndex("aStreet"));
					String sCity = cursor.getString(cursor.getColumnIndex("aCity"));
					String sState = cursor.getString(cursor.getColumnIndex("aState"));
					String sLatitude = cursor.getString(cursor.getColumnIndex("aLat"));
					String sLongitude = cursor.getString(cursor.getColumnIndex("aLong"));

					wcTimePlace = new WcTimePlace(recId, sDate, sTime,
							sStreet, sCity, sState, sLatitude, sLongitude);
				}
			}
		} catch (Exception ex) {

			Log.e(TAG, ex.getMessage());

		} finally {
			// Only the cursor is released here; the database handle stays open for later calls.
			if (cursor != null) {
				cursor.close();
			}
		}
		return wcTimePlace;
	}

}
