/*
 * Stores and reads the date, time, street, city, state and coordinates of an accident as one row
 * of the Accident table, converting between WcTimePlace objects and ContentValues or Cursor rows.
 * The handle comes from WcDbOpenHelper and is opened eagerly by the constructor. It is released
 * after each data call and reopened lazily by the next one. insertTimePlace does not report the
 * new row id, so a caller that needs it looks the row up afterwards with
 * getAccidentIdJustInserted, passing the same date string it inserted. Exceptions raised inside
 * the try blocks of the data methods are caught and logged rather than passed to the caller.
 */
package org.dalvevia.android.wreckcheck.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.dalvevia.android.wreckcheck.model.WcTimePlace;

/**
 * Reads and writes rows of the Accident table. Each data method calls open() first and closes the
 * database in its finally block through close(), which sets db to null so that open() reopens it.
 */
public class WcDBTimePlace {
		private static final String TAG = "WcDBTimePlace";
	    
		private Context context;
		private WcDbOpenHelper openHelper;
	    /**
	     * Null whenever the handle has been released; open() checks exactly this to decide whether
	     * to reopen, so every close path must reset it as well as closing.
	     */
	    private SQLiteDatabase db;
	    
	    /**
	     * Opens a writable handle immediately, so the first data call finds db set and its open()
	     * does nothing.
	     */
	    public WcDBTimePlace(Context context) {
	    	this.context = context;
	    		    	
	    	openHelper = new WcDbOpenHelper(this.context);
	    	db = openHelper.getWritableDatabase();
	    }
	
		/**
		 * Calling this repeatedly opens at most one handle, since it does nothing while db is set.
		 */
		public void open() {
			if (db == null) {
				Log.i(TAG, " open()");
				db = openHelper.getWritableDatabase();
			}
		}

		public void close() {
			if (db != null) {
				db.close();
				db = null;
			}
		}	   
		
		
	    /**
	     * Writes one new row from every field of place. Null fields, aId included, are stored as
	     * SQL NULL rather than left out of the column list.
	     */
	    public void insertTimePlace(WcTimePlace place) {
	    	open();
	    	try {	    		
	    		ContentValues values = new ContentValues();
	    		
	    		if (place.getAccidentID() == null) {
	    			values.putNull("aId");
	    		} else values.put("aId", place.getAccidentID());
	    		
	    		if (place.getAccidentDate() == null) {
	    			values.putNull("aDate");
	    		} else values.put("aDate", place.getAccidentDate());
	    		
	    		if (place.getAccidentTime() == null) {
	    			values.putNull("aTime");
	    		} else values.put("aTime", place.getAccidentTime());
	    		
	    		if (place.getStreetAddress() == null) {
	    			values.putNull("aStreet");
	    		} else values.put("aStreet", place.getStreetAddress());
	    		
	    		if (place.getCity() == null) {
	    			values.putNull("aCity");
	    		} else values.put("aCity", place.getCity());
	    		
	    		if (place.getState() == null) {
	    			values.putNull("aState");
	    		} else values.put("aState", place.getState());
	    		
	    		if (place.getLatitude() == null) {
	    			values.putNull("aLat");
	    		} else values.put("aLat", place.getLatitude());
	    		
	    		if (place.getLongitude() == null) {
	    			values.putNull("aLong");
	    		} else values.put("aLong", place.getLongitude());
	    		
	    		// SQLiteDatabase.insert returns -1 on a failed insert instead of throwing, and
	    		// that value is not checked, so a failed insert produces no log line here.
	    		db.insert("Accident", null, values);
	    	} catch (Exception e) {
	    		Log.e(TAG, e.getMessage());	
	    	} finally {
				// Same release as close(): the handle is closed and nulled so the next call
				// reopens it.
				if (db != null) {
					db.close();
					db = null;
				}
	    	}
	    }
	    
	    
	    /**
	     * Overwrites all seven non-key columns of the row whose aId matches; a null field clears
	     * its column rather than keeping the old value.
	     */
	    public void updateTimePlace(WcTimePlace place) {
	    	open();
	    	try {	    	
	    		ContentValues values = new ContentValues();
	    		// The id is concatenated into the WHERE clause. Id 7 gives aId=7, while a null id
	    		// gives aId=null, which SQL never evaluates as true, so no row changes.
	    		String filter = "aId=" + place.getAccidentID();
	    			    		
	    		if (place.getAccidentDate() == null) {
	    			values.putNull("aDate");
	    		} else values.put("aDate", place.getAccidentDate());
	    		
	    		if (place.getAccidentTime() == null) {
	    			values.putNull("aTime");
	    		} else values.put("aTime", place.getAccidentTime());
	    		
	    		if (place.getStreetAddress() == null) {
	    			values.putNull("aStreet");
	    		} else values.put("aStreet", place.getStreetAddress());
	    		
	    		if (place.getCity() == null) {
	    			values.putNull("aCity");
	    		} else values.put("aCity", place.getCity());
	    		
	    		if (place.getState() == null) {
	    			values.putNull("aState");
	    		} else values.put("aState", place.getState());
	    		
	    		if (place.getLatitude() == null) {
	    			values.putNull("aLat");
	    		} else values.put("aLat", place.getLatitude());
	    		
	    		if (place.getLongitude() == null) {
	    			values.putNull("aLong");
	    		} else values.put("aLong", place.getLongitude());
	    		
	    		// The count of changed rows is discarded, so zero matching rows looks the same to
	    		// the caller as a successful update.
	    		db.update("Accident", values, filter, null);
	    		
	    	} catch (Exception e) {
	    		Log.e(TAG, e.getMessage());	
	    	} finally {
				close();
	    	}
	    }
	    
	    /**
	     * Returns null when no row matches or the query fails. The result carries accidentID as passed,
	     * not the stored id, and the database is closed afterwards.
	     */
	    public WcTimePlace getAccidentTimePlace(Integer accidentID) {
	    	/*
	    	 * aId 0
	    	 * aDate 1
	    	 * aTime 2
	    	 * aStreet 3 
	    	 * aCity 4
	    	 * aState 5
	    	 * aLat 6
	    	 * aLong 7
	    	 * 
	    	 */
	    	
	    	WcTimePlace wcTimePlace = null;
	    	Cursor cursor = null;     // initialize cursor obj
	    	
	    	// open() is called outside the try, so a failure while reopening reaches the caller
	    	// instead of the catch.
	    	open();
	    	try {
	    		// Columns are later looked up by name, so their order in this projection does not
	    		// matter; the id column fetched here is not read.
	    		cursor = db.query("Accident",     // From Table
	    				new String[] {"aID", "aDate", "aTime", "aStreet", "aCity", "aState", "aLat", "aLong"},
	    					"aId = ?", new String[] {Integer.toString(accidentID)}, null, null, null);
	    		
	    		if (cursor != null) {
	    			Log.e(TAG, "getAccidentTimePlace cursor != null ");
	    			// moveToFirst is false for an empty result, leaving wcTimePlace null.
	    			if (cursor.moveToFirst()) {
	    				Log.e(TAG, "getAccidentTimePlace cursor.moveToFirst() ");
	    				String sDate = cursor.getString(cursor.getColumnIndex("aDate"));
	    				String sTime = cursor.getString(cursor.getColumnIndex("aTime"));
	    				String sStreet = cursor.getString(cursor.getColumnIndex("aStreet"));
	    				String sCity = cursor.getString(cursor.getColumnIndex("aCity"));
	    				String sState = cursor.getString(cursor.getColumnIndex("aState"));
	    				String sLatitude = cursor.getString(cursor.getColumnIndex("aLat"));
	    				String sLongitude = cursor.getString(cursor.getColumnIndex("aLong"));	    				
	    				
	    				wcTimePlace = new WcTimePlace(accidentID, sDate, sTime, sStreet, sCity, sState, sLatitude, sLongitude);   				
	    			}
	    		}
	    	} catch (Exception e) {
	    		Log.e(TAG, e.getMessage());
			} finally {
				// The cursor is closed before the database it reads from.
				if (cursor != null) {
					cursor.close();
				}
				close();
			}
			return wcTimePlace;  	
	    }
	    
	    /**
	     * Looks up an accident by its exact aDate string. When several rows share that date, the
	     * newest row (the highest aId) wins, which is the one just inserted. Returns 0 when none
	     * matches or on error.
	     */
	    public Integer getAccidentIdJustInserted(String sDate)
	    {
			Cursor cursor = null;
			// 0 is the not-found value, returned when no row has this date or the query fails.
			Integer aId = 0;
			
			open();			
			
			try
			{
	    		// Sorting by aId descending and reading only the first row picks the highest id:
	    		// with rows 4 and 9 sharing the same date, 9 is returned.
	    		cursor = db.query("Accident",     // From Table
	    				new String[] {"aId"},
	    				       "aDate = ?", new String[] {sDate}, null, null, "aId DESC");
	    		
				if (cursor != null) {
					Log.i(TAG, "getAccidentIdJustInserted cursor != null ");
					if(cursor.moveToFirst())
					{
						// getColumnIndexOrThrow raises an exception if aId is missing from the
						// result, which the catch turns into a log line and a result of 0.
						aId = cursor.getInt(cursor.getColumnIndexOrThrow("aId"));
					}
				}
				
			}
			catch (Exception ex)
			{
	    		Log.e(TAG, ex.getMessage());
			}
			finally
			{
				if (cursor != null) {
					cursor.close();
				}
				close();
			}
			
			return aId;
	    }
}
